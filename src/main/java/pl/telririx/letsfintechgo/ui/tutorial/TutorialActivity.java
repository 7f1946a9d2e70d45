/*
 * Shows four fixed tutorial pages in a horizontal snapping list and tracks the visible page in
 * currentPage. PageSnapHelper sets currentPage on flings, and the start button moves it one page
 * per tap. After either change the activity refreshes the indicator dots and the button text. On
 * the last page the button marks first start as done and opens the main screen.
 */
package pl.telririx.letsfintechgo.ui.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

import java.util.ArrayList;
import java.util.List;

import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.utils.AppPreferences;
import pl.telririx.letsfintechgo.models.TutorialItem;
import pl.telririx.letsfintechgo.ui.main.MainActivity;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Zero-based index of the shown page. It is package-visible so that PageSnapHelper can write
     * to it.
     */
    int currentPage = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, TutorialActivity.class);
    }


    /**
     * Marks the first start done before it launches the main screen.
     */
    private void goToMain() {
        // The flag is saved first. Then the main screen starts, and finishAffinity closes this
        // activity and any below it with the same affinity, so back does not return to the
        // tutorial.
        AppPreferences.markFirstStartDone(this);
        Intent intent = MainActivity.createIntent(this);
        startActivity(intent);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        List<TutorialItem> items = new ArrayList<>();

        items.add(new TutorialItem(getString(R.string.good_morning), getString(R.string.tutorial_about_app)));
        items.add(new TutorialItem(getString(R.string.how_it_works), getString(R.string.how_it_works_label)));
        items.add(new TutorialItem(getString(R.string.who_stands_behind), getString(R.string.who_stands_behind_label)));
        items.add(new TutorialItem(getString(R.string.begin), getString(R.string.begin_label)));

        TutorialAdapter adapter = new TutorialAdapter(this, items);

        RecyclerView recyclerView = findViewById(R.id.pager);
        RecyclerViewIndicator indicator = findViewById(R.id.pagerIndicator);
        indicator.setRecyclerView(recyclerView);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // This custom helper keeps currentPage in step with swipes. A plain PagerSnapHelper would
        // leave the indicator and button unchanged on flings.
        PagerSnapHelper snapHelper = new PageSnapHelper(this);

        snapHelper.attachToRecyclerView(recyclerView);


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        indicator.setItemCount(items.size());
        indicator.setCurrentPosition(0);

        findViewById(R.id.start).setOnClickListener(v -> {

            // With four items, taps on pages 0 to 2 move forward one page, and a tap on page 3
            // leaves the tutorial.
            if (currentPage < items.size() - 1) {
                currentPage++;
                layoutManager.scrollToPosition(currentPage);
                // Posted so that it runs on a later pass of the UI loop, after this tap's scroll
                // request.
                indicator.post(this::updateIndicator);
                updateStartButton();
            } else {
                goToMain();
            }
        });


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Any exception from looking up or updating the indicator is printed and swallowed rather than
     * thrown to the caller.
     */
    final void updateIndicator() {
        try {
            RecyclerViewIndicator indicator = findViewById(R.id.pagerIndicator);
            indicator.setCurrentPosition(currentPage);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    final void updateStartButton() {
        TextView start = findViewById(R.id.start);
        if (start == null) return;
        // The literal 3 is the last index of the four pages. Pages 0 to 2 show the next text, and
        // page 3 shows start.
        start.setText(currentPage < 3 ? R.string.tutorial_next_text : R.string.start);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back and leaves without marking first start as done.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
