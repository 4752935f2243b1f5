/*
 * Runs a recharge screen where the user enters an account, picks a carrier and an amount from
 * '|'-separated resource lists, and submits an order whose amounts and description strings are
 * written onto device. Loading is a chain: initWindow calls getDatafromsever, which either queries
 * the product version (command 20) or reuses the one held in device. A version mismatch or an
 * empty cached list requests the product list (command 16). initAllView then finds the product
 * named "Q币" and either downloads its XML (command 17) or decodes the cached copy and parses it
 * with paseProductXml into vectors of par values, charge types, account types and game areas.
 * handleCommand sends those same command numbers to their handlers, and the cache lives in
 * settingsForGame under a version key, a list key and per-product XML keys. Controls stay
 * unclickable until initInputGameStoreView applies the parsed data, after which
 * doGameStoreInputInfo turns the current selections into order values and switches window.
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
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds both the parsed product data (the vec* vectors filled by paseProductXml) and the user's
 * selection indices into them. The indices are clamped whenever their lists are rebuilt, so the
 * later get calls in doGameStoreInputInfo stay in range as long as those lists are non-empty.
 */
public class TelephoneQBInfo extends TabContent {
    /**
     * Set only in doGameStoreInputInfo from the selected entries, just before the order values are
     * copied to device.
     */
    public Game activeGame = null;
    public ParValue activeParValue = null;
    public AccountType activeAccountType = null;
    public GameArea activeGameArea = null;
    public GameServer activeGameServer = null;
    public ChargeType activeChargeType = null;

    /**
     * Account text kept across hideWindow so initInputGameStoreView can put it back; it is
     * overwritten there by the last saved ID when saved entries exist.
     */
    public String strGameAccount;
    /**
     * Parsed from the chosen mobile amount entry, not from a count spinner; it multiplies both the
     * par value id and the sale price in doGameStoreInputInfo.
     */
    public int nBuyGameCount = 0;
    /**
     * Indices into vecGame, vecParValue, vecActiveChargeType, vecGameArea and the selected area's
     * servers; the par value, charge type and server indices are clamped to size minus one when
     * their lists are rebuilt.
     */
    public int nSelectedGameIndex = 0;
    public int nSelectedParValueIndex = 0;
    public int nSelectedChargeTypeIndex = 0;
    public int nSelectedCountIndex = 0;
    public int nSelectedGameAreaIndex = 0;
    public int nSelectedGameServerIndex = 0;
    /**
     * Per-mille surcharge added to the product amount to get the pay amount, so 10 turns 1000 into
     * 1010.
     */
    public int nForMeRate;

    private Spinner spinnerGame;
    private Spinner spinnerParValue;
    private Spinner spinnerChargeType;
    private Spinner spinnerGameArea;
    private Spinner spinnerGameServer;
    private LinearLayout layoutMore;
    Button buttonSelectGame;
    private Button wheelSelectGame;
    private Button buttonInputGameStoreInfo;
    EditText editTextGameAccount;
    ImageView imageViewSelectGameUserInfo;
    public SaveUserInfo gameStoreUserInfo;
    Button buttonClearGameAccount;
    ImageView imageViewClearGameAccount;
    public Vector<Game> vecGame;
    public Vector<ParValue> vecParValue;
    public Vector<ChargeType> vecChargeType;
    /**
     * Either the selected par value's own charge types or the root vecChargeType, as chosen in
     * updateChargeTypeSpinner; doGameStoreInputInfo reads the order's charge type from here.
     */
    public Vector<ChargeType> vecActiveChargeType;
    public Vector<AccountType> vecAccountType;
    public Vector<GameArea> vecGameArea;
    /**
     * Single placeholder entry shown by the area and server spinners when there is nothing to
     * pick; it is filled in the constructor.
     */
    public String[] spinnerDummy = new String[1];

    /**
     * Request codes for SelectChooseItemActivity, matched again in handleActivityResult to tell
     * which list the returned index belongs to.
     */
    private static final int SELECT_MOBILE_AMOUNT = 1111;
    private static final int SELECT_MOBILE_COMPANY = 1112;
    private TextView textShowName;
    private TextView textShowCount;
    private TextView textRateDetail;
    /**
     * Positions in seqShowMobileAmoutString and seqShowMobileCompanyString. Both start at 0, and
     * that position always exists because split returns at least one element.
     */
    private int nMobileAmountIndex = 0;
    private int nMobileCompanyIndex = 0;
    /**
     * Prefix for the rate detail text; setSelectMobileAmountView appends the chosen amount and the
     * currency unit to it.
     */
    private String detail = "实际到账";

    private Button buttonMobileCompany;
    private Button buttonMobileAmount;
    /**
     * Choice lists split from string resources. The amount entries must parse as integers, or
     * doGameStoreInputInfo ends in its error alert.
     */
    private String[] seqShowMobileCompanyString;
    private String[] seqShowMobileAmoutString;

    /**
     * Passed to SaveFangTeGameProductThread together with the handler.
     */
    private TelephoneQBInfo _this = this;

    /**
     * Only fills the placeholder and splits the two choice lists. Views are looked up later in
     * initWindow, so nothing here touches the layout.
     */
    public TelephoneQBInfo(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.telephone_qb_info);
        spinnerDummy[0] = mainWindowContainer.getString(R.string.select_ption);

        nMobileAmountIndex = 0;
        nMobileCompanyIndex = 0;

        // split takes a regex, so the pipe is escaped; an unescaped '|' matches the empty string
        // and would split between every character.
        seqShowMobileAmoutString = mainWindowContainer.getString(R.string.mobile_amount_show).split("\\|");
        seqShowMobileCompanyString = mainWindowContainer.getString(R.string.mobile_company_show).split("\\|");
    }

    @Override
    public void doClick(int viewID) {
        switch (viewID) {
            case R.id.buttonSelectGame:
                doSelectGameStoreInfo();
                break;
            case R.id.buttonInputGameStoreInfo:
                doGameStoreInputInfo();
                break;
            case R.id.id_textView_mobile_company:
                if (seqShowMobileCompanyString == null || seqShowMobileCompanyString.length == 0) {
                    return;
                }
                Intent intentSelectMobileCompany = new Intent();
                Bundle bundleSelectMobileCompany = new Bundle();
                bundleSelectMobileCompany.putBoolean("flagShowImage", false);
                bundleSelectMobileCompany.putStringArray("dataArray", seqShowMobileCompanyString);
                bundleSelectMobileCompany.putString("titleName", "选择运营商");
                intentSelectMobileCompany.putExtras(bundleSelectMobileCompany);
                intentSelectMobileCompany.setClass(mainWindowContainer, SelectChooseItemActivity.class);
                mainWindowContainer.startActivityForResult(intentSelectMobileCompany, SELECT_MOBILE_COMPANY);
                break;
            case R.id.id_textView_mobile_amount:
                if (seqShowMobileAmoutString == null || seqShowMobileAmoutString.length == 0) {
                    return;
                }
                Intent intentSelectMobileAmount = new Intent();
                Bundle bundleSelectMobileAmount = new Bundle();
                bundleSelectMobileAmount.putBoolean("flagShowImage", false);
                bundleSelectMobileAmount.putStringArray("dataArray", seqShowMobileAmoutString);
                bundleSelectMobileAmount.putString("titleName", "选择充值金额");
                intentSelectMobileAmount.putExtras(bundleSelectMobileAmount);
                intentSelectMobileAmount.setClass(mainWindowContainer, SelectChooseItemActivity.class);
                mainWindowContainer.startActivityForResult(intentSelectMobileAmount, SELECT_MOBILE_AMOUNT);
                break;
            case R.id.buttonClearGameAccount:
                // Setting the text to empty also fires the TextWatcher, which hides the clear
                // controls. The select controls are shown again only when saved entries exist.
                editTextGameAccount.setText("");
                if (gameStoreUserInfo.saveUserInfoLength > 0) {
                    imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
                    buttonSelectGame.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initWindow() {//初始化窗口
        device.isTQBStore = true;//是否是Q币充值
        device.setStoreApplicationID("3");
        device.bNeedCreateUserNetPreordainOrder = true;
        doCollectUserClickReoprt(43);
        gameStoreUserInfo = new SaveUserInfo();
        // Saved entries are kept per user under a key suffixed with device.userName;
        // doGameStoreInputInfo rewrites the same key on submit.
        gameStoreUserInfo.initUserInfo(mainWindowContainer.settingsForNormal.getString("select_qb_store_info" + device.userName, ""));
        spinnerGame = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGame);
        spinnerParValue = (Spinner) mainWindowContainer.findViewById(R.id.spinnerParValue);
        spinnerChargeType = (Spinner) mainWindowContainer.findViewById(R.id.spinnerChargeType);
        buttonSelectGame = (Button) mainWindowContainer.findViewById(R.id.buttonSelectGame);
        wheelSelectGame = (Button) mainWindowContainer.findViewById(R.id.wheelSelectGame);
        buttonInputGameStoreInfo = (Button) mainWindowContainer.findViewById(R.id.buttonInputGameStoreInfo);
        editTextGameAccount = (EditText) mainWindowContainer.findViewById(R.id.editTextGameAccount);
        imageViewSelectGameUserInfo = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectGameUserInfo);
        spinnerGameArea = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGameArea);
        spinnerGameServer = (Spinner) mainWindowContainer.findViewById(R.id.spinnerGameServer);
        layoutMore = (LinearLayout) mainWindowContainer.findViewById(R.id.layout_more);
        buttonClearGameAccount = (Button) mainWindowContainer.findViewById(R.id.buttonClearGameAccount);
        buttonClearGameAccount.setOnClickListener(mainWindowContainer);
        buttonClearGameAccount.setVisibility(View.GONE);
        imageViewClearGameAccount = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearGameAccount);
        buttonSelectGame.setOnClickListener(mainWindowContainer);
        wheelSelectGame.setOnClickListener(mainWindowContainer);
        buttonInputGameStoreInfo.setOnClickListener(mainWindowContainer);
        // Inputs stay unclickable while the product data loads. A failed load, or XML without par
        // values, leaves them that way because initInputGameStoreView is never reached.
        disableAllSpinnerAndButton();//禁用spinner
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.TopBar);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                mainWindowContainer.backToGivenSaveWidow(107);
            }

            @Override
            public void rightBtn1Click() {
            }

            @Override
            public void rightBtn2Click() {
            }
        });
        buttonMobileCompany = (Button) mainWindowContainer.findViewById(R.id.id_textView_mobile_company);
        buttonMobileCompany.setOnClickListener(mainWindowContainer);
        buttonMobileAmount = (Button) mainWindowContainer.findViewById(R.id.id_textView_mobile_amount);
        buttonMobileAmount.setOnClickListener(mainWindowContainer);
        textShowName = (TextView) mainWindowContainer.findViewById(R.id.id_textView_mobile_company_name);
        textShowCount = (TextView) mainWindowContainer.findViewById(R.id.id_textView_mobile_amount_name);
        textRateDetail = (TextView) mainWindowContainer.findViewById(R.id.id_textView_rate_info);
        // Keeps the clear control and the saved-entry selector mutually exclusive. A blank field
        // (after trimming) shows the selector, but only when saved entries exist; any text shows
        // the clear control instead.
        editTextGameAccount.addTextChangedListener(new TextWatcher() {  //输入框内容改变事件
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextGameAccount.getText().toString().trim().length() <= 0) {
                    buttonClearGameAccount.setVisibility(View.GONE);
                    imageViewClearGameAccount.setVisibility(View.GONE);
                    if (gameStoreUserInfo.saveUserInfoLength > 0) {
                        imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
                        buttonSelectGame.setVisibility(View.VISIBLE);
                    }
                } else {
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
        // Starts the load chain. When the cached version is fresh this can reach initAllView
        // synchronously, so every view field above must already be assigned.
        getDatafromsever();
        // Shows the first amount and the first carrier, since both indices are still 0 at this
        // point.
        setSelectMobileAmountView(nMobileAmountIndex);
        setSelectMobileCompanyView(nMobileCompanyIndex);
    }

    /**
     * Stores the server's product version and list, then blanks the cached XML for every listed
     * product so that initAllView downloads each one again. The list is read as '|'-separated
     * triples whose first field is the product index. For "a|b|c|d|e|f|g", the 7 parts give 7 / 3
     * = 2 triples, so the keys for a and d are cleared and the trailing g is ignored.
     */
    public void saveProductXml() {//保存Q币充值项目的信息到本地
        // Each edit is committed separately, and commit writes synchronously, so the version and
        // list are stored before the per-product entries are cleared.
        mainWindowContainer.settingsForGame.edit().putInt("game_product_version", device.gameProductXmlVersion).commit();
        mainWindowContainer.settingsForGame.edit().putString("game_product_list", device.queryFangTeGameResult).commit();
        String[] queryFangTeGameList = device.queryFangTeGameResult.split("\\|");
        int nGameCount = queryFangTeGameList.length / 3;
        for (int i = 0; i < nGameCount; i++) { //清空游戏产品对应的xml缓存
            mainWindowContainer.settingsForGame.edit().putString("game_product_xml_" + queryFangTeGameList[i * 3], "").commit();
        }
    }

    /**
     * Rebuilds all four vectors from device.downloadFangTeProductXmlString using DOM. The first
     * parvalue_s group gives the par values, each with its own charge types. One root-level
     * chargetype_s group gives the fallback charge types, and the first accounttype_s and
     * gamearea_s groups give account types and areas with their servers. Any failure, including a
     * missing child element or a non-numeric price or id, lands in the catch.
     */
    public void paseProductXml() {
        vecParValue = new Vector<ParValue>();
        vecChargeType = new Vector<ChargeType>();
        vecAccountType = new Vector<AccountType>();
        vecGameArea = new Vector<GameArea>();
        ParValue tmpParValue;
        ChargeType tmpChargeType;
        AccountType tmpAccountType;
        GameArea tmpGameArea;
        GameServer tmpGameServer;

        Element element02;
        Element elementName;
        Element elementId;
        Element elementProductId;
        Element elementSalePrice;
        Element elementBuyNumberList;
        Element elementChargeType2;

        NodeList nodeListParValueGroups;
        NodeList nodeListChargeTypeGroups;
        NodeList nodeListAccountTypeGroups;
        NodeList nodeListGameAreaGroups;
        NodeList nodeListGameServerGroups;
        //取得DocumentBuilderFactory实例
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            //禁止DOCTYPE,防止外部实体注入
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception e) {
            //解析器不支持该特性时按默认方式解析
        }
        DocumentBuilder builder;
        Document doc;
        try {
            //从factory获取DocumentBuilder实例
            builder = factory.newDocumentBuilder();
            //解析xml文档，并返回Document对象
            doc = builder.parse(new ByteArrayInputStream(device.downloadFangTeProductXmlString.getBytes()));
            //取得根节点
            Element root = doc.getDocumentElement();
            nodeListParValueGroups = root.getElementsByTagName("parvalue_s");
            // Only the first parvalue_s group is read; any further groups are ignored.
            if (nodeListParValueGroups.getLength() > 0) {
                NodeList nodeListParValues = ((Element) nodeListParValueGroups.item(0)).getElementsByTagName("parvalue");
                for (int i = 0; i < nodeListParValues.getLength(); i++) {
                    element02 = (Element) nodeListParValues.item(i);
                    // item(0) is the first descendant named name in document order, so the par
                    // value's own name, id, productid and saleprice must come before its nested
                    // chargetype_s. If one is missing, item(0) is null and the dereference throws
                    // into the catch.
                    elementName = (Element) element02.getElementsByTagName("name").item(0);
                    elementId = (Element) element02.getElementsByTagName("id").item(0);
                    elementProductId = (Element) element02.getElementsByTagName("productid").item(0);
                    elementSalePrice = (Element) element02.getElementsByTagName("saleprice").item(0);
                    tmpParValue = new ParValue();
                    tmpParValue.name = elementName.getFirstChild().getNodeValue();
                    tmpParValue.id = elementId.getFirstChild().getNodeValue();
                    tmpParValue.productID = elementProductId.getFirstChild().getNodeValue();
                    tmpParValue.salePrice = elementSalePrice.getFirstChild().getNodeValue();
                    // The cast applies to the product before the integer division, giving the sale
                    // price per face unit in thousandths. For example, saleprice 9.5 and id 10
                    // give 9500 / 10 = 950.
                    tmpParValue.rate = (int) (1000 * Double.parseDouble(tmpParValue.salePrice)) / Integer.parseInt(tmpParValue.id);

                    // This list is never null but may be empty; updateChargeTypeSpinner falls back
                    // to vecChargeType when it is empty.
                    tmpParValue.vecChargeType = new Vector<ChargeType>();
                    nodeListChargeTypeGroups = element02.getElementsByTagName("chargetype_s");
                    if (nodeListChargeTypeGroups.getLength() > 0) {
                        // 取得该面值下的充值方式列表
                        NodeList nodeListChargeTypes = ((Element) nodeListChargeTypeGroups.item(0)).getElementsByTagName("chargetype");
                        for (int t = 0; t < nodeListChargeTypes.getLength(); t++) {
                            elementChargeType2 = (Element) nodeListChargeTypes.item(t);
                            elementName = (Element) elementChargeType2.getElementsByTagName("name").item(0);
                            elementId = (Element) elementChargeType2.getElementsByTagName("id").item(0);
                            elementBuyNumberList = (Element) elementChargeType2.getElementsByTagName("buynumber_list").item(0);
                            tmpChargeType = new ChargeType();
                            tmpChargeType.name = elementName.getFirstChild().getNodeValue();
                            tmpChargeType.id = elementId.getFirstChild().getNodeValue();
                            tmpChargeType.numberList = elementBuyNumberList.getFirstChild().getNodeValue();
                            tmpParValue.vecChargeType.add(tmpChargeType);
                        }
                    }
                    vecParValue.add(tmpParValue);
                }
            }
            // root.getElementsByTagName searches every descendant in document order, so the
            // chargetype_s groups nested inside a parvalue are passed over. Only the first other
            // group found is read.
            nodeListChargeTypeGroups = root.getElementsByTagName("chargetype_s");
            // The list built from root holds every chargetype_s descendant in document order,
            // including those inside parvalue elements. The group read is the one at the index
            // indexOfDefaultChargeTypeList returns; when that index is not below the count,
            // nothing is read and vecChargeType stays empty.
            int top = CommonUtils.indexOfDefaultChargeTypeList(nodeListChargeTypeGroups);
            if (nodeListChargeTypeGroups.getLength() > top) {
                NodeList nodeListChargeTypes = ((Element) nodeListChargeTypeGroups.item(top)).getElementsByTagName("chargetype");
                for (int t = 0; t < nodeListChargeTypes.getLength(); t++) {
                    elementChargeType2 = (Element) nodeListChargeTypes.item(t);
                    elementName = (Element) elementChargeType2.getElementsByTagName("name").item(0);
                    elementId = (Element) elementChargeType2.getElementsByTagName("id").item(0);
                    elementBuyNumberList = (Element) elementChargeType2.getElementsByTagName("buynumber_list").item(0);
                    tmpChargeType = new ChargeType();
                    tmpChargeType.name = elementName.getFirstChild().getNodeValue();
                    tmpChargeType.id = elementId.getFirstChild().getNodeValue();
                    tmpChargeType.numberList = elementBuyNumberList.getFirstChild().getNodeValue();
                    vecChargeType.add(tmpChargeType);
                }
            }
            // vecAccountType is read back in handleParseQBProductXmlFinishCommand, where it and
            // vecGameArea decide whether layoutMore is shown.
            nodeListAccountTypeGroups = root.getElementsByTagName("accounttype_s");
            if (nodeListAccountTypeGroups.getLength() > 0) {
                NodeList nodeListAccountTypes = ((Element) nodeListAccountTypeGroups.item(0)).getElementsByTagName("accounttype");
                for (int i = 0; i < nodeListAccountTypes.getLength(); i++) {
                    element02 = (Element) nodeListAccountTypes.item(i);
                    elementName = (Element) element02.getElementsByTagName("name").item(0);
                    elementId = (Element) element02.getElementsByTagName("id").item(0);
                    tmpAccountType = new AccountType();
                    tmpAccountType.name = elementName.getFirstChild().getNodeValue();
                    tmpAccountType.id = elementId.getFirstChild().getNodeValue();
                    vecAccountType.add(tmpAccountType);
                }
            }
            nodeListGameAreaGroups = root.getElementsByTagName("gamearea_s");
            if (nodeListGameAreaGroups.getLength() > 0) {
                NodeList nodeListGameAreas = ((Element) nodeListGameAreaGroups.item(0)).getElementsByTagName("gamearea");
                for (int i = 0; i < nodeListGameAreas.getLength(); i++) {
                    element02 = (Element) nodeListGameAreas.item(i);
                    elementName = (Element) element02.getElementsByTagName("name").item(0);
                    elementId = (Element) element02.getElementsByTagName("id").item(0);
                    tmpGameArea = new GameArea();
                    tmpGameArea.name = elementName.getFirstChild().getNodeValue();
                    tmpGameArea.id = elementId.getFirstChild().getNodeValue();
                    tmpGameArea.vecGameServer = new Vector<GameServer>();
                    // Servers are looked up within this area element, so each area keeps its own
                    // list; an area without gamesrv_s gets an empty list.
                    nodeListGameServerGroups = element02.getElementsByTagName("gamesrv_s");
                    if (nodeListGameServerGroups.getLength() > 0) {
                        NodeList nodeListGameServers = ((Element) nodeListGameServerGroups.item(0)).getElementsByTagName("gamesrv");
                        for (int t = 0; t < nodeListGameServers.getLength(); t++) {
                            elementChargeType2 = (Element) nodeListGameServers.item(t);
                            elementName = (Element) elementChargeType2.getElementsByTagName("name").item(0);
                            elementId = (Element) elementChargeType2.getElementsByTagName("id").item(0);
                            tmpGameServer = new GameServer();
                            tmpGameServer.name = elementName.getFirstChild().getNodeValue();
                            tmpGameServer.id = elementId.getFirstChild().getNodeValue();
                            tmpGameArea.vecGameServer.add(tmpGameServer);
                        }
                    }
                    vecGameArea.add(tmpGameArea);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // vecParValue was created before the try, so it is non-null here. Once it is cleared,
            // initAllView sees size 0 and stops before touching the spinners.
            vecParValue.clear();
            // Blanking the cached XML for the current product makes the next initAllView download
            // it again instead of reparsing the same text.
            mainWindowContainer.settingsForGame.edit().putString("game_product_xml_" + device.downloadFangTeGameProductIndex, "").commit();
            Util.alertInfo(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.show_error_for_QB));
        }
    }

    @Override
    public void handleCommand(int command, int result) {
        switch (command) {
            case 20:
                // Stamped before handling, whatever the result, so getDatafromsever skips the
                // version query for the next 24 hours.
                device.gameProductXmlVersionTime = System.currentTimeMillis();//更新本地xml时间
                handleQueryFangTeProductVersionCommand(result);
                break;
            case 16:
                handleQueryFangTeProductCommand(result);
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

    /**
     * Stores the downloaded XML URL-encoded under the product's key, then lets initAllView read it
     * back, decode it and parse it, so fresh and cached data go through one parse path. A success
     * result with a null or empty string does nothing; any other result shows the error alert.
     */
    private void handleDownloadFangTeProductXmlCommand(int result) {
        if (result == 0) {
            if (device.downloadFangTeProductXmlString != null && !device.downloadFangTeProductXmlString.equals("")) {
                mainWindowContainer.settingsForGame.edit().putString("game_product_xml_" + device.downloadFangTeGameProductIndex,
                        URLEncoder.encode(device.downloadFangTeProductXmlString)).commit();
                initAllView();
            }
        } else {
            Util.alertInfo(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.show_error_for_QB));
        }
    }

    /**
     * Fills the par value spinner from vecParValue and clamps the selection; for example, with 3
     * par values a stored index of 5 becomes 2. It hides layoutMore when there are neither account
     * types nor areas, then refreshes the area and server spinners.
     */
    private void handleParseQBProductXmlFinishCommand() {
        int nParValueCount;
        int i;
        String[] array;
        nParValueCount = vecParValue.size();
        array = new String[nParValueCount];
        for (i = 0; i < nParValueCount; i++)
            array[i] = vecParValue.get(i).name;
        if (nSelectedParValueIndex >= nParValueCount)
            nSelectedParValueIndex = nParValueCount - 1;
        ArrayAdapter<String> adapterSpinnerParValue = new ArrayAdapter<String>(mainWindowContainer, 2130837777, array);
        adapterSpinnerParValue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerParValue.setAdapter(adapterSpinnerParValue);
        spinnerParValue.setSelection(nSelectedParValueIndex);
        if (vecAccountType.size() == 0 && vecGameArea.size() == 0) {
            layoutMore.setVisibility(View.GONE);
        } else {
            layoutMore.setVisibility(View.VISIBLE);
        }
        updateGameArea();
    }

    /**
     * On success, shows a progress dialog and hands storing to SaveFangTeGameProductThread with
     * the handler. Any other result leaves the screen as it is, with no alert.
     */
    private void handleQueryFangTeProductCommand(int result) {//处理获取飞特商品
        if (result == 0) { //获取商品成功,将商品信息保存到本地
            mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296485),
                    mainWindowContainer.getString(2131296486));
            new SaveFangTeGameProductThread(mainWindowContainer.handler, _this).start();
        }
    }//处理获取飞特商品 END

    /**
     * The result argument is not read. The server version held in device is compared with the
     * stored one: a mismatch discards the cached list and a match reuses it. If the list is empty
     * either way, the list query (command 16) runs instead of the view build.
     */
    private void handleQueryFangTeProductVersionCommand(int result) {//处理获取飞特商品版本号
        int localXmlVersion;
        localXmlVersion = mainWindowContainer.settingsForGame.getInt("game_product_version", 0);//获取游戏产品本地版本
        if (device.gameProductXmlVersion != localXmlVersion) {//如果服务器版本和本地版本不一致
            device.queryFangTeGameResult = "";
        } else {//如果服务器版本和本地版本一致
            device.queryFangTeGameResult = mainWindowContainer.settingsForGame.getString("game_product_list", "");//获取本地缓存的Q币充值游戏产品类别
        }
        if (device.queryFangTeGameResult.length() > 0) {//商品信息有了
            initAllView();
        } else {
            mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296274),
                    mainWindowContainer.getString(2131296275));
            new CommunicationThread(device, mainWindowContainer.handler, 16).start();
        }
    }//处理获取飞特商品版本号 END

    private void handleSaveFangTeProductCommand() {
        initAllView();
    }

    /**
     * Finds the product named exactly "Q币" among the list's triples and makes its index the
     * current download index; if none matches, the previous index is kept. With no cached XML
     * under that index it requests the download (command 17) and returns. Otherwise it parses the
     * cached copy and builds the input view.
     */
    private void initAllView() {
        int nGameCount;
        Game tmpGame;
        String downloadProductString;
        int downloadProductStringLength;
        int i;
        String[] queryFangTeGameList = device.queryFangTeGameResult.split("\\|");
        // The index is the first field and the name the third field of each triple; the middle
        // field is not read here.
        nGameCount = queryFangTeGameList.length / 3;
        for (i = 0; i < nGameCount; i++) {
            tmpGame = new Game();
            tmpGame.index = queryFangTeGameList[i * 3];
            tmpGame.name = queryFangTeGameList[i * 3 + 2];
            // break keeps the first match when several triples carry the same name.
            if (tmpGame.name.equals("Q币")) {
                device.downloadFangTeGameProductIndex = tmpGame.index;
                break;
            }
        }
        //如果过xml已经下载好了,直接显示数据,否则下载xml
        downloadProductString = mainWindowContainer.settingsForGame.getString("game_product_xml_" + device.downloadFangTeGameProductIndex, "");
        downloadProductStringLength = downloadProductString.length();
        if (downloadProductStringLength == 0) {//本地没有该充值类型的xml信息
            mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296276),
                    mainWindowContainer.getString(2131296277));
            new CommunicationThread(device, mainWindowContainer.handler, 17).start();
        } else {//本地有该充值类型的xml信息
            // This decode reverses the encoding applied when the download was stored.
            device.downloadFangTeProductXmlString = URLDecoder.decode(downloadProductString);
            paseProductXml();
            // Parse failures and XML without par values both leave vecParValue empty. The calls
            // below read vecParValue.get(nSelectedParValueIndex), so the method must stop here in
            // that case.
            if (vecParValue.size() == 0) {
                return;
            }
            initSpinnerWindow();
            initInputGameStoreView();
        }
    }

    /**
     * Replaces vecGame with one fixed entry, index "1" named "Q币". doGameStoreInputInfo reads it
     * at nSelectedGameIndex and puts its name into the order string.
     */
    private void initSpinnerWindow() {
        int nGameCount;
        int i;
        Game tmpGame;
        String[] array;
        vecGame = new Vector<Game>();
        tmpGame = new Game();
        tmpGame.index = "1";
        tmpGame.name = "Q币";

        vecGame.add(tmpGame);
        nGameCount = vecGame.size();
        array = new String[nGameCount];
        for (i = 0; i < nGameCount; i++)
            array[i] = vecGame.get(i).name;
    }

    /**
     * Picks the active charge types and restores the account and area selection. When saved
     * entries exist, it overwrites the account with the last saved ID and shows the selector.
     * Controls are enabled only at the end, once the data they act on is in place.
     */
    private void initInputGameStoreView() {
        updateChargeTypeSpinner();
        updateCountSpinner();
        spinnerGame.setSelection(nSelectedGameIndex);
        editTextGameAccount.setText(strGameAccount);
        spinnerGameArea.setSelection(nSelectedGameAreaIndex);

        if (gameStoreUserInfo.saveUserInfoLength > 0) { // 如果钱宝游戏充值存有数据则显示选择按钮.
            buttonClearGameAccount.setVisibility(View.GONE);
            imageViewClearGameAccount.setVisibility(View.GONE);
            imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
            buttonSelectGame.setVisibility(View.VISIBLE);
            // The last element of saveUserInfoIDItems is the one used to prefill the account
            // field.
            editTextGameAccount.setText(gameStoreUserInfo.saveUserInfoIDItems[gameStoreUserInfo.saveUserInfoIDItems.length - 1]);
        } else {
            imageViewSelectGameUserInfo.setVisibility(View.GONE);
            buttonSelectGame.setVisibility(View.GONE);
        }
        enableAllSpinnerAndButton();
    }//处理获取飞特商品 初始化输入Q币账号界面 END

    /**
     * Queries the server version (command 20) only when more than a day, 24 * 60 * 60 * 1000 =
     * 86400000 ms, has passed since the last stamp. A stamp of 0 therefore always counts as stale.
     * Otherwise it runs the version check directly with result 0, using the version already held
     * in device.
     */
    private void getDatafromsever() {
        long currentTime;
        currentTime = System.currentTimeMillis();
        if (currentTime - device.gameProductXmlVersionTime > 24 * 60 * 60 * 1000) {
            mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296272),
                    mainWindowContainer.getString(2131296273));
            new CommunicationThread(device, mainWindowContainer.handler, 20).start();
        } else {
            handleQueryFangTeProductVersionCommand(0);
        }
    }//获取服务器的Q币充值基本信息

    /**
     * Stores the index and shows the raw entry with 元 appended in both the amount text and the
     * detail text, so entry "50" shows as "50元" after the detail prefix.
     */
    private void setSelectMobileAmountView(int index) {//设置界面的值
        nMobileAmountIndex = index;
        textShowCount.setText(seqShowMobileAmoutString[nMobileAmountIndex] + "元");
        textRateDetail.setText(detail + seqShowMobileAmoutString[nMobileAmountIndex] + "元");
    }

    /**
     * Stores the carrier index and shows that entry as is.
     */
    private void setSelectMobileCompanyView(int index) {
        nMobileCompanyIndex = index;
        textShowName.setText(seqShowMobileCompanyString[nMobileCompanyIndex]);
    }

    /**
     * Uses the selected par value's charge types when it has any, else the root list, and clamps
     * nSelectedChargeTypeIndex to the last entry. If both lists are empty the index becomes -1,
     * and the get in doGameStoreInputInfo throws, which its catch turns into the error alert.
     * vecParValue must be non-empty here; initAllView checks this before calling.
     */
    private void updateChargeTypeSpinner() {
        int nChargeCount;
        int i;
        String[] array;
        if (vecParValue.get(nSelectedParValueIndex).vecChargeType.size() > 0) {
            vecActiveChargeType = vecParValue.get(nSelectedParValueIndex).vecChargeType;
        } else {
            vecActiveChargeType = vecChargeType;
        }
        nChargeCount = vecActiveChargeType.size();
        array = new String[nChargeCount];
        for (i = 0; i < nChargeCount; i++)
            array[i] = vecActiveChargeType.get(i).name;
        if (nSelectedChargeTypeIndex >= nChargeCount)
            nSelectedChargeTypeIndex = nChargeCount - 1;
    }

    /**
     * With no areas, both the area and server spinners get the single placeholder and are
     * disabled. Otherwise the area spinner lists every area name and is enabled. The server
     * spinner is refreshed afterwards in either case.
     */
    private void updateGameArea() {
        int nGameAreaCount;
        int i;
        String[] array;
        ArrayAdapter<String> adapterSpinnerParValue = new ArrayAdapter<String>(mainWindowContainer, 2130837777, spinnerDummy);
        adapterSpinnerParValue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nGameAreaCount = vecGameArea.size();
        if (nGameAreaCount == 0) {
            spinnerGameArea.setAdapter(adapterSpinnerParValue);
            spinnerGameArea.setEnabled(false);
            spinnerGameServer.setAdapter(adapterSpinnerParValue);
            spinnerGameServer.setEnabled(false);
        } else {
            array = new String[nGameAreaCount];
            for (i = 0; i < nGameAreaCount; i++)
                array[i] = vecGameArea.get(i).name;
            adapterSpinnerParValue = new ArrayAdapter<String>(mainWindowContainer, 2130837777, array);
            adapterSpinnerParValue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerGameArea.setAdapter(adapterSpinnerParValue);
            spinnerGameArea.setEnabled(true);
        }
        updateGameServer();
    }

    /**
     * Shows the servers of the area at nSelectedGameAreaIndex and clamps the server index. When
     * there are no areas, or the area has no servers, the spinner gets the disabled placeholder at
     * position 0.
     */
    private void updateGameServer() {
        Vector<GameServer> vecGameServer = null;
        int nGameServerCount = 0;
        String[] array;
        int i;
        ArrayAdapter<String> adapterSpinnerParValue;
        if (vecGameArea.size() > 0) {
            // The area index itself is not clamped here; it is only read.
            vecGameServer = vecGameArea.get(nSelectedGameAreaIndex).vecGameServer;
            nGameServerCount = vecGameServer.size();
        }
        if (nGameServerCount > 0) {
            array = new String[nGameServerCount];
            for (i = 0; i < nGameServerCount; i++)
                array[i] = vecGameServer.get(i).name;
            if (nSelectedGameServerIndex >= nGameServerCount)
                nSelectedGameServerIndex = nGameServerCount - 1;
            adapterSpinnerParValue = new ArrayAdapter<String>(mainWindowContainer, 2130837777, array);
            adapterSpinnerParValue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerGameServer.setAdapter(adapterSpinnerParValue);
            spinnerGameServer.setEnabled(true);
            spinnerGameServer.setSelection(nSelectedGameServerIndex);
        } else {
            adapterSpinnerParValue = new ArrayAdapter<String>(mainWindowContainer, 2130837777, spinnerDummy);
            adapterSpinnerParValue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerGameServer.setAdapter(adapterSpinnerParValue);
            spinnerGameServer.setEnabled(false);
            spinnerGameServer.setSelection(0);
        }
    }

    private void updateCountSpinner() {
    }

    /**
     * Restores the clickability that disableAllSpinnerAndButton removed, except for
     * wheelSelectGame and spinnerGame, which stay unclickable.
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
     * Lists the saved names in a dialog. The chosen position indexes the parallel ID array, and
     * that ID goes into the account field, which in turn fires the TextWatcher.
     */
    private void doSelectGameStoreInfo() { // 提供选择已存在购买信息信息界面.
        doCollectUserClickReoprt(45);
        new AlertDialog.Builder(mainWindowContainer).setTitle(mainWindowContainer.getString(R.string.select_ption_info)).setItems(gameStoreUserInfo.saveUserInfoNameItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                editTextGameAccount.setText(gameStoreUserInfo.saveUserInfoIDItems[which]);
            }
        }).show();
    }

    /**
     * Hides the keyboard, requires a non-blank account and saves it into the per-user entries. It
     * then derives the amounts and the underscore-joined order string from the current selections,
     * hands them to device and switches window. Any exception, such as a non-numeric amount entry
     * or an empty charge type list, ends in the error alert with no window change.
     */
    private void doGameStoreInputInfo() { // 输入购买信息,点击确定时的执行动作.
        int nProductAmount;
        int nPayAmount;
        String strStoreApplicationUserID;
        InputMethodManager imm;

        try {
            if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
                imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            strGameAccount = editTextGameAccount.getText().toString().trim();
            if (strGameAccount.length() == 0) {
                Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.select_game_account));
                editTextGameAccount.requestFocus();
            } else {
                doCollectUserClickReoprt(44);
                // The account is passed as both name and ID, and the string getUserInfo returns
                // replaces the stored entries under the per-user key.
                mainWindowContainer.settingsForNormal.edit().putString("select_qb_store_info" + device.userName, gameStoreUserInfo.getUserInfo(strGameAccount, strGameAccount)).commit();
                activeGame = vecGame.get(nSelectedGameIndex);
                activeParValue = vecParValue.get(nSelectedParValueIndex);
                activeChargeType = vecActiveChargeType.get(nSelectedChargeTypeIndex);
                nBuyGameCount = Integer.parseInt(seqShowMobileAmoutString[nMobileAmountIndex]);
                // Face amount is the par value id times the count; for example, id 10 and count 50
                // give 500.
                nProductAmount = Integer.parseInt(activeParValue.id) * nBuyGameCount;
                int nProductAmount1 = Util.doubleMultiply(activeParValue.salePrice, "" + nBuyGameCount * 10);
                // Rounds nProductAmount1 / 10 up: 97 gives 9, and the remainder 7 raises it to 10,
                // while 90 stays 9.
                int tempProductAmount = nProductAmount1 / 10;
                if (nProductAmount1 % 10 > 0) {
                    tempProductAmount++;
                }
                // The fields are joined by underscores in this order: product ID, sale price, game
                // name, count, charge type name, charge type id, par value id and account. Each
                // text field is passed through Util.replaceStringAll first.
                strStoreApplicationUserID = "";
                strStoreApplicationUserID += Util.replaceStringAll(activeParValue.productID);
                strStoreApplicationUserID += "_";
                strStoreApplicationUserID += Util.replaceStringAll(activeParValue.salePrice);
                strStoreApplicationUserID += "_";
                strStoreApplicationUserID += Util.replaceStringAll(activeGame.name);
                strStoreApplicationUserID += "_";
                strStoreApplicationUserID += nBuyGameCount;
                strStoreApplicationUserID += "_";
                strStoreApplicationUserID += Util.replaceStringAll(activeChargeType.name);
                strStoreApplicationUserID += "_";
                strStoreApplicationUserID += Util.replaceStringAll(activeChargeType.id);
                strStoreApplicationUserID += "_";
                strStoreApplicationUserID += Util.replaceStringAll(activeParValue.id);
                strStoreApplicationUserID += "_";
                strStoreApplicationUserID += Util.replaceStringAll(strGameAccount);
                device.setStoreApplicationUserID(strStoreApplicationUserID.trim());
                device.setStoreApplicationUserName(strGameAccount);
                device.setAmount(nProductAmount);
                device.setAmountString(Util.amountToString(nProductAmount));
                device.setTransferAmount(tempProductAmount);
                device.setTransferDeepAmount(nProductAmount1);
                // Adds the per-mille surcharge and truncates toward zero: an amount of 1000 with
                // nForMeRate 10 gives 1000 * 1.01 = 1010.
                nPayAmount = (int) (nProductAmount * (1.0 * nForMeRate / 1000 + 1.0));
                device.setPayAmount(nPayAmount);
                device.setPayAmountString(Util.amountToString(nPayAmount));
                device.setGoodsName("Q币充值");
                device.setGoodsDetail(strGameAccount);
                // The provider string is the 1-based carrier position plus the raw amount entry,
                // so the first carrier with "50" gives "1_50".
                device.setGoodsProvider(nMobileCompanyIndex + 1 + "_" + seqShowMobileAmoutString[nMobileAmountIndex]);
                device.setStoreApplicationUserID(strStoreApplicationUserID.trim());
                mainWindowContainer.changeToWindowState(112, true);//进入Q币充值 第二个界面
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.alertInfo(mainWindowContainer, mainWindowContainer.getResources().getString(R.string.show_error_for_QB));
        }
    }

    @Override
    public void hideWindow() {
        // Keeps the typed account so that initInputGameStoreView can restore it when the data is
        // applied again.
        strGameAccount = editTextGameAccount.getText().toString().trim();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) { //选择话费金额或运营商
            case SELECT_MOBILE_COMPANY:
                int nIndex = data.getIntExtra("INDEX", 0);
                if (nIndex != -1) {
                    nMobileCompanyIndex = nIndex;
                }
                setSelectMobileCompanyView(nMobileCompanyIndex);
                break;
            case SELECT_MOBILE_AMOUNT:
                int nIndexMobileAmount = data.getIntExtra("INDEX", 0);
                if (nIndexMobileAmount != -1) {
                    nMobileAmountIndex = nIndexMobileAmount;
                }
                setSelectMobileAmountView(nMobileAmountIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Product entry whose index is the first field of a list triple and whose name is the third.
     */
    class Game {
        public String index;
        public String name;
    }

    /**
     * One face value. id is the integer face amount used in the order amount, salePrice the
     * decimal price string, and rate the price per face unit in thousandths. vecChargeType holds
     * its own charge types and is empty when none are listed.
     */
    class ParValue {
        public String id;
        public String name;
        public String salePrice;
        public String productID;
        int rate;
        public Vector<ChargeType> vecChargeType;
    }

    /**
     * numberList holds the raw text of buynumber_list; nothing in this class splits it.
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
     * An area with the servers parsed from its own gamesrv_s group; updateGameServer reads
     * vecGameServer for the selected area.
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
}//class TelephoneQBInfo extends TabContent
