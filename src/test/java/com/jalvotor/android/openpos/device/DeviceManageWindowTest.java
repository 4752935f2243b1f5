package com.jalvotor.android.openpos.device;

import static com.jalvotor.android.openpos.device.ReaderTestSupport.await;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.openWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.topWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalvotor.android.openpos.AccountTestHelper;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.robolectric.AudioJackReader;
import stub.server.State;
import stub.server.TestServer;

/** Manage card readers (window 79) and unbind a reader (window 151). */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageWindowTest {
    private static State state;

    @BeforeClass
    public static void startServer() throws Exception {
        state = TestServer.get().state;
    }

    private static void bind(String readerId, String uin, String type) {
        state.bindings.put(readerId, State.map("uin", uin, "device_id", readerId, "device_type", type, "state", "1"));
    }

    /** The user's My tab -> reader management (设备管理, which the My tab shows every user, logged in or not: its license_limit rule in MyFragment.refreshDeviceManagerVisibility waits for an operateAdapter that nothing sets); a 2.0 reader (hearing up to loudest) is plugged in and picked. */
    static MainWindowContainer pick20Reader(String mobile, int loudest) throws Exception {
        return pick20Reader(HomeTestSupport.loggedInHome(mobile), mobile, loudest);
    }

    static MainWindowContainer pick20Reader(HomePageActivity home, String mobile, int loudest) throws Exception {
        home.findViewById(R.id.rl_my).performClick();
        assertTrue("the My tab shows 设备管理", home.findViewById(R.id.ll_device_manager).isShown());
        home.findViewById(R.id.ll_device_manager).performClick();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ReaderTestSupport.volumeSet();
        AudioJackReader.plugIn(230, "230" + mobile.substring(6));
        AudioJackReader.loudest = loudest;
        main.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        await(() -> main.device.bCardReaderPlugin);
        main.findViewById(R.id.buttonSelectCardRead200).performClick();
        return main;
    }

    @Test
    public void showsTheUsersBoundReaderAndSavesTheChosenOne() throws Exception {
        user("13800000101");
        bind("24010000000101", "13800000101", "240");
        PosApplication.getInstance().getDevice().DeviceInterfaceType = 0; // opened from the "my" page, not from a payment
        MainWindowContainer main = openWindow("13800000101", 79);
        EditText me10 = (EditText) main.findViewById(R.id.input_bind_device_ME10);
        await(() -> me10.getText().length() > 0);
        assertEquals("24010000000101", me10.getText().toString());
        assertTrue("the ME10 reader's number is on the screen", AccountTestHelper.onScreen(me10));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bind_device_ME10).getVisibility());

        main.findViewById(R.id.buttonSelectCardReadME10).performClick();
        assertEquals(240, main.userPrefs.getInt("select_pay_device_type" + main.device.userName, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewSelectCardReadME10).getVisibility());
    }

    @Test
    public void unbindsTheReaderWithTheTextedCheckCode() throws Exception {
        user("13800000102");
        bind("24010000000102", "13800000102", "240");
        MainWindowContainer main = openWindow("13800000102", 79);
        await(() -> main.device.bindME10 != null);
        main.findViewById(R.id.button_unbind_device_ME10).performClick();
        assertTrue(topWindow(main) instanceof UnbindDeviceWindow);

        main.findViewById(R.id.button_get_msg).performClick();
        await(() -> state.checkCodes.containsKey("13800000102"));
        EditText code = (EditText) main.findViewById(R.id.editTextInputCheckCode);
        code.setText("000000".equals(state.checkCodes.get("13800000102").code) ? "111111" : "000000");
        main.findViewById(R.id.buttonUnbind).performClick();
        await(() -> ReaderTestSupport.dialogText().contains("验证码错误"));
        assertTrue("a wrong code keeps the binding", state.bindings.containsKey("24010000000102"));

        State.CheckCode first = state.checkCodes.get("13800000102");
        main.findViewById(R.id.button_get_msg).performClick();
        await(() -> state.checkCodes.get("13800000102") != first);
        code.setText(state.checkCodes.get("13800000102").code);
        main.findViewById(R.id.buttonUnbind).performClick();
        await(() -> !state.bindings.containsKey("24010000000102"));
        await(() -> ReaderTestSupport.dialogText().contains("该设备已解绑成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        await(() -> topWindow(main) instanceof DeviceManageWindow && main.device.bindME10 == null);
    }

    /** From the My tab (after a payment left the pay mode on): the 2.0 reader picked, its adaptation fails at every volume; the failure shows and the reader's log of it goes to the server, twice, each log starting with its own check's first frame. */
    @Test
    public void aFailedAdaptationShowsItsMessageAndSendsTheReadersLog() throws Exception {
        PosApplication.getInstance().getDevice().DeviceInterfaceType = 1;
        MainWindowContainer main = pick20Reader("13800000104", -1);
        assertTrue("only chosen, no payment opens", topWindow(main) instanceof DeviceManageWindow);
        for (int check = 1; check <= 2; check++) {
            main.findViewById(R.id.buttonTestToGetBestVolume).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
            await(() -> ReaderTestSupport.dialogText().contains("全面适配"));
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonReturn).performClick();
            await(() -> ReaderTestSupport.dialogText().contains("刷卡器适配失败"));
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonReturn).performClick();
            int sent = check;
            await(() -> state.rows("reader_recordings").size() == sent);
            String log = new String((byte[]) state.rows("reader_recordings").get(sent - 1).get("data"));
            assertTrue("the log starts with this check's first frame", log.indexOf('\0') < 0 && log.split("\n")[0].contains("--->begin--->"));
            await(() -> ReaderTestSupport.dialogText().contains("适配记录已上传"));
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        }
        ReaderTestSupport.resetReader();
    }

    /** The 2.0 reader answers at the first volume tried: the success shows, and the server keeps the volume the app kept. */
    @Test
    public void aSuccessfulAdaptationSavesTheVolumeOnTheServer() throws Exception {
        PosApplication.getInstance().getDevice().DeviceInterfaceType = 0;
        MainWindowContainer main = pick20Reader("13800000105", Integer.MAX_VALUE);
        main.findViewById(R.id.buttonTestToGetBestVolume).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        await(() -> ReaderTestSupport.dialogText().contains(main.getString(R.string.mach_devices_success)));
        String phone = "imei:" + PhoneUtil.getDeviceId2(main);
        await(() -> state.phones.containsKey(phone) && state.phones.get(phone).containsKey("reader_volume"));
        assertEquals(main.userPrefs.getFloat("devices_default_volume230", 0), (Float) state.phones.get(phone).get("reader_volume"), 0);
        ReaderTestSupport.resetReader();
    }

    @Test
    public void aCheckCodeOfWrongLengthIsNotSent() throws Exception {
        user("13800000103");
        bind("24010000000103", "13800000103", "240");
        MainWindowContainer main = openWindow("13800000103", 79);
        await(() -> main.device.bindME10 != null);
        main.findViewById(R.id.button_unbind_device_ME10).performClick();
        ((EditText) main.findViewById(R.id.editTextInputCheckCode)).setText("123");
        main.findViewById(R.id.buttonUnbind).performClick();
        await(() -> ReaderTestSupport.dialogText().contains(main.getString(R.string.checkcode_length_not_right)));
        assertTrue(state.bindings.containsKey("24010000000103"));
    }
}
