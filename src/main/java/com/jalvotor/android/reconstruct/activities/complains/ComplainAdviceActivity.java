/*
 * Text entry screen for complaint advice. The field has AdviceTextWatcher attached, and
 * AdviceBarListener validates the text and returns it to the caller.
 */
package com.jalvotor.android.reconstruct.activities.complains;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

public class ComplainAdviceActivity extends BaseActivity {
    /**
     * The same bounds, 3 and 400, are written as literals in AdviceBarListener rather than read
     * from these constants. Both places need to change together.
     */
    private static final int MAX_LENGTH = 400;
    private static final int MIN_LENGTH = 3;
    CustomActionBar actionBar;
    TextView hintView;
    EditText adviceEdit;
    /**
     * Both listeners are built during field initialisation with this activity. The watcher is
     * attached to adviceEdit in setupViews.
     */
    private TextWatcher textWatcher = new AdviceTextWatcher(this);
    CustomBarListener barListener = new AdviceBarListener(this);


    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_input_advice);
        actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
        actionBar.setActionBarListener(barListener);
        hintView = (TextView) findViewById(R.id.tv_hint);
        adviceEdit = (EditText) findViewById(R.id.et_advice);
        adviceEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void releaseResources() {
        // Drops this activity's reference to the watcher and turns off the drawing caches of both
        // views.
        textWatcher = null;
        hintView.setDrawingCacheEnabled(false);
        adviceEdit.setDrawingCacheEnabled(false);
    }

}
