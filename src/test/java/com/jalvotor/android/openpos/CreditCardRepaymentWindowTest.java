package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;

import android.text.Selection;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** A credit-card repayment (window 58) takes the server's bank list and goes on to the pay hub; 58's fee notice and the hub's fee come from the same fee list. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardRepaymentWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static MainWindowContainer fill(String user, String card) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user(user).mobile, 58);
        ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().strqueryCreditCardRepaymentBankList != null);
        AccountTestHelper.type(main, R.id.editTextInputCardNo, card);
        AccountTestHelper.type(main, R.id.editTextInputConfirmCardNo, card);
        AccountTestHelper.type(main, R.id.editTextInputCardName, "吴九");
        AccountTestHelper.type(main, R.id.editTextInputRepaymentAmount, "500");
        if (!((CheckBox) main.findViewById(R.id.checkBoxMovieReadme)).isChecked()) {
            ShopOrderTestSupport.click(main, R.id.checkBoxMovieReadme);
        }
        ShopOrderTestSupport.click(main, R.id.buttonInputCreditCardRepaymentInfo);
        ShopOrderTestSupport.idleUntil(() -> true);
        return main;
    }

    @Test
    public void aCreditCardOfAListedBankGoesOnToThePayHub() throws Exception {
        MainWindowContainer main = fill("13900000058", "6225880011112222");
        assertEquals(86, TenpayStoreInfoWindowTest.top(main));
        assertEquals("6225880011112222", AccountTestHelper.device().strCrditCardRepaymentCreateOrderCardNo);
        assertEquals(50000, AccountTestHelper.device().nCrditCardRepaymentCreateOrderAmout);
        assertEquals("the hub charges what 58 told", "此笔交易我们将收取您0.00元手续费", ((TextView) main.findViewById(R.id.textViewFeeAmountStringChoosePayByLeShuaWithCard)).getText().toString());
    }

    @Test
    public void aCardOutsideTheBanksBinsStays() throws Exception {
        MainWindowContainer main = fill("13900000059", "9999880011112222");
        assertEquals(58, TenpayStoreInfoWindowTest.top(main));
        assertEquals("信用卡还款不收取手续费。", ((TextView) main.findViewById(R.id.textViewFeeTip)).getText().toString());
    }

    @Test
    public void aCardNumberPastedWithATrailingSpaceIsGrouped() throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000060").mobile, 58);
        ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().strqueryCreditCardRepaymentBankList != null);
        EditText card = (EditText) main.findViewById(R.id.editTextInputCardNo);
        card.setText("6225");
        Selection.setSelection(card.getText(), 4);
        card.getText().replace(0, 4, "62258800 "); // pasted over the typed digits, as copied from a message
        assertEquals("6225 8800", card.getText().toString());
    }
}
