/*
 * Hosts an ImagePickerFragment for one image directory. setupViews reads the directory id and name
 * from the launching intent, falling back to -2147483648 and the all_photos string. It passes them
 * to the fragment as arguments and shows it through ActivityUtil. Back pops the fragment back
 * stack while more than one entry exists; otherwise it finishes with RESULT_CANCELED.
 */
package com.jalvotor.android.reconstruct.gallery;

import android.os.Bundle;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;

public class ImagePickerActivity extends BaseActivity {
    public static final String EXTRA_DIRECTORY_ID = "directory_id";
    public static final String EXTRA_DIRECTORY_NAME = "directory_name";
    public static final int REQUEST_CODE_PICK = 0x01;
    public static String SELECTED_PHOTO_KEY = "SELECTEDPHOTO";
    ImagePickerFragment directoryFragment;

    private String TAG="ImagePickerActivity";
    /**
     * -2147483648 is also the id DirectoryPickerDialog gives its all-photos entry.
     */
    private long directoryId = -2147483648L;

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_image_picker);
        directoryId = getIntent().getLongExtra(EXTRA_DIRECTORY_ID, -2147483648L);
        directoryFragment = new ImagePickerFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_DIRECTORY_ID, directoryId);
        String directoryName = getIntent().getStringExtra(EXTRA_DIRECTORY_NAME);
        // A missing name falls back to the all_photos string, so the fragment always receives a
        // name.
        args.putString(EXTRA_DIRECTORY_NAME, directoryName != null ? directoryName : getString(R.string.all_photos));
        directoryFragment.setArguments(args);
        ActivityUtil.showFragment(ImagePickerActivity.this, directoryFragment);
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onBackPressed() {
        AppLog.debug(TAG, "fragment count= "+getSupportFragmentManager().getBackStackEntryCount());
        // Pops only when more than one entry exists; with one or none, back ends the activity and
        // reports RESULT_CANCELED to the caller.
        if(getSupportFragmentManager().getBackStackEntryCount()>1) {
            getSupportFragmentManager().popBackStack();
            AppLog.debug(TAG, "popping ");
        } else {
            setResult(RESULT_CANCELED);
            finish();
            AppLog.debug(TAG, "finishing ");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
