package com.jalvotor.android.openpos.activation;

import static com.jalvotor.android.openpos.device.ReaderTestSupport.await;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.dialogText;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.openWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.topWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** Activate with a GuaGua scratch code: the chooser's 1.5 reader (window 77) leads to the code page (54). */
@RunWith(RobolectricTestRunner.class)
public class GuaGuaInputWindowTest {
    private static State state;

    @BeforeClass
    public static void startServer() throws Exception {
        state = TestServer.get().state;
    }

    private static MainWindowContainer codePage(String mobile) throws Exception {
        MainWindowContainer main = openWindow(mobile, 77);
        main.findViewById(R.id.buttonSelectCardRead150).performClick();
        assertTrue(topWindow(main) instanceof GuaGuaInputWindow);
        return main;
    }

    @Test
    public void aScratchCodeActivatesTheUser() throws Exception {
        State.User u = user("13800000301");
        state.activationCodes.put("88880301", "");
        MainWindowContainer main = codePage("13800000301");
        ((EditText) main.findViewById(R.id.editTextGuaGuaCode)).setText(" 8888-0301 ");
        main.findViewById(R.id.buttonNext).performClick();
        await(() -> dialogText().contains("激活成功"));
        assertEquals("1", u.activated);
        assertEquals("13800000301", state.activationCodes.get("88880301"));
    }

    @Test
    public void aCodeUsedByAnotherAccountOrAnEmptyOneIsRefused() throws Exception {
        State.User u = user("13800000302");
        state.activationCodes.put("88880302", "13800000301");
        MainWindowContainer main = codePage("13800000302");
        main.findViewById(R.id.buttonNext).performClick();
        await(() -> dialogText().contains(main.getString(R.string.gua_gua_input_no_is_null)));

        ((EditText) main.findViewById(R.id.editTextGuaGuaCode)).setText("88880302");
        main.findViewById(R.id.buttonNext).performClick();
        await(() -> dialogText().contains("激活码无效"));
        assertEquals("0", u.activated);
    }
}
