/*
 * Extends the pager snapping so that each fling also reports the page it will settle on to the
 * tutorial activity, which then refreshes its indicator and start button.
 */
package pl.telririx.letsfintechgo.ui.tutorial;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

class PageSnapHelper extends PagerSnapHelper {

    private final TutorialActivity activity;

    PageSnapHelper(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        Log.d("targetPos", " " + targetPos);
        // Set before the two refresh calls because both of them read currentPage.
        activity.currentPage = targetPos;
        activity.updateIndicator();
        activity.updateStartButton();
        return targetPos;
    }

}
