package com.jalvotor.android.reconstruct.activities.shoppage;

/**
 * Turns back on the view that GoodsAdapter disabled on its last click. Does nothing if no click
 * has happened yet.
 */
class EnableViewRunnable implements Runnable {
    final GoodsAdapter goodsAdapter;

    EnableViewRunnable(GoodsAdapter goodsAdapter) {
        this.goodsAdapter = goodsAdapter;
    }
    @Override
    public void run() {
        if (goodsAdapter.lastClickedView != null) {
            goodsAdapter.lastClickedView.setEnabled(true);
        }
    }

}
