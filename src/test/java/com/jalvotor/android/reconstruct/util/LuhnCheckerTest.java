package com.jalvotor.android.reconstruct.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LuhnCheckerTest {

    @Test
    public void checksTheLuhnSum() {
        assertTrue(LuhnChecker.isLuhnValid("4111111111111111"));
        assertTrue(LuhnChecker.isLuhnValid("79927398713"));
        assertFalse(LuhnChecker.isLuhnValid("4111111111111112"));
        assertFalse(LuhnChecker.isLuhnValid("4111-1111"));
        assertFalse(LuhnChecker.isLuhnValid(""));
    }
}
