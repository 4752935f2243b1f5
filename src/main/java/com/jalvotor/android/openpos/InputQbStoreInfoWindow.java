/*
 * Runs the Q-coin recharge entry form. It loads a pipe-separated product list and a per-product
 * XML description, reusing copies cached in gamePrefs where it can. Otherwise it starts
 * CommandTask background jobs whose results come back through handleCommand by task ID. The chain
 * is initWindow, checkProductVersion, loadProductList, loadProductXml, parseProductXml, then
 * setupGameSpinners and restoreSelection, which fill the cascading spinners. hideWindow saves
 * spinner positions into the index fields so the next rebuild can restore them. On input,
 * onInputClick writes the order fields onto the shared device object and switches to the order
 * window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvotor.android.data.HistoryAccountsBean;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.topBar.TopBar;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InputQbStoreInfoWindow extends BaseWindow {

    /**
     * Name and id pair. loadProductXml builds these from the pipe-split list only to find the
     * Q-coin index; setupGameSpinners builds the one entry the product spinner shows.
     */
    class ProductEntry {
        public String name;
        public String id;
    }

    /**
     * Parsed from a chargetype element. buyNumberList is a comma-separated list of buy counts that
     * showCount and the count button split on ",".
     */
    class ChargeType {
        public String name;
        public String id;
        public String buyNumberList;
    }

    /**
     * One denomination parsed from a parvalue element. id must parse as an int, because
     * parseProductXml divides by it and onInputClick multiplies it by buyCount.
     */
    class ParValue {
        public String name;
        public String id;// 充值点数
        public String productId; // 商品ID
        public String salePrice;
        /**
         * The charge types nested under this par value; setupChargeTypeSpinner prefers this list
         * over the top-level one when it is non-empty.
         */
        public Vector<ChargeType> chargeTypes;
        /**
         * The price in thousandths divided by the point count, computed in parseProductXml.
         */
        int unitValue;
    }

    class AccountType {
        public String name;
        public String id;
    }

    class GameServer {
        public String name;
        public String id;
    }

    /**
     * An area together with its servers. setupServerSpinner lists the servers of the area at
     * areaIndex.
     */
    class GameArea {
        public String name;
        public String id;
        public Vector<GameServer> servers;
    }

    private Spinner gameSpinner;
    private Spinner parValueSpinner;
    private Spinner chargeTypeSpinner;
    /**
     * Filled by setupGameSpinners; onInputClick reads the entry at gameIndex.
     */
    public Vector<ProductEntry> productList;
    /**
     * Rebuilt by each parseProductXml call. It is null until the first call with a non-empty XML
     * string, and cleared when parsing throws.
     */
    public Vector<ParValue> parValues;
    /**
     * Top-level charge types, used for any par value that has no nested charge types of its own.
     */
    public Vector<ChargeType> chargeTypes;
    /**
     * Only the sizes of this list and gameAreas are read, to decide whether the area/server layout
     * is shown.
     */
    public Vector<AccountType> accountTypes;
    public Vector<GameArea> gameAreas;
    /**
     * Refers to one of the existing lists, either the selected par value's chargeTypes or
     * chargeTypes. It is not a copy. showCount and onInputClick index it with chargeTypeIndex.
     */
    public Vector<ChargeType> currentChargeTypes;
    /**
     * Read as a per-thousand surcharge in onInputClick: 15 adds 1.5%. At the default 0 the pay
     * amount equals the amount.
     */
    public int feeRate;

    private Button selectGameButton;
    private Button wheelSelectButton;
    private ImageView userInfoImage;
    private Spinner areaSpinner;
    private Spinner serverSpinner;
    private Button inputButton;
    private LinearLayout moreLayout;
    Button clearAccountButton;
    ImageView clearAccountImage;
    EditText gameAccountEdit;

    /**
     * The selected fields are set only in onInputClick, from the index fields at click time.
     */
    public ProductEntry selectedProduct;
    public ParValue selectedParValue;
    public AccountType selectedAccountType;
    public GameArea selectedGameArea;
    public GameServer selectedGameServer;
    public ChargeType selectedChargeType;

    /**
     * Spinner positions. hideWindow saves them, and the setup methods clamp them to the current
     * list sizes before selecting.
     */
    public int gameIndex;
    public int parValueIndex;
    public int chargeTypeIndex;
    public int areaIndex;
    public int serverIndex;

    public String gameAccount;

    /**
     * True until the first initWindow. That call loads history accounts, and later calls read the
     * pending string instead.
     */
    private boolean firstShow;
    /**
     * The one-item list shown by the area and server spinners when they are disabled because there
     * is no data.
     */
    public String[] placeholderItems;

    /**
     * Alias of this handed to the spinner listeners, the text watcher and CallbackThread2.
     */
    private InputQbStoreInfoWindow window = this;
    private TextView countText;
    private Button countButton;

    /**
     * Parsed from the chosen entry of the current buy number list in showCount. It stays 0 until
     * showCount first runs.
     */
    public int buyCount;
    public int selectedIndex;

    /**
     * Registers this instance as device.inputQBStoreInfo. The spinner setup code later reads
     * gameAreas back through that field, so it sees this instance's lists.
     */
    public InputQbStoreInfoWindow(Context context, MainWindowContainer container) {
        super(context, container, R.layout.input_qb_store_info);
        device.isTQBStore = true;
        device.inputQBStoreInfo = this;
        buyCount = 0;
        selectedProduct = null;
        selectedParValue = null;
        selectedAccountType = null;
        selectedGameArea = null;
        selectedGameServer = null;
        selectedChargeType = null;
        gameIndex = 0;
        parValueIndex = 0;
        chargeTypeIndex = 0;
        selectedIndex = 0;
        areaIndex = 0;
        serverIndex = 0;

        // One element, the localized not-needed text.
        placeholderItems = new String[1];
        placeholderItems[0] = mainWindowContainer.getString(R.string.not_need_input);
        firstShow = true;
    }

    /**
     * Binds the views and keeps them unclickable until restoreSelection re-enables them after
     * product data is loaded. It then starts the loading chain through checkProductVersion.
     */
    @Override
    public void initWindow() {
        device.isQBStore = true;// QB旗舰店
        device.setStoreApplicationID("3");//Q币充值
        device.bNeedCreateUserNetPreordainOrder = true;

        doCollectUserClickReoprt(43);
        gameSpinner = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGame);
        parValueSpinner = (Spinner) mainWindowContainer.findViewById(R.id.spinnerParValue);
        chargeTypeSpinner = (Spinner) mainWindowContainer.findViewById(R.id.spinnerChargeType);
        selectGameButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectGame);
        wheelSelectButton = (Button) mainWindowContainer.findViewById(R.id.wheelSelectGame);
        inputButton = (Button) mainWindowContainer.findViewById(R.id.buttonInputGameStoreInfo);
        gameAccountEdit = (EditText) mainWindowContainer.findViewById(R.id.editTextGameAccount);
        userInfoImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectGameUserInfo);
        areaSpinner = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGameArea);
        serverSpinner = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGameServer);
        moreLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutMore);

        clearAccountButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearGameAccount);
        clearAccountButton.setOnClickListener(mainWindowContainer);
        clearAccountButton.setVisibility(View.GONE);
        clearAccountImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearGameAccount);

        selectGameButton.setOnClickListener(mainWindowContainer);
        wheelSelectButton.setOnClickListener(mainWindowContainer);
        inputButton.setOnClickListener(mainWindowContainer);

        // Controls stay disabled while data loads, so no click can reach onInputClick before
        // productList and parValues exist.
        disableControls();

        ((TopBar) mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new SpinnerWindowTopBarListener(this));
        countText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowCount);

        countButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectQbCount);
        countButton.setOnClickListener(mainWindowContainer);

        // The watcher gets the window itself, so it can reach the account field and other state.
        gameAccountEdit.addTextChangedListener(new ProductAmountWatcher(window));

        checkProductVersion();
        // The first show fills the account from history. Later shows take the account from a
        // pending string if one was left, such as by the window that onSelectGameClick opens.
        if (firstShow) {
            firstShow = false;
            requestHistoryAccounts();
        } else {
            // 从用户列表选择
            if (mainWindowContainer.isPendingFlag()) {
                // The flag is cleared before reading so the same token is not applied twice. Only
                // the part before the first "_" is the account: "12345_abc" gives "12345".
                mainWindowContainer.setPendingFlag(false);
                String token = mainWindowContainer.takePendingString();
                String[] values = token.split("_");
                if (values != null) {
                    if (values.length > 0) {
                        gameAccount = values[0];
                    }

                    gameAccountEdit.setText(gameAccount);
                }
            }
        }
    }


    /**
     * getSelectedItemPosition returns -1 when a spinner has no selection, so each index is floored
     * at 0 before it is stored. The account text is trimmed to match what onInputClick checks.
     */
    @Override
    public void hideWindow() {
        gameIndex = gameSpinner.getSelectedItemPosition();
        if (gameIndex < 0) {
            gameIndex = 0;
        }
        parValueIndex = parValueSpinner.getSelectedItemPosition();
        if (parValueIndex < 0) {
            parValueIndex = 0;
        }

        chargeTypeIndex = chargeTypeSpinner.getSelectedItemPosition();
        if (chargeTypeIndex < 0) {
            chargeTypeIndex = 0;
        }

        gameAccount = gameAccountEdit.getText().toString().trim();

        areaIndex = areaSpinner.getSelectedItemPosition();
        if (areaIndex < 0) {
            areaIndex = 0;
        }

        serverIndex = serverSpinner.getSelectedItemPosition();
        if (serverIndex < 0) {
            serverIndex = 0;
        }

    }

    /**
     * Does nothing for a guest. For a logged-in user the reply arrives in
     * handleCommand(ResultModel) under the method name "queryHistoryAccounts". The "3" matches the
     * store application ID set in initWindow.
     */
    private void requestHistoryAccounts() {
        if (device.userLogined) {
            String userName = device.userName;

            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));

            new CommandTask(device, mainWindowContainer.mainHandler, "queryHistoryAccounts", userName, "3").start();
        }
    }

    /**
     * Fills the account field from the first history entry only, and does so only when the status
     * is 0 and the entry list is non-empty. Otherwise the field is left as it is.
     */
    private void applyHistoryAccounts(ResultModel result) {
        if (result.getResultStatus() == 0) {
            HistoryAccountsBean bean = (HistoryAccountsBean) result.getObject();
            if (bean != null && bean.getproduct_args() != null && bean.getproduct_args().size() > 0) {
                // 取第一个
                String value = bean.getproduct_args().get(0).getproduct_arg();
                // The account is the text before the first "_" of the stored argument.
                String[] values = value.split("_");
                if (values != null) {
                    if (values.length > 0) {
                        gameAccount = values[0];
                    }
                    gameAccountEdit.setText(gameAccount);
                }
            }
        }
    }

    /**
     * Handles only the history-accounts reply. Success fills the account field, and any other
     * status shows the result's error.
     */
    @Override
    public void handleCommand(ResultModel result) {
        if (result.isMethod("queryHistoryAccounts")) {
            if (result.getResultStatus() == 0) {
                applyHistoryAccounts(result);
                return;
            } else {
                CommonUtils.showResultModelError(mainWindowContainer, result);
            }
        }
    }

    /**
     * Dispatches finished background tasks. 20 is the version check, 16 is the product list, 17 is
     * the product XML download and 110 reloads from the cached list. Any other ID is ignored.
     */
    @Override
    public void handleCommand(int taskID, int result) {
        switch (taskID) {
            case 16:
                handleDealResult(result);
                break;
            case 17:
                handleProductXmlResult(result);
                break;
            case 20:
                // Recording the time makes checkProductVersion skip the version query for the next
                // 24 hours.
                device.gameProductXmlVersionTime = System.currentTimeMillis();
                loadProductList(result);
                break;
            case 110:
                refreshProducts();
                break;
            default:
                break;
        }
    }

    private void refreshProducts() {
        loadProductXml();
    }

    /**
     * Finds the Q-coin product in the pipe-separated list and loads its XML from cache, or
     * downloads it. The list is read in triples of id, another field, then name. For example
     * "7|x|Q币" gives count 1 and sets the product index to "7". A leftover tail shorter than three
     * fields is ignored. If no name matches, the previous product index is kept.
     */
    private void loadProductXml() {
        String[] values = device.queryFangTeGameResult.split("\\|");
        int count = values.length / 3;
        for (int i = 0; i < count; i++) {
            ProductEntry entry = new ProductEntry();
            entry.id = values[i * 3];
            entry.name = values[i * 3 + 2];
            if (entry.name.equals("Q币")) {
                device.downloadFangTeGameProductIndex = entry.id;
                break;
            }
        }
        String cache = mainWindowContainer.gamePrefs.getString("game_product_xml_" + device.downloadFangTeGameProductIndex, "");
        // An empty cache starts task 17. Its handler stores the XML and calls back into this
        // method, which then takes the cached branch.
        if (cache.equals("")) {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.download_fangte_product_xml_itle), mainWindowContainer.getString(R.string.download_FangTe_product_xml_content));
            new CommandTask(device, mainWindowContainer.taskHandler, 17).start();
        } else {
            // The cache holds the URL-encoded form written by handleProductXmlResult, so it is
            // decoded before parsing.
            device.downloadFangTeProductXmlString = URLDecoder.decode(cache);
            parseProductXml();
            // A parse failure leaves parValues empty, so an unsupported product stops here. The
            // spinners are never built and the controls stay disabled.
            if (parValues == null || parValues.size() == 0) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.game_not_support));
                return;
            }

            setupGameSpinners();
            restoreSelection();
        }
    }

    /**
     * The result argument is not read. A stored version that differs from
     * device.gameProductXmlVersion empties the list, which forces task 16 to fetch it again.
     * Otherwise the cached list string is reused.
     */
    private void loadProductList(int result) {
        if (device.gameProductXmlVersion != mainWindowContainer.gamePrefs.getInt("game_product_version", 0)) {
            device.queryFangTeGameResult = "";
        } else {
            device.queryFangTeGameResult = mainWindowContainer.gamePrefs.getString("game_product_list", "");
        }
        if (device.queryFangTeGameResult.length() > 0) {
            loadProductXml();
        } else {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_fangte_product_title), mainWindowContainer.getString(R.string.query_fangte_product_content));
            new CommandTask(device, mainWindowContainer.taskHandler, 16).start();
        }
    }

    /**
     * On success of task 16 it shows a loading dialog and hands the window to CallbackThread2. On
     * failure nothing is done here.
     */
    private void handleDealResult(int result) {
        if (result == 0) {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
            new CallbackThread2(mainWindowContainer.taskHandler, this.window).start();
        }
    }

    /**
     * Caches the downloaded XML under the current product's key, URL-encoded, then re-enters
     * loadProductXml to parse it. A success with an empty string does nothing.
     */
    private void handleProductXmlResult(int result) {
        if (result == 0) {
            if (device.downloadFangTeProductXmlString != null && !device.downloadFangTeProductXmlString.equals("")) {
                mainWindowContainer.gamePrefs.edit().putString("game_product_xml_" + device.downloadFangTeGameProductIndex, URLEncoder.encode(device.downloadFangTeProductXmlString)).commit();
                loadProductXml();
            }
        } else {
        	CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,mainWindowContainer.getResources().getString(R.string.game_not_support));
        }
    }

    /**
     * Stores the current version and list, then blanks the XML cache of every product id in the
     * list. The next loadProductXml for any of them therefore downloads again. Each put is
     * committed by its own edit.
     */
    public void saveProductCache() {
        mainWindowContainer.gamePrefs.edit().putInt("game_product_version", device.gameProductXmlVersion).commit();
        mainWindowContainer.gamePrefs.edit().putString("game_product_list", device.queryFangTeGameResult).commit();
        String[] values = device.queryFangTeGameResult.split("\\|");
        int count = values.length / 3;
        for (int i = 0; i < count; i++) {
            // values[i * 3] is the id field, the same value loadProductXml uses to build this key.
            mainWindowContainer.gamePrefs.edit().putString("game_product_xml_" + values[i * 3], "").commit();
        }
    }

    @Override
    public void doClick(int nViewID) {
        switch (nViewID) {
            case R.id.buttonSelectGame:
                onSelectGameClick();
                break;
            case R.id.buttonClearGameAccount:
                gameAccountEdit.setText("");
                break;
            case R.id.buttonInputGameStoreInfo:
                onInputClick();
                break;
            // Opens the chooser activity with request code 10. handleActivityResult reads its
            // INDEX result and passes it to showCount.
            case R.id.buttonSelectQbCount:
                // 点击之后弹出数量列表，进行选择
                if (currentChargeTypes != null && currentChargeTypes.get(chargeTypeIndex) != null && currentChargeTypes.get(chargeTypeIndex).buyNumberList != null) {
                    // For the buy number list "1,5,10", the chooser is shown three items, and the
                    // chosen position maps back to the same array in showCount.
                    String[] array = currentChargeTypes.get(chargeTypeIndex).buyNumberList.split(",");
                    if (array != null && array.length != 0) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("flagShowImage", false);
                        bundle.putStringArray("dataArray", array);
                        bundle.putString("titleName", "选择数量");
                        intent.putExtras(bundle);
                        intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
                        mainWindowContainer.startActivityForResult(intent, 10);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the product spinner from one fixed entry, "Q币" with id "1". It does not use the
     * entries loadProductXml parsed from the list. It then attaches the selection listeners and
     * prepares the area spinner.
     */
    private void setupGameSpinners() {
        productList = new Vector<InputQbStoreInfoWindow.ProductEntry>();
        ProductEntry entry = new ProductEntry();
        entry.id = "1";
        entry.name = "Q币";
        productList.add(entry);

        int count = productList.size();
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = productList.get(i).name;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gameSpinner.setAdapter(adapter);
        gameSpinner.setOnItemSelectedListener(new FirstSpinnerListener(window));
        parValueSpinner.setOnItemSelectedListener(new SecondSpinnerListener(window));
        chargeTypeSpinner.setOnItemSelectedListener(new ThirdSpinnerListener(window));
        // The area and server spinners, and their listeners, are set up only when both lists exist
        // and at least one is non-empty.
        if (this.accountTypes != null && this.gameAreas != null && (this.accountTypes.size() != 0 || this.gameAreas.size() != 0)) {
            ArrayAdapter<String> placeholderAdapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, placeholderItems);
            placeholderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // device.inputQBStoreInfo is this instance, registered in the constructor.
            int areaCount = device.inputQBStoreInfo.gameAreas.size();
            if (areaCount == 0) {
                areaSpinner.setAdapter(placeholderAdapter);
                areaSpinner.setEnabled(false);
                serverSpinner.setAdapter(placeholderAdapter);
                serverSpinner.setEnabled(false);
            } else {
                String[] areaNames = new String[areaCount];
                for (int i = 0; i < areaCount; i++) {
                    areaNames[i] = device.inputQBStoreInfo.gameAreas.get(i).name;
                }
                ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, areaNames);
                areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                areaSpinner.setAdapter(areaAdapter);
                areaSpinner.setEnabled(true);
            }
            areaSpinner.setOnItemSelectedListener(new FourthSpinnerListener(window));
            serverSpinner.setOnItemSelectedListener(new FifthSpinnerListener(window));
        }
    }

    /**
     * Rebuilds the area spinner from gameAreas, or shows the placeholder and disables both area
     * and server spinners when there are none. It then always rebuilds the server spinner.
     */
    private void setupAreaSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, placeholderItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int count = device.inputQBStoreInfo.gameAreas.size();
        if (count == 0) {
            areaSpinner.setAdapter(adapter);
            areaSpinner.setEnabled(false);
            serverSpinner.setAdapter(adapter);
            serverSpinner.setEnabled(false);
        } else {
            String[] items = new String[count];
            for (int i = 0; i < count; i++) {
                items[i] = device.inputQBStoreInfo.gameAreas.get(i).name;
            }
            ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, items);
            areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            areaSpinner.setAdapter(areaAdapter);
            areaSpinner.setEnabled(true);
        }
        setupServerSpinner();
    }

    /**
     * Lists the servers of the area at areaIndex, clamping areaIndex to the last area first. For
     * example, with 3 areas an areaIndex of 5 becomes 2. With no areas, or no servers in that
     * area, it shows the disabled placeholder at position 0.
     */
    final void setupServerSpinner() {
        int count = 0;
        Vector<GameServer> servers = null;
        if (device.inputQBStoreInfo.gameAreas.size() > 0) {
            if (areaIndex >= device.inputQBStoreInfo.gameAreas.size()) {
                areaIndex = device.inputQBStoreInfo.gameAreas.size() - 1;
            }
            servers = device.inputQBStoreInfo.gameAreas.get(areaIndex).servers;
            count = servers.size();
        }
        if (count > 0) {
            String[] items = new String[count];
            for (int i = 0; i < count; i++) {
                items[i] = servers.get(i).name;
            }
            // This is the same clamp for the server index. areaIndex is clamped the same way
            // above.
            if (serverIndex >= count) {
                serverIndex = count - 1;
            }
            ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, items);
            areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serverSpinner.setAdapter(areaAdapter);
            serverSpinner.setEnabled(true);
            serverSpinner.setSelection(serverIndex);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, placeholderItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serverSpinner.setAdapter(adapter);
            serverSpinner.setEnabled(false);
            serverSpinner.setSelection(0);
        }
    }

    /**
     * The order matters. setupParValueSpinner clamps parValueIndex before setupChargeTypeSpinner
     * reads parValues at that index. currentChargeTypes must be set before updateAmount reads it
     * through showCount. enableControls comes last, once everything is populated.
     */
    private void restoreSelection() {
        setupParValueSpinner();
        setupChargeTypeSpinner();
        // Resets the count to the first entry of the buy number list. For "1,5,10" buyCount
        // becomes 1.
        updateAmount();
        gameSpinner.setSelection(gameIndex);
        gameAccountEdit.setText(gameAccount);
        areaSpinner.setSelection(areaIndex);
        enableControls();
    }

    /**
     * When logged in, it stores the typed account as the pending string and switches to window
     * 229. Otherwise it sets window 38 as pending and shows window 18.
     */
    private void onSelectGameClick() {
        doCollectUserClickReoprt(45);

        if (device.userLogined) {
            gameAccount = gameAccountEdit.getText().toString().trim();
            mainWindowContainer.setPendingString(gameAccount);
            mainWindowContainer.changeWindow(229, true);
        } else {
            mainWindowContainer.setPendingWindow(38);
            mainWindowContainer.changeWindow(18, true);
        }
    }

    /**
     * Any exception in the body is printed and the click has no further effect. That covers a
     * non-numeric par value id, an empty list, and data that never loaded.
     */
    private void onInputClick() {
    	try{
    		if(mainWindowContainer.getCurrentFocus()!=null
		            &&mainWindowContainer.getCurrentFocus().getWindowToken()!=null){
		      InputMethodManager imm = 
		          (InputMethodManager) mainWindowContainer.getSystemService(
		              Context.INPUT_METHOD_SERVICE);
		      imm.hideSoftInputFromWindow(
		          mainWindowContainer.getCurrentFocus().getWindowToken(), 
		          InputMethodManager.HIDE_NOT_ALWAYS);
		}
        gameAccount = gameAccountEdit.getText().toString().trim();
        // An empty trimmed account shows a message and returns focus to the field, with no order
        // fields set.
        if (gameAccount.length() == 0) {
        	CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.game_id_is_null));
            gameAccountEdit.requestFocus();

        	} else {
        		// 点击订单
		        doCollectUserClickReoprt(44);
		        selectedProduct = productList.get(gameIndex);
		        selectedParValue = parValues.get(parValueIndex);
		        selectedChargeType = currentChargeTypes.get(chargeTypeIndex);

		        // For par value id "10" and buyCount 2, amount is 20.
		        int parvalue = Integer.parseInt(selectedParValue.id);
		        int amount = parvalue * buyCount;
		        // The second argument is a string built by multiplying first and then
		        // concatenating: buyCount 2 gives "20".
		        int saleAmount = CommonUtils.multiplyAmountsToInt(selectedParValue.salePrice, buyCount * 10 + "");
		        // This divides by 10 and rounds up any remainder. For example, saleAmount 195
		        // gives fen 20, and 190 gives 19.
		        int fen = saleAmount / 10;
		        if (saleAmount % 10 > 0) {
		            fen = fen + 1;
		        }

		        // The argument is the product id, sale price, product name, buy count, charge type
		        // name, charge type id, par value id and account, joined by "_". Every field
		        // except the integer count goes through CommonUtils.escapeSpecialChars.
		        StringBuilder productArgBuilder = new StringBuilder();
		        productArgBuilder.append(CommonUtils.escapeSpecialChars(selectedParValue.productId));
		        productArgBuilder.append("_");

		        productArgBuilder.append(CommonUtils.escapeSpecialChars(selectedParValue.salePrice));
		        productArgBuilder.append("_");
		        productArgBuilder.append(CommonUtils.escapeSpecialChars(selectedProduct.name));
		        productArgBuilder.append("_");
		        productArgBuilder.append(buyCount);
		        productArgBuilder.append("_");
		        productArgBuilder.append(CommonUtils.escapeSpecialChars(selectedChargeType.name));
		        productArgBuilder.append("_");
		        productArgBuilder.append(CommonUtils.escapeSpecialChars(selectedChargeType.id));
		        productArgBuilder.append("_");
		        productArgBuilder.append(CommonUtils.escapeSpecialChars(selectedParValue.id));
		        productArgBuilder.append("_");
		        productArgBuilder.append(CommonUtils.escapeSpecialChars(gameAccount));
		        device.setStoreApplicationUserID(productArgBuilder.toString().trim());
		        device.setStoreApplicationUserName(gameAccount);
		        device.setAmount(amount);
		        device.setAmountString(CommonUtils.formatFenAsYuan(amount));
		        device.setTransferAmount(fen);
		        device.setTransferDeepAmount(saleAmount);

		        // The result is truncated toward zero. For example, amount 20 with feeRate 15
		        // gives 20 * 1.015 = 20.3, which becomes 20.
		        int feeAmount = (int)((1.0*amount)*(1.0+(1.0*feeRate/1000.0)));
		        device.setPayAmount(feeAmount);
		        device.setPayAmountString(CommonUtils.formatFenAsYuan(feeAmount));

		        device.setGoodsName("Q币充值");
		        device.setGoodsDetail(gameAccount);

		        device.setGoodsProvider("示例服务商");
		        device.setStoreApplicationUserID(productArgBuilder.toString().trim());
		        // 判断是否登录
		        if (!device.userLogined) {
		            // A guest is sent to window 18 with the order window pending. A logged-in user
		            // goes straight to the order window.
		            mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
		            mainWindowContainer.changeWindow(18, true);
		        } else {
		            mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		        }
        	}
           
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Rebuilds all four lists from device.downloadFangTeProductXmlString and does nothing when it
     * is null or empty. Each value comes from getFirstChild().getNodeValue(), so a missing or
     * empty element throws and is caught below.
     */
    public void parseProductXml() {
        if (device.downloadFangTeProductXmlString != null && !device.downloadFangTeProductXmlString.equals("")) {
            parValues = new Vector<InputQbStoreInfoWindow.ParValue>();
            chargeTypes = new Vector<InputQbStoreInfoWindow.ChargeType>();
            accountTypes = new Vector<InputQbStoreInfoWindow.AccountType>();
            gameAreas = new Vector<InputQbStoreInfoWindow.GameArea>();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                // getBytes() uses the platform default charset to turn the string into the
                // parser's input.
                InputStream is = new ByteArrayInputStream(device.downloadFangTeProductXmlString.getBytes());
                Document dom = db.parse(is);
                Element root = dom.getDocumentElement();
                Element rootEntry;
                NodeList rootList;

                // 包含充值卡面额、点数列表，查询回来后需要先选择面额，再选择点数
                rootList = root.getElementsByTagName("parvalue_s");
                if (rootList.getLength() > 0) {
                    Element entry = (Element) rootList.item(0);
                    // Only parvalue elements under the first parvalue_s are read.
                    NodeList entries = entry.getElementsByTagName("parvalue");
                    for (int i = 0; i < entries.getLength(); i++) {
                        rootEntry = (Element) entries.item(i);
                        // item(0) is the first matching descendant in document order. A par
                        // value's own name and id must therefore precede any nested chargetype_s,
                        // or a nested value would be read instead.
                        Element nameNode = (Element) rootEntry.getElementsByTagName("name").item(0);
                        Element idNode = (Element) rootEntry.getElementsByTagName("id").item(0);
                        Element productIdNode = (Element) rootEntry.getElementsByTagName("productid").item(0);
                        Element saleNode = (Element) rootEntry.getElementsByTagName("saleprice").item(0);

                        ParValue parValue = new ParValue();
                        parValue.name = nameNode.getFirstChild().getNodeValue();
                        parValue.id = idNode.getFirstChild().getNodeValue();
                        parValue.productId = productIdNode.getFirstChild().getNodeValue();
                        parValue.salePrice = saleNode.getFirstChild().getNodeValue();
                        // The cast applies to the product before the division, so this is integer
                        // division of the price in thousandths by the point count: salePrice "9.7"
                        // with id "10" gives 9700 / 10 = 970. An id of "0" throws
                        // ArithmeticException, which the catch below handles, and no par value
                        // is kept.
                        parValue.unitValue = (int)(1000.0*Double.parseDouble(parValue.salePrice))/Integer.parseInt(parValue.id);

                        parValue.chargeTypes = new Vector<InputQbStoreInfoWindow.ChargeType>();
                        // Charge types specific to this par value, read from its first
                        // chargetype_s.
                        NodeList chargeList = rootEntry.getElementsByTagName("chargetype_s");
                        if (chargeList.getLength() > 0) {
                            Element ce = (Element) chargeList.item(0);
                            NodeList creList = ce.getElementsByTagName("chargetype");
                            for (int j = 0; j < creList.getLength(); j++) {
                                Element ae = (Element) creList.item(j);
                                Element anode = (Element) ae.getElementsByTagName("name").item(0);
                                Element aidNode = (Element) ae.getElementsByTagName("id").item(0);
                                Element nodeBuyNumberList = (Element) ae.getElementsByTagName("buynumber_list").item(0);

                                ChargeType type = new ChargeType();
                                type.name = anode.getFirstChild().getNodeValue();
                                type.id = aidNode.getFirstChild().getNodeValue();
                                type.buyNumberList = nodeBuyNumberList.getFirstChild().getNodeValue();
                                parValue.chargeTypes.add(type);
                            }
                        }
                        parValues.add(parValue);
                    }
                }
                // getElementsByTagName searches every descendant in document order, so the
                // chargetype_s lists nested inside a parvalue are passed over.
                rootList = root.getElementsByTagName("chargetype_s");
                // A CommonUtils helper picks which chargetype_s list is the default one. The
                // length check skips the block when that index is past the end.
                int top = CommonUtils.indexOfDefaultChargeTypeList(rootList);
                if (rootList.getLength() > top) {
                    Element entry = (Element) rootList.item(top);
                    NodeList entries = entry.getElementsByTagName("chargetype");
                    for (int i = 0; i < entries.getLength(); i++) {
                        rootEntry = (Element) entries.item(i);
                        Element nameNode = (Element) rootEntry.getElementsByTagName("name").item(0);
                        Element idNode = (Element) rootEntry.getElementsByTagName("id").item(0);
                        Element nodeBuyNumberList = (Element) rootEntry.getElementsByTagName("buynumber_list").item(0);

                        ChargeType chargeType = new ChargeType();
                        chargeType.name = nameNode.getFirstChild().getNodeValue();
                        chargeType.id = idNode.getFirstChild().getNodeValue();
                        chargeType.buyNumberList = nodeBuyNumberList.getFirstChild().getNodeValue();
                        chargeTypes.add(chargeType);
                    }
                }
                // Account types are read from the first accounttype_s only.
                rootList = root.getElementsByTagName("accounttype_s");
                if (rootList.getLength() > 0) {
                    Element entry = (Element) rootList.item(0);
                    NodeList entries = entry.getElementsByTagName("accounttype");
                    for (int i = 0; i < entries.getLength(); i++) {
                        rootEntry = (Element) entries.item(i);
                        Element nameNode = (Element) rootEntry.getElementsByTagName("name").item(0);
                        Element idNode = (Element) rootEntry.getElementsByTagName("id").item(0);

                        AccountType accountType = new AccountType();
                        accountType.name = nameNode.getFirstChild().getNodeValue();
                        accountType.id = idNode.getFirstChild().getNodeValue();

                        accountTypes.add(accountType);
                    }
                }
                // Each game area carries the servers from its first gamesrv_s.
                rootList = root.getElementsByTagName("gamearea_s");
                if (rootList.getLength() > 0) {
                    Element entry = (Element) rootList.item(0);
                    NodeList entries = entry.getElementsByTagName("gamearea");
                    for (int i = 0; i < entries.getLength(); i++) {
                        rootEntry = (Element) entries.item(i);
                        Element nameNode = (Element) rootEntry.getElementsByTagName("name").item(0);
                        Element idNode = (Element) rootEntry.getElementsByTagName("id").item(0);

                        GameArea area = new GameArea();
                        area.name = nameNode.getFirstChild().getNodeValue();
                        area.id = idNode.getFirstChild().getNodeValue();

                        area.servers = new Vector<InputQbStoreInfoWindow.GameServer>();
                        NodeList serverList = rootEntry.getElementsByTagName("gamesrv_s");
                        if (serverList.getLength() > 0) {
                            Element ce = (Element) serverList.item(0);
                            NodeList creList = ce.getElementsByTagName("gamesrv");
                            for (int j = 0; j < creList.getLength(); j++) {
                                Element ae = (Element) creList.item(j);
                                Element anode = (Element) ae.getElementsByTagName("name").item(0);
                                Element aidNode = (Element) ae.getElementsByTagName("id").item(0);

                                GameServer server = new GameServer();
                                server.name = anode.getFirstChild().getNodeValue();
                                server.id = aidNode.getFirstChild().getNodeValue();
                                area.servers.add(server);
                            }
                        }
                        gameAreas.add(area);
                    }
                }

            } catch (Exception e) {
                // Only parValues is cleared. The other three lists may keep whatever was added
                // before the failure.
                e.printStackTrace();
                parValues.clear();
            }
        }
    }

    /**
     * Called only after loadProductXml has checked that parValues is non-empty, so parValueIndex
     * clamps to a valid position. The extra layout shows when there are account types or game
     * areas. It ends by rebuilding the area and server spinners.
     */
    final void setupParValueSpinner() {
        // 充值卡面值
        int count = parValues.size();
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = parValues.get(i).name;
        }
        if (parValueIndex >= count) {
            parValueIndex = count - 1;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        parValueSpinner.setAdapter(adapter);
        parValueSpinner.setSelection(parValueIndex);

        if (accountTypes.size() == 0 && gameAreas.size() == 0) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
        }
        setupAreaSpinner();
    }

    final void setupChargeTypeSpinner() {

        // A par value without nested charge types falls back to the top-level list.
        if (parValues.get(parValueIndex).chargeTypes.size() > 0) {
            currentChargeTypes = parValues.get(parValueIndex).chargeTypes;
        } else {
            currentChargeTypes = chargeTypes;
        }

        int count = currentChargeTypes.size();
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = currentChargeTypes.get(i).name;
        }
        // The saved index is clamped when the list got shorter. For example, index 4 on a 2-item
        // list becomes 1.
        if (chargeTypeIndex >= count) {
            chargeTypeIndex = count - 1;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chargeTypeSpinner.setAdapter(adapter);
        chargeTypeSpinner.setSelection(chargeTypeIndex);
    }

    final void updateAmount() {
        showCount(0);
    }

    private void checkProductVersion() {
        // 86400000 ms is 24 hours since the last version result recorded by task 20. Within that
        // window it goes straight to loadProductList.
        if (System.currentTimeMillis() - device.gameProductXmlVersionTime > 86400000) {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_fangte_product_version_title), mainWindowContainer.getString(R.string.query_fangte_product_version_content));
            new CommandTask(device, mainWindowContainer.taskHandler, 20).start();
        } else {
            loadProductList(0);
        }
    }

    private void disableControls() {
        inputButton.setClickable(false);
        selectGameButton.setClickable(false);
        wheelSelectButton.setClickable(false);
        gameSpinner.setClickable(false);
        parValueSpinner.setClickable(false);
        chargeTypeSpinner.setClickable(false);
        areaSpinner.setClickable(false);
        serverSpinner.setClickable(false);
    }

    /**
     * Called from restoreSelection once the spinners have data.
     */
    private void enableControls() {
        inputButton.setClickable(true);
        selectGameButton.setClickable(true);
        parValueSpinner.setClickable(true);
        chargeTypeSpinner.setClickable(true);
        areaSpinner.setClickable(true);
        serverSpinner.setClickable(true);
    }

    /**
     * requestCode and resultCode are not checked, and INDEX defaults to 0 when absent. A negative
     * position leaves the count unchanged.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {

        int nSelectedPos = intent.getIntExtra("INDEX", 0);
        if (nSelectedPos >= 0) {
            selectedIndex = intent.getIntExtra("INDEX", 0);
            showCount(selectedIndex);
        }
    }

    /**
     * 显示选择的数量
     *
     * @param index
     */
    private void showCount(int index) {
        // For buy number list "1, 5,10" and index 1, the text shows " 5" and buyCount is 5,
        // because the entry is trimmed before parsing. An index past the end of the list throws.
        this.selectedIndex = index;
        String[] array = currentChargeTypes.get(chargeTypeIndex).buyNumberList.split(",");
        countText.setText(array[selectedIndex]);
        buyCount = Integer.parseInt(array[selectedIndex].toString().trim());
    }

}
