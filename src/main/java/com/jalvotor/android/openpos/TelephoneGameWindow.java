/*
 * Drives a game top-up order screen that is paid with a prepaid mobile card. It loads a cached or
 * downloaded game list and parses the chosen game's product XML into par values, charge types, buy
 * counts, account types, areas and servers, each of which the user picks through a chooser
 * activity. handleCommand receives background task results (version query, list and XML download,
 * parsing) and moves the flow on. handleActivityResult feeds chooser picks into the show* methods,
 * which cascade from par value to charge type to count and from area to server. submitStoreInfo
 * validates and saves the account, builds an underscore-joined user id and compares the amount
 * with the card face value before submitOrder fills the device and switches windows.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every picker keeps its current position in an index field such as parValueIndex or
 * chargeTypeIndex. Before use, that index is clamped against the current list. The lists
 * themselves are replaced each time parseProductXml runs, so indexes may outlive the data they
 * were chosen from and are re-clamped when the pickers are redrawn.
 */
public class TelephoneGameWindow extends BaseWindow  {
	//选择充值游戏
	public static int REQ_SELECT_GAME = 10;
	//选择充值面额
	public static int REQ_PAR_VALUE = 20;
	//选择充值类型				（面额下没有，默认用产品的）
	public static int REQ_CHARGE_TYPE = 30;
	//选择充值数量				根据（BUYNUMBER）List
	public static int REQ_COUNT = 40;
	//选择账户类型
	public static int REQ_ACC_TYPE = 50;
	//选择游戏分区
	public static int REQ_GAME_AREA = 60;
	//选择游戏服务器
	public static int REQ_GAME_SERVER = 70;
	//选择充值卡金额
	private static final int REQ_MOBILE_AMOUNT = 1111;
	//选择运营商
	private static final int REQ_MOBILE_COMPANY = 1112;
	
	
	//默认产品分组及名称
	public static String DEFAULT_GROUP = "D";
	/**
	 * buildGameSpinner compares group names upper-cased with DEFAULT_GROUP but compares product
	 * names exactly with this value, so a difference in case here means no default item is found.
	 */
	public static String DEFAULT_ITEM_NAME = "DNF点券";
    // 充值账号(如果有分区分服等，则组合在里面，以_分割)
    private StringBuilder userIdBuilder;
    //游戏充值历史记录
    public HistoryList storeInfo;
    //游戏充值账号
    public String gameAccount;
    //游戏内用户名
    public String roleName;

	
	
	
	
    // 游戏产品选择
    Spinner gameSpinner;
    //选择历史充值账号按钮
    Button selectGameButton;
    //产品列表
    public Vector<GameProduct> gameProducts;
    
    //产品分组
    private String[] groupNames;
    /**
     * groupItems[i] holds the product names of groupNames[i] in record order; both arrays are
     * rebuilt on every buildGameSpinner or buildGameSpinnerAlt call.
     */
    private String[][] groupItems;
    
    //更多按钮、
    private LinearLayout moreLayout;
    
    //游戏选择按钮
    private Button wheelSelectGameButton;
    /**
     * Submits the form through submitStoreInfo; it stays unclickable until a game list has been
     * built and the restore methods enable it.
     */
    private Button storeInfoButton;
    /**
     * Its text is read again and trimmed in hideWindow and submitStoreInfo, so leading or trailing
     * spaces never reach history or the order.
     */
    EditText accountEdit;
    /**
     * Read for validation and for the user id only when roleNameRequired or txzMode is set by the
     * last parse.
     */
    EditText roleNameEdit;
    //将用户信息按钮和账号输入框盖住的图片
    ImageView userInfoImage;
    
    //游戏内用户名区域
    private RelativeLayout roleNameLayout;
    //LinearLayout 帐号区域
    private LinearLayout accountLayout;
    //游戏内用户帐号
    private TextView  roleNameLabel;
    //游戏帐号
    private TextView accountLabel;
    //充值面额按钮
    private Button selectParValueButton;
    //显示充值面额
	private TextView parValueText;
	//充值类型按钮
	private Button selectChargeTypeButton;
	//显示充值类型
	private TextView chargeTypeText;
	//充值数量按钮
	private Button selectCountButton;
	//显示充值数量
	private TextView countText;
	//账户类型按钮
	private Button selectAccTypeButton;
	//显示账户类型
	private TextView accTypeText;
	//游戏分区按钮
	private Button selectGameAreaButton;
	//显示游戏分区
	private TextView gameAreaText;
	//游戏服务器按钮
	private Button selectGameServerButton;
	//显示游戏服务器
	private TextView gameServerText;
	
	//显示充值游戏的信息
	TextView gameNameText;
	
	//充值面额更多
	private ImageView parValueImage;
	//充值类型更多
	private ImageView chargeTypeImage;
	//充值数量更多
	private ImageView countImage;
	//账户类型更多
	private ImageView accTypeImage;
	//游戏分区更多
	private ImageView gameAreaImage;
	//游戏服务器更多
	private ImageView gameServerImage;
	//充值面额List
	public Vector<ParValue> parValues;
	//默认充值类型List（chargetype）
	public Vector<ChargeType> defaultChargeTypes;
	//账户类型List
	public Vector<AccountType> accountTypes;
	//游戏分区List
	public Vector<GameArea> gameAreas;
	//充值类型List=1、优先读取面额（PARVALUE）下的CHARGE类型或2、 defaultChargeTypes
	public Vector<ChargeType> chargeTypes;
	//折扣率 相当于返利率
	public  int discountRate;
	
	
	
	
	
    
    
    
    
    //选中的游戏信息
    public GameProduct selectedProduct;
    //选中的充值面额信息
    public ParValue selectedParValue;
    //选中的账户类型信息
    public AccountType selectedAccountType;
    //选中的游戏分区信息
    public GameArea selectedGameArea;
    //选中的游戏服务器信息
    public GameServer selectedGameServer;
    //选中的充值类型信息
    public ChargeType selectedChargeType;
    //选择的充值数量信息
    public int count;
    // 充值游戏Index
    public int selectedGameIndex;
    /**
     * Each index is clamped to the last entry when a new list is shorter, so a choice survives a
     * list change only while its position still exists.
     */
    public int parValueIndex;
    public int chargeTypeIndex;
    public int countIndex;
    public int accTypeIndex;
    public int gameAreaIndex;
    public int gameServerIndex;
    /**
     * A single-entry list shown when a game has no account types, areas or servers; with one entry
     * the matching picker is made unclickable and showChooseDialog opens nothing for it.
     */
    public String[] noneOption;
    
    /**
     * Filled from a string resource split on '|'; each entry must be a plain integer, because
     * submitStoreInfo parses the chosen one with Integer.valueOf.
     */
    private String[] mobileAmounts;//充值卡金额
	private String[] mobileCompanies;//运营商
	private int amountIndex;//选择的金额
	/**
	 * submitOrder sends this index one-based, so the first carrier in the list becomes 1 in the
	 * provider text.
	 */
	private int companyIndex;//选择的运营商
	/**
	 * Set in submitStoreInfo from the chosen card amount and read afterwards by checkAmount and
	 * submitOrder.
	 */
	private int faceValue;//选择的充值卡面额
	private TextView companyNameText;
	private TextView amountCountText;
	private TextView rateDetailText;
	
	
	
	
	private DisplayMetrics metrics=null;
	/**
	 * Fallback positions kept when buildGameSpinner finds no group matching DEFAULT_GROUP or no
	 * item matching DEFAULT_ITEM_NAME; a match overwrites them.
	 */
	private int defaultGroupIndex=4;
	private int defaultItemIndex=2;
	public boolean initialized=true;
	/**
	 * showMobileAmount appends the card amount and the yuan sign to this prefix, so the shown
	 * received amount always equals the chosen card amount.
	 */
	private String actualAmountPrefix="实际到账金额为";
	/**
	 * Given to the confirmation dialog in checkAmount, which reports the user's continue or back
	 * choice through it.
	 */
	Handler handler = new WindowMessageHandler(this);
	TelephoneGameWindow self = this;
	/**
	 * Only the first initWindow runs the version check; later shows rebuild from the cached list
	 * through loadCachedProducts.
	 */
	public boolean firstShow = true;
	/**
	 * Both flags are set by parseProductXml from the order element's text. At most one is true,
	 * because the TXZusername test only runs when ROLusername is absent.
	 */
	private boolean roleNameRequired = false;
	private boolean txzMode = false;
	
	/**
	 * Registers this window as device.telephoneGameInfo, so every read of device.telephoneGameInfo
	 * lists in this class reaches this object's own fields while that registration stands.
	 */
	public TelephoneGameWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.input_telephone_game);
		device.telephoneGameInfo = this;
		selectedProduct = null;
		selectedParValue = null;
		selectedAccountType = null;
		selectedGameArea = null;
		selectedGameServer = null;
		selectedChargeType = null;
		count = 0;
		// No game is selected yet; the restore methods pass this value straight to
		// gameSpinner.setSelection, and submitStoreInfo uses it as an index into gameProducts.
		selectedGameIndex = -1;
		parValueIndex = 0;
		chargeTypeIndex = 0;
		countIndex = 0;
		accTypeIndex = 0;
		gameAreaIndex = 0;
		gameServerIndex = 0;
		noneOption = new String[1];
		// The shared none option text comes from a string resource, so it follows the device
		// language.
		noneOption[0] = mainWindowContainer.getString(R.string.not_need_input);
		metrics=new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		amountIndex = 0;
    	companyIndex = 0;
    	// String.split takes a regular expression, so the bar is escaped; a bare '|' would match
    	// the empty string and split between every character.
    	mobileAmounts=mainWindowContainer.getString(R.string.mobile_card_string).split("\\|");
		mobileCompanies=mainWindowContainer.getString(R.string.mobile_company_string).split("\\|");
	}
	
	/**
	 * Binds every view, loads the user's history, locks all controls, then either checks the
	 * product version on the first show or redraws from the cached list. Picker buttons become
	 * clickable again only through the show* methods, once product data has been parsed.
	 */
	@Override
	public void initWindow() {
		//非特权宝商户
		device.isTQBStore = false;
		device.setStoreApplicationID("3");
		device.bNeedCreateUserNetPreordainOrder = true;
		doCollectUserClickReoprt(109);	
		
		// History is kept per user name, under the same preference key submitStoreInfo writes back
		// after each successful validation.
		storeInfo = new HistoryList();		
		//	加载用户输过的充值信息
		storeInfo.load(mainWindowContainer.userPrefs.getString("select_game_store_info"+device.userName, ""));
		
		//游戏内用户名区域
		roleNameLayout=(RelativeLayout)mainWindowContainer.findViewById(R.id.layoutGameRoleName);
		//LinearLayout 帐号区域
		accountLayout=(LinearLayout)mainWindowContainer.findViewById(R.id.layoutGameAccount);
		
		userInfoImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectGameUserInfo);
		gameSpinner = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGame);
		selectGameButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectGame);
		wheelSelectGameButton = (Button) mainWindowContainer.findViewById(R.id.wheelSelectGame);
		storeInfoButton = (Button) mainWindowContainer.findViewById(R.id.buttonInputGameStoreInfo);
		accountEdit = (EditText) mainWindowContainer.findViewById(R.id.editTextGameAccount);
		roleNameEdit = (EditText) mainWindowContainer.findViewById(R.id.editTextGameRoleName);
		roleNameLabel=(TextView) mainWindowContainer.findViewById(R.id.textViewGameRoleName);
		accountLabel=(TextView)mainWindowContainer.findViewById(R.id.textViewGameAccount);
		
		moreLayout=(LinearLayout)mainWindowContainer.findViewById(R.id.layoutMore);
		
		// The role name row starts hidden; refreshPickerLabels and showAccountInputFields show it
		// again for games that need extra account info.
		roleNameLayout.setVisibility(View.GONE);
		accountLayout.setBackgroundResource(R.drawable.input_background);
        // The clear buttons start hidden and, like the other buttons here, report their clicks to
        // mainWindowContainer.
        clearRoleNameButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearGameRoleName);
        clearRoleNameButton.setOnClickListener(mainWindowContainer);
        clearRoleNameButton.setVisibility(View.GONE);
        clearAccountButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearGameAccount);
        clearAccountButton.setOnClickListener(mainWindowContainer);
        clearAccountButton.setVisibility(View.GONE);
        clearRoleNameImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearGameRoleName);
        clearAccountImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearGameAccount);
		
		selectGameButton.setOnClickListener(mainWindowContainer);
		wheelSelectGameButton.setOnClickListener(mainWindowContainer);		
		storeInfoButton.setOnClickListener(mainWindowContainer);
		
		//TopBar
		TopBar topBar=(TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CardTopBarListener(this));
        
        wheelSelectGameButton.setVisibility(View.VISIBLE);
        //充值面额按钮的填充
        selectParValueButton=(Button)mainWindowContainer.findViewById(R.id.buttonSelectParValue);
        selectParValueButton.setOnClickListener(mainWindowContainer);
        //充值类型按钮的填充
        selectChargeTypeButton=(Button)mainWindowContainer.findViewById(R.id.buttonSelectChargeType);
        selectChargeTypeButton.setOnClickListener(mainWindowContainer);
        //充值数量按钮的填充
        selectCountButton=(Button)mainWindowContainer.findViewById(R.id.buttonSelectCount);
        selectCountButton.setOnClickListener(mainWindowContainer);
        
        //账户类型按钮填充
        selectAccTypeButton=(Button)mainWindowContainer.findViewById(R.id.buttonSelectAccType);
        selectAccTypeButton.setOnClickListener(mainWindowContainer);
        //游戏分区按钮填充
        selectGameAreaButton=(Button)mainWindowContainer.findViewById(R.id.buttonSelectGameArea);
        selectGameAreaButton.setOnClickListener(mainWindowContainer);
        //游戏服务器按钮填充
        selectGameServerButton=(Button)mainWindowContainer.findViewById(R.id.buttonSelectGameServer);
        selectGameServerButton.setOnClickListener(mainWindowContainer);
        
        
        //显示面额按钮
        parValueText=(TextView)mainWindowContainer.findViewById(R.id.textViewShowParValue);
        //显示充值类型按钮
        chargeTypeText=(TextView)mainWindowContainer.findViewById(R.id.textViewShowChargeType);
        //显示充值数量按钮
        countText=(TextView)mainWindowContainer.findViewById(R.id.textViewShowCount);
        //显示账户类型按钮
        accTypeText=(TextView)mainWindowContainer.findViewById(R.id.textViewShowAccType);
        //显示游戏分区按钮
        gameAreaText=(TextView)mainWindowContainer.findViewById(R.id.textViewShowGameArea);
        //显示游戏服务器按钮
        gameServerText=(TextView)mainWindowContainer.findViewById(R.id.textViewShowGameServer);
        
        gameNameText=(TextView)mainWindowContainer.findViewById(R.id.textViewGameName);
        
        parValueImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewShowParValue);
        chargeTypeImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewShowChargeType);
        countImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewShowCount);
        
        
        accTypeImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewShowAccType);
        gameAreaImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewShowGameArea);
        gameServerImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewShowGameServer);
        
        // 运营商与充值卡金额
		mobileCompanyButton = (Button) mainWindowContainer.findViewById(R.id.buttonMobileCompany);
		mobileCompanyButton.setOnClickListener(mainWindowContainer);
		mobileAmountButton = (Button) mainWindowContainer.findViewById(R.id.buttonMobileAmount);
		mobileAmountButton.setOnClickListener(mainWindowContainer);
		companyNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowName2);
		amountCountText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowCount2);
		
		rateDetailText=(TextView)mainWindowContainer.findViewById(R.id.textRateDetail);
        
		accountEdit.addTextChangedListener(new CardNumberWatcher(this));
		roleNameEdit.addTextChangedListener(new CardConfirmWatcher(this));
		
        // Controls are locked before any product data exists; the restore methods unlock the
        // top-level controls after the game list is built.
        disableButtons();
        if (firstShow) {
        	checkProductVersion();
        	firstShow=false;
        }
        else{
        	loadCachedProducts();
        }
        // The card amount and carrier labels are drawn from the stored indexes, which start at 0,
        // so the first resource entries show until the user picks others.
        showMobileAmount(amountIndex);
		showMobileCompany(companyIndex);
        
	}
	//加载缓存的产品列表
	public void loadCachedProducts(){
		// With an empty cached list nothing is drawn and the controls stay locked. The picker
		// labels then reflect whatever par values the previous parse left in this object.
		device.queryFangTeGameResult = mainWindowContainer.gamePrefs.getString("game_product_list", "");
        if (device.queryFangTeGameResult.length() > 0) {
        	buildGameSpinner();
        	restoreSavedSelection();
			refreshPickerLabels();
			showAccountInputFields(0);
        }
			
	}
	@Override
	public void hideWindow() {
		// Keeps the typed texts so the restore methods can put them back when the window is shown
		// again.
		gameAccount = accountEdit.getText().toString().trim();
		roleName = roleNameEdit.getText().toString().trim();
	}
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		// A negative INDEX means nothing was picked and leaves all state as it was. The mobile
		// card request codes are final constants and can be switch cases; the REQ_ constants of
		// the game pickers are not final, so Java does not accept them as case labels, and they
		// are matched with if statements in default.
		String[] chooseArray = data.getStringArrayExtra("dataArray");
			int index = data.getIntExtra("INDEX", 0);
			if (index<0)
			{
				return;
			}
			switch(requestCode)
		    {
				case REQ_MOBILE_AMOUNT:
					int amountIndexTemp = data.getIntExtra("INDEX", 0);
					if (amountIndexTemp != -1) amountIndex = amountIndexTemp;
					showMobileAmount(amountIndex);
					break;
				case REQ_MOBILE_COMPANY:
					int companyIndexTemp = data.getIntExtra("INDEX", 0);
					if (companyIndexTemp != -1) companyIndex = companyIndexTemp;
					showMobileCompany(companyIndex);
					break;
		        default:
						// The game chooser returns a name, not a position. It is looked up in
						// gameProducts and the spinner moves to the first product with that name;
						// an unknown name changes nothing.
						if(requestCode==REQ_SELECT_GAME){
							String gameName = data.getStringExtra("name");
							for (int i = 0; i < gameProducts.size(); i++) {
								if (gameName.equals(gameProducts.get(i).name)) {
									gameNameText.setText(gameName);
									gameSpinner.setSelection(i);
									break;
								}
							}
						}
						// For the remaining pickers the result carries the option array back with
						// the picked index, and each show* method checks both before storing
						// anything.
						if(requestCode==REQ_ACC_TYPE){
	                        showAccTypes(chooseArray,index);
						}
						if(requestCode==REQ_CHARGE_TYPE){
	                        showChargeTypes(chooseArray,index);
							
						}
						if(requestCode==REQ_COUNT){
	                        showCounts(chooseArray,index);
						}
						if(requestCode==REQ_GAME_AREA){
	                        showGameAreas(chooseArray,index);					
						}
						
						if(requestCode==REQ_GAME_SERVER){
							showGameServers(chooseArray,index);
						}
						if(requestCode==REQ_PAR_VALUE){
							showParValues(chooseArray,index);						
						}
			}
	}
	/**
	 * One face value parsed from a parvalue element. id is used as an integer in amount
	 * arithmetic, and unitPrice is 1000 times salePrice divided by id. chargeTypes may be empty,
	 * in which case the document-wide default charge types apply.
	 */
	class ParValue
	{
		public String name;
		public String id;
		public String productId;
		public String salePrice;
		int unitPrice;
		public Vector<ChargeType> chargeTypes;
	}

	/**
	 * buyNumberList is a comma-separated list of allowed counts, for example "1,2,5", which
	 * refreshCounts and showChooseDialog split into picker options.
	 */
	class ChargeType
	{
		public String name;
		public String id;
		public String buyNumberList;
	}
	//产品对象
	class GameProduct
	{
		//产品名
		public String name;
		//产品id
		public String id;
	}
	//账户类型
	class AccountType
	{
		public String name;
		public String id;
	}
	

	/**
	 * parseProductXml always creates servers, leaving it empty when the area has no gamesrv_s
	 * element.
	 */
	class GameArea
	{
		public String name;
		public String id;
		public Vector<GameServer> servers;
	}

	class GameServer
	{
		public String name;
		public String id;
	}
	@Override
	public void handleCommand(int commandId, int data) {
		// Routes background task results. 20 follows the version query and stamps the check time
		// before onVersionQueried. 16 starts the follow-up task when its data is 0. 17 stores and
		// parses a downloaded product XML. 18 redraws the pickers from the parsed lists. 110
		// rebuilds the game list. Any other id is ignored.
		switch (commandId) {
        case 16:
            onDealResult(data);
            break;
        case 17:
        	handleProductXmlDownload(data);
            break;
        case 18:
            refreshPickerLabels();
            break;
        case 20:
            device.gameProductXmlVersionTime = System.currentTimeMillis();
            onVersionQueried(data);
            break;
        case 110:
        	onProductListUpdated();
            break;
        }
		
	}
	@Override
	public void doClick(int resourceId) {
		// Each branch is keyed by the resource id of the clicked view; ids not listed fall through
		// without effect.
		switch (resourceId) {
            
			//游戏选择
            case R.id.wheelSelectGame:
            	// The game chooser opens only when gamesList has entries. Before a game list is
            	// built, the click does nothing.
            	if(device.gamesList == null || device.gamesList.size() == 0){
            	}else{
            		Intent intent = new Intent();
					Bundle bundle = new Bundle(); 
					bundle.putInt("device_index", mainWindowContainer.deviceIndex);
					intent.putExtras(bundle); 
					intent.setClass(mainWindowContainer,SelectGameActivity.class);
					// The result is handled by the REQ_SELECT_GAME match in handleActivityResult.
					mainWindowContainer.startActivityForResult(intent, REQ_SELECT_GAME);
            	}
            	break;
            case R.id.buttonSelectParValue:
            	// Each picker button goes through showChooseDialog, which opens the chooser only
            	// when the list has at least two options.
            	showChooseDialog(REQ_PAR_VALUE);
            	
            	break;
            case R.id.buttonSelectChargeType:
            	showChooseDialog(REQ_CHARGE_TYPE);
            	
            	break;
            case R.id.buttonSelectCount:
            	showChooseDialog(REQ_COUNT);
            	break;    
            case R.id.buttonSelectAccType:
            	showChooseDialog(REQ_ACC_TYPE);
            	break;
            case R.id.buttonSelectGameArea:
            	showChooseDialog(REQ_GAME_AREA);
            	break;
            case R.id.buttonSelectGameServer:
            	showChooseDialog(REQ_GAME_SERVER);
            	break;
            	
            case R.id.buttonSelectGame:
            	{
            		showUserSelectDialog();
            	}
            	
            	break;
            case R.id.buttonClearGameAccount:
            	{
            		accountEdit.setText("");
                    // Clearing the account brings back the history shortcut and its cover image
                    // when stored entries exist.
                    if (storeInfo.count > 0)
                    {
                    	userInfoImage.setVisibility(View.VISIBLE);
                    	selectGameButton.setVisibility(View.VISIBLE);
                    }
            	}
            	
            	break;
            case R.id.buttonClearGameRoleName:
            	{
            		roleNameEdit.setText("");
            	}
            	
            	break;
            case R.id.buttonInputGameStoreInfo:
                {
                    submitStoreInfo();
                }
                break;
            //选择运营商
            case R.id.buttonMobileCompany:
            	// An empty carrier or amount array leaves the click without effect. Otherwise the
            	// raw resource entries are offered, and the picked index returns with
            	// REQ_MOBILE_COMPANY or REQ_MOBILE_AMOUNT.
            	if (mobileCompanies == null || mobileCompanies.length == 0) {
            		}
            		else {
            			Intent intent = new Intent();
        				Bundle bundle = new Bundle(); 
        		        bundle.putBoolean("flagShowImage", false);
        		        bundle.putStringArray("dataArray", mobileCompanies);
        				bundle.putString("titleName", "选择运营商");
        				intent.putExtras(bundle); 
        				intent.setClass(mainWindowContainer,SelectChooseItemActivity.class);
        				mainWindowContainer.startActivityForResult(intent, REQ_MOBILE_COMPANY);
        		   }
              break;
              //选择充值金额
              case R.id.buttonMobileAmount:
            	if (mobileAmounts == null || mobileAmounts.length == 0) {
            		}
            		else {
            			Intent intent = new Intent();
        				Bundle bundle = new Bundle(); 
        		        bundle.putBoolean("flagShowImage", false);
        		        bundle.putStringArray("dataArray", mobileAmounts);
        				bundle.putString("titleName", "选择充值金额");
        				intent.putExtras(bundle); 
        				intent.setClass(mainWindowContainer,SelectChooseItemActivity.class);
        				mainWindowContainer.startActivityForResult(intent, REQ_MOBILE_AMOUNT);
        		}
              break;
        }
		
	}
	/**
	 * Reads device.queryFangTeGameResult as '|'-separated triples id|group|name and groups
	 * consecutive records that share a group. For "1|D|A|2|D|B|3|W|C" there are 9/3 = 3 records,
	 * groupNames becomes [D, W] and groupItems becomes [[A, B], [C]]. Trailing fields that do not
	 * fill a triple are dropped by the integer division.
	 */
	private void buildGameSpinner() {
        String[] gameRecords = device.queryFangTeGameResult.split("\\|");
        int length = gameRecords.length / 3;
        gameProducts = new Vector<GameProduct>();
        
        Vector groupVec = new Vector();
        Vector groupTotalVec = new Vector();
        Vector itemVec = new Vector();
        
        String oldGroup="";
        for (int i = 0; i < length; i++) {
            GameProduct product = new GameProduct();
            product.id = gameRecords[i * 3];
            product.name = gameRecords[i * 3 + 2];
            
            // A group starts only when the group field differs from the previous record's. Records
            // of one group separated by another group therefore form two groups with the same
            // name.
            if(!oldGroup.equals(gameRecords[i * 3 + 1])){
            	if(itemVec.size()!=0){
            		groupTotalVec.add(itemVec);
            	}
            	itemVec=new Vector();
            	groupVec.add(gameRecords[i * 3 + 1]);
            }
            itemVec.add(product.name);
            oldGroup=gameRecords[i * 3 + 1];
           
            gameProducts.add(product);
            
        }
        //最后一个群组
        if(itemVec.size()!=0){
    		// The loop closes a group only when the next one starts, so the last group is added
    		// here after the loop.
    		groupTotalVec.add(itemVec);
    	}
        groupNames=new String[groupVec.size()];
        groupItems=new String[groupVec.size()][];
        for(int i=0;i<groupVec.size();i++){
        	Vector vecItem=(Vector)groupTotalVec.get(i);
        	String[] arrItem=new String[vecItem.size()];
        	for(int j=0;j<vecItem.size();j++)
        	{
        	  arrItem[j]=(String)vecItem.get(j);
        	}
        	groupNames[i]=(String)groupVec.get(i);
        	groupItems[i]=arrItem;
        	
        	//在组群中找到默认的产品
        	if(groupNames[i].toUpperCase().equals(DEFAULT_GROUP))
        	{
        		// With several matching items the last one sets defaultItemIndex; with no matching
        		// group both fallback values stay.
        		defaultGroupIndex=i;
        		for(int ti=0;ti<groupItems[i].length;ti++)
        		{
        			if(groupItems[i][ti].equals(DEFAULT_ITEM_NAME))
        			{
        				defaultItemIndex=ti;
        			}
        		}
        	}
        }
        
        
        
        //设置显示
        device.gamesList = new ArrayList<Map<String,String>>();
        // gamesList is filled group by group. Groups are consecutive runs, so this keeps the order
        // of gameProducts. Each entry's sort_key is the group name followed by the product name,
        // for example DA.
        Map<String, String> gameMap;
      //页面显示  
        for(int i=0;i<groupNames.length;i++)
        {
        	for(int j=0;j<groupItems[i].length;j++)
        	{
        		gameMap = new HashMap<String, String>();
        		gameMap.put("name", groupItems[i][j]);
        		gameMap.put("sort_key", groupNames[i]+groupItems[i][j]);
        		device.gamesList.add(gameMap);
        	}
        }
        
        new ProductNameHandler(this);
        
        //页面产品显示
        int size = gameProducts.size();
        // The spinner lists names in record order, so spinner position i and gameProducts index i
        // refer to the same product.
        String[] temp = new String[size];
        for (int i = 0; i < size; i++) {
            temp[i] = gameProducts.get(i).name;
        }
        
        ArrayAdapter productAdapter = new ArrayAdapter(mainWindowContainer,
        		R.drawable.common_spinner_center_blue_bg_hover, temp);
        productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.gameSpinner.setAdapter(productAdapter);
        this.gameSpinner.setOnItemSelectedListener(new ProductSpinnerListener(this));
	}
	
	/**
	 * Builds the same products, groups, gamesList and spinner adapter as buildGameSpinner, but
	 * creates ProductNameSyncHandler and attaches ProductSpinnerWithDefaultListener. It runs after
	 * a version check or a list update, while buildGameSpinner serves loadCachedProducts.
	 */
	private void buildGameSpinnerAlt() {
        String[] gameRecords = device.queryFangTeGameResult.split("\\|");
        int length = gameRecords.length / 3;
        
        gameProducts = new Vector<GameProduct>();
        
        Vector groupVec = new Vector();
        Vector groupTotalVec = new Vector();
        Vector itemVec = new Vector();
        
        String oldGroup="";
        for (int i = 0; i < length; i++) {
            GameProduct product = new GameProduct();
            product.id = gameRecords[i * 3];
            product.name = gameRecords[i * 3 + 2];
            
            // Same grouping rule as buildGameSpinner: only a change of the group field starts a
            // new group.
            if(!oldGroup.equals(gameRecords[i * 3 + 1])){
            	if(itemVec.size()!=0){
            		groupTotalVec.add(itemVec);
            	}
            	itemVec=new Vector();
            	groupVec.add(gameRecords[i * 3 + 1]);
            }
            itemVec.add(product.name);
            oldGroup=gameRecords[i * 3 + 1];
           
            gameProducts.add(product);
            
        }
        //最后一个群组
        if(itemVec.size()!=0){
    		groupTotalVec.add(itemVec);
    	}
        groupNames=new String[groupVec.size()];
        groupItems=new String[groupVec.size()][];
        for(int i=0;i<groupVec.size();i++){
        	Vector vecItem=(Vector)groupTotalVec.get(i);
        	String[] arrItem=new String[vecItem.size()];
        	for(int j=0;j<vecItem.size();j++)
        	{
        	  arrItem[j]=(String)vecItem.get(j);
        	}
        	groupNames[i]=(String)groupVec.get(i);
        	groupItems[i]=arrItem;
        	
        	//在组群中找到默认的产品
        	if(groupNames[i].toUpperCase().equals(DEFAULT_GROUP))
        	{
        		defaultGroupIndex=i;
        		for(int ti=0;ti<groupItems[i].length;ti++)
        		{
        			if(groupItems[i][ti].equals(DEFAULT_ITEM_NAME))
        			{
        				defaultItemIndex=ti;
        			}
        		}
        	}
        }
        
        
        
        //设置显示
        device.gamesList = new ArrayList<Map<String,String>>();
        Map<String, String> gameMap;
      //页面显示  
        for(int i=0;i<groupNames.length;i++)
        {
        	for(int j=0;j<groupItems[i].length;j++)
        	{
        		gameMap = new HashMap<String, String>();
        		gameMap.put("name", groupItems[i][j]);
        		gameMap.put("sort_key", groupNames[i]+groupItems[i][j]);
        		device.gamesList.add(gameMap);
        	}
        }
        
        new ProductNameSyncHandler(this);
        
        //页面产品显示
        int size = gameProducts.size();
        String[] temp = new String[size];
        for (int i = 0; i < size; i++) {
            temp[i] = gameProducts.get(i).name;
        }
        
        ArrayAdapter productAdapter = new ArrayAdapter(mainWindowContainer,
        		R.drawable.common_spinner_center_blue_bg_hover, temp);
        productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.gameSpinner.setAdapter(productAdapter);
        this.gameSpinner.setOnItemSelectedListener(new ProductSpinnerWithDefaultListener(this));
     
	}
	/**
	 * Puts back the spinner position and the texts kept by hideWindow. When history exists, the
	 * newest history entry overrides them if its game name matches a product. The top-level
	 * controls are enabled afterwards in every case.
	 */
	private void restoreSavedSelection() {
		int storeInfoCount = 0;

		gameSpinner.setSelection(selectedGameIndex);
		accountEdit.setText(gameAccount);
		roleNameEdit.setText(roleName);
		
		//账号输入区域
		
		storeInfoCount = storeInfo.count;
		if (storeInfoCount > 0) {
			clearAccountButton.setVisibility(View.GONE);
			clearAccountImage.setVisibility(View.GONE);
			userInfoImage.setVisibility(View.VISIBLE);
			selectGameButton.setVisibility(View.VISIBLE);
             
			//找到最新的流程记录
			int gameIndex = storeInfo.names.length - 1;
			// History names and values are parallel arrays with the newest entry last. A name that
			// matches no product leaves the restored texts untouched.
			String gameName = storeInfo.names[gameIndex];
			for (int i = 0; i < gameProducts.size(); i++) {
                if (gameProducts.get(i).name.compareTo(gameName) == 0) {
                    restoreStoredAccount(i, gameIndex);
                    break;
                }
            }
		}
		else
		{
			// Without history the shortcut button and its cover image are hidden.
			userInfoImage.setVisibility(View.GONE);
        	selectGameButton.setVisibility(View.GONE);
		}
		
		enableButtons();
	}

	
	
	/**
	 * Performs the same steps as restoreSavedSelection, for the paths that build the list through
	 * buildGameSpinnerAlt.
	 */
	private void restoreSelectionAfterLoad() {
		int storeInfoCount = 0;

		gameSpinner.setSelection(selectedGameIndex);
		accountEdit.setText(gameAccount);
		roleNameEdit.setText(roleName);
		
		//账号输入区域
		
		storeInfoCount = storeInfo.count;
		if (storeInfoCount > 0) {
			clearAccountButton.setVisibility(View.GONE);
			clearAccountImage.setVisibility(View.GONE);
			userInfoImage.setVisibility(View.VISIBLE);
			selectGameButton.setVisibility(View.VISIBLE);
             
			//找到最新的流程记录
			int gameIndex = storeInfo.names.length - 1;
			String gameName = storeInfo.names[gameIndex];
			for (int i = 0; i < gameProducts.size(); i++) {
                if (gameProducts.get(i).name.compareTo(gameName) == 0) {
                    restoreStoredAccount(i, gameIndex);
                    break;
                }
            }
		}
		else
		{
			userInfoImage.setVisibility(View.GONE);
        	selectGameButton.setVisibility(View.GONE);
		}
		
		enableButtons();
	}

	private void resetSelection() {
        
     }

	
    /**
     * Offers storeInfo.displayLines in a plain list dialog; the picked line is handed to
     * ProductPickDialogListener.
     */
    private void showUserSelectDialog() {
    	doCollectUserClickReoprt(110);	
        new AlertDialog.Builder(mainWindowContainer).
            setTitle(mainWindowContainer.getString(R.string.select_user_title)).
            setItems(storeInfo.displayLines, new ProductPickDialogListener(this)).
            show();
    }
    //充值面额填充
    private void showParValues(String[] chooseArray,int index){
    	// A missing array or an index outside it leaves the current choice and its dependent
    	// lists untouched.
    	if (chooseArray==null || index < 0 || chooseArray.length-1< index)
		{
			return;
		}
		else if (chooseArray.length < 2) {
            // With a single option there is nothing to choose, so the more arrow is hidden and the
            // button stops reacting.
            parValueImage.setVisibility(View.INVISIBLE);
            selectParValueButton.setClickable(false);
        }
		else
		{
			parValueImage.setVisibility(View.VISIBLE);
        	selectParValueButton.setClickable(true);
		}
		parValueIndex= index;
		parValueText.setText(chooseArray[parValueIndex]);
		// A new par value changes which charge types apply, so refreshChargeTypes runs next and
		// refreshes the counts in turn.
		refreshChargeTypes();
    }
    //充值类型显示
    private void showChargeTypes(String[] chooseArray, int index) {
    	// Same guard as showParValues. refreshChargeTypes passes -1 when neither the par value nor
    	// the defaults have charge types, and that returns here without touching the counts.
    	if (chooseArray==null || index < 0 || chooseArray.length-1< index)
		{
			return;
		}
		chargeTypeIndex= index;
		chargeTypeText.setText(chooseArray[chargeTypeIndex]);
    	
    	if (chooseArray.length < 2) {
            chargeTypeImage.setVisibility(View.INVISIBLE);
            selectChargeTypeButton.setClickable(false);
        }
		else
		{
			chargeTypeImage.setVisibility(View.VISIBLE);
        	selectChargeTypeButton.setClickable(true);
		}
    	
		// Counts depend on the chosen charge type, so they are rebuilt last.
		refreshCounts();
    }

    
    private void showCounts(String[] chooseArray, int index) {
    	// Callers pass either an index that handleActivityResult has checked for negatives or one
    	// that refreshCounts or showChooseDialog has clamped.
    	if (chooseArray==null || chooseArray.length-1< index)
		{
			return;
		}
		countIndex = index;
    	countText.setText(chooseArray[countIndex]);
    	// The option text must be an integer after trimming; for example " 5" gives count 5, and
    	// anything else throws NumberFormatException out of this method.
    	count= Integer.parseInt(chooseArray[countIndex].toString().trim());
		
		
		if (chooseArray.length < 2) {
			countImage.setVisibility(View.INVISIBLE);
            selectCountButton.setClickable(false);
        }
		else
		{
			countImage.setVisibility(View.VISIBLE);
			selectCountButton.setClickable(true);
		}
		
		
    }
    //显示账户类型
    private void showAccTypes(String[] chooseArray, int index) {
    	// Only the position is stored; submitStoreInfo looks up the account type object from it
    	// when the order is built.
    	if (chooseArray==null || chooseArray.length-1< index)
		{
			return;
		}
    	accTypeIndex = index;
		accTypeText.setText(chooseArray[accTypeIndex]);
		if (chooseArray.length < 2) {
			accTypeImage.setVisibility(View.INVISIBLE);
            selectAccTypeButton.setClickable(false);
        }
		else
		{
			accTypeImage.setVisibility(View.VISIBLE);
			selectAccTypeButton.setClickable(true);
		}
	}
    //显示游戏分区
    private void showGameAreas(String[] chooseArray, int index)
    {
    	if (chooseArray==null || chooseArray.length-1< index)
		{
			return;
		}
    	gameAreaIndex = index;
		gameAreaText.setText(chooseArray[gameAreaIndex]);
		if (chooseArray.length < 2) {
			gameAreaImage.setVisibility(View.INVISIBLE);
            selectGameAreaButton.setClickable(false);
        }
		else
		{
			gameAreaImage.setVisibility(View.VISIBLE);
			selectGameAreaButton.setClickable(true);
		}
		
        // A new area has its own servers, so the server picker is rebuilt right after.
        refreshServers();
    }
    /**
     * Reads the servers of the area at gameAreaIndex. A server index past the new list moves to
     * the last server; for example, index 4 with three servers becomes 2. An area without servers,
     * or no areas at all, shows the single none option.
     */
    private void refreshServers() {
    	Vector<GameServer> servers = null;
        int serverCount = 0;

        if (device.telephoneGameInfo.gameAreas.size() > 0){
	        	servers = device.telephoneGameInfo.gameAreas.get(gameAreaIndex).servers;
	            serverCount = servers.size();	      
        }
        if (serverCount > 0) {
          String[] temp = new String[serverCount];
          for (int i = 0; i < serverCount; i++) {
              temp[i] = servers.get(i).name;
          }
          if (gameServerIndex >= serverCount) {
              gameServerIndex = serverCount - 1;
          }
          showGameServers(temp, gameServerIndex);
        }
        else{
            showGameServers(noneOption, 0);
        }
    }
    //游戏服务器填充
    private void showGameServers(String[] chooseArray, int index) {
    	// Stores the server position only; submitStoreInfo resolves it against the selected area's
    	// servers.
    	if (chooseArray==null || chooseArray.length-1< index)
		{
			return;
		}
    	gameServerIndex = index;
		gameServerText.setText(chooseArray[gameServerIndex]);
		if (chooseArray.length < 2) {
			gameServerImage.setVisibility(View.INVISIBLE);
            selectGameServerButton.setClickable(false);
        }
		else
		{
			gameServerImage.setVisibility(View.VISIBLE);
			selectGameServerButton.setClickable(true);
		}
        
    }
    
    /**
     * Validates the form, saves the entry to history, records the selection objects and builds the
     * user id, then hands the amount to checkAmount. Any validation failure shows a message,
     * focuses the field and returns before anything is saved.
     */
    private void submitStoreInfo() {        
	    // The soft keyboard is closed only when a focused view with a window token exists.
	    if (this.mainWindowContainer.getCurrentFocus() != null && 
	        this.mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
	       (    (InputMethodManager) this.mainWindowContainer.getSystemService(
	            Context.INPUT_METHOD_SERVICE)).
	            hideSoftInputFromWindow(this.mainWindowContainer.getCurrentFocus().getWindowToken(),
	        InputMethodManager.HIDE_NOT_ALWAYS);
	    }
        gameAccount = accountEdit.getText().toString().trim();
        // 账号信息
        if (gameAccount.length() == 0) {
           // In txzMode an empty account gets its own prompt; otherwise the message comes from a
           // string resource.
           if(txzMode)
           {
        	   CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "请输入战网账号！");
           }else
           {
        	   CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.game_id_is_null));
           }
            
            
            accountEdit.requestFocus();
            return;
        }
        // Games that need extra info also require the second field, whose label depends on the
        // mode.
        if(roleNameRequired || txzMode)
        {
        	roleName = roleNameEdit.getText().toString().trim();
        	if(roleName.length()==0)
        	{
        		if(txzMode)
        		{
        			 CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,  "您的游戏账号不能为空！");
        		}else
        		{
        			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "您的"+device.strGameAddInfo+"不能为空！");
                    
        		}
        		
        		 roleNameEdit.requestFocus();
                 return;
        	}
        }
        
        
        
        doCollectUserClickReoprt(111);	
        // History stores the escaped account, joined by '_' with the escaped role name when that
        // field is used; restoreStoredAccount later splits on that underscore. The text returned
        // by storeInfo.add is what goes into userPrefs.
        if(roleNameRequired || txzMode)
        {
        	 mainWindowContainer.userPrefs.edit()
             .putString("select_game_store_info" + device.userName, 
            		 storeInfo.add(gameProducts.get(selectedGameIndex).name, CommonUtils.escapeSpecialChars(gameAccount) +"_" +CommonUtils.escapeSpecialChars(roleName))).commit();
        }else
        {
        	 mainWindowContainer.userPrefs.edit()
             .putString("select_game_store_info" + device.userName, 
            		 storeInfo.add(gameProducts.get(selectedGameIndex).name, CommonUtils.escapeSpecialChars(gameAccount))).commit();
        }
       
        // selectedGameIndex must point into gameProducts here. The order data below is built only
        // when parValues and chargeTypes both exist; otherwise the method ends after saving
        // history.
        selectedProduct = gameProducts.get(selectedGameIndex);
        if (this.parValues != null) 
		{
        	selectedParValue=this.parValues.get(parValueIndex);
        	if (this.chargeTypes != null) 
    		{
        		selectedChargeType=this.chargeTypes.get(chargeTypeIndex);
    			// The user id is an underscore-joined list of escaped fields: product id, sale
    			// price, product name, count, charge type name, charge type id, par value id and
    			// account. For example, P1, 9.5, X, 2, N, C1, 10 and abc give
    			// P1_9.5_X_2_N_C1_10_abc.
    			userIdBuilder = new StringBuilder();
    			// 产品id
    			userIdBuilder.append(CommonUtils.escapeSpecialChars(selectedParValue.productId));
    			// 面值
    			userIdBuilder.append("_");
    			userIdBuilder.append(CommonUtils.escapeSpecialChars(selectedParValue.salePrice));
    	
    			//产品详细信息
    			userIdBuilder.append("_");
    			userIdBuilder.append(CommonUtils.escapeSpecialChars(selectedProduct.name));
    			
    			// 数量
    			userIdBuilder.append("_");
    			userIdBuilder.append(count);
    			
    			// 充值类型
    			userIdBuilder.append("_");
    			//充值类型显示文字
    			userIdBuilder.append(CommonUtils.escapeSpecialChars(selectedChargeType.name));
    			// 充值类型ID
    			userIdBuilder.append("_");
    			userIdBuilder.append(CommonUtils.escapeSpecialChars(selectedChargeType.id));
    			
    			// 面值ID
    			userIdBuilder.append("_");
    			userIdBuilder.append(CommonUtils.escapeSpecialChars(selectedParValue.id));
    			
    			
    			//追带充值账号
    			userIdBuilder.append("_");
    			// Games with neither account types nor areas stop after the account. Otherwise an
    			// account type slot is always added, left empty when the game has none, followed
    			// by area name and id and, when the area has servers, server name and id.
    			userIdBuilder.append(CommonUtils.escapeSpecialChars(gameAccount));
    			//如果无账户信息
    			if(accountTypes.size()==0&&gameAreas.size()==0)
    			{
    				device.telephoneGameInfo.selectedAccountType = null;
        			device.telephoneGameInfo.selectedGameArea = null;
        			device.telephoneGameInfo.selectedGameServer = null;
    			}else{
    				// 用户账户类型
    				userIdBuilder.append("_");
    				if (device.telephoneGameInfo.accountTypes.size() > 0) {
    				    device.telephoneGameInfo.selectedAccountType = device.telephoneGameInfo.accountTypes.get(accTypeIndex);
    				    userIdBuilder.append(CommonUtils.escapeSpecialChars(device.telephoneGameInfo.selectedAccountType.id));
    				}else
    				{
    				    device.telephoneGameInfo.selectedAccountType = null;
    				}
    				
    				// 用户区域                
    				userIdBuilder.append("_");
    				if (device.telephoneGameInfo.gameAreas.size() > 0) {
    				    device.telephoneGameInfo.selectedGameArea = device.telephoneGameInfo.gameAreas.get(gameAreaIndex);
    				    userIdBuilder.append(CommonUtils.escapeSpecialChars(device.telephoneGameInfo.selectedGameArea.name));
    				    userIdBuilder.append("_");
    				    userIdBuilder.append(CommonUtils.escapeSpecialChars(device.telephoneGameInfo.selectedGameArea.id));
    				    
    				    // 游戏服务器
    				    userIdBuilder.append("_");
    				    if (device.telephoneGameInfo.selectedGameArea.servers.size() > 0) {
    				        device.telephoneGameInfo.selectedGameServer = device.telephoneGameInfo.selectedGameArea.servers.get(gameServerIndex);
    				        userIdBuilder.append(CommonUtils.escapeSpecialChars(device.telephoneGameInfo.selectedGameServer.name));
    				        
    				        userIdBuilder.append("_");
    				        userIdBuilder.append(CommonUtils.escapeSpecialChars(device.telephoneGameInfo.selectedGameServer.id));
    				    }
    				} else {
    				    device.telephoneGameInfo.selectedGameArea = null;
    				    device.telephoneGameInfo.selectedGameServer = null;
    				}
    			}
    			
    			//需填写附加信息的游戏，附加信息放在第9个元素
    			
    			if(roleNameRequired || txzMode)
    			{
    				
    					// The role name belongs in position 8, the ninth field. With fewer than
    					// nine fields it is appended. Otherwise it replaces field 8, which is the
    					// account type slot, and the string is rebuilt with '_' after every field,
    					// so it ends with an underscore.
    					String[] userInfo = CommonUtils.splitEscaped(userIdBuilder.toString().trim(), '_');
    					if(userInfo.length<9)
    					{
    						userIdBuilder.append("_");
        			        userIdBuilder.append(CommonUtils.escapeSpecialChars(roleName));
    					}else
    					{
    						userInfo[8] = CommonUtils.escapeSpecialChars(roleName);
    						userIdBuilder = new StringBuilder();
    						for (int i = 0; i < userInfo.length; i++){
    							userIdBuilder.append(userInfo[i]);
    							userIdBuilder.append("_");
    						}
    					}
    					
    				
    			}
    			
    			
    			
    			// The game amount is the par value id times the count; for example, id 1000 and
    			// count 2 give 2000. That value is formatted by CommonUtils.formatFenAsYuan and
    			// parsed back with Float.valueOf for the comparison.
    			int amount= Integer.parseInt(selectedParValue.id)*count;
    			// The chosen card entry must be an integer string; Integer.valueOf throws on
    			// anything else.
    			faceValue = Integer.valueOf(mobileAmounts[amountIndex]);
    			//对外展示的面额为单位面值*数量
    			float fAmount = Float.valueOf(CommonUtils.formatFenAsYuan(amount));
    			checkAmount(fAmount);
    		}
		}
        
    }
    	
    /**
     * Compares the game amount with the card face value. A smaller amount asks for confirmation
     * through a dialog wired to handler, warning that the card surplus is lost. A larger amount is
     * refused with a request to pick another card. An equal amount submits directly.
     */
    public void checkAmount( float amount) {
        if (amount < faceValue) {
        	new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, handler, "提示",
        			"您选择的游戏充值金额为" + amount + "元，小于您选择的充值卡面额" + faceValue + "元。" +
        					"请确认是否继续充值，如果继续将造成您的资金损失。", "继续", "返回", true).show();
        } else if (amount > faceValue) {
            CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, 
            		"您选择的游戏充值金额为" + amount + "元，大于您选择的充值卡面额" + faceValue + "元。" +
            				"请您重新选择充值卡面额。");
            
        } else {
        	submitOrder();
        }
    }

    /**
     * Fills the device with the order and switches windows. It reads userIdBuilder,
     * selectedParValue, selectedProduct, count and faceValue, so it must run after submitStoreInfo
     * has set them.
     */
    public void submitOrder() {
    	
    	int parValueId = Integer.parseInt(selectedParValue.id);
    	int amount = count * parValueId;
    	// count is multiplied by 10 before CommonUtils.multiplyAmountsToInt, and the result is
    	// divided by 10 rounding up. For amount1 = 285 the fee is 28 plus 1 for the remainder,
    	// giving 29; for 280 it stays 28.
    	String count1 = count * 10+"";
    				
		int amount1= CommonUtils.multiplyAmountsToInt(selectedParValue.salePrice, count1);
		int fiTransferFeeTemp = amount1/10;
		if(amount1%10>0)
		{
			fiTransferFeeTemp+=1;
		}
		device.setStoreApplicationUserID(userIdBuilder.toString().trim());
        // 设置充值账号备用用户名
        device.setStoreApplicationUserName(gameAccount);
    	
        // 设置金额
        device.setAmount(amount);
        device.setAmountString(CommonUtils.formatFenAsYuan(amount));
        // 设置转账开销
        device.setTransferAmount(fiTransferFeeTemp);
        device.setTransferDeepAmount(amount1);
        
    	//设置充值支付金额  		
		//返利率按千分比计算
		double rebateAmount =  discountRate *1.0 / 1000.0;
		// discountRate is per mille. A rate of 20 gives 0.02, so an amount of 5000 pays (int)(5000
		// * 1.02) = 5100; the cast drops any fraction, and a rate of 0, the field's default, pays
		// exactly the amount.
		int  payAmount = (int) (amount*(1.0+rebateAmount));
		
        device.setPayAmount(payAmount);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
        // 设置商品描述
        device.setGoodsName("游戏充值（"+selectedProduct.name+"）");
        // Goods detail is the plain account. The provider text is the one-based carrier position
        // joined to the face value; for example, the first carrier and 50 give 1_50.
        device.setGoodsDetail(gameAccount);
        // 设置运营商与充值卡面额
        device.setGoodsProvider((companyIndex + 1) + "_"+faceValue);
        
        mainWindowContainer.changeWindow(112, true);
    }
   	    
    /**
     * Resets the account labels and the role row for the current mode. It then redraws the par
     * value picker, which cascades to charge types and counts, followed by the account and area
     * pickers. The pickers are left alone while parValues is null.
     */
    private void refreshPickerLabels() {
    	int size = 0;
        int i = 0;

        accountEdit.setHint("请输入您的充值账号");
	   
	    accountLabel.setText("充值账号");
		
        if(roleNameRequired||txzMode)
        {
        	roleNameLayout.setVisibility(View.VISIBLE);
        	accountLayout.setBackgroundResource(R.drawable.input_background);
        }
        else
        {
        	roleNameLayout.setVisibility(View.GONE);
        	accountLayout.setBackgroundResource(R.drawable.input_background);
        }
        
        // A product without par values (or whose XML failed to parse) cannot be ordered: the user
        // is told, and its pickers and the order stay shut until another game is parsed.
        if(this.parValues!=null && this.parValues.size()==0)
        {
        	CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,  mainWindowContainer.getResources().getString(R.string.game_not_support));
        	this.parValues = null;
        	selectParValueButton.setClickable(false);
        	selectChargeTypeButton.setClickable(false);
        	selectCountButton.setClickable(false);
        }
        if(this.parValues!=null)
        {
        	
            size = this.parValues.size();
    		String[] temp = new String[size];
            for (i = 0; i < size; i++) {
                temp[i] = this.parValues.get(i).name;
            }
            
            // A remembered index past the new list moves to its last entry, the same clamp the
            // other pickers use.
            if (parValueIndex>= size) {
            	parValueIndex= size - 1;
            }
            
            showParValues(temp, parValueIndex);
            //渲染账户类型和游戏分区
            if(accountTypes.size()==0&&gameAreas.size()==0)
            {
            	// The block for account type, area and server is shown only when the game has at
            	// least one account type or area; refreshing it resets both pickers to their first
            	// entry.
            	moreLayout.setVisibility(View.GONE);
            }else
            {
            	refreshAccountAndAreaLists();
            	moreLayout.setVisibility(View.VISIBLE);
            }
            
            
        }
    }
    /**
     * Always starts at the first account type and first area. Any exception from the lists is
     * swallowed, leaving the labels as far as they had been updated.
     */
    private void refreshAccountAndAreaLists() {
        try {
        	 int accountSize = device.telephoneGameInfo.accountTypes.size();
             if (accountSize == 0) {
                 showAccTypes(noneOption, 0);
             } else {
                 String[] temp = new String[accountSize];
                 for (int i = 0; i < accountSize; i++) {
                     temp[i] = device.telephoneGameInfo.accountTypes.get(i).name;
                 }
                 showAccTypes(temp, 0);
             }
             accountSize = device.telephoneGameInfo.gameAreas.size();
             if (accountSize == 0) {
                 // With no areas there are no servers either, so both pickers show the none
                 // option.
                 showGameAreas(noneOption, 0);
                 showGameServers(noneOption, 0);
             } else {
                 String[] temp = new String[accountSize];
                 for (int i = 0; i < accountSize; i++) {
                     temp[i] = device.telephoneGameInfo.gameAreas.get(i).name;
                 }
                 showGameAreas(temp, 0);
             }
		} catch (Exception e) {
            // ignore.
        }
        
    }
   
    /**
     * A par value's own charge types take priority; when it has none, the document-wide default
     * list is used. The remembered index is clamped to the chosen list and becomes -1 for an empty
     * one.
     */
    private void refreshChargeTypes() {
    	int size = 0;
        int i = 0;
    	if (this.parValues.get(parValueIndex).chargeTypes.size() > 0) {
    		chargeTypes=this.parValues.get(parValueIndex).chargeTypes;
    	}
    	else{
    		chargeTypes=defaultChargeTypes;
    	}
    	size = chargeTypes.size();
        String[] temp = new String[size];
        for (i = 0; i < size; i++) {
            temp[i] = chargeTypes.get(i).name;
        }

        
        // For example, index 2 with a two-entry list becomes 1.
        if (chargeTypeIndex >= size) {
        	chargeTypeIndex = size - 1;
        }
        showChargeTypes(temp, chargeTypeIndex);

    }
    
    /**
     * Splits the current charge type's buynumber_list on commas, so "1,2,5" becomes three options;
     * a remembered index of 3 would become 2.
     */
    private void refreshCounts()
    {
        String[] counts = chargeTypes.get(chargeTypeIndex).buyNumberList.split(",");
        int length = counts.length;
        if (countIndex >= length) {
            countIndex = length - 1;
        }
        showCounts(counts, countIndex);
    }
    
    /**
     * Moves the spinner to the product position first, then fills the edits from the history value
     * at storeIndex.
     */
    void restoreStoredAccount(int gameIndex, int storeIndex) {
        gameSpinner.setSelection(gameIndex);
        // More than one part means account plus role name. Otherwise the stored string is the
        // account. Both are shown with escapeSpecialChars' escapes removed.
        String[] values = CommonUtils.splitEscaped(storeInfo.values[storeIndex], '_');
        if (values.length > 1) {
            accountEdit.setText(CommonUtils.unescapeSpecialChars(values[0]));
            roleNameEdit.setText(CommonUtils.unescapeSpecialChars(values[1]));
        } else {
            accountEdit.setText(CommonUtils.unescapeSpecialChars(storeInfo.values[storeIndex]));
        }
    }
    
    /**
     * 版本检查,如果距上次检查超过24小时，则重新查询产品版本
     * 如果时隔不足24小时则直接使用当前缓存结果
     */
    private void checkProductVersion(){
    	// 24*60*60*1000 is 86,400,000 ms. A due check starts command 20, whose result reaches
    	// onVersionQueried through handleCommand; a recent check goes straight to onVersionQueried
    	// with 0.
    	if ((System.currentTimeMillis()-device.gameProductXmlVersionTime)> 24*60*60*1000) {
            mainWindowContainer.showCancelableLoading(
                    mainWindowContainer.getString(R.string.query_fangte_product_version_title),
                    mainWindowContainer.getString(R.string.query_fangte_product_version_content));
            new CommandTask(device, mainWindowContainer.taskHandler, 20).start();
            
        } else {
        	onVersionQueried(0);
        	
            
        }
    }
    
    /**
     * 版本查询回调函数,如果与缓存版本一致,则直接使用缓存的产品列表
     * 如果版本与缓存版本不一致，则重新查询产品列表
     */
    private void onVersionQueried(int result){
    	// The check time is set in handleCommand when the server query returns, so the cached
    	// path from checkProductVersion does not move it.
        // A version that differs from the stored one empties the list, which forces the download
        // through command 16 instead of using the cached list.
        if (device.gameProductXmlVersion != mainWindowContainer.gamePrefs.getInt("game_product_version", 0)) {
            device.queryFangTeGameResult = "";
        } else {
            device.queryFangTeGameResult = mainWindowContainer.gamePrefs.getString("game_product_list", "");
        }
        //取得缓存产品列表，判断缓存产品列表是否可用
        if (device.queryFangTeGameResult.length() > 0) {
        	// A usable cached list rebuilds the games and the selection at once; otherwise a
        	// loading dialog covers the list download.
        	buildGameSpinnerAlt();
    		restoreSelectionAfterLoad();
        } else {
            mainWindowContainer.showCancelableLoading(
                mainWindowContainer.getString(R.string.query_fangte_product_title),
                mainWindowContainer.getString(R.string.query_fangte_product_content));
            //调用外部服务器命令
            new CommandTask(device, mainWindowContainer.taskHandler, 16).start();
        }
    }
    
    /**
     * Only a data value of 0 starts ServerTaskThreadAlt for this window behind a loading dialog;
     * any other value does nothing here.
     */
    private void onDealResult(int data)
    {
    	
    	if (data == 0) {
            mainWindowContainer.showCancelableLoading(
            		mainWindowContainer.getString(R.string.deal_with_title),
            		mainWindowContainer.getString(R.string.deal_with_content));
            new ServerTaskThreadAlt(mainWindowContainer.taskHandler, this.self).start();
        }
    }
    
    /**
     * Walks up through every ancestor, not just the direct parent, so a chargetype_s at any depth
     * under a parvalue counts as inside.
     */
    private static boolean isInsideParValue(Node node) {
    	for (Node parent = node.getParentNode(); parent != null; parent = parent.getParentNode()) {
    		if ("parvalue".equals(parent.getNodeName())) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Reads device.downloadFangTeProductXmlString with the platform DOM parser, after converting
     * it to bytes with the default charset, into this object's par value, default charge type,
     * account type and area lists, and sets the two mode flags.
     */
    public void parseProductXml() {
    	parValues = new Vector<ParValue>();
    	defaultChargeTypes = new Vector<ChargeType>();
    	accountTypes    = new Vector<AccountType>();
    	gameAreas = new Vector<GameArea>();
    	// All lists and both flags are reset before parsing, so no data from the previous product
    	// is kept. If parsing fails partway, no par value is kept, and refreshPickerLabels reports
    	// the game as not supported.
    	roleNameRequired=false;
    	txzMode=false;
    	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    	try {
	    	DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	    	Document doc = docBuilder.parse(
	    			new ByteArrayInputStream(device.downloadFangTeProductXmlString.getBytes()));
        	// The flags come from the text of the first order element below the document root;
        	// Element.getElementsByTagName searches descendants only. If that element is missing,
        	// an exception ends parsing in the catch.
        	Element order = doc.getDocumentElement();
			//需要角色名的游戏
            if(((Element)order.getElementsByTagName("order").item(0)).getFirstChild().getNodeValue().contains("ROLusername"))
			{
            	roleNameRequired=true;
            	// 设置附加信息类型
            	device.strAddInfoID= "ROLusername";
			}else
			{
				//战网用户
				if(((Element)order.getElementsByTagName("order").item(0)).getFirstChild().getNodeValue().contains("TXZusername"))
				{
					txzMode=true;
					// 设置附加信息类型
	            	device.strAddInfoID= "TXZusername";
				}
			}
	        NodeList list = order.getElementsByTagName("parvalue_s");
	        if (list.getLength() > 0) {
	            Element parValueRoot = (Element) list.item(0);
	            // Takes parvalue elements at any depth below the first parvalue_s, in document
	            // order.
	            list = parValueRoot.getElementsByTagName("parvalue");
	            for (int i = 0; i < list.getLength(); i++) {
	            	Element parvalue = (Element) list.item(i);
	            	// Each lookup returns the first matching descendant in document order. A par
	            	// value's own name and id must therefore come before its chargetype_s, or a
	            	// charge type's name or id would be taken.
	            	Element name = (Element) parvalue.getElementsByTagName("name").item(0);
	            	Element id = (Element) parvalue.getElementsByTagName("id").item(0);
	            	Element productId = (Element) parvalue.getElementsByTagName("productid").item(0);
	            	Element salePrice = (Element) parvalue.getElementsByTagName("saleprice").item(0);
	            	
	            	ParValue parValueTemp = new ParValue();
	            	parValueTemp.name = name.getFirstChild().getNodeValue();
	            	parValueTemp.id = id.getFirstChild().getNodeValue();
	            	parValueTemp.productId = productId.getFirstChild().getNodeValue();
	            	parValueTemp.salePrice = salePrice.getFirstChild().getNodeValue();
	            	// The cast applies to 1000 * salePrice before the integer division; sale price
	            	// 9.5 and id 10 give 9500 / 10 = 950. An id of 0 throws ArithmeticException,
	            	// and the catch clears parValues.
	            	parValueTemp.unitPrice = (int)(1000*Double.parseDouble(parValueTemp.salePrice))/
	            			Integer.parseInt(parValueTemp.id);
	            	
	            	parValueTemp.chargeTypes = new Vector<ChargeType>();
	            	//充值类型
	            	NodeList chargetypeList = parvalue.getElementsByTagName("chargetype_s");
	                if (chargetypeList.getLength() > 0) {
	                	Element chargetypeRoot = (Element) chargetypeList.item(0);
	                	chargetypeList = chargetypeRoot.getElementsByTagName("chargetype");
	                	for (int j = 0; j < chargetypeList.getLength(); j++) {
		                	Element chargetype = (Element) chargetypeList.item(j);
		                	name = (Element) chargetype.getElementsByTagName("name").item(0);
		                	id = (Element) chargetype.getElementsByTagName("id").item(0);
		                	//buy number
		                	Element buyNumberList = (Element) chargetype.getElementsByTagName("buynumber_list").item(0);
		            		
		            		ChargeType chargeTypeTemp = new ChargeType();
		            		chargeTypeTemp.name = name.getFirstChild().getNodeValue();
		            		chargeTypeTemp.id  = id.getFirstChild().getNodeValue();
		            		chargeTypeTemp.buyNumberList  = buyNumberList.getFirstChild().getNodeValue();
		            		parValueTemp.chargeTypes.add(chargeTypeTemp);
		            	}
	                }
	            	parValues.add(parValueTemp);
	            }
	        }
	        
	        //默认充值类型
	        list = order.getElementsByTagName("chargetype_s");
	        // getElementsByTagName searches all descendants, so lists nested inside a parvalue are
	        // skipped and the first other chargetype_s in document order is used.
	        Element chargeTypeRoot = null;
	        for (int i = 0; i < list.getLength() && chargeTypeRoot == null; i++) {
	        	if (!isInsideParValue(list.item(i))) {
	        		chargeTypeRoot = (Element) list.item(i);
	        	}
	        }
	        if (chargeTypeRoot != null) {
	            list = chargeTypeRoot.getElementsByTagName("chargetype");
	            for (int i = 0; i < list.getLength(); i++) {
	            	Element chargeTypeNode = (Element) list.item(i);
	            	Element name = (Element) chargeTypeNode.getElementsByTagName("name").item(0);
	            	Element id = (Element) chargeTypeNode.getElementsByTagName("id").item(0);
	            	//buy number
	            	Element buyNumberList = (Element) chargeTypeNode.getElementsByTagName("buynumber_list").item(0);
	            	
	            	ChargeType chargeType = new ChargeType();
	            	
	            	chargeType.name = name.getFirstChild().getNodeValue();
	            	chargeType.id  = id.getFirstChild().getNodeValue();
	            	chargeType.buyNumberList  = buyNumberList.getFirstChild().getNodeValue();
	            	
	            	defaultChargeTypes.add(chargeType);
	            }
	        }
	        
	        //获得所有账户类型
	        list = order.getElementsByTagName("accounttype_s");
	        // Only the first accounttype_s is read, with every accounttype element below it.
	        if (list.getLength() > 0) {
	        	Element root = (Element) list.item(0);
	        	
	            list = root.getElementsByTagName("accounttype");
	            for (int i = 0; i < list.getLength(); i++) {
	            	Element node = (Element) list.item(i);
	            	Element name = (Element) node.getElementsByTagName("name").item(0);
	            	Element id = (Element) node.getElementsByTagName("id").item(0);
	            	
	            	AccountType accountType = new AccountType();
	            	
	            	accountType.name = name.getFirstChild().getNodeValue();
	            	accountType.id  = id.getFirstChild().getNodeValue();
	            	
	            	accountTypes.add(accountType);
	            }
              
	        }
	        
	        //获得所有游戏分区
	        list = order.getElementsByTagName("gamearea_s");
	        if (list.getLength() > 0) {
	        	Element root = (Element) list.item(0);
	            list = root.getElementsByTagName("gamearea");
	            for (int i = 0; i < list.getLength(); i++) {
	            	Element gameAreaNode = (Element) list.item(i);
	            	
	            	// As with par values, the area's name and id must precede its gamesrv_s, since
	            	// the first matching descendant is used.
	            	Element name = (Element) gameAreaNode.getElementsByTagName("name").item(0);
	            	Element id = (Element) gameAreaNode.getElementsByTagName("id").item(0);
	            	
	                GameArea gameAreaTemp = new GameArea();
	                
	                gameAreaTemp.name = name.getFirstChild().getNodeValue();
	                gameAreaTemp.id  = id.getFirstChild().getNodeValue();
	                
                    // 获取所有区域中的游戏服务器
                    gameAreaTemp.servers = new Vector<GameServer>();
                    NodeList gameSrvList = gameAreaNode.getElementsByTagName("gamesrv_s");
                    if (gameSrvList.getLength() > 0) {
                        Element gameSrvRoot = (Element) gameSrvList.item(0);
                        gameSrvList = gameSrvRoot.getElementsByTagName("gamesrv");
                        for (int j = 0; j < gameSrvList.getLength(); j++) {
                            Element node = (Element) gameSrvList.item(j);
                            name = (Element) node.getElementsByTagName("name").item(0);
                            id = (Element) node.getElementsByTagName("id").item(0);
                            
                            GameServer gameServer = new GameServer();
                            gameServer.name = name.getFirstChild().getNodeValue();
                            gameServer.id  = id.getFirstChild().getNodeValue();
                            gameAreaTemp.servers.add(gameServer);
                        }
                    }
	            	gameAreas.add(gameAreaTemp);
	                
	            }
	        }
    	} catch (Exception e) {
    		// Entries already added to the other lists stay. Only par values are emptied, and that
    		// is what refreshPickerLabels checks to report the game as unsupported.
    		parValues.clear();
		}
	}
	
	/**
	 * Locks the top-level controls and every picker button. It is used before data loads and when
	 * a game is reported unsupported.
	 */
	private void disableButtons() {
		storeInfoButton.setClickable(false);
        selectGameButton.setClickable(false);
        wheelSelectGameButton.setClickable(false);
        gameSpinner.setClickable(false);
        
        selectParValueButton.setClickable(false);
        selectCountButton.setClickable(false);
        selectAccTypeButton.setClickable(false);
        selectGameAreaButton.setClickable(false);
        selectGameServerButton.setClickable(false);
        selectChargeTypeButton.setClickable(false);
    }
	
	/**
	 * Only the top-level controls are unlocked. Picker buttons become clickable one by one in the
	 * show* methods when their list has two or more entries.
	 */
	private void enableButtons() {
		storeInfoButton.setClickable(true);
        selectGameButton.setClickable(true);
        wheelSelectGameButton.setClickable(true);
        gameSpinner.setClickable(true);
        
        
    }
	/**
	 * Bound in initWindow. restoreSavedSelection and restoreSelectionAfterLoad hide the account
	 * clear button and its image when history exists.
	 */
	Button clearRoleNameButton;
	Button clearAccountButton;
	private Button mobileCompanyButton;
	private Button mobileAmountButton;
	ImageView clearRoleNameImage;
    ImageView clearAccountImage;
	
	
	/**
	 * Builds the option names for the requested picker and clamps its remembered index the same
	 * way the refresh methods do. It then starts SelectChooseItemActivity with the request code,
	 * and the result returns through handleActivityResult.
	 */
	private void showChooseDialog(int chooseCode){
    	String title="";
    	String[] showValues=null;
    	if(chooseCode==REQ_PAR_VALUE){
    		int size = this.parValues.size();
		         
            String[] temp = new String[size];
            for(int j = 0;j < size;j ++){
            	temp[j] = this.parValues.get(j).name;
            }
            if (parValueIndex>= size) {
            	parValueIndex= size - 1;
            }
            showValues=temp;
    		title="选择充值面额";
    	}
    	
    	if(chooseCode==REQ_CHARGE_TYPE){
	    	int size = 0;
	        int i = 0;
	    	// Recomputes chargeTypes from the current par value exactly as refreshChargeTypes
	    	// does, so the dialog and the submitted order read the same list.
	    	if (this.parValues.get(parValueIndex).chargeTypes.size() > 0) {
	    		chargeTypes=this.parValues.get(parValueIndex).chargeTypes;
	    	}
	    	else{
	    		chargeTypes=defaultChargeTypes;
	    	}
	    	size = chargeTypes.size();
	        String[] temp = new String[size];
	        for (i = 0; i < size; i++) {
	            temp[i] = chargeTypes.get(i).name;
	        }        
	        if (chargeTypeIndex >= size) {
	        	chargeTypeIndex = size - 1;
	        }    
    	    title="选择充值类型";
	        showValues=temp;
    	}
    	
    	if(chooseCode==REQ_ACC_TYPE){
    		int accountSize = device.telephoneGameInfo.accountTypes.size();
	        if (accountSize == 0) {
	           showValues=noneOption;
	        } else {
	            String[] temp = new String[accountSize];
	            for (int i = 0; i < accountSize; i++) {
	                temp[i] = device.telephoneGameInfo.accountTypes.get(i).name;
	            }
	            showValues=temp;
	        }
    	    title="选择账户类型";
	        
    	}
    	
    	if(chooseCode==REQ_COUNT){
			// Options come from the current charge type's buynumber_list split on commas.
			showValues = chargeTypes.get(chargeTypeIndex).buyNumberList.split(",");;
	        int length = showValues.length;
	        if (countIndex >= length) {
	        	countIndex = length - 1;
	        }
			title="选择数量";
    	}
    	
    	if(chooseCode==REQ_GAME_AREA){
    		int accountSize = device.telephoneGameInfo.gameAreas.size();
	        if (accountSize == 0) {
	           showValues=noneOption;
	        } else {
	            String[] temp = new String[accountSize];
	            for (int i = 0; i < accountSize; i++) {
	                temp[i] = device.telephoneGameInfo.gameAreas.get(i).name;
	            }
	            showValues=temp;
	        }
    	    title="选择分区";
    	}
    	if(chooseCode==REQ_GAME_SERVER){
    		Vector<GameServer> servers = null;
            int serverCount = 0;
            if (device.telephoneGameInfo.gameAreas.size() > 0){
    	        // Same server lookup and clamp as refreshServers, based on the current
    	        // gameAreaIndex.
    	        servers = device.telephoneGameInfo.gameAreas.get(gameAreaIndex).servers;
    	        serverCount = servers.size();	      
            }
            if (serverCount > 0) {
              String[] temp = new String[serverCount];
              for (int i = 0; i < serverCount; i++) {
                  temp[i] = servers.get(i).name;
              }
              if (gameServerIndex >= serverCount) {
                  gameServerIndex = serverCount - 1;
              }
              showValues=temp;
            }
            else{
            	showValues=noneOption;
            }
    	    title="选择服务器";
    	}
		// A list with a single option, including the none option, opens no chooser, because there
		// is nothing to pick.
		if(showValues!=null && showValues.length>1)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle(); 
	        bundle.putBoolean("flagShowImage", false);
	        bundle.putStringArray("dataArray", showValues);
			bundle.putString("titleName", title);
			intent.putExtras(bundle); 
			intent.setClass(mainWindowContainer,SelectChooseItemActivity.class);
			mainWindowContainer.startActivityForResult(intent, chooseCode);
		}
	}
	
	
	
	
	//显示充值卡金额
	private void showMobileAmount(int index)
	{		
		// index must lie inside mobileAmounts. Callers pass the stored index or a chooser result
		// already checked for negatives.
		amountIndex = index;
    	amountCountText.setText(mobileAmounts[amountIndex] + "元");
    	rateDetailText.setText(actualAmountPrefix+ mobileAmounts[amountIndex] + "元");
    		
	}
	/**
	 * Same rule for mobileCompanies: the index must lie inside the array.
	 */
	private void showMobileCompany(int index) {		
		companyIndex = index;
		companyNameText.setText(mobileCompanies[companyIndex]);
    		
	}
	
	//显示基础信息---
	private void showAccountInputFields(int data)
	{
		// For data 0 and a game that needs extra info, the role row is shown. In txzMode
		// device.strGameAddInfo labels the account field and the second row asks for the game
		// account; otherwise strGameAddInfo labels the role row. An empty strGameAddInfo reports
		// the game as unsupported. Nonzero data also reports this and locks all controls.
		if (data == 0)
		{
			if (txzMode||roleNameRequired) {
				roleNameLayout.setVisibility(View.VISIBLE);
				accountLayout.setBackgroundResource(R.drawable.input_background);
	            // update hint as device string.
	           if(device.strGameAddInfo!=null && !device.strGameAddInfo.equals(""))
	           {
	        	   if(txzMode)
	        	   {
	        		   accountLabel.setText(device.strGameAddInfo);
	        		   accountEdit.setHint("请输入您的"+device.strGameAddInfo);
	        		   roleNameLabel.setText("游戏账号");
		        	   roleNameEdit.setHint("请输入您的游戏账号");
	        	   }else
	        	   {
	        		   roleNameLabel.setText(device.strGameAddInfo);
		        	   roleNameEdit.setHint("请输入您的"+device.strGameAddInfo);
	        	   }
		        	
	        	   
		        	
	           }else
	           {
        		   CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,  mainWindowContainer.getResources().getString(R.string.game_not_support));
                  
	           }
	        	
			}
		}
		else {
			//若无搜到产品信息
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,  mainWindowContainer.getResources().getString(R.string.game_not_support));
            disableButtons();
        }
		
	}
	
	
	/**
	 * Command 110 rebuilds the game list and selection through the same path as a cached list
	 * after a version check.
	 */
	private void onProductListUpdated() {
		buildGameSpinnerAlt();
		restoreSelectionAfterLoad();
	}
	
	private void handleProductXmlDownload(int data)
    {
		// On success with a non-empty XML, caches it URL-encoded under game_product_xml_ plus the
		// download index, then starts ServerTaskThread for this window behind a loading dialog. An
		// empty XML with data 0 does nothing more here, and a nonzero result reports the game as
		// unsupported.
		if (data == 0) {
        	//下载完成后存储产品xml信息并解析
            if(device.downloadFangTeProductXmlString!=null && !device.downloadFangTeProductXmlString.equals(""))
            {
            	// The one-argument URLEncoder.encode uses the platform default encoding.
            	mainWindowContainer.gamePrefs.edit()
                .putString("game_product_xml_" + device.downloadFangTeGameProductIndex, URLEncoder.encode(device.downloadFangTeProductXmlString)).commit();
            	mainWindowContainer.showCancelableLoading(
                		mainWindowContainer.getString(R.string.parse_fangte_product_xml_title),
                		mainWindowContainer.getString(R.string.parse_fangte_product_xml_content));
                    new ServerTaskThread(mainWindowContainer.taskHandler, this).start();
            }
            	
        } else {
        	CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,  mainWindowContainer.getResources().getString(R.string.game_not_support));
        }
    }
	
	// 保存产品版本与产品列表缓存，并清空各产品的xml缓存
	public void saveProductCache() {
		// Writes the version and list that onVersionQueried compares and reads next time. It then
		// blanks the cached XML under game_product_xml_ plus the first field of every triple in
		// the list, so no XML stored under those keys survives a list update.
		mainWindowContainer.gamePrefs.edit().putInt("game_product_version", device.gameProductXmlVersion).commit();
		mainWindowContainer.gamePrefs.edit().putString("game_product_list", device.queryFangTeGameResult).commit();
		String[] productIdList = device.queryFangTeGameResult.split("\\|");
		
		for (int i = 0; i < productIdList.length / 3; i++) {
			mainWindowContainer.gamePrefs.edit().putString("game_product_xml_" + 
					productIdList[i * 3],"").commit();
		}
		
	}

}
