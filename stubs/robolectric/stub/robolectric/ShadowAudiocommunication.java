/*
 * Stand-in for libaudioncommunication, the maker's audio-modem library behind
 * com.ixdevo.android.device.Audiocommunication (LePOS reader link), which cannot be had.
 * A Robolectric shadow: the decoder's frames come from AudioJackReader (nothing while no reader is
 * plugged in).
 */
package stub.robolectric;

import com.ixdevo.android.device.Audiocommunication;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Audiocommunication.class, isInAndroidSdk = false)
public class ShadowAudiocommunication {
    @Implementation protected static int nativeFunction0() { return ShadowLeshuaDevice.handles.incrementAndGet(); }

    @Implementation protected static void nativeFunction1(int handle) { }

    @Implementation protected static void nativeFunction93(int handle, int mode) { }

    @Implementation protected static void nativeFunction94(int handle, boolean enabled) { }

    @Implementation protected static byte[] nativeFunction119(int handle, int priority) { return new byte[0]; }

    @Implementation protected static void nativeFunction137(int handle, int delay) { AudioJackReader.reset(handle); }

    /** Status 0 (a frame is in) or -1 ("need more data") in the high half, the whole chunk consumed in the low half. */
    @Implementation protected static long nativeFunction138(int handle, byte[] buffer, int offset, int length) { return AudioJackReader.decode(handle, buffer, offset, length); }

    @Implementation protected static byte[] nativeFunction139(int handle) { return AudioJackReader.take(handle); }

    @Implementation protected static void nativeFunction169(int handle, short commandCode) { }
}
