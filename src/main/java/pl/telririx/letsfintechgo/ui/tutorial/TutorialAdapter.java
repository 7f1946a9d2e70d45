/*
 * Binds a list of title-and-label items to inflated tutorial_item rows, one row per item in list
 * order. The adapter keeps the caller's list reference rather than a copy, so getItemCount and
 * binding both read that same list. Each holder looks up its two text views once, when it is
 * created, and reuses them on every bind.
 */
package pl.telririx.letsfintechgo.ui.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.models.TutorialItem;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder> {

    private LayoutInflater inflater;
    private List<TutorialItem> items;

    TutorialAdapter(Context context, List<TutorialItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final TutorialViewHolder holder, int position) {
        TutorialItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's XML layout params be resolved.
        View view = inflater.inflate(R.layout.tutorial_item, parent, false);
        return new TutorialViewHolder(view);
    }


    static class TutorialViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView labelView;

        TutorialViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);

            labelView = itemView.findViewById(R.id.label);
        }

        void bind(TutorialItem tutorialItem) {
            titleView.setText(tutorialItem.getTitle());

            labelView.setText(tutorialItem.getLabel());
            // Posted so that it runs after the new text has been laid out. Before layout,
            // getLineCount returns zero.
            labelView.post(() -> {
                // Fix the label's height to the line count it was laid out with
                labelView.setLines(labelView.getLineCount());
            });


        }
    }
}
