package com.jalvotor.android.reconstruct.base;

import android.content.Context;

/** The list-backed RecyclerView adapter under the name some callers extend; BaseListAdapter2 does the work. */
public abstract class BaseRecyclerAdapter<T> extends BaseListAdapter2<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }
}
