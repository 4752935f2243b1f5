/*
 * Stand-in for libtenpayutils4leshua, the secure-input library behind
 * com.gardatec.input.EncUtil, which cannot be had. A Robolectric shadow of its one native,
 * encrypt(byte[]): it sets time_stamp (the server time stamp when one was set, else now in
 * seconds) and enc_wd (Wire.seal of "<password>|<time stamp>" keyed by the sha field).
 */
package stub.robolectric;

import com.gardatec.input.EncUtil;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import stub.server.Wire;

@Implements(value = EncUtil.class, isInAndroidSdk = false)
public class ShadowEncUtil {
    @RealObject private EncUtil real;

    @Implementation protected boolean encrypt(byte[] raw) {
        if (raw == null || raw.length == 0) return false;
        int stamp;
        try {
            stamp = Integer.parseInt(ReflectionHelpers.<String>getField(real, "server_time_stamp").trim());
        } catch (Exception e) {
            stamp = 0;
        }
        if (stamp == 0) stamp = (int) (System.currentTimeMillis() / 1000);
        String sha = ReflectionHelpers.getField(real, "sha");
        ReflectionHelpers.setField(real, "time_stamp", stamp);
        ReflectionHelpers.setField(real, "enc_wd", Wire.seal(new String(raw, StandardCharsets.US_ASCII) + "|" + stamp, sha).getBytes(StandardCharsets.US_ASCII));
        return true;
    }
}
