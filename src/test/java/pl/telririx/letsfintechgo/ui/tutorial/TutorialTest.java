package pl.telririx.letsfintechgo.ui.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.telririx.letsfintechgo.Host;
import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.ui.main.MainActivity;
import pl.telririx.letsfintechgo.utils.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @org.junit.Before
    public void deviceKeystore() {
        stub.keystore.AndroidKeyStoreStandIn.install();
    }

    private static String pageTitle(RecyclerView pager, int position) {
        // findViewHolderForAdapterPosition returns null for a page that has not been laid out, so
        // this throws a NullPointerException unless it is called only after idling, for a page
        // that is bound.
        return ((TextView) pager.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void nextWalksThroughTheFourPagesAndStartMarksTheFirstStartAndOpensMain() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        RecyclerView pager = activity.findViewById(R.id.pager);
        TextView start = activity.findViewById(R.id.start);
        Host.idle();
        assertEquals(4, pager.getAdapter().getItemCount());
        // A PagerSnapHelper attaches itself as the RecyclerView's fling listener, so this checks
        // that the list snaps one page at a time.
        assertTrue(pager.getOnFlingListener() instanceof PagerSnapHelper);
        assertEquals("Dzień dobry!", pageTitle(pager, 0));
        TextView label = pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.label);
        assertEquals(activity.getString(R.string.tutorial_about_app), label.getText().toString());
        assertEquals("Dalej", start.getText().toString());

        // Three clicks move the pager from page 0 to page 3. After each click, currentPage must
        // equal the loop counter: the first click gives 1, and the third gives 3.
        for (int page = 1; page <= 3; page++) {
            start.performClick();
            Host.idle();
            assertEquals(page, activity.currentPage);
        }
        assertEquals("Zaczynamy!", pageTitle(pager, 3));
        assertEquals("Start", start.getText().toString());
        // Reaching the last page must not record the first start; only the click on Start below
        // does.
        assertFalse(AppPreferences.isFirstStartDone(activity));

        // The preference, the started intent and finishing are checked straight after this click,
        // with no idle in between.
        start.performClick();
        assertTrue(AppPreferences.isFirstStartDone(activity));
        // Robolectric's shadow records the intent the activity started; its component must name
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theActionBarsHomeGoesBack() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Clicking the home item of the options menu must finish the activity, so it acts as back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
