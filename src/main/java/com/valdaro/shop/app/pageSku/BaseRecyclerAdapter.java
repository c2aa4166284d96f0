/*
 * Base RecyclerView adapter that holds the item list and turns the framework's create and bind
 * calls into two hooks. getLayoutResId chooses a layout per view type, and bindItem fills a
 * RecyclerViewHolder with the item at a position. Click and long-click listeners stored in fields
 * are attached to each row view only if they are non-null when its holder is created, so holders
 * built earlier do not get them.
 */
package com.valdaro.shop.app.pageSku;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

//基类适配器
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected final Context context;
    protected LayoutInflater inflater;
    protected Intent intent = new Intent();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    protected List<T> items;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<T>() : items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public abstract void bindItem(RecyclerViewHolder holder, int position, T item);

    public abstract int getLayoutResId(int viewType);

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView adds the row itself, while
        // layout params are still taken from the parent.
        final RecyclerViewHolder holder = new RecyclerViewHolder(context, inflater.inflate(getLayoutResId(viewType), parent, false));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time rather than captured, so
                    // it follows the holder after it is rebound.
                    itemClickListener.onItemClick(holder.itemView, holder.getPosition());
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(holder.itemView, holder.getPosition());
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
        return holder;
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        bindItem(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder through onCreateViewHolder.
        this.bindViewHolder((RecyclerViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }
}
