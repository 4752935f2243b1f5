package com.jalvotor.android.reconstruct;

import android.support.v4.app.Fragment;

import com.jalvotor.android.reconstruct.activities.homepage.DiscoverFragment;
import com.jalvotor.android.reconstruct.activities.homepage.community.ModuleContentFragment;
import com.jalvotor.android.reconstruct.base.BaseActivity;

/**
 * Hosts one fragment chosen by the "fragment_type" extra; the intent's extras become the
 * fragment's arguments. Type 2 is a community section's article list (section_id, section_name,
 * local_type), type 3 the discover (coupon) page with a back button. Other types finish at once.
 */
public class CommonFragmentActivity extends BaseActivity {

    @Override
    protected void setupViews() {
        Fragment fragment;
        switch (getIntent().getIntExtra("fragment_type", 0)) {
            case 2:
                fragment = new ModuleContentFragment();
                break;
            case 3:
                DiscoverFragment discover = new DiscoverFragment();
                discover.setBackEnabled(true);
                fragment = discover;
                break;
            default:
                finish();
                return;
        }
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void setupData() {
    }

    @Override
    protected void releaseResources() {
    }
}
