/*
 * Builds the pages of a product detail pager, one inflated layout per goods item, filled with
 * name, price, sales and stock, image and the logged-in user's cart quantity. Cart rows come from
 * ShoppingCartDb through setCartManager or refreshCart and are matched to goods by id. Page views
 * are cached per position and reset before every fill, and POSITION_NONE makes each
 * notifyDataSetChanged rebuild all pages. Close, plus and minus taps are routed through onClick to
 * the listeners set by the owner.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailAdapter extends PagerAdapter implements View.OnClickListener {

    private List<GoodsInfo> goodsList = new ArrayList();
    private final float offset = 0;
    private String TAG = "PhotosPagerAdapter";//log使用
    /**
     * Keeps one ViewHolder per page position for the adapter's lifetime, so a page that is
     * revisited reuses its inflated views.
     */
    private HashMap<Integer, ViewHolder> viewCache = new HashMap<>();//view缓存

    private OnQuantityChangeListener actionListener;
    private OnCloseListener closeListener;

    private Context context = null;
    private String baseUrl;
    private ShoppingCartDb cartManager;
    /**
     * Cart rows for the current user, empty until loaded; instantiateItem reads quantities from
     * this list.
     */
    private List<GoodsOfCartBean> cartItems = new ArrayList<>();

    private int currentPosition;

    private static final float MARGIN_DP = 30f;

    /**
     * Linear search that matches the goods' comm_id against each cart row id; returns null for
     * null goods, an empty cart or no match.
     */
    private GoodsOfCartBean findCartBean(GoodsInfo goods, List<GoodsOfCartBean> carts) {
        if (goods == null || ListUtils.isEmpty(carts)) {
            return null;
        }
        String goodsId = goods.comm_id;
        for (GoodsOfCartBean bean : carts) {
            if (goodsId.equals(bean.id)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Reloads the cart rows for the stored user_name and redraws; without a cart manager only the
     * redraw happens.
     */
    public void refreshCart() {
        String userId = UserInfoPreferences.getString("user_name", context);
        if (cartManager != null) {
            cartItems = cartManager.getGoodsByUser(userId);
        }
        notifyDataSetChanged();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Loads cart rows only when user_logined is true; when the user is logged out, the previous
     * rows stay and no redraw is requested.
     */
    public void setCartManager(ShoppingCartDb manager) {
        cartManager = manager;
        if (UserInfoPreferences.getBoolean2("user_logined", context)) {
            String userId = UserInfoPreferences.getString("user_name", context);
            if (cartManager != null) {
                cartItems = cartManager.getGoodsByUser(userId);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    /**
     * @param goodsList 商品详情
     */
    public void setGoodsList(List<GoodsInfo> goodsList){
        this.goodsList = goodsList;

        notifyDataSetChanged();
    }

    public ProductDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * POSITION_NONE tells ViewPager that every page is stale, so notifyDataSetChanged destroys and
     * re-instantiates them all; this is how new cart quantities reach visible pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The holder comes from the container's tag, which is set near the end of instantiateItem;
        // the image view's tag must be a String or the cast fails.
        ViewHolder holder = (ViewHolder) ((View) object).getTag();
        ImageUtil.getInstance(context, 3).removeCachedView(holder.productImage, (String) holder.productImage.getTag(), context);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        AppLog.debug(TAG, "refreshing");

        // The holder is reset to defaults first, so every field set below starts from a blank page
        // even when the views are reused.
        ViewHolder holder = getOrCreateHolder(position);

        container.addView(holder.container);
        currentPosition = position;
        GoodsInfo goods = goodsList.get(position);
        holder.nameText.setText(goods.comm_name);
        AppLog.debug("product_name", goods.comm_name);
        // comm_price is divided by 100 before it is formatted into the cny_unit string.
        holder.priceText.setText(String.format(context.getString(R.string.cny_unit), goods.comm_price / 100));
        holder.saleStockText.setText(String.format(context.getString(R.string.product_salesandstock), goods.comm_sales, goods.comm_pro_num));

        if (UserInfoPreferences.getBoolean2("user_logined", context)) {
            String userId = UserInfoPreferences.getString("user_name", context);

            if (cartManager != null) {
                GoodsOfCartBean cartBean = findCartBean(goods, cartItems);
                AppLog.debug("goods_info_cart_bean", "comm_id=" + goods.comm_id + "userName=" + userId + "shopId=");
                // A matching row with a positive quantity shows the minus button and the count,
                // and copies the quantity onto the goods object; otherwise goods.quantity becomes
                // 0. A logged-out user or a missing cart manager leaves goods.quantity untouched.
                if ((cartBean != null) && (cartBean.quantity > 0)) {
                    holder.minusButton.setVisibility(View.VISIBLE);
                    holder.quantityText.setText("" + cartBean.quantity);
                    holder.quantityText.setVisibility(View.VISIBLE);
                    goods.quantity = cartBean.quantity;
                } else {
                    goods.quantity = 0;
                }
            }
        }

        AppLog.debug("product_info_stocl", "" + goods.comm_pro_num);

        // Sold out means no stock and no quantity shown, that is, none of the item is in the
        // user's cart. For example, stock 0 with 2 in the cart is not sold out, so the image still
        // loads.
        boolean soldOut = goods.comm_pro_num < 1
                && holder.quantityText.getVisibility() == View.GONE;
        if (!TextUtils.isEmpty(goods.comm_img)) {
            // Only the first comma-separated image is used: comm_img "a.jpg,b.jpg" gives baseUrl
            // followed by "a.jpg". The load runs only if that string starts with "http"; a null
            // baseUrl yields a string starting with "null", which is skipped.
            String urlStr = baseUrl + goods.comm_img.split(",")[0];
            AppLog.debug("product_image_url", urlStr);
            if (!TextUtils.isEmpty(urlStr) && urlStr.startsWith("http") && !soldOut) {

                ImageUtil.ImageLoadingListener imageLoadingListener = new ImageLoadListener(this, holder);

                ImageUtil.getInstance(context, 3).displayImage(context, holder.productImage, urlStr, imageLoadingListener);
            }
        }
        // Any item with stock below 1 gets a disabled plus button and a dimmed price and action
        // bar, whether or not it is in the cart; the sold-out picture replaces the default only
        // when it is not in the cart.
        if (goods.comm_pro_num < 1) {
            if (soldOut) {
                holder.productImage.setImageResource(R.drawable.sold_out_small);
            }
            holder.plusButton.setEnabled(false);
            holder.priceText.setAlpha(.5f);
            holder.actionBar.setEnabled(false);
            holder.actionBar.setAlpha(.5f);
        }
        if (holder.quantityText.getVisibility() == View.VISIBLE) {
            holder.plusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_plus));
        }

        holder.container.setTag(holder);
        // The goods object is the tag that the quantity listeners receive through the clicked
        // view; the minus button gets it only when it is shown.
        holder.plusButton.setTag(goods);
        if (holder.minusButton.getVisibility() == View.VISIBLE) {
            holder.minusButton.setTag(goods);
        }
        holder.minusButton.setOnClickListener(this);
        if (holder.plusButton.isEnabled()) {
            holder.plusButton.setOnClickListener(this);
        }
        holder.closeButton.setOnClickListener(this);

        return holder.container;
    }

    class ViewHolder {

        View container;

        ImageView productImage;
        ImageView closeButton;
        TextView nameText;
        TextView priceText;
        TextView saleStockText;
        TextView plusButton;//加号
        TextView minusButton;//减号
        TextView descriptionText;

        TextView quantityText;
        ProgressBar loadingBar;
        LinearLayout actionBar;

    }

    /**
     * Returns the cached holder for this position, inflating adapter_productdetail and looking up
     * its views only on first use, then resets it.
     */
    private ViewHolder getOrCreateHolder(int position) {
        ViewHolder holder = viewCache.get(position);

        if (holder == null) {
            holder = new ViewHolder();
            holder.container = View.inflate(context, R.layout.adapter_productdetail, null);

            holder.productImage = (ImageView) holder.container.findViewById(R.id.iv_photo);
            holder.loadingBar = (ProgressBar) holder.container.findViewById(R.id.loading);
            holder.nameText = (TextView) holder.container.findViewById(R.id.tv_name);
            holder.plusButton = (TextView) holder.container.findViewById(R.id.tv_plus);//加号

            holder.minusButton = (TextView) holder.container.findViewById(R.id.tv_minus);//减号

            holder.quantityText = (TextView) holder.container.findViewById(R.id.tv_quantity);
            holder.priceText = (TextView) holder.container.findViewById(R.id.tv_price);//价格
            holder.saleStockText = (TextView) holder.container.findViewById(R.id.tv_saleandstock);//销量库存
            holder.descriptionText = (TextView) holder.container.findViewById(R.id.tv_descrip);//描述
            holder.closeButton = (ImageView) holder.container.findViewById(R.id.iv_close);//关闭
            holder.actionBar = (LinearLayout) holder.container.findViewById(R.id.ll_action);

            viewCache.put(position, holder);
        }

        resetHolder(holder);
        return holder;
    }

    /**
     * Restores every field that instantiateItem may change, because holders are reused across
     * fills: plus visible and enabled, minus and quantity hidden, texts empty, alpha 1.
     */
    private void resetHolder(ViewHolder holder) {

        if (holder != null) {
            holder.nameText.setText("");
            holder.plusButton.setVisibility(View.VISIBLE);
            holder.plusButton.setEnabled(true);
            holder.minusButton.setVisibility(View.GONE);
            holder.quantityText.setVisibility(View.GONE);
            holder.priceText.setText("");
            holder.priceText.setAlpha(1);
            holder.saleStockText.setText("");
            holder.descriptionText.setText("");

            holder.actionBar.setEnabled(true);
            holder.actionBar.setAlpha(1);

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The image is a square as wide as the screen minus 30 dp on each side; if dp2px
            // returns 90, a 1080-pixel screen gives a 900 by 900 image.
            int imageWidth = screenWidth - DensityUtil.dp2px(context, MARGIN_DP) * 2;
            AppLog.debug("width=" + imageWidth + "height=" + imageWidth * 29 / 64);

            RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            holder.productImage.setLayoutParams(rLp);
            holder.productImage.setImageResource(R.drawable.shop_ico_default);
        }
    }

    //  --------------------Action Listeners-----------------------

    @Override
    public void onClick(View view) {

        // Dispatches on view id to the close or quantity listener; a tap is ignored while the
        // matching listener is null.
        switch (view.getId()) {

            case R.id.iv_close:

                if (closeListener != null) {
                    closeListener.onClose();
                }

                break;

            case R.id.tv_minus:

                if (actionListener != null) {
                    actionListener.onMinusClick(view);
                }

                break;

            case R.id.tv_plus:

                if (actionListener != null) {
                    actionListener.onPlusClick(view);
                }

                break;
        }
    }

    public void setActionListener(OnQuantityChangeListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnQuantityChangeListener {
        void onPlusClick(View view);

        void onMinusClick(View view);
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Returns the field itself, so it reflects the latest load, and changes made to it affect
     * later page fills.
     */
    public List<GoodsOfCartBean> getCartItems() {
        return cartItems;
    }

}
