/*
 * Shows a paged list of merchants for the chosen city and filters, and opens a merchant's coupons
 * when a row is tapped. Network work runs as CommunicationThread requests numbered 125, 127, 128,
 * 173 and 174, and their replies come back through handleCommand. A 173 reply clears the cached
 * list and chains a 174 request, and each 174 reply appends a page to arrayList and rebuilds the
 * adapter. A filter overlay for range, class and category slides in with animBottom and out with
 * animTop; its TypeAdapter is given backImageHandler, which restarts the 173/174 chain on a
 * finished choice. City changes go through CityListActivity with request code 10, and pos and
 * scrollTop carry the list position across adapter rebuilds.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.CityMachBean;
import com.jalvotor.android.data.CouponAllBean;
import com.jalvotor.android.data.MachAdapter;
import com.jalvotor.android.data.OtherMachBean;
import com.jalvotor.android.data.TypeAdapter;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.FileUtil;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;

//获取商户列表
public class MachList extends TabContent 
{
	/**
	 * Selects which list handleChoice loads into the shared choice overlay; CHOICE_CITY and
	 * CHOICE_SOFT are also passed on to TypeAdapter as its type code.
	 */
	private final static int CHOICE_CITY = 0 ;
	private final static int CHOICE_SOFT = 1 ;
	private final static int CHOICE_TYPE = 2 ;
	/**
	 * The what value that backImageHandler treats as a finished filter choice; it is public so
	 * code outside this class can send it.
	 */
	public final static int  MSG_SELECTCOMPLETE = 0;
	private int        nCourrentSelect ; //当前选择的是那个选择框
	private TextView         shopDetailTextView;

	private Button  		 buttonCity ;
	ListView                 machList ;
	/**
	 * Backing list of every MachAdapter built here, so list row positions index straight into it;
	 * 174 replies append to it and 173 replies clear it.
	 */
	ArrayList<OtherMachBean>  arrayList = new ArrayList<OtherMachBean>(); //搜索结果
	
	private MachAdapter		 adapter ;
	private CityMachBean	 bean = null ;
	private CouponAllBean	 couponAllBean ;
	private View 		 	footView;
	private Button 		 	textView;
	int pos = 0; //作为防止在翻页后，点击暂时隐藏详细优惠信息界面再显示时回到listview第一项的保存变量
	/**
	 * Pixel offset of the first visible row's top, paired with pos in setSelectionFromTop so a
	 * rebuilt list lands at the same spot, not just the same row.
	 */
	int scrollTop = 0 ;
	/**
	 * Last footer text, kept so initViewData can put it back without a new query.
	 */
	private String 			txtViewName = "" ;
	private String			serviceTime ;
	private String			notifyMsg ;
	private boolean			bReFlesh = true ;//标示刷新优惠列表
	/**
	 * Read by initViewListenser to decide whether the footer button gets a click listener.
	 */
	private boolean			bHasMore = false ;
	/**
	 * Guard for message 114: the first one after a coupon is chosen navigates, later ones are
	 * ignored.
	 */
	boolean					bStatus ;
	private LinearLayout 	notifyLinear ;
	/**
	 * Static, so the value is shared by every instance; reset to 0 by the constructor and on a
	 * city change.
	 */
	private static int		offest = 0 ;
	private static int 		limit = 10 ;
	
	//进行选择时使用的控件
	RelativeLayout	relativeChoiceItem ;
	private ListView        choiceList ;//ListView布局
	private Button  buttonChoiceBack ;
	
	private TypeAdapter softAdapter ;
	private TypeAdapter cityAdapter ;
	private TypeAdapter typeAdapter ;
	
	private	RelativeLayout	relativeCity ;
	private	RelativeLayout	relativeSoft ;
	private	RelativeLayout	relativeType ;
	TextView				textViewCity ;
	TextView                textViewSoft ;
	TextView				textViewType ;
	
	private TextView		textChoiceTitle ;
	
	private Animation animBottom ;
	private Animation animTop ;
	
	RelativeLayout			relativeContent ;
	
	LinearLayout			transparentWindow ;
	
	/**
	 * Set when a filter choice is made, so the next list reply slides the choice overlay away.
	 */
	boolean					isSelectComplete ;
	Device			mDevice;
	private static final int MACH_LIST_CANONT_BACK = 0;
	private static final int MACH_LIST_CAN_BACK = 1;
	
	public MachList(final Context context, final MainWindowContainer parentContainer)
	{
		super(context, parentContainer, R.layout.mach_list);
		mDevice	 = parentContainer.device ;
		mDevice.currentMachRange = Device.currentRage ;
		
		// The first query starts at once; its 173 reply clears the list and chains the 174 request
		// that loads the first page.
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.querying_user_data_title), mainWindowContainer.getString(R.string.querying_user_data_info));
		Thread th = new CommunicationThread(mDevice, mainWindowContainer.handler, 173) ;
		th.start() ;	

		offest = 0 ;
		// With bReFlesh false, initViewData skips its own 173 query, which would otherwise
		// duplicate the one started above.
		bReFlesh = false ;
	}
	
	@Override
	public void initWindow()
	{
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.top_menu_bar) ;
		
		topBar.setTopBarClickListener(new TopBarClickListener()
		{
			@Override
			public void rightBtn2Click() 
			{
				
			}
			@Override
			public void rightBtn1Click()
			{
			}
			@Override
			public void leftBtnClick()
			{
				// The top bar's left button leaves this screen through the container; both right
				// buttons do nothing.
				mainWindowContainer.backButton() ;
			}
		}) ;
		
		this.shopDetailTextView = (TextView)mainWindowContainer.findViewById(R.id.textView1) ;
		
		this.buttonCity  = (Button)mainWindowContainer.findViewById(R.id.Button01) ;
		this.machList    = (ListView)mainWindowContainer.findViewById(R.id.shopsLv) ;
		
		LayoutInflater inflater = (LayoutInflater)mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footView= inflater.inflate(R.layout.more, null);
		textView= (Button)footView.findViewById(R.id.textView);
		this.textViewCity = (TextView)this.mainWindowContainer.findViewById(R.id.textViewCity) ;
		this.textViewSoft = (TextView)this.mainWindowContainer.findViewById(R.id.textViewSoft) ;
		this.textViewType = (TextView)this.mainWindowContainer.findViewById(R.id.textViewMath) ;
		
		this.textChoiceTitle = (TextView)mainWindowContainer.findViewById(R.id.textView_title) ;
				
		this.relativeCity = (RelativeLayout)mainWindowContainer.findViewById(R.id.relativeLayout01) ;
		this.relativeSoft = (RelativeLayout)mainWindowContainer.findViewById(R.id.relativeLayout02) ;
		this.relativeType = (RelativeLayout)mainWindowContainer.findViewById(R.id.relativeLayout03) ;
		
		this.relativeContent = (RelativeLayout)mainWindowContainer.findViewById(R.id.relativeLayout05) ;
		this.relativeChoiceItem = (RelativeLayout)mainWindowContainer.findViewById(R.id.RelativeLayout06) ;
		
		this.choiceList = (ListView)mainWindowContainer.findViewById(R.id.ListView01) ;
		
		this.buttonChoiceBack = (Button)mainWindowContainer.findViewById(R.id.Button02) ;
		
		// animBottom slides the choice overlay in and animTop slides it out; the listeners set in
		// initViewListenser switch view visibility at their start and end.
		this.animBottom = AnimationUtils.loadAnimation(this.mainWindowContainer, R.anim.top_wind_in) ;
		this.animTop = AnimationUtils.loadAnimation(this.mainWindowContainer, R.anim.top_wind_out);
		
		this.transparentWindow = (LinearLayout)this.mainWindowContainer.findViewById(R.id.transparentWindow) ;
		this.transparentWindow.setEnabled(false) ;
		
		// Listeners are wired before initViewData fills the list and restores the footer text.
		this.initViewListenser() ;
		
		this.initViewData() ;
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Request code 10 matches the startActivityForResult calls in changeCity and
		// handleCityListCommand.
		if(requestCode == 10 && intent != null)
		{
			String name = intent.getStringExtra("name"); 
			String cityID = intent.getStringExtra("cityID");
			
			// If either extra is missing, the city stays as it was and no query is sent.
			if (name ==null || cityID == null) 
			{
				return ;
			}
			
			if (!name.equals(""))
			{
				this.buttonCity.setText(name);
			}
			
			// Only a different city id resets pos and offest, because the old scroll position
			// indexes a list that is about to be replaced; picking the same city keeps them.
			if (!cityID.equals(mDevice.cityId)) 
			{
				this.buttonCity.setText(name);
				mDevice.cityName = name ;
				mDevice.cityId = cityID ;
				pos = 0;
				offest = 0 ;
			}
			
			// Stored per user, since each key is prefixed with userName; written even when the
			// city did not change.
			this.mainWindowContainer.settingsForNormal.edit().putString(mDevice.userName + "user_select_city_name", mDevice.cityName).commit();
			this.mainWindowContainer.settingsForNormal.edit().putString(mDevice.userName + "user_select_city_id", mDevice.cityId).commit();

			mDevice.queryCurrentCityStr = mDevice.cityName ;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.querying_user_data_title), mainWindowContainer.getString(R.string.querying_user_data_info));
			// The list is always re-queried, so picking the same city still reloads from the first
			// page.
			new CommunicationThread(mDevice, mainWindowContainer.handler, 173).start();
		}
	}
	
	@Override
	public void handleCommand(int what, int result)
	{
		switch (what) 
		{
		case 125: // 城市列表
			handleCityListCommand(result) ;
			break;
		// A 127 reply is handled the same way as a 174 reply: the page is appended, and the
		// overlay closes if a filter choice caused the query.
		case 127:
			LogUtil.dLong(" handleCommand  QUERY_COURRENT_MACH_LIST") ;
			handleMachListCommand(result) ;
			if (isSelectComplete) 
			{
				relativeChoiceItem.startAnimation(animTop) ;
				isSelectComplete = false ;
			}
			
			// The near-class filter goes back to "0" after each list reply.
			mDevice.currentNearClass = "0";
			break ;
		case 128: // 商户优惠信息
			this.handleCouponListCommand(result) ;
			break;
		case 173: // 重新查询商户列表
			// The 173 reply's result is not checked here; the list is cleared and a 174 request
			// fetches the first page, which handleMachListCommand then appends.
			if (arrayList != null)
			{
				arrayList.clear();
			}
			Thread th = new CommunicationThread(mDevice, mainWindowContainer.handler, 174) ;
			th.start() ;
			break;
		case 174: // 更多商户
			handleMachListCommand(result) ;
			if (isSelectComplete) 
			{
				relativeChoiceItem.startAnimation(animTop) ;
				isSelectComplete = false ;
			}	
			mDevice.currentNearClass = "0";
			break;
		default:
			break;
		}
	}
	
	@Override
	public void doClick(int id)
	{
		switch (id) 
		{
		// Each filter header shows the overlay, fills it with that filter's options, then slides
		// it in.
		case R.id.relativeLayout01:
			this.relativeChoiceItem.setVisibility(View.VISIBLE) ;
			this.handleChoice(CHOICE_CITY) ;
			
			relativeChoiceItem.startAnimation(animBottom) ;
			break ;
		case R.id.relativeLayout02:
			this.relativeChoiceItem.setVisibility(View.VISIBLE) ;
			this.handleChoice(CHOICE_SOFT) ;
			
			relativeChoiceItem.startAnimation(animBottom) ;
			break ;
		case R.id.relativeLayout03:
			this.relativeChoiceItem.setVisibility(View.VISIBLE) ;
			this.handleChoice(CHOICE_TYPE) ;
			
			relativeChoiceItem.startAnimation(animBottom) ;
			break ;
		case R.id.Button01:// 城市按钮
			changeCity();
			break;
		// The footer button only has a click listener while handleMachListCommand reports more
		// merchants to load.
		case R.id.textView:
			getMoreMach();
			break ;
		case R.id.Button02:
			// Starts the slide-out; animTop's end listener is what actually hides the overlay.
			relativeChoiceItem.startAnimation(animTop) ;
			break ;
		}
	}
	
	@Override
	public void doSubContentBack()
	{
		// Back while a sub-content is open closes the choice overlay with the same slide-out.
		relativeChoiceItem.startAnimation(animTop) ;
	}
	
	private void changeCity()
	{
		// Without a cached city list, a 125 query runs first and its reply opens CityListActivity
		// through handleCityListCommand; otherwise the activity opens right away.
		if (mDevice.cityList == null || mDevice.cityList.size() == 0) 
		{
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.querying_city_title), mainWindowContainer.getString(R.string.querying_city_info));
			Thread th = new CommunicationThread(mDevice, mainWindowContainer.handler, 125);
			th.start();
		}
		else
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("mDevice_index", mainWindowContainer.deviceIndex);
			intent.putExtras(bundle);
			intent.setClass(mainWindowContainer, com.jalvotor.android.openpos.CityListActivity.class);
			mainWindowContainer.startActivityForResult(intent, 10);////requestCode  请求码。用于回掉时判断数据来源
		}
	}
	
	private void getMoreMach()
	{
		// Requests the next page; the 174 reply appends it to arrayList.
		Thread th = new CommunicationThread(mDevice, mainWindowContainer.handler, 174) ;
		th.start() ;
	}
	private void handleChoice(int nType)
	{
		this.nCourrentSelect = nType ;

		switch (nType) 
		{
		case CHOICE_CITY:
			textChoiceTitle.setText("选择距离");
			// A fresh TypeAdapter is built on each open over the current couponPageInfo list, and
			// backImageHandler is passed in so the adapter can report a choice.
			this.cityAdapter = new TypeAdapter(mainWindowContainer, backImageHandler, choiceList, mDevice.couponPageInfo.rangeInfoList, CHOICE_CITY, mDevice) ;
			choiceList.setAdapter(cityAdapter);
			break;
		case CHOICE_SOFT:
			textChoiceTitle.setText("选择分类");
			this.softAdapter = new TypeAdapter(mainWindowContainer, backImageHandler, choiceList, mDevice.couponPageInfo.classItemList, CHOICE_SOFT, mDevice) ;
			choiceList.setAdapter(softAdapter);		
			break;
		case CHOICE_TYPE:
			textChoiceTitle.setText("选择优惠类型");
			this.typeAdapter = new TypeAdapter(mainWindowContainer, backImageHandler, choiceList, mDevice.couponPageInfo.categoryInfoList, 3, mDevice) ;
			choiceList.setAdapter(typeAdapter);
			break;
		}
	}
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
	{	
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			// pos is saved only after scrolling stops.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE )
			{
				pos = machList.getFirstVisiblePosition() ;
			}
				
			// Recomputed on every state change: getTop() of the first child is negative when that
			// row is partly scrolled off, e.g. -40 when its top sits 40 px above the list.
			if (arrayList != null) 
			{
				View v = machList.getChildAt(0);
				 scrollTop= (v == null) ? 0 : v.getTop();
			}

		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) 
		{
		}
	};
	
	private void handleCouponListCommand(int result)
	{
		if (result == 0)
		{
			String str = mDevice.queryCouponListStr ;
			
			// An empty or absent coupon list shows an alert and stops here.
			if (mDevice.coupnList == null || mDevice.coupnList.size() == 0) 
			{
				Util.alertInfo(mainWindowContainer, "暂无优惠券信息");
				return ;
			}
			
			for (int i = 0; i < mDevice.coupnList.size(); i++) 
			{
				// Every coupon is marked with setbCard(true) before either coupon screen opens.
				mDevice.coupnList.get(i).setbCard(true);			
			}
			
			// More than one coupon opens the coupon list screen (state 122); exactly one goes
			// straight to its detail screen (state 120).
			if (mDevice.coupnList.size() > 1) 
			{
				//跳转到优惠列表界面
				mainWindowContainer.changeToWindowState(122,true);
				return ;

			}
			else if (mDevice.coupnList.size() == 1) 
			{
				// Re-arms the 114 guard for this coupon so its image can trigger one navigation.
				bStatus = false ;

				mDevice.couponBean = mDevice.coupnList.get(0) ;
				// The progress dialog is shown only when the background image is not in the file
				// cache.
				boolean cache = FileUtil.getFileCache(mDevice.couponBean.getDetail_bgimg()) ;
				if (!cache) 
				{
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.loading_info_title), mainWindowContainer.getString(R.string.loading_info_info));
				}
				// With no background image URL, the detail screen opens at once without loading
				// anything.
				if (mDevice.couponBean.getDetail_bgimg() == null || mDevice.couponBean.getDetail_bgimg().equals("")) 
				{
					mainWindowContainer.closeProgressDialog();
					mainWindowContainer.changeToWindowState(120,true);
					return ;
				}
				
	            AsyncImageLoader asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
	            
	            // The loader may return a bitmap now and may also call back later; both paths
	            // store it in bCouponBack and post 114, and bStatus lets only the first 114
	            // navigate.
	            Bitmap bitmap = asyncImageLoader.loadDrawable(mDevice.couponBean.getDetail_bgimg(), 0, new AsyncImageLoader.ImageCallback() 
	            {
					@Override
					public void imageLoaded(Bitmap bt, String imageUrl) 
					{
						if (bt != null) 
						{
							Message msg = new Message() ;
							msg.what = 114 ;
							
							mDevice.couponBean.bCouponBack = bt ;
							backImageHandler.sendMessage(msg) ;
						}
					}
				});

	            if (bitmap != null) 
	            {
	            	Message msg = new Message() ;
	            	
	            	mDevice.couponBean.bCouponBack = bitmap ;
					msg.what = 114 ;
					
					backImageHandler.sendMessage(msg) ;
				}
			}
		}
		else
		{
			// On failure, the device's error message and tip are joined into one alert.
			Util.alertInfoWithTip(mainWindowContainer, "", mDevice.error_msg + mDevice.error_tip);
		}
	}
	
	
	private void handleCityListCommand(int result)
	{
		// A good reply means mDevice.cityList is filled, so the city picker can open.
		if(result == 0)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("mDevice_index", mainWindowContainer.deviceIndex);
			intent.putExtras(bundle);
			intent.setClass(mainWindowContainer, com.jalvotor.android.openpos.CityListActivity.class);
			mainWindowContainer.startActivityForResult(intent, 10);////requestCode  请求码。用于回掉时判断数据来源
		}
		else
		{
			Util.alertInfoWithTip(mainWindowContainer, "", mDevice.error_msg + device.error_tip);
		}
	}
	
	private void handleMachListCommand(int result) 
	{
		if (result == 0) 
		{
			// Appends rather than replaces, which is why a 173 reply clears the list before the
			// first page is fetched.
			arrayList.addAll(mDevice.currentSearchData.getMachShopList());
			// The footer has three states; for example, with 25 entries in queryMachIds, 20 loaded
			// rows keep it clickable, and once 25 are loaded it reads that there are no more.
			if (arrayList.size() == 0) 
			{
				txtViewName = "暂时没有优惠商户" ;
				textView.setText(txtViewName);
				textView.setOnClickListener(null);
			}
			else if (arrayList.size() >= device.queryMachIds.length)
			{
				txtViewName = "没有更多优惠商户" ;
				textView.setText(txtViewName);
				bHasMore = false ;
				textView.setOnClickListener(null);
			}
			else
			{
				txtViewName = "点击查看更多优惠商户" ;
				textView.setText(txtViewName);
				bHasMore = true ;
				textView.setOnClickListener(mainWindowContainer);
			}
			
			LogUtil.dLong(" arrayList.size() " + arrayList.size()) ;
			// A new adapter is built on each reply, then the saved position is restored.
			adapter = new MachAdapter(this.contextContainer, machList, arrayList);
			machList.setAdapter(adapter);
			// pos is clamped to the first row when it points past the list, e.g. pos 15 with only
			// 10 rows goes back to 0.
			if (pos > arrayList.size()-1) 
			{
				pos = 0;
			}
			machList.setSelectionFromTop(pos, scrollTop);
			
		}
	}
	
	//这个是获取image之后，重新加载下这张图片
    Handler backImageHandler = new Handler() 
    {
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what) 
				{
				// A filter choice is finished: the header labels are updated, then the list is
				// queried again.
				case MSG_SELECTCOMPLETE:
					isSelectComplete = true ;
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.querying_user_data_title), mainWindowContainer.getString(R.string.querying_user_data_info));

					// Class 0 shows the top-level class name; any other class shows the subclass
					// name.
					if (mDevice.currentMachClass == 0) 
					{
						if (mDevice.currentMachClassName != null && !mDevice.currentMachClassName.equals("")) 
						{
							textViewSoft.setText(mDevice.currentMachClassName) ;
						}
					}
					else
					{
						if (mDevice.currentMachSubClassName != null && !mDevice.currentMachSubClassName.equals("")) 
						{					
							textViewSoft.setText(mDevice.currentMachSubClassName) ;
							// Cleared so the near-class label, which initViewData applies before
							// the class names, is not carried over.
							mDevice.currentNearClassName = "";
						}
						
					}
					if (mDevice.currentMachCategoryName != null && !mDevice.currentMachCategoryName.equals("")) 
					{
						textViewType.setText(mDevice.currentMachCategoryName) ;
					}
					if (mDevice.currentMachRangeName != null && !mDevice.currentMachRangeName.equals("")) 
					{
						textViewCity.setText(mDevice.currentMachRangeName) ;
					}

					// The 127/174 reply that follows closes the overlay, because isSelectComplete
					// is now set.
					Thread th = new CommunicationThread(mDevice, mainWindowContainer.handler, 173) ;
					th.start() ;
					
					break;
					
				case 114: // 优惠详情背景图已就绪
					// Later 114 messages for the same coupon are ignored, so the detail screen
					// opens only once.
					if (bStatus) 
					{
						return ;
					}
					bStatus = true ;
					mainWindowContainer.closeProgressDialog();
					mainWindowContainer.changeToWindowState(120, true);
					break;
				default:
					break;
				}
			}
		}; 
		
		private void initViewData()
		{
			// With no city chosen yet, the device default city is used.
			if(mDevice.cityName == null || mDevice.cityName.equals(""))
			{
				mDevice.cityName = mDevice.defualtCityName;
				mDevice.cityId = mDevice.defualtCityId;
			}

			buttonCity.setText(mDevice.cityName);
			
			// The adapter and arrayList are kept across calls, so the list comes back with its
			// loaded pages instead of empty.
			if (adapter == null) 
			{
				adapter = new MachAdapter(contextContainer, machList, arrayList);
			}

			// The footer goes on before setAdapter: before API 19 ListView rejects addFooterView
			// once an adapter is set.
			machList.addFooterView(footView);
			machList.setAdapter(adapter);
			if (pos > arrayList.size()-1) 
			{
				pos = 0;
			}
			machList.setSelectionFromTop(pos, scrollTop);
			// Only when refresh is requested and nothing is loaded does this start its own 173
			// query; the constructor clears bReFlesh because it has already started one.
			if (bReFlesh)
			{
				if(arrayList == null || arrayList.size() == 0)
				{
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.querying_user_data_title), mainWindowContainer.getString(R.string.querying_user_data_info));
					Thread th = new CommunicationThread(mDevice, mainWindowContainer.handler, 173) ;
					th.start() ;
					offest = 0 ;
				}
			}
			else
			{
				// Without a refresh, the existing rows, scroll position and footer text are
				// restored as they were.
				machList.setAdapter(adapter);
				if (pos > arrayList.size()-1) 
				{
					pos = 0;
				}
				machList.setSelectionFromTop(pos, scrollTop);
				textView.setText(txtViewName);						
			}
			
			// Labels are applied in order, so the class or subclass name overrides the near-class
			// name when both are set.
			if (mDevice.currentNearClassName != null && !mDevice.currentNearClassName.equals("")) 
			{
				textViewSoft.setText(mDevice.currentNearClassName) ;
			}
			
			if (mDevice.currentMachClass == 0) 
			{
				if (mDevice.currentMachClassName != null && !mDevice.currentMachClassName.equals("")) 
				{
					textViewSoft.setText(mDevice.currentMachClassName) ;
				}
			}
			else
			{
				if (mDevice.currentMachSubClassName != null && !mDevice.currentMachSubClassName.equals("")) 
				{					
					textViewSoft.setText(mDevice.currentMachSubClassName) ;
				}
			}
			
			if (mDevice.currentMachCategoryName != null && !mDevice.currentMachCategoryName.equals("")) 
			{
				textViewType.setText(mDevice.currentMachCategoryName) ;
			}
			
			if (mDevice.currentMachRangeName != null && !mDevice.currentMachRangeName.equals("")) 
			{
				textViewCity.setText(mDevice.currentMachRangeName) ;
			}
		}

		private void initViewListenser()
		{
			machList.setOnScrollListener(scrollListener); 
			// Footer clickability follows bHasMore from the last list reply.
			if (bHasMore)
			{	
				textView.setOnClickListener(mainWindowContainer);
			}
			else 
			{
				textView.setOnClickListener(null);
			}
			
			this.buttonCity.setOnClickListener(mainWindowContainer) ;
			
			this.machList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id)
				{
					// The footer row sits at position arrayList.size() (e.g. 10 with 10 rows), so
					// a tap on it is ignored here; it is handled through doClick instead.
					if (position > arrayList.size()-1) 
					{
						return; 
					}
					// The first visible row is saved so coming back from the coupons restores the
					// list position.
					pos = machList.getFirstVisiblePosition() ;
					mDevice.sMachId = arrayList.get(position).getId();
					mDevice.machName = arrayList.get(position).getMach_name() ;
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296646), mainWindowContainer.getString(2131296647));
					// The 128 reply is handled by handleCouponListCommand.
					new CommunicationThread(mDevice, mainWindowContainer.handler, 128).start();
				}
			});
			
			this.relativeCity.setOnClickListener(mainWindowContainer) ;
			this.relativeSoft.setOnClickListener(mainWindowContainer) ;
			this.relativeType.setOnClickListener(mainWindowContainer) ;
			
		    this.buttonChoiceBack.setOnClickListener(mainWindowContainer) ;    
		    this.transparentWindow.setOnClickListener(null) ;
		    
		    animBottom.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) 
				{
					// transparentWindow stays visible for the length of the slide.
					transparentWindow.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) 
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					// Once the overlay is in place, the merchant list is hidden and
					// subContentIndex 1 marks a sub-content as open.
					relativeContent.setVisibility(View.GONE);
					subContentIndex = 1 ;
					transparentWindow.setVisibility(View.GONE) ;
				}
			});
		    
		    
			animTop.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) 
				{
					// The merchant list is shown again before the overlay slides out, so it is
					// visible underneath.
					relativeContent.setVisibility(View.VISIBLE);	
					transparentWindow.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) 
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					// subContentIndex 0 marks the overlay as closed, and the overlay is removed
					// from the layout.
					subContentIndex = 0 ;
					relativeChoiceItem.setVisibility(View.GONE) ;
					transparentWindow.setVisibility(View.GONE) ;
				}
			});

		}
}
