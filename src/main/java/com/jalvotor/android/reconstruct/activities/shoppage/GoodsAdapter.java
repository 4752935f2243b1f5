/*
 * Binds goods to list rows showing name, price, sales and image, plus the quantity already in the
 * cart for a logged-in user, and routes taps on the plus, minus and image views to listeners. Cart
 * entries come from a ShoppingCartDb: setCartRepo or reloadCart load the user's entries into
 * cartItems, and getActualView matches each goods item to its entry by id. Each row's
 * GoodsViewHolder lives in the row tag, and resetHolder restores defaults before a reused row is
 * bound again. onClick forwards the tap and then disables the tapped view for 400 ms.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseListAdapter<GoodsInfo> implements View.OnClickListener {
    private LayoutInflater inflater;

    private ItemClickListener itemClickListener;
    private ShoppingCartDb cartRepo;
    private String shopId = "";
    private String imageBaseUrl = "";
    /**
     * When true every row's left view is hidden; resetHolder shows it again first, so the flag is
     * reapplied on each bind.
     */
    private boolean hideLeftView = false;
    /**
     * Cart entries of the current user; starts empty, so no row shows a quantity until a cart
     * repository is set or reloadCart runs.
     */
    private List<GoodsOfCartBean> cartItems = new ArrayList<>();

    private CartChangeListener cartListener;

    public GoodsAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public GoodsAdapter(Context context, List<GoodsInfo> datas) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);

        mDatas = datas;
    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder goodsViewHolder;

        if (null == convertView) {
            goodsViewHolder = new GoodsViewHolder();

            convertView = inflater.inflate(R.layout.adapter_shopgoods, null);
            goodsViewHolder.minusButton = (TextView) convertView.findViewById(R.id.tv_minus);
            goodsViewHolder.plusButton = (TextView) convertView.findViewById(R.id.tv_plus);
            goodsViewHolder.shopNameText = (TextView) convertView.findViewById(R.id.tv_shopName);
            goodsViewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            goodsViewHolder.quantityText = (TextView) convertView.findViewById(R.id.tv_quantity);
            goodsViewHolder.salesText = (TextView) convertView.findViewById(R.id.tv_goodsSales);
            goodsViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            goodsViewHolder.soldOutIcon = (ImageView) convertView.findViewById(R.id.iv_icon_sold_out);
            goodsViewHolder.productLayout = (RelativeLayout) convertView.findViewById(R.id
                    .rl_product);
            goodsViewHolder.leftView = convertView.findViewById(R.id.leftView);
            convertView.setTag(goodsViewHolder);
        } else {
            goodsViewHolder = (GoodsViewHolder) convertView.getTag();
            // A reused row keeps the state of its previous item, such as a disabled plus button or
            // a sold-out icon, so it is reset before binding.
            resetHolder(goodsViewHolder);
        }

        if (hideLeftView) {
            goodsViewHolder.leftView.setVisibility(View.GONE);
        }

        GoodsInfo goodsInfo = mDatas.get(position);
        goodsViewHolder.shopNameText.setText(goodsInfo.comm_name);
        AppLog.debug("product_name", goodsInfo.comm_name);
        // The stored price is divided by 100.0 before formatting, so a comm_price of 1250 is shown
        // as 12.5 in the cny_unit pattern.
        goodsViewHolder.priceText.setText(String.format(mContext.getString(R.string.cny_unit),
                goodsInfo.comm_price / 100.0));
        goodsViewHolder.salesText.setText(String.format(mContext.getString(R.string
                .product_sales), goodsInfo.comm_sales));

        // Cart state is shown only for a logged-in user with a repository set. The matched
        // quantity is also written back into goodsInfo.quantity, and 0 is written when there is no
        // entry or its quantity is not positive.
        if (UserInfoPreferences.getBoolean("user_logined", mContext)) {
            String userName = UserInfoPreferences.getString("user_name", mContext);

            if (cartRepo != null) {
                GoodsOfCartBean goodsOfCart = findCartBean(goodsInfo, cartItems);
                AppLog.debug("goods_info_cart_bean", "comm_id=" + goodsInfo.comm_id + "userName" +
                        "=" + userName + "shopId=" + shopId);
                if (goodsOfCart != null && goodsOfCart.quantity > 0) {
                    goodsViewHolder.minusButton.setVisibility(View.VISIBLE);
                    goodsViewHolder.quantityText.setText("" + goodsOfCart.quantity);
                    goodsViewHolder.quantityText.setVisibility(View.VISIBLE);
                    goodsInfo.quantity = goodsOfCart.quantity;
                } else {
                    goodsInfo.quantity = 0;
                }
            }
        }

        AppLog.debug("product_info_stocl", "" + goodsInfo.comm_pro_num);

        // An item counts as sold out only when stock is below 1 and no cart quantity is shown.
        // With stock 0 but 2 already in the cart, the row keeps its image and only the plus button
        // and product area are disabled and dimmed.
        boolean soldOut = goodsInfo.comm_pro_num < 1
                && goodsViewHolder.quantityText.getVisibility() == View.GONE;
        if (!TextUtils.isEmpty(goodsInfo.comm_img)) {
            // Only the first name of a comma-separated list is used: comm_img "a.jpg,b.jpg" loads
            // imageBaseUrl plus "a.jpg". The image loads only when that URL starts with http and
            // the item is not sold out.
            String imageName = goodsInfo.comm_img.split(",")[0];
            String imageUrl = imageBaseUrl + imageName;
            AppLog.debug("product_image_url", imageUrl);
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http") && !soldOut) {
                ImageUtil.getInstance(mContext, 1).displayImage(mContext, goodsViewHolder
                        .icon, imageUrl);
            }
        }

        if (goodsInfo.comm_pro_num < 1) {
            if (soldOut) {
//                画灰色，并且不可以添加
                goodsViewHolder.icon.setImageResource(R.drawable.sold_out_small);
            }
            goodsViewHolder.plusButton.setEnabled(false);
            goodsViewHolder.plusButton.setAlpha(0.5f);
            goodsViewHolder.productLayout.setEnabled(false);
            goodsViewHolder.productLayout.setAlpha(0.5f);
        }
        // Rows with a cart quantity get icon_plus as the plus background; resetHolder restores
        // icon_plus2 for the others.
        if (goodsViewHolder.quantityText.getVisibility() == View.VISIBLE) {
            goodsViewHolder.plusButton.setBackgroundDrawable(mContext.getResources().getDrawable
                    (R.drawable.icon_plus));
        }
        // onClick casts the plus button's tag back to GoodsInfo, and the image view carries the
        // row position instead of an item.
        goodsViewHolder.plusButton.setTag(goodsInfo);
        if (goodsViewHolder.minusButton.getVisibility() == View.VISIBLE) {
            goodsViewHolder.minusButton.setTag(goodsInfo);
        }
        goodsViewHolder.minusButton.setOnClickListener(this);
        goodsViewHolder.icon.setTag(position);
        goodsViewHolder.icon.setOnClickListener(this);
        // A disabled plus button gets no listener, and resetHolder has already cleared the
        // listener left from the row's last bind.
        if (goodsViewHolder.plusButton.isEnabled()) {
            goodsViewHolder.plusButton.setOnClickListener(this);
        }

        return convertView;
    }

    /**
     * Restores every view that getActualView may change to its default look, tag and listener; a
     * null holder is ignored.
     */
    private void resetHolder(GoodsViewHolder goodsViewHolder) {
        if (goodsViewHolder != null) {
            goodsViewHolder.minusButton.setVisibility(View.GONE);
            goodsViewHolder.quantityText.setVisibility(View.GONE);
            goodsViewHolder.shopNameText.setText("");
            goodsViewHolder.priceText.setText("");
            goodsViewHolder.salesText.setText("");
            goodsViewHolder.icon.setImageResource(R.drawable.goods_default_ico);
            goodsViewHolder.icon.setTag(null);
            goodsViewHolder.productLayout.setEnabled(true);
            goodsViewHolder.productLayout.setAlpha(1.0f);
            goodsViewHolder.plusButton.setEnabled(true);
            goodsViewHolder.plusButton.setAlpha(1.0f);
            goodsViewHolder.leftView.setVisibility(View.VISIBLE);
            goodsViewHolder.minusButton.setTag(null);
            goodsViewHolder.plusButton.setTag(null);
            goodsViewHolder.plusButton.setOnClickListener(null);
            goodsViewHolder.minusButton.setOnClickListener(null);
            goodsViewHolder.plusButton.setBackgroundDrawable(mContext.getResources().getDrawable
                    (R.drawable.icon_plus2));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so this one adapter instance serves as the listener for the
        // minus, plus and image views of all rows.
        switch (view.getId()) {
            case R.id.tv_minus://减号
                if (cartListener != null) {
                    cartListener.onMinusClick(view);
                }
                break;
            case R.id.tv_plus://加号
                if (cartListener != null) {
                    int[] xmlHashcode = new int[2];
                    view.getLocationOnScreen(xmlHashcode);
                    AppLog.debug("goods_info_loacation1", "x=" + xmlHashcode[0] + "y=" +
                            xmlHashcode[1]);
                    cartListener.onPlusClick(view);
                    GoodsInfo gi = (GoodsInfo) view.getTag();
                    AppLog.debug("goods_info_hashcode1", "" + gi.hashCode());
                    AppLog.debug("goods_info_name1", "" + gi.comm_name + "hash_code=" + view
                            .hashCode());
                }
                break;
            // The image case continues into default, which only breaks, so image taps also reach
            // the disabling step below.
            case R.id.iv_icon:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view);
                }

            default:
                break;
        }

        // After any click the clicked view is disabled for 400 ms to absorb repeated taps, and
        // EnableViewRunnable turns that view back on. new Handler() binds to the calling
        // thread's looper, so this must run on the UI thread.
        view.setEnabled(false);
        new Handler().postDelayed(new EnableViewRunnable(view), 400);
    }

    /**
     * Redraws all rows so the new flag takes effect at once.
     */
    public void setHideLeftView(boolean hideLeftView) {
        this.hideLeftView = hideLeftView;
        notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first cart entry whose id equals the goods comm_id. It
     * returns null when goodsInfo is null, when the cart list is empty, or when nothing matches.
     */
    private GoodsOfCartBean findCartBean(GoodsInfo goodsInfo, List<GoodsOfCartBean> goodsBeans) {
        GoodsOfCartBean cartBean = null;
        if (goodsInfo != null && !ListUtils.isEmpty(goodsBeans)) {
            String currentGoodsId = goodsInfo.comm_id;
            for (GoodsOfCartBean cartGoods : goodsBeans) {
                if (currentGoodsId.equals(cartGoods.id)) {
                    cartBean = cartGoods;
                    break;
                }
            }
        }
        return cartBean;
    }

    /**
     * Reloads the cart entries for the stored user name and redraws. Unlike setCartRepo it does
     * not check the login flag, and it redraws even when no repository is set.
     */
    public void reloadCart() {
        String userName = UserInfoPreferences.getString("user_name", mContext);
        if (cartRepo != null) {
            cartItems = cartRepo.getGoodsByUser(userName);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller show up in the next bind.
     */
    public List<GoodsOfCartBean> getCartItems() {
        return cartItems;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class GoodsViewHolder {
        ImageView icon;
        ImageView soldOutIcon;
        TextView priceText;
        TextView shopNameText;
        TextView salesText;
        TextView quantityText;
        TextView minusButton;
        TextView plusButton;
        RelativeLayout productLayout;
        View leftView;
    }

    public interface ItemClickListener {
        public void onItemClick(View view);

    }

    public interface CartChangeListener {
        public void onPlusClick(View view);

        public void onMinusClick(View view);
    }

    public ShoppingCartDb getCartRepo() {
        return cartRepo;
    }

    /**
     * Stores the repository and, only for a logged-in user, loads that user's cart entries and
     * redraws; a null repository while logged in keeps the old entries but still redraws.
     */
    public void setCartRepo(ShoppingCartDb cartRepo) {
        this.cartRepo = cartRepo;
        if (UserInfoPreferences.getBoolean("user_logined", mContext)) {
            String userName = UserInfoPreferences.getString("user_name", mContext);
            if (cartRepo != null) {
                cartItems = cartRepo.getGoodsByUser(userName);
            }
            notifyDataSetChanged();
        }
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setCartListener(CartChangeListener cartListener) {
        this.cartListener = cartListener;
    }
}
