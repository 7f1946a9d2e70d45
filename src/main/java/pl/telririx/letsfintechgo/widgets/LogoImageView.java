/*
 * Wraps the view_logo_image layout in a frame so the logo can be used as a single view. Every
 * constructor inflates that layout and adds it as a child.
 */
package pl.telririx.letsfintechgo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import pl.telririx.letsfintechgo.R;

public class LogoImageView extends FrameLayout {
    public LogoImageView(Context context) {
        super(context);
        inflateLogo();
    }

    public LogoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLogo();
    }

    public LogoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLogo();
    }

    private void inflateLogo() {
        // With a null root, the inflated view's XML layout params are dropped, and addView gives
        // it the frame's default params.
        addView(FrameLayout.inflate(getContext(), R.layout.view_logo_image, null));
    }
}
