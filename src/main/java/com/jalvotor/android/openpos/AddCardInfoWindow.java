/*
 * Collects a bank card number, bank and card type for a new card, checks them and writes them to
 * the shared device object before switching windows. initWindow finds the views and wires the
 * listeners, then calls restoreCardNo, applyMode and refreshSelection to fill the form. showBank
 * rebuilds the card-type arrays through loadCardTypes, so a bank must be chosen before a card
 * type. Choices come back from SelectChooseItemActivity through handleActivityResult, or from
 * CardNoTextWatcher2 using the card prefix. The static DEFAULT_MODE switches between an editable
 * form and a read-only view of the static saved card. In read-only mode proceedToConfirm may start
 * a device call whose result returns as command 146.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.io.IOException;
import java.io.InputStream;

public class AddCardInfoWindow extends BaseWindow {
  /**
   * Icon resource ids in the same order as device.seqBankCodesForCardBag. initWindow builds them
   * and openSelector passes them to the selector activity.
   */
  private int[] bankImageIds;
  /**
   * Request codes for startActivityForResult that handleActivityResult dispatches on; results for
   * REQUEST_CARD_READ are ignored there.
   */
  public static int REQUEST_TENPAY = 0;
  public static int REQUEST_SELECT_BANK = 10;
  public static int REQUEST_SELECT_CARD = 20;
  public static int REQUEST_CARD_READ = 100;

  /**
   * Static, so every instance and CardNoTextWatcher2 share it; true means the user edits the card,
   * false shows the saved card read-only.
   */
  public static boolean DEFAULT_MODE = true;
  /**
   * Read by applyMode only when DEFAULT_MODE is false, to preselect the bank and card type and to
   * fill the masked number.
   */
  public static String savedBankCode;
  public static int savedCardTypeCode;
  public static String encryptedCardNo;
  private Button selectBankButton;
  private TextView bankNameView;
  private Button selectCardButton;
  private TextView cardTypeView;
  private TextView confirmInfoView;
  private RelativeLayout confirmLayout;
  private RelativeLayout firstTextLayout;
  private ImageView bankImageView;
  private ImageView confirmBankImageView;
  private ImageView confirmCardImageView;
  /**
   * Parallel to cardTypeCodes and rebuilt by loadCardTypes for the current bank; index 0 is a
   * placeholder with code -1, so index 0 means no type chosen.
   */
  private String[] cardTypeNames;
  private int[] cardTypeCodes;
  /**
   * Index into device.seqBankNamesForCardBag and seqBankCodesForCardBag; submitCard treats 0 as no
   * bank chosen.
   */
  public int bankIndex;
  public int cardTypeIndex;
  /**
   * Saved by hideWindow and put back by restoreCardNo, so typed text survives leaving the window;
   * submitCard replaces it with the cleaned form.
   */
  private String cardNo;
  EditText cardNoEdit;
  Button nextButton;
  Button clearButton;
  ImageView clearImage;
  /**
   * Becomes true once the card prefix has filled in the bank and type, so the lookup runs once per
   * entry; it is cleared when fewer than six digits remain.
   */
  boolean autoFilled = false;
  private TopBar topBar;
  private boolean initialized;
  private CheckBox readmeCheckBox;
  boolean readmeChecked = true;
  private Button inputNewCardButton;

  public AddCardInfoWindow(Context context, MainWindowContainer container) {
    super(context, container, R.layout.fast_payment_input_add_card_info);
  }

  @Override
  public void initWindow() {
    topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
    topBar.setTopBarClickListener(new TopBarListener(this));

    initialized = true;

    easyPayOkJumpWay = 0;
    cardNoEdit = mainWindowContainer.findViewById(R.id.editTextInputCardNo);
    bankImageView = mainWindowContainer.findViewById(R.id.imageViewbankImg);
    bankNameView = mainWindowContainer.findViewById(R.id.textViewShowBank);
    cardTypeView = mainWindowContainer.findViewById(R.id.textViewShowCard);

    readmeCheckBox = mainWindowContainer.findViewById(R.id.checkBoxCardBagReadme);
    // Restores the box from the field that ReadmeCheckListener2 keeps in sync, so the choice
    // survives re-initialisation.
    readmeCheckBox.setChecked(readmeChecked);
    readmeCheckBox.setOnCheckedChangeListener(new ReadmeCheckListener2(this));

    selectBankButton = mainWindowContainer.findViewById(R.id.buttonSelectBank);
    // The container, not this window, receives clicks; doClick switches on these same view ids.
    selectBankButton.setOnClickListener(mainWindowContainer);

    selectCardButton = mainWindowContainer.findViewById(R.id.buttonSelectCard);
    selectCardButton.setOnClickListener(mainWindowContainer);

    inputNewCardButton = mainWindowContainer.findViewById(R.id.buttonCardBagInputNewCardReadme);
    inputNewCardButton.setOnClickListener(mainWindowContainer);

    nextButton = mainWindowContainer.findViewById(R.id.buttonNext);
    nextButton.setOnClickListener(mainWindowContainer);

    clearButton = mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
    clearButton.setOnClickListener(mainWindowContainer);
    clearImage = mainWindowContainer.findViewById(R.id.imageViewClearInputCardNo);
    // Hidden while the field is empty; CardNoTextWatcher2 shows them once text exists.
    clearButton.setVisibility(View.GONE);
    clearImage.setVisibility(View.GONE);

    autoFilled = false;

    confirmLayout = mainWindowContainer.findViewById(R.id.layoutConfirmCardInfo);
    confirmBankImageView = mainWindowContainer.findViewById(R.id.imageViewShowBank);
    confirmCardImageView = mainWindowContainer.findViewById(R.id.imageViewShowCard);
    firstTextLayout = mainWindowContainer.findViewById(R.id.showFirstTextLayout);
    // The intro text is shown only while the is_card_bag_set preference is false.
    if (!UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer)) {
      firstTextLayout.setVisibility(View.VISIBLE);
    }
    confirmInfoView = mainWindowContainer.findViewById(R.id.textViewConfirmCardInfo);
    if (DEFAULT_MODE) {
      // A payResultState of 1 selects the first prompt; any other value shows the default prompt.
      if (MainWindowContainer.payResultState == 1) {
        confirmInfoView.setText("您卡包尚未绑定银行卡，请添加新银行卡以完成支付");
      } else {
        confirmInfoView.setText("请绑定持卡人本人的银行卡");
      }
    }

    cardNoEdit.addTextChangedListener(new CardNoTextWatcher2(this));
    // Iterates every bank code, so device.seqBankCodesForCardBag must already be filled.
    bankImageIds = mapToImageIds(device.seqBankCodesForCardBag);

    // setText fires CardNoTextWatcher2, which may autofill the bank and type; applyMode and
    // refreshSelection then draw the views from bankIndex and cardTypeIndex.
    restoreCardNo();

    applyMode();

    refreshSelection();
  }

  private void refreshSelection() {
    // showBank also reloads the card-type arrays, so the showCardType call that follows reads
    // names for the same bank.
    showBank(device.seqBankNamesForCardBag, bankIndex);
    showCardType(cardTypeNames, cardTypeIndex);
  }

  @Override
  public void onResume() {
    topBar.setTitle("添加银行卡");
  }

  @Override
  public void hideWindow() {
    cardNo = cardNoEdit.getText().toString().trim();
  }

  @Override
  public void handleCommand(int command, int arg1) {
    // Command 146 carries the result of the device call started in proceedToConfirm. A nonzero
    // arg1 shows the device's error message and tip. Zero copies the card-bag card id and opens
    // window 181.
    switch (command) {
      case 146:
        if (arg1 != 0) {
          CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        } else {
          device.addCardStrCardNO = device.strCardBagSecurityCardId;
          CardPayState.inspectSelected = true;
          CardPayState.extraFlag = true;
          mainWindowContainer.changeWindow(181, true);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void doClick(int vid) {
    switch (vid) {
      case R.id.buttonNext:
        submitCard();
        break;
      case R.id.buttonClearInputCardNo:
        // Clearing the text fires the watcher, which hides the clear controls and disables next.
        cardNoEdit.setText("");
        break;
      case R.id.buttonSelectBank:
        openSelector(REQUEST_SELECT_BANK);
        break;
      case R.id.buttonSelectCard:
        openSelector(REQUEST_SELECT_CARD);
        break;
      case R.id.buttonCardBagInputNewCardReadme:
        openReadme();
        break;
      default:
        break;
    }
  }

  private void restoreCardNo() {
    cardNoEdit.setText(cardNo);
  }

  private void submitCard() {
    // Any exception is only printed, so a failure ends the submission with no message to the user.
    try {
      // The keyboard is hidden only when a focused view with a window token exists.
      if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
        ((InputMethodManager) mainWindowContainer.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
      cardNo = cardNoEdit.getText().toString().trim();
      // Removes mask stars, dashes and spaces: "1234 5678 9012 3456" becomes "1234567890123456",
      // 16 characters, which passes the length check.
      cardNo = cardNo.replace("*", "");
      cardNo = cardNo.replace("-", "");
      cardNo = cardNo.replace(" ", "");

      if (DEFAULT_MODE) {
        // Only DEFAULT_MODE checks the length; 14 through 20 characters pass.
        if (cardNo.length() < 14 || cardNo.length() > 20) {
          CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.card_id_is_not_right));
          cardNoEdit.requestFocus();
          return;
        }
      }

      // Index 0 is the placeholder row, so these checks reject a bank or card type that was never
      // chosen.
      if (bankIndex == 0) {
        CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.bank_is_null));
        return;
      }

      if (cardTypeIndex == 0) {
        CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.cardtype_is_null));
        return;
      }

      // Reads the box directly, so the result does not depend on the listener having fired.
      readmeChecked = readmeCheckBox.isChecked();
      if (!readmeChecked) {
        CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.card_bag_add_card_read_me_not_read));
        return;
      }

      // cardTypeCodes must belong to the bank at bankIndex; showBank keeps them in step.
      int cardTypeCode = cardTypeCodes[cardTypeIndex];
      device.cardType = cardTypeCode;
      device.card_type_name = cardTypeNames[cardTypeIndex];

      device.setCardType(cardTypeCode);
      // Type code 2 gives payType 5 and code 0 gives payType 4; any other code leaves payType as
      // it was.
      if (device.cardType == 2) {
        device.payType = 5;
      } else if (device.cardType == 0) {
        device.payType = 4;
      }
      // Bank code and name are taken from the same index of the parallel arrays.
      device.setCardBank(device.seqBankCodesForCardBag[bankIndex]);
      device.card_bank_name = device.seqBankNamesForCardBag[bankIndex];
      device.card_bank_code = device.seqBankCodesForCardBag[bankIndex];
      device.setCardBankName(device.card_bank_name);
      proceedToConfirm();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Compares the first six and last four digits with the cards already in the card bag
  private boolean matchesSavedCard() {
    // Any exception is caught and counts as no match, for example a number shorter than six
    // characters or a null list.
    try {
      for (int i = 0; i < device.cardBagCardBankData.getBindBankList().size(); i++) {
        String existingCard = device.cardBagCardBankData.getBindBankList().get(i).card_id;
        if (cardNo.substring(0, 6).equals(existingCard.substring(0, 6))
            && cardNo.substring(cardNo.length() - 4).equals(existingCard.substring(existingCard.length() - 4))) {
          return true;
        }
      }
    } catch (Exception ex) {
      return false;
    }
    return false;
  }

  private void proceedToConfirm() {
    // In DEFAULT_MODE the cleaned number goes to the device, INSPECT_TYPE is set to 2 and window
    // 181 opens with no device call.
    if (DEFAULT_MODE) {
      device.addCardStrCardNO = cardNo;
      Device.INSPECT_TYPE = 2;
      CardPayState.inspectSelected = true;
      mainWindowContainer.changeWindow(181, true);
      return;
    }
    // In read-only mode with INSPECT_TYPE 2, the device's real card number replaces the masked
    // text.
    if (Device.INSPECT_TYPE == 2) {
      device.addCardStrCardNO = device.getCardRealNo();
      CardPayState.inspectSelected = true;
      CardPayState.extraFlag = true;
      mainWindowContainer.changeWindow(181, true);
      return;
    }
    // Otherwise a loading dialog covers the call with code 146, which runs on its own thread; its
    // outcome returns through handleCommand.
    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
    new DeviceCallThread(device, mainWindowContainer.taskHandler, 146).start();
  }

  private void openReadme() {
    // Stores the agreement URL and title on the shared device, then switches to window 118.
    PosApplication.getInstance().getDevice().moreViewUrl = UrlConfig.kabaoStatementUrl;
    PosApplication.getInstance().getDevice().moreViewTitle = "卡包支付用户服务协议";
    mainWindowContainer.changeWindow(118, true);
  }

  @Override
  public void handleActivityResult(final int requestCode, int resultCode, Intent data) {
    // For other request codes, data must not be null. INDEX defaults to 0 when missing, and
    // negative indices are ignored.
    if (requestCode != REQUEST_CARD_READ) {

      final String[] items = data.getStringArrayExtra("dataArray");
      int selectedIndex = data.getIntExtra("INDEX", 0);

      if (selectedIndex >= 0) {
        if (requestCode == REQUEST_TENPAY) {
          device.strTenpayNetOrderPayBankEnryptInfo = data.getStringExtra("tenpay_user_info");
          device.setCardMobile(data.getStringExtra("tenpay_user_phone"));
          callPayForTenpayNetOrderThread();
        } else if (requestCode == REQUEST_SELECT_BANK) {
          // The type is reset before showBank loads the new bank's list, so an old index cannot
          // select a type of a different bank.
          cardTypeIndex = 0;
          showBank(items, selectedIndex);
        } else if (requestCode == REQUEST_SELECT_CARD) {
          showCardType(items, selectedIndex);
        }
      }
    }
  }

  /**
   * Returns one icon id per bank code, in the same order.
   */
  public int[] mapToImageIds(String[] bankCodes) {
    int[] ids = new int[bankCodes.length];
    for (int i = 0; i < bankCodes.length; i++) {
      ids[i] = CommonUtils.getBankIconResId(bankCodes[i]);
    }
    return ids;
  }

  private void openSelector(int requestCode) {
    // Shows the list only when it has more than the placeholder at index 0; flagHideFirstRow asks
    // the activity to hide that row.
    String[] items = null;
    String title = "";
    boolean flagShowImage = false;
    if (requestCode == REQUEST_SELECT_BANK) {
      items = device.seqBankNamesForCardBag;
      title = "选择银行类型";
      flagShowImage = true;
    } else if (requestCode == REQUEST_SELECT_CARD) {
      // Rebuilds the card types for the current bank before listing them.
      loadCardTypes(bankIndex);
      items = cardTypeNames;
      title = "选择卡类型";
    }

    if (items != null && items.length > 1) {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putBoolean("flagShowImage", flagShowImage);
      bundle.putBoolean("flagHideFirstRow", true);
      bundle.putStringArray("dataArray", items);
      // Bank icons are always passed, but flagShowImage is true only for the bank list.
      bundle.putIntArray("imageIdArray", bankImageIds);
      bundle.putString("titleName", title);
      intent.putExtras(bundle);
      intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
      mainWindowContainer.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Bank 0 gets only the placeholder. Otherwise the bank's codes are copied after a -1 slot and
   * each name is looked up by code as a string: {0, 2} becomes {-1, 0, 2}, with names looked up
   * for "-1", "0" and "2".
   */
  private void loadCardTypes(int bankIndex) {
    // An index out of range leaves the existing arrays unchanged.
    if (bankIndex < 0 || bankIndex > device.seqBankNamesForCardBag.length)
      return;
    if (bankIndex == 0) {
      cardTypeNames = new String[1];
      cardTypeNames[0] = "请选择卡类型";
      cardTypeCodes = new int[1];
      cardTypeCodes[0] = -1;
    } else {
      String bankCode = device.seqBankCodesForCardBag[bankIndex];
      int[] cardTypes = device.seqCardTypesForCardBag.get(bankCode);
      // Slot 0 is the "please choose" placeholder
      cardTypeCodes = new int[cardTypes.length + 1];
      System.arraycopy(cardTypes, 0, cardTypeCodes, 1, cardTypes.length);
      cardTypeCodes[0] = -1;

      cardTypeNames = new String[cardTypeCodes.length];
      for (int i = 0; i < cardTypeCodes.length; i++) {
        cardTypeNames[i] = device.cardTypeNames.get(cardTypeCodes[i] + "");
      }
    }
  }

  private void showBank(String[] items, int selectedIndex) {
    // An index past the end of items is ignored and nothing changes.
    if (items == null || items.length - 1 < selectedIndex)
      return;

    bankIndex = selectedIndex;
    String bankName = items[bankIndex];
    bankNameView.setText(bankName);

    // The icon is hidden for the placeholder and whenever the icon lookup returns 0.
    if (selectedIndex <= 0) {
      bankImageView.setVisibility(View.INVISIBLE);
    } else {
      int imageId = CommonUtils.getBankIconResId(device.seqBankCodesForCardBag[bankIndex]);
      if (imageId == 0) {
        bankImageView.setVisibility(View.INVISIBLE);
      } else {
        bankImageView.setVisibility(View.VISIBLE);
        bankImageView.setImageResource(imageId);
      }
    }

    // The card-type list is reloaded and the current type redrawn, so the type shown always
    // belongs to this bank.
    loadCardTypes(bankIndex);
    refreshCardType();
  }

  private void showCardType(String[] items, int selectedIndex) {
    if (items == null || items.length - 1 < selectedIndex)
      return;

    cardTypeIndex = selectedIndex;
    String cardType = items[cardTypeIndex];
    cardTypeView.setText(cardType);

    // Writes device.cardType at once, so choosing a type changes the device even before submitCard
    // runs.
    int cardTypeCode = cardTypeCodes[cardTypeIndex];
    device.cardType = cardTypeCode;
  }

  private void refreshCardType() {
    // Falls back to the placeholder when the old index is too large for the new list. For example,
    // index 3 with length 3 shows index 0, and showCardType then sets cardTypeIndex to 0.
    if (cardTypeIndex >= 0 && cardTypeIndex < cardTypeNames.length)
      showCardType(cardTypeNames, cardTypeIndex);
    else {
      showCardType(cardTypeNames, 0);
    }
  }

  /**
   * Returns null when the asset cannot be opened or read; the IOException is only printed.
   */
  public static Drawable loadAssetDrawable(final Context context, final String path) {
    Drawable d = null;
    try {
      final InputStream is = context.getAssets().open(path);
      d = Drawable.createFromStream(is, "a");
      is.close();
    } catch (final IOException ex) {
      ex.printStackTrace();
    }
    return d;
  }

  private void applyMode() {
    if (DEFAULT_MODE) {
      // The editable mode enables the field and both selectors, and shows the bank list from the
      // current bankIndex.
      cardNoEdit.setFocusable(true);
      selectBankButton.setClickable(true);
      selectCardButton.setClickable(true);
      confirmBankImageView.setVisibility(View.VISIBLE);
      confirmCardImageView.setVisibility(View.VISIBLE);
      showBank(device.seqBankNamesForCardBag, bankIndex);
    } else {
      // Read-only mode: show the preset card without allowing edits
      RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      // Read-only mode aligns the field to the right edge with a 30 dp margin.
      rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rp.rightMargin = DensityUtil.dipToPx(mainWindowContainer, 30.0F);
      cardNoEdit.setLayoutParams(rp);
      cardNoEdit.setFocusable(false);
      selectBankButton.setClickable(false);
      selectCardButton.setClickable(false);
      confirmBankImageView.setVisibility(View.INVISIBLE);
      confirmCardImageView.setVisibility(View.INVISIBLE);

      // Setting this text fires the watcher, which does nothing outside DEFAULT_MODE.
      String maskedCardNo = CommonUtils.maskMiddleDigits(encryptedCardNo);
      cardNoEdit.setText(maskedCardNo);
      restoreSelection(savedBankCode, savedCardTypeCode);
    }
  }

  /**
   * Finds the bank by a case-insensitive code match, falling back to 0. showBank rebuilds the card
   * types, so the type search after it uses the new bank's codes. An unknown type code falls back
   * to 0, and bankCode must not be null.
   */
  void restoreSelection(String bankCode, int cardTypeCode) {
    bankIndex = 0;
    for (int i = 0; i < device.seqBankCodesForCardBag.length; i++) {
      if (bankCode.equalsIgnoreCase(device.seqBankCodesForCardBag[i])) {
        bankIndex = i;
        break;
      }
    }
    showBank(device.seqBankNamesForCardBag, bankIndex);
    cardTypeIndex = 0;
    for (int i = 0; i < cardTypeCodes.length; i++) {
      if (cardTypeCodes[i] == cardTypeCode) {
        cardTypeIndex = i;
        break;
      }
    }
    showCardType(cardTypeNames, cardTypeIndex);
  }
}
