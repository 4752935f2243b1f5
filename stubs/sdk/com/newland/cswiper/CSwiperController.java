/*
 * Stand-in for the Newland ME10 audio card reader SDK (com.newland.cswiper). It is one reader
 * with a stable serial number (KSN) that is always plugged in, and one test card that is swiped
 * as soon as a swipe is started. The callbacks reach the listener on the main thread, in the
 * order the reader reports them: waiting for a swipe, swipe detected, decoding, decoded.
 *
 * The decoded card: maskedCardNo keeps the first six and last four digits of the card number;
 * encTracks is the upper-case hex of the ASCII track 2 ("PAN=YYMM" + service code + discretionary
 * data), sent in clear by this stand-in; randomNumber is 8 hex digits drawn fresh for every swipe.
 * A test may set ksn, cardNumber and expiry (YYMM) before the reader is opened.
 */
package com.newland.cswiper;

import android.content.Context;
import android.os.Handler;

import java.security.SecureRandom;
import java.util.Locale;

public class CSwiperController {
    public static String ksn = "24010000000001";
    public static String cardNumber = "6222020200112233446";
    public static String expiry = "3012";

    public enum CSwiperControllerState { STATE_IDLE, STATE_WAITING_FOR_CARD_SWIPE, STATE_DECODING }

    public enum DecodeResult { DECODE_SWIPE_FAIL }

    public interface CSwiperStateChangedListener {
        void onCardSwipeDetected();

        void onDecodingStart();

        void onInterrupted();

        void onDecodeCompleted(String formatId, String ksn, String encTracks, int track1Length,
                int track2Length, int track3Length, String randomNumber, String maskedCardNo,
                String expiryDate, String cardHolderName);

        void onDecodeError(DecodeResult result);

        void onError(int errorCode, String message);

        void onTimeout();

        void onNoDeviceDetected();

        void onDevicePlugged();

        void onDeviceUnplugged();

        void onWaitingForCardSwipe();

        void onWaitingForDevice();
    }

    private final Handler main;
    private final CSwiperStateChangedListener listener;
    private final SecureRandom random = new SecureRandom();
    private volatile CSwiperControllerState state = CSwiperControllerState.STATE_IDLE;
    private volatile boolean deleted;

    public CSwiperController(Context context, CSwiperStateChangedListener listener) {
        this.main = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    public boolean isDevicePresent() {
        return !deleted;
    }

    public String getCSwiperKsn() {
        return deleted ? null : ksn;
    }

    public CSwiperControllerState getCSwiperState() {
        return state;
    }

    public void startCSwiper() {
        if (deleted) {
            return;
        }
        state = CSwiperControllerState.STATE_WAITING_FOR_CARD_SWIPE;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onWaitingForCardSwipe();
            }
        });
        main.post(swipe);
    }

    public void stopCSwiper() {
        main.removeCallbacksAndMessages(null);
        state = CSwiperControllerState.STATE_IDLE;
    }

    public void deleteCSwiper() {
        stopCSwiper();
        deleted = true;
    }

    private final Runnable swipe = new Runnable() {
        @Override
        public void run() {
            listener.onCardSwipeDetected();
            state = CSwiperControllerState.STATE_DECODING;
            listener.onDecodingStart();
            String track2 = cardNumber + "=" + expiry + "1010000000000";
            StringBuilder hex = new StringBuilder();
            for (byte b : track2.getBytes()) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            String seed = String.format(Locale.US, "%08X", random.nextInt());
            StringBuilder masked = new StringBuilder(cardNumber.substring(0, 6));
            while (masked.length() < cardNumber.length() - 4) {
                masked.append('*');
            }
            masked.append(cardNumber.substring(cardNumber.length() - 4));
            state = CSwiperControllerState.STATE_IDLE;
            listener.onDecodeCompleted("0", ksn, hex.toString(), 0, track2.length(), 0, seed,
                    masked.toString(), expiry, "");
        }
    };
}
