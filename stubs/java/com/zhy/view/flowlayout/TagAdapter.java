// Stand-in for the zhy tag adapter: the data of a TagFlowLayout and the view of each tag.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private List<T> data;
    /**
     * The layout showing this adapter's tags, set by TagFlowLayout.setAdapter.
     */
    TagFlowLayout tagLayout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Creates the view of one tag.
     */
    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Rebuilds the tags of the layout showing this adapter.
     */
    public void notifyDataChanged() {
        if (tagLayout != null) {
            tagLayout.fillTags();
        }
    }
}
