/*
 * Animator listener used by the fragment's hideLinkButton. Only the end of the animation matters:
 * it sets both the link text and the fragment's link container to GONE. Start, cancel and repeat
 * events are ignored.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

class LinkHideListener implements Animator.AnimatorListener {

    final ScannerFragment fragment;
    final TextView linkView;

    LinkHideListener(ScannerFragment fragment, TextView linkView) {
        this.fragment = fragment;
        this.linkView  = linkView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        linkView.setVisibility(View.GONE);
        fragment.linkContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
