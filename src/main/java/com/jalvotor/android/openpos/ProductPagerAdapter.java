/*
 * Pager adapter that serves the dialog's prebuilt page views instead of creating new ones. Pages
 * are added to the pager when instantiated and removed when destroyed, and the count is the size
 * of the dialog's pages list.
 */
package com.jalvotor.android.openpos;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class ProductPagerAdapter extends PagerAdapter{
        final ProductDetailPageDialog dialog;
        ProductPagerAdapter(ProductDetailPageDialog dlg){
            this.dialog=dlg;
        }
        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            // Identity check works because instantiateItem returns the page view itself as the key
            // object.
            return view == arg1;
        }

        @Override
        public int getCount() {
            return this.dialog.pages.size();
        }

        /**
         * After removing the page, its image background is cleared so an off-screen page no longer
         * holds its bitmap drawable; preloadNeighborImages loads it again when the page becomes
         * current or a neighbour.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(this.dialog.pages.get(position));
            ((ImageView) this.dialog.pages.get(position).findViewById(R.id.goodsImage)).setBackgroundDrawable(null);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Object instantiateItem(View arg0, int position) {
            ((ViewPager) arg0).addView(this.dialog.pages.get(position));
            if (position < getCount()){
                LinearLayout viewRoot = (LinearLayout) this.dialog.pages.get(position).findViewById(R.id.root);
                // Tags the page root with its position so showPage can find it with
                // findViewWithTag("viewRoot" + index).
                viewRoot.setTag("viewRoot" + position);
            }
            return this.dialog.pages.get(position);
        }
    };
