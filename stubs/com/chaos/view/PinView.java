/* Stand-in for the PinView pin entry field (not served by any registry): an EditText of four boxes. */
package com.chaos.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PinView extends AppCompatEditText {
    private int itemCount = 4;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getItemCount() {
        return itemCount;
    }

    /** The boxes' background, e.g. the error state. */
    public void setItemBackgroundResources(int resId) {
        setBackgroundResource(resId);
    }
}
