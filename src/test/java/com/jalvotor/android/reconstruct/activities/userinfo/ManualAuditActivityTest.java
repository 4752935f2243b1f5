package com.jalvotor.android.reconstruct.activities.userinfo;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** The senior (manual) audit: three ID photos picked, cropped and uploaded, then submitted. */
@RunWith(RobolectricTestRunner.class)
public class ManualAuditActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static ManualAuditActivity audit(String name) throws Exception {
        State.User u = user(name, "pass77", "12000000191");
        u.identityVerified = "1";
        login(name, "pass77");
        startApp();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.layout_senior_audit);
        return Robolectric.buildActivity(ManualAuditActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    /** The user picks a photo from the gallery for a slot and accepts the crop. */
    private static void pickPhoto(ManualAuditActivity a, int slot, File photo) throws Exception {
        click(a, slot);
        Dialog options = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) options.findViewById(R.id.ll_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i).findViewById(R.id.tv_item);
            if (item.getText().toString().equals(a.getString(R.string.leshua_choose_pic))) {
                item.performClick();
            }
        }
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(photo.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    @Test
    public void submitsTheThreePhotos() throws Exception {
        ManualAuditActivity a = audit("ida01");
        File photo = File.createTempFile("idcard", ".jpg");
        ImageIO.write(new BufferedImage(53, 37, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        pickPhoto(a, R.id.iv_id_front_add, photo);
        assertTrue(until(() -> a.frontImage.getTag() != null));
        pickPhoto(a, R.id.iv_id_back_add, photo);
        assertTrue(until(() -> a.backImage.getTag() != null));
        pickPhoto(a, R.id.iv_id_hand_add, photo);
        assertTrue(until(() -> a.handImage.getTag() != null));
        click(a, R.id.bt_commit_audit);
        assertTrue(until(() -> a.isFinishing()));
        Map<String, Object> audit = TestServer.get().state.rows("audits").get(0);
        assertEquals("ida01", audit.get("_uin"));
        assertEquals(a.handImage.getTag().toString(), audit.get("hand"));
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        click(settings, R.id.buttonLogout);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(until(() -> !UserInfoPreferences.getBoolean("user_logined", settings)));
        login("ida01", "pass77");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("the next login still shows the audit under way", a.getString(R.string.leshua_audit_in_process),
                ((TextView) profile.findViewById(R.id.tv_senior_audit)).getText().toString());
        click(profile, R.id.layout_senior_audit);
        ManualAuditActivity shown = Robolectric.buildActivity(ManualAuditActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        for (ImageView v : new ImageView[] {shown.frontImage, shown.backImage, shown.handImage}) {
            assertTrue("the audit page shows the photo sent", until(() -> v.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 53 && ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight() == 37));
        }
    }

    @Test
    public void aMissingPhotoIsNotSent() throws Exception {
        ManualAuditActivity a = audit("jon01");
        click(a, R.id.bt_commit_audit);
        assertEquals(a.getString(R.string.upload_id_front), toastText());
        assertFalse(a.isFinishing());
    }
}
