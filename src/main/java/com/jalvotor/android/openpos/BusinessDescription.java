/*
 * Shows one merchant's detail screen: a list header with logo, name, phone, address, notice and
 * star rating, followed by a paged list of customer comments. The constructor takes the merchant
 * data already staged on the shared device object, and initWindow builds the header, fills it,
 * attaches the adapter and, on first entry, turns the comments already on device into page 0.
 * Further pages and favorite toggles write request fields onto device and start a
 * CommunicationThread. Results return through handleCommand with the same command code (218 for
 * comments, 213 for favorites), and the handlers update mArrayList or the top bar.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.data.CommentsBean;
import com.jalvotor.android.data.MerchantDescriptionBean;
import com.jalvotor.android.data.MerchantDetailsBean;
import com.jalvotor.android.data.MerchantDetailsListAdapter;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.PhoneUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.MyListView;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

public class BusinessDescription extends TabContent {

	private View addressLayout;
	private TextView addressTextView;
	private TextView telephoeTextView;
	private TextView announceContent;
	private TextView discountText;
	private ImageView logoIcon;
	private ImageView brandIcon;
	private ImageView featuredIcon;
	private TextView merchantName;
	private TextView totalComments;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private ImageButton btnCall;
	
	/**
	 * curSearchPage is the zero-based index of the last requested comment page; totalCommentPages
	 * is recomputed after each successful result to one or two past it, and paging continues only
	 * while curSearchPage is below totalCommentPages - 1.
	 */
	int totalCommentPages;
	int curSearchPage;
	private MyListView showList;
	private MerchantDetailsListAdapter mMerchantDetailsListAdapter;
	/**
	 * Also used as the threshold for a full page: a result of this size means another page may
	 * follow.
	 */
	private final int SEARCH_PAGE_SIZE = 10;
	private TopBar topBar;
	
	/**
	 * Rows backing the adapter: one summary row of type 2, added only for page 0, then one type 3
	 * row per comment, appended in arrival order.
	 */
	ArrayList<MerchantDetailsBean> mArrayList = new ArrayList<MerchantDetailsBean>();
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Set by onScrollStateChanged; more comments load only while the user is actively
	 * touch-scrolling.
	 */
	int mCurrentScrollState;
	
	/**
	 * Last rounded logo produced by loadImage; toMachMap scales it and passes it to the map
	 * screen, or passes no logo while it is still null.
	 */
	Bitmap logoBitmap;
	
	private MerchantDescriptionBean merchantDescriptionBean;

	private String merchantId;
	private String strMerchantName;

	/**
	 * Count of comments on device when the screen is built; it feeds the header text and the
	 * summary row and is not updated as later pages arrive.
	 */
	private int totalCommentNo;
	/**
	 * Ensures the preloaded comment batch is consumed only once, even if initWindow runs again.
	 */
	private boolean isFirstIn = true;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Must be constructed after device.merchantId, merchantName and merchantDescription are filled
	 * in. The description is taken over and device.merchantDescription is cleared, so a later
	 * screen cannot pick up the same object.
	 */
	public BusinessDescription(Context context, MainWindowContainer container) {
		super(context, container, 2130903075);
		asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		merchantId = device.merchantId;
		strMerchantName = device.merchantName;
		isGettingMoreData = false;

		if (device.merchantDescription != null) {
			merchantDescriptionBean = new MerchantDescriptionBean();
			merchantDescriptionBean = device.merchantDescription;
			device.merchantDescription = null;
		}

		if (device.commentstList != null) {
			totalCommentNo = device.commentstList.size();
		} else {
			totalCommentNo = 0;
		}
	}

	/**
	 * Lights the first totalStars stars and dims the rest; any value outside 1 to 5, such as 0,
	 * changes no star, leaving whatever image the layout or a prior call set.
	 */
	private void commentStars(int totalStars) {
		if (totalStars == 1) {
			setStarView(star1, true);
			setStarView(star2, false);
			setStarView(star3, false);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (totalStars == 2) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, false);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (totalStars == 3) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (totalStars == 4) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, true);
			setStarView(star5, false);
		} else if (totalStars == 5) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, true);
			setStarView(star5, true);
		}
	}
	
	/**
	 * Converts dp to pixels with round-half-up; for example 60 dp at density 1.5 gives 90 + 0.5 =
	 * 90.5, truncated to 90.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}	

	/**
	 * Asks for confirmation before dialing; only a handler message with what equal to 1 places the
	 * call, and ACTION_CALL dials directly, so the app needs the CALL_PHONE permission.
	 */
	private void doCall() {
		final String shop_phone = merchantDescriptionBean.shop_phone;
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer,
				2131361798, 2130903119,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							Intent iCallMerchant = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + shop_phone));
							mainWindowContainer.startActivity(iCallMerchant);
							break;
						}
					}
				}, "提示", "您确定要拨打电话："+shop_phone, "确定", "取消",
				true);

		dialog.show();
	}

	/**
	 * Builds the shop preview URL from the server address and merchant username and copies logo,
	 * name, phone and address onto device for the next window, then switches the container to
	 * window state 217.
	 */
	private void doTwoDismensionalCode() {
		device.merchantTwoDisCode = AppConfig.SERVER_URL + "/o2o/index/shop_pre.do?username=" + 
					merchantDescriptionBean.username;
		
		device.merchantLogo = merchantDescriptionBean.shop_img;
		device.merchantName = strMerchantName;
		device.merchantPhone = merchantDescriptionBean.shop_phone;
		device.merchantAddress = merchantDescriptionBean.shop_address;
		
		mainWindowContainer.changeToWindowState(217, true);
	}
	
	/**
	 * Placeholder logo, rounded like loaded logos, shown until or unless a real image arrives.
	 */
	private Drawable getDefaultLogoDrawable() {
        Bitmap bitmap = BitmapFactory.decodeResource(mainWindowContainer.getResources(), 2130838187);
        return new BitmapDrawable(mainWindowContainer.getResources(), toRoundBitmap(bitmap));
	}

	/**
	 * prevCommand 0 means success. collectAction was set by queryChangeCollectState, so "1" means
	 * the merchant was just added. The local flag is flipped rather than refetched, and the top
	 * bar icon is redrawn from it.
	 */
	private void handleAddOrCancelFavoritesCommand(int prevCommand) {
		if (prevCommand == 0) {
			if (device.collectAction.equals("1")) {
				Toast.makeText(mainWindowContainer, "收藏成功!", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mainWindowContainer, "取消成功!", Toast.LENGTH_SHORT)
						.show();
			}
			merchantDescriptionBean.shop_favorite = !merchantDescriptionBean.shop_favorite;
			setCollectView();
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * Called both for server replies and directly from initWindow with 0 to consume the preloaded
	 * batch.
	 */
	private void handleCommentsListResult(int prevCommand) {
		if (prevCommand == 0) {
			// Paging goes on only while curSearchPage < totalCommentPages - 1. A full page means
			// another page may follow; a shorter one is the last page.
			totalCommentPages = curSearchPage + ((device.commentstList != null
					&& device.commentstList.size() >= SEARCH_PAGE_SIZE) ? 2 : 1);
			if (device.commentstList != null) {
				if (curSearchPage == 0) {
					MerchantDetailsBean bean = new MerchantDetailsBean(2,
							totalCommentNo, device.credit_star);
					mArrayList.add(bean);
				}

				for (com.jalvotor.android.data.CommentInfo info : device.commentstList) {
					CommentsBean bean = new CommentsBean(info.credit_uin, info.credit_credit, info.credit_date, info.credit_content);
					MerchantDetailsBean commentsBean = new MerchantDetailsBean(
							merchantId, strMerchantName,
							3, null, bean);
					mArrayList.add(commentsBean);
				}
				// Emptied after copying so the same batch cannot be appended twice, for instance
				// if this handler is reached again before a new reply replaces the list.
				device.commentstList.clear();
				updateListView();
			}
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
		// Reset even on error, so a later scroll can retry the same page.
		isGettingMoreData = false;
	}

	/**
	 * Clicks on the header's buttons go to mainWindowContainer as listener, and doClick handles
	 * their ids. The header is added before setListAdapter runs, which older Android versions
	 * require of addHeaderView.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mainWindowContainer
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(2130903252,
				null);
		addressLayout = headerView.findViewById(R.id.merchant_address_layout);
		addressLayout.setOnClickListener(mainWindowContainer);
		View tdcBtn = headerView.findViewById(R.id.twod_code);
		tdcBtn.setOnClickListener(mainWindowContainer);
		ImageButton b = (ImageButton) headerView.findViewById(R.id.merchant_address_map_img);
		b.setOnClickListener(mainWindowContainer);
		btnCall = (ImageButton) headerView.findViewById(R.id.btn_call);
		btnCall.setOnClickListener(mainWindowContainer);
		logoIcon = (ImageView) headerView.findViewById(R.id.logo_iv);
		brandIcon = (ImageView) headerView.findViewById(R.id.brand_icon);
		featuredIcon = (ImageView) headerView.findViewById(R.id.featured_shop_icon);
		merchantName = (TextView) headerView.findViewById(R.id.merchant_name_tv);
		discountText = (TextView) headerView.findViewById(R.id.merchant_discount_msg_tv);
		telephoeTextView = (TextView) headerView.findViewById(R.id.merchant_telephone_tv);
		addressTextView = (TextView) headerView.findViewById(R.id.merchant_address_tv);
		announceContent = (TextView) headerView.findViewById(R.id.merchant_announce_tv);
		totalComments = (TextView) headerView.findViewById(R.id.merchant_total_comments_tv);
		star1 = (ImageView) headerView.findViewById(R.id.star1);
		star2 = (ImageView) headerView.findViewById(R.id.star2);
		star3 = (ImageView) headerView.findViewById(R.id.star3);
		star4 = (ImageView) headerView.findViewById(R.id.star4);
		star5 = (ImageView) headerView.findViewById(R.id.star5);

		showList = (MyListView) mainWindowContainer.findViewById(R.id.merchant_details_lv);
		showList.addHeaderView(headerView);
	}

	/**
	 * A null or empty path keeps the default logo. A cached bitmap returned synchronously is
	 * applied at once; otherwise the callback applies the image when it arrives. Both paths store
	 * the rounded result in logoBitmap.
	 */
	private void loadImage(final ImageView imageView, String path) {
		if (path != null && !path.equals("")) {
			Bitmap cacheBitmap = asyncImageLoader.loadDrawable(path, 0,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							if (bitmap != null) {
								logoBitmap = toRoundBitmap(bitmap);
								BitmapDrawable bd = new BitmapDrawable(
										mainWindowContainer.getResources(), logoBitmap);								
								imageView.setBackgroundDrawable(bd);
							}
						}
					});
			if (cacheBitmap != null) {
				logoBitmap = toRoundBitmap(cacheBitmap);
				BitmapDrawable bd = new BitmapDrawable(
						mainWindowContainer.getResources(), logoBitmap);
				imageView.setBackgroundDrawable(bd);
			}
		}		
	}

	boolean isGettingMoreData;
	/**
	 * Advances the page index before the request so queryCommentsList sends the next page; the
	 * bound check repeats the one in onScroll.
	 */
	final void loadMoreData() {
		if (curSearchPage < totalCommentPages - 1) {
			curSearchPage += 1;
			queryCommentsList();
		}
	}
	
	/**
	 * Requests the opposite of the current favorite state ("0" to remove, "1" to add); the reply
	 * arrives as command 213.
	 */
	final void queryChangeCollectState() {
		device.merchantId = merchantId;
		device.merchantState = "1";
		device.collectAction = merchantDescriptionBean.shop_favorite ? "0" : "1";
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285),
				mainWindowContainer.getString(2131296286));
		new CommunicationThread(device, mainWindowContainer.handler, 213)
				.start();
	}

	/**
	 * isGettingMoreData is set before the thread starts so that further scroll events cannot issue
	 * a duplicate request for the same page; the reply arrives as command 218.
	 */
	private void queryCommentsList() {
		isGettingMoreData = true;
		device.merchantId = merchantId;
		device.searchPage = curSearchPage;
		device.searchPageSize = SEARCH_PAGE_SIZE;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285),
				mainWindowContainer.getString(2131296286));
		new CommunicationThread(device, mainWindowContainer.handler, 218).start();
	}

	/**
	 * Scales to a 60 dp square whatever the aspect ratio; for example a 200x200 bitmap at density
	 * 2 targets 120 px, a scale of 0.6 on each axis.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
	    //获得图片的宽，高 
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    //设定图片新的宽高，对应自己的宽高 
	    int newWidth = PhoneUtil.Dp2Px(mainWindowContainer, 60);
	    int newHeight = PhoneUtil.Dp2Px(mainWindowContainer, 60);
	    //计算缩放比例 
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    //取得想要缩放的matrix参数
	    Matrix matrix = new Matrix();
	    matrix.postScale(scaleWidth, scaleHeight);
	    //得到新的图片
	    Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
	                      bitmap.getHeight(), matrix, true); 
	    return newbm;
	}
	
	private void setCollectView() {
		if (merchantDescriptionBean.shop_favorite)
			topBar.setRightButton1BackGround(2130837573);
		else
			topBar.setRightButton1BackGround(2130837575);
	}

	/**
	 * The adapter is created once and reused; later calls only rebind the list and reattach the
	 * listeners.
	 */
	private void setListAdapter() {
		if (mMerchantDetailsListAdapter == null)
			mMerchantDetailsListAdapter = new MerchantDetailsListAdapter(
					mainWindowContainer, showList, mArrayList, mHandler);
		mMerchantDetailsListAdapter.setList(mArrayList);
		showList.setAdapter(mMerchantDetailsListAdapter);
		showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Item clicks trigger no action
			}
		});
		showList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// firstVisibleItem + visibleItemCount == totalItemCount means the last row, header
				// included, is on screen.
				if (curSearchPage < totalCommentPages - 1 && 
						mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
						&& (firstVisibleItem + visibleItemCount == totalItemCount)
						&& !isGettingMoreData) {
					loadMoreData();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCurrentScrollState = scrollState;
			}
		});
	}

	/**
	 * Sets the list's height to the sum of its children's measured heights plus one divider
	 * between each pair; for example 3 rows of 100 px with a 2 px divider give 300 + 4 = 304.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	private void setStarView(ImageView v, boolean isSelected) {
		if (isSelected) {
			v.setImageResource(2130838413);
		} else {
			v.setImageResource(2130838414);
		}
	}

	/**
	 * The default logo is set first so something shows while the real one loads asynchronously.
	 */
	private void setViewData() {
        logoIcon.setBackgroundDrawable(getDefaultLogoDrawable());
		loadImage(logoIcon, merchantDescriptionBean.shop_img);
		
		merchantName.setText(merchantDescriptionBean.shop_name);

		// Only shop_level 2 shows the featured badge.
		if (merchantDescriptionBean.shop_level == 2) {
			featuredIcon.setVisibility(android.view.View.VISIBLE);
		} else {
			featuredIcon.setVisibility(android.view.View.GONE);
		}
		discountText.setText(merchantDescriptionBean.shop_discount_msg);
		telephoeTextView.setText(merchantDescriptionBean.shop_phone);
		
		addressTextView.setText(merchantDescriptionBean.shop_address);
		announceContent.setText(merchantDescriptionBean.shop_notice);

		// The rating is rounded to whole stars: 3.5 becomes 4, 3.4 becomes 3.
		commentStars((int) Math.round(merchantDescriptionBean.shop_star));
		totalComments.setText("( " + totalCommentNo + " ) ");
		
		setCollectView();
	}

	/**
	 * Returns without opening the map when either coordinate is exactly 0.0; otherwise passes
	 * name, address, coordinates, logo path and credit to MerchantLocation, and any exception
	 * while building or starting the intent is only printed.
	 */
	private void toMachMap() {
		Intent intent = new Intent();
		Bundle data = new Bundle();

		if (merchantDescriptionBean.shop_lon == 0.0
				|| merchantDescriptionBean.shop_lat == 0.0)
			return;

		if (merchantDescriptionBean != null) {
			try {
				data.putString("name", strMerchantName);
				data.putString("desc", merchantDescriptionBean.shop_address);
				data.putDouble("x", merchantDescriptionBean.shop_lon);
				data.putDouble("y", merchantDescriptionBean.shop_lat);
				data.putString("logo", merchantDescriptionBean.shop_img);
				data.putInt("credit", merchantDescriptionBean.shop_credit);
				intent.setClass(mainWindowContainer, MerchantLocation.class);
				intent.putExtras(data);
				if (logoBitmap != null) {
					intent.putExtra("logoImg", scaleBitmap(logoBitmap));
				}
				mainWindowContainer.startActivity(intent);
			} catch (Exception ex) {
				if (ex != null) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Masks the bitmap to a circle whose diameter is the shorter side. Wide images are cropped
	 * around the center; for example 300x200 gives roundPx 100, clip 50 and a source rect from 50
	 * to 250 by 0 to 200, into a 200x200 output. Tall images keep the top square (top 0, bottom
	 * width).
	 */
	final Bitmap toRoundBitmap(Bitmap bitmap) {
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    float roundPx;
	    float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;    
	    if (width <= height) {
	        // Integer division happens before the float conversion, so an odd side such as 101
	        // gives radius 50.
	        roundPx = width / 2;
	        top = 0;
	        bottom = width;
	        left = 0;
	        right = width;
	        height = width;
	        dst_left = 0;
	        dst_top = 0;
	        dst_right = width;
	        dst_bottom = width;
	    } else {
	        roundPx = height / 2;
	        float clip = (width - height) / 2;
	        left = clip;
	        right = width - clip;
	        top = 0;
	        bottom = height;
	        width = height;
	        dst_left = 0;
	        dst_top = 0;
	        dst_right = height;
	        dst_bottom = height;
	    }
	    
	    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    final Canvas canvas = new Canvas(output);
	    final Paint paint = new Paint();
	    final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
	    final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
	    final RectF rectF = new RectF(dst);	
	    paint.setAntiAlias(true);

	    // Starts from a fully transparent canvas so the area outside the circle stays clear.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(0xff424242);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);	    
	    
	    // SRC_IN keeps the bitmap's pixels only where the circle was drawn.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, src, dst, paint);
	    return output;
	}

	/**
	 * mArrayList is mutated in place, so notifyDataSetChanged is what makes new rows appear.
	 */
	private void updateListView() {
		mMerchantDetailsListAdapter.setList(mArrayList);
		mMerchantDetailsListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The address row and the map icon both open the map.
	 */
	@Override
	public void doClick(int viewId) {
		switch (viewId) {
		case R.id.twod_code:
			doTwoDismensionalCode();
			break;
		case R.id.btn_call:
			doCall();
			break;
		case R.id.merchant_address_layout:
		case R.id.merchant_address_map_img:
			toMachMap();
			break;
		}
	}
	
	/**
	 * Command codes match those passed to CommunicationThread; error is forwarded as prevCommand,
	 * where 0 means success.
	 */
	@Override
	public void handleCommand(int command, int error) {
		switch (command) {
		case 213:
			handleAddOrCancelFavoritesCommand(error);
			break;
		case 218:
			handleCommentsListResult(error);
			break;		
		}
	}	
	
	/**
	 * Order matters: initView must create the views before setViewData fills them and before
	 * setListAdapter attaches the adapter. Then, on first entry, the comments already on device
	 * are consumed as page 0 while curSearchPage is still 0.
	 */
	@Override
	public void initWindow() {
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			public void leftBtnClick() { 
				mainWindowContainer.backButton(); 
			}
			public void rightBtn1Click() { 
				queryChangeCollectState();
			}
			public void rightBtn2Click() { }
        });	

		initView();
		setViewData();
		setListAdapter();
		if (isFirstIn) {
			isFirstIn = false;
			handleCommentsListResult(0);
		}
	}
}
