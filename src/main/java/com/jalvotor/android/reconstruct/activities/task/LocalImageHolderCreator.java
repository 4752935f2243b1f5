/*
 * Supplies the banner carousel with view holders, returning a fresh LocalImageHolderView on every
 * createHolder call instead of reusing one.
 */
package com.jalvotor.android.reconstruct.activities.task;

import com.jalvotor.android.widget.LocalImageHolderView;

class LocalImageHolderCreator implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {

    final TaskAdapter2.BannerViewHolder ownerHolder;
    final TaskAdapter2 owner;

    LocalImageHolderCreator(TaskAdapter2.BannerViewHolder holder, TaskAdapter2 adapter) {
        this.ownerHolder = holder;
        this.owner = adapter;
    }

    @Override
    public Object createHolder() {
        // The interface returns Object; the typed method below does the construction.
        return createLocalImageHolder();
    }

    public LocalImageHolderView createLocalImageHolder() {
        return new LocalImageHolderView();
    }
}
