/*
 * Shows one merchant's screen: a pager of ad images above a goods list with sort categories, paged
 * customer comments and a bottom bar with the cart's item count and price. Each network request
 * fills fields of the shared device object and starts a CommunicationThread with a command code.
 * The result comes back through handleCommand with the same code and is read from device fields.
 * List rows and the product-detail dialog post messages to mHandler to change quantities, buy,
 * open details, step between goods or switch sort. Those paths update the goods objects, the cart
 * (through mainWindowContainer), the running totals and the list. initWindow must run first,
 * because it builds the views and adapter that these paths use.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.AdvertisingBean;
import com.jalvotor.android.data.CommentsBean;
import com.jalvotor.android.data.Coordinate;
import com.jalvotor.android.data.CommentInfo;
import com.jalvotor.android.data.MerchantDetailsBean;
import com.jalvotor.android.data.MerchantDetailsListSortAdapter;
import com.jalvotor.android.data.MerchantGoodsSortBean;
import com.jalvotor.android.data.MerchantGoodsSortStringBean;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.MyListView;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MerchantDetailsSort extends TabContent
{
  public static final String TAG = "MerchantDetailsSort";
  /**
   * Operation codes arrive as msg.what on mHandler, from the list adapter and the product-detail
   * dialog, both of which receive mHandler.
   */
  public static final int OPERATE_INCREASE = 10;
  public static final int OPERATE_REDUCE = 11;
  public static final int OPERATE_BUY = 12;
  public static final int OPERATE_QUERY_DETAIL = 13;
  private final int SEARCH_PAGE_SIZE = 10;
  public static final int OPERATE_NEXT_GOODS = 14;
  public static final int OPERATE_PREVIOUS_GOODS = 15;
  public static final int OPERATE_CHANGE_SORT = 16;
  public static final int DIALOG_OPERATE_CONFIRM = 20;
  public static final int TYPE_PRODUCT_DETAIL_DIALOG = 100;
  /**
   * Static, so it holds the adapter built by the most recent setAdvertisingListView call across
   * all instances.
   */
  public static PagerAdapter mPagerAdapter;
  private TextView textNum;
  private TextView textMoney;
  private MerchantDetailsListSortAdapter mMerchantDetailsSortListAdapter;
  private MyListView showList;
  private ImageView adImage1;
  private ImageView adImage2;
  private ImageView adImage3;
  private View adPage1;
  private View adPage2;
  private View adPage3;
  private ImageView pageIndexIcon1;
  private ImageView pageIndexIcon2;
  private ImageView pageIndexIcon3;
  private ViewPager viewpager;
  private View pageBar;
  RelativeLayout rootView;
  /**
   * Holds a comment summary row followed by one row per comment; it is rebuilt or appended in
   * handleCommentsListResult.
   */
  ArrayList<MerchantDetailsBean> mArrayList = new ArrayList<MerchantDetailsBean>();
  /**
   * Goods rows shared by reference with the list adapter and the product-detail dialog. Type 2
   * rows are skipped by next/previous navigation, type 1 rows carry a sortTitle, and type 0 rows
   * drive the sort highlight while scrolling.
   */
  ArrayList<MerchantGoodsSortBean> arrayListGoods = new ArrayList<MerchantGoodsSortBean>();
  /**
   * Sort entries shown with the goods; initSortArray fills it, and at most one entry should have
   * isSelected set at a time after changeSortIndex runs.
   */
  ArrayList<MerchantGoodsSortStringBean> arrayListSort = new ArrayList<MerchantGoodsSortStringBean>();
  private ArrayList<AdvertisingBean> advertisingList = new ArrayList<AdvertisingBean>();
  /**
   * Current ad page, written by reFreshView and used to restore the pager position when the header
   * is rebuilt.
   */
  private int tabContant = 0;

  /**
   * Index into arrayListGoods of the goods being acted on; queryProductDetails, the clear-cart
   * dialog and the next/previous steps all read it later, so it must be set before they run.
   */
  int productIndex;
  private int totalQuantity;
  /**
   * Running cart total in the same units as comm_price; setBottomBarView shows it divided by 100.
   */
  private double totalPrice;
  int currentAdIndex = 0;
  private boolean firstIn;
  private boolean isChangeGoods = false;
  int mCurrentScrollState;
  boolean isBusy;
  int curSortIndex = -1;
  String merchantId;
  private String merchantName;
  /**
   * Zero-based page of comments last requested; loadMoreData advances it while it is below
   * totalCommentPages - 1.
   */
  int curSearchPage;
  int totalCommentPages;
  private int totalCommentNo;
  /**
   * True while a comments request is in flight, so the scroll listener does not fire a second
   * request; handleCommentsListResult clears it.
   */
  boolean isGettingMoreData;
  private int adsNumber = 0;
  private boolean isShowAllSorts;
  private AsyncImageLoader asyncImageLoader;
  ProductDetailPageDialog mProductDetailDialog;
  /**
   * Built during field initialisation, so it runs messages on the Looper of the thread that
   * constructs this screen.
   */
  private Handler mHandler = new Handler() {

@Override
public void handleMessage(Message msg) {
Bundle data = msg.getData();
switch (msg.what) {
case OPERATE_INCREASE:
case OPERATE_REDUCE:	
	 // arg1 is the goods row; productIndex is only moved when the row is in range, but the
	 // operation still receives the raw position.
	 int position = msg.arg1;
	 if (position < arrayListGoods.size()) {
	     productIndex = position;
	 }
	 Coordinate coo = (Coordinate) msg.obj;
	 // arg2 tells a dialog-originated tap apart: that path refreshes the dialog page instead of
	 // playing the fly-to-cart animation.
	 if (msg.arg2 == TYPE_PRODUCT_DETAIL_DIALOG) {	
	 	operateDataRequestByDialog(position, msg.what, coo);
	 }else{
		 operateData(position, msg.what, coo);
	 }
    break;
case OPERATE_BUY:
	// Buy messages carry the row under "position" and the tap point as a Coordinate under
	// "location" in the Bundle.
	int index = data.getInt("position");
	productIndex = index;
	// The cart holds one merchant's goods at a time, judged by its first entry; adding goods from
	// another merchant first asks to clear the cart.
	if (checkIfShoppingCartEmpty() || checkIfTheSameMerchant(merchantId)) {
		operateData(index, OPERATE_INCREASE, (Coordinate) data.getParcelable("location"));
	} else {
		showClearShoppingCartConfirmDialog();
	}
	break;
case OPERATE_QUERY_DETAIL:// 点击查看商品详情
	productIndex = msg.arg1;
	queryProductDetails();
	break;
case OPERATE_NEXT_GOODS:
	// Syncs the goods being left with the cart so its quantity and collected flag are current
	// before the dialog shows the next one.
	checkGoodsIfInShoppingCart(merchantId, arrayListGoods.get(productIndex).goods);
	if (productIndex < arrayListGoods.size()) {
		// Scans forward for the first row whose type is not 2; with none found productIndex stays
		// put. Example: types [1,0,2,0] and productIndex 1 skips index 2 and lands on 3.
		for (int i = productIndex + 1; i < arrayListGoods.size(); i++) {
			if (arrayListGoods.get(i).type != 2) {
				productIndex = i;
				isChangeGoods = false;
				break;
			}
			isChangeGoods = true;
		}
	}
	mProductDetailDialog.selectPage(productIndex);
	isChangeGoods = false;
	break;
case OPERATE_PREVIOUS_GOODS:
	checkGoodsIfInShoppingCart(merchantId, arrayListGoods.get(productIndex).goods);
	if (productIndex > 0) {
		// Mirror of the forward scan: walks back to the nearest row whose type is not 2, leaving
		// productIndex unchanged if every earlier row is type 2.
		for (int i = productIndex - 1; i >= 0; i--) {
			if (arrayListGoods.get(i).type != 2) {
				productIndex = i;
				isChangeGoods = false;
				break;
			}
			isChangeGoods = true;
		}
	}
	mProductDetailDialog.selectPage(productIndex);
	isChangeGoods = false;
	break;
case OPERATE_CHANGE_SORT:
	changeSortIndex(data.getInt("position"));
	break;
}
}

};
  private int shop_consume_way;

/**
 * Merchant id and name are captured from device here because later queries write device.merchantId
 * back from this field, keeping requests tied to this merchant even if device changes.
 */
public MerchantDetailsSort(Context context, MainWindowContainer mainWindowContainer)
  {
    super(context, mainWindowContainer, R.layout.merchant_details_sort);
    merchantId = device.merchantId;
    merchantName = device.merchantName;
    curSearchPage = 0;
    totalCommentPages = 1;
    isGettingMoreData = false;
    adsNumber = 0;
    asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
    this.isShowAllSorts = true;
    firstIn = true;
    initAdvertisingList();
  }

  /**
   * Copies the ads once so adsNumber stays fixed for the pager built later; with no list on device
   * the count stays 0.
   */
  private void initAdvertisingList() {
    if (device.advertisingList != null) {
      advertisingList.addAll(device.advertisingList);
      adsNumber = advertisingList.size();
    }
  }

  /**
   * Codes match those passed to CommunicationThread: 215 merchant description, 218 comments page,
   * 219 product list, 220 product detail.
   */
  @Override
  public void handleCommand(int command, int errorCode) {
    switch (command) {
    case 215:
      handleQueryMerchantDescriptionResult(errorCode);
      break;
    case 218:
    	handleCommentsListResult(errorCode);
    	break;
    case 219:
      handleProductListResult(errorCode);
    	break;
    case 220:
    	handleQueryProductDetailResult(errorCode);
    	break;
    }
  }

  /**
   * The top bar's first right button requests the merchant description; the other two buttons do
   * nothing here.
   */
  @Override
  public void initWindow() {
	  this.isBusy = false;
	  TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topbar);
	  topBar.setRightButton1BackGround(R.drawable.store1);
	  topBar.setTitle(merchantName);
	  topBar.setTopBarClickListener(new TopBarClickListener() {
		
		@Override
		public void rightBtn2Click() {
			
		}
		
		@Override
		public void rightBtn1Click() {
			queryMerchantDescription();
		}
		
		@Override
		public void leftBtnClick() {
			
		}
	});
    initView();
    // Called with success directly, treating the product list already on device as fresh; this
    // also resets comment paging and requests the first comments page.
    handleProductListResult(0);
  }

  /**
   * Order matters: the ad header is added to the list before setListAdapter attaches the adapter,
   * and the totals are computed from the cart before the bottom bar shows them.
   */
  private void initView() {
    rootView = ((RelativeLayout)mainWindowContainer.findViewById(R.id.main_body));
    textNum = ((TextView)mainWindowContainer.findViewById(R.id.textNum));
    textMoney = ((TextView)mainWindowContainer.findViewById(R.id.textMoney));
    Button btnshopBill = (Button)mainWindowContainer.findViewById(R.id.goto_cart_button);
    btnshopBill.setOnClickListener(mainWindowContainer);
    showList = ((MyListView)mainWindowContainer.findViewById(R.id.merchantdetailslist));
    setAdvertisingListView();
    setListAdapter();
    calculateShoppingCartGoods();
    setBottomBarView();
  }

  /**
   * Builds one pager page per ad, up to three; with no ads a single page shows device.shop_img.
   * Indicator icons for pages that do not exist are hidden.
   */
  private void setAdvertisingListView() {
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    LayoutInflater l = (LayoutInflater)mainWindowContainer.getSystemService("layout_inflater");
    View headerView = l.inflate(R.layout.shop_photo_head_layout, null);
    pageBar = headerView.findViewById(R.id.umb_pager_index_bar);
    pageIndexIcon1 = ((ImageView)headerView.findViewById(R.id.umb_pager_index_icon1));
    pageIndexIcon2 = ((ImageView)headerView.findViewById(R.id.umb_pager_index_icon2));
    pageIndexIcon3 = ((ImageView)headerView.findViewById(R.id.umb_pager_index_icon3));
    viewpager = ((ViewPager)headerView.findViewById(R.id.vPager));
    viewpager.setOnClickListener(mainWindowContainer);

    LayoutInflater inflater = LayoutInflater.from(mainWindowContainer);
    if (adsNumber >= 3) {
      adPage1 = inflater.inflate(R.layout.shop_photo_layout, null);
      adPage2 = inflater.inflate(R.layout.shop_photo_layout, null);
      adPage3 = inflater.inflate(R.layout.shop_photo_layout, null);
      adImage1 = ((ImageView)adPage1.findViewById(R.id.img));
      adImage2 = ((ImageView)adPage2.findViewById(R.id.img));
      adImage3 = ((ImageView)adPage3.findViewById(R.id.img));
      adImage1.setOnClickListener(mainWindowContainer);
      adImage2.setOnClickListener(mainWindowContainer);
      adImage3.setOnClickListener(mainWindowContainer);
      loadImage(adImage1, advertisingList.get(0).adv_img, 0);
      loadImage(adImage2, advertisingList.get(1).adv_img, 1);
      loadImage(adImage3, advertisingList.get(2).adv_img, 2);
    }
    else if (adsNumber == 2) {
      adPage1 = inflater.inflate(R.layout.shop_photo_layout, null);
      adPage2 = inflater.inflate(R.layout.shop_photo_layout, null);
      adImage1 = ((ImageView)adPage1.findViewById(R.id.img));
      adImage2 = ((ImageView)adPage2.findViewById(R.id.img));
      adImage1.setOnClickListener(mainWindowContainer);
      adImage2.setOnClickListener(mainWindowContainer);
      loadImage(adImage1, advertisingList.get(0).adv_img, 0);
      loadImage(adImage2, advertisingList.get(1).adv_img, 1);
      // Indicator icons for missing pages are hidden.
      pageIndexIcon3.setVisibility(View.GONE);
    }
    else if (adsNumber == 1) {
      adPage1 = inflater.inflate(R.layout.shop_photo_layout, null);
      adImage1 = ((ImageView)adPage1.findViewById(R.id.img));
      adImage1.setOnClickListener(mainWindowContainer);
      loadImage(adImage1, advertisingList.get(0).adv_img, 0);
      pageIndexIcon2.setVisibility(View.GONE);
      pageIndexIcon3.setVisibility(View.GONE);
    }
    else {
      adPage1 = inflater.inflate(R.layout.shop_photo_layout, null);
      adImage1 = ((ImageView)adPage1.findViewById(R.id.img));
      adImage1.setOnClickListener(mainWindowContainer);
      loadImage(adImage1, device.shop_img, 0);
      pageIndexIcon2.setVisibility(View.GONE);
      pageIndexIcon3.setVisibility(View.GONE);
    }
    currentAdIndex = 0;
    // Tracks the visible page so a tap on the ad image opens the matching ad.
    viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      public void onPageSelected(int position) {
        currentAdIndex = position;
        reFreshView(position);
      }

      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      public void onPageScrollStateChanged(int arg0)
      {
      }
    });
    // Collects the pages inflated above, in the order that sets their pager positions.
    final ArrayList views = new ArrayList();
    if (adsNumber >= 3) {
      views.add(adPage1);
      views.add(adPage2);
      views.add(adPage3);
    }else if (adsNumber == 2) {
      views.add(adPage1);
      views.add(adPage2);
    }
    else if (adsNumber == 1) {
      views.add(adPage1);
    }
    else {
      views.add(adPage1);
    }
    mPagerAdapter = new PagerAdapter() {
      public int getCount() {
        return views.size();
      }

      public void destroyItem(ViewGroup container, int position, Object object)
      {
        container.removeView((View)views.get(position));
      }

      // A view can have only one parent, so a page still attached elsewhere is detached before
      // being added; the tag "viewRoot" + position lets reFreshView find it.
      public Object instantiateItem(ViewGroup container, int position)
      {
        if (((View)views.get(position)).getParent() == null) {
          container.addView((View)views.get(position));
        } else {
          ((ViewGroup)((View)views.get(position)).getParent()).removeView((View)views.get(position));
          container.addView((View)views.get(position));
        }
        ((View)views.get(position)).setTag("viewRoot" + position);
        return views.get(position);
      }

      public boolean isViewFromObject(View arg0, Object arg1)
      {
        // Pages are their own keys, because instantiateItem returns the view itself.
        return arg0 == arg1;
      }
    };
    viewpager.setAdapter(mPagerAdapter);
    // Restores the last page; on the first build tabContant is 0.
    reFreshView(tabContant);
    viewpager.setCurrentItem(tabContant);
    showList.addHeaderView(headerView);
  }

  /**
   * Marks the current page's indicator with d1 and the others with d2; an index above 2 leaves the
   * icons as they were. It then invalidates the page found by its tag, whose root the cast expects
   * to be a RelativeLayout.
   */
  final void reFreshView(int currentPageIndex) {
    tabContant = currentPageIndex;
    if (adsNumber >= 0) {
      if (currentPageIndex == 0) {
        pageIndexIcon1.setImageResource(R.drawable.d1);
        pageIndexIcon2.setImageResource(R.drawable.d2);
        pageIndexIcon3.setImageResource(R.drawable.d2);
      }
      else if (currentPageIndex == 1) {
        pageIndexIcon1.setImageResource(R.drawable.d2);
        pageIndexIcon2.setImageResource(R.drawable.d1);
        pageIndexIcon3.setImageResource(R.drawable.d2);
      }
      else if (currentPageIndex == 2) {
        pageIndexIcon1.setImageResource(R.drawable.d2);
        pageIndexIcon2.setImageResource(R.drawable.d2);
        pageIndexIcon3.setImageResource(R.drawable.d1);
      }
    }
    final RelativeLayout iv = (RelativeLayout)viewpager.findViewWithTag("viewRoot" + currentPageIndex);
    if (iv != null) iv.invalidate();
  }

  /**
   * initSortArray runs first so the adapter gets the filled sort list; the adapter is created once
   * and later calls only replace its list.
   */
  private void setListAdapter(){
    initSortArray();
    if (mMerchantDetailsSortListAdapter == null) {
      mMerchantDetailsSortListAdapter = new MerchantDetailsListSortAdapter(mainWindowContainer, showList, arrayListGoods, mHandler,
        hasGoodsSort(), arrayListSort);
    }
    mMerchantDetailsSortListAdapter.setList(arrayListGoods);
    showList.setAdapter(mMerchantDetailsSortListAdapter);
    showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the ad header, so goods rows are offset by one: tapping position 3 opens
        // arrayListGoods index 2.
        if (position <= 0) return;
        Log.d("MerchantDetailsSort", "****** Clicked Item " + position);
        productIndex = (position - 1);
        queryProductDetails();
      }
    });
    showList.setOnScrollListener(new AbsListView.OnScrollListener() {
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        mCurrentScrollState = scrollState;
      }

      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
        // keep the sort title in step with the first visible goods item
        if (!MerchantDetailsSort.this.isShowAllSorts && MerchantDetailsSort.this.hasGoodsSort()
            && firstVisibleItem < MerchantDetailsSort.this.arrayListGoods.size()) {
          MerchantGoodsSortBean bean = MerchantDetailsSort.this.arrayListGoods.get(firstVisibleItem);
          if (bean.type == 0) {
            int index = -1;
            for (int i = 0; i < MerchantDetailsSort.this.arrayListSort.size(); i++) {
              MerchantGoodsSortStringBean goodSort = MerchantDetailsSort.this.arrayListSort.get(i);
              if (goodSort.isSelected != (i == bean.sortTypeIndex)) {
                goodSort.isSelected = (i == bean.sortTypeIndex);
                index = i;
                break;
              }
            }
            if (index != -1) {
              MerchantGoodsSortStringBean goodSort = MerchantDetailsSort.this.arrayListSort.get(index);
              for (int j = index + 1; j < MerchantDetailsSort.this.arrayListGoods.size(); j++) {
                MerchantGoodsSortBean goodsBean = MerchantDetailsSort.this.arrayListGoods.get(j);
                if (goodsBean.type == 1) {
                  goodsBean.sortTitle = goodSort.sortName;
                  break;
                }
              }
            }
          }
        }
        // Once the last row becomes visible and no request is pending, the next comments page is
        // requested.
        if (!MerchantDetailsSort.this.isGettingMoreData && visibleItemCount + firstVisibleItem >= totalItemCount)
        {
          MerchantDetailsSort.this.loadMoreData();
        }
      }
    });
  }

  /**
   * With device sorts present, the result is a preselected leading entry with id "-1", the device
   * sorts, then a trailing entry with id "0". For example, two device sorts give four entries.
   * With none, the list stays empty.
   */
  private void initSortArray()
  {
    this.arrayListSort.clear();
    // Reset to 0 to match the leading entry, which is created selected.
    this.curSortIndex = 0;
    if ((device.goodsSortNameList == null) || (device.goodsSortNameList.size() <= 0)) {
      return;
    }

    MerchantGoodsSortStringBean sortAll = new MerchantGoodsSortStringBean("全部", true, "-1");
    this.arrayListSort.add(sortAll);
    for (MerchantGoodsSortStringBean goodsSort : device.goodsSortNameList) {
      new MerchantGoodsSortStringBean();
      this.arrayListSort.add(goodsSort);
    }
    MerchantGoodsSortStringBean sortOther = new MerchantGoodsSortStringBean("其他", false, "0");
    this.arrayListSort.add(sortOther);
  }

  /**
   * An absent or empty cart both count as empty.
   */
  final boolean checkIfShoppingCartEmpty() {
    List<GoodsOfCartBean> shoppingCartGoods = device.goodsOfShoppingCart;
    return (shoppingCartGoods == null) || (shoppingCartGoods.size() <= 0);
  }

  /**
   * The cart's merchant is taken from its first entry only.
   */
  final boolean checkIfTheSameMerchant(String clickMerchantId) {
    List<GoodsOfCartBean> shoppingCartGoods = device.goodsOfShoppingCart;
    return (shoppingCartGoods != null) && (shoppingCartGoods.size() > 0) && (shoppingCartGoods.get(0).merchant_id.equals(clickMerchantId));
  }

  /**
   * Copies quantity and collected state from the cart entry whose id matches comm_id, pushing the
   * list's price, and its name when both names are non-null and differ, into the cart. Goods not
   * in this merchant's cart are reset to quantity 0 and not collected.
   */
  private void checkGoodsIfInShoppingCart(String clickMerchantId, GoodsInfo goods) {
    boolean isInShoppingCart = false;
    List<GoodsOfCartBean> shoppingCartGoods = device.goodsOfShoppingCart;
    if ((shoppingCartGoods != null) && (shoppingCartGoods.size() > 0) && 
      (shoppingCartGoods.get(0).merchant_id.equals(clickMerchantId))) {

      for (GoodsOfCartBean goodsOfCartBean : shoppingCartGoods) {
        if (goodsOfCartBean.id.equals(goods.comm_id)) {
          isInShoppingCart = true;
          goods.quantity = goodsOfCartBean.quantity;
          goods.isCollect = true;
          if (goods.comm_price != goodsOfCartBean.price) {
            this.mainWindowContainer.updateGoodsPrice(goodsOfCartBean.id, goods.comm_price, goodsOfCartBean.merchant_id);
          }
          if ((goods.comm_name == null) || (goodsOfCartBean.name == null) || (goods.comm_name.equals(goodsOfCartBean.name)))
            break;
          this.mainWindowContainer.updateGoodsName(goodsOfCartBean.id, goods.comm_name, goodsOfCartBean.merchant_id);

          break;
        }
      }

    }

    if (!isInShoppingCart) {
      goods.quantity = 0;
      goods.isCollect = false;
    }
  }

  /**
   * Price is shown divided by 100: a totalPrice of 1250 displays as "￥12.5".
   */
  final void setBottomBarView() {
    this.textNum.setText(String.valueOf(this.totalQuantity));
    this.textMoney.setText("￥" + this.totalPrice / 100.0D);
  }

  /**
   * A null or empty url leaves the view untouched. A bitmap already cached becomes the background
   * at once; otherwise the callback sets the loaded bitmap, or the default ad icon when loading
   * yields null.
   */
  private void loadImage(final ImageView iv, final String url, int type)
  {
    if ((url == null) || (url.equals(""))) return;
    Bitmap cachedImage = this.asyncImageLoader.loadDrawable(url, type, new AsyncImageLoader.ImageCallback() {
      public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
        if (imageBitmap != null) {
          iv.setImageBitmap(imageBitmap);
        }
        else {
          iv.setImageResource(R.drawable.defalut_shop_ad_icon);
        }
      }
    });
    if (cachedImage != null)
      iv.setBackgroundDrawable(new BitmapDrawable(this.mainWindowContainer.getResources(), cachedImage));
  }

  /**
   * Ad image taps open the current ad; the other handled id opens the cart window in navigation
   * mode 2, but only when the cart has goods.
   */
  @Override
  public void doClick(int eventId)
  {
    switch (eventId)
    {
    case R.id.img:
      doClickAdImage();
      break;
    case 2131166124:
      if (checkIfShoppingCartEmpty()) {
        Util.alertInfo(this.mainWindowContainer, "请先添加商品");
        return;
      }
      ShoppingCartWindow2.navigationMode = 2;
      this.mainWindowContainer.changeToWindowState(204, true);
    }
  }

  /**
   * Guarded because with no ads the single page shows the shop image and has no ad entry to open.
   */
  private void doClickAdImage() {
    if (this.adsNumber > 0)
    changToADDetail(advertisingList.get(currentAdIndex).adv_detail_url, "广告详情");
  }

  /**
   * The target page reads its url and title from device, so both are set before the window state
   * changes.
   */
  private void changToADDetail(String url, String title) {
    this.mainWindowContainer.device.moreViewUrl = url;
    this.mainWindowContainer.device.moreViewTitle = title;
    this.mainWindowContainer.changeToWindowState(118, true);
  }

  /**
   * On success the merchant description window (state 203) opens; otherwise device.error_msg is
   * shown.
   */
  private void handleQueryMerchantDescriptionResult(int errorCode) {
    if (errorCode == 0) {
      this.mainWindowContainer.changeToWindowState(203, true);
    } else {
      Util.alertInfo(this.mainWindowContainer, device.error_msg);
    }
  }

  /**
   * On success with a product list, clears the goods rows, keeps the shop's consume way for later
   * cart inserts, refreshes the list and restarts comment paging from page 0. On failure it alerts
   * and leaves the screen.
   */
  private void handleProductListResult(int errorCode) {
    if (errorCode == 0) {
      if (device.productList != null) {
    	  arrayListGoods.clear();
    	  this.shop_consume_way = device.shop_consume_way;
        updateListView();
        this.curSearchPage = 0;
        this.totalCommentPages = 1;
        this.firstIn = true;
        this.firstIn = false;
        queryCommentsList();
      }
    } else {
      Util.alertInfo(this.mainWindowContainer, device.error_msg);
      this.mainWindowContainer.backButton();
    }
  }

/**
 * Page 0 rebuilds mArrayList with a type-2 summary row holding the total count and credit_star;
 * every page appends one type-3 row per comment. isGettingMoreData is cleared on success and on
 * error so scrolling can request again.
 */
private void handleCommentsListResult(int errorCode) {
	if (errorCode != 0) {
		Util.alertInfo(this.mainWindowContainer, device.error_msg);
	} else {
		totalCommentPages = device.totalPageCount;
		totalCommentNo = device.totalItemNo;
		if (device.commentstList != null && totalCommentNo > 0) {
			if (curSearchPage == 0) {
				mArrayList.clear();
				MerchantDetailsBean bean = new MerchantDetailsBean(2, totalCommentNo, device.credit_star);
				mArrayList.add(bean);
			}
			for (CommentInfo info : device.commentstList) {
				CommentsBean commentsBean = new CommentsBean(info.credit_uin, info.credit_credit, info.credit_date, info.credit_content);
				MerchantDetailsBean bean = new MerchantDetailsBean(merchantId,merchantName,3, null, commentsBean);
				mArrayList.add(bean);
			}
			// Emptied after copying so the same comments are not appended twice.
			device.commentstList.clear();
			updateListView();
		}
	}
	isGettingMoreData = false;
}
  
  private void sortProductList() {
    new ArrayList();

    for (MerchantGoodsSortStringBean goodsSort : device.goodsSortNameList)
    for (GoodsInfo goods : device.productList);
  }

  /**
   * Example: with totalCommentPages 3, pages 0, 1 and 2 are fetched, and at page 2 nothing more is
   * requested.
   */
  final void loadMoreData() {
    if (this.curSearchPage < this.totalCommentPages - 1) {
      this.curSearchPage++;
      queryCommentsList();
    }
  }

  /**
   * Posts command 217 for this merchant behind a cancelable progress dialog.
   */
  private void queryAdvertisingList() {
    device.merchantId = this.merchantId;
    this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(R.string.msg_wait), this.mainWindowContainer.getString(R.string.msg_communicating));

    new CommunicationThread(this.device, this.mainWindowContainer.handler, 217).start();
  }

  /**
   * The flag is set before the thread starts so the scroll listener cannot queue a duplicate
   * request.
   */
  private void queryCommentsList() {
    this.isGettingMoreData = true;
    device.merchantId = this.merchantId;
    device.searchPage = this.curSearchPage;
    device.searchPageSize = 10;
    this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(R.string.msg_wait), this.mainWindowContainer.getString(R.string.msg_communicating));

    new CommunicationThread(this.device, this.mainWindowContainer.handler, 218).start();
  }
  
  
  /**
   * Requests up to 500 goods in one page, ordered by sales descending, with F_comm_type empty; the
   * overload below passes the given sort ids instead. Both report back as command 219.
   */
  final void queryProductList() {
    device.merchantId = this.merchantId;
    device.searchPage = 0;
    device.searchPageSize = 500;
    device.searchOrderBy = "sales";
    device.searchOrderType = "desc";
    device.F_comm_type = "";
    this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(R.string.msg_wait), this.mainWindowContainer.getString(R.string.msg_communicating));

    new CommunicationThread(this.device, this.mainWindowContainer.handler, 219).start();
  }

  final void queryProductList(String goodsSortIds) {
    device.merchantId = this.merchantId;
    device.searchPage = 0;
    device.searchPageSize = 500;
    device.searchOrderBy = "sales";
    device.searchOrderType = "desc";
    device.F_comm_type = goodsSortIds;
    this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(R.string.msg_wait), this.mainWindowContainer.getString(R.string.msg_communicating));

    new CommunicationThread(this.device, this.mainWindowContainer.handler, 219).start();
  }

  /**
   * productIndex must point at a row with non-null goods, since its comm_id is read without
   * checks.
   */
  final void queryProductDetails() {
    device.productId = this.arrayListGoods.get(this.productIndex).goods.comm_id;
    this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(R.string.msg_wait), this.mainWindowContainer.getString(R.string.msg_communicating));

    new CommunicationThread(this.device, this.mainWindowContainer.handler, 220).start();
  }

  final void queryMerchantDescription() {
    this.device.merchantId = this.merchantId;
    this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(R.string.msg_wait), this.mainWindowContainer.getString(R.string.msg_communicating));

    new CommunicationThread(this.device, this.mainWindowContainer.handler, 215).start();
  }

  /**
   * Any open detail dialog is dismissed first so only one exists; the new one shares
   * arrayListGoods and mHandler and opens at productIndex.
   */
  final void handleQueryProductDetailResult(int errorCode) {
    if (errorCode == 0) {
      if (this.mProductDetailDialog != null) {
        this.mProductDetailDialog.dismiss();
        this.mProductDetailDialog = null;
      }
      this.mProductDetailDialog = new ProductDetailPageDialog(this.mainWindowContainer, this.mHandler, arrayListGoods, productIndex);

      this.mProductDetailDialog.setCanceledOnTouchOutside(true);
      this.mProductDetailDialog.show();
    } else {
      Util.alertInfo(this.mainWindowContainer, device.error_msg);
    }
  }

  /**
   * The message names the merchant of the cart's first entry. Only message 1 acts: it clears the
   * cart, inserts the clicked goods with quantity 1, and resets the totals to that one item.
   */
  final void showClearShoppingCartConfirmDialog() {
    String content = "购物车里已经有" + device.goodsOfShoppingCart.get(0).merchant_name + "的商品，清空购物车后才能添加当前商品。";
    CommonChooseDialog dialog = new CommonChooseDialog(this.mainWindowContainer, R.style.custom_dialog2, R.layout.org_choose_dialog, new Handler() {
      public void handleMessage(Message msg)
      {
        if (msg.what != 1) return;
        MerchantDetailsSort.this.mainWindowContainer.clearGoodsOfShoppingCart();

        GoodsInfo clickGoods = MerchantDetailsSort.this.arrayListGoods.get(MerchantDetailsSort.this.productIndex).goods;
        clickGoods.quantity = 1;
        clickGoods.isCollect = true;
        MerchantDetailsSort.this.mainWindowContainer.insertGoodsToShoppingCart(MerchantDetailsSort.this.merchantId, MerchantDetailsSort.this.merchantName, clickGoods.comm_id, clickGoods.comm_name, clickGoods.quantity, clickGoods.comm_price, MerchantDetailsSort.this.shop_consume_way, MerchantDetailsSort.this.device.userName);
        MerchantDetailsSort.this.totalQuantity = clickGoods.quantity;
        MerchantDetailsSort.this.totalPrice = clickGoods.comm_price * clickGoods.quantity;
        MerchantDetailsSort.this.updateListView();
        MerchantDetailsSort.this.setBottomBarView();
      }
    }, "提示", content, "清空", "取消");

    dialog.show();
  }

  private boolean hasGoodsSort() {
    return (this.device.goodsSortNameList != null) && (this.device.goodsSortNameList.size() > 0);
  }

  /**
   * Recomputes totals from the cart. Example: entries (quantity 2, price 300) and (quantity 1,
   * price 500) give quantity 3 and price 1100.
   */
  final void calculateShoppingCartGoods() {
    List<GoodsOfCartBean> cartGoods = this.device.goodsOfShoppingCart;
    this.totalQuantity = 0;
    this.totalPrice = 0.0D;
    if ((cartGoods != null) && (cartGoods.size() > 0))
      for (GoodsOfCartBean goods : cartGoods) {
        this.totalQuantity += goods.quantity;
        this.totalPrice += goods.price * goods.quantity;
      }
  }

  final void updateAffterDialogConfrim(int index) {
  }

  /**
   * Dialog version of operateData. Code 11 removes one unit, deleting the cart entry when the
   * quantity reaches 0, and code 10 adds one, inserting on first add. Totals move by one unit
   * price, then the dialog page, list and bottom bar refresh.
   */
  final void operateDataRequestByDialog(int position, int operateCount, Coordinate locationCoordinate)
  {
    GoodsInfo goods = this.arrayListGoods.get(position).goods;
    if ((position < this.arrayListGoods.size()) && (position > -1) && (goods != null)) {
      if (operateCount == 11) {
        goods.quantity -= 1;
        if (goods.quantity == 0) {
          if (goods.isCollect) {
            goods.isCollect = false;
            this.mainWindowContainer.deleteGoodsByGoodsId(goods.comm_id, this.merchantId);
          }
        }
        else this.mainWindowContainer.updateGoodsQuantity(goods.comm_id, goods.quantity, this.merchantId);

        this.totalQuantity -= 1;
        this.totalPrice -= goods.comm_price;
      } else if (operateCount == 10) {
        goods.quantity += 1;
        if (!goods.isCollect) {
          goods.isCollect = true;
          this.mainWindowContainer.insertGoodsToShoppingCart(this.merchantId, this.merchantName, goods.comm_id, goods.comm_name, goods.quantity, goods.comm_price, this.shop_consume_way, this.device.userName);
        }
        else {
          this.mainWindowContainer.updateGoodsQuantity(goods.comm_id, goods.quantity, this.merchantId);
        }
        this.totalQuantity += 1;
        this.totalPrice += goods.comm_price;
      }
      mProductDetailDialog.refreshGoodsPage(position);
      updateListView();
      setBottomBarView();
    }
  }
  /**
   * Code 11 removes one unit, deleting the cart entry at 0, and code 10 adds one, inserting when
   * not yet collected. Totals move by one comm_price. Instead of refreshing the bottom bar
   * directly, it flies "+1" or "-1" from the tap point, and the bar updates when the animation
   * ends; the coordinate must be non-null.
   */
  final void operateData(int position, int operateCount, Coordinate locationCoordinate) {
	    int clickItemIndex = position;
	    MerchantGoodsSortBean bean = this.arrayListGoods.get(position);
	    GoodsInfo goods = this.arrayListGoods.get(position).goods;
	    if ((clickItemIndex < this.arrayListGoods.size()) && (clickItemIndex > -1) && (goods != null)) {
	      String quantity = "";
	      if (operateCount == 11) {
	        goods.quantity -= 1;
	        if (goods.quantity == 0) {
	          if (goods.isCollect) {
	            goods.isCollect = false;
	            this.mainWindowContainer.deleteGoodsByGoodsId(goods.comm_id, this.merchantId);
	          }
	        }
	        else this.mainWindowContainer.updateGoodsQuantity(goods.comm_id, goods.quantity, this.merchantId);

	        this.totalQuantity -= 1;
	        this.totalPrice -= goods.comm_price;
	        quantity = "-1";
	      } else if (operateCount == 10) {
	        goods.quantity += 1;
	        if (!goods.isCollect) {
	          goods.isCollect = true;
	          this.mainWindowContainer.insertGoodsToShoppingCart(this.merchantId, this.merchantName, goods.comm_id, goods.comm_name, goods.quantity, goods.comm_price, this.shop_consume_way, this.device.userName);
	        }
	        else {
	          this.mainWindowContainer.updateGoodsQuantity(goods.comm_id, goods.quantity, this.merchantId);
	        }
	        this.totalQuantity += 1;
	        this.totalPrice += goods.comm_price;
	        quantity = "+1";
	      }

	      updateListView();
	      startAnimation(locationCoordinate.x, locationCoordinate.y, quantity);
	    }
	  }

  /**
   * Re-hands the same list to the adapter and notifies it, so edits made in place to goods objects
   * show up.
   */
  final void updateListView() {
    this.mMerchantDetailsSortListAdapter.setList(this.arrayListGoods);
    this.mMerchantDetailsSortListAdapter.notifyDataSetChanged();
  }

  /**
   * Ignores a repeat of the current index. Otherwise it moves the selection flag to sortIndex,
   * which must be a valid arrayListSort index. If the first goods row is type 1, its title becomes
   * the new sort's name.
   */
  final void changeSortIndex(int sortIndex) {
    if (this.curSortIndex != sortIndex) {
      this.curSortIndex = sortIndex;
      for (Iterator<MerchantGoodsSortStringBean> iterator = this.arrayListSort.iterator(); iterator.hasNext(); ) { MerchantGoodsSortStringBean goodsSort = iterator.next();
        goodsSort.isSelected = false;
      }

      this.arrayListSort.get(sortIndex).isSelected = true;
      if (this.arrayListGoods.get(0).type == 1) {
        this.arrayListGoods.get(0).sortTitle = this.arrayListSort.get(sortIndex).sortName;
      }
    }
  }

  /**
   * Floats a text view from (x, y) to the cart count's screen position over 500 ms: X moves
   * linearly and Y accelerates, since the set does not share one interpolator. isBusy stays true
   * until the end, when the view is removed and the bottom bar is refreshed.
   */
  private void startAnimation(int x, int y, String quantity) {
    int[] loc = new int[2];
    this.textNum.getLocationOnScreen(loc);
    int endX = loc[0];
    int endY = loc[1];
    final TextView child = new TextView(this.mainWindowContainer);
    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
    child.setLayoutParams(layoutParams);
    child.setText(quantity);
    child.setTextColor(-14250783);
    child.setTextSize(16.0F);
    AnimationSet set = new AnimationSet(false);
    TranslateAnimation translateAnimationX = new TranslateAnimation(x, endX, 0.0F, 0.0F);
    translateAnimationX.setInterpolator(new LinearInterpolator());
    translateAnimationX.setRepeatCount(0);
    TranslateAnimation translateAnimationY = new TranslateAnimation(0.0F, 0.0F, y, endY);
    translateAnimationY.setInterpolator(new AccelerateInterpolator());
    translateAnimationY.setRepeatCount(0);

    set.addAnimation(translateAnimationY);
    set.addAnimation(translateAnimationX);
    set.setDuration(500L);
    this.isBusy = true;
    set.setAnimationListener(new Animation.AnimationListener()
    {
      public void onAnimationStart(Animation animation)
      {
      }

      public void onAnimationRepeat(Animation animation)
      {
      }

      public void onAnimationEnd(Animation animation)
      {
        MerchantDetailsSort.this.isBusy = false;
        MerchantDetailsSort.this.rootView.removeView(child);
        MerchantDetailsSort.this.setBottomBarView();
      }
    });
    this.rootView.addView(child);
    child.startAnimation(set);
  }
}
