package com.jalvotor.android.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONBeanUtilTest {

    @Test
    public void couponPageKeepsEachAdvert() {
        CouponPageInitData data = JSONBeanUtil.parseCouponPageInfo("{\"data\":{\"index_ad\":["
                + "{\"action\":\"open\",\"img\":\"http://localhost/a.png\"},"
                + "{\"action\":\"list\",\"img\":\"http://localhost/b.png\"}]}}");

        assertEquals(2, data.adverts.size());
        assertEquals("open", data.adverts.get(0).action);
        assertEquals("http://localhost/b.png", data.adverts.get(1).imageUrl);
    }
}
