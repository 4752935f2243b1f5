/*
 * Collects the details of a game top-up order (game, face value, charge type, quantity, account
 * type, area, server, account and an optional second field) and turns them into order data on the
 * shared device object. The game list is a pipe-separated string kept in gamePrefs or fetched
 * through CommandTask; it is split into groups, a spinner and device.gamesList. Per-game product
 * XML is parsed into face values, charge types, account types and areas with servers, shown
 * through two chains: showParValues, then refreshChargeTypes, showChargeTypes, refreshCounts and
 * showCounts; and showGameAreas, then refreshGameServers and showGameServers. The selected*Index
 * fields are the state these chains share with openSelector and handleActivityResult, which
 * exchange choices with picker activities. submit checks the input, saves it to per-user history,
 * fills in the amounts and an underscore-joined business string, then switches to the preorder
 * window.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.jalvotor.android.widget.topBar.TopBar;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen logic for the top-up form; device and mainWindowContainer are used throughout but not
 * declared here, so they come from BaseWindow.
 */
public class InputGameStoreInfoWindow extends BaseWindow {
	private DisplayMetrics displayMetrics = null;
	/**
	 * Parallel arrays built from the game list: gameGroupNames[i] is a group key and
	 * gameNamesByGroup[i] holds the names of the consecutive games that share it.
	 */
	private String[] gameGroupNames;
	private String[][] gameNamesByGroup;
	Spinner gameSpinner;
	ImageView userInfoImage;
	Button selectUserButton;
	Button clearAccountButton;
	ImageView clearAccountImage;
	Button clearRoleNameButton;
	ImageView clearRoleNameImage;
	private Button confirmButton;
	private Button selectGameWheelButton;
    EditText accountEditText;
    EditText roleNameEditText;
	/**
	 * Fallback positions, overwritten only when parsing finds a group whose upper-cased key equals
	 * DEFAULT_GROUP_NAME and a game in it named DEFAULT_PRODUCT_NAME.
	 */
	private int defaultGroupIndex = 4;
	private int defaultGameIndex = 2;
	/**
	 * initWindow checks the product version only while this is true and clears it afterwards, so
	 * later openings go through restoreState instead.
	 */
	public boolean firstLaunch = true;
	/**
	 * Passed to listeners, handlers and threads so they can reach this instance.
	 */
	InputGameStoreInfoWindow self = this;
	public boolean keepOpen = true;
	/**
	 * Per-user history kept in userPrefs under "select_game_store_info" plus the user name; names
	 * hold game names and values hold the escaped account, or account and second field joined by
	 * "_".
	 */
	public HistoryList savedStoreInfo;
	private LinearLayout moreLayout;
	private RelativeLayout roleNameLayout;
	private LinearLayout accountLayout;	
	private TextView roleNameLabel;
	private TextView accountLabel;
	
	private Button parValueButton;
	private TextView parValueText;
	private Button chargeTypeButton;
	private TextView chargeTypeText;
	private Button countButton;
	private TextView countText;
	private Button accTypeButton;
	private TextView accTypeText;
	private Button gameAreaButton;
	private TextView gameAreaText;
	private Button gameServerButton;
	private TextView gameServerText;
	TextView gameNameText;
	
	private ImageView parValueArrowImage;
	private ImageView chargeTypeArrowImage;
	private ImageView countArrowImage;
	private ImageView accTypeArrowImage;
	private ImageView gameAreaArrowImage;
	private ImageView serverArrowImage;
	
	/**
	 * Filled by parseProductXml for the current game; gameInfos is rebuilt from the game list
	 * string instead.
	 */
	public Vector<GameInfo> gameInfos;
	public Vector<ParValue> parValues;
	public Vector<ChargeType> chargeTypes;
	public Vector<AccountType> accountTypes;
	public Vector<GameArea> gameAreas;
	/**
	 * Points either at the selected face value's own charge types or at the shared chargeTypes
	 * list, as chosen by refreshChargeTypes or openSelector; submit and refreshCounts index into
	 * it.
	 */
	public Vector<ChargeType> currentChargeTypes;
	/**
	 * Surcharge in thousandths that submit adds on top of amount to get payAmount.
	 */
	public int feePerMille;
	/**
	 * Set by parseProductXml from the order text; either one makes the second input field
	 * mandatory and changes the labels and messages.
	 */
	private boolean isRolAddInfo = false;
	private boolean isTxzAddInfo = false;
    /**
     * Snapshot of the two text fields taken in hideWindow and written back by
     * refreshSelectionView, so typed input survives the window being hidden.
     */
    public String accountId;
    public String roleName;
    
    public GameInfo selectedGame;
    public ParValue selectedParValue;
    public AccountType selectedAccountType;
    public GameArea selectedGameArea;
    public GameServer selectedGameServer;
    public ChargeType selectedChargeType;
    public int selectedCount;
    
    /**
     * Starts at -1, meaning no game chosen; the other indices start at 0 and are clamped to list
     * length before use.
     */
    public int selectedGameIndex;
    public int selectedParValueIndex;
    public int selectedChargeTypeIndex;
    public int selectedCountIndex;
    public int selectedAccTypeIndex;
    public int selectedGameAreaIndex;
    public int selectedGameServerIndex;
    
    /**
     * One-entry placeholder list; because its length is below 2, the show methods hide the arrow
     * and disable the button, and openSelector does not open a picker for it.
     */
    public String[] noneOptions;
    
    /**
     * Each value is used both as the startActivityForResult request code and as the itemType in
     * openSelector, so handleActivityResult can tell which field the returned choice belongs to.
     */
    public static int REQUEST_SELECT_GAME = 10;
    public static int REQUEST_SELECT_PAR_VALUE = 20;
    public static int REQUEST_SELECT_CHARGE_TYPE = 30;
    public static int REQUEST_SELECT_COUNT = 40;
    public static int REQUEST_SELECT_ACC_TYPE = 50;
    public static int REQUEST_SELECT_GAME_AREA = 60;
    public static int REQUEST_SELECT_GAME_SERVER = 70;
    
	/**
	 * Compared with the upper-cased group key, so the key must be upper case here for a match.
	 */
	public static String DEFAULT_GROUP_NAME = "D";
	public static String DEFAULT_PRODUCT_NAME = "DNF点券";

    public InputGameStoreInfoWindow(
            Context context, MainWindowContainer container) {
        // Registers this instance on the device; several methods read the lists back through
        // device.inputFangTeGameStoreInfo, so it must refer to this window.
        super(context, container, R.layout.input_fangte_game_store_info);
        
		device.inputFangTeGameStoreInfo = this;
		selectedGame = null;
		selectedParValue = null;
		selectedAccountType = null;
		selectedGameArea = null;
		selectedGameServer = null;
		selectedChargeType = null;
		selectedCount = 0;
        // -1 marks that no game is chosen yet; it becomes a real position only after a spinner
        // selection.
        selectedGameIndex = -1;
        selectedParValueIndex = 0;
        selectedChargeTypeIndex = 0;
        selectedCountIndex = 0;
        selectedAccTypeIndex = 0;
        selectedGameAreaIndex = 0;
        selectedGameServerIndex = 0;
        
		// Filled here from a string resource so the placeholder text follows the app's language.
		noneOptions = new String[1];
		noneOptions[0] = mainWindowContainer.getString(R.string.not_need_input);
		// Fills displayMetrics with the default display's size and density.
		displayMetrics = new DisplayMetrics();
        mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }
    
    /**
     * Wires up the screen each time it is shown. All views are looked up and given listeners
     * before disableButtons runs, because disableButtons and the later refresh methods touch these
     * fields without null checks.
     */
    @Override
    public void initWindow()
    {
		// Marks the device as this store type and asks for a preorder to be created for this
		// order.
		device.isQBStore = false;
		device.isTQBStore = false;
		device.setStoreApplicationID("3");
		device.bNeedCreateUserNetPreordainOrder = true; 
 		// Reports the screen being opened; submit reports 44 and the history picker reports 45.
 		doCollectUserClickReoprt(43);
		
        savedStoreInfo = new HistoryList();
		// The empty-string default is used when this user has no history stored yet.
		savedStoreInfo.load(mainWindowContainer.userPrefs.getString("select_game_store_info" + device.userName, ""));
		
		userInfoImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewSelectGameUserInfo);
		gameSpinner = (Spinner)mainWindowContainer.findViewById(R.id.spinnerGame);
		selectUserButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectGame);
		selectGameWheelButton = (Button)mainWindowContainer.findViewById(R.id.wheelSelectGame);
		confirmButton = (Button)mainWindowContainer.findViewById(R.id.buttonInputGameStoreInfo);
		accountEditText = (EditText)mainWindowContainer.findViewById(R.id.editTextGameAccount);
		roleNameEditText = (EditText)mainWindowContainer.findViewById(R.id.editTextGameRoleName);	
		roleNameLabel = (TextView)mainWindowContainer.findViewById(R.id.textViewGameRoleName);
		accountLabel = (TextView)mainWindowContainer.findViewById(R.id.textViewGameAccount);	
		moreLayout = (LinearLayout)mainWindowContainer.findViewById(R.id.layoutMore);		
		roleNameLayout = (RelativeLayout)mainWindowContainer.findViewById(R.id.layoutGameRoleName);
		accountLayout = (LinearLayout)mainWindowContainer.findViewById(R.id.layoutGameAccount);
		// The second input field stays hidden until the product XML asks for it through
		// updateInputHints or showAddInfoFields.
		roleNameLayout.setVisibility(View.GONE);
		accountLayout.setBackgroundResource(R.drawable.input_background);
		
        clearRoleNameButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearGameRoleName);
        clearRoleNameButton.setOnClickListener(mainWindowContainer);
        // Both clear buttons start hidden; their visibility is changed elsewhere, for example by
        // the text watchers attached below.
        clearRoleNameButton.setVisibility(View.GONE);
        
        clearAccountButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearGameAccount);
        clearAccountButton.setOnClickListener(mainWindowContainer);
        clearAccountButton.setVisibility(View.GONE);
        
        clearRoleNameImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearGameRoleName);
        clearAccountImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearGameAccount);

        selectUserButton.setOnClickListener(mainWindowContainer);
        selectGameWheelButton.setOnClickListener(mainWindowContainer);
        confirmButton.setOnClickListener(mainWindowContainer);

		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new WindowTopBarListener2(self));
        selectGameWheelButton.setVisibility(View.VISIBLE);
        
		parValueButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectParValue);
		parValueButton.setOnClickListener(mainWindowContainer);
		chargeTypeButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectChargeType);
		chargeTypeButton.setOnClickListener(mainWindowContainer);
		countButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectCount);
		countButton.setOnClickListener(mainWindowContainer);
		accTypeButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectAccType);
		accTypeButton.setOnClickListener(mainWindowContainer);
		gameAreaButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectGameArea);
		gameAreaButton.setOnClickListener(mainWindowContainer);
		gameServerButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectGameServer);
		gameServerButton.setOnClickListener(mainWindowContainer);
		
		parValueText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowParValue);
		chargeTypeText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowChargeType);
		countText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowCount);
		accTypeText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowAccType);
		gameAreaText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowGameArea);
		gameServerText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowGameServer);
		gameNameText = (TextView)mainWindowContainer.findViewById(R.id.textViewGameName);
		
		parValueArrowImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewShowParValue);
		chargeTypeArrowImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewShowChargeType);
		countArrowImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewShowCount);
		accTypeArrowImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewShowAccType);
		gameAreaArrowImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewShowGameArea);
		serverArrowImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewShowGameServer);
        
        //init Watcher
		accountEditText.addTextChangedListener(new ClearButtonWatcher(self));
		// The two fields get different watcher classes, so typing in each one reacts differently.
		roleNameEditText.addTextChangedListener(new ConfirmClearWatcher(self));
        
		// Everything stays unclickable until a game list is loaded; refreshSelectionView and
		// refreshSelectionViewAgain re-enable the main controls.
		disableButtons();

		// The first opening checks the product version, which may start a network query; later
		// openings rebuild the screen from the cached list.
		if(firstLaunch) {
        	checkProductVersion();
            firstLaunch = false;
        }
		else {
        	restoreState();
        }
    }
	
	/**
	 * Rebuilds the screen from the game list cached in gamePrefs; when nothing is cached, the
	 * controls stay disabled from initWindow.
	 */
	public void restoreState() {
		device.queryFangTeGameResult = mainWindowContainer.gamePrefs.getString("game_product_list", "");
		if(device.queryFangTeGameResult.length() > 0) {
        	setupGameSpinner();
        	refreshSelectionView();
        	updateInputHints();
            // Passing 0 takes the normal path that sets the second field's labels instead of
            // showing the unsupported message.
            showAddInfoFields(0);
        }				
	}
   
    /**
     * Keeps the trimmed field texts so refreshSelectionView can put them back later.
     */
    @Override
    public void hideWindow()
    {
    	accountId = accountEditText.getText().toString().trim();
    	roleName = roleNameEditText.getText().toString().trim();
    }
    
    /**
     * Routes task results by command number; 20 and 16 are the same numbers that
     * checkProductVersion and loadProductList pass to CommandTask, and param carries each result.
     */
    @Override
    public void handleCommand(int command, int param)
    {
        switch(command)
        {
        case 110:        	
        	reloadGameSpinnerAndView();
            break;    	
        case 20:
        	// Stamping the time lets checkProductVersion skip the version query for the next 24
        	// hours.
        	device.gameProductXmlVersionTime = System.currentTimeMillis();
        	loadProductList(param);
        	break;
        case 17:
        	onDownloadResult(param);
        	break;
        case 18:
        	updateInputHints();
        	break;
        case 16:
        	startDealWith(param);
        	break;
        default:
            break;
        }
    }

    /**
     * Dispatches clicks forwarded by mainWindowContainer, which was set as the listener of every
     * button.
     */
    @Override
    public void doClick(int resId)
    {
            switch(resId) {
            case  R.id.wheelSelectGame:
            	// The game picker needs device.gamesList, which only exists after a game list has
            	// been parsed, so an empty or missing list ignores the click.
            	if(device.gamesList == null || device.gamesList.size() == 0) {
            		return;
            	}
            	else {
            	    Intent intent = new Intent();
            		Bundle b = new Bundle();  
            		// Passes this window's device index so the picker activity can find the same
            		// device.
            		b.putInt("device_index", mainWindowContainer.deviceIndex);  
            		intent.putExtras(b);  
            		intent.setClass(mainWindowContainer, SelectGameActivity.class);
            		mainWindowContainer.startActivityForResult(intent, REQUEST_SELECT_GAME);
            	}
            	break;
            case R.id.buttonSelectParValue:
            	openSelector(REQUEST_SELECT_PAR_VALUE);
            	break;
            case R.id.buttonSelectChargeType:
            	openSelector(REQUEST_SELECT_CHARGE_TYPE);
            	break;
            case R.id.buttonSelectCount:
            	openSelector(REQUEST_SELECT_COUNT);
            	break;
            case R.id.buttonSelectAccType:
            	openSelector(REQUEST_SELECT_ACC_TYPE);
            	break;
            case R.id.buttonSelectGameArea:
            	openSelector(REQUEST_SELECT_GAME_AREA);
            	break;
            case R.id.buttonSelectGameServer:
            	openSelector(REQUEST_SELECT_GAME_SERVER);
            	break;
            case R.id.buttonSelectGame:
                showUserSelectDialog();
                break;
            // Clearing the account brings back the history picker, but only when there is at least
            // one saved entry.
            case R.id.buttonClearGameAccount:
            	accountEditText.setText("");
            	boolean hasUserInfo = savedStoreInfo.count > 0;
            	
            	if(hasUserInfo) {
            		userInfoImage.setVisibility(View.VISIBLE);
            		selectUserButton.setVisibility(View.VISIBLE);
            	}
            	
            	break;
            case R.id.buttonClearGameRoleName:
            	roleNameEditText.setText("");
            	break;
            case R.id.buttonInputGameStoreInfo:
                submit();
                break;
            default :
                break;
            }
    }

	/**
	 * Parses device.queryFangTeGameResult as repeated triples code|groupKey|name. Example:
	 * "a1|A|Alpha|b2|A|Beta|c3|B|Gamma" gives groups A and B, names [Alpha, Beta] and [Gamma], and
	 * gameInfos Alpha, Beta, Gamma in input order.
	 */
	private void setupGameSpinner()
	{
		String[] elements = device.queryFangTeGameResult.split("\\|");
        // Integer division drops an incomplete trailing triple; eight fields, for example, give
        // two games.
        int count = elements.length / 3;
        gameInfos = new Vector<GameInfo>();
        String gameSortKey = "";
        String lastGameSortKey = "";
        Vector<String> names = new Vector<String>();
        Vector<String> categoryNames = new Vector<String>();
        Vector<Vector<String>> allNames = new Vector<Vector<String>>();
        
        for(int i = 0; i < count; i++) {
        	GameInfo gameInfo = new GameInfo();
        	gameInfo.gameCode = elements[i * 3 + 0];
        	gameInfo.gameName = elements[i * 3 + 2];
        	gameSortKey = elements[i * 3 + 1];
        	// A new group starts whenever the key differs from the previous triple's key, so the
        	// same key appearing in two separate runs makes two groups.
        	if(!lastGameSortKey.equals(gameSortKey)) {
                if(names.size() != 0) {
                    allNames.add(names);
                }
            	names = new Vector<String>();
            	categoryNames.add(elements[i * 3 + 1]);
            }
            names.add(gameInfo.gameName);
            lastGameSortKey = elements[i * 3 + 1];
        	gameInfos.add(gameInfo);
		}
        
        // The last group is only added here, because the loop adds a group only when the next key
        // begins.
        if(names.size() != 0) {
            allNames.add(names);
        }
           
        gameGroupNames = new String[categoryNames.size()];
        gameNamesByGroup = new String[categoryNames.size()][];
        for(int i = 0; i < categoryNames.size(); i++) {
        	Vector<String> oldNames = allNames.get(i);
        	String[] newNames = new String[oldNames.size()];
        	for(int j = 0; j < oldNames.size(); j++) {
        		newNames[j] = oldNames.get(j);
        	}
        	gameGroupNames[i] = categoryNames.get(i);
            gameNamesByGroup[i] = newNames;
            
            //for default select
            if(gameGroupNames[i].toUpperCase().equals(DEFAULT_GROUP_NAME)) {
                defaultGroupIndex = i;
            	for(int j = 0; j < gameNamesByGroup[i].length; j++) {
            		if(gameNamesByGroup[i][j].equals(DEFAULT_PRODUCT_NAME)) {
            			defaultGameIndex = j;
            		}
            	}
            }
        }
	
		//init view list
		device.gamesList = new ArrayList<Map<String, String>>();
		for(int group= 0; group < gameGroupNames.length; group++) {
			for(int child= 0; child < gameNamesByGroup[group].length; child++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", gameNamesByGroup[group][child]);
				map.put("sort_key", gameGroupNames[group] + gameNamesByGroup[group][child]);
				device.gamesList.add(map);
			}
		}
		new AccountSelectHandler(self);		
   
		// 重新设置spinner
	    String[] productNames = new String[gameInfos.size()];
	    for(int i = 0; i < productNames.length; i++) {
	    	productNames[i] = gameInfos.get(i).gameName;
	    }
	    // Spinner entries follow gameInfos order, so a spinner position is also an index into
	    // gameInfos.
	    ArrayAdapter adapter = new ArrayAdapter(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, productNames);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    gameSpinner.setAdapter(adapter);
	    gameSpinner.setOnItemSelectedListener(new GameItemSelectedListener(self));
	}
	
	/**
	 * Same parsing and list building as setupGameSpinner; the only differences are
	 * ProductSelectHandler and ProductItemSelectedListener in place of AccountSelectHandler and
	 * GameItemSelectedListener.
	 */
	private void reloadGameSpinner()
	{
		String[] elements = device.queryFangTeGameResult.split("\\|");
        int count = elements.length / 3;
        gameInfos = new Vector<GameInfo>();
        String gameSortKey = "";
        String lastGameSortKey = "";
        Vector<String> names = new Vector<String>();
        Vector<String> categoryNames = new Vector<String>();
        Vector<Vector<String>> allNames = new Vector<Vector<String>>();
        
        for(int i = 0; i < count; i++) {
        	GameInfo gameInfo = new GameInfo();
        	gameInfo.gameCode = elements[i * 3 + 0];
        	gameInfo.gameName = elements[i * 3 + 2];
        	gameSortKey = elements[i * 3 + 1];
        	if(!lastGameSortKey.equals(gameSortKey)) {
                if(names.size() != 0) {
                    allNames.add(names);
                }
            	names = new Vector<String>();
            	categoryNames.add(elements[i * 3 + 1]);
            }
            names.add(gameInfo.gameName);
            lastGameSortKey = elements[i * 3 + 1];
        	gameInfos.add(gameInfo);
		}
        
        if(names.size() != 0) {
            allNames.add(names);
        }
           
        gameGroupNames = new String[categoryNames.size()];
        gameNamesByGroup = new String[categoryNames.size()][];
        for(int i = 0; i < categoryNames.size(); i++) {
        	Vector<String> oldNames = allNames.get(i);
        	String[] newNames = new String[oldNames.size()];
        	for(int j = 0; j < oldNames.size(); j++) {
        		newNames[j] = oldNames.get(j);
        	}
        	gameGroupNames[i] = categoryNames.get(i);
            gameNamesByGroup[i] = newNames;
            
            //for default select
            if(gameGroupNames[i].toUpperCase().equals(DEFAULT_GROUP_NAME)) {
                defaultGroupIndex = i;
            	for(int j = 0; j < gameNamesByGroup[i].length; j++) {
            		if(gameNamesByGroup[i][j].equals(DEFAULT_PRODUCT_NAME)) {
            			defaultGameIndex = j;
            		}
            	}
            }
        }
	
		//init view list
		device.gamesList = new ArrayList<Map<String, String>>();
		for(int group= 0; group < gameGroupNames.length; group++) {
			for(int child= 0; child < gameNamesByGroup[group].length; child++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", gameNamesByGroup[group][child]);
				map.put("sort_key", gameGroupNames[group] + gameNamesByGroup[group][child]);
				device.gamesList.add(map);
			}
		}
		new ProductSelectHandler(self);
   
		// 重新设置spinner
	    String[] productNames = new String[gameInfos.size()];
	    for(int i = 0; i < productNames.length; i++) {
	    	productNames[i] = gameInfos.get(i).gameName;
	    }
	    ArrayAdapter adapter = new ArrayAdapter(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, productNames);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    gameSpinner.setAdapter(adapter);
	    gameSpinner.setOnItemSelectedListener(new ProductItemSelectedListener(self));
	}
	
	
	/**
	 * Lists the servers of the selected area and clamps the server index, so an area with 3
	 * servers and index 5 shows server 2; no areas, or an area without servers, shows the
	 * placeholder.
	 */
	private void refreshGameServers() {
		Vector<GameServer> tempServers = null;
		int count = 0;
		
		if(device.inputFangTeGameStoreInfo.gameAreas.size() > 0) {
			// Assumes selectedGameAreaIndex is within gameAreas; showGameAreas sets it only after
			// checking the index against the list shown.
			tempServers = device.inputFangTeGameStoreInfo.gameAreas.get(selectedGameAreaIndex).servers;
			count = tempServers.size();
		}
			
		if(count > 0) {
			String[] serverNames = new String[count];
			for(int i = 0; i < count; i++) {
				serverNames[i] = tempServers.get(i).serverName;
			}
			if(selectedGameServerIndex >= count) {
				selectedGameServerIndex = count - 1;
			}
			showGameServers(serverNames, selectedGameServerIndex);
		}
		else {
			showGameServers(noneOptions, 0);
		}
	}
	
	/**
	 * Restores the spinner and both text fields, then, if history exists, looks up the game of the
	 * last history entry by exact name and fills in its saved values; with no match only the
	 * history picker is shown.
	 */
	private void refreshSelectionView() {    
		gameSpinner.setSelection(selectedGameIndex);
		accountEditText.setText(accountId);
    	roleNameEditText.setText(roleName);
       	
    	boolean hasUserInfo = savedStoreInfo.count > 0;
    	
    	if(hasUserInfo){
    		clearAccountButton.setVisibility(View.GONE);
    		clearAccountImage.setVisibility(View.GONE);

    		userInfoImage.setVisibility(View.VISIBLE);
    		selectUserButton.setVisibility(View.VISIBLE);      		
    		// Uses the last entry of names, which must line up with values because selectSavedGame
    		// reads values at the same index.
    		int selected = savedStoreInfo.names.length - 1;
    		String selectedName = savedStoreInfo.names[selected];
    		    	        	
    		for(int i = 0; i < gameInfos.size(); i++) {
    			if(gameInfos.get(i).gameName.compareTo(selectedName) == 0) {
    				selectSavedGame(i, selected);
    				break;
    			}
    		}
    	}
    	else {
    		userInfoImage.setVisibility(View.GONE);
    		selectUserButton.setVisibility(View.GONE);
    	}	
    	
    	// Only the main controls are enabled here; the value buttons are enabled by the show
    	// methods once there are at least two options.
    	enableButtons();		
	}
   
    /**
     * Same steps as refreshSelectionView, used after the game list is reloaded through
     * loadProductList or command 110.
     */
    private void refreshSelectionViewAgain() {    
		gameSpinner.setSelection(selectedGameIndex);
		accountEditText.setText(accountId);
    	roleNameEditText.setText(roleName);
       	
    	boolean hasUserInfo = savedStoreInfo.count > 0;
    	
    	if(hasUserInfo){
    		clearAccountButton.setVisibility(View.GONE);
    		clearAccountImage.setVisibility(View.GONE);
    		userInfoImage.setVisibility(View.VISIBLE);
    		selectUserButton.setVisibility(View.VISIBLE);      		
    		int selected = savedStoreInfo.names.length - 1;
    		String selectedName = savedStoreInfo.names[selected];
    		    	        	
    		for(int i = 0; i < gameInfos.size(); i++) {
    			if(gameInfos.get(i).gameName.compareTo(selectedName) == 0) {
    				selectSavedGame(i, selected);
    				break;
    			}
    		}
    	}
    	else {
    		userInfoImage.setVisibility(View.GONE);
    		selectUserButton.setVisibility(View.GONE);
    	}	
    	
    	enableButtons();
    }
    
	private void reset()
    {
    }   
    
	/**
	 * Lists the saved entries by their displayLines; DialogChoiceListener receives the tapped
	 * position.
	 */
	private void showUserSelectDialog(){

		doCollectUserClickReoprt(45);  		
		Dialog alertDialog = null; 
	    AlertDialog.Builder builder = new AlertDialog.Builder(mainWindowContainer);
	    builder.setTitle(mainWindowContainer.getString(R.string.select_user_title));
	    builder.setItems(savedStoreInfo.displayLines, 
               new DialogChoiceListener(self));
	    alertDialog = builder.create();
	    alertDialog.show(); 
	}      

	/**
	 * Validates the form, stores it in history, fills in the order fields on device and moves to
	 * the preorder window; each failed check returns before anything is saved.
	 */
	private void submit() {

    	// The keyboard is hidden only when a focused view with a window token exists, since
    	// hideSoftInputFromWindow needs that token.
    	if(mainWindowContainer.getCurrentFocus() != null
    			&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
    		((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE))
    				.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
    						InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    	accountId = accountEditText.getText().toString().trim();

    	if(accountId.length() == 0) {
    		// In the TXZ mode the account field holds the extra value, so its empty-field message
    		// differs.
    		if(isTxzAddInfo) {
    			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "请输入战网账号！");
    		}
    		else {
    			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
    					mainWindowContainer.getString(R.string.game_id_is_null));
    		}
    		accountEditText.requestFocus();
    		return;
    	}
    	
    	// The second field is checked only when the product XML asked for it.
    	if(isRolAddInfo || isTxzAddInfo) {
	    	roleName = roleNameEditText.getText().toString().trim();
	    	if(roleName.length() == 0) {
	    		if(isTxzAddInfo) {
	    			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "您的游戏账号不能为空！");
	    		}
	    		else {
	    			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "您的" + device.strGameAddInfo + "不能为空！");
	    		}
	    		roleNameEditText.requestFocus();
	    		return;
	    	}
    	}

    	doCollectUserClickReoprt(44);
 		
		// History is written before the product checks below, so an entry is saved even when there
		// are no face values and submit returns early; it also assumes selectedGameIndex is a
		// valid gameInfos index.
		if(isRolAddInfo || isTxzAddInfo) {    		
	        mainWindowContainer.userPrefs.edit().putString("select_game_store_info" + device.userName, savedStoreInfo.add(
	        		gameInfos.get(selectedGameIndex).gameName,
	        		CommonUtils.escapeSpecialChars(accountId) + "_" + CommonUtils.escapeSpecialChars(roleName))).commit();
		}
		else {
	        mainWindowContainer.userPrefs.edit().putString("select_game_store_info" + device.userName, savedStoreInfo.add(
	        		gameInfos.get(selectedGameIndex).gameName,
	        		CommonUtils.escapeSpecialChars(accountId))).commit();
    	}   
		    	
    	selectedGame = gameInfos.get(selectedGameIndex);
    	
    	// Without parsed face values or an active charge type list no order can be built, so
    	// submit stops without changing windows.
    	if(parValues == null) {
    		return;
    	}
    	selectedParValue = parValues.get(selectedParValueIndex);
    	
    	if(currentChargeTypes == null) {
    		return;
    	}
    	selectedChargeType =  currentChargeTypes.get(selectedChargeTypeIndex);

    	// The face-value id is read as a whole number and multiplied by the quantity; id "100"
    	// with count 3 gives 300, later formatted by formatFenAsYuan.
    	int amount = Integer.parseInt(selectedParValue.parValueId) * selectedCount;
		int transferDeep = CommonUtils.multiplyAmountsToInt(selectedParValue.salePrice, "" + (selectedCount * 10));
		// Divides by 10 and rounds any remainder up, so transferDeep 1234 gives transferAmount 124
		// and 1230 gives 123.
		int transferAmount = transferDeep / 10;
		if((transferDeep % 10) > 0) {
			++transferAmount;
		}
					
		// Base layout, eight fields joined by "_": productId, salePrice, game name, count, charge
		// type name, charge type id, face-value id, account; text fields are escaped so an
		// underscore inside them does not split the record.
		StringBuilder bizData = new StringBuilder();
		bizData.append(CommonUtils.escapeSpecialChars(selectedParValue.productId));
		bizData.append("_");
		bizData.append(CommonUtils.escapeSpecialChars(selectedParValue.salePrice));
		bizData.append("_");
		bizData.append(CommonUtils.escapeSpecialChars(selectedGame.gameName));
		bizData.append("_");
		bizData.append(selectedCount);
		bizData.append("_");
		bizData.append(CommonUtils.escapeSpecialChars(selectedChargeType.chargeTypeName));
		bizData.append("_");
		bizData.append(CommonUtils.escapeSpecialChars(selectedChargeType.chargeTypeId));
		bizData.append("_");
		bizData.append(CommonUtils.escapeSpecialChars(selectedParValue.parValueId));
		bizData.append("_");
		bizData.append(CommonUtils.escapeSpecialChars(accountId));
		// With no account types and no areas nothing more is appended and the three selections are
		// cleared, keeping the string at eight fields.
		if(accountTypes.size() == 0 && gameAreas.size() == 0) {
			device.inputFangTeGameStoreInfo.selectedAccountType = null;
			device.inputFangTeGameStoreInfo.selectedGameArea = null;
			device.inputFangTeGameStoreInfo.selectedGameServer = null;
		}
		else {
			// From here the fields are account type id (empty when there are no account types),
			// area name, area id and, if the area has servers, server name and server id.
			bizData.append("_");
			
			if(device.inputFangTeGameStoreInfo.accountTypes.size() > 0) {
				device.inputFangTeGameStoreInfo.selectedAccountType = device.inputFangTeGameStoreInfo.accountTypes.get(selectedAccTypeIndex);
				bizData.append(CommonUtils.escapeSpecialChars(device.inputFangTeGameStoreInfo.selectedAccountType.accountTypeId));
			}
			else {
				device.inputFangTeGameStoreInfo.selectedAccountType = null;
			}
			
			bizData.append("_");
			if(device.inputFangTeGameStoreInfo.gameAreas.size() > 0) {
				device.inputFangTeGameStoreInfo.selectedGameArea = device.inputFangTeGameStoreInfo.gameAreas.get(selectedGameAreaIndex);
				bizData.append(CommonUtils.escapeSpecialChars(device.inputFangTeGameStoreInfo.selectedGameArea.gameAreaName));
				bizData.append("_");
				bizData.append(CommonUtils.escapeSpecialChars(device.inputFangTeGameStoreInfo.selectedGameArea.gameAreaId));
				bizData.append("_");
				if(device.inputFangTeGameStoreInfo.selectedGameArea.servers.size() > 0) {
					device.inputFangTeGameStoreInfo.selectedGameServer = device.inputFangTeGameStoreInfo.selectedGameArea.servers.get(selectedGameServerIndex);
					bizData.append(CommonUtils.escapeSpecialChars(device.inputFangTeGameStoreInfo.selectedGameServer.serverName));
					bizData.append("_");
					bizData.append(CommonUtils.escapeSpecialChars(device.inputFangTeGameStoreInfo.selectedGameServer.serverId));	
				}		
			}
			else {
				device.inputFangTeGameStoreInfo.selectedGameArea = null;
				device.inputFangTeGameStoreInfo.selectedGameServer = null;
			}
		}

		// 如果要传递额外参数。在stroreApplicationUserId保存额外参数。
  		if(isRolAddInfo || isTxzAddInfo) {    		
			String bizBuffer = bizData.toString().trim();    
	    	String[] elements = CommonUtils.splitEscaped(bizBuffer, '_');
	    	if(elements.length < 9) {
		    	bizData.append("_");
	    		bizData.append(CommonUtils.escapeSpecialChars(roleName));

	    	}
	    	else {
	    		elements[8] = CommonUtils.escapeSpecialChars(roleName);
	    		bizData = new StringBuilder();
	    		for(int i = 0; i < elements.length; i++) {
	    			bizData.append(elements[i]);
	    			bizData.append("_");
	    		}
	    	}
		}
	    
		device.setStoreApplicationUserID(bizData.toString().trim());  
		device.setStoreApplicationUserName(accountId); 

		device.setAmount(amount);
		device.setAmountString(CommonUtils.formatFenAsYuan(amount));
		device.setTransferAmount(transferAmount);
		device.setTransferDeepAmount(transferDeep);
		// Adds feePerMille thousandths to amount; amount 10000 with feePerMille 10 gives 10100,
		// and the cast drops any fraction.
		int payAmount = (int) ((amount) * (1.0 + ((double) feePerMille / 1000)));
		device.setPayAmount(payAmount);
		device.setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
		device.setGoodsName("游戏充值（" + selectedGame.gameName + "）");
		device.setGoodsDetail(accountId);
		device.setGoodsProvider("示例供应商");
        device.setStoreApplicationUserID(bizData.toString().trim());  
        
    	// A user who is not logged in is sent to window 18 first, with the preorder window set as
    	// pending.
    	if(!device.userLogined)
		{
    		mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeWindow(18, true);	
		}
		else
		{
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
	}

	/**
	 * Param 0 means the download succeeded. The XML is URL-encoded into gamePrefs under the
	 * product index and handed to a CallbackThread; an empty download or a failure drops the face
	 * values instead.
	 */
	private void onDownloadResult(int param) {
    	if(param == 0) {
    		if(device.downloadFangTeProductXmlString != null && !device.downloadFangTeProductXmlString.equals("")) {
        		mainWindowContainer.gamePrefs.edit().putString("game_product_xml_" + device.downloadFangTeGameProductIndex, URLEncoder.encode(device.downloadFangTeProductXmlString)).commit();
    			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.parse_fangte_product_xml_title), mainWindowContainer.getString(R.string.parse_fangte_product_xml_content));
    			CallbackThread thread = new CallbackThread(mainWindowContainer.taskHandler, this);
    			thread.start();
    		}
    		else {
    			dropProducts();
    		}
    	}
    	else {
    		dropProducts();
    		CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getResources().getString(com.jalvotor.android.openpos.R.string.game_not_support));
    	}
    }
    
    /**
     * Expects one order element, parvalue_s/parvalue entries (name, id, productid, saleprice and
     * optional chargetype_s), a shared chargetype_s, accounttype_s/accounttype and
     * gamearea_s/gamearea with optional gamesrv_s/gamesrv; each entry uses the first text child of
     * each tag.
     */
    public void parseProductXml() {
		// The lists and both flags are rebuilt on every parse, so values from a previously
		// selected product never carry over. If an exception occurs, no face value is kept.
		parValues = new Vector();
		chargeTypes = new Vector();
		accountTypes = new Vector();
		gameAreas = new Vector();
		
		isRolAddInfo = false;
		isTxzAddInfo = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			// keep external entities out of the downloaded document where the parser allows it
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(Exception ignored) {
			}
			// getBytes uses the platform default charset to turn the stored string back into bytes
			// for the parser.
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(device.downloadFangTeProductXmlString.getBytes()));
			Element rootElement = doc.getDocumentElement();
			// Only the first order element's text is checked; if it is missing, the resulting
			// exception ends parsing through the catch below.
			Element orderAppend = (Element)rootElement.getElementsByTagName("order").item(0);
			String roleName = orderAppend.getFirstChild().getNodeValue();
			// ROLusername is tested first, so text containing both markers counts only as ROL.
			if(roleName.contains("ROLusername")) {
				isRolAddInfo = true;
				device.strAddInfoID = "ROLusername";
			}
			else if(roleName.contains("TXZusername")) {
				isTxzAddInfo = true;
				device.strAddInfoID = "TXZusername";
			}
			
			NodeList parValueNodeList = rootElement.getElementsByTagName("parvalue_s");
			if(parValueNodeList.getLength() > 0) {
				parValueNodeList = ((Element)parValueNodeList.item(0)).getElementsByTagName("parvalue");
				for(int i = 0; i < parValueNodeList.getLength(); i++) {
					Element parValueElement = (Element)parValueNodeList.item(i);
					Element name = (Element)parValueElement.getElementsByTagName("name").item(0);
					Element id = (Element)parValueElement.getElementsByTagName("id").item(0);
					Element productId = (Element)parValueElement.getElementsByTagName("productid").item(0);
					Element salePrice = (Element)parValueElement.getElementsByTagName("saleprice").item(0);
					
					ParValue parValue = new ParValue();
					parValue.parValueName = name.getFirstChild().getNodeValue();
					parValue.parValueId = id.getFirstChild().getNodeValue();
					parValue.productId = productId.getFirstChild().getNodeValue();
					parValue.salePrice = salePrice.getFirstChild().getNodeValue();
	    			// The cast applies before the division, so salePrice "10.5" with id "10" gives
	    			// 10500 / 10 = 1050, and integer division drops any remainder.
	    			parValue.unitRate = (int)(1000 * Double.parseDouble(parValue.salePrice)) / Integer.parseInt(parValue.parValueId);
					// Charge types nested in a face value take priority over the shared list in
					// refreshChargeTypes and openSelector.
					parValue.chargeTypes = new Vector();
					NodeList chargeTypeNodeList = parValueElement.getElementsByTagName("chargetype_s");
					if(chargeTypeNodeList.getLength() > 0) {
						chargeTypeNodeList = ((Element)chargeTypeNodeList.item(0)).getElementsByTagName("chargetype");
						for(int j = 0; j < chargeTypeNodeList.getLength(); j++) {
							Element chargeTypeElement = (Element)chargeTypeNodeList.item(j);
							Element chargeTypeName = (Element)chargeTypeElement.getElementsByTagName("name").item(0);
							Element chargeTypeId = (Element)chargeTypeElement.getElementsByTagName("id").item(0);
							Element buyNumberList = (Element)chargeTypeElement.getElementsByTagName("buynumber_list").item(0);
							
							ChargeType chargeType = new ChargeType();
							chargeType.chargeTypeName = chargeTypeName.getFirstChild().getNodeValue();
							chargeType.chargeTypeId = chargeTypeId.getFirstChild().getNodeValue();
							chargeType.buyNumberList = buyNumberList.getFirstChild().getNodeValue();
							
							parValue.chargeTypes.add(chargeType);
			    		}
					}
					
					parValues.add(parValue);
				}
			}
			
			// getElementsByTagName on the root searches all descendants. The shared charge type
			// list is the first chargetype_s in document order that does not sit inside a parvalue.
			NodeList chargeTypeNodeList = rootElement.getElementsByTagName("chargetype_s");
			int top = CommonUtils.indexOfDefaultChargeTypeList(chargeTypeNodeList);
			if(chargeTypeNodeList.getLength() > top) {
				chargeTypeNodeList = ((Element)chargeTypeNodeList.item(top)).getElementsByTagName("chargetype");
				for(int i = 0; i < chargeTypeNodeList.getLength(); i++) {
					Element chargeTypeElement = (Element)chargeTypeNodeList.item(i);
					Element chargeTypeName = (Element)chargeTypeElement.getElementsByTagName("name").item(0);
					Element chargeTypeId = (Element)chargeTypeElement.getElementsByTagName("id").item(0);
					Element buyNumberList = (Element)chargeTypeElement.getElementsByTagName("buynumber_list").item(0);
					
					ChargeType chargeType = new ChargeType();
					chargeType.chargeTypeName = chargeTypeName.getFirstChild().getNodeValue();
					chargeType.chargeTypeId = chargeTypeId.getFirstChild().getNodeValue();
					chargeType.buyNumberList = buyNumberList.getFirstChild().getNodeValue();
					
					chargeTypes.add(chargeType);
				}
			}
			
			// Only the first accounttype_s block is read.
			NodeList accountTypeNodeList = rootElement.getElementsByTagName("accounttype_s");
			if(accountTypeNodeList.getLength() > 0) {
				accountTypeNodeList = ((Element)accountTypeNodeList.item(0)).getElementsByTagName("accounttype");
				for(int i = 0; i < accountTypeNodeList.getLength(); i++) {
					Element accountTypeElement = (Element)accountTypeNodeList.item(i);
					Element name = (Element)accountTypeElement.getElementsByTagName("name").item(0);
					Element id = (Element)accountTypeElement.getElementsByTagName("id").item(0);
					
					AccountType accountType = new AccountType();
					accountType.accountTypeName = name.getFirstChild().getNodeValue();
					accountType.accountTypeId = id.getFirstChild().getNodeValue();
					
					accountTypes.add(accountType);
				}
			}
			
			// Each area's servers are searched among all its descendants, and only the first
			// gamesrv_s block counts.
			NodeList gameAreaNodeList = rootElement.getElementsByTagName("gamearea_s");
			if(gameAreaNodeList.getLength() > 0) {
				gameAreaNodeList = ((Element)gameAreaNodeList.item(0)).getElementsByTagName("gamearea");
				for(int i = 0; i < gameAreaNodeList.getLength(); i++) {
					Element gameAreaElement = (Element)gameAreaNodeList.item(i);
					Element name = (Element)gameAreaElement.getElementsByTagName("name").item(0);
					Element id = (Element)gameAreaElement.getElementsByTagName("id").item(0);
					
					GameArea gameArea = new GameArea();
					gameArea.gameAreaName = name.getFirstChild().getNodeValue();
					gameArea.gameAreaId = id.getFirstChild().getNodeValue();		
					gameArea.servers = new Vector();
					NodeList gameServerNodeList = gameAreaElement.getElementsByTagName("gamesrv_s");
					if(gameServerNodeList.getLength() > 0) {
						gameServerNodeList = ((Element)gameServerNodeList.item(0)).getElementsByTagName("gamesrv");
						for(int j = 0; j < gameServerNodeList.getLength(); j++) {
							Element gameServerElement = (Element)gameServerNodeList.item(j);
							Element serverName = (Element)gameServerElement.getElementsByTagName("name").item(0);
							Element serverId = (Element)gameServerElement.getElementsByTagName("id").item(0);
							
							GameServer gameServer = new GameServer();
							gameServer.serverName = serverName.getFirstChild().getNodeValue();
							gameServer.serverId = serverId.getFirstChild().getNodeValue();
							
							gameArea.servers.add(gameServer);
						}
					}
					gameAreas.add(gameArea);
				}
			}			
		}
		catch(Exception ex) {
			parValues.clear();
		}   		
    }

    // The previous game's face values go, so no order is made with them.
    private void dropProducts() {
    	parValues = null;
    	parValueButton.setClickable(false);
    	chargeTypeButton.setClickable(false);
    	countButton.setClickable(false);
    }
	
    /**
     * Applies a freshly parsed product to the form: sets the account hint, shows the second field
     * if needed, then starts the face-value chain, which fills charge types and counts in turn.
     */
    private void updateInputHints() {  
        accountEditText.setHint("请输入您的充值账号");
        accountLabel.setText("充值账号");
            
        if(isRolAddInfo  || isTxzAddInfo) {
        	roleNameLayout.setVisibility(View.VISIBLE); 
        	accountLayout.setBackgroundResource(R.drawable.input_background); 
        }
        else {        	
        	roleNameLayout.setVisibility(View.GONE);
        	accountLayout.setBackgroundResource(R.drawable.input_background); 
        }
        
		// An empty face-value list means the product cannot be sold; it is dropped and the
		// unsupported message shown, and the null check that follows then stops here.
		if(parValues != null && parValues.size() == 0) {
			dropProducts();
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getResources().getString(com.jalvotor.android.openpos.R.string.game_not_support));
		}
		if(parValues == null) {
			return;
		}

		String[] titles = new String[parValues.size()];
		for(int i = 0; i < titles.length; i++) {
			titles[i] = parValues.get(i).parValueName;
		}

		// Clamps a face-value index left over from a game with more face values, so index 4 with 3
		// values becomes 2.
		if(selectedParValueIndex >= (titles.length)) {
			selectedParValueIndex = (titles.length) - 1;
		}
		
		showParValues(titles, selectedParValueIndex);
		// The extra section is shown only when there are account types or areas to pick from.
		if(accountTypes.size() == 0 && gameAreas.size() == 0) {
			moreLayout.setVisibility(View.GONE);
		}
		else {
			showAccountTypesAndAreas();
			moreLayout.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Resets account type and area to the first entry; showGameAreas also refreshes the servers,
     * and with no areas the server row gets the placeholder directly.
     */
    private void showAccountTypesAndAreas() {
    	try {
	    	String[] titles = null;
	    	int count = 0;
	    	count = device.inputFangTeGameStoreInfo.accountTypes.size();
	    	if(count == 0) {
	    		showAccountTypes(noneOptions, 0);
	    	}
	    	else {
	    		titles = new String[count];
	    		for(int i = 0; i < count; i++) {
	    			titles[i] = device.inputFangTeGameStoreInfo.accountTypes.get(i).accountTypeName;
	    		}
	    		showAccountTypes(titles, 0);
	    	}
	    	
	    	count = device.inputFangTeGameStoreInfo.gameAreas.size();
	    	if(count == 0) {
	    		showGameAreas(noneOptions, 0);
                showGameServers(noneOptions, 0);
	    	}
	    	else {
	    		titles = new String[count];
	    		for(int i = 0; i < count; i++) {
	    			titles[i] = device.inputFangTeGameStoreInfo.gameAreas.get(i).gameAreaName;
	    		}
	    		showGameAreas(titles, 0);
	    	}
        }
    	catch(Exception ex) {    		
    	}
    }
    
    /**
     * Assumes selectedParValueIndex is valid and parValues is set; with an empty charge-type list,
     * showChargeTypes returns at its index check and the counts are not refreshed.
     */
    private void refreshChargeTypes() {
		if(parValues.get(selectedParValueIndex).chargeTypes.size() > 0) {
			currentChargeTypes = parValues.get(selectedParValueIndex).chargeTypes;
		}
		else {
			currentChargeTypes = chargeTypes;
		}
		int count = currentChargeTypes.size();
		String[] titles = new String[count];
		for(int i = 0; i < count; i++) {
			titles[i] = currentChargeTypes.get(i).chargeTypeName;
		}
		if(titles.length > 0 && selectedChargeTypeIndex >= (titles.length)) {
			selectedChargeTypeIndex = (titles.length) - 1;
		}
		showChargeTypes(titles, selectedChargeTypeIndex);
    }
    
    private void refreshCounts() {
    	// buyNumberList is a comma-separated list of quantities; "1,2,5" gives three options, and
    	// an index of 4 is clamped to 2.
    	String[] items = currentChargeTypes.get(selectedChargeTypeIndex).buyNumberList.split(",");
    	if(selectedCountIndex >= (items.length)) {
			selectedCountIndex = (items.length) - 1;
		}
		showCounts(items, selectedCountIndex);
    }

    // selects the game and fills in the saved account (and role name, if stored as "account_role")
    void selectSavedGame(int gameIndex, int savedIndex) {
    	gameSpinner.setSelection(gameIndex);
    	// splitEscaped keeps escaped underscores inside the account, so only the separator added
    	// in submit splits the value.
    	String[] parts = CommonUtils.splitEscaped(savedStoreInfo.values[savedIndex], '_');
    	if(parts.length > 1) {
    		accountEditText.setText(CommonUtils.unescapeSpecialChars(parts[0]));
    		roleNameEditText.setText(CommonUtils.unescapeSpecialChars(parts[1]));
    	}
    	else {
    		accountEditText.setText(CommonUtils.unescapeSpecialChars(savedStoreInfo.values[savedIndex]));
    	}
    }

    private void checkProductVersion() {
    	long current = System.currentTimeMillis();
    	//如果超过24小时，从服务器获取游戏产品的版本号以及是否有更新列表
    	if((current - device.gameProductXmlVersionTime) > 86400000L) {
    		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_fangte_product_version_title), mainWindowContainer.getString(R.string.query_fangte_product_version_content));
    		new CommandTask(device, mainWindowContainer.taskHandler, 20).start();
    	}
    	else {
    		loadProductList(0);
    	}
    }
    
    private void loadProductList(int param) {
    	// A cached version different from the device's makes the cached list count as stale, so it
    	// is cleared and fetched again with command 16.
    	if(device.gameProductXmlVersion != mainWindowContainer.gamePrefs.getInt("game_product_version", 0)) {
    		device.queryFangTeGameResult = "";
    	}
    	else {
    		device.queryFangTeGameResult = mainWindowContainer.gamePrefs.getString("game_product_list", "");
    	}
    	if(device.queryFangTeGameResult.length() > 0) {
    		reloadGameSpinner();
    		refreshSelectionViewAgain();
    	}
    	else {
    		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_fangte_product_title), mainWindowContainer.getString(R.string.query_fangte_product_content));
    		new CommandTask(device, mainWindowContainer.taskHandler, 16).start();
    	}
    }
    
    /**
     * Only a zero result starts CallbackThread2; other results leave the screen as it is.
     */
    private void startDealWith(int param) {
    	if(param == 0) {
    		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
			CallbackThread2 thread = new CallbackThread2(mainWindowContainer.taskHandler, self);
			thread.start();
    	} 
    }
    
    /**
     * Stores the new version and game list, then blanks the cached XML stored under
     * "game_product_xml_" plus each game code so every product is downloaded again; each put is
     * committed separately.
     */
    public void saveGameProducts() {
		mainWindowContainer.gamePrefs.edit().putInt("game_product_version", device.gameProductXmlVersion).commit();
		mainWindowContainer.gamePrefs.edit().putString("game_product_list", device.queryFangTeGameResult).commit();
		
		//Reset the cached xml data of every product
		String[] elements = device.queryFangTeGameResult.split("\\|");
        int count = elements.length / 3;
        for(int i = 0; i < count; i++) {
        	mainWindowContainer.gamePrefs.edit().putString("game_product_xml_" + elements[i * 3 + 0], "").commit();
        }
	}
    /**
     * Used for command 110 to rebuild the spinner and restore the fields and history selection.
     */
    private void reloadGameSpinnerAndView() {
    	reloadGameSpinner();
    	refreshSelectionViewAgain();
	}
    
    /**
     * Nonzero param shows the unsupported message and disables the form. In TXZ mode the account
     * field takes the name in device.strGameAddInfo and the second field becomes the game account;
     * in ROL mode only the second field is renamed. An empty strGameAddInfo shows the message and
     * leaves the labels.
     */
    private void showAddInfoFields(int param) {  
    	if(param != 0) {
    		CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getResources().getString(com.jalvotor.android.openpos.R.string.game_not_support));
    		disableButtons();
    		return;
    	}
    	
        if(isTxzAddInfo  || isRolAddInfo) {
        	roleNameLayout.setVisibility(View.VISIBLE); 
        	accountLayout.setBackgroundResource(R.drawable.input_background); 
        	if(device.strGameAddInfo == null || device.strGameAddInfo.equals("")) {
        		CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getResources().getString(com.jalvotor.android.openpos.R.string.game_not_support));
        		return;
        	}
        	else if(isTxzAddInfo) {     		
        		accountLabel.setText(device.strGameAddInfo);
        		accountEditText.setHint("请输入您的" + device.strGameAddInfo);
        		roleNameLabel.setText("游戏账号");
        		roleNameEditText.setHint("请输入您的游戏账号");        	
        	}
        	else {
        		roleNameLabel.setText(device.strGameAddInfo);
        		roleNameEditText.setHint("请输入您的" + device.strGameAddInfo);
        	}
        }
   }
    
    /**
     * Disables every control, main and per-product, so nothing can be submitted or opened before
     * data arrives.
     */
    private void disableButtons() {
    	//For DTGF
    	confirmButton.setClickable(false);
    	selectUserButton.setClickable(false);
    	selectGameWheelButton.setClickable(false);
    	gameSpinner.setClickable(false); 
    	
    	//For Fangte
    	parValueButton.setClickable(false);
    	countButton.setClickable(false);
    	accTypeButton.setClickable(false);
    	gameAreaButton.setClickable(false);
    	gameServerButton.setClickable(false);
    	chargeTypeButton.setClickable(false);
	}
    
    /**
     * Re-enables only the main controls; each value button is enabled by its show method when it
     * has at least two options.
     */
    private void enableButtons() {
    	//For DTGF
    	confirmButton.setClickable(true);
    	selectUserButton.setClickable(true);
    	selectGameWheelButton.setClickable(true);
    	gameSpinner.setClickable(true);
	}

    /**
     * Receives picks from both picker activities. A negative INDEX is ignored; game picks are
     * matched by name to move the spinner, other picks pass the whole array back to the matching
     * show method, which checks the index. Any exception, such as null data, is swallowed.
     */
    @Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
            String[] resultArray = data.getStringArrayExtra("dataArray");  
            int dataIndex = data.getIntExtra("INDEX", 0);
            if(dataIndex >= 0) {
            	if(requestCode == REQUEST_SELECT_GAME) {
            		String gameName = data.getStringExtra("name");  
            		for(int i = 0; i < gameInfos.size(); i++) {
            			if(gameName.equals(gameInfos.get(i).gameName)) {
            				gameNameText.setText(gameName);
            				gameSpinner.setSelection(i);  
            				break;
            			}
            		}            		
            	}
            	else {
            		if(requestCode == REQUEST_SELECT_ACC_TYPE) {
                    	showAccountTypes(resultArray, dataIndex);
            		}
            		else if(requestCode == REQUEST_SELECT_CHARGE_TYPE) {
            			showChargeTypes(resultArray, dataIndex);
            		}
            		else if(requestCode == REQUEST_SELECT_COUNT) {
            			showCounts(resultArray, dataIndex);
            		}
            		else if(requestCode == REQUEST_SELECT_GAME_AREA) {
            		    showGameAreas(resultArray, dataIndex);
            		}
            		else if(requestCode == REQUEST_SELECT_GAME_SERVER) {
            			showGameServers(resultArray, dataIndex);
            		}
                	else if(requestCode == REQUEST_SELECT_PAR_VALUE) {
                		showParValues(resultArray, dataIndex);
                	}
            	}
            }
        }
          catch(Exception ex){  
            }  
    }
    
	// ParValue选择页面点击完毕后显示值
	private void showParValues(String[] values, int index) {
		// Ignores a missing list or an index past the end; with fewer than two entries the arrow
		// is hidden and the button disabled, as there is nothing to choose.
		if (values == null || (values.length - 1) < index) {
			return;
		}
		if (values.length < 2) {
			parValueArrowImage.setVisibility(View.INVISIBLE);
			parValueButton.setClickable(false);
		} else {
			parValueArrowImage.setVisibility(View.VISIBLE);
			parValueButton.setClickable(true);
		}
		selectedParValueIndex = index;
		parValueText.setText(values[selectedParValueIndex]);	
		// Changing face value rebuilds the charge types, which in turn rebuild the counts.
		refreshChargeTypes();
	}
	
	// ChargeType选择页面点击完毕后显示值
	private void showChargeTypes(String[] values, int index) {
		if (values == null || (values.length - 1) < index) {
			return;
		}
		selectedChargeTypeIndex = index;
		
		chargeTypeText.setText(values[selectedChargeTypeIndex]);
		if (values.length < 2) {
			chargeTypeArrowImage.setVisibility(View.INVISIBLE);
			chargeTypeButton.setClickable(false);
		} else {
			chargeTypeArrowImage.setVisibility(View.VISIBLE);
			chargeTypeButton.setClickable(true);
		}
		// A new charge type changes the allowed quantities, so the counts are rebuilt.
		refreshCounts();
	}
	
	// Count选择页面点击完毕后显示值   
	private void showCounts(String[] values, int index) {
		if (values == null || (values.length - 1) < index) {
			return;
		}
		selectedCountIndex = index;
		countText.setText(values[selectedCountIndex]);
		String temp = values[selectedCountIndex].toString().trim();
		// The trimmed quantity text becomes selectedCount, which submit multiplies into amount and
		// the transfer values.
		selectedCount = Integer.parseInt(temp);
		if (values.length < 2) {
			countArrowImage.setVisibility(View.INVISIBLE);
			countButton.setClickable(false);
		} else {
			countArrowImage.setVisibility(View.VISIBLE);
			countButton.setClickable(true);
		}
	}
	
	// AccountType选择页面点击完毕后显示值
	private void showAccountTypes(String[] values, int index) {		
		if (values == null || (values.length - 1) < index) {
			return;
		}
		selectedAccTypeIndex = index;
		accTypeText.setText(values[selectedAccTypeIndex]);
		if (values.length < 2) {
			accTypeArrowImage.setVisibility(View.INVISIBLE);
			accTypeButton.setClickable(false);
		} else {
			accTypeArrowImage.setVisibility(View.VISIBLE);
			accTypeButton.setClickable(true);
		}
	}
	
	// GameArea选择页面点击完毕后显示值
	private void showGameAreas(String[] values, int index) {
		if (values == null || (values.length - 1) < index) {
			return;
		}
		selectedGameAreaIndex = index;		
		gameAreaText.setText(values[selectedGameAreaIndex]);
		if (values.length < 2) {
			gameAreaArrowImage.setVisibility(View.INVISIBLE);
			gameAreaButton.setClickable(false);
		} else {
			gameAreaArrowImage.setVisibility(View.VISIBLE);
			gameAreaButton.setClickable(true);
		}
		// A new area changes the server list, so servers are refreshed and their index clamped.
		refreshGameServers();
	}
	
	// GameServer选择页面点击完毕后显示值
	private void showGameServers(String[] values, int index) {
		if (values == null || (values.length - 1) < index) {
			return;
		}
		selectedGameServerIndex = index;		
		gameServerText.setText(values[selectedGameServerIndex]);
		if (values.length < 2) {
			serverArrowImage.setVisibility(View.INVISIBLE);
			gameServerButton.setClickable(false);
		} else {
			serverArrowImage.setVisibility(View.VISIBLE);
			gameServerButton.setClickable(true);
		}
	}
	
	// open selector window for specific item
	private void openSelector(int itemType) {
		String[] names = null;
		String title = "";
		if (itemType == REQUEST_SELECT_PAR_VALUE) {
			int count = parValues.size();
			names = new String[count];
			for (int i = 0; i < count; i++) {
				names[i] = parValues.get(i).parValueName;
			}
			if (selectedParValueIndex >= (names.length)) {
				selectedParValueIndex = (names.length) - 1;
			}
			title = "选择充值面额";
		} else if (itemType == REQUEST_SELECT_CHARGE_TYPE) {
			// Recomputes currentChargeTypes the same way refreshChargeTypes does, so the list
			// shown matches the selected face value.
			if (parValues.get(selectedParValueIndex).chargeTypes.size() > 0) {
				currentChargeTypes = parValues.get(selectedParValueIndex).chargeTypes;
			} else {
				currentChargeTypes = chargeTypes;
			}
			int count = currentChargeTypes.size();
			names = new String[count];
			for (int i = 0; i < count; i++) {
				names[i] = currentChargeTypes.get(i).chargeTypeName;
			}
			if (selectedChargeTypeIndex >= (names.length)) {
				selectedChargeTypeIndex = (names.length) - 1;
			}
			title = "选择充值类型";
		} else if (itemType == REQUEST_SELECT_ACC_TYPE) {
			int count = device.inputFangTeGameStoreInfo.accountTypes.size();
			if(count == 0) {
				names = noneOptions;
			} else {
				names = new String[count];
				for (int i = 0; i < count; i++) {
					names[i] = device.inputFangTeGameStoreInfo.accountTypes.get(i).accountTypeName;
				}
			}			
			title = "选择账户类型";
		} else if (itemType == REQUEST_SELECT_COUNT) {
			// Uses the quantities of the active charge type, split on commas as in refreshCounts.
			names = currentChargeTypes.get(selectedChargeTypeIndex).buyNumberList.split(",");
			if (selectedCountIndex >= (names.length)) {
				selectedCountIndex = (names.length) - 1;
			}
			title = "选择数量";
		} else if (itemType == REQUEST_SELECT_GAME_AREA) {
			int count = device.inputFangTeGameStoreInfo.gameAreas.size();
			if(count == 0) {
				names = noneOptions;
			} else {
				names = new String[count];
				for (int i = 0; i < count; i++) {
					names[i] = device.inputFangTeGameStoreInfo.gameAreas.get(i).gameAreaName;
				}
			}	
			title = "选择分区";
		} else if (itemType == REQUEST_SELECT_GAME_SERVER) {
			Vector<GameServer> tempServers = null;
			int count = 0;
			
			if(device.inputFangTeGameStoreInfo.gameAreas.size() > 0) {
				tempServers = device.inputFangTeGameStoreInfo.gameAreas.get(selectedGameAreaIndex).servers;
				count = tempServers.size();
			}
			if(count > 0) {
				names = new String[count];
				for(int i = 0; i < count; i++) {
					names[i] = tempServers.get(i).serverName;
				}
				if (selectedGameServerIndex >= (names.length)) {
					selectedGameServerIndex = (names.length) - 1;
				}
			} else {
				names = noneOptions;
			}			
			title = "选择服务器";
		} else {
			return;
		}
		if (names == null || (names.length) < 2) {
			return;
		}
		Intent intent = new Intent();
		Bundle b = new Bundle();  
        b.putBoolean("flagShowImage",false);
        b.putStringArray("dataArray", names);
		b.putString("titleName", title);        
        intent.putExtras(b);  
        
		intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
		mainWindowContainer.startActivityForResult(intent, itemType);
	}

	/**
	 * One game from the game list string: its code from the first field of a triple, its name from
	 * the third.
	 */
	class GameInfo {
		public String gameName;
		public String gameCode;		
	}
	
	class GameArea {
		public String gameAreaName;
		public String gameAreaId;
		public Vector<GameServer> servers;
	}
	
	class GameServer {
		public String serverName;
		public String serverId;
	}
	
	class AccountType {
		public String accountTypeName;
		public String accountTypeId;
	}
	
	/**
	 * parValueId is read as a whole number in submit and unitRate; unitRate is 1000 times
	 * salePrice divided by that id, with integer division.
	 */
	class ParValue {
		public String parValueName;
		public String parValueId;	
		public String productId;
		public String salePrice;
		int unitRate;
		public Vector<ChargeType> chargeTypes;
	}
	
	class ChargeType {
		public String chargeTypeName;
		public String chargeTypeId;
		/**
		 * Comma-separated quantities split by refreshCounts and openSelector.
		 */
		public String buyNumberList;
	}  
}
