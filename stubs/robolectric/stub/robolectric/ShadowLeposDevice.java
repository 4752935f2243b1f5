/*
 * Stand-in for liblepos, the maker's native library behind com.ixdevo.android.lepos.Device,
 * which cannot be had. A Robolectric shadow (see ShadowLeshuaDevice): the lepos handle is built
 * on the shared context of the leshua device, so its secure packets carry the same user and
 * session. Its command codes, made natively in the real library, are named here:
 * "query_order" (2010), "comm_param" (2016), "sign" (2026) and secure sub "volume" (190).
 */
package stub.robolectric;

import com.ixdevo.android.lepos.Device;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stub.server.Wire;

@Implements(value = Device.class, isInAndroidSdk = false)
public class ShadowLeposDevice {
    static final Map<Integer, ShadowLeshuaDevice.Ctx> devices = new ConcurrentHashMap<>();

    static ShadowLeshuaDevice.Ctx ctx(int dev) {
        ShadowLeshuaDevice.Ctx c = devices.get(dev);
        if (c == null) throw new IllegalStateException("no lepos device " + dev);
        return c;
    }

    @Implementation protected static int nativeFunction0(int sharedCtx) {
        ShadowLeshuaDevice.Ctx c = ShadowLeshuaDevice.contexts.get(sharedCtx);
        if (c == null) return 0;
        int h = ShadowLeshuaDevice.handles.incrementAndGet();
        devices.put(h, c);
        return h;
    }

    @Implementation protected static void nativeFunction1(int dev) { devices.remove(dev); }

    @Implementation protected static void nativeFunction32(int dev, int appType) { ctx(dev).appType = appType; }

    @Implementation protected static int nativeFunction66(int dev) { return ShadowLeshuaDevice.keyIndex.incrementAndGet(); }

    @Implementation protected static byte[] nativeFunction190(int dev) {
        ShadowLeshuaDevice.Ctx c = ctx(dev);
        return ShadowLeshuaDevice.utf8("1|volume|" + c.user + "|" + c.session + "|");
    }

    @Implementation protected static byte[] nativeFunction191(int dev, String flag, String model) { return ShadowLeshuaDevice.utf8(flag + "|" + model); }

    @Implementation protected static byte[] nativeFunction2010(int dev) { return ShadowLeshuaDevice.utf8("query_order|"); }

    @Implementation protected static byte[] nativeFunction2011(int dev, String timeStamp, String transactionId) { return ShadowLeshuaDevice.utf8(timeStamp + "|" + transactionId); }

    @Implementation protected static byte[] nativeFunction2016(int dev) { return ShadowLeshuaDevice.utf8("comm_param|"); }

    @Implementation protected static byte[] nativeFunction2017(int dev, String model) { return ShadowLeshuaDevice.utf8(model); }

    @Implementation protected static byte[] nativeFunction2026(int dev) { return ShadowLeshuaDevice.utf8("sign|"); }

    /** Slip-signature body: merchant id, pay order id and the signature image, as sent. */
    @Implementation protected static byte[] nativeFunction2013(int dev, String merchantId, String payOrderId, String sign) {
        ShadowLeshuaDevice.Ctx c = ctx(dev);
        return ShadowLeshuaDevice.utf8(c.user + "|" + c.session + "|" + merchantId + "|" + payOrderId + "|" + sign);
    }

    @Implementation protected static byte[] nativeFunction59(int dev, byte[] head, byte[] body) { return Wire.concat(head, body); }

    @Implementation protected static byte[] nativeFunction60(int dev, byte[] head, byte[] key, byte[] body) { return Wire.concat(head, key, body); }

    @Implementation protected static byte[] nativeFunction61(int dev, byte[] head, byte[] len, byte[] body, byte[] end) { return Wire.concat(head, len, body, end); }
}
