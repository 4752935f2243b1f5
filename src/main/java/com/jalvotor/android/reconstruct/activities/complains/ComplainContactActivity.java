/*
 * Text entry screen for a contact value. ContactBarListener reads contactEdit and returns the text
 * to ComplainActivity.
 */
package com.jalvotor.android.reconstruct.activities.complains;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

public class ComplainContactActivity extends BaseActivity {
   CustomEditText contactEdit;
    CustomActionBar actionBar;
    /**
     * Built during field initialisation and attached in setupViews. It reads contactEdit, which is
     * assigned only in setupViews.
     */
    CustomBarListener barListener=new ContactBarListener(this);
    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_input_contact);
        actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
        contactEdit = (CustomEditText) findViewById(R.id.et_contact);
        actionBar.setActionBarListener(barListener);
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void releaseResources() {

    }

}
