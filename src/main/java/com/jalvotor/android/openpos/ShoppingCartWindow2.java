/*
 * Cart screen that shows the goods in the device's shared cart list, keeps running quantity and
 * price totals, and checks the cart against the product list the server returns. initWindow binds
 * views and, when the cart is not empty, starts command 219; handleCommand then marks sold-out
 * goods, copies stock counts and attaches the list adapter. Settling checks stock, price and
 * quantity, then either changes window or opens a one-button dialog whose handler corrects the
 * cart through the container. cartGoods keeps the list that device.goodsOfShoppingCart referred to
 * at construction, and cart edits go through mainWindowContainer methods.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.Coordinate;
import com.jalvotor.android.data.ShoppingCartsListAdapter;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartWindow2 extends BaseWindow{
	/**
	 * Operation codes for changeItemQuantity and changeItemQuantityAnimated. Any other value
	 * changes no item but still refreshes the views.
	 */
	public static final int OP_INCREASE = 2;
	public static final int OP_DECREASE = 1;
	public static final int OP_REMOVE = 3;
	public static final int OP_TOGGLE_OPERATE_BAR = 4;

	/**
	 * Static, so it is shared by every instance. onGoClick goes back a tab when it equals
	 * MODE_HOME and otherwise switches to tab 0.
	 */
	public static int navigationMode = 2;
	public static final int MODE_HOME = 2;
	public static final int MODE_SHOP = 1;
	
	private Handler adapterHandler;
	/**
	 * Set true when the shake or fly animation starts and reset in initWindow. onSettleClick
	 * starts no new shake while it is true.
	 */
	boolean animating;
	RelativeLayout rootLayout;
	private View bottomBarView;
	private RelativeLayout noDataLayout;
	private TextView countText;
	private TextView moneyText;
	private View listLayoutView;
	private TextView soldOutText;
	private Button settleButton;
	private Button myOrdersButton;
	private Button goButton;
	private ListView goodsListView;
	private TextView canPayNumText;
	private ImageView canPayNumImage;
	private ShoppingCartsListAdapter cartAdapter;
	private List<GoodsOfCartBean> cartGoods;
	/**
	 * Running totals kept in the cart's price units. For example, items priced 300×2 and 150×1
	 * give 3 and 750, which updateTotalText shows as ￥7.5.
	 */
	private int totalQuantity;
	private double totalPrice;

	/**
	 * The cart list is taken from device before hideOperateBars, so every item starts with its
	 * operate bar closed. Views are not bound here, so initWindow must run before any method that
	 * touches a view.
	 */
	public ShoppingCartWindow2(Context context, MainWindowContainer mwc) {
		super(context, mwc, R.layout.shopping_cart);
		this.adapterHandler = new MessageDispatchHandler(this);
		this.cartGoods = this.device.goodsOfShoppingCart;
		hideOperateBars();
	}
	
	/**
	 * Ids that match none of the three buttons are ignored.
	 */
	@Override
	public void doClick(int viewId) {
		switch (viewId) {
			case R.id.btnSettle: {
					this.onSettleClick();
					break;
				}
			case R.id.btnMyOrders: {
					this.goToOrders();
					break;
				}
			case R.id.btnGo: {
					this.onGoClick();	
					break;
				}
		}
	}
	
	/**
	 * MyOrderWindow's static flags are set before changeWindow, so they are already in place when
	 * window 211 is shown.
	 */
	private void goToOrders() {
		MyOrderWindow.needGoodsReload = true;
		MyOrderWindow.currentTab = 1;
		mainWindowContainer.changeWindow(211, true);
	}
	
	private void onGoClick() {
		 if(ShoppingCartWindow2.navigationMode == ShoppingCartWindow2.MODE_HOME) {
        	this.mainWindowContainer.goBackTab();
        } else {
        	this.mainWindowContainer.changeTab(0, true);
        }
	}
	
	/**
	 * Totals are computed first, but updateTotalText has to wait until bindViews has looked up the
	 * text views it writes to. A non-empty cart is then checked with the server through
	 * submitCart. An empty one already shows the no-data layout, set by bindViews.
	 */
	@Override
	public void initWindow() {
		device.personEnvelopList = null;
		device.personEnvelopItem = null;
		((TopBar)this.mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new ShoppingCartTopBarListener(this));
		this.animating = false;
		this.calculateTotals();
		this.bindViews();
		this.updateTotalText();
		if (this.cartGoods != null && this.cartGoods.size() > 0) {
			this.submitCart();
		}

	}
	
	private void hideOperateBars() {
		if (this.cartGoods != null) {
			for (GoodsOfCartBean bean : this.cartGoods) {
				bean.showOperateBar = false;
			}
		}
	}
	
	/**
	 * Reads device.goodsOfShoppingCart directly rather than cartGoods; a null list counts as
	 * empty.
	 */
	private boolean isCartEmpty() {
		List<GoodsOfCartBean> beans = this.device.goodsOfShoppingCart;
		return beans == null || beans.size() <= 0;
	}
	
	/**
	 * Compares only with the first item's merchant_id and returns false for a null or empty cart.
	 */
	private boolean isSameMerchant(String merchantId) {
		List<GoodsOfCartBean> list = this.device.goodsOfShoppingCart;
		return (list != null) && (list.size() > 0) && (list.get(0).merchant_id.equals(merchantId));
	}
    
    @Override
    public void handleCommand(int command, int result) {
		switch (command) {
			case 219: { // cart goods refreshed from the server
					this.onSubmitResult(result);	
					break;
				}
			case 230: { // payable order count loaded
					this.showCanPayOrderNumber(result);	
					break;
				}
		}
	}
    
    /**
     * On failure it shows the device error text. On success the badge is capped: 150 shows "99"
     * and 7 shows "7", while 0 or less leaves it hidden as bindViews left it.
     */
    private void showCanPayOrderNumber(int result) {
    	if (result != 0) {
    		Util.alertInfo(this.mainWindowContainer, this.device.error_msg + this.device.error_tip);
    	} else if(this.device.canPayOrderNumbers > 0) {
    		int n = this.device.canPayOrderNumbers;
    		String s;
    		if(n >= 99) {
    			s = "99";
    		} else {
    			s = "" + n;
    		}
    		this.canPayNumText.setText(s);
    		this.canPayNumText.setVisibility(View.VISIBLE);
    		this.canPayNumImage.setVisibility(View.VISIBLE);
    	}
	}
	
	/**
	 * Recomputes from scratch. Both totals are reset first, so a null or empty list leaves them at
	 * zero rather than at stale values.
	 */
	final void calculateTotals() {
		List<GoodsOfCartBean> list = this.device.goodsOfShoppingCart;
		this.totalQuantity = 0;
		this.totalPrice = 0.0D;
		if ((list == null) || (list.size() <= 0)) {
			return;
        } 
		for (GoodsOfCartBean bean : list) {
			this.totalQuantity += bean.quantity;
			this.totalPrice += bean.price * bean.quantity;
		}
	}
	
	final void updateTotalText() {
		this.countText.setText(String.valueOf(this.totalQuantity));
		// Prices are divided by 100 as a double: 2500 shows as ￥25.0.
		this.moneyText.setText("￥" + this.totalPrice / 100.0D);
	}
	
	/**
	 * Checks run in this order: empty cart alert, then sold-out shake, then showCheckDialog.
	 * Settling is refused while any cart item has stock below 1.
	 */
	private void onSettleClick() {
		if(this.cartGoods.size() < 1) {
			Util.alertInfo(this.mainWindowContainer, "购物车为空。");
		} else {
			if(this.hasSoldOutGoods()) {
				if(!this.animating) {
					this.shakeSoldOutText();
				}
			} else {
				this.showCheckDialog();
			}
		}
	}
	
	/**
	 * The sold-out label jumps down by four times its screen y and springs back over 1000 ms with
	 * overshoot; a label at y=200 starts 800 px lower. ShakeAnimationListener receives this
	 * window.
	 */
	private void shakeSoldOutText() {
        int[] brr = new int[2];
        this.soldOutText.getLocationOnScreen(brr);
        int y = brr[1];
        
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, y * 4, 0.0f);  
        animation.setInterpolator(new OvershootInterpolator(2));  
        animation.setRepeatCount(0);
        animation.setDuration(1000);  
        this.animating = true;
        animation.setAnimationListener(new ShakeAnimationListener(this));
        this.soldOutText.startAnimation(animation);
	}
	
	/**
	 * Reads get(0), so it needs a non-empty cart; initWindow checks this first. Search settings
	 * are written to device before the task starts, and the task's result comes back as command
	 * 219 through handleCommand.
	 */
	private void submitCart() {
		this.device.merchantId = this.device.goodsOfShoppingCart.get(0).merchant_id;
		Device.searchPage = 0;
		Device.searchPageSize = 500;
		this.device.searchOrderBy = "sales";
		this.device.searchOrderType = "desc";
		this.device.F_comm_type = "";
		this.device.updateState = 1;
        this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.commit_title), this.mainWindowContainer.getString(R.string.commit_content));
   		CommandTask commandTask = new CommandTask(this.device, this.mainWindowContainer.commandHandler, 219);
   		commandTask.start();
	}
	
	/**
	 * Sold-out visibility is computed before stock numbers are copied, which is possible because
	 * hasSoldOutGoods reads productList directly. A failure leaves the window through
	 * handleBackKey.
	 */
	private void onSubmitResult(int result) {
		if (result == 0) {
			this.updateSoldOutVisibility();
			this.syncStockNumbers();
			this.setupAdapter();
		} else {
			Util.alertInfo(this.mainWindowContainer, this.device.error_msg);
			this.mainWindowContainer.handleBackKey();
		}
	}
	
	private void updateSoldOutVisibility() {
    	if(this.hasSoldOutGoods()) {
    		this.soldOutText.setVisibility(View.VISIBLE);
    	} else {
    		this.soldOutText.setVisibility(View.GONE);
    	}
    }
	
	/**
	 * The price check takes priority: if both price and quantity fail, only the price dialog is
	 * shown. Each dialog gets a key listener that blocks the back key, so the one button is the
	 * way out.
	 */
	private void showCheckDialog() {
		boolean priceUnchanged = isPriceUnchanged();
		boolean quantityAvailable = isQuantityAvailable();
		if (priceUnchanged && quantityAvailable) {
			this.device.personEnvelopItem = null;
			if (!this.device.userLogined) {
				this.mainWindowContainer.setPendingWindow(205);
				this.mainWindowContainer.changeWindow(18, true);
			} else {
				this.mainWindowContainer.changeWindow(205, true);
			}
		} else if (!priceUnchanged) {
			// dialog is an inherited field; PriceChangedHandler syncs prices and names when the
			// dialog sends its message.
			dialog = new CommonChooseDialog(
					mainWindowContainer,
					R.style.commonDialog,
					R.layout.common_choose_dialog_with_one_button,
					new PriceChangedHandler(this),
					"提示",
					"您添加的商品已被下架或价格有调整，请确认后购买。"
			);
			dialog.show();
			dialog.setOnKeyListener(new PriceChangedKeyListener(this));
		} else {
			// StockShortHandler trims quantities to stock and removes unavailable goods when the
			// dialog sends its message.
			dialog = new CommonChooseDialog(
					mainWindowContainer,
					R.style.commonDialog,
					R.layout.common_choose_dialog_with_one_button,
					new StockShortHandler(this),
					"提示",
					"您添加的商品库存不足，请确认后购买。"
			);
			dialog.show();
			dialog.setOnKeyListener(new StockShortKeyListener(this));
		}
	}
	
	/**
	 * Matches cart items to productList by id == comm_id and takes the first match. Items with no
	 * match keep their old comm_pro_num.
	 */
	private void syncStockNumbers() {
		if (this.cartGoods == null || this.cartGoods.size() <= 0) {
			return;
		}
		List<GoodsOfCartBean> list = this.device.goodsOfShoppingCart;
		if ((list == null) || (list.size() <= 0)) {
			return;
		}
		for (GoodsOfCartBean cartBean : list) {
			for (GoodsInfo goodsInfo : this.device.productList) {
				if (cartBean.id.equals(goodsInfo.comm_id)) {
					cartBean.comm_pro_num = goodsInfo.comm_pro_num;
					break;
				}
			}
		}
	}
	 
	/**
	 * Returns true as soon as a matched product has stock below 1. Unlike isQuantityAvailable, a
	 * cart item missing from productList does not count here.
	 */
	private boolean hasSoldOutGoods() {
		List<GoodsOfCartBean> list = this.device.goodsOfShoppingCart;
		if ((list == null) || (list.size() <= 0)) {
			return false;
		} 
		for (GoodsOfCartBean cartBean : list) {
			Iterator iterator = this.device.productList.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				GoodsInfo goodsInfo = (GoodsInfo) iterator.next();
				if (cartBean.id.equals(goodsInfo.comm_id)) {
					if (goodsInfo.comm_pro_num < 1) {
						return true;
					}
					break;
				}
			}
		}
		return false;
	}
	 
	/**
	 * Fails if any item is missing from productList or asks for more than its stock; quantity 3
	 * against comm_pro_num 2 fails. An empty or null cart passes.
	 */
	private boolean isQuantityAvailable() {
		List<GoodsOfCartBean> beans = this.device.goodsOfShoppingCart;
		if (beans != null && beans.size() > 0) {
			for (GoodsOfCartBean cartBean : beans) {
				boolean available = false;
				for (GoodsInfo info : this.device.productList) {
					if (cartBean.id.equals(info.comm_id)) {
						available = true;
						if (cartBean.quantity > info.comm_pro_num) {
							return false;
						}
						break;
					}
				}
				if (!available) {
					return false;
				}
			}
		}
		return true;
	}
	 
	/**
	 * Loops over a copy so that the container's remove and update calls can change the cart list
	 * during the loop. isSoldOut ends true when a matching product exists. For an item over stock,
	 * stock 0 removes it and stock 2 with quantity 5 sets quantity to 2. Unmatched items are
	 * removed. The method always returns true.
	 */
	final boolean checkStock() {
		List<GoodsOfCartBean> beans = new ArrayList<GoodsOfCartBean>();
		beans.addAll(this.device.goodsOfShoppingCart);
		if (beans != null && beans.size() > 0){
			for (GoodsOfCartBean cartBean : beans) {
				boolean isSoldOut = false;
				for (GoodsInfo goodsInfo : this.device.productList) {
					if (cartBean.id.equals(goodsInfo.comm_id)) {
						isSoldOut = true;
						if (goodsInfo.comm_pro_num < cartBean.quantity) {
							if (goodsInfo.comm_pro_num < 1) {
								this.mainWindowContainer.removeCartGoodsById(cartBean.id, cartBean.merchant_id);
							} else {
								this.mainWindowContainer.updateCartQuantityById(cartBean.id, goodsInfo.comm_pro_num, cartBean.merchant_id);
							}
						}
						break;
					}
				}
				if (!isSoldOut) {
					this.mainWindowContainer.removeCartGoodsById(cartBean.id, cartBean.merchant_id);
				}
			}
		}
		return true;
	}
	 
	/**
	 * Any price difference fails. A name difference fails only when both names are non-null, and
	 * an item missing from productList also fails.
	 */
	private boolean isPriceUnchanged() {
		List<GoodsOfCartBean> beans = this.device.goodsOfShoppingCart;
		if (beans != null && beans.size() > 0){
			for (GoodsOfCartBean cartBean : beans) {
				boolean available = false;
				for (GoodsInfo info : this.device.productList) {
					if (cartBean.id.equals(info.comm_id)) {
						available = true;
						if (info.comm_price != cartBean.price) { // price changed
							return false;
						}
				        if (info.comm_name == null || cartBean.name == null || info.comm_name.equals(cartBean.name)) {
						} else {
							return false;
						}
						break;
					}
				}
				if (!available) {
					return false;
				}
			}
		}
		return true;
	}
	 
	/**
	 * Mirrors isPriceUnchanged but repairs instead of reporting. A differing price is written
	 * through the container, and a name only when both names are non-null and differ. Unmatched
	 * items are removed. It works on a copy like checkStock and always returns true.
	 */
	final boolean syncPriceAndName() {
		List<GoodsOfCartBean> beans = new ArrayList<GoodsOfCartBean>();
		beans.addAll(this.device.goodsOfShoppingCart);
		if (beans != null && beans.size() > 0) {
			for (GoodsOfCartBean cartBean : beans) {
				boolean isSoldOut = false;
				for(GoodsInfo goodsInfo : this.device.productList) {
					if (cartBean.id.equals(goodsInfo.comm_id)) {
						isSoldOut = true;
						if (goodsInfo.comm_price != cartBean.price) {
							this.mainWindowContainer.updateCartPrice(cartBean.id, goodsInfo.comm_price, cartBean.merchant_id);
						}
						if (goodsInfo.comm_name == null || cartBean.name == null) {
					        break;
						}
						if (goodsInfo.comm_name.equals(cartBean.name)) {
					        break;
						}
						this.mainWindowContainer.updateCartName(cartBean.id, goodsInfo.comm_name, cartBean.merchant_id);
				        break;
					}
				}
				if (!isSoldOut) {
					this.mainWindowContainer.removeCartGoodsById(cartBean.id, cartBean.merchant_id);
				}
			}
		}
		return true;
	}
	 
	/**
	 * Totals are adjusted one step at a time rather than recomputed; decreasing an item priced 300
	 * from a total of 750 leaves 450. Only remove and toggle call updateTotalText here. For ±1 the
	 * method instead starts the fly text from the given coordinate and does not update the total
	 * text itself.
	 */
	void changeItemQuantityAnimated(int position, int operation, Coordinate coordinate) {
		String str = "";
		// Positions outside 0..size-1 return with nothing changed.
		if (position >= this.cartGoods.size() || position <= -1) {
			return;
		}
		GoodsOfCartBean cartBean = this.cartGoods.get(position);
		if (operation == OP_DECREASE) {
			cartBean.quantity--;
			this.mainWindowContainer.updateCartQuantity(position, cartBean.quantity);
			this.totalQuantity--;
			this.totalPrice -= cartBean.price;
			str = "-1";
		} else if (operation == OP_INCREASE) {
			cartBean.quantity++;
			this.mainWindowContainer.updateCartQuantity(position, cartBean.quantity);
			this.totalQuantity++;
			this.totalPrice += cartBean.price;
			str = "+1";
		} else if (operation == OP_REMOVE) {
			// Totals are reduced before removeCartGoods because cartBean's quantity and price are
			// read here.
			this.totalQuantity -= cartBean.quantity;
			this.totalPrice -= cartBean.price * cartBean.quantity;
			this.mainWindowContainer.removeCartGoods(position);
		} else if (operation == OP_TOGGLE_OPERATE_BAR) {
			cartBean.showOperateBar = !cartBean.showOperateBar;
		}
		this.refreshList();

		if (str.equals("")) {
			this.updateTotalText();
		} else {
			this.showFlyText(coordinate.x, coordinate.y, str);
		}
	}
	 
	/**
	 * Makes the same item edits without animation, then always refreshes total text, empty state
	 * and list. This order lets removing the last item switch to the no-data layout.
	 */
	final void changeItemQuantity(int position, int operation) {
		if (position >= this.cartGoods.size() || position <= -1) {
			return;
		}
		GoodsOfCartBean cartBean = this.cartGoods.get(position);
		if (operation == OP_DECREASE) {
			cartBean.quantity--;
			this.mainWindowContainer.updateCartQuantity(position, cartBean.quantity);
			this.totalQuantity--;
			this.totalPrice -= cartBean.price;
		} else if (operation == OP_INCREASE) {
			cartBean.quantity++;
			this.mainWindowContainer.updateCartQuantity(position, cartBean.quantity);
			this.totalQuantity++;
			this.totalPrice += cartBean.price;
		} else if (operation == OP_REMOVE) {
			this.totalQuantity -= cartBean.quantity;
			this.totalPrice -= cartBean.price * cartBean.quantity;
			this.mainWindowContainer.removeCartGoods(position);
			// Removing an item with zero stock re-evaluates the sold-out label, so the label hides
			// once no sold-out item is left.
			if(cartBean.comm_pro_num == 0) {
				this.updateSoldOutVisibility();				
			}
		} else if (operation == OP_TOGGLE_OPERATE_BAR) {
			cartBean.showOperateBar = !cartBean.showOperateBar;
		}
		this.updateTotalText();
		this.updateEmptyState();
		this.refreshList();
	}
	 
	/**
	 * Adds a temporary label to rootLayout and moves it over 500 ms toward the count text's screen
	 * position, using that position as the animation end point. FlyAnimationListener receives the
	 * label.
	 */
	private void showFlyText(int sx, int sy, String s) {
		int[] location = new int[2];
		this.countText.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		 
		TextView tv = new TextView(this.mainWindowContainer);
		tv.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT)
		);
		tv.setText(s);
		tv.setTextColor(-14250783);
		tv.setTextSize(16);
		// false means each child keeps its own interpolator: x moves linearly while y accelerates,
		// so the label travels in a curve.
		AnimationSet as = new AnimationSet(false);
		TranslateAnimation ta = new TranslateAnimation(sx, x, 0.0F, 0.0F);
		ta.setInterpolator(new LinearInterpolator());
		ta.setRepeatCount(0);
		TranslateAnimation ta1 = new TranslateAnimation(0.0F, 0.0F, sy, y);
		ta1.setInterpolator(new AccelerateInterpolator());
		ta1.setRepeatCount(0);
		as.addAnimation(ta1);
		as.addAnimation(ta);
		as.setDuration(500);
		this.animating = true;
		as.setAnimationListener(new FlyAnimationListener(this, tv));
		this.rootLayout.addView(tv);
		tv.startAnimation(as);
	}
	 
	/**
	 * Must run before any method that writes to these views. The three buttons get the container
	 * as their OnClickListener. The pay badge starts hidden until showCanPayOrderNumber reveals
	 * it.
	 */
	private void bindViews() {
		this.countText = ((TextView)this.mainWindowContainer.findViewById(R.id.textNum));
		this.moneyText = ((TextView)this.mainWindowContainer.findViewById(R.id.textMoney));
		this.noDataLayout = ((RelativeLayout)this.mainWindowContainer.findViewById(R.id.NoDataRelativeLayout));
		
		this.bottomBarView = this.mainWindowContainer.findViewById(R.id.bottomBar);
		this.listLayoutView = this.mainWindowContainer.findViewById(R.id.listLayout);
		this.rootLayout = (RelativeLayout)this.mainWindowContainer.findViewById(R.id.rootView);
		this.settleButton = ((Button)this.mainWindowContainer.findViewById(R.id.btnSettle));
		this.settleButton.setOnClickListener(this.mainWindowContainer);
		this.myOrdersButton = ((Button)this.mainWindowContainer.findViewById(R.id.btnMyOrders));
		this.myOrdersButton.setOnClickListener(this.mainWindowContainer);
		this.goButton = ((Button)this.mainWindowContainer.findViewById(R.id.btnGo));
		this.goButton.setOnClickListener(this.mainWindowContainer);
		this.goodsListView = ((ListView)this.mainWindowContainer.findViewById(R.id.goodsList));
		this.canPayNumText = ((TextView)this.mainWindowContainer.findViewById(R.id.textViewCanPayOrderNumber));
		this.canPayNumImage = ((ImageView)this.mainWindowContainer.findViewById(R.id.imageViewCanPayOrderNumber));
		this.canPayNumText.setVisibility(View.GONE);
		this.canPayNumImage.setVisibility(View.GONE);
		this.soldOutText = ((TextView)this.mainWindowContainer.findViewById(R.id.textSoldOut));
		this.updateEmptyState();
	}
	
	/**
	 * An empty cart shows the no-data layout and starts command 230, whose result reaches
	 * showCanPayOrderNumber. This request starts again on every call while the cart is empty,
	 * including calls from the dialog handlers and changeItemQuantity.
	 */
	final void updateEmptyState() {
		if(this.isCartEmpty()) {
			this.noDataLayout.setVisibility(View.VISIBLE);
			this.bottomBarView.setVisibility(View.GONE);
			this.listLayoutView.setVisibility(View.GONE);
			CommandTask commandTask = new CommandTask(this.device, this.mainWindowContainer.commandHandler, 230);
			commandTask.start();
		} else {
			this.noDataLayout.setVisibility(View.GONE);
			this.bottomBarView.setVisibility(View.VISIBLE);
			this.listLayoutView.setVisibility(View.VISIBLE);
		}		
	}
	 
	/**
	 * Does nothing until setupAdapter has created cartAdapter after a successful command 219. The
	 * height is re-fitted after the data change because the row count may have changed.
	 */
	final void refreshList() {
		if(this.cartAdapter != null) {
			this.cartAdapter.setList(this.cartGoods);
			this.cartAdapter.notifyDataSetChanged();
			fitListViewHeight(this.goodsListView);
		}
	}
	
	/**
	 * Sets the height to the sum of row heights plus one divider between each pair of rows; three
	 * rows of 120 px with divider 2 give 364. measure(0, 0) is UNSPECIFIED in both directions, and
	 * if it throws, the trace is printed and the row's measured height is still added.
	 */
	public static void fitListViewHeight(ListView listView) {
        if (listView != null) {
        	ListAdapter listAdapter = listView.getAdapter();
	        if (listAdapter != null) {
	            int count = listAdapter.getCount();
	            int totalHeight = 0;
	            for (int i = 0; i < count; i++) {
	                View listItem = listAdapter.getView(i, null, listView);
	        		try {
	        			listItem.measure(0, 0);
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		} 
	                totalHeight += listItem.getMeasuredHeight();
	            }
	            
	            ViewGroup.LayoutParams params = listView.getLayoutParams();
	            int deviderHeight = listView.getDividerHeight();
	            params.height = totalHeight + (count - 1) * deviderHeight;
	            listView.setLayoutParams(params);
	        }
        }
    }
	 
	/**
	 * Creates the adapter once, passing adapterHandler. Later calls reuse it, reset its list and
	 * reattach it to the ListView.
	 */
	private void setupAdapter() {
		if(this.cartAdapter == null) {
			this.cartAdapter = new ShoppingCartsListAdapter(this.mainWindowContainer, this.cartGoods, this.adapterHandler);
		}
		this.cartAdapter.setList(this.cartGoods);
		this.goodsListView.setAdapter(this.cartAdapter);
	}
}
