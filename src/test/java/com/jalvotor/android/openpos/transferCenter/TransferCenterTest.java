package com.jalvotor.android.openpos.transferCenter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalvotor.android.openpos.AccountTestHelper;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;

/** The transfer form (trans_transfer): its card number and phone fields group their digits as they are typed. */
@RunWith(RobolectricTestRunner.class)
public class TransferCenterTest {

    @Test
    public void theCardNumberIsGroupedByFourAndThePhoneLeftAlone() throws Exception {
        MainWindowContainer main = AccountTestHelper.open(14);
        new TransferCenter(main, main).showWindow(true);
        EditText tel = (EditText) main.findViewById(R.id.trans_transfer_phone_number);
        EditText card = (EditText) main.findViewById(R.id.trans_transfer_input_receive_card_num);
        tel.setText("13812345678");
        assertEquals("138-1234-5678", tel.getText().toString());
        for (char c : "622202020011".toCharArray()) {
            card.append(String.valueOf(c));
        }
        assertEquals("6222-0202-0011", card.getText().toString());
        assertEquals("138-1234-5678", tel.getText().toString());
    }
}
