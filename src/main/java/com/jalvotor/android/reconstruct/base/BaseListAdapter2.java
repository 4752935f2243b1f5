/*
 * Generic RecyclerView adapter base over an in-memory item list. Each mutator changes the list and
 * then calls notifyDataSetChanged, so the whole list is rebound rather than single positions.
 * Subclasses supply view holders and binding, and can register row views with the adapter itself
 * as click listener. The adapter relays those clicks to a listener that it holds only weakly.
 */
package com.jalvotor.android.reconstruct.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotor.android.reconstruct.util.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();
    /**
     * A WeakReference does not keep the listener alive, so once the listener is collected, clicks
     * are dropped without notice.
     */
    protected WeakReference<View.OnClickListener> clickListener;

    public BaseListAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return items;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = new WeakReference<View.OnClickListener>(listener);
    }

    public void setItems(List<T> items) {
        // Keeps a reference to the caller's list rather than a copy, so addItem, removeItem and
        // clear later change that same list.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void addItem(T item) {
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    public void removeItem(T item) {
        this.items.remove(item);
        this.notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (!ListUtils.isEmpty(items)) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Covers two cases: no listener was ever set, or the listener has already been collected.
        if (clickListener != null && clickListener.get() != null) {
            clickListener.get().onClick(v);
        }
    }

    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }
    }
}
