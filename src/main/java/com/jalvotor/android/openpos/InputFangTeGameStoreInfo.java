/*
 * Drives the game top-up entry screen: it loads a game list, lets the user pick a game and then a
 * par value, charge type, count, account type, area and server, and turns those choices and the
 * typed account into order fields on device. The game list and each game's product XML are cached
 * in settingsForGame, and background work runs on CommunicationThread and the save and parse
 * threads, whose results come back through handleCommand by command number. paseProductXml fills
 * the vec* lists and the two input-mode flags. The setSelect*View methods then cascade from par
 * value to charge type to count, and from area to server, keeping each nSelected* index inside the
 * list it shows. Selector buttons open SelectChooseItemActivity, whose result returns through
 * handleActivityResult keyed by the REQUEST_* codes; initWindow must run first, since it binds
 * every view the other methods touch.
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

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends TabContent, which supplies mainWindowContainer, device and doCollectUserClickReoprt. One
 * instance keeps its lists, indices and typed text across hideWindow and initWindow, and isFirstIn
 * switches later openings to the reuse path.
 */
public class InputFangTeGameStoreInfo
  extends TabContent
{
  /**
   * These request codes serve as the startActivityForResult codes and route results in
   * handleActivityResult.
   */
  public static int REQUEST_SELECT_GAME = 10;
  public static int REQUEST_PAR_VALUE = 20;
  public static int REQUEST_CHARGE_TYPE = 30;
  public static int REQUEST_COUNT = 40;
  public static int REQUEST_ACC_TYPE = 50;
  public static int REQUEST_GAME_AREA = 60;
  public static int REQUEST_GAME_SERVER = 70;
  /**
   * Group key that holds the default game; initSpinnerWindow compares each upper-cased group key
   * with it and records the matching group's position in defaltFirstSelectItemId.
   */
  public static String defaltFirstSelectString = "D";
  /**
   * Game name substituted the first time the spinner reports position 0; it is also looked up
   * within the default group to set defaltSecondSelectItemId.
   */
  public static String defaltSecondSelectString = "DNF点券";
  Button buttonClearGameAccount;
  Button buttonClearGameRoleName;
  private Button buttonInputGameStoreInfo;
  private Button buttonSelectAccType;
  private Button buttonSelectChargeType;
  private Button buttonSelectCount;
  Button buttonSelectGame;
  private Button buttonSelectGameArea;
  private Button buttonSelectGameServer;
  private Button buttonSelectParValue;
  EditText editTextGameAccount;
  EditText editTextGameRoleName;
  public SaveUserInfo gameStoreUserInfo;
  /**
   * Rows of game names, one row per group; row i lines up with pys[i] and keeps the list order.
   */
  private String[][] games;
  ImageView imageViewClearGameAccount;
  ImageView imageViewClearGameRoleName;
  ImageView imageViewSelectGameUserInfo;
  private ImageView imageViewShowAccType;
  private ImageView imageViewShowChargeType;
  private ImageView imageViewShowCount;
  private ImageView imageViewShowGameArea;
  private ImageView imageViewShowGameServer;
  private ImageView imageViewShowParValue;
  private LinearLayout layoutGameAccount;
  private RelativeLayout layoutGameRoleName;
  private LinearLayout layoutMore;
  /**
   * Read only by doGameStoreInputInfo when computing payAmount; at its default of 0 payAmount
   * equals amount.
   */
  public int nForMeRate;
  private String[] pys;
  Spinner spinnerGame;
  public String strGameAccount;
  public String strGameRoleName;
  private TextView textViewGameAccount;
  TextView textViewGameName;
  private TextView textViewGameRoleName;
  private TextView textViewShowAccType;
  private TextView textViewShowChargeType;
  private TextView textViewShowCount;
  private TextView textViewShowGameArea;
  private TextView textViewShowGameServer;
  private TextView textViewShowParValue;
  public Vector<FangTeAccountType> vecAccountType;
  /**
   * Charge types on offer: the selected par value's own list when it has any, otherwise
   * vecChargeType. updateChargeTypeSpinner and startChooseActivty set it, and the count list is
   * read from it.
   */
  public Vector<FangTeChargeType> vecActiveChargeType;
  /**
   * Default charge types from the top-level chargetype_s list, used for any par value whose own
   * list is empty.
   */
  public Vector<FangTeChargeType> vecChargeType;
  public Vector<FangTeGame> vecGame;
  public Vector<FangTeGameArea> vecGameArea;
  public Vector<FangTeParValue> vecParValue;
  private Button wheelSelectGame;
  private DisplayMetrics dm = null;
  private int defaltFirstSelectItemId = 4;
  private int defaltSecondSelectItemId = 2;
  /**
   * Stays true until the first onItemSelected at position 0 has tried the default game; it is
   * cleared whether or not that game exists.
   */
  public boolean bNeedShowGameDefault = true;
  InputFangTeGameStoreInfo _this = this;
  /**
   * Cleared after the first load is started, so later openings take initWindowForSecondIn even if
   * that load failed.
   */
  public boolean isFirstIn = true;
  /**
   * Set by paseProductXml from the order element, with at most one of the pair true. Either one
   * makes the second input row visible and required, and puts the role name into the order key.
   */
  private boolean bNeedInputRoleName = false;
  private boolean bNeedInputTXZName = false;
  /**
   * Filled by doGameStoreInputInfo from the current indices just before the order fields are
   * written; each is null when its list is empty.
   */
  public FangTeGame activeGame = null;
  public FangTeParValue activeParValue = null;
  public FangTeAccountType activeAccountType = null;
  public FangTeGameArea activeGameArea = null;
  public FangTeGameServer activeGameServer = null;
  public FangTeChargeType activeChargeType = null;
  /**
   * Set from the chosen count entry by setSelectCountView; stays 0 until a count list has been
   * shown.
   */
  public int nBuyGameCount = 0;
  /**
   * Stays -1 until the spinner listener records a position; doGameStoreInputInfo indexes vecGame
   * with it.
   */
  public int nSelectedGameIndex = -1;
  public int nSelectedParValueIndex = 0;
  public int nSelectedChargeTypeIndex = 0;
  public int nSelectedCountIndex = 0;
  public int nSelectedAccountType = 0;
  public int nSelectedGameAreaIndex = 0;
  public int nSelectedGameServerIndex = 0;
  /**
   * One-element placeholder shown when the account type, area or server list is empty. With a
   * single entry it never opens the chooser and leaves its button unclickable.
   */
  public String[] spinnerDummy;

  public InputFangTeGameStoreInfo(Context context, MainWindowContainer container)
  {
    // Passes a layout resource to TabContent, takes spinnerDummy's single entry from a string
    // resource, and fills dm from the default display. Views are looked up later in initWindow, so
    // no method that touches a view may run before it.
    super(context, container, 2130903213);
    this.spinnerDummy = new String[1];
    this.spinnerDummy[0] = this.mainWindowContainer.getString(2131296348);
    this.dm = new DisplayMetrics();
    this.mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(this.dm);
  }

  /**
   * Blocks every selector and the submit button while data loads. enableAllSpinnerAndButton
   * re-enables only the game pickers and submit; the product buttons become clickable again only
   * through the setSelect*View methods, and only for lists of two or more.
   */
  private void disableAllSpinnerAndButton()
  {
    this.buttonInputGameStoreInfo.setClickable(false);
    this.buttonSelectGame.setClickable(false);
    this.wheelSelectGame.setClickable(false);
    this.spinnerGame.setClickable(false);
    this.buttonSelectParValue.setClickable(false);
    this.buttonSelectCount.setClickable(false);
    this.buttonSelectAccType.setClickable(false);
    this.buttonSelectGameArea.setClickable(false);
    this.buttonSelectGameServer.setClickable(false);
    this.buttonSelectChargeType.setClickable(false);
  }

  /**
   * Validates the form, saves the typed account for the chosen game, then fills the order fields
   * on device and switches window. Order building runs only when both vecParValue and
   * vecActiveChargeType are non-null, so after a failed product load the account is still saved
   * but nothing else happens.
   */
  private void doGameStoreInputInfo()
  {
    // Hides the soft keyboard using the focused view's window token; with no focused view this
    // step is skipped.
    if ((this.mainWindowContainer.getCurrentFocus() != null) && (this.mainWindowContainer.getCurrentFocus().getWindowToken() != null))
    {
      ((InputMethodManager)this.mainWindowContainer.getSystemService("input_method")).hideSoftInputFromWindow(this.mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    this.strGameAccount = this.editTextGameAccount.getText().toString().trim();
    // An empty trimmed account stops here with an alert and moves focus back to the field. The TXZ
    // mode uses its own message because that mode relabels the account field.
    if (this.strGameAccount.length() == 0)
    {
      if (this.bNeedInputTXZName)
        Util.alertInfo(this.mainWindowContainer, "请输入战网账号！");
      else
        Util.alertInfo(this.mainWindowContainer, this.mainWindowContainer.getString(2131296342));
      this.editTextGameAccount.requestFocus();
      return;
    }
    // The second field is checked only when one of the two input modes is on. Its alert names
    // strGameAddInfo, the label that handleQueryGameAddInfoCommand put on that row in role-name
    // mode.
    if ((this.bNeedInputRoleName) || (this.bNeedInputTXZName))
    {
      this.strGameRoleName = this.editTextGameRoleName.getText().toString().trim();
      if (this.strGameRoleName.length() == 0)
      {
        if (this.bNeedInputTXZName)
          Util.alertInfo(this.mainWindowContainer, "您的游戏账号不能为空！");
        else
          Util.alertInfo(this.mainWindowContainer, "您的" + this.device.strGameAddInfo + "不能为空！");
        this.editTextGameRoleName.requestFocus();
        return;
      }
    }
    doCollectUserClickReoprt(44);
    // Saved entries are keyed by user name. With a second field the account and role are joined by
    // an underscore, each first passed through Util.replaceStringAll; selectGameStoreInfo later
    // splits that back into the two fields with the escape-aware split.
    if ((!this.bNeedInputRoleName) && (!this.bNeedInputTXZName))
    {
      this.mainWindowContainer.settingsForNormal.edit().putString("select_game_store_info" + this.device.userName, this.gameStoreUserInfo.getUserInfo(this.vecGame.get(this.nSelectedGameIndex).name, Util.replaceStringAll(this.strGameAccount))).commit();
    }
    else
    {
      String accountAndRole = Util.replaceStringAll(this.strGameAccount) + "_" + Util.replaceStringAll(this.strGameRoleName);
      this.mainWindowContainer.settingsForNormal.edit().putString("select_game_store_info" + this.device.userName, this.gameStoreUserInfo.getUserInfo(this.vecGame.get(this.nSelectedGameIndex).name, accountAndRole)).commit();
    }
    // nSelectedGameIndex must be a valid position here; the spinner listener sets it before any
    // product list can exist.
    this.activeGame = this.vecGame.get(this.nSelectedGameIndex);
    if (this.vecParValue != null)
    {
      // These indices come from the setSelect*View cascade, which only stores an index that fits
      // the list it showed.
      this.activeParValue = this.vecParValue.get(this.nSelectedParValueIndex);
      if (this.vecActiveChargeType != null)
      {
        this.activeChargeType = this.vecActiveChargeType.get(this.nSelectedChargeTypeIndex);
        // amount is the par value id read as an integer times the count: id "50" with count 2
        // gives 100. A non-numeric id throws NumberFormatException here.
        int amount = Integer.parseInt(this.activeParValue.id) * this.nBuyGameCount;
        // deepAmount comes from Util.doubleMultiply of the sale price and ten times the count, and
        // transferAmount is deepAmount divided by ten: 195 gives 19 with a remainder of 5, so the
        // next lines make it 20.
        int deepAmount = Util.doubleMultiply(this.activeParValue.salePrice, "" + this.nBuyGameCount * 10);
        // the transfer amount is rounded up to a whole unit
        int transferAmount = deepAmount / 10;
        if (deepAmount % 10 > 0)
          transferAmount++;
        // Key fields in order: product id, sale price, game name, count, charge type name, charge
        // type id, par value id and account. That is eight fields joined by underscores, each
        // except the count passed through Util.replaceStringAll.
        StringBuilder builder = new StringBuilder();
        builder.append(Util.replaceStringAll(this.activeParValue.productID));
        builder.append("_");
        builder.append(Util.replaceStringAll(this.activeParValue.salePrice));
        builder.append("_");
        builder.append(Util.replaceStringAll(this.activeGame.name));
        builder.append("_");
        builder.append(this.nBuyGameCount);
        builder.append("_");
        builder.append(Util.replaceStringAll(this.activeChargeType.name));
        builder.append("_");
        builder.append(Util.replaceStringAll(this.activeChargeType.id));
        builder.append("_");
        builder.append(Util.replaceStringAll(this.activeParValue.id));
        builder.append("_");
        builder.append(Util.replaceStringAll(this.strGameAccount));
        // With neither account types nor areas the key stays at eight fields. Otherwise both
        // separators are always added, so an empty account type still holds its field position,
        // and an area adds its name and id, plus server name and id when it has servers.
        if ((this.vecAccountType.size() == 0) && (this.vecGameArea.size() == 0))
        {
          this.activeAccountType = null;
          this.activeGameArea = null;
          this.activeGameServer = null;
        }
        else
        {
          builder.append("_");
          if (this.vecAccountType.size() > 0)
          {
            this.activeAccountType = this.vecAccountType.get(this.nSelectedAccountType);
            builder.append(Util.replaceStringAll(this.activeAccountType.id));
          }
          else
          {
            this.activeAccountType = null;
          }
          builder.append("_");
          if (this.vecGameArea.size() > 0)
          {
            this.activeGameArea = this.vecGameArea.get(this.nSelectedGameAreaIndex);
            builder.append(Util.replaceStringAll(this.activeGameArea.name));
            builder.append("_");
            builder.append(Util.replaceStringAll(this.activeGameArea.id));
            builder.append("_");
            if (this.activeGameArea.vecGameServer.size() > 0)
            {
              // nSelectedGameServerIndex was clamped by updateGameServer for the area that was
              // selected at the time.
              this.activeGameServer = this.activeGameArea.vecGameServer.get(this.nSelectedGameServerIndex);
              builder.append(Util.replaceStringAll(this.activeGameServer.name));
              builder.append("_");
              builder.append(Util.replaceStringAll(this.activeGameServer.id));
            }
          }
          else
          {
            this.activeGameArea = null;
            this.activeGameServer = null;
          }
        }
        // In either input mode the role name goes into the key. With nine or more fields it
        // replaces the ninth, index 8, which is the account type id position. With exactly eight
        // it is appended as a ninth field. The rebuilt key has an underscore after every part,
        // including the last.
        if ((this.bNeedInputRoleName) || (this.bNeedInputTXZName))
        {
          String[] parts = Util.splitStringByEscapeChar(builder.toString().trim(), '_');
          if (parts.length >= 9)
          {
            parts[8] = Util.replaceStringAll(this.strGameRoleName);
            builder = new StringBuilder();
            for (int i = 0; i < parts.length; i++)
            {
              builder.append(parts[i]);
              builder.append("_");
            }
          }
          else
          {
            builder.append("_");
            builder.append(Util.replaceStringAll(this.strGameRoleName));
          }
        }
        this.device.setStoreApplicationUserID(builder.toString().trim());
        this.device.setStoreApplicationUserName(this.strGameAccount);
        // Amounts go to device both as numbers and as text formatted by Util.amountToString;
        // setTransferDeepAmount gets the value before rounding.
        this.device.setAmount(amount);
        this.device.setAmountString(Util.amountToString(amount));
        this.device.setTransferAmount(transferAmount);
        this.device.setTransferDeepAmount(deepAmount);
        // nForMeRate is a per-mille surcharge
        int payAmount = (int)(amount * (this.nForMeRate * 1.0D / 1000.0D + 1.0D));
        this.device.setPayAmount(payAmount);
        this.device.setPayAmountString(Util.amountToString(payAmount));
        this.device.setGoodsName("游戏充值（" + this.activeGame.name + "）");
        this.device.setGoodsDetail(this.strGameAccount);
        this.device.setGoodsProvider("示例供应商");
        this.device.setStoreApplicationUserID(builder.toString().trim());
        // A logged-out user is sent to window state 18 after setTabContentToFoward records the
        // preorder window. A logged-in user goes straight to that window.
        if (!this.device.userLogined)
        {
          this.mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
          this.mainWindowContainer.changeToWindowState(18, true);
        }
        else
        {
          this.mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
        }
      }
    }
  }

  /**
   * Lists the saved entries in a dialog. Picking one looks for the game whose name exactly equals
   * that entry's ID item and fills the form through selectGameStoreInfo; an entry whose game is
   * not in vecGame does nothing.
   */
  private void doSelectGameStoreInfo()
  {
    doCollectUserClickReoprt(45);
    new AlertDialog.Builder(this.mainWindowContainer).setTitle(this.mainWindowContainer.getString(2131296269)).setItems(this.gameStoreUserInfo.saveUserInfoIDAndNameItems, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        String gameName = InputFangTeGameStoreInfo.this.gameStoreUserInfo.saveUserInfoIDItems[which];
        for (int i = 0; i < InputFangTeGameStoreInfo.this.vecGame.size(); i++)
        {
          if (InputFangTeGameStoreInfo.this.vecGame.get(i).name.compareTo(gameName) == 0)
          {
            InputFangTeGameStoreInfo.this.selectGameStoreInfo(i, which);
            break;
          }
        }
      }
    }).show();
  }

  private void enableAllSpinnerAndButton()
  {
    this.buttonInputGameStoreInfo.setClickable(true);
    this.buttonSelectGame.setClickable(true);
    this.wheelSelectGame.setClickable(true);
    this.spinnerGame.setClickable(true);
  }

  /**
   * The version query goes out as command 20 only when more than 86400000 ms have passed since
   * gameProductXmlVersionTime. Otherwise the stored version is compared at once by calling the
   * version handler with 0.
   */
  private void getDatafromsever()
  {
    // the product version is queried again at most once a day
    if (System.currentTimeMillis() - this.device.gameProductXmlVersionTime > 86400000L)
    {
      this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(2131296272), this.mainWindowContainer.getString(2131296273));
      new CommunicationThread(this.device, this.mainWindowContainer.handler, 20).start();
      return;
    }
    handleQueryFangTeProductVersionCommand(0);
  }

  /**
   * Handles command 17. A null or empty download counts as failure and disables the product
   * buttons without an alert. A successful download is cached URL-encoded under game_product_xml_
   * plus the game index, which the spinner listener decodes, and then parsing starts.
   */
  private void handleDownloadFangTeProductXmlCommand(int result)
  {
    if (result == 0)
    {
      if ((this.device.downloadFangTeProductXmlString == null) || (this.device.downloadFangTeProductXmlString.equals("")))
      {
        disableProductSelection();
        return;
      }
      // Caching before parsing lets a later selection of the same game skip the download;
      // saveProductXml blanks this entry when a new game list is saved.
      this.mainWindowContainer.settingsForGame.edit().putString("game_product_xml_" + this.device.downloadFangTeGameProductIndex, URLEncoder.encode(this.device.downloadFangTeProductXmlString)).commit();
      this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(2131296278), this.mainWindowContainer.getString(2131296279));
      new ParseFangTeGameProductXmlThread(this.mainWindowContainer.handler, this).start();
      return;
    }
    disableProductSelection();
    Util.alertInfo(this.mainWindowContainer, this.mainWindowContainer.getResources().getString(2131296284));
  }

  /**
   * Clearing vecParValue makes doGameStoreInputInfo skip order building. The three product buttons
   * stop responding until a later parse shows lists again.
   */
  private void disableProductSelection()
  {
    this.vecParValue = null;
    this.buttonSelectParValue.setClickable(false);
    this.buttonSelectChargeType.setClickable(false);
    this.buttonSelectCount.setClickable(false);
  }

  /**
   * Handles command 18 and is also called directly on the reuse path. It resets the account label,
   * shows or hides the second row from the mode flags, then starts the par value cascade, which
   * also fills charge type and count.
   */
  private void handleParseFangTeProductXmlFinishCommand()
  {
    this.editTextGameAccount.setHint("请输入您的充值账号");
    this.textViewGameAccount.setText("充值账号");
    if ((!this.bNeedInputRoleName) && (!this.bNeedInputTXZName))
    {
      this.layoutGameRoleName.setVisibility(View.GONE);
      this.layoutGameAccount.setBackgroundResource(2130838104);
    }
    else
    {
      this.layoutGameRoleName.setVisibility(View.VISIBLE);
      this.layoutGameAccount.setBackgroundResource(2130838104);
    }
    if ((this.vecParValue != null) && (this.vecParValue.size() > 0))
    {
      int size = this.vecParValue.size();
      String[] names = new String[size];
      for (int i = 0; i < size; i++)
        names[i] = this.vecParValue.get(i).name;
      // The previous par value index is kept while it is in range; index 3 with only 2 entries
      // becomes 1.
      if (this.nSelectedParValueIndex >= size)
        this.nSelectedParValueIndex = (size - 1);
      setSelectParValueView(names, this.nSelectedParValueIndex);
      // With neither account types nor areas the extra row is hidden and their indices keep their
      // old values. doGameStoreInputInfo checks the list sizes before using those indices.
      if ((this.vecAccountType.size() == 0) && (this.vecGameArea.size() == 0))
      {
        this.layoutMore.setVisibility(View.GONE);
        return;
      }
      initGameMoreSpinnerWindow();
      this.layoutMore.setVisibility(View.VISIBLE);
    }
    else
    {
      disableProductSelection();
      Util.alertInfo(this.mainWindowContainer, this.mainWindowContainer.getResources().getString(2131296284));
    }
  }

  /**
   * This handles command 16. On success the list is saved in a background thread, which leads to
   * command 110. Failure shows the error alert.
   */
  private void handleQueryFangTeProductCommand(int result)
  {
    if (result == 0)
    {
      this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(2131296485), this.mainWindowContainer.getString(2131296486));
      new SaveFangTeGameProductThread(this.mainWindowContainer.handler, this._this).start();
    }
    else
    {
      Util.alertInfo(this.mainWindowContainer, this.mainWindowContainer.getResources().getString(2131296284));
    }
  }

  /**
   * This handles command 20 and is also called directly with 0. The check time is refreshed
   * when command 20 returns, whatever the result. A version different from the stored one empties the result, forcing a
   * list download.
   */
  private void handleQueryFangTeProductVersionCommand(int result)
  {
    if (this.device.gameProductXmlVersion != this.mainWindowContainer.settingsForGame.getInt("game_product_version", 0))
      this.device.queryFangTeGameResult = "";
    else
      this.device.queryFangTeGameResult = this.mainWindowContainer.settingsForGame.getString("game_product_list", "");
    // With a stored list of the current version the screen is built at once; otherwise command 16
    // fetches the list.
    if (this.device.queryFangTeGameResult.length() > 0)
    {
      initSpinnerWindow();
      initInputGameStoreView();
    }
    else
    {
      this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(2131296274), this.mainWindowContainer.getString(2131296275));
      new CommunicationThread(this.device, this.mainWindowContainer.handler, 16).start();
    }
  }

  /**
   * Relabels the input rows for the active mode using strGameAddInfo. A non-zero result alerts and
   * blocks every control. In either mode with empty label text an alert shows but the row stays
   * visible, and with neither mode on nothing changes.
   */
  private void handleQueryGameAddInfoCommand(int result)
  {
    if (result != 0)
    {
      Util.alertInfo(this.mainWindowContainer, this.mainWindowContainer.getResources().getString(2131296284));
      disableAllSpinnerAndButton();
      return;
    }
    if ((this.bNeedInputTXZName) || (this.bNeedInputRoleName))
    {
      this.layoutGameRoleName.setVisibility(View.VISIBLE);
      this.layoutGameAccount.setBackgroundResource(2130838104);
      if ((this.device.strGameAddInfo == null) || (this.device.strGameAddInfo.equals("")))
      {
        Util.alertInfo(this.mainWindowContainer, this.mainWindowContainer.getResources().getString(2131296284));
        return;
      }
      // TXZ mode puts strGameAddInfo on the account row and turns the second row into a
      // game-account field. Role-name mode only relabels the second row.
      if (this.bNeedInputTXZName)
      {
        this.textViewGameAccount.setText(this.device.strGameAddInfo);
        this.editTextGameAccount.setHint("请输入您的" + this.device.strGameAddInfo);
        this.textViewGameRoleName.setText("游戏账号");
        this.editTextGameRoleName.setHint("请输入您的游戏账号");
        return;
      }
      this.textViewGameRoleName.setText(this.device.strGameAddInfo);
      this.editTextGameRoleName.setHint("请输入您的" + this.device.strGameAddInfo);
    }
  }

  /**
   * Handles command 110 by building the spinner and form from device.queryFangTeGameResult.
   */
  private void handleSaveFangTeProductCommand()
  {
    initSpinnerWindow();
    initInputGameStoreView();
  }

  private void initForMeRateTip()
  {
  }

  /**
   * Resets account type, area and server to their first entries, or to the placeholder when a list
   * is empty. A non-empty area list returns early because setSelectGameAreaView already refreshes
   * the server view through updateGameServer. Any exception is swallowed, leaving whatever views
   * were already set.
   */
  private void initGameMoreSpinnerWindow()
  {
    try
    {
      int accountTypeCount = this.vecAccountType.size();
      if (accountTypeCount != 0)
      {
        String[] names = new String[accountTypeCount];
        for (int i = 0; i < accountTypeCount; i++)
          names[i] = this.vecAccountType.get(i).name;
        setSelectAccTypeView(names, 0);
      }
      else
      {
        setSelectAccTypeView(this.spinnerDummy, 0);
      }
      int areaCount = this.vecGameArea.size();
      if (areaCount != 0)
      {
        String[] names = new String[areaCount];
        for (int i = 0; i < areaCount; i++)
          names[i] = this.vecGameArea.get(i).name;
        setSelectGameAreaView(names, 0);
        return;
      }
      setSelectGameAreaView(this.spinnerDummy, 0);
      setSelectGameServerView(this.spinnerDummy, 0);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Restores the game position and typed text kept by hideWindow. When saved entries exist it
   * preloads the last one, whose setSelection can fire the spinner listener and so a product load.
   * It ends by re-enabling the game pickers and submit.
   */
  private void initInputGameStoreView()
  {
    this.spinnerGame.setSelection(this.nSelectedGameIndex);
    this.editTextGameAccount.setText(this.strGameAccount);
    this.editTextGameRoleName.setText(this.strGameRoleName);
    // With saved entries the picker shows and the clear controls hide; the account text watcher
    // shows them again once the field has text.
    if (this.gameStoreUserInfo.saveUserInfoLength > 0)
    {
      this.buttonClearGameAccount.setVisibility(View.GONE);
      this.imageViewClearGameAccount.setVisibility(View.GONE);
      this.imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
      this.buttonSelectGame.setVisibility(View.VISIBLE);
      // The last element of saveUserInfoIDItems is the entry preloaded; its value is a game name,
      // matched by exact comparison against vecGame.
      int lastIndex = this.gameStoreUserInfo.saveUserInfoIDItems.length - 1;
      String gameName = this.gameStoreUserInfo.saveUserInfoIDItems[lastIndex];
      for (int i = 0; i < this.vecGame.size(); i++)
      {
        if (this.vecGame.get(i).name.compareTo(gameName) == 0)
        {
          selectGameStoreInfo(i, lastIndex);
          break;
        }
      }
    }
    else
    {
      this.imageViewSelectGameUserInfo.setVisibility(View.GONE);
      this.buttonSelectGame.setVisibility(View.GONE);
    }
    enableAllSpinnerAndButton();
  }

  /**
   * Runs the same steps as initInputGameStoreView; initWindowForSecondIn calls it after building
   * the reuse-path spinner.
   */
  private void initInputGameStoreViewForSecondIn()
  {
    this.spinnerGame.setSelection(this.nSelectedGameIndex);
    this.editTextGameAccount.setText(this.strGameAccount);
    this.editTextGameRoleName.setText(this.strGameRoleName);
    if (this.gameStoreUserInfo.saveUserInfoLength > 0)
    {
      this.buttonClearGameAccount.setVisibility(View.GONE);
      this.imageViewClearGameAccount.setVisibility(View.GONE);
      this.imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
      this.buttonSelectGame.setVisibility(View.VISIBLE);
      int lastIndex = this.gameStoreUserInfo.saveUserInfoIDItems.length - 1;
      String gameName = this.gameStoreUserInfo.saveUserInfoIDItems[lastIndex];
      for (int i = 0; i < this.vecGame.size(); i++)
      {
        if (this.vecGame.get(i).name.compareTo(gameName) == 0)
        {
          selectGameStoreInfo(i, lastIndex);
          break;
        }
      }
    }
    else
    {
      this.imageViewSelectGameUserInfo.setVisibility(View.GONE);
      this.buttonSelectGame.setVisibility(View.GONE);
    }
    enableAllSpinnerAndButton();
  }

  /**
   * Parses the game list into vecGame, the grouped pys and games arrays and device.gamesList, then
   * binds the spinner, whose listener loads each chosen game's product XML. Groups form from
   * consecutive triples that share a key: "1|A|x|2|A|y|3|B|z" yields pys [A, B] and games [[x, y],
   * [z]], and a key that reappears later starts a new group.
   */
  private void initSpinnerWindow()
  {
    // the game list comes as "index|group|name" triples
    String[] items = this.device.queryFangTeGameResult.split("\\|");
    // Trailing items short of a full triple are dropped; 7 items give 2 games.
    int gameCount = items.length / 3;
    this.vecGame = new Vector<>();
    Vector<String> groupNames = new Vector<>();
    Vector<Vector<String>> groupGames = new Vector<>();
    Vector<String> currentGroup = new Vector<>();
    String lastGroupName = "";
    // Triple i uses items 3i for the index, 3i+1 for the group key and 3i+2 for the name, so i = 1
    // reads items 3, 4 and 5.
    for (int i = 0; i < gameCount; i++)
    {
      FangTeGame game = new FangTeGame(this);
      game.index = items[(i * 3)];
      game.name = items[(i * 3 + 2)];
      // A group closes when the key changes. It is stored only if non-empty, and each new group
      // starts as an empty vector.
      if (!lastGroupName.equals(items[(i * 3 + 1)]))
      {
        if (currentGroup.size() != 0)
          groupGames.add(currentGroup);
        currentGroup = new Vector<>();
        groupNames.add(items[(i * 3 + 1)]);
      }
      currentGroup.add(game.name);
      lastGroupName = items[(i * 3 + 1)];
      this.vecGame.add(game);
    }
    if (currentGroup.size() != 0)
      groupGames.add(currentGroup);
    // pys[i] and games[i] stay parallel because group names and their game lists were added in the
    // same order.
    this.pys = new String[groupNames.size()];
    this.games = new String[groupNames.size()][];
    for (int i = 0; i < groupNames.size(); i++)
    {
      Vector<String> group = groupGames.get(i);
      String[] names = new String[group.size()];
      for (int j = 0; j < group.size(); j++)
        names[j] = group.get(j);
      this.pys[i] = groupNames.get(i);
      this.games[i] = names;
      // Only the group key is upper-cased before it is compared with defaltFirstSelectString, so
      // "d" and "D" both match.
      if (this.pys[i].toUpperCase().equals(defaltFirstSelectString))
      {
        this.defaltFirstSelectItemId = i;
        for (int j = 0; j < this.games[i].length; j++)
        {
          if (this.games[i][j].equals(defaltSecondSelectString))
            this.defaltSecondSelectItemId = j;
        }
      }
    }
    // Each map holds name and sort_key, where sort_key is the group key followed by the name: "A"
    // and "x" give "Ax". doClick opens SelectGameActivity only when this list is non-empty.
    this.device.gamesList = new ArrayList<>();
    for (int i = 0; i < this.pys.length; i++)
    {
      for (int j = 0; j < this.games[i].length; j++)
      {
        Map<String, String> map = new HashMap<>();
        map.put("name", this.games[i][j]);
        map.put("sort_key", this.pys[i] + this.games[i][j]);
        this.device.gamesList.add(map);
      }
    }
    new Handler()
    {
      public void handleMessage(Message message)
      {
        String name = ((String)message.obj).split("\\|")[1];
        InputFangTeGameStoreInfo.this.textViewGameName.setText(name);
        for (int i = 0; i < InputFangTeGameStoreInfo.this.vecGame.size(); i++)
        {
          if (name.equals(InputFangTeGameStoreInfo.this.vecGame.get(i).name))
          {
            InputFangTeGameStoreInfo.this.spinnerGame.setSelection(i);
            break;
          }
        }
      }
    };
    int size = this.vecGame.size();
    String[] gameNames = new String[size];
    for (int i = 0; i < size; i++)
      gameNames[i] = this.vecGame.get(i).name;
    // Spinner positions equal vecGame indices because the adapter array is built in the same
    // order.
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this.mainWindowContainer, 2130837777, gameNames);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.spinnerGame.setAdapter(adapter);
    this.spinnerGame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        // On the first pass, position 0 from the initial selection is swapped for the game named
        // defaltSecondSelectString. nSelectedGameIndex is set before setSelection(i), so the
        // callback that follows for i takes the equal-index branch and only updates the title, and
        // the product load below runs once.
        if ((InputFangTeGameStoreInfo.this.bNeedShowGameDefault) && (position == 0))
        {
          for (int i = 0; i < InputFangTeGameStoreInfo.this.vecGame.size(); i++)
          {
            String name = InputFangTeGameStoreInfo.this.vecGame.get(i).name;
            if (InputFangTeGameStoreInfo.defaltSecondSelectString.equals(name))
            {
              InputFangTeGameStoreInfo.this.textViewGameName.setText(InputFangTeGameStoreInfo.defaltSecondSelectString);
              InputFangTeGameStoreInfo.this.spinnerGame.setSelection(i);
              InputFangTeGameStoreInfo.this.bNeedShowGameDefault = false;
              InputFangTeGameStoreInfo.this.nSelectedGameIndex = i;
              break;
            }
          }
          // When the default name is not in the list, position 0 is kept and the flag is cleared,
          // so this branch is never entered again.
          if (InputFangTeGameStoreInfo.this.bNeedShowGameDefault)
          {
            InputFangTeGameStoreInfo.this.bNeedShowGameDefault = false;
            InputFangTeGameStoreInfo.this.nSelectedGameIndex = position;
          }
        }
        else
        {
          // Reselecting the current game only refreshes the title and loads nothing.
          if (InputFangTeGameStoreInfo.this.nSelectedGameIndex == position)
          {
            InputFangTeGameStoreInfo.this.textViewGameName.setText(InputFangTeGameStoreInfo.this.vecGame.get(InputFangTeGameStoreInfo.this.nSelectedGameIndex).name);
            return;
          }
          // A different game resets par value, charge type and count to their first entries.
          // Account type, area and server go back to their first entries in
          // initGameMoreSpinnerWindow when the new product has those lists.
          InputFangTeGameStoreInfo.this.nSelectedGameIndex = position;
          InputFangTeGameStoreInfo.this.nSelectedParValueIndex = 0;
          InputFangTeGameStoreInfo.this.nSelectedChargeTypeIndex = 0;
          InputFangTeGameStoreInfo.this.nSelectedCountIndex = 0;
        }
        InputFangTeGameStoreInfo.this.textViewGameName.setText(InputFangTeGameStoreInfo.this.vecGame.get(InputFangTeGameStoreInfo.this.nSelectedGameIndex).name);
        String index = InputFangTeGameStoreInfo.this.vecGame.get(InputFangTeGameStoreInfo.this.nSelectedGameIndex).index;
        // A null index skips the product load; the title has already been updated.
        if (index != null)
        {
          InputFangTeGameStoreInfo.this.device.downloadFangTeGameProductIndex = index;
          // Cached XML is stored URL-encoded, so it is decoded here. An empty result means it is
          // not cached, either never downloaded or blanked by saveProductXml, and command 17
          // downloads it; otherwise parsing starts straight from the cache.
          InputFangTeGameStoreInfo.this.device.downloadFangTeProductXmlString = URLDecoder.decode(InputFangTeGameStoreInfo.this.mainWindowContainer.settingsForGame.getString("game_product_xml_" + index, ""));
          if (InputFangTeGameStoreInfo.this.device.downloadFangTeProductXmlString.length() == 0)
          {
            InputFangTeGameStoreInfo.this.mainWindowContainer.showCancelableProgressDialog(InputFangTeGameStoreInfo.this.mainWindowContainer.getString(2131296276), InputFangTeGameStoreInfo.this.mainWindowContainer.getString(2131296277));
            InputFangTeGameStoreInfo.this.device.downloadFangTeGameProductIndex = index;
            new CommunicationThread(InputFangTeGameStoreInfo.this.device, InputFangTeGameStoreInfo.this.mainWindowContainer.handler, 17).start();
          }
          else
          {
            InputFangTeGameStoreInfo.this.mainWindowContainer.showCancelableProgressDialog(InputFangTeGameStoreInfo.this.mainWindowContainer.getString(2131296278), InputFangTeGameStoreInfo.this.mainWindowContainer.getString(2131296279));
            new ParseFangTeGameProductXmlThread(InputFangTeGameStoreInfo.this.mainWindowContainer.handler, InputFangTeGameStoreInfo.this._this).start();
          }
        }
      }

      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });
  }

  /**
   * Reuse-path version of initSpinnerWindow with the same list parsing. Its listener has no
   * default-game step and reloads products only when the position differs from nSelectedGameIndex,
   * so restoring the saved position does not start a load.
   */
  private void initSpinnerWindowForSecondIn()
  {
    // the game list comes as "index|group|name" triples
    String[] items = this.device.queryFangTeGameResult.split("\\|");
    int gameCount = items.length / 3;
    this.vecGame = new Vector<>();
    Vector<String> groupNames = new Vector<>();
    Vector<Vector<String>> groupGames = new Vector<>();
    Vector<String> currentGroup = new Vector<>();
    String lastGroupName = "";
    for (int i = 0; i < gameCount; i++)
    {
      FangTeGame game = new FangTeGame(this);
      game.index = items[(i * 3)];
      game.name = items[(i * 3 + 2)];
      if (!lastGroupName.equals(items[(i * 3 + 1)]))
      {
        if (currentGroup.size() != 0)
          groupGames.add(currentGroup);
        currentGroup = new Vector<>();
        groupNames.add(items[(i * 3 + 1)]);
      }
      currentGroup.add(game.name);
      lastGroupName = items[(i * 3 + 1)];
      this.vecGame.add(game);
    }
    if (currentGroup.size() != 0)
      groupGames.add(currentGroup);
    this.pys = new String[groupNames.size()];
    this.games = new String[groupNames.size()][];
    for (int i = 0; i < groupNames.size(); i++)
    {
      Vector<String> group = groupGames.get(i);
      String[] names = new String[group.size()];
      for (int j = 0; j < group.size(); j++)
        names[j] = group.get(j);
      this.pys[i] = groupNames.get(i);
      this.games[i] = names;
      if (this.pys[i].toUpperCase().equals(defaltFirstSelectString))
      {
        this.defaltFirstSelectItemId = i;
        for (int j = 0; j < this.games[i].length; j++)
        {
          if (this.games[i][j].equals(defaltSecondSelectString))
            this.defaltSecondSelectItemId = j;
        }
      }
    }
    this.device.gamesList = new ArrayList<>();
    for (int i = 0; i < this.pys.length; i++)
    {
      for (int j = 0; j < this.games[i].length; j++)
      {
        Map<String, String> map = new HashMap<>();
        map.put("name", this.games[i][j]);
        map.put("sort_key", this.pys[i] + this.games[i][j]);
        this.device.gamesList.add(map);
      }
    }
    new Handler()
    {
      public void handleMessage(Message message)
      {
        String name = ((String)message.obj).split("\\|")[1];
        InputFangTeGameStoreInfo.this.textViewGameName.setText(name);
        for (int i = 0; i < InputFangTeGameStoreInfo.this.vecGame.size(); i++)
        {
          if (name.equals(InputFangTeGameStoreInfo.this.vecGame.get(i).name))
          {
            InputFangTeGameStoreInfo.this.spinnerGame.setSelection(i);
            break;
          }
        }
      }
    };
    int size = this.vecGame.size();
    String[] gameNames = new String[size];
    for (int i = 0; i < size; i++)
      gameNames[i] = this.vecGame.get(i).name;
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this.mainWindowContainer, 2130837777, gameNames);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.spinnerGame.setAdapter(adapter);
    this.spinnerGame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        if (InputFangTeGameStoreInfo.this.nSelectedGameIndex != position)
        {
          InputFangTeGameStoreInfo.this.nSelectedGameIndex = position;
          InputFangTeGameStoreInfo.this.nSelectedParValueIndex = 0;
          InputFangTeGameStoreInfo.this.nSelectedChargeTypeIndex = 0;
          InputFangTeGameStoreInfo.this.nSelectedCountIndex = 0;
          InputFangTeGameStoreInfo.this.textViewGameName.setText(InputFangTeGameStoreInfo.this.vecGame.get(InputFangTeGameStoreInfo.this.nSelectedGameIndex).name);
          String index = InputFangTeGameStoreInfo.this.vecGame.get(InputFangTeGameStoreInfo.this.nSelectedGameIndex).index;
          if (index != null)
          {
            InputFangTeGameStoreInfo.this.device.downloadFangTeGameProductIndex = index;
            InputFangTeGameStoreInfo.this.device.downloadFangTeProductXmlString = URLDecoder.decode(InputFangTeGameStoreInfo.this.mainWindowContainer.settingsForGame.getString("game_product_xml_" + index, ""));
            if (InputFangTeGameStoreInfo.this.device.downloadFangTeProductXmlString.length() == 0)
            {
              InputFangTeGameStoreInfo.this.mainWindowContainer.showCancelableProgressDialog(InputFangTeGameStoreInfo.this.mainWindowContainer.getString(2131296276), InputFangTeGameStoreInfo.this.mainWindowContainer.getString(2131296277));
              InputFangTeGameStoreInfo.this.device.downloadFangTeGameProductIndex = index;
              new CommunicationThread(InputFangTeGameStoreInfo.this.device, InputFangTeGameStoreInfo.this.mainWindowContainer.handler, 17).start();
            }
            else
            {
              InputFangTeGameStoreInfo.this.mainWindowContainer.showCancelableProgressDialog(InputFangTeGameStoreInfo.this.mainWindowContainer.getString(2131296278), InputFangTeGameStoreInfo.this.mainWindowContainer.getString(2131296279));
              new ParseFangTeGameProductXmlThread(InputFangTeGameStoreInfo.this.mainWindowContainer.handler, InputFangTeGameStoreInfo.this._this).start();
            }
          }
        }
        else
        {
          InputFangTeGameStoreInfo.this.textViewGameName.setText(InputFangTeGameStoreInfo.this.vecGame.get(InputFangTeGameStoreInfo.this.nSelectedGameIndex).name);
        }
      }

      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });
  }

  /**
   * Selects the game, then splits the saved name item with the escape-aware split. Two or more
   * parts fill the account and role fields; a single part fills only the account, and the role
   * field keeps its old text.
   */
  final void selectGameStoreInfo(int gameIndex, int userInfoIndex)
  {
    this.spinnerGame.setSelection(gameIndex);
    String[] parts = Util.splitStringByEscapeChar(this.gameStoreUserInfo.saveUserInfoNameItems[userInfoIndex], '_');
    if (parts.length > 1)
    {
      this.editTextGameAccount.setText(parts[0]);
      this.editTextGameRoleName.setText(parts[1]);
    }
    else
    {
      this.editTextGameAccount.setText(this.gameStoreUserInfo.saveUserInfoNameItems[userInfoIndex]);
    }
  }

  /**
   * Pattern shared by the setSelect*View methods: null names or an index outside names changes
   * nothing. Otherwise the index is stored and its name shown, and a list of fewer than two
   * entries hides the arrow and makes the button unclickable.
   */
  private void setSelectAccTypeView(String[] names, int nSelectedAccountType)
  {
    if ((names != null) && (names.length - 1 >= nSelectedAccountType))
    {
      this.nSelectedAccountType = nSelectedAccountType;
      this.textViewShowAccType.setText(names[this.nSelectedAccountType]);
      if (names.length < 2)
      {
        this.imageViewShowAccType.setVisibility(View.INVISIBLE);
        this.buttonSelectAccType.setClickable(false);
        return;
      }
      this.imageViewShowAccType.setVisibility(View.VISIBLE);
      this.buttonSelectAccType.setClickable(true);
    }
  }

  /**
   * Also refreshes the count list, because the allowed counts belong to the chosen charge type.
   */
  private void setSelectChargeTypeView(String[] names, int nSelectedChargeTypeIndex)
  {
    if ((names != null) && (names.length - 1 >= nSelectedChargeTypeIndex))
    {
      this.nSelectedChargeTypeIndex = nSelectedChargeTypeIndex;
      this.textViewShowChargeType.setText(names[this.nSelectedChargeTypeIndex]);
      if (names.length < 2)
      {
        this.imageViewShowChargeType.setVisibility(View.INVISIBLE);
        this.buttonSelectChargeType.setClickable(false);
      }
      else
      {
        this.imageViewShowChargeType.setVisibility(View.VISIBLE);
        this.buttonSelectChargeType.setClickable(true);
      }
      updateCountSpinner();
    }
  }

  /**
   * nBuyGameCount comes from the trimmed entry, so " 5" gives 5. A non-numeric entry throws after
   * the index and text are stored but before the arrow and button are updated.
   */
  private void setSelectCountView(String[] names, int nSelectedCountIndex)
  {
    if ((names != null) && (names.length - 1 >= nSelectedCountIndex))
    {
      this.nSelectedCountIndex = nSelectedCountIndex;
      this.textViewShowCount.setText(names[this.nSelectedCountIndex]);
      this.nBuyGameCount = Integer.parseInt(names[this.nSelectedCountIndex].toString().trim());
      if (names.length < 2)
      {
        this.imageViewShowCount.setVisibility(View.INVISIBLE);
        this.buttonSelectCount.setClickable(false);
        return;
      }
      this.imageViewShowCount.setVisibility(View.VISIBLE);
      this.buttonSelectCount.setClickable(true);
    }
  }

  /**
   * Chains to updateGameServer so the server list follows the chosen area.
   */
  private void setSelectGameAreaView(String[] names, int nSelectedGameAreaIndex)
  {
    if ((names != null) && (names.length - 1 >= nSelectedGameAreaIndex))
    {
      this.nSelectedGameAreaIndex = nSelectedGameAreaIndex;
      this.textViewShowGameArea.setText(names[this.nSelectedGameAreaIndex]);
      if (names.length < 2)
      {
        this.imageViewShowGameArea.setVisibility(View.INVISIBLE);
        this.buttonSelectGameArea.setClickable(false);
      }
      else
      {
        this.imageViewShowGameArea.setVisibility(View.VISIBLE);
        this.buttonSelectGameArea.setClickable(true);
      }
      updateGameServer();
    }
  }

  private void setSelectGameServerView(String[] names, int nSelectedGameServerIndex)
  {
    if ((names != null) && (names.length - 1 >= nSelectedGameServerIndex))
    {
      this.nSelectedGameServerIndex = nSelectedGameServerIndex;
      this.textViewShowGameServer.setText(names[this.nSelectedGameServerIndex]);
      if (names.length < 2)
      {
        this.imageViewShowGameServer.setVisibility(View.INVISIBLE);
        this.buttonSelectGameServer.setClickable(false);
        return;
      }
      this.imageViewShowGameServer.setVisibility(View.VISIBLE);
      this.buttonSelectGameServer.setClickable(true);
    }
  }

  /**
   * Sets the arrow and button before storing the index, then calls updateChargeTypeSpinner to pick
   * the charge list for the new par value, which in turn refreshes the count.
   */
  private void setSelectParValueView(String[] names, int nSelectedParValueIndex)
  {
    if ((names != null) && (names.length - 1 >= nSelectedParValueIndex))
    {
      if (names.length < 2)
      {
        this.imageViewShowParValue.setVisibility(View.INVISIBLE);
        this.buttonSelectParValue.setClickable(false);
      }
      else
      {
        this.imageViewShowParValue.setVisibility(View.VISIBLE);
        this.buttonSelectParValue.setClickable(true);
      }
      this.nSelectedParValueIndex = nSelectedParValueIndex;
      this.textViewShowParValue.setText(names[this.nSelectedParValueIndex]);
      updateChargeTypeSpinner();
    }
  }

  /**
   * Builds the item list and title for the requested selector and opens SelectChooseItemActivity
   * with them; its result returns to handleActivityResult with the same request code. Lists with a
   * single entry, including the placeholder, open nothing.
   */
  private void startChooseActivty(int requestCode)
  {
    String[] items = null;
    String title;
    if (requestCode == REQUEST_PAR_VALUE)
    {
      int size = this.vecParValue.size();
      items = new String[size];
      for (int i = 0; i < size; i++)
        items[i] = this.vecParValue.get(i).name;
      // The clamp keeps the stored index valid against the current list, so index 3 with 2 entries
      // becomes 1. The chooser receives only the names and title, not the index.
      if (this.nSelectedParValueIndex >= size)
        this.nSelectedParValueIndex = (size - 1);
      title = "选择充值面额";
    }
    else if (requestCode == REQUEST_CHARGE_TYPE)
    {
      // Makes the same choice as updateChargeTypeSpinner, so the listed names match those the view
      // shows.
      if (this.vecParValue.get(this.nSelectedParValueIndex).vecChargeType.size() > 0)
        this.vecActiveChargeType = this.vecParValue.get(this.nSelectedParValueIndex).vecChargeType;
      else
        this.vecActiveChargeType = this.vecChargeType;
      int size = this.vecActiveChargeType.size();
      items = new String[size];
      for (int i = 0; i < size; i++)
        items[i] = this.vecActiveChargeType.get(i).name;
      if (this.nSelectedChargeTypeIndex >= size)
        this.nSelectedChargeTypeIndex = (size - 1);
      title = "选择充值类型";
    }
    else if (requestCode == REQUEST_ACC_TYPE)
    {
      int size = this.vecAccountType.size();
      if (size != 0)
      {
        items = new String[size];
        for (int i = 0; i < size; i++)
          items[i] = this.vecAccountType.get(i).name;
      }
      else
      {
        items = this.spinnerDummy;
      }
      title = "选择账户类型";
    }
    else if (requestCode == REQUEST_COUNT)
    {
      // Count items are the current charge type's numberList split on commas: "1,2,5" gives three
      // items.
      items = this.vecActiveChargeType.get(this.nSelectedChargeTypeIndex).numberList.split(",");
      int length = items.length;
      if (this.nSelectedCountIndex >= length)
        this.nSelectedCountIndex = (length - 1);
      title = "选择数量";
    }
    else if (requestCode == REQUEST_GAME_AREA)
    {
      int size = this.vecGameArea.size();
      if (size != 0)
      {
        items = new String[size];
        for (int i = 0; i < size; i++)
          items[i] = this.vecGameArea.get(i).name;
      }
      else
      {
        items = this.spinnerDummy;
      }
      title = "选择分区";
    }
    else if (requestCode == REQUEST_GAME_SERVER)
    {
      Vector<FangTeGameServer> servers;
      int size;
      // Servers come from the selected area; with no areas, or an area without servers, the
      // placeholder is used.
      if (this.vecGameArea.size() > 0)
      {
        servers = this.vecGameArea.get(this.nSelectedGameAreaIndex).vecGameServer;
        size = servers.size();
      }
      else
      {
        servers = null;
        size = 0;
      }
      if (size > 0)
      {
        items = new String[size];
        for (int i = 0; i < size; i++)
          items[i] = servers.get(i).name;
        if (this.nSelectedGameServerIndex >= size)
          this.nSelectedGameServerIndex = (size - 1);
      }
      else
      {
        items = this.spinnerDummy;
      }
      title = "选择服务器";
    }
    else
    {
      // An unknown request code leaves items null, so nothing opens.
      title = "";
    }
    if ((items != null) && (items.length > 1))
    {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putBoolean("flagShowImage", false);
      bundle.putStringArray("dataArray", items);
      bundle.putString("titleName", title);
      intent.putExtras(bundle);
      intent.setClass(this.mainWindowContainer, SelectChooseItemActivity.class);
      this.mainWindowContainer.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Chooses the charge list for the selected par value, falling back to the default list when the
   * par value's own is empty, and clamps the index only when the list is non-empty. An empty
   * result still reaches setSelectChargeTypeView, whose range check then leaves the view
   * unchanged.
   */
  private void updateChargeTypeSpinner()
  {
    if (this.vecParValue.get(this.nSelectedParValueIndex).vecChargeType.size() > 0)
      this.vecActiveChargeType = this.vecParValue.get(this.nSelectedParValueIndex).vecChargeType;
    else
      this.vecActiveChargeType = this.vecChargeType;
    int size = this.vecActiveChargeType.size();
    String[] names = new String[size];
    for (int i = 0; i < size; i++)
      names[i] = this.vecActiveChargeType.get(i).name;
    if ((size > 0) && (this.nSelectedChargeTypeIndex >= size))
      this.nSelectedChargeTypeIndex = (size - 1);
    setSelectChargeTypeView(names, this.nSelectedChargeTypeIndex);
  }

  /**
   * Splitting always gives at least one element, so the clamp never goes below 0.
   */
  private void updateCountSpinner()
  {
    String[] counts = this.vecActiveChargeType.get(this.nSelectedChargeTypeIndex).numberList.split(",");
    int length = counts.length;
    if (this.nSelectedCountIndex >= length)
      this.nSelectedCountIndex = (length - 1);
    setSelectCountView(counts, this.nSelectedCountIndex);
  }

  /**
   * Keeps the server selection in step with the current area by clamping the index to that area's
   * server count. The placeholder is shown when the area has no servers or there are no areas.
   */
  private void updateGameServer()
  {
    Vector<FangTeGameServer> servers;
    int size;
    if (this.vecGameArea.size() > 0)
    {
      servers = this.vecGameArea.get(this.nSelectedGameAreaIndex).vecGameServer;
      size = servers.size();
    }
    else
    {
      servers = null;
      size = 0;
    }
    if (size > 0)
    {
      String[] names = new String[size];
      for (int i = 0; i < size; i++)
        names[i] = servers.get(i).name;
      if (this.nSelectedGameServerIndex >= size)
        this.nSelectedGameServerIndex = (size - 1);
      setSelectGameServerView(names, this.nSelectedGameServerIndex);
      return;
    }
    setSelectGameServerView(this.spinnerDummy, 0);
  }

  /**
   * Dispatches clicks by view id; the ids are those of views given mainWindowContainer as their
   * click listener in initWindow. The game wheel opens SelectGameActivity with the device index,
   * the selector buttons open the chooser, and the remaining ids pick a saved entry, clear a field
   * or submit.
   */
  public void doClick(int viewId)
  {
    switch (viewId)
    {
    case 2131165882:
      if ((this.device.gamesList != null) && (this.device.gamesList.size() != 0))
      {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("device_index", this.mainWindowContainer.deviceIndex);
        intent.putExtras(bundle);
        intent.setClass(this.mainWindowContainer, SelectGameActivity.class);
        this.mainWindowContainer.startActivityForResult(intent, REQUEST_SELECT_GAME);
      }
      break;
    case 2131165886:
      startChooseActivty(REQUEST_PAR_VALUE);
      break;
    case 2131165890:
      startChooseActivty(REQUEST_CHARGE_TYPE);
      break;
    case 2131165894:
      startChooseActivty(REQUEST_COUNT);
      break;
    case 2131165899:
      startChooseActivty(REQUEST_ACC_TYPE);
      break;
    case 2131165903:
      startChooseActivty(REQUEST_GAME_AREA);
      break;
    case 2131165907:
      startChooseActivty(REQUEST_GAME_SERVER);
      break;
    case 2131165915:
      doSelectGameStoreInfo();
      break;
    // Clearing the account also brings back the saved-entry picker when entries exist, because the
    // account text watcher hid it and does not show it again on empty text.
    case 2131165917:
      this.editTextGameAccount.setText("");
      if (this.gameStoreUserInfo.saveUserInfoLength > 0)
      {
        this.imageViewSelectGameUserInfo.setVisibility(View.VISIBLE);
        this.buttonSelectGame.setVisibility(View.VISIBLE);
      }
      break;
    case 2131165922:
      this.editTextGameRoleName.setText("");
      break;
    case 2131165923:
      doGameStoreInputInfo();
      break;
    default:
      break;
    }
  }

  /**
   * Routes chooser results by request code. The game picker returns a name, which is matched
   * against vecGame and applied through the spinner. The other choosers return the shown array and
   * the chosen INDEX, which go to the matching setSelect*View; INDEX defaults to 0, and a negative
   * index, null data or any exception does nothing.
   */
  public void handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    try
    {
      String[] dataArray = data.getStringArrayExtra("dataArray");
      int index = data.getIntExtra("INDEX", 0);
      if (index >= 0)
      {
        if (requestCode == REQUEST_SELECT_GAME)
        {
          String name = data.getStringExtra("name");
          for (int i = 0; i < this.vecGame.size(); i++)
          {
            if (name.equals(this.vecGame.get(i).name))
            {
              this.textViewGameName.setText(name);
              this.spinnerGame.setSelection(i);
              return;
            }
          }
          // A name not found in vecGame is ignored.
          return;
        }
        if (requestCode == REQUEST_ACC_TYPE)
          setSelectAccTypeView(dataArray, index);
        else if (requestCode == REQUEST_CHARGE_TYPE)
          setSelectChargeTypeView(dataArray, index);
        else if (requestCode == REQUEST_COUNT)
          setSelectCountView(dataArray, index);
        else if (requestCode == REQUEST_GAME_AREA)
          setSelectGameAreaView(dataArray, index);
        else if (requestCode == REQUEST_GAME_SERVER)
          setSelectGameServerView(dataArray, index);
        else if (requestCode == REQUEST_PAR_VALUE)
          setSelectParValueView(dataArray, index);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Receives results posted back for this window. Each command number maps to one handler, and
   * unknown numbers are ignored.
   */
  public void handleCommand(int command, int result)
  {
    switch (command)
    {
    case 16:
      handleQueryFangTeProductCommand(result);
      break;
    case 17:
      handleDownloadFangTeProductXmlCommand(result);
      break;
    case 18:
      handleParseFangTeProductXmlFinishCommand();
      break;
    case 20:
      this.device.gameProductXmlVersionTime = System.currentTimeMillis();
      handleQueryFangTeProductVersionCommand(result);
      break;
    case 110:
      handleSaveFangTeProductCommand();
      break;
    default:
      break;
    }
  }

  /**
   * Captures the typed text so the next initWindow can restore it; the views are looked up again
   * there.
   */
  public void hideWindow()
  {
    this.strGameAccount = this.editTextGameAccount.getText().toString().trim();
    this.strGameRoleName = this.editTextGameRoleName.getText().toString().trim();
  }

  /**
   * Sets the store fields on device, reloads saved entries for the current user, binds every view
   * and listener, then disables the controls until data arrives. The first call loads from the
   * server or the cache, and later calls rebuild from the cached list and the vectors kept from
   * the last parse.
   */
  public void initWindow()
  {
    // These device fields are set on every opening, before any other step, so they hold even when
    // the data load later fails.
    this.device.isQBStore = false;
    this.device.setStoreApplicationID("3");
    this.device.bNeedCreateUserNetPreordainOrder = true;
    doCollectUserClickReoprt(43);
    this.gameStoreUserInfo = new SaveUserInfo();
    // Saved entries are read from select_game_store_info plus the user name, the same key
    // doGameStoreInputInfo writes, so a submitted account appears on the next opening.
    this.gameStoreUserInfo.initUserInfo(this.mainWindowContainer.settingsForNormal.getString("select_game_store_info" + this.device.userName, ""));
    this.imageViewSelectGameUserInfo = ((ImageView)this.mainWindowContainer.findViewById(2131165914));
    this.spinnerGame = ((Spinner)this.mainWindowContainer.findViewById(2131165883));
    this.buttonSelectGame = ((Button)this.mainWindowContainer.findViewById(2131165915));
    this.wheelSelectGame = ((Button)this.mainWindowContainer.findViewById(2131165882));
    this.buttonInputGameStoreInfo = ((Button)this.mainWindowContainer.findViewById(2131165923));
    this.editTextGameAccount = ((EditText)this.mainWindowContainer.findViewById(2131165913));
    this.editTextGameRoleName = ((EditText)this.mainWindowContainer.findViewById(2131165920));
    this.textViewGameRoleName = ((TextView)this.mainWindowContainer.findViewById(2131165919));
    this.textViewGameAccount = ((TextView)this.mainWindowContainer.findViewById(2131165912));
    this.layoutMore = ((LinearLayout)this.mainWindowContainer.findViewById(2131165898));
    this.layoutGameRoleName = ((RelativeLayout)this.mainWindowContainer.findViewById(2131165918));
    this.layoutGameAccount = ((LinearLayout)this.mainWindowContainer.findViewById(2131165911));
    // The second row starts hidden; the parse finish handler shows it when a mode flag is set.
    this.layoutGameRoleName.setVisibility(View.GONE);
    this.layoutGameAccount.setBackgroundResource(2130838104);
    this.buttonClearGameRoleName = ((Button)this.mainWindowContainer.findViewById(2131165922));
    this.buttonClearGameRoleName.setOnClickListener(this.mainWindowContainer);
    this.buttonClearGameRoleName.setVisibility(View.GONE);
    this.buttonClearGameAccount = ((Button)this.mainWindowContainer.findViewById(2131165917));
    this.buttonClearGameAccount.setOnClickListener(this.mainWindowContainer);
    this.buttonClearGameAccount.setVisibility(View.GONE);
    this.imageViewClearGameRoleName = ((ImageView)this.mainWindowContainer.findViewById(2131165921));
    this.imageViewClearGameAccount = ((ImageView)this.mainWindowContainer.findViewById(2131165916));
    this.buttonSelectGame.setOnClickListener(this.mainWindowContainer);
    this.wheelSelectGame.setOnClickListener(this.mainWindowContainer);
    this.buttonInputGameStoreInfo.setOnClickListener(this.mainWindowContainer);
    ((TopBar)this.mainWindowContainer.findViewById(2131165197)).setTopBarClickListener(new TopBarClickListener()
    {
      public void leftBtnClick()
      {
        InputFangTeGameStoreInfo.this.mainWindowContainer.backButton();
      }

      public void rightBtn1Click()
      {
      }

      public void rightBtn2Click()
      {
      }
    });
    this.wheelSelectGame.setVisibility(View.VISIBLE);
    this.buttonSelectParValue = ((Button)this.mainWindowContainer.findViewById(2131165886));
    this.buttonSelectParValue.setOnClickListener(this.mainWindowContainer);
    this.buttonSelectChargeType = ((Button)this.mainWindowContainer.findViewById(2131165890));
    this.buttonSelectChargeType.setOnClickListener(this.mainWindowContainer);
    this.buttonSelectCount = ((Button)this.mainWindowContainer.findViewById(2131165894));
    this.buttonSelectCount.setOnClickListener(this.mainWindowContainer);
    this.buttonSelectAccType = ((Button)this.mainWindowContainer.findViewById(2131165899));
    this.buttonSelectAccType.setOnClickListener(this.mainWindowContainer);
    this.buttonSelectGameArea = ((Button)this.mainWindowContainer.findViewById(2131165903));
    this.buttonSelectGameArea.setOnClickListener(this.mainWindowContainer);
    this.buttonSelectGameServer = ((Button)this.mainWindowContainer.findViewById(2131165907));
    this.buttonSelectGameServer.setOnClickListener(this.mainWindowContainer);
    this.textViewShowParValue = ((TextView)this.mainWindowContainer.findViewById(2131165889));
    this.textViewShowChargeType = ((TextView)this.mainWindowContainer.findViewById(2131165893));
    this.textViewShowCount = ((TextView)this.mainWindowContainer.findViewById(2131165897));
    this.textViewShowAccType = ((TextView)this.mainWindowContainer.findViewById(2131165902));
    this.textViewShowGameArea = ((TextView)this.mainWindowContainer.findViewById(2131165906));
    this.textViewShowGameServer = ((TextView)this.mainWindowContainer.findViewById(2131165910));
    this.textViewGameName = ((TextView)this.mainWindowContainer.findViewById(2131165885));
    this.imageViewShowParValue = ((ImageView)this.mainWindowContainer.findViewById(2131165888));
    this.imageViewShowChargeType = ((ImageView)this.mainWindowContainer.findViewById(2131165892));
    this.imageViewShowCount = ((ImageView)this.mainWindowContainer.findViewById(2131165896));
    this.imageViewShowAccType = ((ImageView)this.mainWindowContainer.findViewById(2131165901));
    this.imageViewShowGameArea = ((ImageView)this.mainWindowContainer.findViewById(2131165905));
    this.imageViewShowGameServer = ((ImageView)this.mainWindowContainer.findViewById(2131165909));
    // Account text toggles its clear controls. Non-empty text also hides the saved-entry picker,
    // which the clear button brings back.
    this.editTextGameAccount.addTextChangedListener(new TextWatcher()
    {
      public void afterTextChanged(Editable editable)
      {
      }

      public void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
        if (InputFangTeGameStoreInfo.this.editTextGameAccount.getText().toString().trim().length() <= 0)
        {
          InputFangTeGameStoreInfo.this.buttonClearGameAccount.setVisibility(View.GONE);
          InputFangTeGameStoreInfo.this.imageViewClearGameAccount.setVisibility(View.GONE);
        }
        else
        {
          InputFangTeGameStoreInfo.this.buttonClearGameAccount.setVisibility(View.VISIBLE);
          InputFangTeGameStoreInfo.this.imageViewClearGameAccount.setVisibility(View.VISIBLE);
          InputFangTeGameStoreInfo.this.imageViewSelectGameUserInfo.setVisibility(View.GONE);
          InputFangTeGameStoreInfo.this.buttonSelectGame.setVisibility(View.GONE);
        }
      }
    });
    this.editTextGameRoleName.addTextChangedListener(new TextWatcher()
    {
      public void afterTextChanged(Editable editable)
      {
      }

      public void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
        if (InputFangTeGameStoreInfo.this.editTextGameRoleName.getText().toString().trim().length() <= 0)
        {
          InputFangTeGameStoreInfo.this.buttonClearGameRoleName.setVisibility(View.GONE);
          InputFangTeGameStoreInfo.this.imageViewClearGameRoleName.setVisibility(View.GONE);
        }
        else
        {
          InputFangTeGameStoreInfo.this.buttonClearGameRoleName.setVisibility(View.VISIBLE);
          InputFangTeGameStoreInfo.this.imageViewClearGameRoleName.setVisibility(View.VISIBLE);
        }
      }
    });
    disableAllSpinnerAndButton();
    if (this.isFirstIn)
    {
      getDatafromsever();
      this.isFirstIn = false;
    }
    else
    {
      initWindowForSecondIn();
    }
  }

  /**
   * Rebuilds from the cached list without the version check. It reuses vecParValue and the other
   * vectors from the last parse and calls the finish and add-info handlers directly. With no
   * cached list it does nothing, so the controls stay disabled from initWindow.
   */
  public void initWindowForSecondIn()
  {
    // Reads the list straight from settings, skipping the daily version check that
    // getDatafromsever performs.
    this.device.queryFangTeGameResult = this.mainWindowContainer.settingsForGame.getString("game_product_list", "");
    if (this.device.queryFangTeGameResult.length() > 0)
    {
      initSpinnerWindowForSecondIn();
      initInputGameStoreViewForSecondIn();
      // Reapplies the last parse's vectors and flags to the freshly bound views. If that parse
      // failed, vecParValue is null and the failure alert shows again.
      handleParseFangTeProductXmlFinishCommand();
      // Passing 0 takes the success branch, relabelling the rows from the strGameAddInfo already
      // on device.
      handleQueryGameAddInfoCommand(0);
    }
  }

  /**
   * This method parses device.downloadFangTeProductXmlString into the product vectors and mode
   * flags. All of them are reset first, so a failed parse leaves empty lists rather than the
   * previous game's. Any exception stops parsing and clears the par values, so the finish handler
   * reports the failure.
   */
  public void paseProductXml()
  {
    this.vecParValue = new Vector<>();
    this.vecChargeType = new Vector<>();
    this.vecAccountType = new Vector<>();
    this.vecGameArea = new Vector<>();
    this.bNeedInputRoleName = false;
    this.bNeedInputTXZName = false;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // external entities are not resolved where the parser supports turning them off
    try
    {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (Exception e)
    {
    }
    try
    {
      Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(this.device.downloadFangTeProductXmlString.getBytes())).getDocumentElement();
      String order = root.getElementsByTagName("order").item(0).getFirstChild().getNodeValue();
      // The role-name marker is checked first, so order text containing both markers sets only
      // bNeedInputRoleName; strAddInfoID records which marker matched.
      if (order.contains("ROLusername"))
      {
        this.bNeedInputRoleName = true;
        this.device.strAddInfoID = "ROLusername";
      }
      else if (order.contains("TXZusername"))
      {
        this.bNeedInputTXZName = true;
        this.device.strAddInfoID = "TXZusername";
      }
      NodeList parValueLists = root.getElementsByTagName("parvalue_s");
      if (parValueLists.getLength() > 0)
      {
        // Only the first parvalue_s element is read, and getElementsByTagName searches all of its
        // descendants for parvalue.
        NodeList parValueNodes = ((Element)parValueLists.item(0)).getElementsByTagName("parvalue");
        for (int i = 0; i < parValueNodes.getLength(); i++)
        {
          Element parValueElement = (Element)parValueNodes.item(i);
          Element nameElement = (Element)parValueElement.getElementsByTagName("name").item(0);
          Element idElement = (Element)parValueElement.getElementsByTagName("id").item(0);
          Element productIdElement = (Element)parValueElement.getElementsByTagName("productid").item(0);
          Element salePriceElement = (Element)parValueElement.getElementsByTagName("saleprice").item(0);
          FangTeParValue parValue = new FangTeParValue(this);
          parValue.name = nameElement.getFirstChild().getNodeValue();
          parValue.id = idElement.getFirstChild().getNodeValue();
          parValue.productID = productIdElement.getFirstChild().getNodeValue();
          parValue.salePrice = salePriceElement.getFirstChild().getNodeValue();
          // rate is the sale price per 1000 of face value, using integer division: saleprice "9.8"
          // with id "10" gives 9800 / 10 = 980. An id of 0 throws ArithmeticException, which the
          // catch below handles.
          parValue.rate = ((int)(1000.0D * Double.parseDouble(parValue.salePrice)) / Integer.parseInt(parValue.id));
          // Always created, even when empty; an empty list makes the charge-type selector fall
          // back to vecChargeType.
          parValue.vecChargeType = new Vector<>();
          NodeList chargeTypeLists = parValueElement.getElementsByTagName("chargetype_s");
          if (chargeTypeLists.getLength() > 0)
          {
            NodeList chargeTypeNodes = ((Element)chargeTypeLists.item(0)).getElementsByTagName("chargetype");
            for (int j = 0; j < chargeTypeNodes.getLength(); j++)
            {
              Element chargeTypeElement = (Element)chargeTypeNodes.item(j);
              Element typeNameElement = (Element)chargeTypeElement.getElementsByTagName("name").item(0);
              Element typeIdElement = (Element)chargeTypeElement.getElementsByTagName("id").item(0);
              Element numberListElement = (Element)chargeTypeElement.getElementsByTagName("buynumber_list").item(0);
              FangTeChargeType chargeType = new FangTeChargeType(this);
              chargeType.name = typeNameElement.getFirstChild().getNodeValue();
              chargeType.id = typeIdElement.getFirstChild().getNodeValue();
              chargeType.numberList = numberListElement.getFirstChild().getNodeValue();
              parValue.vecChargeType.add(chargeType);
            }
          }
          this.vecParValue.add(parValue);
        }
      }
      // The search covers the whole document, so the first chargetype_s in document order that
      // does not sit inside a parvalue is used.
      NodeList chargeTypeLists = root.getElementsByTagName("chargetype_s");
      int top = CommonUtils.indexOfDefaultChargeTypeList(chargeTypeLists);
      // When the helper's index is not below the list length no default charge types are read, and
      // vecChargeType stays empty.
      if (chargeTypeLists.getLength() > top)
      {
        NodeList chargeTypeNodes = ((Element)chargeTypeLists.item(top)).getElementsByTagName("chargetype");
        for (int i = 0; i < chargeTypeNodes.getLength(); i++)
        {
          Element chargeTypeElement = (Element)chargeTypeNodes.item(i);
          Element nameElement = (Element)chargeTypeElement.getElementsByTagName("name").item(0);
          Element idElement = (Element)chargeTypeElement.getElementsByTagName("id").item(0);
          Element numberListElement = (Element)chargeTypeElement.getElementsByTagName("buynumber_list").item(0);
          FangTeChargeType chargeType = new FangTeChargeType(this);
          chargeType.name = nameElement.getFirstChild().getNodeValue();
          chargeType.id = idElement.getFirstChild().getNodeValue();
          chargeType.numberList = numberListElement.getFirstChild().getNodeValue();
          this.vecChargeType.add(chargeType);
        }
      }
      // Account types and areas come from the first accounttype_s and gamearea_s elements. A
      // missing section leaves its vector empty, and when both are empty the extra row is hidden.
      NodeList accountTypeLists = root.getElementsByTagName("accounttype_s");
      if (accountTypeLists.getLength() > 0)
      {
        NodeList accountTypeNodes = ((Element)accountTypeLists.item(0)).getElementsByTagName("accounttype");
        for (int i = 0; i < accountTypeNodes.getLength(); i++)
        {
          Element accountTypeElement = (Element)accountTypeNodes.item(i);
          Element nameElement = (Element)accountTypeElement.getElementsByTagName("name").item(0);
          Element idElement = (Element)accountTypeElement.getElementsByTagName("id").item(0);
          FangTeAccountType accountType = new FangTeAccountType(this);
          accountType.name = nameElement.getFirstChild().getNodeValue();
          accountType.id = idElement.getFirstChild().getNodeValue();
          this.vecAccountType.add(accountType);
        }
      }
      NodeList gameAreaLists = root.getElementsByTagName("gamearea_s");
      if (gameAreaLists.getLength() > 0)
      {
        NodeList gameAreaNodes = ((Element)gameAreaLists.item(0)).getElementsByTagName("gamearea");
        for (int i = 0; i < gameAreaNodes.getLength(); i++)
        {
          Element gameAreaElement = (Element)gameAreaNodes.item(i);
          Element nameElement = (Element)gameAreaElement.getElementsByTagName("name").item(0);
          Element idElement = (Element)gameAreaElement.getElementsByTagName("id").item(0);
          FangTeGameArea gameArea = new FangTeGameArea(this);
          gameArea.name = nameElement.getFirstChild().getNodeValue();
          gameArea.id = idElement.getFirstChild().getNodeValue();
          gameArea.vecGameServer = new Vector<>();
          // Each area gets its own server vector, empty when it has no gamesrv_s; an empty one
          // makes the server view show the placeholder.
          NodeList gameServerLists = gameAreaElement.getElementsByTagName("gamesrv_s");
          if (gameServerLists.getLength() > 0)
          {
            NodeList gameServerNodes = ((Element)gameServerLists.item(0)).getElementsByTagName("gamesrv");
            for (int j = 0; j < gameServerNodes.getLength(); j++)
            {
              Element gameServerElement = (Element)gameServerNodes.item(j);
              Element serverNameElement = (Element)gameServerElement.getElementsByTagName("name").item(0);
              Element serverIdElement = (Element)gameServerElement.getElementsByTagName("id").item(0);
              FangTeGameServer gameServer = new FangTeGameServer(this);
              gameServer.name = serverNameElement.getFirstChild().getNodeValue();
              gameServer.id = serverIdElement.getFirstChild().getNodeValue();
              gameArea.vecGameServer.add(gameServer);
            }
          }
          this.vecGameArea.add(gameArea);
        }
        return;
      }
    }
    catch (Exception e)
    {
      this.vecParValue = null;
    }
  }

  /**
   * Stores the product version and the game list, then blanks each listed game's cached XML so the
   * spinner listener downloads it afresh. The version stored here is what
   * handleQueryFangTeProductVersionCommand compares on the next check.
   */
  public void saveProductXml()
  {
    this.mainWindowContainer.settingsForGame.edit().putInt("game_product_version", this.device.gameProductXmlVersion).commit();
    this.mainWindowContainer.settingsForGame.edit().putString("game_product_list", this.device.queryFangTeGameResult).commit();
    String[] items = this.device.queryFangTeGameResult.split("\\|");
    // Game indices are read with the same triple layout as initSpinnerWindow: item 3i of each
    // triple.
    int gameCount = items.length / 3;
    for (int i = 0; i < gameCount; i++)
    {
      this.mainWindowContainer.settingsForGame.edit().putString("game_product_xml_" + items[(i * 3)], "").commit();
    }
  }
}
