/*
 * Builds a Q币 or phone-credit recharge order from a product list and product XML. The list and XML
 * are read from preferences or fetched by background CommandTask runs, whose results come back
 * through handleCommand. initWindow disables input and calls checkProductVersion, which leads to
 * queryGameProducts, then loadProductsFromCache, then parseProductXml and restoreSelections, which
 * finally re-enables the controls. The operator and amount are picked in SelectChooseItemActivity
 * and come back through handleActivityResult. On submit, submitOrder works out the amounts and an
 * underscore-joined order string, stores them in the shared device object and switches to window
 * 112.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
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

import com.jalvotor.android.widget.topBar.TopBar;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 话费Q币生成订单
 */
public class TelephoneQbWindow extends BaseWindow {

	
	/**
	 * Request codes for the two picker screens; handleActivityResult tells the results apart by
	 * these values, so they must stay distinct.
	 */
	private static final int REQUEST_CHOOSE_AMOUNT = 1111;
	private static final int REQUEST_CHOOSE_COMPANY = 1112;

	Button selectGameButton;
	private Button selectGameWheelButton;
	private Button inputStoreInfoButton;
	EditText gameAccountEdit;
	ImageView userInfoImage;
	private Spinner areaSpinner;
	private Spinner serverSpinner;
	private LinearLayout moreLayout;
	Button clearAccountButton;
	ImageView clearAccountImage;
	private TextView companyNameText;
	private TextView amountCountText;
	private TextView rateDetailText;
	private Button mobileCompanyButton;	//充值运营商
	private Button mobileAmountButton;	//充值金额
	/**
	 * gameProducts is filled by initDefaultGameProducts, while the other lists are rebuilt by
	 * parseProductXml on each load; currentChargeTypes points at one of those lists, chosen by
	 * refreshChargeTypes.
	 */
	public Vector<GameProduct> gameProducts;
	public Vector<ParValue> parValues;
	public Vector<ChargeType> chargeTypes;
	public Vector<AccountType> accountTypes;
	public Vector<GameArea> gameAreas;
	public Vector<ChargeType> currentChargeTypes;
	/**
	 * Per-thousand surcharge used in submitOrder: payMoney = moneycost * (1 + rate / 1000), so
	 * rate 6 on 5000 gives 5030.
	 */
	public int rate;
	public String gameAccount;
	/**
	 * Account history, saved in userPrefs under "select_qb_store_info" plus the user name; it
	 * feeds the picker dialog and the account field.
	 */
	public HistoryList storeInfo;
	private Spinner gameSpinner;
	private Spinner parValueSpinner;
	private Spinner chargeTypeSpinner;

	/**
	 * The selected* fields and amount are only assigned in submitOrder, from the index fields at
	 * the moment of submitting.
	 */
	public GameProduct selectedProduct = null;
	public ParValue selectedParValue = null;
	public AccountType selectedAccountType = null;
	public GameArea selectedArea = null;
	public GameServer selectedServer = null;
	public ChargeType selectedChargeType = null;
	public int amount = 0;
	
	
	
	//分别用来记录金额、充值的是哪家运营商
	private int amountIndex = 0;
	/**
	 * Indexes into companyOptions; the goods-provider string sends it one-based, as companyIndex +
	 * 1.
	 */
	private int companyIndex = 0;
	/**
	 * Prefix for rateDetailText, so option "50" shows as this label followed by "50元".
	 */
	private String arrivalLabel = "实际到账";
	/**
	 * 自身引用，传给后台线程
	 */
	private TelephoneQbWindow window = this;


	/**
	 * Registers this window as device.telephoneQBInfo, which refreshServerSpinner reads areas
	 * from, and splits the amount and operator resource strings on "|" into the option arrays.
	 * Every amount option must parse as an int, or submitOrder fails.
	 */
	public TelephoneQbWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.input_telephone_qb);
		
		device.telephoneQBInfo = this;
		// The single entry of placeholderItems backs the hint adapter shown in the area and server
		// spinners when there is nothing to pick.
		placeholderItems[0] = mainWindowContainer.getString(R.string.not_need_input);
		//加载金额及运营商
		amountIndex = 0;
		companyIndex = 0;
		amountOptions = mainWindowContainer.getString(R.string.mobile_card_string).split("\\|");	//充值金额
		companyOptions = mainWindowContainer.getString(R.string.mobile_company_string).split("\\|");	//充值商
	}

	/**
	 * Sets the device store flags and application ID "3", loads this user's account history and
	 * binds the views. It then starts the product load through checkProductVersion. showAmount and
	 * showCompany come last because they need both the text views found here and the option arrays
	 * built in the constructor.
	 */
	@Override
	public void initWindow() {
		device.isTQBStore = true;
		device.setStoreApplicationID("3");
		device.bNeedCreateUserNetPreordainOrder = true;
		doCollectUserClickReoprt(43);

		storeInfo = new HistoryList();
		storeInfo.load(mainWindowContainer.userPrefs.getString("select_qb_store_info" + device.userName, ""));

		gameSpinner = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGame);
		parValueSpinner = (Spinner) mainWindowContainer.findViewById(R.id.spinnerParValue);
		chargeTypeSpinner = (Spinner) mainWindowContainer.findViewById(R.id.spinnerChargeType);

		
		selectGameButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectGame);
		selectGameWheelButton = (Button) mainWindowContainer.findViewById(R.id.wheelSelectGame);
		inputStoreInfoButton = (Button) mainWindowContainer.findViewById(R.id.buttonInputGameStoreInfo);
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
		selectGameWheelButton.setOnClickListener(mainWindowContainer);
		inputStoreInfoButton.setOnClickListener(mainWindowContainer);

		// Input stays unclickable while products load in the background; restoreSelections calls
		// enableControls once the product XML has parsed into at least one par value.
		disableControls();

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new RechargeTopBarListener(this));
		
		//充值运营商
		mobileCompanyButton = (Button) mainWindowContainer.findViewById(R.id.buttonMobileCompany);
		mobileCompanyButton.setOnClickListener(mainWindowContainer);
		//充值金额
		mobileAmountButton = (Button) mainWindowContainer.findViewById(R.id.buttonMobileAmount);
		mobileAmountButton.setOnClickListener(mainWindowContainer);
		
		companyNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowName);
		amountCountText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowCount);
		rateDetailText = (TextView) mainWindowContainer.findViewById(R.id.textRateDetail);

		gameAccountEdit.addTextChangedListener(new RechargeInputWatcher(this));

		// This may start a background task and show a loading dialog; the rest of the loading
		// continues in handleCommand.
		checkProductVersion();
		showAmount(amountIndex);	//显示当前选择的金额
		showCompany(companyIndex);		//显示当前选择的运营商
	}

	/**
	 * Keeps the trimmed account text so that restoreSelections can put it back when the window is
	 * rebuilt.
	 */
	@Override
	public void hideWindow() {
		gameAccount = gameAccountEdit.getText().toString().trim();
	}

	/**
	 * Receives the results of the background tasks. Code 20 is the version check, 16 the
	 * product-list query, 17 the product-XML download, and 110 asks for a reload from cache. An
	 * arg1 of 0 means success for 16 and 17.
	 */
	@Override
	public void handleCommand(int what, int arg1) {
		switch (what) {
		case 20:
			// Stamping the time means checkProductVersion skips the version query for the next 24
			// hours.
			device.gameProductXmlVersionTime = System.currentTimeMillis();
			queryGameProducts(arg1);
			break;
		case 110:
			loadProductsFromCache();
			break;
			
		case 16:
			if (arg1 == 0) {
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
				// CallbackThread2 finishes the list handling off the UI thread and is given this
				// window so it can call back into it.
				new CallbackThread2(mainWindowContainer.taskHandler, window).start();
			}
			break;
		case 17:

			if (arg1 == 0) {
				if (device.downloadFangTeProductXmlString != null && !device.downloadFangTeProductXmlString.equals("")) {
					// The XML is stored URL-encoded under its product index, and
					// loadProductsFromCache decodes it with URLDecoder. Reloading afterwards finds
					// a non-empty cache entry, so the download is not started again.
					mainWindowContainer.gamePrefs.edit().putString("game_product_xml_" + device.downloadFangTeGameProductIndex, URLEncoder.encode(device.downloadFangTeProductXmlString)).commit();
					loadProductsFromCache();
				}
			} else {
				CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.game_not_support));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Saves the version and the raw list, then blanks the cached XML of every product in it, so
	 * that the next loadProductsFromCache downloads fresh XML. The list is "|"-separated triples
	 * whose first field is the product index. For example, "5|x|Q币" gives nCount 1 and blanks
	 * "game_product_xml_5"; a trailing incomplete triple is dropped by the integer division, so 7
	 * items give 2.
	 */
	public void saveProductCache() {
		mainWindowContainer.gamePrefs.edit().putInt("game_product_version", device.gameProductXmlVersion).commit();
		mainWindowContainer.gamePrefs.edit().putString("game_product_list", device.queryFangTeGameResult).commit();

		String[] items = device.queryFangTeGameResult.split("\\|");
		int nCount = items.length / 3;
		for (int i = 0; i < nCount; i++) {
			mainWindowContainer.gamePrefs.edit().putString("game_product_xml_" + items[i * 3], "").commit();
		}
	}

	/**
	 * Routes clicks that mainWindowContainer forwards for the buttons registered in initWindow.
	 */
	@Override
	public void doClick(int viewId) {
		switch (viewId) {
		case R.id.buttonSelectGame:
			showUserSelectDialog();
			break;
		case R.id.buttonClearGameAccount:
			gameAccountEdit.setText("");

			// The history picker is offered again only when at least one account has been saved.
			if (storeInfo.count > 0 ? true : false) {
				userInfoImage.setVisibility(View.VISIBLE);
				selectGameButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.buttonInputGameStoreInfo:
			submitOrder();
			break;
		case R.id.buttonMobileCompany:	//充值运营商
			// No picker is started when the option list is missing or empty, so
			// SelectChooseItemActivity always receives a non-empty array.
			if(null != companyOptions && companyOptions.length != 0){
				Intent  companyIntent = new Intent();
				Bundle props = new Bundle();
				props.putBoolean("flagShowImage", false);
				props.putStringArray("dataArray", companyOptions);
				props.putString("titleName", "选择运营商");
				companyIntent.putExtras(props);
				companyIntent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(companyIntent, REQUEST_CHOOSE_COMPANY);
			}
			break;
		case R.id.buttonMobileAmount:	//充值金额
			if(null != amountOptions && amountOptions.length != 0){
			Intent  amountIntent = new Intent();
			Bundle amountprops = new Bundle();
			amountprops.putBoolean("flagShowImage", false);
			amountprops.putStringArray("dataArray", amountOptions);
			amountprops.putString("titleName", "选择充值金额");
			amountIntent.putExtras(amountprops);
			amountIntent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
			mainWindowContainer.startActivityForResult(amountIntent, REQUEST_CHOOSE_AMOUNT);
			}
			break;
		default:
			break;
		}
	}

	public String[] placeholderItems = new String[1];
	private String[] amountOptions;
	private String[] companyOptions;
	

	/**
	 * Scans the cached list for the entry named "Q币" (name is the third field of each triple) and
	 * keeps its index. If no entry matches, downloadFangTeGameProductIndex keeps its earlier
	 * value.
	 */
	private void loadProductsFromCache() {
		String[] items = device.queryFangTeGameResult.split("\\|");
		int nCount = items.length / 3;
		for (int i = 0; i < nCount; i++) {
			GameProduct product = new GameProduct();
			product.index = items[i * 3];
			product.name = items[i * 3 + 2];

			if (product.name.equals("Q币")) {
				device.downloadFangTeGameProductIndex = product.index;
				break;
			}
		}

		String xml = mainWindowContainer.gamePrefs.getString("game_product_xml_" + device.downloadFangTeGameProductIndex, "");
		// An empty cache entry starts the XML download as task 17; handleCommand stores the result
		// and calls back here.
		if (xml.equals("")) {
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.download_fangte_product_xml_itle), mainWindowContainer.getString(R.string.download_FangTe_product_xml_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 17).start();
		} else {
			device.downloadFangTeProductXmlString = URLDecoder.decode(xml);
			parseProductXml();
			// parValues is also empty when parsing threw, because parseProductXml clears it in its
			// catch. Returning here leaves the controls disabled.
			if (parValues.size() == 0) {
				CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.game_not_support));
				return;
			}
			initDefaultGameProducts();
			restoreSelections();
		}
	}

	/**
	 * Replaces gameProducts with one fixed entry, "Q币" with index "1", whatever the cached list
	 * holds; submitOrder picks it through gameIndex.
	 */
	private void initDefaultGameProducts() {
		gameProducts = new Vector<GameProduct>();
		GameProduct product = new GameProduct();
		product.index = "1";
		product.name = "Q币";
		gameProducts.add(product);

		int nCount = gameProducts.size();
		String[] items = new String[nCount];
		for (int i = 0; i < nCount; i++) {
			items[i] = gameProducts.get(i).name;
		}
	}

	/**
	 * Fills the area spinner from device.inputQBStoreInfo.gameAreas. With no areas, both spinners
	 * get the disabled placeholder. refreshServerSpinner always runs afterwards and may then
	 * replace the server spinner's adapter.
	 */
	private void refreshAreaSpinner() {
		ArrayAdapter<String> hintAdapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, placeholderItems);
		hintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		int nCount = device.inputQBStoreInfo.gameAreas.size();

		if (nCount == 0) {
			areaSpinner.setAdapter(hintAdapter);
			areaSpinner.setEnabled(false);
			serverSpinner.setAdapter(hintAdapter);
			serverSpinner.setEnabled(false);
		} else {
			String[] items = new String[nCount];

			for (int i = 0; i < nCount; i++) {
				items[i] = device.inputQBStoreInfo.gameAreas.get(i).name;
			}

			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, items);
			arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			areaSpinner.setAdapter(arrayAdapter);
			areaSpinner.setEnabled(true);
		}

		refreshServerSpinner();
	}

	/**
	 * Lists the servers of the area at areaIndex, using the areas held by device.telephoneQBInfo.
	 * serverIndex is clamped to the last server: with 3 servers, an index of 4 becomes 2. With no
	 * servers, the disabled placeholder is shown at position 0.
	 */
	private void refreshServerSpinner() {
		int nCount = 0;
		Vector<GameServer> servers = null;

		if (device.telephoneQBInfo.gameAreas.size() > 0) {
			servers = device.telephoneQBInfo.gameAreas.get(areaIndex).servers;
			nCount = servers.size();
		}

		if (nCount > 0) {
			String[] items = new String[nCount];

			for (int i = 0; i < nCount; i++) {
				items[i] = servers.get(i).name;
			}

			if (serverIndex >= nCount) {
				serverIndex = nCount - 1;
			}

			ArrayAdapter<String> currentAdapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, items);
			currentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			serverSpinner.setAdapter(currentAdapter);
			serverSpinner.setEnabled(true);
			serverSpinner.setSelection(serverIndex);
		} else {
			ArrayAdapter<String> hintAdapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, placeholderItems);
			hintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			serverSpinner.setAdapter(hintAdapter);
			serverSpinner.setEnabled(false);
			serverSpinner.setSelection(0);
		}
	}

	/**
	 * Runs refreshChargeTypes first so that chargeTypeIndex is clamped before submitOrder uses it,
	 * then restores the spinner positions and the account text, and ends by enabling the controls.
	 */
	private void restoreSelections() {
		refreshChargeTypes();
		updateStoreSection();
		gameSpinner.setSelection(gameIndex);

		gameAccountEdit.setText(gameAccount);
		areaSpinner.setSelection(areaIndex);

		// The ternary is true when the history holds no accounts; then the picker icon and button
		// are hidden.
		if (storeInfo.count > 0 ? false : true) {
			userInfoImage.setVisibility(View.GONE);
			selectGameButton.setVisibility(View.GONE);
		} else {
			clearAccountButton.setVisibility(View.GONE);
			clearAccountImage.setVisibility(View.GONE);
			userInfoImage.setVisibility(View.VISIBLE);
			selectGameButton.setVisibility(View.VISIBLE);
			// When history exists, its last saved name replaces the account text restored from
			// gameAccount just above.
			gameAccountEdit.setText(storeInfo.names[storeInfo.names.length - 1]);
		}

		enableControls();
	}

	/**
	 * Shows the saved history values as a list; RechargeItemChooseListener handles the chosen row.
	 */
	private void showUserSelectDialog() {
		doCollectUserClickReoprt(45);
		new AlertDialog.Builder(mainWindowContainer).setTitle(mainWindowContainer.getString(R.string.select_user_title)).setItems(storeInfo.values, new RechargeItemChooseListener(this)).show();
	}

	/**
	 * Hides the soft keyboard when a focused view has a window token, then checks that the trimmed
	 * account is not empty. It saves the account into history and fills the device order fields
	 * before switching to window 112. Any exception, such as a non-numeric option or an index out
	 * of range, shows the failure dialog and the window does not switch.
	 */
	@SuppressWarnings("boxing")
	private void submitOrder() {
		try {
			if ((mainWindowContainer.getCurrentFocus() == null) || (mainWindowContainer.getCurrentFocus().getWindowToken() == null)) {
			} else {
				InputMethodManager inputMethodManager = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			gameAccount = gameAccountEdit.getText().toString().trim();
			if (gameAccount.length() == 0) {
				CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.game_id_is_null));
				gameAccountEdit.requestFocus();
			} else {
				doCollectUserClickReoprt(44);
				// storeInfo.add returns the serialized history, which is written back under the
				// same per-user key that initWindow loads.
				mainWindowContainer.userPrefs.edit().putString("select_qb_store_info" + device.userName, storeInfo.add(gameAccount, gameAccount)).commit();
				selectedProduct = gameProducts.get(gameIndex);
				selectedParValue = parValues.get(parValueIndex);
				selectedChargeType = currentChargeTypes.get(chargeTypeIndex);
				
				//充值金额为手动选择
				amount = Integer.parseInt(amountOptions[amountIndex]);
				
				// moneycost is later formatted with formatFenAsYuan, so it is treated as fen. For
				// example, amount 50 with par value "100" gives 5000, shown in yuan.
				int parvalueint = Integer.parseInt(selectedParValue.value);
				int moneycost = amount * parvalueint;
				
				// The sale price is multiplied by amount * 10 to keep one extra digit, then
				// divided by 10 and rounded up. If the product is 4985, the quotient 498 has
				// remainder 5, so the transfer amount becomes 499.
				int transferDeepThousandRate = CommonUtils.multiplyAmountsToInt(selectedParValue.salePrice, (amount*10)+"");
				int transferCurrentAmount = transferDeepThousandRate / 10;
				if (transferDeepThousandRate % 10 > 0) {
					transferCurrentAmount++;
				}

				// The order string is productId, salePrice, product name, amount, charge-type
				// name, charge-type id, par value and account, joined with "_". Its readers depend
				// on this field order. Each text field goes through escapeSpecialChars first.
				StringBuilder builder = new StringBuilder();
				builder.append(CommonUtils.escapeSpecialChars(selectedParValue.productId)).append("_");

				builder.append(CommonUtils.escapeSpecialChars(selectedParValue.salePrice)).append("_");
				builder.append(CommonUtils.escapeSpecialChars(selectedProduct.name)).append("_");
				builder.append(amount).append("_");// 充值金额
				builder.append(CommonUtils.escapeSpecialChars(selectedChargeType.name)).append("_");// 充值类型
				builder.append(CommonUtils.escapeSpecialChars(selectedChargeType.id)).append("_");
				builder.append(CommonUtils.escapeSpecialChars(selectedParValue.value)).append("_");// 面值
				builder.append(CommonUtils.escapeSpecialChars(gameAccount));
																											
				device.setStoreApplicationUserID(builder.toString().trim());
				device.setStoreApplicationUserName(gameAccount);
				device.setAmount(moneycost);
				device.setAmountString(CommonUtils.formatFenAsYuan(moneycost));
				device.setTransferAmount(transferCurrentAmount);
				device.setTransferDeepAmount(transferDeepThousandRate);

				// The (int) cast truncates, so a fractional fen from the surcharge is dropped.
				int payMoney = (int) (moneycost * (1.0 + rate * 1.0 / 1000));
				device.setPayAmount(payMoney);
				device.setPayAmountString(CommonUtils.formatFenAsYuan(payMoney));
				device.setGoodsName("Q币充值");
				device.setGoodsDetail(gameAccount);
				//运营商序号(从1开始)_充值金额
				device.setGoodsProvider((companyIndex+1) + "_" + amountOptions[amountIndex]);
				device.setStoreApplicationUserID(builder.toString().trim());

				mainWindowContainer.changeWindow(112, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showServerBusyDialog(mainWindowContainer, "订单生成失败，请重试");
		}
	}

	/**
	 * Rebuilds the par-value, charge-type, account-type and area lists from the downloaded XML.
	 * Each listed child element (name, id, productid, saleprice, buynumber_list) must exist and
	 * hold text. If one is missing, the resulting exception lands in the catch, which empties
	 * parValues, while the other lists keep what was parsed up to that point.
	 */
	public void parseProductXml() {
		parValues = new Vector<ParValue>();
		chargeTypes = new Vector<ChargeType>();
		accountTypes = new Vector<AccountType>();
		gameAreas = new Vector<GameArea>();

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder;
		try {
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document myDoc = documentBuilder.parse(new ByteArrayInputStream(device.downloadFangTeProductXmlString.getBytes()));
			Element parValuesList;
			Element parValueList;
			ParValue parValue;
			Element nameElement;
			Element idElement;
			Element productIdElement;
			Element salePriceElement;

			Element chargeTypesList;
			Element chargeTypeList;
			ChargeType chargeType;
			Element codeElement;
			Element codenameElement;
			Element buyNumberListElement;

			Element chargeTypeList_2;

			Element accountTypesList;
			Element accountTypeList;
			Element accountTypenameElement;

			Element gameAreasList;
			Element gameAreaList;
			GameArea gameArea;

			Element gameServersList;
			Element gameServerList;
			GameServer gameServer;
			Element gameServerNameElement;
			Element gameServerIdElement;

			Element rootElement = myDoc.getDocumentElement();

			NodeList nodeList = rootElement.getElementsByTagName("parvalue_s");
			if (nodeList.getLength() > 0) {
				parValuesList = (Element) nodeList.item(0);

				NodeList nodeList2 = parValuesList.getElementsByTagName("parvalue");
				for (int i = 0; i < nodeList2.getLength(); i++) {
					parValueList = (Element) nodeList2.item(i);

					nameElement = (Element) parValueList.getElementsByTagName("name").item(0);
					idElement = (Element) parValueList.getElementsByTagName("id").item(0);
					productIdElement = (Element) parValueList.getElementsByTagName("productid").item(0);
					salePriceElement = (Element) parValueList.getElementsByTagName("saleprice").item(0);

					parValue = new ParValue();
					parValue.name = nameElement.getFirstChild().getNodeValue();
					parValue.value = idElement.getFirstChild().getNodeValue();
					parValue.productId = productIdElement.getFirstChild().getNodeValue();
					parValue.salePrice = salePriceElement.getFirstChild().getNodeValue();
					// Sale price per unit in thousandths, rounded down: saleprice "98.5" with id
					// "100" gives 98500 / 100 = 985.
					parValue.ratePerUnit = (int)(1000.0 * Double.parseDouble(parValue.salePrice)) / Integer.parseInt(parValue.value);

					parValue.chargeTypes = new Vector<ChargeType>();
					// A par value may carry its own charge types; refreshChargeTypes prefers these
					// over the general list.
					NodeList nodeList2_2 = parValueList.getElementsByTagName("chargetype_s");
					if (nodeList2_2.getLength() > 0) {
						chargeTypesList = (Element) nodeList2_2.item(0);
						NodeList nodeList3 = chargeTypesList.getElementsByTagName("chargetype");
						for (int j = 0; j < nodeList3.getLength(); j++) {
							chargeTypeList = (Element) nodeList3.item(j);

							codenameElement = (Element) chargeTypeList.getElementsByTagName("name").item(0);
							codeElement = (Element) chargeTypeList.getElementsByTagName("id").item(0);
							buyNumberListElement = (Element) chargeTypeList.getElementsByTagName("buynumber_list").item(0);

							chargeType = new ChargeType();
							chargeType.name = codenameElement.getFirstChild().getNodeValue();
							chargeType.id = codeElement.getFirstChild().getNodeValue();
							chargeType.buyNumberList = buyNumberListElement.getFirstChild().getNodeValue();

							parValue.chargeTypes.add(chargeType);
						}
					}

					parValues.add(parValue);
				}
			}

			// getElementsByTagName searches every descendant, so this list also contains the
			// chargetype_s blocks nested inside each parvalue. indexOfDefaultChargeTypeList
			// chooses which one is the general list, and the length check skips parsing when that
			// index is past the end.
			nodeList = rootElement.getElementsByTagName("chargetype_s");
			int top = CommonUtils.indexOfDefaultChargeTypeList(nodeList);
			if (nodeList.getLength() > top) {
				chargeTypesList = (Element) nodeList.item(top);
				NodeList nodeList2_2 = chargeTypesList.getElementsByTagName("chargetype");
				for (int i = 0; i < nodeList2_2.getLength(); i++) {
					chargeTypeList_2 = (Element) nodeList2_2.item(i);

					codenameElement = (Element) chargeTypeList_2.getElementsByTagName("name").item(0);
					codeElement = (Element) chargeTypeList_2.getElementsByTagName("id").item(0);
					buyNumberListElement = (Element) chargeTypeList_2.getElementsByTagName("buynumber_list").item(0);

					chargeType = new ChargeType();
					chargeType.name = codenameElement.getFirstChild().getNodeValue();
					chargeType.id = codeElement.getFirstChild().getNodeValue();
					chargeType.buyNumberList = buyNumberListElement.getFirstChild().getNodeValue();
					
					chargeTypes.add(chargeType);
				}
			}

			
			nodeList = rootElement.getElementsByTagName("accounttype_s");
			if (nodeList.getLength() > 0) {
				accountTypesList = (Element) nodeList.item(0);

				NodeList nodeList2_3 = accountTypesList.getElementsByTagName("accounttype");
				for (int i = 0; i < nodeList2_3.getLength(); i++) {
					accountTypeList = (Element) nodeList2_3.item(i);

					accountTypenameElement = (Element) accountTypeList.getElementsByTagName("name").item(0);
					codeElement = (Element) accountTypeList.getElementsByTagName("id").item(0);

					AccountType at = new AccountType();
					at.name = accountTypenameElement.getFirstChild().getNodeValue();
					at.id = codeElement.getFirstChild().getNodeValue();

					accountTypes.add(at);
				}
			}
			
			// Areas each hold their own server list from a nested gamesrv_s element; a missing
			// gamesrv_s gives an area with no servers.
			nodeList = rootElement.getElementsByTagName("gamearea_s");
			if (nodeList.getLength() > 0) {
				gameAreasList = (Element) nodeList.item(0);

				NodeList nodeList2_4 = gameAreasList.getElementsByTagName("gamearea");
				for (int i = 0; i < nodeList2_4.getLength(); i++) {
					gameAreaList = (Element) nodeList2_4.item(i);

					nameElement = (Element) gameAreaList.getElementsByTagName("name").item(0);
					idElement = (Element) gameAreaList.getElementsByTagName("id").item(0);

					gameArea = new GameArea();
					gameArea.name = nameElement.getFirstChild().getNodeValue();
					gameArea.id = idElement.getFirstChild().getNodeValue();

					gameArea.servers = new Vector<GameServer>();
					NodeList nodeList2_5 = gameAreaList.getElementsByTagName("gamesrv_s");
					if (nodeList2_5.getLength() > 0) {
						gameServersList = (Element) nodeList2_5.item(0);
						NodeList nodeList3 = gameServersList.getElementsByTagName("gamesrv");
						for (int j = 0; j < nodeList3.getLength(); j++) {
							gameServerList = (Element) nodeList3.item(j);

							gameServerNameElement = (Element) gameServerList.getElementsByTagName("name").item(0);
							gameServerIdElement = (Element) gameServerList.getElementsByTagName("id").item(0);

							gameServer = new GameServer();
							gameServer.name = gameServerNameElement.getFirstChild().getNodeValue();
							gameServer.id = gameServerIdElement.getFirstChild().getNodeValue();

							gameArea.servers.add(gameServer);
						}
					}

					gameAreas.add(gameArea);
				}
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			parValues.clear();
		}
	}

	/**
	 * Shows par-value names and clamps parValueIndex to the last entry; with an empty list the
	 * clamp gives -1. The "more" section is shown only when account types or areas were parsed.
	 */
	private void refreshParValueSpinner() {
		int nCount = parValues.size();
		String[] items = new String[nCount];

		for (int i = 0; i < nCount; i++) {
			items[i] = parValues.get(i).name;
		}

		if (parValueIndex >= nCount) {
			parValueIndex = nCount - 1;
		}

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mainWindowContainer, R.drawable.common_spinner_center_blue_bg_hover, items);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		parValueSpinner.setAdapter(arrayAdapter);
		parValueSpinner.setSelection(parValueIndex);

		//判断是否显示更多
		if (accountTypes.size() == 0 && gameAreas.size() == 0) {
			moreLayout.setVisibility(View.GONE);
		} else {
			moreLayout.setVisibility(View.VISIBLE);
		}

		refreshAreaSpinner();
	}

	/**
	 * Precondition: parValues is non-empty and parValueIndex is in range, which
	 * loadProductsFromCache ensures before calling restoreSelections. If the chosen list is empty,
	 * chargeTypeIndex becomes -1, and submitOrder's lookup then throws into its catch.
	 */
	private void refreshChargeTypes() {
		// 面值自带充值类型时优先使用，否则用通用充值类型
		if (parValues.get(parValueIndex).chargeTypes.size() > 0) {
			currentChargeTypes = parValues.get(parValueIndex).chargeTypes;
		} else {
			currentChargeTypes = chargeTypes;
		}

		int nCount = currentChargeTypes.size();
		String[] items = new String[nCount];

		for (int i = 0; i < nCount; i++) {
			items[i] = currentChargeTypes.get(i).name;
		}

		if (chargeTypeIndex >= nCount) {
			chargeTypeIndex = nCount - 1;
		}
	}

	private void updateStoreSection() {
	}

	/**
	 * Selection positions used by the spinners and by submitOrder, kept across rebuilds of the
	 * window.
	 */
	public int parValueIndex = 0;
	public int chargeTypeIndex = 0;
	public int accountTypeIndex = 0;
	public int areaIndex = 0;
	public int serverIndex = 0;

	/**
	 * The product version is queried again after 24 hours (86,400,000 ms) since the last stamp.
	 * Otherwise the cached list is used at once.
	 */
	private void checkProductVersion() {
		if (System.currentTimeMillis() - device.gameProductXmlVersionTime > 24L * 60L * 60L * 1000L) {
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_fangte_product_version_title), mainWindowContainer.getString(R.string.query_fangte_product_version_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 20).start();
		} else {
			queryGameProducts(0);
		}
	}

	/**
	 * A stored version that differs from device.gameProductXmlVersion discards the cached list,
	 * which forces the list query (task 16).
	 */
	private void queryGameProducts(int nOption) {
		if (device.gameProductXmlVersion != mainWindowContainer.gamePrefs.getInt("game_product_version", 0)) {
			device.queryFangTeGameResult = "";
		} else {
			device.queryFangTeGameResult = mainWindowContainer.gamePrefs.getString("game_product_list", "");
		}

		if (device.queryFangTeGameResult.length() > 0) {
			loadProductsFromCache();
		} else {
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_fangte_product_title), mainWindowContainer.getString(R.string.query_fangte_product_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 16).start();
		}
	}

	/**
	 * Makes the buttons and spinners unclickable while products load.
	 */
	private void disableControls() {
		inputStoreInfoButton.setClickable(false);
		selectGameButton.setClickable(false);
		selectGameWheelButton.setClickable(false);
		gameSpinner.setClickable(false);
		parValueSpinner.setClickable(false);
		chargeTypeSpinner.setClickable(false);
		areaSpinner.setClickable(false);
		serverSpinner.setClickable(false);
	}

	/**
	 * Makes the controls clickable again, except the wheel button and the game spinner.
	 */
	private void enableControls() {
		inputStoreInfoButton.setClickable(true);
		selectGameButton.setClickable(true);
		parValueSpinner.setClickable(true);
		chargeTypeSpinner.setClickable(true);
		areaSpinner.setClickable(true);
		serverSpinner.setClickable(true);
	}

	/**
	 * One area from the gamearea_s block, with its servers.
	 */
	class GameArea {
		public String name;
		public String id;
		public Vector<GameServer> servers;
	}

	class GameServer {
		public String name;
		public String id;
	}

	/**
	 * Account type parsed from accounttype_s; its presence decides whether the "more" section is
	 * shown.
	 */
	class AccountType {
		public String name;
		public String id;
	}

	/**
	 * A product entry; index is the key used in the "game_product_xml_" preference names.
	 */
	class GameProduct {
		public String name;
		public String index;
	}

	/**
	 * value is an integer string used as the multiplier in submitOrder, salePrice is a decimal
	 * string, and ratePerUnit is the per-thousand price per unit.
	 */
	class ParValue {
		public String name;
		public String value;
		public String productId;
		public String salePrice;
		int ratePerUnit;
		public Vector<ChargeType> chargeTypes;
	}

	/**
	 * Both name and id go into the order string, in that order.
	 */
	class ChargeType {
		public String name;
		public String id; 
		public String buyNumberList;
	}

	/**
	 * Indexes gameProducts in submitOrder and is restored into gameSpinner.
	 */
	public int gameIndex = 0;
	
	
	/**
	 * Reads the "INDEX" extra, which defaults to 0; a returned -1 keeps the previous choice.
	 * Either way the labels are shown again.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CHOOSE_AMOUNT:	// 获取从选择金额界面传回的index值
			int indexamount = data.getIntExtra("INDEX", 0);
			if(indexamount != -1){
				amountIndex = indexamount;
			}
			showAmount(amountIndex);
			break;
		case REQUEST_CHOOSE_COMPANY:
			int ind = data.getIntExtra("INDEX", 0);
			if(ind != -1){
				companyIndex = ind;
			}
			showCompany(companyIndex);
			break;
		default:
			break;
		}
	}
	/**
	 * 显示充值的金额
	 * @param amount 金额序号
	 */
	private void showAmount(int amount) {
		// Sets the amount index and shows the option with "元", for example "50元", on both labels;
		// the index must be within amountOptions.
		amountIndex = amount;
		amountCountText.setText(amountOptions[amountIndex]+"元");
		rateDetailText.setText(arrivalLabel+amountOptions[amountIndex]+"元");
	}
	/**
	 * 显示选择的运营商
	 * @param company 运营商序号
	 */
	private void showCompany(int company) {
		// Sets the operator index and shows that option's name; the index must be within
		// companyOptions.
		companyIndex = company;
		companyNameText.setText(companyOptions[companyIndex]);
	}
}
