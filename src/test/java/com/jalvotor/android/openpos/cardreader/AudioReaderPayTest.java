package com.jalvotor.android.openpos.cardreader;

import static com.jalvotor.android.openpos.PayTestSupport.await;
import static com.jalvotor.android.openpos.PayTestSupport.device;
import static com.jalvotor.android.openpos.PayTestSupport.loggedIn;
import static com.jalvotor.android.openpos.PayTestSupport.open;
import static com.jalvotor.android.openpos.PayTestSupport.order;
import static com.jalvotor.android.openpos.PayTestSupport.top;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.sign;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PayTestSupport;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.StartAppTest;
import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.jalvotor.android.reconstruct.PosApplication;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.robolectric.AudioJackReader;
import stub.server.State;
import stub.server.TestServer;

/** Paying with the audio-jack readers: the 2.0 reader (230, PIN on the phone's pad) and the LePOS reader (220, PIN on its own keypad), from the pay hub's card-reader row. */
@RunWith(RobolectricTestRunner.class)
public class AudioReaderPayTest {
    private static final String CARD = "6222020200112233557";
    /** The track of the card account() opens, as the reader reads it. */
    public static final String TRACK = CARD + "=30121010000000000";

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The reader is pulled out: its audio threads stop before the next test plugs another in. */
    @After
    public void pullOut() throws Exception {
        ReaderTestSupport.resetReader();
    }

    /** The server's account of the card swiped here: PIN 123456, 500.00 yuan. */
    public static State.Account account() throws Exception {
        State.Account a = new State.Account();
        a.cardNo = CARD;
        a.pin = "123456";
        a.bankName = "招商银行";
        a.balance = 50000;
        TestServer.get().state.accounts.put(a.cardNo, a);
        return a;
    }

    /** The hub (86) shows the activated user's card-reader row; it leads to the reader choice (142), where the reader is plugged in and picked. */
    static MainWindowContainer pickReader(int button) throws Exception {
        order(1000);
        MainWindowContainer main = open(86);
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayoutChoosePayByLeShuaWithCard).getVisibility());
        return choose(main, button);
    }

    /** From the hub (86): the card-reader row (142), the plugged-in reader announced, the reader's button pressed. */
    private static MainWindowContainer choose(MainWindowContainer main, int button) throws Exception {
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCard);
        assertTrue(await(() -> top(main) == 142));
        main.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue(await(() -> device().bCardReaderPlugin));
        ReaderTestSupport.volumeSet();
        ReaderTestSupport.tap(main.findViewById(button));
        return main;
    }

    /** From the hub (86), with the 2.0 reader plugged in and a card swiped into it: PIN (144), signature, result (147). */
    public static void payWith20Reader(MainWindowContainer main, String pin) throws Exception {
        choose(main, R.id.buttonSelectCardRead200);
        assertTrue("the PIN pad opens after the swipe", await(() -> top(main) == 144));
        typePin(main, pin);
        signAndPay(main);
        assertTrue("the result opens", await(() -> top(main) == 147));
    }

    /** Signs the slip (183) and confirms it (184): the payment goes to the server. */
    public static void signAndPay(MainWindowContainer main) throws Exception {
        assertTrue("the signature pad opens", await(() -> top(main) == 183));
        sign(main, 40);
        main.findViewById(R.id.btnTransform).performClick();
        assertTrue("the slip to confirm opens", await(() -> top(main) == 184));
        ReaderTestSupport.tap(main.findViewById(R.id.btnConfirm));
    }

    @Test
    public void the20ReaderGetsTheLowerVolumeItAsksForAndItsCardPays() throws Exception {
        State.User u = loggedIn(true);
        State.Account a = account();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int quieter = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 3;
        AudioJackReader.plugIn(230, "23000301");
        AudioJackReader.loudest = quieter;
        AudioJackReader.swipe(TRACK, null);
        MainWindowContainer main = pickReader(R.id.buttonSelectCardRead200);
        assertTrue("the PIN pad opens after the swipe", await(() -> top(main) == 144));
        assertTrue("the stream is as low as the reader asked", audio.getStreamVolume(AudioManager.STREAM_MUSIC) <= quieter);
        assertEquals(u.uin, TestServer.get().state.bindings.get("23000301").get("uin"));
        assertEquals("622202*********3557", device().cardNum);
        typePin(main, "123456");
        signAndPay(main);
        assertTrue("the result opens", await(() -> top(main) == 147));
        assertEquals("1", TestServer.get().state.orders.get(0).get("state"));
        assertEquals(50000 - Long.parseLong((String) TestServer.get().state.orders.get(0).get("amount")), a.balance);
    }

    /**
     * Paid with the 2.0 reader, which is then pulled out (the jack's unplug broadcast): the next payment's reader window (143) leads
     * to the device window (79), where the ME10 is now taken in its place, not refused with 请先拔出.
     */
    @Test
    public void afterThe20ReaderPaidAndWasPulledOutTheMe10CanBePickedOn79() throws Exception {
        loggedIn(true);
        account();
        AudioJackReader.plugIn(230, "23000304");
        AudioJackReader.swipe(TRACK, null);
        order(1000);
        MainWindowContainer main = open(86);
        payWith20Reader(main, "123456");
        main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        main.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue(await(() -> !device().bCardReaderPlugin));

        order(1000);
        MainWindowContainer again = open(86);
        PayTestSupport.payBy(again, R.id.buttonChoosePayByLeShuaWithCard);
        assertTrue(await(() -> top(again) == 142));
        ReaderTestSupport.tap(again.findViewById(R.id.buttonSelectCardRead200));
        assertTrue(await(() -> top(again) == 143 && again.findViewById(R.id.topBar_right_bt1).isShown()));
        ReaderTestSupport.tap(again.findViewById(R.id.topBar_right_bt1));
        assertTrue("the device window opens", await(() -> top(again) == 79));
        ReaderTestSupport.tap(again.findViewById(R.id.buttonSelectCardReadME10));
        String refusal = ReaderTestSupport.dialogText();
        assertTrue("the ME10 is taken: " + refusal, await(() -> top(again) == 213));
        assertEquals(240, device().defaultPayDeviceID);
    }

    /** A user logged in pays after a new start of the app: the old process's Device and native memory are gone, its files and preferences kept. */
    @Test
    public void aUserLoggedInPaysAfterANewStartOfTheApp() throws Exception {
        State.User u = loggedIn(true);
        account();
        PosApplication.getInstance().setDevice(null);
        StartAppTest.nextActivity(StartAppTest.welcome());
        AudioJackReader.plugIn(230, "23000303");
        AudioJackReader.swipe(TRACK, null);
        order(1000);
        payWith20Reader(open(86), "123456");
        assertEquals(u.uin, TestServer.get().state.orders.get(0).get("_uin"));
        assertEquals("1", TestServer.get().state.orders.get(0).get("state"));
    }

    @Test
    public void theLeposReaderSendsThePinTypedOnItsKeypadAWrongOneIsRefused() throws Exception {
        loggedIn(true);
        State.Account a = account();
        AudioJackReader.plugIn(220, "2200000000000301");
        AudioJackReader.swipe(TRACK, "111111");
        MainWindowContainer main = pickReader(R.id.buttonSelectCardReadlepos);
        signAndPay(main);
        assertTrue(await(() -> "3004".equals(device().error_code)));
        Map<String, Object> refused = TestServer.get().state.orders.get(0);
        assertEquals("0", refused.get("state"));
        assertEquals(50000, a.balance);

        AudioJackReader.swipe(TRACK, "123456");
        MainWindowContainer again = pickReader(R.id.buttonSelectCardReadlepos);
        signAndPay(again);
        assertTrue("the result opens", await(() -> top(again) == 147));
        Map<String, Object> paid = TestServer.get().state.orders.get(0);
        assertEquals("1", paid.get("state"));
        assertEquals(50000 - Long.parseLong((String) paid.get("amount")), a.balance);
    }

    /** A user whose reader is the scratch code's (150) plugs the LePOS reader in before picking it: 145 links it itself. */
    @Test
    public void aLeposReaderPluggedInBeforeItIsPickedPays() throws Exception {
        loggedIn(true).selectedDeviceType = 150;
        assertEquals(0, device().userLogin());
        State.Account a = account();
        AudioJackReader.plugIn(220, "2200000000000302");
        AudioJackReader.swipe(TRACK, "123456");
        MainWindowContainer main = pickReader(R.id.buttonSelectCardReadlepos);
        signAndPay(main);
        assertTrue("the result opens", await(() -> top(main) == 147));
        assertEquals("1", TestServer.get().state.orders.get(0).get("state"));
        assertEquals(50000 - Long.parseLong((String) TestServer.get().state.orders.get(0).get("amount")), a.balance);
    }
}
