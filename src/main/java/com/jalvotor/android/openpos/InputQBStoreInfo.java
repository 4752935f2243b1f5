/*
 * Runs a form for ordering a top-up product. It gets a product list and a per-product XML
 * document, either from the server or from preferences, and parses the XML into par values, charge
 * types, account types, and game areas with their servers. These fill cascading spinners; on
 * submit the form computes the order amounts, writes them onto device, and switches window.
 * Control runs from initWindow through getDatafromsever into handleCommand, which dispatches on
 * the command IDs posted back by background threads. initAllView then calls paseProductXml,
 * initSpinnerWindow and initInputGameStoreView in that order. The selection-index fields are
 * shared by the spinner listeners, hideWindow and the submit path, and are kept within list bounds
 * by clamping.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Tab page whose views live in the layout passed to the superclass; every lookup goes through
 * mainWindowContainer and every click is routed back in through doClick.
 */
public class InputQBStoreInfo extends TabContent {

	private InputQBStoreInfo self = this;
	
	/**
	 * Built fresh in initSpinnerWindow with exactly one entry, so nSelectedGameIndex stays 0 in
	 * practice.
	 */
	public Vector<Game> vecGame;
	
	/**
	 * These four lists are replaced with new empty vectors each time paseProductXml has XML to
	 * parse, and all four are emptied together if parsing throws.
	 */
	public Vector<ParValue> vecParValue;
	public Vector<ChargeType> vecChargeType;
	public Vector<AccountType> vecAccountType;
	public Vector<GameArea> vecGameArea;
	
	/**
	 * Points at the selected par value's own charge list when that list is non-empty, otherwise at
	 * the shared vecChargeType; it stays null until updateChargeTypeSpinner first runs, which the
	 * count button checks for.
	 */
	public Vector<ChargeType> vecActiveChargeType;
	
	/**
	 * doGameStoreInputInfo sets the first three of these from the current indexes just before it
	 * fills in the order.
	 */
	public Game activeGame;
	public ParValue activeParValue;
	public ChargeType activeChargeType;
	public AccountType activeAccountType;
	public GameArea activeGameArea;
	public GameServer activeGameServer;
	
	/**
	 * Spinner positions are kept here so they survive hideWindow and can be put back by
	 * initInputGameStoreView; a listener on an upstream spinner zeroes the downstream indexes when
	 * its position changes.
	 */
	public int nSelectedGameIndex;
	public int nSelectedParValueIndex;
	public int nSelectedChargeTypeIndex;
	public int nSelectedGameAreaIndex;
	public int nSelectedGameServerIndex;
	public int nSelectedCountIndex;
	
	/**
	 * Trimmed account text, captured on hide and on submit and written back into the edit box when
	 * the view is rebuilt.
	 */
	public String strGameAccount;
	
	/**
	 * One-entry array holding the please-select prompt, shown in the area and server spinners
	 * while they are disabled.
	 */
	public String[] spinnerDummy;
	
	private Spinner spinnerGame;
	private Spinner spinnerParValue;
	private Spinner spinnerChargeType;
	private Spinner spinnerGameArea;
	private Spinner spinnerGameServer;
	
	private LinearLayout layoutMore;
	
	Button buttonSelectGame;
	private Button buttonInputGameStoreInfo;
	private Button buttonSelectQbCount;
	
	private Button wheelSelectGame;
	
	public SaveUserInfo gameStoreUserInfo;
	
	EditText editTextGameAccount;
	ImageView imageViewSelectGameUserInfo;
	
	Button buttonClearGameAccount;
	ImageView imageViewClearGameAccount;
	
	private TextView textViewShowCount;
	
	/**
	 * index is the first field of a triple in the product list string and becomes part of the
	 * preference key for that product's cached XML.
	 */
	class Game {
		public String index;
		public String name;
	}
	
	/**
	 * id must parse as an int; it is both the unit amount of one purchase and the divisor for
	 * rate. An empty vecChargeType means the shared default charge list applies.
	 */
	class ParValue {
		public String name;
		public String id;
		public String productID;
		public String salePrice;
		int rate;
		public Vector<ChargeType> vecChargeType;
	}
	
	/**
	 * numberList is a comma-separated list of allowed purchase counts, split when a count is shown
	 * or chosen.
	 */
	class ChargeType {
		public String name;
		public String id;
		public String numberList;
	}
	
	class AccountType {
		public String name;
		public String id;
	}
	
	class GameArea {
		public String name;
		public String id;
		
		public Vector<GameServer> vecGameServer;
	}
	
	class GameServer {
		public String name;
		public String id;
	}
	 /**
	  * Set from the chosen entry of the active charge type's numberList, and multiplied by the par
	  * value id to give the order amount.
	  */
	 public int nBuyGameCount;
	
	/**
	 * Per-mille surcharge used in doGameStoreInputInfo; at its int default of 0, payAmount equals
	 * nAmount.
	 */
	public int nForMeRate;
	
	/**
	 * Resets every selection to the first entry and every active item to null, so the first load
	 * starts from position 0 in each spinner.
	 */
	public InputQBStoreInfo(Context context, MainWindowContainer mainWindow) {
		super(context, mainWindow, R.layout.qb_store_input_info);

		device.isTQBStore = true;
		
		activeGame = null;
		activeParValue = null;
		activeAccountType = null;
		activeGameArea = null;
		activeGameServer = null;
		activeChargeType = null;
		
		nBuyGameCount = 0;
		
		nSelectedGameIndex = 0;
		nSelectedParValueIndex = 0;
		nSelectedChargeTypeIndex = 0;
		nSelectedCountIndex = 0;
		nSelectedGameAreaIndex = 0;
		nSelectedGameServerIndex = 0;
		
		spinnerDummy = new String[1];
		spinnerDummy[0] = mainWindowContainer.getString(R.string.please_select);
	}

	@Override
	public void initWindow() {
		// Sets the store flags on device before any data request, so the communication threads
		// started later see this store's application ID.
		device.isQBStore  =true;
		device.setStoreApplicationID("3");
		
		device.bNeedCreateUserNetPreordainOrder = true;
		
		doCollectUserClickReoprt(43);
		
		// Saved accounts are read from a per-user preference key; doGameStoreInputInfo writes the
		// same key after a successful submit.
		gameStoreUserInfo = new SaveUserInfo();
		gameStoreUserInfo.initUserInfo(mainWindowContainer.settingsForNormal.getString("select_qb_store_info" + device.userName, ""));
		
		spinnerGame = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGame);
		spinnerParValue = (Spinner) mainWindowContainer.findViewById(R.id.spinnerParValue);
		spinnerChargeType = (Spinner) mainWindowContainer.findViewById(R.id.spinnerChargeType);
		
		buttonSelectGame = (Button) mainWindowContainer.findViewById(R.id.buttonSelectGameStoreInfo);
		
		wheelSelectGame = (Button) mainWindowContainer.findViewById(R.id.wheelgameaccounts);
		
		buttonInputGameStoreInfo = (Button) mainWindowContainer.findViewById(R.id.buttonInputGameStoreInfo);
		
		editTextGameAccount = (EditText) mainWindowContainer.findViewById(R.id.editTextGameAccount);
		imageViewSelectGameUserInfo = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectGameUserInfo);
		
		spinnerGameArea = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGameArea);
		spinnerGameServer = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGameServer);
		
		layoutMore = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutMore);
		
		buttonClearGameAccount = (Button) mainWindowContainer.findViewById(R.id.buttonClearGameAccount);
		// The clear button starts hidden and is shown by the text watcher below only once the
		// account box holds non-blank text.
		buttonClearGameAccount.setOnClickListener(mainWindowContainer);
		buttonClearGameAccount.setVisibility(View.GONE);
		
		imageViewClearGameAccount = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearGameAccount);
		
		buttonSelectGame.setOnClickListener(mainWindowContainer);
		wheelSelectGame.setOnClickListener(mainWindowContainer);		
		buttonInputGameStoreInfo.setOnClickListener(mainWindowContainer);
		// Controls stay non-clickable until initInputGameStoreView has data to show, so no click
		// can reach the lists while they are still null.
		disableAllSpinnerAndButton();
		
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {
				
			}

			@Override
			public void rightBtn2Click() {
				
			}});
		textViewShowCount = (TextView)mainWindowContainer.findViewById(R.id.textViewShowCount);
		
		buttonSelectQbCount = (Button) mainWindowContainer.findViewById(R.id.buttonSelectQbCount);
		buttonSelectQbCount.setOnClickListener(mainWindowContainer);
		
		editTextGameAccount.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Blank text hides the clear controls, but it does not bring the saved-account
				// picker back; only the clear button handler does that.
				if (editTextGameAccount.getText().toString().trim().length() <= 0){
					buttonClearGameAccount.setVisibility(View.GONE);
					imageViewClearGameAccount.setVisibility(View.GONE);
				}else{
					buttonClearGameAccount.setVisibility(View.VISIBLE);
					imageViewClearGameAccount.setVisibility(View.VISIBLE);
					imageViewSelectGameUserInfo.setVisibility(View.GONE);
					buttonSelectGame.setVisibility(View.GONE);
					
				}
			}
			
		});
		
		// Must run last, because the handlers it leads to fill the spinners and edit box bound
		// above.
		getDatafromsever();
	}

	@Override
	public void hideWindow() {

		// getSelectedItemPosition returns -1 when a spinner has no selection; each index is
		// clamped to 0 so later get(index) calls stay in range.
		nSelectedGameIndex = spinnerGame.getSelectedItemPosition();
		if (nSelectedGameIndex < 0) {
			nSelectedGameIndex = 0;
		}
		
		nSelectedParValueIndex = spinnerParValue.getSelectedItemPosition();
		if (nSelectedParValueIndex < 0) {
			nSelectedParValueIndex = 0;
		}
		
		nSelectedChargeTypeIndex = spinnerChargeType.getSelectedItemPosition();
		if (nSelectedChargeTypeIndex < 0) {
			nSelectedChargeTypeIndex = 0;
		}
		
		strGameAccount = editTextGameAccount.getText().toString().trim();
		
		nSelectedGameAreaIndex = spinnerGameArea.getSelectedItemPosition();
		if (nSelectedGameAreaIndex < 0) {
			nSelectedGameAreaIndex = 0;
		}
		
		nSelectedGameServerIndex = spinnerGameServer.getSelectedItemPosition();
		if (nSelectedGameServerIndex < 0) {
			nSelectedGameServerIndex = 0;
		}
	}

	/**
	 * Rebuilds the charge-type spinner for the selected par value. If the saved index is past the
	 * new list, it is pulled back to the last entry: for example, index 3 against a list of 2
	 * charge types becomes 1. setSelection then fires the charge-type listener, which refreshes
	 * the count.
	 */
	final void updateChargeTypeSpinner() {

		if (vecParValue.get(nSelectedParValueIndex).vecChargeType.size() > 0) {
			vecActiveChargeType = vecParValue.get(nSelectedParValueIndex).vecChargeType;
		} else {
			vecActiveChargeType = vecChargeType;
		}

		int count = vecActiveChargeType.size();
		
		String[] spinnerItems = new String[count];
		
		for (int i  = 0; i < count; ++i) {
			spinnerItems[i] = vecActiveChargeType.get(i).name;
		}
		
		if (nSelectedChargeTypeIndex >= count) {
			nSelectedChargeTypeIndex = count - 1;
		}
		
        ArrayAdapter<String> adptSpinner = new ArrayAdapter<String>(mainWindowContainer,
                R.drawable.spinner_item, spinnerItems);
        adptSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChargeType.setAdapter(adptSpinner);
        
        spinnerChargeType.setSelection(nSelectedChargeTypeIndex);
	}
		/**
		 * Always resets the count to the first entry of the active charge type's number list, so
		 * changing the charge type drops any earlier count choice.
		 */
		final void updateCountSpinner() {
		setSelectMobileAmountView(0);
	}
	
	/**
	 * Builds the single-entry game spinner and wires the cascade. A game change rebuilds par
	 * values, a par value change rebuilds charge types, a charge type change resets the count, and
	 * an area change rebuilds servers. A listener keeps the stored downstream indexes when the
	 * reported position equals the stored one, as in the callback that follows setAdapter. This
	 * lets selections restored from hideWindow survive the rebuild.
	 */
	private void initSpinnerWindow() {
		
		vecGame = new Vector<InputQBStoreInfo.Game>();
		Game game = new Game();
		game.index = "1";
		game.name = "Q币";
		vecGame.add(game);
		
		int count = vecGame.size();
		
		String[] spinnerItems = new String[count];
		
		for (int i = 0; i < count; ++i) {
			spinnerItems[i] = vecGame.get(i).name;
		}
		
        ArrayAdapter<String> adptSpinner = new ArrayAdapter<String>(mainWindowContainer,
                R.drawable.spinner_item, spinnerItems);
        adptSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGame.setAdapter(adptSpinner);
        
        spinnerGame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (nSelectedGameIndex != arg2) {
					nSelectedGameIndex = arg2;
					nSelectedParValueIndex = 0;
					nSelectedChargeTypeIndex = 0;
					nSelectedCountIndex = 0;
				}
				
				handleParseQBProductXmlFinishCommand();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
        spinnerParValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (nSelectedParValueIndex != arg2) {
					nSelectedParValueIndex = arg2;
					nSelectedChargeTypeIndex = 0;
					nSelectedCountIndex = 0;
				}
				
				updateChargeTypeSpinner();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
        spinnerChargeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				if (nSelectedChargeTypeIndex != arg2) {
					nSelectedChargeTypeIndex = arg2;
					nSelectedCountIndex = 0;
				}
				
				updateCountSpinner();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
        // Returns before the area and server adapters and listeners are set when both lists are
        // missing or both are empty; the three listeners above are already attached by then.
        if (vecAccountType == null || vecGameArea == null) {
        	return;
        }

		int nCount = vecAccountType.size() + vecGameArea.size();
		
		if (nCount == 0) {
			return;
		}

        ArrayAdapter<String> adptSpinnerDummy = new ArrayAdapter<String>(mainWindowContainer,
                R.drawable.spinner_item, spinnerDummy);
        adptSpinnerDummy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		int nGameAreaCount = vecGameArea.size();
		
		// updateGameArea repeats this adapter setup when handleParseQBProductXmlFinishCommand
		// runs.
		if (nGameAreaCount > 0) {
			String[] gameAreaItems = new String[nGameAreaCount];
			for (int i = 0; i < nGameAreaCount; ++i) {
				gameAreaItems[i] = vecGameArea.get(i).name;
			}
			
			ArrayAdapter<String> adptGameArea = new ArrayAdapter<String>(mainWindowContainer,
					R.drawable.spinner_item, gameAreaItems);
			adptGameArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerGameArea.setAdapter(adptGameArea);
			spinnerGameArea.setEnabled(true);

		} else {
			spinnerGameArea.setAdapter(adptSpinnerDummy);
			spinnerGameArea.setEnabled(false);
			spinnerGameServer.setAdapter(adptSpinnerDummy);
			spinnerGameServer.setEnabled(false);
		}
		
		spinnerGameArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (nSelectedGameAreaIndex != arg2) {
					nSelectedGameAreaIndex = arg2;
					nSelectedGameServerIndex = 0;
				}
				
				updateGameServer();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Selecting a server only records its position; nothing else depends on the server choice
		// here.
		spinnerGameServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				nSelectedGameServerIndex = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}
	
	/**
	 * Fills the server spinner from the selected area's servers, and relies on
	 * nSelectedGameAreaIndex being within vecGameArea. A saved server index past the end is pulled
	 * back to the last server: with 4 servers, index 6 becomes 3. With no areas, or an area
	 * without servers, the disabled prompt is shown instead.
	 */
	final void updateGameServer() {
		int nSelectGameServerCount = 0;
		Vector<GameServer> vecGameServerList = null;
		
		if (vecGameArea.size() > 0) {
			vecGameServerList = vecGameArea.get(nSelectedGameAreaIndex).vecGameServer;
			nSelectGameServerCount = vecGameServerList.size();
		}
		
		if (nSelectGameServerCount > 0) {
			String[] spinnerItems = new String[nSelectGameServerCount];
			
			for (int i = 0; i < nSelectGameServerCount; ++i) {
				spinnerItems[i] = vecGameServerList.get(i).name;
			}
			
			if (nSelectedGameServerIndex >= nSelectGameServerCount)
			{
				nSelectedGameServerIndex = nSelectGameServerCount - 1;
			}
			
		    ArrayAdapter<String> adptSpinner = new ArrayAdapter<String>(mainWindowContainer,
		            R.drawable.spinner_item, spinnerItems);
		    adptSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerGameServer.setAdapter(adptSpinner);
		    spinnerGameServer.setEnabled(true);

		    spinnerGameServer.setSelection(nSelectedGameServerIndex);
		    
		} else {
	        ArrayAdapter<String> adptSpinnerDummy = new ArrayAdapter<String>(mainWindowContainer,
	                R.drawable.spinner_item, spinnerDummy);
	        adptSpinnerDummy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
		    spinnerGameServer.setAdapter(adptSpinnerDummy);
		    spinnerGameServer.setEnabled(false);
		    spinnerGameServer.setSelection(0);
		}
	}
	
	/**
	 * Parses the XML in device.downloadFangTeProductXmlString into the four lists, and returns
	 * early, leaving the lists as they were, when that string is null or empty. Only the first
	 * container of each kind (parvalue_s, accounttype_s, gamearea_s) is read. getElementsByTagName
	 * searches all descendants in document order, so a par value's own name and id must come
	 * before those of any nested charge type.
	 */
	public void paseProductXml() {
		if (device.downloadFangTeProductXmlString == null) {
			return;
		}
		
		if (device.downloadFangTeProductXmlString.equals("")) {
			return;
		}
		
		vecParValue = new Vector<InputQBStoreInfo.ParValue>();
		vecChargeType = new Vector<InputQBStoreInfo.ChargeType>();
		vecAccountType = new Vector<InputQBStoreInfo.AccountType>();
		vecGameArea = new Vector<InputQBStoreInfo.GameArea>();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder(); 
			// 不解析外部实体
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			
			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(device.downloadFangTeProductXmlString.getBytes());
			Document doc = builder.parse(byteInputStream);
			
			Element root = doc.getDocumentElement();
			
			NodeList nodeSparValue_s = root.getElementsByTagName("parvalue_s"); 
			if (nodeSparValue_s.getLength() > 0) {
				Element element_parvalue_s = (Element)nodeSparValue_s.item(0); 
				
				NodeList nodeSparValues = element_parvalue_s.getElementsByTagName("parvalue"); 
				for (int j = 0; j < nodeSparValues.getLength(); ++j) {
					Element element_parvalue = (Element)nodeSparValues.item(j); 
					
					Element element_name = (Element)element_parvalue.getElementsByTagName("name").item(0);
					Element element_id = (Element)element_parvalue.getElementsByTagName("id").item(0);
					Element element_productid = (Element)element_parvalue.getElementsByTagName("productid").item(0);
					Element element_saleprice = (Element)element_parvalue.getElementsByTagName("saleprice").item(0);
					
					ParValue parValue = new ParValue();
					// An element with no text has no first child, so this throws
					// NullPointerException; the catch below then empties all four lists.
					parValue.name = element_name.getFirstChild().getNodeValue();
					parValue.id = element_id.getFirstChild().getNodeValue();
					parValue.productID = element_productid.getFirstChild().getNodeValue();
					parValue.salePrice = element_saleprice.getFirstChild().getNodeValue();

					// The sale price is scaled by 1000 and truncated before the integer division:
					// sale price "9.5" with id "10" gives 9500 / 10 = 950. A non-numeric id or an
					// id of "0" throws, and the catch below then discards the whole parse.
					parValue.rate = ((int) (Double.parseDouble(parValue.salePrice)*1000)) / Integer.parseInt(parValue.id);

					parValue.vecChargeType = new Vector<InputQBStoreInfo.ChargeType>();
					
					NodeList nodeChargeType_s = element_parvalue.getElementsByTagName("chargetype_s"); 
					if (nodeChargeType_s.getLength() > 0) {
						Element element_chargetype_s = (Element)nodeChargeType_s.item(0); 
						
						NodeList nodeChargeTypes = element_chargetype_s.getElementsByTagName("chargetype"); 
						for (int k = 0; k < nodeChargeTypes.getLength(); ++k) {
							Element element_chargetype = (Element)nodeChargeTypes.item(k); 
							
							Element element_chargetype_name = (Element)element_chargetype.getElementsByTagName("name").item(0);
							Element element_chargetype_id = (Element)element_chargetype.getElementsByTagName("id").item(0);
							Element element_numberlist = (Element)element_chargetype.getElementsByTagName("buynumber_list").item(0);
							
							ChargeType chargeType = new ChargeType();
							chargeType.name = element_chargetype_name.getFirstChild().getNodeValue();
							chargeType.id = element_chargetype_id.getFirstChild().getNodeValue();
							chargeType.numberList = element_numberlist.getFirstChild().getNodeValue();
							
							parValue.vecChargeType.add(chargeType);
						}
					}
					
					vecParValue.add(parValue);
				}
			}
			
			// Because the search covers all descendants, the first chargetype_s under the root that
			// does not sit inside a parvalue is taken.
			NodeList nodeChargetype_s = root.getElementsByTagName("chargetype_s");
			int top = CommonUtils.indexOfDefaultChargeTypeList(nodeChargetype_s);
			// item(top) is read only when the list holds more than top entries; otherwise
			// vecChargeType stays empty and each par value must carry its own charge types.
			if (nodeChargetype_s.getLength() > top) {
				Element element_chargetype_s = (Element)nodeChargetype_s.item(top);
				
				NodeList nodeChargetypecNodeList = element_chargetype_s.getElementsByTagName("chargetype");
				for (int i = 0; i < nodeChargetypecNodeList.getLength(); ++i) {
					Element element_chargetype = (Element)nodeChargetypecNodeList.item(i);
					
					Element element_chargetype_name = (Element)element_chargetype.getElementsByTagName("name").item(0);
					Element element_chargetype_id = (Element)element_chargetype.getElementsByTagName("id").item(0);
					Element element_numberlist = (Element)element_chargetype.getElementsByTagName("buynumber_list").item(0);
					
					ChargeType chargeType = new ChargeType();
					chargeType.name = element_chargetype_name.getFirstChild().getNodeValue();
					chargeType.id = element_chargetype_id.getFirstChild().getNodeValue();
					chargeType.numberList = element_numberlist.getFirstChild().getNodeValue();
					
					vecChargeType.add(chargeType);
				}
			}
			
			NodeList nodeAccountType_s = root.getElementsByTagName("accounttype_s");
			if (nodeAccountType_s.getLength() > 0) {
				Element element_accounttype_s = (Element)nodeAccountType_s.item(0);
				
				NodeList nodeAccountTypeNodeList = element_accounttype_s.getElementsByTagName("accounttype");
				for (int i = 0; i < nodeAccountTypeNodeList.getLength(); ++i) {
					Element element_accounttype = (Element)nodeAccountTypeNodeList.item(i);
					
					Element element_accounttype_name = (Element)element_accounttype.getElementsByTagName("name").item(0);
					Element element_accounttype_id = (Element)element_accounttype.getElementsByTagName("id").item(0);
					
					AccountType accountType = new AccountType();
					accountType.name = element_accounttype_name.getFirstChild().getNodeValue();
					accountType.id = element_accounttype_id.getFirstChild().getNodeValue();
					
					vecAccountType.add(accountType);
				}
			}
			
			NodeList nodeGameArea_s = root.getElementsByTagName("gamearea_s");
			if (nodeGameArea_s.getLength() > 0) {
				Element element_gamearea_s = (Element)nodeGameArea_s.item(0);
				
				NodeList nodeGameAreaNodeList = element_gamearea_s.getElementsByTagName("gamearea");
				for (int i = 0; i < nodeGameAreaNodeList.getLength(); ++i) {
					Element element_gamearea = (Element)nodeGameAreaNodeList.item(i);
					
					Element element_gamearea_name = (Element)element_gamearea.getElementsByTagName("name").item(0);
					Element element_gamearea_id = (Element)element_gamearea.getElementsByTagName("id").item(0);
					
					GameArea gameArea = new GameArea();
					gameArea.name = element_gamearea_name.getFirstChild().getNodeValue();
					gameArea.id = element_gamearea_id.getFirstChild().getNodeValue();
					gameArea.vecGameServer = new Vector<InputQBStoreInfo.GameServer>();
					
					NodeList nodeGameServer_s = element_gamearea.getElementsByTagName("gamesrv_s");
					// A game area without a gamesrv_s element keeps an empty server list, which
					// updateGameServer shows as the disabled prompt.
					if (nodeGameServer_s.getLength() > 0) {
						Element element_gameserver_s = (Element)nodeGameServer_s.item(0);
						
						NodeList nodeGameServerNodeList = element_gameserver_s.getElementsByTagName("gamesrv");
						for (int j = 0; j < nodeGameServerNodeList.getLength(); ++j) {
							Element element_gameserver = (Element)nodeGameServerNodeList.item(j);
							
							Element element_gameserver_name = (Element)element_gameserver.getElementsByTagName("name").item(0);
							Element element_gameserver_id = (Element)element_gameserver.getElementsByTagName("id").item(0);
							
							GameServer gameServer = new GameServer();
							gameServer.name = element_gameserver_name.getFirstChild().getNodeValue();
							gameServer.id = element_gameserver_id.getFirstChild().getNodeValue();
							
							gameArea.vecGameServer.add(gameServer);
						}
					} 
					
					vecGameArea.add(gameArea);
				}
			}
			
		} catch (Exception e) {  
			// Lists that were partly filled before the failure are emptied too, so initAllView
			// sees no par values and shows the connection error.
			e.printStackTrace();   
			vecParValue.clear();
			vecChargeType.clear();
			vecAccountType.clear();
			vecGameArea.clear();
			// Emptying the cached XML makes the next initAllView download it again.
			mainWindowContainer.settingsForGame.edit().putString("game_product_xml_" + device.downloadFangTeGameProductIndex, "").commit();
		}
	
	}
	
	/**
	 * Stores the product version and the raw list, then blanks each listed product's cached XML,
	 * so every product is downloaded again on next use. For "5|x|A|7|y|B", the 6 fields give 2
	 * triples, and keys ending in 5 and 7 are blanked; a trailing partial triple is dropped by the
	 * integer division.
	 */
	public void saveProductXml() {
		mainWindowContainer.settingsForGame.edit().putInt("game_product_version", device.gameProductXmlVersion).commit();
		
		mainWindowContainer.settingsForGame.edit().putString("game_product_list", device.queryFangTeGameResult).commit();
		
		String[] split = device.queryFangTeGameResult.split("\\|");
		
		int count = split.length / 3;
		
		for (int i = 0; i < count; ++i) {
			mainWindowContainer.settingsForGame.edit().putString("game_product_xml_" + split[i* 3], "").commit();
		}
	}
	
	/**
	 * Leaves spinnerGame and wheelSelectGame non-clickable, since the game list has a single fixed
	 * entry.
	 */
	private void enableAllSpinnerAndButton() {
		buttonInputGameStoreInfo.setClickable(true);
		buttonSelectGame.setClickable(true);
		
		spinnerParValue.setClickable(true);
		spinnerChargeType.setClickable(true);
		
		spinnerGameArea.setClickable(true);
		spinnerGameServer.setClickable(true);
	}
	
	private void disableAllSpinnerAndButton() {
		buttonInputGameStoreInfo.setClickable(false);
		buttonSelectGame.setClickable(false);
		
		wheelSelectGame.setClickable(false);
		
		spinnerGame.setClickable(false);
		
		spinnerParValue.setClickable(false);
		spinnerChargeType.setClickable(false);
		
		spinnerGameArea.setClickable(false);
		spinnerGameServer.setClickable(false);
	}
	
	/**
	 * Submits the order. It hides the soft keyboard, requires a non-blank account, saves that
	 * account, and resolves the selected game, par value and charge type. It then fills device
	 * with amounts, an order ID string and goods fields before moving to the pre-order window. Any
	 * exception, such as an id that will not parse, is printed and leaves the form as it was.
	 */
	private void doGameStoreInputInfo() {
		
        try
        {
            if (mainWindowContainer.getCurrentFocus()!=null
            && mainWindowContainer.getCurrentFocus().getWindowToken()!=null)
            {
            	((InputMethodManager)mainWindowContainer.getSystemService(mainWindowContainer.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), 
                InputMethodManager.HIDE_NOT_ALWAYS);
            }

        strGameAccount = editTextGameAccount.getText().toString().trim();
		if (strGameAccount.length() == 0) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_game_account_error));
			
			editTextGameAccount.requestFocus();
		} else {
			doCollectUserClickReoprt(44);

			mainWindowContainer.settingsForNormal.edit().putString("select_qb_store_info" + device.userName, gameStoreUserInfo.getUserInfo(strGameAccount, strGameAccount)).commit();
			
			activeGame = vecGame.get(nSelectedGameIndex);
			
			activeParValue = vecParValue.get(nSelectedParValueIndex);
			activeChargeType = vecActiveChargeType.get(nSelectedChargeTypeIndex);
			
			// nAmount counts units of the par value: id "10" with a count of 3 gives 30.
			int nQbAmout = Integer.parseInt(activeParValue.id);
			int nAmount = nBuyGameCount * nQbAmout;
			
			int transferDeepAmount = Util.doubleMultiply(activeParValue.salePrice, ""+nBuyGameCount*10);
			// transferDeepAmount carries one extra decimal place; dividing by 10 and adding 1 when
			// a remainder exists rounds up. For example, 285 gives 28 plus 1, so 29.
			int transferAmount = transferDeepAmount/10;
			// 不足一个单位时向上取整
			if(transferDeepAmount % 10 >0){
				transferAmount+=1;
			}
			
			// Fields are joined with "_" in a fixed order: product ID, sale price, game name,
			// count, charge type name, charge type ID, par value ID, account. Anything that splits
			// this string apart again depends on that order.
			StringBuilder customOrderIDInfo = new StringBuilder();
			customOrderIDInfo.append(Util.replaceStringAll(activeParValue.productID));
			customOrderIDInfo.append("_");
			customOrderIDInfo.append(Util.replaceStringAll(activeParValue.salePrice));
			customOrderIDInfo.append("_");
			customOrderIDInfo.append(Util.replaceStringAll(activeGame.name));
			customOrderIDInfo.append("_");
			customOrderIDInfo.append(nBuyGameCount);
			customOrderIDInfo.append("_");
			customOrderIDInfo.append(Util.replaceStringAll(activeChargeType.name));
			
	        customOrderIDInfo.append("_");
	        customOrderIDInfo.append(Util.replaceStringAll(activeChargeType.id));
	        
	        customOrderIDInfo.append("_");
	        customOrderIDInfo.append(Util.replaceStringAll(activeParValue.id));
	        
			customOrderIDInfo.append("_");
			customOrderIDInfo.append(Util.replaceStringAll(strGameAccount));
			
			device.setStoreApplicationUserID(customOrderIDInfo.toString().trim());
			device.setStoreApplicationUserName(strGameAccount);
		
			device.setAmount(nAmount);
			
			device.setAmountString(Util.amountToString(nAmount));
			
			device.setTransferAmount(transferAmount);
			device.setTransferDeepAmount(transferDeepAmount);
				
			// 按千分比费率加收
			int payAmount=(int) (nAmount*(1.0+nForMeRate*1.0/1000));
			
			device.setPayAmount(payAmount);
			
			device.setPayAmountString(Util.amountToString(payAmount));
						
			device.setGoodsName("Q币充值");
			
			device.setGoodsDetail(strGameAccount);
			
			device.setGoodsProvider("示例供应商");
			
			device.setStoreApplicationUserID(customOrderIDInfo.toString().trim());
			
			// When no user is logged in, the pre-order window is set as the forward target before
			// switching to window state 18; otherwise the switch goes straight to the pre-order
			// window.
			if (!device.userLogined){
				
				mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				
				mainWindowContainer.changeToWindowState(18, true);
				
			}else{
				mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
			}
		}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		
	}
	
	/**
	 * Offers the saved account names; choosing one puts the ID at the same index into the account
	 * box, so the name and ID arrays are expected to run in parallel.
	 */
	private void doSelectGameStoreInfo() {
		doCollectUserClickReoprt(45);

		new AlertDialog.Builder(mainWindowContainer)
		.setTitle(mainWindowContainer.getString(R.string.select_game_store))
		.setItems(gameStoreUserInfo.saveUserInfoNameItems, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editTextGameAccount.setText(gameStoreUserInfo.saveUserInfoIDItems[which]);
			}
		})
		.show();
	}

	/**
	 * Shows and applies one entry of the active charge type's count list. With numberList "1,5,10"
	 * and index 2, the label shows "10" and nBuyGameCount becomes 10. An index past the list, or
	 * an entry that is not an integer, makes this method throw.
	 */
	private void setSelectMobileAmountView(int selectIndex) {
		this.nSelectedCountIndex = selectIndex;
		
		String[] charge = vecActiveChargeType.get(nSelectedChargeTypeIndex).numberList.split(",");
		
		textViewShowCount.setText(charge[nSelectedCountIndex]);
		nBuyGameCount = Integer.parseInt(charge[nSelectedCountIndex].toString().trim());
	}
	
	private void getDatafromsever(){
		
		// Re-queries the product version when the last check is more than 24 hours (86,400,000 ms)
		// old; the reply arrives as command 20. Otherwise it goes straight to the version
		// comparison with the stored data.
		if(System.currentTimeMillis() - device.gameProductXmlVersionTime > 24 * 60 * 60 * 1000){
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.title_get_data_from_server), mainWindowContainer.getString(R.string.message_get_data_from_server));
			CommunicationThread communicationThread = new CommunicationThread(device, mainWindowContainer.handler, 20);
			communicationThread.start();

		}else{
			handleQueryFangTeProductVersionCommand(0);
		}
	}

	@Override
	public void handleCommand(int commandID, int result) {
		// Routes each background reply to its step: 20 for the version check, 16 for the product
		// list query, 17 for the XML download, 110 to rebuild the view after saving.
		switch (commandID) {
		case 16:
			handleQueryFangTeProductCommand(result);
			break;
		case 20:
			// Stamped whatever the result, so another version fetch is not attempted within the
			// next day.
			device.gameProductXmlVersionTime = System.currentTimeMillis();
			handleQueryFangTeProductVersionCommand(result);
			break;
		case 17:
			handleDownloadFangTeProductXmlCommand(result);
			break;
		case 110:
			handleSaveFangTeProductCommand();
			break;
		default:
			break;
		}
	}
	
	private void handleQueryFangTeProductCommand(int result) {
		// Only a successful list query starts the save thread, which is given this page; the later
		// command 110 triggers initAllView.
		if (result == 0) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.title_save_fangte_game_product), mainWindowContainer.getString(R.string.message_save_fangte_game_product));
			SaveFangTeGameProductThread saveFangTeProductThread = new SaveFangTeGameProductThread(mainWindowContainer.handler, this);
			saveFangTeProductThread.start();
		}
	}
	
	private void handleQueryFangTeProductVersionCommand(int result) {
		// A version that differs from the stored one discards the cached list and queries it again
		// (command 16); a matching version reuses the stored list and goes straight to
		// initAllView.
		if (device.gameProductXmlVersion != mainWindowContainer.settingsForGame.getInt("game_product_version", 0)) {
			device.queryFangTeGameResult = "";
		} else {
			device.queryFangTeGameResult =  mainWindowContainer.settingsForGame.getString("game_product_list", "");
		}
		
		if (device.queryFangTeGameResult.length() > 0) {
			initAllView();
		} else {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.title_query_fangte_game_product), mainWindowContainer.getString(R.string.message_query_fangte_game_product));
			CommunicationThread communicationThread = new CommunicationThread(device, mainWindowContainer.handler, 16);
			communicationThread.start();
		}
	}
	
	/**
	 * Caches the downloaded XML URL-encoded under the selected product's key, then calls
	 * initAllView, which now finds it in the cache and decodes it. A successful reply with empty
	 * XML does nothing.
	 */
	private void handleDownloadFangTeProductXmlCommand(int result) {
		if (result == 0) {
			if (device.downloadFangTeProductXmlString != null) {
				if (!device.downloadFangTeProductXmlString.equals("")) {
					mainWindowContainer.settingsForGame.edit().putString("game_product_xml_" + device.downloadFangTeGameProductIndex, URLEncoder.encode(device.downloadFangTeProductXmlString)).commit();
					initAllView();
				}
			}
		}
		else {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.connection_error));
		}
	}
	
	private void handleSaveFangTeProductCommand() {
		initAllView();
	}
	
	/**
	 * Finds the product whose third field matches the fixed game name and records its first field
	 * as the download index. For "4|v|Foo|9|w|<that name>", the second triple matches and the
	 * index becomes "9". When nothing matches, the index keeps its earlier value.
	 */
	private void initAllView() {
		
		String[] split = device.queryFangTeGameResult.split("\\|");
		
		int count = split.length / 3;
		
		for (int i = 0; i < count; ++i) {
			Game game = new Game();
			game.index = split[i * 3];
			game.name = split[i *3 + 2];
			
			if (game.name.equals("Q币")) {
				// 记下Q币对应的商品索引
				device.downloadFangTeGameProductIndex = game.index;
				break;
			}
		}
		
		String gameProductXmlString = mainWindowContainer.settingsForGame.getString("game_product_xml_" + device.downloadFangTeGameProductIndex, "");
		
		// No cached XML for that product starts a download (command 17), whose handler comes back
		// here once the XML is stored.
		if (gameProductXmlString.equals("")) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.title_download_fangte_game_product_xml), mainWindowContainer.getString(R.string.message_download_fangte_game_product_xml));
			CommunicationThread communicationThread = new CommunicationThread(device, mainWindowContainer.handler, 17);
			communicationThread.start();
		} else {
			device.downloadFangTeProductXmlString = URLDecoder.decode(gameProductXmlString);
			paseProductXml();
			// An empty par value list, whether from a failed parse or XML without par values,
			// stops the build here, and the controls stay disabled.
			if (vecParValue.size() == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.connection_error));
				return;
			}
			initSpinnerWindow();
			initInputGameStoreView();
		}
	}
	
	/**
	 * Builds the par value, charge type and count spinners in that order, because each depends on
	 * the selection made by the one before. It then restores the saved positions and account. When
	 * saved accounts exist, the most recent saved ID replaces the restored account text. Only then
	 * are the controls made clickable.
	 */
	private void initInputGameStoreView() {
		handleParseQBProductXmlFinishCommand();
		updateChargeTypeSpinner();
		updateCountSpinner();
		
		spinnerGame.setSelection(nSelectedGameIndex);
		
		editTextGameAccount.setText(strGameAccount);
		
		spinnerGameArea.setSelection(nSelectedGameAreaIndex);
		
		boolean hasUserInfo = gameStoreUserInfo.saveUserInfoLength > 0;
		if (!hasUserInfo) {
			imageViewSelectGameUserInfo.setVisibility(View.GONE);
			buttonSelectGame.setVisibility(View.GONE);
		} else {
			buttonClearGameAccount.setVisibility(View.GONE);
			imageViewClearGameAccount.setVisibility(View.GONE);
			imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
			buttonSelectGame.setVisibility(View.VISIBLE);
			editTextGameAccount.setText(gameStoreUserInfo.saveUserInfoIDItems[gameStoreUserInfo.saveUserInfoIDItems.length - 1]);
		}
		
		enableAllSpinnerAndButton();
	}
	
	/**
	 * Rebuilds the par value spinner and pulls a saved index past the end back to the last entry.
	 * It shows the extra area and account section only when either list has entries, and then
	 * refreshes the area and server spinners.
	 */
	final void handleParseQBProductXmlFinishCommand() {
		int count = vecParValue.size();
		
		String[] spinnerItems = new String[count];
		
		for (int i = 0; i < count; ++i) {
			spinnerItems[i] = vecParValue.get(i).name;
		}
		
		if (nSelectedParValueIndex >= count) {
			nSelectedParValueIndex = count - 1;
		}
		
        ArrayAdapter<String> adptSpinner = new ArrayAdapter<String>(mainWindowContainer,
                R.drawable.spinner_item, spinnerItems);
        adptSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerParValue.setAdapter(adptSpinner);
        
        spinnerParValue.setSelection(nSelectedParValueIndex);
        
        if (vecAccountType.size() == 0 && vecGameArea.size() == 0) {
        	layoutMore.setVisibility(View.GONE);
        } else {
        	layoutMore.setVisibility(View.VISIBLE);
        }
        updateGameArea();
	}
	/**
	 * Rebuilds the area spinner, or shows the disabled prompt in both area and server spinners,
	 * then refreshes servers for nSelectedGameAreaIndex.
	 */
	private void updateGameArea(){
		int nGameAreaCount = vecGameArea.size();

        ArrayAdapter<String> adptSpinnerDummy = new ArrayAdapter<String>(mainWindowContainer,
                R.drawable.spinner_item, spinnerDummy);
        adptSpinnerDummy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		
		if(nGameAreaCount>0){
			 String[] spinnerItems = new String[nGameAreaCount];
			 for (int i = 0; i < nGameAreaCount; ++i) {
					spinnerItems[i] = vecGameArea.get(i).name;
				}
			
			     ArrayAdapter<String> adptgamearea = new ArrayAdapter<String>(mainWindowContainer,
			                R.drawable.spinner_item, spinnerItems);
			     adptgamearea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			     spinnerGameArea.setAdapter(adptgamearea);
			     spinnerGameArea.setEnabled(true);

		}else{
			spinnerGameArea.setAdapter(adptSpinnerDummy);
			spinnerGameArea.setEnabled(false);
			spinnerGameServer.setAdapter(adptSpinnerDummy);
			spinnerGameServer.setEnabled(false);
		}
		updateGameServer();
		
	}
	
	
	
	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonSelectGameStoreInfo: {
			doSelectGameStoreInfo();
		} break;
			
		case R.id.buttonInputGameStoreInfo: {
			doGameStoreInputInfo();
		} break;
		// Opens the count chooser only when the active charge type has a number list; the choice
		// comes back through handleActivityResult under request code 10.
		case R.id.buttonSelectQbCount: {

			if(vecActiveChargeType == null)
			{
				return;
			}
			
			if(vecActiveChargeType.get(nSelectedChargeTypeIndex) == null)
			{
				return;
			}
			
			if(vecActiveChargeType.get(nSelectedChargeTypeIndex).numberList == null)
			{
				return;
			}
			
			String[] charge = vecActiveChargeType.get(nSelectedChargeTypeIndex).numberList.split(",");
			if(charge == null || charge.length == 0)
			{
				return;
			}
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("flagShowImage", false);
			bundle.putStringArray("dataArray", charge);
			bundle.putString("titleName", "选择数量");
			intent.putExtras(bundle);
			intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
			mainWindowContainer.startActivityForResult(intent, 10);
		} break;
		// Clearing the text also lets the text watcher hide the clear controls; the saved-account
		// picker is brought back only when saved accounts exist.
		case R.id.buttonClearGameAccount: {
			editTextGameAccount.setText("");
			
			boolean hasUserInfo = gameStoreUserInfo.saveUserInfoLength > 0;
			if (hasUserInfo) {
				imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
				buttonSelectGame.setVisibility(View.VISIBLE);
			}
			
		} break;
		default:
			break;
		}
	}
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing INDEX extra gives 0, which selects the first count in the list.
		int index = data.getIntExtra("INDEX", 0);
		if(index >= 0){
			nSelectedCountIndex = index;
			setSelectMobileAmountView(nSelectedCountIndex);
		}
	}
}
