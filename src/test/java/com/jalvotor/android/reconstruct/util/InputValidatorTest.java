package com.jalvotor.android.reconstruct.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputValidatorTest {

    @Test
    public void billFormChecks() {
        assertTrue(InputValidator.isBankCardNumber("6222021234567890123"));
        assertFalse(InputValidator.isBankCardNumber("62220212345"));
        assertFalse(InputValidator.isBankCardNumber("6222 0212 3456 7890"));
        assertTrue(InputValidator.isChineseTextUpTo30("招商银行信用卡"));
        assertFalse(InputValidator.isChineseTextUpTo30("Visa卡"));
        assertTrue(InputValidator.isEmailAddress("user.name@mail.example.com"));
        assertFalse(InputValidator.isEmailAddress("user@localhost"));
        assertEquals("05", InputValidator.padTwoDigits("5"));
        assertEquals("15", InputValidator.padTwoDigits("15"));
    }

    @Test
    public void repayTipsAreDigitsOrChinese() {
        assertTrue(InputValidator.isDigitsOnly("3"));
        assertFalse(InputValidator.isChineseText("3"));
        assertTrue(InputValidator.isChineseText("今天还款"));
        assertFalse(InputValidator.isValidText("!!!"));
        assertTrue(InputValidator.isValidText("很好用"));
    }
}
