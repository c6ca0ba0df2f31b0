/*
 * Holds one wallpaper row view and, at construction, resolves the twelve month abbreviations from
 * the view's context into monthNames, so binding code can turn a month number into localized text
 * without looking up resources on each bind.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltanor.dailywallpaper.R;

import java.util.List;

public class MonthViewHolder extends RecyclerView.ViewHolder {
    public List<String> monthNames;

    public MonthViewHolder(View view) {
        super(view);
        // Order matters: index 0 is January, so callers subtract one from a 1-based month number.
        monthNames = kotlin.collections.CollectionsKt.listOf(new String[]{view.getContext().getString(R.string.JAN), view.getContext().getString(R.string.FEB),
                view.getContext().getString(R.string.MAR), view.getContext().getString(R.string.APR),
                view.getContext().getString(R.string.MAY), view.getContext().getString(R.string.JUN),
                view.getContext().getString(R.string.JUL), view.getContext().getString(R.string.AUG),
                view.getContext().getString(R.string.SEP), view.getContext().getString(R.string.OCT),
                view.getContext().getString(R.string.NOV), view.getContext().getString(R.string.DEC)});
    }
}
