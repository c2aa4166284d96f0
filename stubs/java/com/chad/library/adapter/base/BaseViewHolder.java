// Stand-in for the BaseRecyclerViewAdapterHelper view holder: finds a row's views by id and sets their text.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Returns the view of this row with the given id.
     */
    public View a(int viewId) {
        return itemView.findViewById(viewId);
    }

    /**
     * Sets the text of the TextView with the given id.
     */
    public BaseViewHolder a(int viewId, CharSequence text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }

    /**
     * Sets the text colour of the TextView with the given id.
     */
    public BaseViewHolder a(int viewId, int color) {
        ((TextView) a(viewId)).setTextColor(color);
        return this;
    }
}
