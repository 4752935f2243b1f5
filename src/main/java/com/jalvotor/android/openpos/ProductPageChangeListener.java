/*
 * Connects the pager to the dialog: each newly selected page is passed to showPage, which updates
 * the label and loads images. Scroll callbacks do nothing.
 */
package com.jalvotor.android.openpos;

import android.support.v4.view.ViewPager;

class ProductPageChangeListener implements ViewPager.OnPageChangeListener{
        final ProductDetailPageDialog dialog;
        ProductPageChangeListener(ProductDetailPageDialog dlg){
            this.dialog=dlg;
        }
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int postion) {
            dialog.showPage(postion);
        }

    }
