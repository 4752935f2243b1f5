/*
 * Shows the user's shopping cart, loaded from ShoppingCartDb by user name, in a list whose header
 * row holds the select-all mark and the edit toggle, above a bottom bar with totals and checkout.
 * setupData creates the database helper, reads the user name and links the Device object to
 * cartGoods. setupViews and refreshGoods load the goods, and refreshGoods runs on every resume.
 * The adapter owns the selection, and CartSelectionHandler reacts to each change by enabling
 * buttons, syncing the select-all mark and calling updateTotals. Checkout hands the selection to
 * the Device and requests the merchant's orders, which come back through ProductResponseHandler;
 * deletion goes through a confirm dialog to deleteSelectedGoods.
 */
package com.jalvotor.android.reconstruct.activities.shopcart;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.DebugUtil;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener {

    TextView commitText, deleteText, editText, shopNameText, amountText, payAmountText, payOnlineText, payUponArrivalText, keepWonderText;
    ImageView indicatorImage;
    Device appDevice;
    /**
     * Null until a non-empty cart has been loaded; refreshGoods uses this to decide whether the
     * views still need building.
     */
    CartGoodsAdapter goodsAdapter;
    ListView listView;
    LinearLayout emptyLayout, actionLayout, containerLayout;
    RelativeLayout goodsLayout;
    private CustomActionBar actionBar;
    /**
     * Shared with the adapter as its data list; refreshGoods clears and refills it in place, so
     * the adapter keeps seeing the same object.
     */
    List<GoodsOfCartBean> cartGoods = new ArrayList<GoodsOfCartBean>();
    ShoppingCartDb cartDao;
    /**
     * Chooses which button CartSelectionHandler enables: commit when false, delete when true.
     */
    boolean editMode = false;
    View headerView;
    String userName;
    String className = this.getClass().getSimpleName();

    CustomListenerAdapter actionBarListener = new NavBackListener(this);
    CartGoodsAdapter.SelectionListener selectionListener = new CartSelectionHandler(this);
    /**
     * Both constructor arguments are this activity.
     */
    AsyncHttpResponseHandler responseHandler = new ProductResponseHandler(this, this);

    /**
     * Builds the screen. With an empty cart it only shows the empty layout; otherwise it builds
     * the header, creates the adapter once and starts with every item selected.
     */
    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_shopcart);

        listView = (ListView) findViewById(R.id.lv_goods);
        commitText = (TextView) findViewById(R.id.tv_commit);
        amountText = (TextView) findViewById(R.id.tv_amount);//商品数量
        payAmountText = (TextView) findViewById(R.id.tv_pay_amount);//支付金额
        deleteText = (TextView) findViewById(R.id.tv_delete);//删除按钮
        payOnlineText = (TextView) findViewById(R.id.tv_pay_online);//在线支付
        payUponArrivalText = (TextView) findViewById(R.id.tv_pay_uponarrival);//货到付款
        keepWonderText = (TextView) findViewById(R.id.tv_keepwonder);//继续逛逛

        goodsLayout = (RelativeLayout) findViewById(R.id.layout_goods);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        actionLayout = (LinearLayout) findViewById(R.id.layout_action);//下方结算布局Layout
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);

        actionBar.setActionBarListener(actionBarListener);
        // Checkout starts disabled; the selection listener enables it once something is selected.
        containerLayout.setEnabled(false);
        containerLayout.setBackgroundResource(R.drawable.button_roundcorner_grey);
        commitText.setEnabled(false);

        deleteText.setOnClickListener(this);
        payOnlineText.setOnClickListener(this);
        payUponArrivalText.setOnClickListener(this);
        keepWonderText.setOnClickListener(this);
        commitText.setOnClickListener(this);

        //从数据库中取数据
        if (cartDao != null) {
            // cartDao is created in setupData, so while it is null cartGoods keeps its current
            // contents.
            cartGoods = cartDao.getGoodsByUser(userName);
        }
        DebugUtil.debug("mygoods2", cartGoods.size() + "");
        if (ListUtils.isEmpty(cartGoods)) {
            goodsLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // The header exists only when there are goods. It carries the select-all mark, the
            // edit toggle and the shop name, which is taken from the first item.
            headerView = getLayoutInflater().inflate(R.layout.adapter_shopcart_header, null);
            indicatorImage = (ImageView) headerView.findViewById(R.id.header_indicator);
            editText = (TextView) headerView.findViewById(R.id.tv_Edit);
            shopNameText = (TextView) headerView.findViewById(R.id.tv_shopName);

            editText.setOnClickListener(this);
            indicatorImage.setOnClickListener(this);
            shopNameText.setOnClickListener(this);

            goodsLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            shopNameText.setText(cartGoods.get(0).merchant_name);
            if (goodsAdapter == null) {
                goodsAdapter = new CartGoodsAdapter(this, cartGoods);
            }
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(headerView);
            // The listener is set before setSelectedGoods, so the initial all-selected state at
            // once updates the buttons, the select-all mark and the totals.
            goodsAdapter.setSelectionListener(selectionListener);
            goodsAdapter.setSelectedGoods(cartGoods);
            listView.setAdapter(goodsAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGoods();
    }

    /**
     * Reloads the cart on every resume. An empty result switches to the empty layout; otherwise
     * the views are built if no adapter exists yet, or the goods layout is shown and the adapter redraws.
     */
    private void refreshGoods() {
        if (cartDao != null) {
            // Refilled in place rather than reassigned, because the adapter holds this same list.
            cartGoods.clear();
            cartGoods.addAll(cartDao.getGoodsByUser(userName));
        }
        if (ListUtils.isEmpty(cartGoods)) {
            goodsLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if(null != goodsAdapter) {
                goodsLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                goodsAdapter.notifyDataSetChanged();
            } else {
                // No adapter exists until setupViews has seen a non-empty cart, so the full view
                // setup runs now.
                setupViews();
            }
        }
    }

    /**
     * Needs a network connection and at least one item in cartGoods, since the first item's
     * merchant_id picks the merchant. The reply goes to responseHandler.
     */
    private void submitOrder() {
        if (!isNetworkConnected()) {
            DialogUtil.showToastById(this, R.string.connect_error);
        } else {
            ApiRequests.requestMerchantOrders(cartGoods.get(0).merchant_id, 0, 500, "sales", "desc", "", "1", responseHandler);
        }
    }

    /**
     * When the parsed result has data, it copies shop_consume_way into the Device if present,
     * records this class as MainWindowContainer.homePageClass and opens the next window; a null
     * payload shows an error toast instead. Both paths hide the wait dialog.
     */
    void handleProductResponse(byte[] responseBody) {
        GenericResult result = ApiRequests.parseTypedResponse(responseBody, ProductResponse.class, this);
        if (result.success) {
            ProductResponse response = (ProductResponse) result.data;
            if (response == null) {
                DialogUtil.showToastById(this, R.string.getresponserror);
                hideWaitDialog();
            } else {
                if (!TextUtils.isEmpty(response.shop_consume_way)) {
                    // Integer.parseInt throws NumberFormatException if the text is not a whole
                    // number.
                    appDevice.shop_consume_way = Integer.parseInt(response.shop_consume_way);
                }
                hideWaitDialog();
                MainWindowContainer.homePageClass = ShopCartActivity.class;
                ActivityUtil.startWindow(205, this);
            }
        }
    }

    /**
     * Sums quantity, and quantity times price, over the given goods, with prices in hundredths.
     * For example, 2 at 350 plus 1 at 100 gives 3 goods and 800, shown as "8.0". A null or empty
     * list shows 0 goods and "0.0".
     */
    void updateTotals(List<GoodsOfCartBean> selectedGoods) {
        if (ListUtils.isEmpty(selectedGoods)) {
            amountText.setText(String.format(getString(R.string.goods_unit), 0 + ""));
            payAmountText.setText(String.format(getString(R.string.cny_unit), 0d / 100 + ""));
        } else {
            int totalQuantity = 0;
            double totalPrice = 0;
            for (GoodsOfCartBean goodsOfCartBean : selectedGoods) {
                totalQuantity += goodsOfCartBean.quantity;
                totalPrice += goodsOfCartBean.quantity * goodsOfCartBean.price;
            }
            if (amountText != null && payAmountText !=null) {
                amountText.setText(String.format(getString(R.string.goods_unit), totalQuantity + ""));
                payAmountText.setText(String.format(getString(R.string.cny_unit), totalPrice / 100 + ""));
            }
            DebugUtil.debug("money", "totalQuantity=" + totalQuantity + "totalPrice=" + totalPrice);
        }

    }

    /**
     * Creates the database helper once and reads the stored user name. cartDao and userName must
     * be set before setupViews or refreshGoods can load any goods.
     */
    @Override
    protected void setupData() {
        if (cartDao == null) {
            cartDao = new ShoppingCartDb(this);
        }
        userName = UserInfoPreferences.getString("user_name", this);
        appDevice = initDevice();
        // The Device's cart first points at cartGoods itself; checkout later points it at the
        // selection instead.
        appDevice.goodsOfShoppingCart = cartGoods;
        DebugUtil.debug("mygoods1", cartGoods.size() + "");
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * The shop name and the header mark both toggle select-all.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shopName:
                toggleSelectAll(v);
                break;
            case R.id.header_indicator:
                toggleSelectAll(v);
                break;
            case R.id.tv_Edit:
                toggleEditMode();
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
            case R.id.tv_commit:
                checkout();
                break;
            case R.id.tv_keepwonder:
                onBackPressed();
                break;
        }
    }

    /**
     * Nothing is deleted unless the user confirms, in which case DeleteConfirmListener calls
     * deleteSelectedGoods.
     */
    private void confirmDelete() {
        CustomConfirmDialog.ConfirmListener confirmListener = new DeleteConfirmListener(this);
        String title = getString(R.string.are_you_sure_to_delete);
        String content = getString(R.string.unrecoverable_after_delete);
        CustomConfirmDialog confirmDialog = new CustomConfirmDialog(this, title, content, confirmListener);
        confirmDialog.show();
    }

    /**
     * Clears personEnvelopItem and hands only the selected goods to appDevice before the request.
     * getSelectedGoods returns the adapter's live list, so a later clearSelection empties
     * appDevice.goodsOfShoppingCart as well.
     */
    private void checkout() {
        if (goodsAdapter != null) {
            appDevice.personEnvelopItem = null;
            appDevice.goodsOfShoppingCart = goodsAdapter.getSelectedGoods();
            submitOrder();
        }
    }

    /**
     * editMode is flipped before clearSelection, so the listener that clearSelection triggers
     * disables the button of the new mode. Entering edit mode hides the checkout bar and shows
     * delete; leaving does the reverse.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (goodsAdapter != null) {
            goodsAdapter.clearSelection();
        }
        containerLayout.setBackgroundResource(R.drawable.button_roundcorner_grey);
        containerLayout.setEnabled(false);
        // Only the image is reset here. When the cart is not empty, the listener triggered by
        // clearSelection resets the mark's selected state.
        indicatorImage.setImageResource(R.drawable.icon_cart_default2);
        if (editMode) {
            actionLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            editText.setText(getString(R.string.button_done));
        } else {
            actionLayout.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            editText.setText(getString(R.string.edit));
        }
    }

    /**
     * Flips the header mark first, then selects every cart item or none to match it.
     */
    private void toggleSelectAll(View view) {
        indicatorImage.setSelected(!indicatorImage.isSelected());
        if (indicatorImage.isSelected()) {
            if (goodsAdapter != null) {
                goodsAdapter.setSelectedGoods(cartGoods);
            }
            indicatorImage.setImageResource(R.drawable.icon_cart_pressed2);
        } else {
            if (goodsAdapter != null) {
                goodsAdapter.clearSelection();
            }
            indicatorImage.setImageResource(R.drawable.icon_cart_default2);
        }
    }

    /**
     * Removes the selected goods from cartGoods and then, one by one, from the database by goods
     * id, user name and merchant id, before clearing the selection and the totals.
     */
    final void deleteSelectedGoods() {
        if (goodsAdapter != null) {
            List<GoodsOfCartBean> selectedGoods = goodsAdapter.getSelectedGoods();
            DebugUtil.debug("money_delete", "size1=" + selectedGoods.size());
            if (!ListUtils.isEmpty(selectedGoods)) {
                // removeAll matches with equals, so every cart entry equal to a selected one is
                // dropped.
                cartGoods.removeAll(selectedGoods);
                DebugUtil.debug("money_delete", "goods_size=" + cartGoods.size() + "goods_device" + appDevice.goodsOfShoppingCart.size());
                DebugUtil.debug("money_delete", "size2=" + selectedGoods.size());
                // Publishes appDevice to PosApplication after the in-memory removal.
                PosApplication.getInstance().setDevice(appDevice);

                //从数据库中删除数据
                if (cartDao == null) {
                    cartDao = new ShoppingCartDb(this);
                }
                DebugUtil.debug("money_delete", "size3=" + selectedGoods.size());
                // selectedGoods is the adapter's live list, so this loop must run before
                // clearSelection below; otherwise it would delete nothing.
                for (GoodsOfCartBean bean : selectedGoods) {
                    String goodid = bean.id;
                    String merchant_id = bean.merchant_id;
                    DebugUtil.debug("money_delete", "goodid=" + goodid + "merchant_id=" + merchant_id);
                    cartDao.deleteGoods(goodid, userName, merchant_id);

                }

                // Notifies the listener, which disables the current mode's button and updates the
                // select-all mark.
                goodsAdapter.clearSelection();
                if (ListUtils.isEmpty(cartGoods)) {
                    goodsLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    containerLayout.setEnabled(false);
                    containerLayout.setBackgroundResource(R.drawable.button_roundcorner_grey);
                    // A null list makes updateTotals show zero goods and a zero amount.
                    updateTotals(null);
                }
            }
        }
    }
}
