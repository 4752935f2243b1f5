/*
 * Gives the banner carousel a new NetworkImageHolderView each time createHolder is called, so
 * every page gets its own holder instance.
 */
package com.jalvotor.android.reconstruct.activities.task;

import com.jalvotor.android.widget.NetworkImageHolderView;

class NetworkImageHolderCreator implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {

    final TaskAdapter2 owner;

    NetworkImageHolderCreator(TaskAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public Object createHolder() {
        return createNetworkImageHolder();
    }

    public NetworkImageHolderView createNetworkImageHolder() {
        return new NetworkImageHolderView();
    }
}
