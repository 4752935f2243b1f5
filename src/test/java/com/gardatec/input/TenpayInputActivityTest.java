package com.gardatec.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Tenpay card-info form returns the holder data sealed by EncUtil, and the phone it checked. */
@RunWith(RobolectricTestRunner.class)
public class TenpayInputActivityTest {
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (v instanceof EditText ? text.equals(String.valueOf(((EditText) v).getHint())) : text.equals(String.valueOf(((Button) v).getText())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static EditText field(Activity a, String hint) {
        return (EditText) find(a.getWindow().getDecorView(), EditText.class, hint);
    }

    @Test
    public void returnsTheSealedCardInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenpayInputActivity.class)
                .putExtra("tenpay_cardno", "6222020000000001").putExtra("tenpay_request", "name|phone|cvv|date");
        TenpayInputActivity a = Robolectric.buildActivity(TenpayInputActivity.class, intent).setup().get();
        field(a, "请输入持卡人姓名").setText("李雷");
        field(a, "3位或4位数字").setText("123");
        field(a, "月").setText("7");
        field(a, "年").setText("29");
        View commit = find(a.getWindow().getDecorView(), Button.class, "确认提交");
        assertNotNull("the button has its picture", commit.getBackground());
        EditText phone = field(a, "请输入与卡关联手机号");
        phone.setText("1380000");
        commit.performClick();
        assertFalse("a short phone number is refused", a.isFinishing());
        phone.setText("13800000001");
        commit.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("13800000001", result.getStringExtra("tenpay_user_phone"));
        assertFalse(result.getStringExtra("tenpay_user_info").contains("李雷"));
    }
}
