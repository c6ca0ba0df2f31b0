/*
 * Plain holder for the single image page; the adapter looks up its child views on every bind.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SingleImageViewHolder extends RecyclerView.ViewHolder {

    public SingleImageViewHolder(View view) {
        super(view);
    }
}
