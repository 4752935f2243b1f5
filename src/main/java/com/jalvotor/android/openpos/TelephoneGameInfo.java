/*
 * Runs a game top-up form where the user picks a game, a par value, a charge type, a count and
 * optional account type, area and server, plus a phone-card amount and carrier, then hands the
 * order to the payment window. On first entry the product-list version is queried when more than
 * 24 hours have passed since the last reply; the list and each game's product XML are cached in
 * settingsForGame, and later entries rebuild from that cache. Replies arrive through
 * handleCommand: version (20), list (16), save-finished (110), XML download (17) and
 * parse-finished (18), each moving to the next step. The pickers cascade: par value sets charge
 * types, charge type sets counts, and area sets servers, each setter clamping its index before
 * updating the next. On submit the input is checked, the account is remembered for the game, an
 * underscore-joined order string is built in builder, and the game amount is compared with the
 * card amount before handleToPay fills device.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TelephoneGameInfo extends TabContent  {
	/**
	 * Request codes for the phone-amount and carrier choosers; they are matched in
	 * handleActivityResult before the REQUEST_* codes, so they must stay distinct from the values
	 * 10 to 70.
	 */
	private static final int SELECT_MOBILE_AMOUNT = 1111;
	private static final int SELECT_MOBILE_COMPANY = 1112;
	// 表格
	public SaveUserInfo gameStoreUserInfo;
	/**
	 * The active* fields are filled only in doGameStoreInputInfo from the selected indexes;
	 * handleToPay later reads activeGame and activeParValue from them.
	 */
	public Game activeGame;                     //当前游戏
	public ParValue activeParValue;             //当前面额
	public AccountType activeAccountType;       //当前帐户类型
	public GameArea activeGameArea;             //当前游戏分区
	public GameServer activeGameServer;         //当前游戏分区服务器
	public ChargeType activeChargeType;         //当前面额的充值类型
	/**
	 * Set by setSelectCountView from the chosen count string and multiplied by the par value id to
	 * give the order amount.
	 */
	public int nBuyGameCount;                   //当前购买游戏数量
	/**
	 * Trimmed account text, captured on submit and in hideWindow and written back into the edit
	 * text when the view is rebuilt.
	 */
	public String strGameAccount;
	public String strGameRoleName;
	ImageView imageViewSelectGameUserInfo;      //选择常用游戏
	Spinner spinnerGame;                        //选择游戏
	Button buttonSelectGame;
	private Button wheelSelectGame;
	Button buttonClearGameAccount;
	Button buttonClearGameRoleName;
	EditText editTextGameAccount;               //充值帐号
	EditText editTextGameRoleName;              //游戏角色
	TextView textViewGameName;
	private TextView textViewGameRoleName;
	private TextView textViewGameAccount;
	private LinearLayout layoutMore;
	private RelativeLayout layoutGameRoleName;
	private LinearLayout layoutGameAccount;
	/**
	 * Indexes into the vectors below; nSelectedGameIndex starts at -1 until the spinner listener
	 * stores a position, and the other indexes are clamped by their update methods when a list
	 * shrinks.
	 */
	public int nSelectedGameIndex;
	public int nSelectedParValueIndex;
	public int nSelectedChargeTypeIndex;
	public int nSelectedCountIndex;
	public int nSelectedAccountType;
	public int nSelectedGameAreaIndex;
	public int nSelectedGameServerIndex;
	/**
	 * Single-entry list holding the "none" string, used when a list is empty; with only one entry
	 * the setters hide the arrow and disable the button, and startChooseActivty opens no chooser.
	 */
	public String[] spinnerDummy;
	/**
	 * Rebuilt from the pipe-separated product list in initSpinnerWindow; each Game's index is the
	 * key of its cached product XML.
	 */
	public Vector<Game> vecGame;
	/**
	 * Null means the game cannot be ordered: the parse-finish handler sets it to null when the
	 * parsed product has no par values, and doGameStoreInputInfo then builds no order.
	 */
	public Vector<ParValue> vecParValue;        //当前游戏须卡面额
	/**
	 * Default charge types, used when the selected par value carries no charge types of its own.
	 */
	public Vector<ChargeType> vecChargeType;      //所有充值类型
	/**
	 * Whichever of the par value's own list or the default list applies to the current par value;
	 * set by updateChargeTypeSpinner and startChooseActivty.
	 */
	public Vector<ChargeType> vecActiveChargeType;    //面额支持的充值类型
	public Vector<AccountType> vecAccountType;        //所有帐户类型
	public Vector<GameArea> vecGameArea;
	ImageView imageViewClearGameAccount;
	ImageView imageViewClearGameRoleName;
	/************************* 选择游戏 *****************************/
	// 首选字母
	private String[] pys;

	// 所有游戏
	private String[][] games;

	/**
	 * Request codes for the chooser activities; the same code returns in handleActivityResult and
	 * chooses which setter receives the picked index.
	 */
	public static int REQUEST_SELECT_GAME = 10;
	public static int REQUEST_PAR_VALUE = 20;
	public static int REQUEST_CHARGE_TYPE = 30;
	public static int REQUEST_COUNT = 40;
	public static int REQUEST_ACC_TYPE = 50;
	public static int REQUEST_GAME_AREA = 60;
	public static int REQUEST_GAME_SERVER = 70;

	// 首选字母D
	public static String defaltFirstSelectString = "D";

	// 默认游戏
	public static String defaltSecondSelectString = "DNF点券";

	/**
	 * Group position and entry position of the default game; overwritten in initSpinnerWindow when
	 * the default group key and game name are found.
	 */
	private int defaltFirstSelectItemId = 4;

	private int defaltSecondSelectItemId = 2;

	private Button buttonSelectParValue;

	private Button buttonSelectChargeType;

	private Button buttonSelectCount;

	private Button buttonSelectAccType;

	private Button buttonSelectGameArea;

	private Button buttonSelectGameServer;

	private TextView textViewShowParValue;

	private TextView textViewShowChargeType;

	private TextView textViewShowCount;

	private TextView textViewShowAccType;

	private TextView textViewShowGameArea;

	private TextView textViewShowGameServer;

	private ImageView imageViewShowParValue;

	private ImageView imageViewShowChargeType;

	private ImageView imageViewShowCount;

	private ImageView imageViewShowAccType;

	private ImageView imageViewShowGameArea;

	private ImageView imageViewShowGameServer;

	private Button buttonInputGameStoreInfo;

	/**
	 * True until the spinner listener first fires at position 0, when it jumps to the default
	 * game; cleared whether or not that game exists.
	 */
	public boolean bNeedShowGameDefault = true;

	/**
	 * Per-mille surcharge used in handleToPay: an amount of 10000 with a rate of 5 gives 10000 ×
	 * 1.005 = 10050.
	 */
	public int nForMeRate;

	// 是否是第一次进入本窗口，点击返回，再进入则不需重复查询产品
	public boolean isFirstIn = true;

	/**
	 * Set by paseProductXml from the order template; either flag shows the role-name row and makes
	 * that field required on submit, and the second one also relabels both fields.
	 */
	private boolean bNeedInputRoleName = false;

	private boolean bNeedInputTXZName = false;
	
	/**
	 * Reference to this form, passed to the parse and save threads from inside anonymous listeners
	 * where this names the listener.
	 */
	TelephoneGameInfo _this = this;

	/**
	 * One entry of the product list: index is the first field of its triple and keys the cached
	 * XML under "game_product_xml_" plus index; name is the third field and the display text.
	 */
	class Game {
		public String name;
		public String index;
	}

	/**
	 * One purchasable denomination; id is parsed as an integer and multiplied by the count to give
	 * the order amount, salePrice is kept as text for Util.doubleMultiply, and vecChargeType may
	 * be empty.
	 */
	class ParValue {
		public String name;
		public String id;
		public String productID;
		public String salePrice;
		public Vector<ChargeType> vecChargeType;
		/**
		 * Sale price per 1000 units of id, truncated: salePrice "9.5" with id "10" gives
		 * (int)9500.0 / 10 = 950.
		 */
		int rate;
	}

	/**
	 * numberList is the comma-separated list of allowed counts, split by updateCountSpinner and
	 * startChooseActivty.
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

	/**
	 * An area and its servers; vecGameServer is always created by paseProductXml, empty when the
	 * XML lists no servers.
	 */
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
	 * Only resets state and reads resources here; the views are looked up later in initWindow, so
	 * no view field may be used before that call.
	 */
	public TelephoneGameInfo(Context c,
			MainWindowContainer mainWindowContainer) {
		super(c, mainWindowContainer, R.layout.telephone_game_input_info);
		// 置为空指针
		activeGame = null;
		activeParValue = null;
		activeAccountType = null;
		activeGameArea = null;
		activeGameServer = null;
		activeChargeType = null;

		// 默认参数
		nBuyGameCount = 0;
		nSelectedGameIndex = -1;
		nSelectedParValueIndex = 0;
		nSelectedChargeTypeIndex = 0;
		nSelectedCountIndex = 0;
		nSelectedAccountType = 0;
		nSelectedGameAreaIndex = 0;
		nSelectedGameServerIndex = 0;

		// One-element list used wherever a list is empty, so pickers show "none" instead of
		// nothing.
		spinnerDummy = new String[1];
		spinnerDummy[0] = mainWindowContainer.getString(R.string.display_common_none);
		
		dm = new DisplayMetrics();
        mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        nMobileAmountIndex = 0;
        nMobileCompanyIndex = 0;
        // The phone-card amounts and carriers come from string resources separated by '|'; each
        // amount entry must parse as an integer, as doGameStoreInputInfo reads it with
        // Integer.valueOf.
        seqShowMobileAmoutString = mainWindowContainer.getString(R.string.c1_mobile_amount_list).split("\\|");
        seqShowMobileCompanyString = mainWindowContainer.getString(R.string.c1_mobile_company_list).split("\\|");
	}

	/**
	 * Blocks every picker while data loads; enableAllSpinnerAndButton re-enables only the game
	 * controls and submit, and the detail pickers come back through their setters once their lists
	 * have two or more entries.
	 */
	private void disableAllSpinnerAndButton() {
		buttonInputGameStoreInfo.setClickable(false);
		buttonSelectGame.setClickable(false);
		wheelSelectGame.setClickable(false);
		spinnerGame.setClickable(false);
		buttonSelectParValue.setClickable(false);
		buttonSelectCount.setClickable(false);
		buttonSelectAccType.setClickable(false);
		buttonSelectGameArea.setClickable(false);
		buttonSelectGameServer.setClickable(false);
		buttonSelectChargeType.setClickable(false);
	}

	/**
	 * Validates the form, saves the account for the game, builds the order string in builder and
	 * passes the amount to checkAmount; any missing field shows an alert, focuses the field and
	 * stops.
	 */
	private void doGameStoreInputInfo() {
		// Hides the soft keyboard first, so the alert or the next window is not covered.
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer
					.getSystemService(mainWindowContainer.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		strGameAccount = editTextGameAccount.getText().toString().trim();
		// The empty-account message depends on the mode chosen by the product XML.
		if (strGameAccount.length() == 0) {
			if (bNeedInputTXZName) {
				Util.alertInfo(mainWindowContainer, "请输入战网账号！");
			} else {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.tip_game_account_is_null));
			}
			editTextGameAccount.requestFocus();
		} else {
			// The role-name field is required only when the product XML asks for it; in that case
			// an empty value returns before anything is saved.
			if (bNeedInputRoleName || bNeedInputTXZName) {
				strGameRoleName = editTextGameRoleName.getText().toString()
						.trim();
				if (strGameRoleName.length() == 0) {
					if (bNeedInputTXZName) {
						Util.alertInfo(mainWindowContainer, "您的游戏账号不能为空！");
					} else {
						Util.alertInfo(mainWindowContainer, "您的"
								+ device.strGameAddInfo + "不能为空！");
					}
					editTextGameRoleName.requestFocus();
					return;
				}
			}
			// Click report code for submit, sent only after the required fields pass.
			doCollectUserClickReoprt(111);

			// Saved entry is keyed by game name; its value is the account, or account and role
			// name joined by '_', each escaped by Util.replaceStringAll so the separator can be
			// split again in selectGameStoreInfo.
			if (bNeedInputRoleName || bNeedInputTXZName) {
				mainWindowContainer.settingsForNormal
						.edit()
						.putString(
								"select_game_store_info"
										+ device.userName,
								gameStoreUserInfo
										.getUserInfo(vecGame.get(
												nSelectedGameIndex).name,
												Util.replaceStringAll(strGameAccount)
														+ "_"
														+ Util.replaceStringAll(strGameRoleName)))
						.commit();
			} else {
				// Same save without the role name, so selectGameStoreInfo will later find a single
				// part and fill only the account.
				mainWindowContainer.settingsForNormal
						.edit()
						.putString(
								"select_game_store_info"
										+ device.userName,
								gameStoreUserInfo
										.getUserInfo(vecGame.get(
												nSelectedGameIndex).name,
												Util.replaceStringAll(strGameAccount)))
						.commit();
			}

			// With vecParValue null (game not supported) nothing below runs, so no order is built
			// and no payment starts.
			activeGame = vecGame.get(nSelectedGameIndex);
			if (vecParValue != null) {
				activeParValue = vecParValue.get(nSelectedParValueIndex);
				if (vecActiveChargeType != null) {
					activeChargeType = vecActiveChargeType
							.get(nSelectedChargeTypeIndex);

					// Fields 0 to 7 always appear in this order and are escaped with
					// Util.replaceStringAll, so '_' inside a value does not split the field.
					builder = new StringBuilder();
					builder.append(Util.replaceStringAll(activeParValue.productID));            // 0
					builder.append("_");
					builder.append(Util.replaceStringAll(activeParValue.salePrice));            // 1
					builder.append("_");
					builder.append(Util.replaceStringAll(activeGame.name));                     // 2
					builder.append("_");
					builder.append(nBuyGameCount);                                              // 3
					builder.append("_");
					builder.append(Util.replaceStringAll(activeChargeType.name));               // 4
					builder.append("_");
					builder.append(Util.replaceStringAll(activeChargeType.id));                 // 5
					builder.append("_");
					builder.append(Util.replaceStringAll(activeParValue.id));                   // 6
					builder.append("_");
					builder.append(Util.replaceStringAll(strGameAccount));                      // 7
					// Without account types and areas the string ends at field 7; otherwise field
					// 8 is the account type id (empty when there are none), followed by area name,
					// area id, server name and server id.
					if (vecAccountType.size() == 0 && vecGameArea.size() == 0) {
						activeAccountType = null;
						activeGameArea = null;
						activeGameServer = null;
					} else {
						builder.append("_");
						if (vecAccountType.size() > 0) {
							activeAccountType = vecAccountType
									.get(nSelectedAccountType);
							builder.append(Util.replaceStringAll(activeAccountType.id));
						} else {
							activeAccountType = null;
						}
						builder.append("_");
						// Example with an account type and an area with servers: fields 8 account
						// type id, 9 area name, 10 area id, 11 server name, 12 server id.
						if (vecGameArea.size() > 0) {
							activeGameArea = vecGameArea
									.get(nSelectedGameAreaIndex);
							builder.append(Util
									.replaceStringAll(activeGameArea.name));
							builder.append("_");
							builder.append(Util
									.replaceStringAll(activeGameArea.id));
							builder.append("_");
							if (activeGameArea.vecGameServer
									.size() > 0) {
								activeGameServer = activeGameArea.vecGameServer
										.get(nSelectedGameServerIndex);
								builder.append(Util
										.replaceStringAll(activeGameServer.name));
								builder.append("_");
								builder.append(Util
										.replaceStringAll(activeGameServer.id));
							}
						} else {
							activeGameArea = null;
							activeGameServer = null;
						}
					}

					// The role name goes into field 8: it is appended when the string has eight
					// fields, and otherwise it overwrites field 8, the account type id slot.
					if (bNeedInputRoleName || bNeedInputTXZName) {
						String[] items = Util.splitStringByEscapeChar(
								builder.toString().trim(), '_');
						if (items.length < 9) {
							builder.append("_");
							builder.append(Util
									.replaceStringAll(strGameRoleName));
						} else {
							items[8] = Util.replaceStringAll(strGameRoleName);
							builder = new StringBuilder();
							for (int i = 0; i < items.length; i++) {
								builder.append(items[i]);
								builder.append("_");
							}
						}
					}
					
					// Par value id times count is the game amount, converted by
					// Util.amountToString and parsed as a float before checkAmount compares it
					// with the card amount.
					int orderAmount = Integer.parseInt(
							activeParValue.id) * nBuyGameCount;	 // amount on order of game
					
					// Card amount from the selected phone-amount entry; an entry that is not an
					// integer throws NumberFormatException here.
					needPayAmount = Integer.valueOf(seqShowMobileAmoutString[nMobileAmountIndex]);
					checkAmount(Float.valueOf(Util.amountToString(orderAmount)));
				}
			}
		}
	}

	/**
	 * Lists saved entries by their id-and-name text; choosing one selects its game and fills the
	 * fields, and an entry whose game name is not in vecGame does nothing.
	 */
	private void doSelectGameStoreInfo() {
		doCollectUserClickReoprt(110);
		new AlertDialog.Builder(mainWindowContainer)
				.setTitle(mainWindowContainer.getString(R.string.tip_select_common_game))
				.setItems(gameStoreUserInfo.saveUserInfoIDAndNameItems,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Saved entries are matched to games by exact name, so a renamed
								// game in a new product list no longer matches.
								String getId = gameStoreUserInfo.saveUserInfoIDItems[which];
								for (int i = 0; i < vecGame.size(); i++) {
									if (vecGame.get(i).name.compareTo(getId) == 0) {
										selectGameStoreInfo(i, which);
										break;
									}
								}
							}
						}).show();
	}

	/**
	 * Leaves the par value, charge type, count, account, area and server buttons to their setters,
	 * which decide clickability from list size.
	 */
	private void enableAllSpinnerAndButton() {
		buttonInputGameStoreInfo.setClickable(true);
		buttonSelectGame.setClickable(true);
		wheelSelectGame.setClickable(true);
		spinnerGame.setClickable(true);
	}

	/**
	 * Either asks the server for the product version or, within the cache window, goes straight to
	 * the version handler using the version already stored in device.
	 */
	private void getDatafromsever() {
		// 24 × 3600 × 1000 = 86,400,000 ms; gameProductXmlVersionTime is stamped when command 20
		// is handled, so the window counts from the last reply.
		if (System.currentTimeMillis() - device.gameProductXmlVersionTime > 24 * 3600 * 1000) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296272), mainWindowContainer.getString(2131296273));
			// 20: 查询产品版本
			(new CommunicationThread(device, mainWindowContainer.handler, 20)).start();
		} else {
			// Result 0 is passed because the version handler does not read its argument; it
			// compares the stored version with the cached one.
			handleQueryFangTeProductVersionCommand(0);
		}
	}

	/**
	 * On success the product XML is cached URL-encoded under the game's index and parsed on a
	 * worker thread; a non-zero result only shows a network alert.
	 */
	private void handleDownloadFangTeProductXmlCommand(int result) { // when
																		// 17
		if (result==0) {
			// An empty reply is neither cached nor parsed, so the pickers keep the previous game's
			// data.
			if (device.downloadFangTeProductXmlString != null
					&& !device.downloadFangTeProductXmlString.equals("")) {
				// Stored encoded so the spinner listener can read it back with URLDecoder.decode.
				mainWindowContainer.settingsForGame
						.edit()
						.putString(
								"game_product_xml_"
										+ device.downloadFangTeGameProductIndex,
								URLEncoder.encode(device.downloadFangTeProductXmlString))
						.commit();
				mainWindowContainer
						.showCancelableProgressDialog(
								mainWindowContainer.getString(R.string.msg_paraing_product_xml),
								mainWindowContainer.getString(R.string.msg_plz_waite));
				(new TParseFangTeGameProductXmlThread(
						mainWindowContainer.handler, this)).start();
			}
		} else {
			Util.alertInfo(mainWindowContainer, mainWindowContainer
					.getResources().getString(R.string.tip_network_exception));
		}
	}

	/**
	 * Runs after the parse thread finishes (command 18) and after a re-entry, rebuilding labels
	 * and pickers from the parsed vectors.
	 */
	private void handleParseFangTeProductXmlFinishCommand() { // when 18
		editTextGameAccount.setHint("请输入您的充值账号");
		textViewGameAccount.setText("充值账号");

		// The role-name row follows the flags set by paseProductXml; the account row background is
		// the same in both branches.
		if (bNeedInputRoleName || bNeedInputTXZName) {
			layoutGameRoleName.setVisibility(View.VISIBLE);
			layoutGameAccount.setBackgroundResource(R.drawable.s1_bg_S20);
		} else {
			layoutGameRoleName.setVisibility(View.GONE);
			layoutGameAccount.setBackgroundResource(R.drawable.s1_bg_S20);
		}
		// A product without par values (or whose XML failed to parse) cannot be ordered: the user
		// is told, and its pickers and the order stay shut until another game is parsed.
		if (vecParValue != null && vecParValue.size() == 0) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer
					.getResources().getString(R.string.game_not_support));
			vecParValue = null;
			buttonSelectParValue.setClickable(false);
			buttonSelectChargeType.setClickable(false);
			buttonSelectCount.setClickable(false);
		}
		// The index is clamped to the new list: a previous index 3 with two par values becomes 1;
		// setSelectParValueView then cascades to charge types and counts.
		if (vecParValue != null) {
			String[] stringItens = new String[vecParValue.size()];
			for (int i = 0; i < stringItens.length; i++) {
				stringItens[i] = vecParValue.get(i).name;
			}
			if (nSelectedParValueIndex >= stringItens.length) {
				nSelectedParValueIndex = Math.max(stringItens.length - 1, 0);
			}
			setSelectParValueView(stringItens, nSelectedParValueIndex);

			// The extra section is shown only when the product has account types or areas.
			if (vecAccountType.size() == 0 && vecGameArea.size() == 0) {
				layoutMore.setVisibility(View.GONE);
			} else {
				initGameMoreSpinnerWindow();
				layoutMore.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A non-zero result starts nothing and shows no alert.
	 */
	private void handleQueryFangTeProductCommand(int result) { // when 16
		if (result==0) {
			mainWindowContainer
					.showCancelableProgressDialog(
							mainWindowContainer.getString(R.string.msg_saving_product_info),
							mainWindowContainer.getString(2131296486));
			(new TSaveFangTeGameProductThread(mainWindowContainer.handler,
					_this)).start();
		}
	}

	/**
	 * When the server version differs from the cached "game_product_version" the cached list is
	 * ignored and a fresh list query (16) starts; otherwise the cached list builds the spinner
	 * directly.
	 */
	private void handleQueryFangTeProductVersionCommand(int result) { // when 20

		/*************************** 产品列表缓存修改 ****************************/
		if (device.gameProductXmlVersion != mainWindowContainer.settingsForGame
				.getInt("game_product_version", 0)) {
			device.queryFangTeGameResult = "";
		} else {
			device.queryFangTeGameResult = mainWindowContainer.settingsForGame
					.getString("game_product_list", "");
		}
		// An empty cached list also leads to the fresh query, even when the versions match.
		if (device.queryFangTeGameResult.length() > 0) {
			initSpinnerWindow();
			initInputGameStoreView();
		} else {
			mainWindowContainer
					.showCancelableProgressDialog(
							mainWindowContainer.getString(R.string.msg_query_product_info),
							mainWindowContainer.getString(2131296275));
			// 16: 查询产品列表
			(new CommunicationThread(device, mainWindowContainer.handler,
					16)).start();
		}
	}

	/**
	 * Called here only from initWindowForSecondIn with result 0; a non-zero result disables all
	 * controls until data is reloaded.
	 */
	private void handleQueryGameAddInfoCommand(int result) {
		if (result != 0) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer
					.getResources().getString(R.string.tip_network_exception));
			disableAllSpinnerAndButton();
		} else {
			// Labels come from device.strGameAddInfo; when it is empty a network alert is shown
			// and the default labels stay.
			if (bNeedInputTXZName || bNeedInputRoleName) {
				layoutGameRoleName.setVisibility(View.VISIBLE);
				layoutGameAccount.setBackgroundResource(R.drawable.s1_bg_S20);

				if (device.strGameAddInfo == null
						|| device.strGameAddInfo.equals("")) {
					Util.alertInfo(mainWindowContainer, mainWindowContainer
							.getResources().getString(
									R.string.tip_network_exception));
				} else {
					// In this mode the account field takes the add-info label and the role-name
					// field becomes the game account.
					if (bNeedInputTXZName) {
						textViewGameAccount.setText(device.strGameAddInfo);
						editTextGameAccount.setHint("请输入您的"
								+ device.strGameAddInfo);

						textViewGameRoleName.setText("游戏账号");
						editTextGameRoleName.setHint("请输入您的游戏账号");
					} else {
						textViewGameRoleName.setText(device.strGameAddInfo);
						editTextGameRoleName.setHint("请输入您的"
								+ device.strGameAddInfo);
					}
				}
			}
		}
	}

	/**
	 * Runs after the save thread finishes (command 110); the list is already in
	 * device.queryFangTeGameResult.
	 */
	private void handleSaveFangTeProductCommand() {
		initSpinnerWindow();
		initInputGameStoreView();
	}

	private void initForMeRateTip() {
	}

	/**
	 * Fills the account type and area pickers starting at index 0; the area setter then fills
	 * servers, and any exception leaves the pickers as far as they were updated.
	 */
	private void initGameMoreSpinnerWindow() {
		try {
			String[] stringItens;
			int nItemNumber;
			nItemNumber = vecAccountType.size();
			if (nItemNumber != 0) {
				stringItens = new String[nItemNumber];
				for (int i = 0; i < stringItens.length; i++) {
					stringItens[i] = vecAccountType
							.get(i).name;
				}
				this.setSelectAccTypeView(stringItens, 0);
			} else {
				this.setSelectAccTypeView(spinnerDummy, 0);
			}

			nItemNumber = vecGameArea.size();
			if (nItemNumber != 0) {
				stringItens = new String[nItemNumber];
				for (int i = 0; i < stringItens.length; i++) {
					stringItens[i] = vecGameArea
							.get(i).name;
				}
				setSelectGameAreaView(stringItens, 0);
			} else {
				// With no areas both area and server show the "none" entry, since
				// setSelectGameAreaView's updateGameServer step would also fall back to it.
				setSelectGameAreaView(spinnerDummy, 0);
				setSelectGameServerView(spinnerDummy, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Restores the last typed account and role name, then, when saved entries exist, applies the
	 * newest one, the last in saveUserInfoIDItems, which also selects its game.
	 */
	private void initInputGameStoreView() {
		spinnerGame.setSelection(nSelectedGameIndex);
		editTextGameAccount.setText(strGameAccount);
		editTextGameRoleName.setText(strGameRoleName);
		// The setText calls above and in selectGameStoreInfo fire the TextWatchers from
		// initWindow, which hide the select-saved controls whenever the account text is not empty.
		boolean isView = gameStoreUserInfo.saveUserInfoLength > 0 ? true : false;
		
		if (isView == true) {
			buttonClearGameAccount.setVisibility(View.GONE);
			imageViewClearGameAccount.setVisibility(View.GONE);
			imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
			buttonSelectGame.setVisibility(View.VISIBLE);
			
			final int nSaveUserInfoIndex = gameStoreUserInfo.saveUserInfoIDItems.length - 1;
			String getId = gameStoreUserInfo.saveUserInfoIDItems[nSaveUserInfoIndex];
			for (int i = 0; i < vecGame.size(); i++) {
				if (vecGame.get(i).name.compareTo(getId) == 0) {
					selectGameStoreInfo(i, nSaveUserInfoIndex);
					break;
				}
			}
		} else {
			imageViewSelectGameUserInfo.setVisibility(View.GONE);
			buttonSelectGame.setVisibility(View.GONE);
		}

		enableAllSpinnerAndButton();
	}

	/**
	 * Same steps as initInputGameStoreView, used when the form is entered again from the cache.
	 */
	private void initInputGameStoreViewForSecondIn() {
		spinnerGame.setSelection(nSelectedGameIndex);
		editTextGameAccount.setText(strGameAccount);
		editTextGameRoleName.setText(strGameRoleName);
		boolean isView = gameStoreUserInfo.saveUserInfoLength > 0 ? true : false;
		if (isView) {
			buttonClearGameAccount.setVisibility(View.GONE);
			imageViewClearGameAccount.setVisibility(View.GONE);
			imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
			buttonSelectGame.setVisibility(View.VISIBLE);
			final int nSaveUserInfoIndex = gameStoreUserInfo.saveUserInfoIDItems.length - 1;
			String getId = gameStoreUserInfo.saveUserInfoIDItems[nSaveUserInfoIndex];
			for (int i = 0; i < vecGame.size(); i++) {
				if (vecGame.get(i).name.compareTo(getId) == 0) {
					selectGameStoreInfo(i, nSaveUserInfoIndex);
					break;
				}
			}
		} else {
			imageViewSelectGameUserInfo.setVisibility(View.GONE);
			buttonSelectGame.setVisibility(View.GONE);
		}

		enableAllSpinnerAndButton();
	}

	/**
	 * Builds vecGame, the grouped name arrays and device.gamesList from the cached list, then
	 * installs the spinner adapter and its selection listener.
	 */
	private void initSpinnerWindow() {

		// The list is flat triples index|key|name; integer division drops any trailing fields, so
		// "1|A|x|2|A|y|3|B" yields two games.
		String[] stringItens = device.queryFangTeGameResult.split("\\|");

		int nItemNumber = stringItens.length / 3;
		vecGame = new Vector<Game>();
		Vector<String> vecNode1 = new Vector<String>();
		Vector<Vector<String>> vecNode2 = new Vector<Vector<String>>();

		Vector<String> vecNode2Item = new Vector<String>();
		String lastKey = "";
		for (int i = 0; i < nItemNumber; i++) {
			Game game_item = new Game();
			game_item.index = stringItens[i * 3 + 0];
			game_item.name = stringItens[i * 3 + 2];

			// Only consecutive equal keys share a group: "1|A|x|2|A|y|3|B|z" gives pys [A, B] and
			// games [[x, y], [z]], while a key that returns later starts a new group.
			if (!lastKey.equals(stringItens[i * 3 + 1])) {
				if (vecNode2Item.size() != 0) {
					vecNode2.add(vecNode2Item);
				}
				vecNode2Item = new Vector<String>();
				vecNode1.add(stringItens[i * 3 + 1]);
			}
			vecNode2Item.add(game_item.name);
			lastKey = stringItens[i * 3 + 1];
			vecGame.add(game_item);
		}
		if (vecNode2Item.size() != 0) {
			vecNode2.add(vecNode2Item);
		}
		// pys and games have one slot per group, and vecNode2 has the same count because each
		// group holds at least one name.
		pys = new String[vecNode1.size()];
		games = new String[vecNode1.size()][];

		for (int i = 0; i < vecNode1.size(); i++) {
			Vector<String> vec = vecNode2.get(i);
			String[] strArray = new String[vec.size()];
			for (int j = 0; j < vec.size(); j++) {
				strArray[j] = vec.get(j);
			}
			pys[i] = vecNode1.get(i);
			games[i] = strArray;

			// The group key is compared in upper case with the default group string.
			if (pys[i].toUpperCase().equals(defaltFirstSelectString)) {
				defaltFirstSelectItemId = i;
				for (int j = 0; j < games[i].length; j++) {
					if (games[i][j].equals(defaltSecondSelectString)) {
						defaltSecondSelectItemId = j;
					}
				}
			}
		}

		// Each entry carries the game name and a sort key of group key plus name, such as "Ax";
		// the game picker activity is opened only when this list is not empty.
		device.gamesList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < pys.length; i++) {
			for (int j = 0; j < games[i].length; j++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", games[i][j]);
				map.put("sort_key", pys[i] + games[i][j]);

				device.gamesList.add(map);
			}
		}

		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String strIndex = (String) msg.obj;
				String name = strIndex.split("\\|")[1];
				textViewGameName.setText(name);
				for (int i = 0; i < vecGame.size(); i++) {
					if (name.equals(vecGame.get(i).name)) {
						spinnerGame.setSelection(i);
						break;
					}
				}
			}
		};

		// Spinner positions match vecGame indexes, which the listener and the saved-entry lookups
		// rely on.
		String strSpinnerItemArray[] = new String[vecGame.size()];
		for (int i = 0; i < strSpinnerItemArray.length; i++) {
			strSpinnerItemArray[i] = vecGame.get(i).name;
		}
		ArrayAdapter adapter = new ArrayAdapter(mainWindowContainer,
				2130837777, strSpinnerItemArray);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerGame.setAdapter(adapter);
		// Each new game resets the par value, charge type and count indexes, then loads that
		// game's product XML from cache or the server.
		spinnerGame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// On the first callback at position 0 the listener jumps to the default game:
				// setSelection(i) fires the listener again with i, and that second call returns
				// early because nSelectedGameIndex already equals i.
				if (bNeedShowGameDefault && position == 0) {
					for (int i = 0; i < vecGame.size(); i++) {
						String name = vecGame.get(i).name;
						if (defaltSecondSelectString.equals(name)) {
							textViewGameName
									.setText(defaltSecondSelectString);
							spinnerGame.setSelection(i);
							bNeedShowGameDefault = false;
							nSelectedGameIndex = i;
							break;
						}
					}
					// When the default game is not in the list, position 0 is kept as the
					// selection.
					if (bNeedShowGameDefault) {
						bNeedShowGameDefault = false;
						nSelectedGameIndex = position;
					}
				} else {
					// Reselecting the current game only refreshes the name, so no XML is reloaded.
					if (nSelectedGameIndex == position) {
						textViewGameName.setText(vecGame
								.get(nSelectedGameIndex).name);
						return;
					} else {
						nSelectedGameIndex = position;
						nSelectedParValueIndex = 0;
						nSelectedChargeTypeIndex = 0;
						nSelectedCountIndex = 0;
					}
				}
				textViewGameName.setText(vecGame.get(nSelectedGameIndex).name);

				// An empty cached XML (never downloaded, or blanked by saveProductXml) triggers
				// download 17; otherwise the cached XML is parsed on a worker thread.
				String gameProductIndex = vecGame.get(nSelectedGameIndex).index;
				if (gameProductIndex != null) {
					device.downloadFangTeGameProductIndex = gameProductIndex;
					device.downloadFangTeProductXmlString = URLDecoder
							.decode(mainWindowContainer.settingsForGame
									.getString("game_product_xml_"
											+ gameProductIndex, ""));
					// URLDecoder.decode undoes the encoding applied when the XML was cached.
					if (device.downloadFangTeProductXmlString.length() == 0) {
						mainWindowContainer
								.showCancelableProgressDialog(
										mainWindowContainer.getString(R.string.msg_query_product_xml),
										mainWindowContainer.getString(R.string.msg_query_product_xml_please));
						device.downloadFangTeGameProductIndex = gameProductIndex;
						// 17: 下载产品 XML
						(new CommunicationThread(device,
								mainWindowContainer.handler,
								17))
								.start();
					} else {
						mainWindowContainer
								.showCancelableProgressDialog(
										mainWindowContainer.getString(R.string.msg_paraing_product_xml),
										mainWindowContainer.getString(R.string.msg_plz_waite));
						(new TParseFangTeGameProductXmlThread(
								mainWindowContainer.handler, _this)).start();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Same rebuild as initSpinnerWindow, but the listener has no default-game jump, since
	 * nSelectedGameIndex already holds the earlier choice.
	 */
	private void initSpinnerWindowForSecondIn() {

		String[] stringItens = device.queryFangTeGameResult.split("\\|");

		int nItemNumber = stringItens.length / 3;
		vecGame = new Vector<Game>();
		Vector<String> vecNode1 = new Vector<String>();
		Vector<Vector<String>> vecNode2 = new Vector<Vector<String>>();

		Vector<String> vecNode2Item = new Vector<String>();
		String lastKey = "";
		for (int i = 0; i < nItemNumber; i++) {
			Game game_item = new Game();
			game_item.index = stringItens[i * 3 + 0];
			game_item.name = stringItens[i * 3 + 2];

			if (!lastKey.equals(stringItens[i * 3 + 1])) {
				if (vecNode2Item.size() != 0) {
					vecNode2.add(vecNode2Item);
				}
				vecNode2Item = new Vector<String>();
				vecNode1.add(stringItens[i * 3 + 1]);
			}
			vecNode2Item.add(game_item.name);
			lastKey = stringItens[i * 3 + 1];
			vecGame.add(game_item);
		}
		if (vecNode2Item.size() != 0) {
			vecNode2.add(vecNode2Item);
		}
		pys = new String[vecNode1.size()];
		games = new String[vecNode1.size()][];

		for (int i = 0; i < vecNode1.size(); i++) {
			Vector<String> vec = vecNode2.get(i);
			String[] strArray = new String[vec.size()];
			for (int j = 0; j < vec.size(); j++) {
				strArray[j] = vec.get(j);
			}
			pys[i] = vecNode1.get(i);
			games[i] = strArray;

			if (pys[i].toUpperCase().equals(defaltFirstSelectString)) {
				defaltFirstSelectItemId = i;
				for (int j = 0; j < games[i].length; j++) {
					if (games[i][j].equals(defaltSecondSelectString)) {
						defaltSecondSelectItemId = j;

					}
				}
			}
		}

		device.gamesList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < pys.length; i++) {
			for (int j = 0; j < games[i].length; j++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", games[i][j]);
				map.put("sort_key", pys[i] + games[i][j]);

				device.gamesList.add(map);
			}
		}

		new Handler() {
			public void handleMessage(Message msg) {
				String strIndex = (String) msg.obj;
				String name = strIndex.split("\\|")[1];
				textViewGameName.setText(name);
				for (int i = 0; i < vecGame.size(); i++) {
					if (name.equals(vecGame.get(i).name)) {
						spinnerGame.setSelection(i);
						break;
					}
				}
			}
		};

		String strSpinnerItemArray[] = new String[vecGame.size()];
		for (int i = 0; i < strSpinnerItemArray.length; i++) {
			strSpinnerItemArray[i] = vecGame.get(i).name;
		}
		ArrayAdapter adapter = new ArrayAdapter(mainWindowContainer,
				2130837777, strSpinnerItemArray);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerGame.setAdapter(adapter);
		spinnerGame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first callback after setAdapter usually matches the restored index and
				// returns without reloading XML.
				if (nSelectedGameIndex == position) {
					textViewGameName.setText(vecGame
							.get(nSelectedGameIndex).name);
					return;
				} else {
					nSelectedGameIndex = position;
					nSelectedParValueIndex = 0;
					nSelectedChargeTypeIndex = 0;
					nSelectedCountIndex = 0;
				}
				textViewGameName.setText(vecGame.get(nSelectedGameIndex).name);

				String gameProductIndex = vecGame.get(nSelectedGameIndex).index;
				if (gameProductIndex != null) {
					device.downloadFangTeGameProductIndex = gameProductIndex;
					device.downloadFangTeProductXmlString = URLDecoder
							.decode(mainWindowContainer.settingsForGame
									.getString("game_product_xml_"
											+ gameProductIndex, ""));
					if (device.downloadFangTeProductXmlString.length() == 0) {
						mainWindowContainer
								.showCancelableProgressDialog(
										mainWindowContainer.getString(R.string.msg_query_product_xml),
										mainWindowContainer.getString(R.string.msg_query_product_xml_please));
						device.downloadFangTeGameProductIndex = gameProductIndex;
						// 17: 下载产品 XML
						(new CommunicationThread(device,
								mainWindowContainer.handler,
								17))
								.start();
					} else {
						mainWindowContainer
								.showCancelableProgressDialog(
										mainWindowContainer.getString(R.string.msg_paraing_product_xml),
										mainWindowContainer.getString(R.string.msg_plz_waite));
						(new TParseFangTeGameProductXmlThread(
								mainWindowContainer.handler, _this)).start();
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Selecting the spinner position triggers its listener, which loads that game's product; the
	 * saved entry is then split on '_' to fill the fields.
	 */
	final void selectGameStoreInfo(int nSelectGameIndex, int nSelectInfoIndex) {
		spinnerGame.setSelection(nSelectGameIndex);

		String items[] = Util
				.splitStringByEscapeChar(
						gameStoreUserInfo.saveUserInfoNameItems[nSelectInfoIndex],
						'_');
		// "abc_role" fills account abc and role name role; an entry without '_' fills only the
		// account with the whole text; both are unescaped with CommonUtils.unescapeSpecialChars.
		if (items.length > 1) {
			editTextGameAccount.setText(CommonUtils.unescapeSpecialChars(items[0]));
			editTextGameRoleName.setText(CommonUtils.unescapeSpecialChars(items[1]));
		} else {
			editTextGameAccount
					.setText(CommonUtils.unescapeSpecialChars(gameStoreUserInfo.saveUserInfoNameItems[nSelectInfoIndex]));
		}
	}

	/**
	 * Each setSelect*View ignores a null list or an index past the end (index 3 with three items)
	 * and otherwise stores the index and shows its text.
	 */
	private void setSelectAccTypeView(String[] items ,int nIndex){
		if(items != null && items.length-1 >= nIndex){
			nSelectedAccountType = nIndex;
			textViewShowAccType.setText(items[nSelectedAccountType]);
			
			// With fewer than two items there is nothing to choose, so the arrow is hidden and the
			// button made unclickable.
			if(items.length < 2){
				imageViewShowAccType.setVisibility(View.INVISIBLE);
				buttonSelectAccType.setClickable(false);
			}else{
				imageViewShowAccType.setVisibility(View.VISIBLE);
				buttonSelectAccType.setClickable(true);
			}
		}
	}
	/**
	 * Server picker setter; it stores only the index, and doGameStoreInputInfo reads the server
	 * from the selected area.
	 */
	private void setSelectGameServerView(String[] items ,int nIndex){
		if(items != null && items.length-1 >= nIndex){
			nSelectedGameServerIndex = nIndex;
			textViewShowGameServer.setText(items[nSelectedGameServerIndex]);
			
			if(items.length < 2){
				imageViewShowGameServer.setVisibility(View.INVISIBLE);
				buttonSelectGameServer.setClickable(false);
			}else{
				imageViewShowGameServer.setVisibility(View.VISIBLE);
				buttonSelectGameServer.setClickable(true);
			}
		}
	}
	/**
	 * Changing the area refreshes the server list, clamping the server index to the new area's
	 * servers.
	 */
	private void setSelectGameAreaView(String[] items ,int nIndex){
		if(items != null && items.length-1 >= nIndex){
			nSelectedGameAreaIndex = nIndex;
			textViewShowGameArea.setText(items[nSelectedGameAreaIndex]);
			
			if(items.length < 2){
				imageViewShowGameArea.setVisibility(View.INVISIBLE);
				buttonSelectGameArea.setClickable(false);
			}else{
				imageViewShowGameArea.setVisibility(View.VISIBLE);
				buttonSelectGameArea.setClickable(true);
			}
			// Runs only when the area index was accepted.
			updateGameServer();
		}
	}
	/**
	 * The count text becomes nBuyGameCount; an entry that is not an integer throws
	 * NumberFormatException.
	 */
	private void setSelectCountView(String[] items ,int nIndex){
		if(items != null && items.length-1 >= nIndex){
			nSelectedCountIndex = nIndex;
			textViewShowCount.setText(items[nSelectedCountIndex]);
			nBuyGameCount = Integer.parseInt(items[nSelectedCountIndex].toString().trim());
			
			if(items.length < 2){
				imageViewShowCount.setVisibility(View.INVISIBLE);
				buttonSelectCount.setClickable(false);
			}else{
				imageViewShowCount.setVisibility(View.VISIBLE);
				buttonSelectCount.setClickable(true);
			}
		}
	}
	/**
	 * A new charge type refreshes the count list, which comes from its numberList.
	 */
	private void setSelectChargeTypeView(String[] items ,int nIndex){
		if(items != null && items.length-1 >= nIndex){
			nSelectedChargeTypeIndex = nIndex;
			textViewShowChargeType.setText(items[nSelectedChargeTypeIndex]);

			if(items.length < 2){
				imageViewShowChargeType.setVisibility(View.INVISIBLE);
				buttonSelectChargeType.setClickable(false);
			}else{
				imageViewShowChargeType.setVisibility(View.VISIBLE);
				buttonSelectChargeType.setClickable(true);
			}
			updateCountSpinner();
		}
	}
	/**
	 * The par value drives the cascade: charge types, then counts.
	 */
	private void setSelectParValueView(String[] items ,int nIndex){
		if(items != null && items.length-1 >= nIndex){
			if(items.length < 2){
				imageViewShowParValue.setVisibility(View.INVISIBLE);
				buttonSelectParValue.setClickable(false);
			}else{
				imageViewShowParValue.setVisibility(View.VISIBLE);
				buttonSelectParValue.setClickable(true);
			}
			
			nSelectedParValueIndex = nIndex;
			textViewShowParValue.setText(items[nSelectedParValueIndex]);
			updateChargeTypeSpinner();
		}
	}
	/**
	 * Builds the option list for a picker, clamps its index, and opens SelectChooseItemActivity
	 * with the request code; lists with one entry or fewer open nothing.
	 */
	private void startChooseActivty(int nRequest){
		String[] items = null;
		String tag = "";
		if (nRequest == REQUEST_PAR_VALUE) {
			items = new String[vecParValue.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = vecParValue.get(i).name;
			}
			if (nSelectedParValueIndex >= items.length) {
				nSelectedParValueIndex = items.length - 1;
			}
			tag = "选择充值面额";
		} else if (nRequest == REQUEST_CHARGE_TYPE) {
			// Uses the par value's own charge types when it has any, else the default list, the
			// same rule as updateChargeTypeSpinner.
			if (vecParValue.get(nSelectedParValueIndex).vecChargeType.size() > 0) {
				vecActiveChargeType = vecParValue
						.get(nSelectedParValueIndex).vecChargeType;
			} else {
				vecActiveChargeType = vecChargeType;
			}
			items = new String[vecActiveChargeType.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = vecActiveChargeType.get(i).name;
			}
			if (nSelectedChargeTypeIndex >= items.length) {
				nSelectedChargeTypeIndex = items.length - 1;
			}
			tag = "选择充值类型";
		} else if (nRequest == REQUEST_ACC_TYPE) {
			int nItemNumber = vecAccountType
					.size();
			if (nItemNumber != 0) {
				items = new String[nItemNumber];
				for (int i = 0; i < items.length; i++) {
					items[i] = vecAccountType
							.get(i).name;
				}
			} else {
				items = spinnerDummy;
			}
			tag = "选择账户类型";
		} else if (nRequest == REQUEST_COUNT) {
			// Counts come from the current charge type's comma-separated numberList.
			items = vecActiveChargeType
					.get(nSelectedChargeTypeIndex).numberList.split(",");
			if (nSelectedCountIndex >= items.length) {
				nSelectedCountIndex = items.length - 1;
			}
			tag = "选择数量";
		} else if (nRequest == REQUEST_GAME_AREA) {
			int nItemNumber = vecGameArea.size();
			if (nItemNumber != 0) {
				items = new String[nItemNumber];
				for (int i = 0; i < items.length; i++) {
					items[i] = vecGameArea
							.get(i).name;
				}
			} else {
				items = spinnerDummy;
			}
			tag = "选择分区";
		} else if (nRequest == REQUEST_GAME_SERVER) {
			Vector<GameServer> vecGameServer = null;
			int nItemNumber = 0;
			// Servers belong to the selected area; with no areas or no servers the "none" list is
			// used and no chooser opens.
			if (vecGameArea.size() > 0) {
				vecGameServer = vecGameArea
						.get(nSelectedGameAreaIndex).vecGameServer;
				nItemNumber = vecGameServer.size();
			}
			if (nItemNumber > 0) {
				items = new String[nItemNumber];
				for (int i = 0; i < items.length; i++) {
					items[i] = vecGameServer.get(i).name;
				}
				if (nSelectedGameServerIndex >= items.length) {
					nSelectedGameServerIndex = items.length - 1;
				}
			} else {
				items = spinnerDummy;
			}
			tag = "选择服务器";
		}
		// Also returns when no branch matched, leaving items null.
		if(items == null || items.length <= 1){
			return;
		}
		// The chooser receives the items, a title and a no-images flag; its result comes back in
		// handleActivityResult with the same request code.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("flagShowImage", false);
		bundle.putStringArray("dataArray", items); // 数据
		bundle.putString("titleName",tag);
		intent.putExtras(bundle);
		intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
		mainWindowContainer.startActivityForResult(intent, nRequest);
	}
	/**
	 * Picks the charge type list for the current par value, clamps its index (never below 0) and
	 * shows it, which cascades to the count list.
	 */
	private void updateChargeTypeSpinner() {
		if (vecParValue.get(nSelectedParValueIndex).vecChargeType.size() > 0) {
			vecActiveChargeType = vecParValue
					.get(nSelectedParValueIndex).vecChargeType;
		} else {
			vecActiveChargeType = vecChargeType;
		}
		String[] stringItens = new String[vecActiveChargeType.size()];
		for (int i = 0; i < stringItens.length; i++) {
			stringItens[i] = vecActiveChargeType.get(i).name;
		}
		if (nSelectedChargeTypeIndex >= stringItens.length) {
			nSelectedChargeTypeIndex = Math.max(stringItens.length - 1, 0);
		}
		this.setSelectChargeTypeView(stringItens,nSelectedChargeTypeIndex);
	}

	/**
	 * Clamps the count index to the split numberList: "1,2,5" with index 4 becomes 2.
	 */
	private void updateCountSpinner() { // update spinner number
		String[] stringItens = vecActiveChargeType
				.get(nSelectedChargeTypeIndex).numberList.split(",");
		if (nSelectedCountIndex >= stringItens.length) {
			nSelectedCountIndex = stringItens.length - 1;
		}
		this.setSelectCountView(stringItens,nSelectedCountIndex);
	}

	/**
	 * Shows the servers of the selected area, clamping the server index, or the "none" entry when
	 * the area has no servers or there are no areas.
	 */
	private void updateGameServer() {
		Vector<GameServer> vecGameServer = null;
		int nItemNumber = 0;
		if (vecGameArea.size() > 0) {
			vecGameServer = vecGameArea.get(
					nSelectedGameAreaIndex).vecGameServer;
			nItemNumber = vecGameServer.size();
		}
		if (nItemNumber > 0) {
			String[] stringItens = new String[nItemNumber];
			for (int i = 0; i < stringItens.length; i++) {
				stringItens[i] = vecGameServer.get(i).name;
			}
			if (nSelectedGameServerIndex >= stringItens.length) {
				nSelectedGameServerIndex = stringItens.length - 1;
			}
			this.setSelectGameServerView(stringItens,nSelectedGameServerIndex);
		} else {
			this.setSelectGameServerView(spinnerDummy,0);
		}
	}

	/**
	 * Compares the game amount with the chosen card amount before paying.
	 */
	public void checkAmount(float inputAmount) {
		// Lower than the card amount: a confirmation dialog is shown, and the form's handler
		// proceeds to handleToPay on message 1.
		if (inputAmount < needPayAmount) {
			//确认支付金额
			CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer,
					R.style.dialog,
					R.layout.dialog_choose,
					handler,
					"提示",
					"您选择的游戏充值金额为"+inputAmount+"元，小于您选择的充值卡面额"+needPayAmount+"元。请确认是否继续充值，如果继续将造成您的资金损失。",
					"继续",
					"返回",
					true);
			dialog.show();
		} else if (inputAmount > needPayAmount) {
			Util.alertInfo(mainWindowContainer, "您选择的游戏充值金额为"+inputAmount+"元，大于您选择的充值卡面额"+needPayAmount+"元。请您重新选择充值卡面额。");
		} else {
			handleToPay();
		}
	}

	/**
	 * Dispatches clicks routed from mainWindowContainer, which is the click listener of every
	 * button bound in initWindow.
	 */
	@Override
	public void doClick(int viewId) {
		Intent intentSelectChooseItemActivity;
		Bundle bundleTemp;
		
		switch (viewId) {
		// This id is bound to the wheelSelectGame button; the game picker opens only after
		// device.gamesList has been built.
		case R.id.spinner_game:
			if (device.gamesList != null && device.gamesList.size() != 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("device_index",
						mainWindowContainer.deviceIndex);
				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer,
						SelectGameActivity.class);
				mainWindowContainer.startActivityForResult(
						intent, REQUEST_SELECT_GAME);
			}
			break;

		// Clearing the account brings back the saved-entry selector when saved entries exist.
		case R.id.button_clear_game_account:
			editTextGameAccount.setText("");
			boolean isView = gameStoreUserInfo.saveUserInfoLength > 0 ? true : false;
			if (isView) {
				imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
				buttonSelectGame.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.button_clear_game_role_name:
			editTextGameRoleName.setText("");
			break;

		case R.id.button_select_game:
			doSelectGameStoreInfo();
			break;

		case R.id.button_input_game_store_info:
			doGameStoreInputInfo();
			break;

		case R.id.button_select_par_value:
			startChooseActivty(REQUEST_PAR_VALUE);
			break;

		case R.id.button_select_charge_type:
			startChooseActivty(REQUEST_CHARGE_TYPE);
			break;
		case R.id.button_select_count:
			startChooseActivty(REQUEST_COUNT);
			break;
		case R.id.button_select_account_type:
			startChooseActivty(REQUEST_ACC_TYPE);
			break;
		case R.id.button_select_game_area:
			startChooseActivty(REQUEST_GAME_AREA);
			break;
		case R.id.button_select_game_server:
			startChooseActivty(REQUEST_GAME_SERVER);
			break;

		// Phone-amount chooser, opened only when the resource list has entries.
		case R.id.c1_mobile_amount:
			// 如果 ChooseItem为空 则退出 if
								if(this.seqShowMobileAmoutString != null && seqShowMobileAmoutString.length !=0)
								{
									intentSelectChooseItemActivity = new Intent();
									bundleTemp = new Bundle();
									bundleTemp.putBoolean("flagShowImage", false);    	//false表示不显示图片
        					        bundleTemp.putStringArray("dataArray", seqShowMobileAmoutString);    //数据
        					        bundleTemp.putString("titleName","选择充值金额");
        					        intentSelectChooseItemActivity.putExtras(bundleTemp);
        					              
        					        intentSelectChooseItemActivity.setClass(mainWindowContainer, SelectChooseItemActivity.class);
        							mainWindowContainer.startActivityForResult(intentSelectChooseItemActivity,SELECT_MOBILE_AMOUNT);
								}
			break;			
		// Carrier chooser; its result index is stored in nMobileCompanyIndex.
		case R.id.c1_mobile_company:
			if(this.seqShowMobileCompanyString != null && seqShowMobileCompanyString.length !=0){
				 intentSelectChooseItemActivity = new Intent();
				 bundleTemp = new Bundle();
				 bundleTemp.putBoolean("flagShowImage", false);    	//false表示不显示图片
		        bundleTemp.putStringArray("dataArray", seqShowMobileCompanyString);    //数据
		        bundleTemp.putString("titleName","选择运营商");
		        intentSelectChooseItemActivity.putExtras(bundleTemp);
		              
		        intentSelectChooseItemActivity.setClass(mainWindowContainer, SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(intentSelectChooseItemActivity,SELECT_MOBILE_COMPANY);
			}
			break;
		}
	}

	/**
	 * Applies a chooser result: the picked index arrives as "INDEX" (0 when missing) and the shown
	 * items come back as "dataArray".
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode,Intent intent) {
		String[] items = intent.getStringArrayExtra("dataArray");// 所有数据
		// Negative indexes return before any branch, so the -1 checks below are always true.
		int nSelectItem = intent.getIntExtra("INDEX", 0);// 已选择项 index
		// 如果未选中 那么 return
		if (nSelectItem < 0) {
			return;
		}
		switch (requestCode) {
		case SELECT_MOBILE_COMPANY:
			nSelectItem = intent.getIntExtra("INDEX", 0);
			if(nSelectItem != -1){
				nMobileCompanyIndex = nSelectItem;
			}
			this.setSelectMobileCompanyView(nMobileCompanyIndex);
			break;
		case SELECT_MOBILE_AMOUNT:
			nSelectItem = intent.getIntExtra("INDEX", 0);
			if(nSelectItem != -1){
				nMobileAmountIndex = nSelectItem;
			}
			this.setSelectMobileAmountView(nMobileAmountIndex);
			break;
		default:
			// Game picker returns a name; selecting its spinner position triggers the listener,
			// which loads that game's product.
			if (requestCode == REQUEST_SELECT_GAME) {
				String gameName = intent.getStringExtra("name");
				for (int i = 0; i < vecGame.size(); i++) {
					if (gameName.equals(vecGame.get(i).name)) {
						textViewGameName.setText(gameName);
						spinnerGame.setSelection(i);
						break;
					}
				}
			}else if (requestCode == REQUEST_ACC_TYPE){
				// The setters check the index against the returned items, so an out-of-range
				// result is ignored.
				setSelectAccTypeView(items, nSelectItem);
			}else if (requestCode == REQUEST_CHARGE_TYPE){
				setSelectChargeTypeView(items, nSelectItem);
			}else if (requestCode == REQUEST_COUNT){
				setSelectCountView(items, nSelectItem);
			}else if (requestCode == REQUEST_GAME_AREA){
				setSelectGameAreaView(items, nSelectItem);
			}else if (requestCode == REQUEST_GAME_SERVER){
				setSelectGameServerView(items, nSelectItem);
			}else if(requestCode == REQUEST_PAR_VALUE){
				setSelectParValueView(items, nSelectItem);
			}
			break;
		}
		
	}

	/**
	 * Dispatches replies by command id; ids not listed are ignored.
	 */
	@Override
	public void handleCommand(int commandID, int result) {
		switch (commandID) {
		case 20: // 查询产品版本
			// Stamped before handling, so getDatafromsever skips the version query for 24 hours
			// after any version reply.
			device.gameProductXmlVersionTime = System.currentTimeMillis();
			handleQueryFangTeProductVersionCommand(result);
			break;
		case 16: // 查询产品列表
			handleQueryFangTeProductCommand(result);
			break;
		case 17: // 下载产品 XML
			handleDownloadFangTeProductXmlCommand(result);
			break;
		case 18: // 产品 XML 解析完成
			handleParseFangTeProductXmlFinishCommand();
			break;
		case 110: // 产品列表保存完成
			handleSaveFangTeProductCommand();
			break;
		}
		
	}

	

	/**
	 * Fills device with the order and payment figures from the selected par value and count, then
	 * switches to the payment window state; builder must already hold the order string from
	 * doGameStoreInputInfo.
	 */
	public void handleToPay() {
		int amountPoint = Integer.parseInt(activeParValue.id);
		int amount = nBuyGameCount * amountPoint;

		// Sale price times ten times the count, computed by Util.doubleMultiply as an integer.
		int transferDeepTmp = Util.doubleMultiply(activeParValue.salePrice,
				nBuyGameCount * 10 + "");

		// Division rounds up: 123 gives 12 with remainder 3, so the transfer amount becomes 13.
		int transferAmount = transferDeepTmp / 10;
		if (transferDeepTmp % 10 > 0) {
			transferAmount++;
		}

		// The underscore-joined order string becomes the application user id.
		device.setStoreApplicationUserID(builder.toString().trim());
		device.setStoreApplicationUserName(strGameAccount);
		device.setAmount(amount);
		device.setAmountString(Util.amountToString(amount));
		device.setTransferAmount(transferAmount);
		device.setTransferDeepAmount(transferDeepTmp);
		// The surcharge is applied to the amount and truncated by the int cast.
		int payAmount = (int) (amount * (1 + nForMeRate * 1.0 / 1000));
		device.setPayAmount(payAmount);
		device.setPayAmountString(Util.amountToString(payAmount));

		device.setGoodsName("游戏充值（" + activeGame.name + "）");
		device.setGoodsDetail(strGameAccount);
		// Provider text is carrier number from 1 plus the card amount: carrier index 0 and amount
		// 50 give "1_50".
		device.setGoodsProvider(nMobileCompanyIndex+1+"_"+needPayAmount);
		mainWindowContainer.changeToWindowState(
				112, true);
	}

	/**
	 * Keeps the typed text so the next entry can restore it.
	 */
	@Override
	public void hideWindow() {
		strGameAccount = editTextGameAccount.getText().toString().trim();
		strGameRoleName = editTextGameRoleName.getText().toString().trim();
	}

	/**
	 * Marks the store in device, loads saved entries, binds views and listeners, then either
	 * starts the first load or rebuilds from cache, with all controls disabled until data is
	 * ready.
	 */
	@Override
	public void initWindow() {

		// Store id and preorder flag are set on every entry, before any order can be built.
		device.isTQBStore = false;
		device.setStoreApplicationID("3");
		device.bNeedCreateUserNetPreordainOrder = true;

		doCollectUserClickReoprt(109);
		// Saved entries are reloaded on every entry, so the newest stored value is used.
		gameStoreUserInfo = new SaveUserInfo();
		gameStoreUserInfo.initUserInfo(mainWindowContainer.settingsForNormal
				.getString("select_game_store_info" + device.userName, ""));

		imageViewSelectGameUserInfo = (ImageView) mainWindowContainer
				.findViewById(R.id.image_view_select_game_user_info);
		spinnerGame = (Spinner) mainWindowContainer
				.findViewById(2131165883);
		buttonSelectGame = (Button) mainWindowContainer
				.findViewById(R.id.button_select_game);
		// The game picker button is looked up by the spinner_game id, the same id doClick opens
		// the game picker for.
		wheelSelectGame = (Button) mainWindowContainer
				.findViewById(R.id.spinner_game);
		buttonInputGameStoreInfo = (Button) mainWindowContainer
				.findViewById(R.id.button_input_game_store_info);
		editTextGameAccount = (EditText) mainWindowContainer
				.findViewById(R.id.edit_text_game_account);
		editTextGameRoleName = (EditText) mainWindowContainer
				.findViewById(R.id.edit_text_game_role_name);
		textViewGameRoleName = (TextView) mainWindowContainer
				.findViewById(R.id.text_view_game_role_name);
		textViewGameAccount = (TextView) mainWindowContainer
				.findViewById(R.id.text_view_game_account);
		layoutMore = (LinearLayout) mainWindowContainer
				.findViewById(R.id.layout_more);
		layoutGameRoleName = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.layout_game_role_name);
		layoutGameAccount = (LinearLayout) mainWindowContainer
				.findViewById(R.id.layout_game_account);
		// The role-name row stays hidden until the parsed product asks for it.
		layoutGameRoleName.setVisibility(View.GONE);
		layoutGameAccount.setBackgroundResource(R.drawable.s1_bg_S20);

		buttonClearGameRoleName = (Button) mainWindowContainer
				.findViewById(R.id.button_clear_game_role_name);
		// The clear buttons start hidden; the TextWatchers below show them once their field has
		// text.
		buttonClearGameRoleName.setOnClickListener(mainWindowContainer);
		buttonClearGameRoleName.setVisibility(View.GONE);
		
		buttonClearGameAccount = (Button) mainWindowContainer
				.findViewById(R.id.button_clear_game_account);
		buttonClearGameAccount.setOnClickListener(mainWindowContainer);
		buttonClearGameAccount.setVisibility(View.GONE);

		imageViewClearGameRoleName = (ImageView) mainWindowContainer
				.findViewById(R.id.imageview_clear_game_role_name);
		imageViewClearGameAccount = (ImageView) mainWindowContainer
				.findViewById(R.id.imageview_clear_game_account);
		
		buttonSelectGame.setOnClickListener(mainWindowContainer);
		wheelSelectGame.setOnClickListener(mainWindowContainer);
		buttonInputGameStoreInfo.setOnClickListener(mainWindowContainer);

		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {
				
			}
			
			@Override
			public void rightBtn1Click() {
				
			}
			
			@Override
			public void leftBtnClick() {
				// Back returns to the saved window state 107.
				mainWindowContainer.backToGivenSaveWidow(107);
			}
		});

		wheelSelectGame.setVisibility(View.VISIBLE);

		buttonSelectParValue = (Button) mainWindowContainer
				.findViewById(R.id.button_select_par_value);
		buttonSelectParValue.setOnClickListener(mainWindowContainer);
		buttonSelectChargeType = (Button) mainWindowContainer
				.findViewById(R.id.button_select_charge_type);
		buttonSelectChargeType.setOnClickListener(mainWindowContainer);
		buttonSelectCount = (Button) mainWindowContainer
				.findViewById(R.id.button_select_count);
		buttonSelectCount.setOnClickListener(mainWindowContainer);
		buttonSelectAccType = (Button) mainWindowContainer
				.findViewById(R.id.button_select_account_type);
		buttonSelectAccType.setOnClickListener(mainWindowContainer);
		buttonSelectGameArea = (Button) mainWindowContainer
				.findViewById(R.id.button_select_game_area);
		buttonSelectGameArea.setOnClickListener(mainWindowContainer);
		buttonSelectGameServer = (Button) mainWindowContainer
				.findViewById(R.id.button_select_game_server);
		buttonSelectGameServer.setOnClickListener(mainWindowContainer);
		
		textViewShowParValue = (TextView) mainWindowContainer
				.findViewById(R.id.text_view_select_par_value);
		textViewShowChargeType = (TextView) mainWindowContainer
				.findViewById(R.id.text_view_select_charge_type);
		textViewShowCount = (TextView) mainWindowContainer
				.findViewById(R.id.text_view_select_count);
		textViewShowAccType = (TextView) mainWindowContainer
				.findViewById(R.id.text_view_select_account_type);
		textViewShowGameArea = (TextView) mainWindowContainer
				.findViewById(R.id.text_view_select_game_area);
		textViewShowGameServer = (TextView) mainWindowContainer
				.findViewById(R.id.text_view_select_game_server);	
		textViewGameName = (TextView) mainWindowContainer.findViewById(R.id.text_view_game_name);
		imageViewShowParValue = (ImageView) mainWindowContainer
				.findViewById(R.id.image_view_select_par_value);
		imageViewShowChargeType = (ImageView) mainWindowContainer
				.findViewById(R.id.image_view_select_charge_type);
		imageViewShowCount = (ImageView) mainWindowContainer
				.findViewById(R.id.image_view_select_count);
		imageViewShowAccType = (ImageView) mainWindowContainer
				.findViewById(R.id.image_view_select_account_type);
		imageViewShowGameArea = (ImageView) mainWindowContainer
				.findViewById(R.id.image_view_select_game_area);
		imageViewShowGameServer = (ImageView) mainWindowContainer
				.findViewById(R.id.image_view_select_game_server);
		
		//话费充值
		buttonMobileCompany = (Button) mainWindowContainer
				.findViewById(R.id.c1_mobile_company);
		buttonMobileCompany.setOnClickListener(mainWindowContainer);
		buttonMobileAmount = (Button) mainWindowContainer
				.findViewById(R.id.c1_mobile_amount);
		buttonMobileAmount.setOnClickListener(mainWindowContainer);
		textShowName = (TextView) mainWindowContainer
				.findViewById(R.id.c1_show_company);
		textShowCount = (TextView) mainWindowContainer
				.findViewById(R.id.c1_show_amount);
		textRateDetail = (TextView) mainWindowContainer
						.findViewById(R.id.c1_more_rate_detail_value);
		
		// A non-empty account shows the clear controls and hides the saved-entry selector, since a
		// typed account would otherwise be overwritten.
		editTextGameAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(editTextGameAccount.getText().toString().trim().length() <=0 ){
					buttonClearGameAccount.setVisibility(View.GONE);
					imageViewClearGameAccount.setVisibility(View.GONE);	
				}else {
					buttonClearGameAccount.setVisibility(View.VISIBLE);
					imageViewClearGameAccount.setVisibility(View.VISIBLE);	
					imageViewSelectGameUserInfo.setVisibility(View.GONE);
					buttonSelectGame.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Only the clear controls of the role-name field follow its text.
		editTextGameRoleName.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(editTextGameRoleName.getText().toString().trim().length() <=0 ){
					buttonClearGameRoleName.setVisibility(View.GONE);
					imageViewClearGameRoleName.setVisibility(View.GONE);	
				}else {
					buttonClearGameRoleName.setVisibility(View.VISIBLE);
					imageViewClearGameRoleName.setVisibility(View.VISIBLE);	
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		// Disabled here and re-enabled by the init paths once the product list is in place.
		disableAllSpinnerAndButton();
		
		// Only the first entry goes to the server; later entries use the cached list and the
		// vectors from the last parse.
		if (isFirstIn) {
			getDatafromsever();
			isFirstIn = false;
		} else {
			initWindowForSecondIn();
		}
		// Runs after the constructor has read the amount and carrier lists, so the restored
		// indexes show valid entries.
		setSelectMobileAmountView(nMobileAmountIndex);
		setSelectMobileCompanyView(nMobileCompanyIndex);
	}

	/**
	 * Rebuilds the form from the cached list without any server call, reusing the parsed vectors
	 * kept in the fields; with an empty cache the controls stay disabled.
	 */
	public void initWindowForSecondIn() {

		device.queryFangTeGameResult = mainWindowContainer.settingsForGame
				.getString("game_product_list", "");

		if (device.queryFangTeGameResult.length() > 0) {
			initSpinnerWindowForSecondIn();
			initInputGameStoreViewForSecondIn();
			// The parse-finish handler is called directly because the vectors from the previous
			// parse are still present.
			handleParseFangTeProductXmlFinishCommand();
			handleQueryGameAddInfoCommand(0);
		}
	}

	/**
	 * Parses device.downloadFangTeProductXmlString into new vectors, so a failed parse leaves
	 * empty lists rather than stale ones from the previous game.
	 */
	public void paseProductXml() {
		vecParValue = new Vector<ParValue>();
		vecChargeType = new Vector<ChargeType>();
		vecAccountType = new Vector<AccountType>();
		vecGameArea = new Vector<GameArea>();

		// Both flags are reset first, so a product without these markers needs no role name.
		bNeedInputRoleName = false;
		bNeedInputTXZName = false;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// 禁止 DOCTYPE，防止外部实体注入；解析器不支持时忽略
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
		}
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Any missing element makes item(0) return null, and the NullPointerException that
			// follows is caught below. Parsing stops at the first incomplete entry, and no par
			// value is kept, so the product is reported as not supported.
			Element node0 = db.parse(
					new ByteArrayInputStream(device.downloadFangTeProductXmlString.getBytes()))
					.getDocumentElement();
			
			Element orderElement = (Element) node0.getElementsByTagName("order").item(0);
			Node nodeOrder = orderElement.getFirstChild();
			String orderString = nodeOrder.getNodeValue();

			// Only the first marker found applies, checked in this order, and its text is stored
			// in device.strAddInfoID.
			if (orderString.contains("ROLusername")) {
				bNeedInputRoleName = true;
				device.strAddInfoID = "ROLusername";
			} else if (orderString.contains("TXZusername")) {
				bNeedInputTXZName = true;
				device.strAddInfoID = "TXZusername";
			}

			// Only the first parvalue_s element is read; each parvalue must carry id, name,
			// productid and saleprice with text.
			NodeList parvalueList = node0.getElementsByTagName("parvalue_s");
			if (parvalueList.getLength() > 0) {
				NodeList parvalue_list = ((Element) parvalueList.item(0))
						.getElementsByTagName("parvalue");
				for (int i = 0; i < parvalue_list.getLength(); i++) {
					Element node1 = (Element) parvalue_list.item(i);

					Element idNode = (Element) node1
							.getElementsByTagName("id").item(0);
					Element nameNode = (Element) node1.getElementsByTagName(
							"name").item(0);
					Element proIDNode = (Element) node1.getElementsByTagName(
							"productid").item(0);
					Element salePriceNode = (Element) node1
							.getElementsByTagName("saleprice").item(0);

					ParValue parV = new ParValue();
					parV.name = nameNode.getFirstChild().getNodeValue();
					parV.id = idNode.getFirstChild().getNodeValue();
					parV.productID = proIDNode.getFirstChild().getNodeValue();
					parV.salePrice = salePriceNode.getFirstChild()
							.getNodeValue();
					// Double.parseDouble and Integer.parseInt throw on non-numeric text, which the
					// catch below also handles.
					parV.rate = (int) (1000 * Double
							.parseDouble(parV.salePrice))
							/ Integer.parseInt(parV.id);

					// Created even when the par value lists no charge types, so the size checks in
					// updateChargeTypeSpinner always have a list.
					parV.vecChargeType = new Vector<ChargeType>();

					NodeList ctypeList = node1
							.getElementsByTagName("chargetype_s");
					if (ctypeList.getLength() > 0) {
						NodeList ctype_list = ((Element) ctypeList.item(0))
								.getElementsByTagName("chargetype");
						for (int k = 0; k < ctype_list.getLength(); k++) {
							Element node2 = (Element) ctype_list.item(k);

							Element idNode2 = (Element) node2
									.getElementsByTagName("id").item(0);
							Element nameNode2 = (Element) node2
									.getElementsByTagName("name").item(0);
							Element numListNode2 = (Element) node2
									.getElementsByTagName("buynumber_list")
									.item(0);

							ChargeType cType = new ChargeType();
							cType.name = nameNode2.getFirstChild()
									.getNodeValue();
							cType.id = idNode2.getFirstChild().getNodeValue();
							cType.numberList = numListNode2.getFirstChild()
									.getNodeValue();

							parV.vecChargeType.add(cType);
						}
					}
					vecParValue.add(parV);
				}
			}

			// This search also covers chargetype_s elements nested inside each parvalue; those are
			// passed over.
			NodeList chargeList = node0.getElementsByTagName("chargetype_s");
			// CommonUtils.indexOfDefaultChargeTypeList picks which chargetype_s is the default
			// list; when it is past the number found, no default list is filled.
			int top = CommonUtils.indexOfDefaultChargeTypeList(chargeList);
			if (chargeList.getLength() > top) {
				NodeList charge_list = ((Element) chargeList.item(top))
						.getElementsByTagName("chargetype");
				for (int k = 0; k < charge_list.getLength(); k++) {
					Element node2 = (Element) charge_list.item(k);

					Element idNode2 = (Element) node2.getElementsByTagName(
							"id").item(0);
					Element nameNode2 = (Element) node2.getElementsByTagName(
							"name").item(0);
					Element numListNode2 = (Element) node2
							.getElementsByTagName("buynumber_list").item(0);

					ChargeType cType = new ChargeType();
					cType.name = nameNode2.getFirstChild().getNodeValue();
					cType.id = idNode2.getFirstChild().getNodeValue();
					cType.numberList = numListNode2.getFirstChild()
							.getNodeValue();

					vecChargeType.add(cType);
				}
			}

			// Account types from the first accounttype_s; an empty result hides that picker
			// through initGameMoreSpinnerWindow.
			NodeList accountList = node0.getElementsByTagName("accounttype_s");
			if (accountList.getLength() > 0) {
				NodeList account_list = ((Element) accountList.item(0))
						.getElementsByTagName("accounttype");
				for (int k = 0; k < account_list.getLength(); k++) {
					Element node2 = (Element) account_list.item(k);

					Element idNode2 = (Element) node2.getElementsByTagName(
							"id").item(0);
					Element nameNode2 = (Element) node2.getElementsByTagName(
							"name").item(0);

					AccountType aType = new AccountType();
					aType.name = nameNode2.getFirstChild().getNodeValue();
					aType.id = idNode2.getFirstChild().getNodeValue();

					vecAccountType.add(aType);
				}
			}

			// Areas from the first gamearea_s, each with its servers from its own first gamesrv_s.
			NodeList gameAreaList = node0.getElementsByTagName("gamearea_s");
			if (gameAreaList.getLength() > 0) {
				NodeList gamearea_list = ((Element) gameAreaList.item(0))
						.getElementsByTagName("gamearea");
				for (int k = 0; k < gamearea_list.getLength(); k++) {
					Element node2 = (Element) gamearea_list.item(k);

					Element idNode2 = (Element) node2.getElementsByTagName(
							"id").item(0);
					Element nameNode2 = (Element) node2.getElementsByTagName(
							"name").item(0);

					GameArea gameArea = new GameArea();
					gameArea.name = nameNode2.getFirstChild().getNodeValue();
					gameArea.id = idNode2.getFirstChild().getNodeValue();

					gameArea.vecGameServer = new Vector<GameServer>();

					NodeList gameServerList = node2
							.getElementsByTagName("gamesrv_s");
					if (gameServerList.getLength() > 0) {
						NodeList gameServer_list = ((Element) gameServerList
								.item(0)).getElementsByTagName("gamesrv");
						for (int g = 0; g < gameServer_list.getLength(); g++) {
							Element node3 = (Element) gameServer_list.item(g);

							Element idNode3 = (Element) node3
									.getElementsByTagName("id").item(0);
							Element nameNode3 = (Element) node3
									.getElementsByTagName("name").item(0);

							GameServer gameServer = new GameServer();
							gameServer.name = nameNode3.getFirstChild()
									.getNodeValue();
							gameServer.id = idNode3.getFirstChild()
									.getNodeValue();

							gameArea.vecGameServer.add(gameServer);
						}
					}

					vecGameArea.add(gameArea);
				}
			}

		} catch (Exception e) {
			// Lists parsed before the failure keep their entries.
			vecParValue.clear();
		}
	}

	/**
	 * Stores the new version and list, then blanks every game's cached XML so the next selection
	 * of each game downloads it again.
	 */
	public void saveProductXml() {
		mainWindowContainer.settingsForGame.edit()
				.putInt("game_product_version", device.gameProductXmlVersion)
				.commit();
		mainWindowContainer.settingsForGame.edit()
				.putString("game_product_list", device.queryFangTeGameResult)
				.commit();

		// Uses the same triple layout as initSpinnerWindow; the first field of each triple is the
		// XML cache key.
		String stringItens[] = device.queryFangTeGameResult.split("\\|");
		int nItemNumber = stringItens.length / 3;
		for (int i = 0; i < nItemNumber; i++) {
			mainWindowContainer.settingsForGame
					.edit()
					.putString(
							"game_product_xml_" + stringItens[i * 3 + 0],
							"")
					.commit();
		}
	}
	
	/*****************************  充值相关  *********************************/

	private Button buttonMobileAmount;
	/**
	 * Phone-card section: the buttons open the amount and carrier choosers, and the text views
	 * show the current choices.
	 */
	private Button buttonMobileCompany;
    private TextView textShowCount;
    private TextView textShowName;
    /**
     * Option lists split from string resources in the constructor; the indexes below select into
     * them.
     */
    private String[] seqShowMobileCompanyString;
    private String[] seqShowMobileAmoutString;
	/**
	 * Indexes are kept across entries and reapplied at the end of initWindow.
	 */
	private int nMobileAmountIndex = 0;
	private int nMobileCompanyIndex = 0;
	private TextView textRateDetail;
	/**
	 * Prefix for the received-amount line shown under the amount.
	 */
	private String detail="实际到账金额为";
	/**
	 * Order string built in doGameStoreInputInfo and read by handleToPay, so it holds the last
	 * submitted order.
	 */
	private StringBuilder builder = null;
	/**
	 * Card amount parsed from the selected amount entry at submit time and compared in
	 * checkAmount.
	 */
	private int needPayAmount;
    
	/**
	 * Passed to the confirmation dialog in checkAmount; message 1 continues to payment, and other
	 * messages are ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				handleToPay();
				break;
			}
		};
		
	};
    
	private DisplayMetrics dm=null;
	/**
	 * Shows the amount as "<amount>元" plus the received-amount line; the index must be within the
	 * amount list, as it is not checked here.
	 */
	private void setSelectMobileAmountView(int nIndex){
		nMobileAmountIndex = nIndex;
		textShowCount.setText(seqShowMobileAmoutString[nMobileAmountIndex] + "元");
		this.textRateDetail.setText(this.detail+seqShowMobileAmoutString[nMobileAmountIndex]+"元");
	}
	/**
	 * Shows the carrier name; the index must be within the carrier list.
	 */
	private void setSelectMobileCompanyView(int nIndex){
		nMobileCompanyIndex = nIndex;
		textShowName.setText(seqShowMobileCompanyString[nMobileCompanyIndex]);
	}
	
}
