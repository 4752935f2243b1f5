package com.jalvotor.android.reconstruct.activities.task;

import com.jalvotor.android.widget.NetworkImageHolderView;

/**
 * Banner callback that supplies holder views; every call builds a new NetworkImageHolderView, and
 * none is reused.
 */
class NetworkImageHolderCreator implements com.bigkoo.convenientbanner.b.a_2 {

    final TaskAdapter2 owner;

    NetworkImageHolderCreator(TaskAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public Object a() {
        return createNetworkImageHolder();
    }

    public NetworkImageHolderView createNetworkImageHolder() {
        return new NetworkImageHolderView();
    }
}
