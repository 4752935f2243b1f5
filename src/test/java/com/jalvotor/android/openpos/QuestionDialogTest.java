package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The feedback chat (window 117) sends the user's question to customer service. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDialogTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void sendsAQuestion() throws Exception {
        user("uma01", "pass91", "12700000121");
        login("uma01", "pass91");
        MainWindowContainer main = open(117);
        assertTrue(until(() -> main.progressDialog == null || !main.progressDialog.isShowing()));
        type(main, R.id.editTextContent, "退款什么时候到账");
        click(main, R.id.buttonSend);
        assertTrue(until(() -> TestServer.get().state.rows("questions").stream()
                .anyMatch(q -> "uma01".equals(q.get("_uin")) && String.valueOf(q.get("question")).startsWith("退款什么时候到账"))));
    }
}
