/*
 * Base for cursor-backed RecyclerView adapters: it hands the context and cursor to
 * CursorRecyclerViewAdapter and keeps the context and a LayoutInflater built from it for
 * subclasses.
 */
package com.jalvotor.android.reconstruct.base;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;

import com.jalvotor.android.reconstruct.widget.CursorRecyclerViewAdapter;

public abstract class BaseCursorAdapter extends CursorRecyclerViewAdapter {

    public Context context;
    protected LayoutInflater inflater;

    public BaseCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
