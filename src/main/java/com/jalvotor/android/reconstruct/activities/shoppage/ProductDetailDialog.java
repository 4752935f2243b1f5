/*
 * Shows a full-screen, untitled dialog whose CustomViewPager pages through the goods of a
 * ProductResponse using a ProductDetailAdapter. The two-argument constructor builds the adapter;
 * onCreate then sets the base URL from big_src, the goods list and a close listener that dismisses
 * the dialog. The one-argument constructor creates no adapter, so setBaseUrl, setActionListener
 * and reloadCart then do nothing.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.widget.CustomViewPager;

/**
 * 商品详情
 */

public class ProductDetailDialog extends Dialog{

    private Context context;
    private CustomViewPager viewPager;
    private String title;

    /**
     * Built at field initialisation with this dialog, so the adapter's close button dismisses it.
     */
    private ProductDetailAdapter.OnCloseListener closeListener = new CloseDialogListener(this);

    ProductDetailAdapter adapter;

    private ProductResponse product;

    public ProductDetailDialog(Context context) {
        super(context);
    }

    public ProductDetailDialog(Context context, ProductResponse pr) {
        super(context);

        this.context = context;
        product = pr;
        adapter = new ProductDetailAdapter(this.context);

    }

    public void setBaseUrl(String baseUrl) {
        if (adapter != null) {
            adapter.setBaseUrl(baseUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_productdetail);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewPager = (CustomViewPager)findViewById(R.id.viewpager);
        // Because this runs in onCreate, it replaces any base URL passed earlier through
        // setBaseUrl.
        adapter.setBaseUrl(product.big_src);
        adapter.setGoodsList(product.getProductList());
        adapter.setCloseListener(closeListener);

        viewPager.setAdapter(adapter);

    }

    public void setActionListener(ProductDetailAdapter.OnQuantityChangeListener listener) {
        if (adapter != null) {
            adapter.setActionListener(listener);
        }
    }

    /**
     * Gives the adapter a new ShoppingCartDb on each call and reloads the user's cart rows, which
     * redraws all pages.
     */
    public void reloadCart() {
        if (adapter != null) {
            adapter.setCartManager(new ShoppingCartDb(context));
            adapter.refreshCart();

        }
    }



    public void setPage(int p) {
        // viewPager is assigned in onCreate, so calls made before the dialog is created are
        // ignored, as are pages outside 0 to count minus 1.
        if (viewPager != null && p>-1 && p < adapter.getCount()) {
            viewPager.setCurrentItem(p);
        }
    }
}
