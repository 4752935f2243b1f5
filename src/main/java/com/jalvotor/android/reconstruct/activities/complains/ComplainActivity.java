/*
 * Collects a complaint in three parts, each from a child screen started for result: a type from
 * ComplainTypeActivity, advice text from ComplainAdviceActivity and contact text from
 * ComplainContactActivity. onActivityResult stores each returned value in complainType, advice or
 * contact and marks that row as filled. Submitting needs a type and non-empty advice; contact may
 * still be null. onResponseData parses the reply as a LebeiBaseResponse. On success it may show an
 * amount toast, then finishes with RESULT_OK.
 */
package com.jalvotor.android.reconstruct.activities.complains;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.ComplainResponse;
import com.jalvotor.android.reconstruct.entity.LebeiBaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CustomChooseItemLayout;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

public class ComplainActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_COMPLAIN_TYPE = "complain_type";
    public static final String EXTRA_COMPLAIN_ADVICE = "complain_advice";
    public static final String EXTRA_COMPLAIN_CONTACT = "complain_contact";
    public static final String EXTRA_TASK_TITLE = "task_title";
    /**
     * The first three keys carry values back from the child screens. The last two are read from
     * the launching intent in setupData.
     */
    public static final String EXTRA_LEBEI_COUNT = "lebei_count";



    CustomChooseItemLayout typeItem;
    CustomChooseItemLayout adviceItem;
    CustomChooseItemLayout contactItem;

    CustomActionBar actionBar;
    TextView submitView;
    TextView hintView;

    /**
     * Both are set from the launch intent in setupData. lebeiCount falls back to 50 when the extra
     * is absent.
     */
    String taskTitle;
    int lebeiCount;

    private String logTag = "ComplainActivity";

    /**
     * Distinct request codes let onActivityResult tell which child screen returned.
     */
    private final int TYPE_REQUEST_CODE = 101;
    private final int ADVICE_REQUEST_CODE = 102;
    private final int CONTACT_REQUEST_CODE = 103;


    CustomBarListener barListener = new NaviBackListener(this);

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_complain);
        actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
        actionBar.setActionBarListener(barListener);
        typeItem = (CustomChooseItemLayout) findViewById(R.id.feedback_type);
        adviceItem = (CustomChooseItemLayout) findViewById(R.id.feedback_advice);
        contactItem = (CustomChooseItemLayout) findViewById(R.id.feedback_contact);
        submitView= (TextView) findViewById(R.id.tv_submit);
        hintView= (TextView) findViewById(R.id.tv_hint);
        // The hint shows lebeiCount as it stands when this line runs. Because the value is only
        // assigned in setupData, the number shown depends on setupData having run first.
        // Formatting errors are caught and printed, so the screen still opens.
        try {
            hintView.setText(String.format(getString(R.string.leshua_leibei_hint), String.valueOf(lebeiCount)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        submitView.setOnClickListener(this);
        typeItem.setOnClickListener(this);
        adviceItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);
    }

    @Override
    protected void setupData() {
        if (getIntent() != null) {
            taskTitle = getIntent().getStringExtra(EXTRA_TASK_TITLE);
            lebeiCount = getIntent().getIntExtra(EXTRA_LEBEI_COUNT, 50);
            AppLog.debug(logTag, "title=" + taskTitle + "lebeicount=" + lebeiCount);
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        // Each row opens its own child screen with its own request code. The submit button
        // validates and sends.
        switch (view.getId()) {
            case R.id.feedback_type:
                startActivityForResult(new Intent(this, ComplainTypeActivity.class), TYPE_REQUEST_CODE);
                break;
            case R.id.feedback_advice:
                startActivityForResult(new Intent(this, ComplainAdviceActivity.class), ADVICE_REQUEST_CODE);
                break;
            case R.id.feedback_contact:
                startActivityForResult(new Intent(this, ComplainContactActivity.class), CONTACT_REQUEST_CODE);
                break;
            case R.id.tv_submit:
              submitComplain();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(logTag, "requestCode=" + requestCode + "resultCode=" + resultCode);
        // A value is accepted only with RESULT_OK and non-null data. A cancelled child screen
        // leaves the previous value and the row text unchanged.
        if (requestCode == ADVICE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                advice = data.getStringExtra(EXTRA_COMPLAIN_ADVICE);
                adviceItem.setRightText(getString(R.string.leshua_already_fill));
            }
        } else if (requestCode == CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                contact = data.getStringExtra(EXTRA_COMPLAIN_CONTACT);
                contactItem.setRightText(getString(R.string.leshua_already_fill));
            }
        } else if (requestCode == TYPE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ComplainResponse.Complain complain = (ComplainResponse.Complain) data.getSerializableExtra(EXTRA_COMPLAIN_TYPE);
                // The whole Complain object is kept so submitComplain can send its type key. The
                // row shows its type value.
                complainType = complain;
                typeItem.setRightText(complainType.getTypeValue());
            }
        } else {
			AppLog.debug(logTag,"default");
        	}
    }

    /**
     * Each stays null until its child screen returns a result. complainType and advice are checked
     * in submitComplain; contact is not.
     */
    ComplainResponse.Complain complainType;
    String advice;
    String contact;


    private void submitComplain() {
      // Type is checked before advice, so when both are missing only the type toast appears.
      if(complainType==null) {
          CommonUtils.showCustomToast(this, getString(R.string.leshua_input_type));
          return;
      }

        if (TextUtils.isEmpty(advice)) {
            CommonUtils.showCustomToast(this, getString(R.string.leshua_input_content));
            return;
        }

        // The type key becomes a String by concatenation with "". Contact is sent as it is, which
        // is null if that row was never filled.
        ApiRequests.submitFeedback(UserInfoPreferences.getUid(this), UserInfoPreferences.getUserName(this), complainType.getTypeKey() + "", advice, contact, activityHandler);

    }

    @Override
    public void onResponseData(byte[] data) {
        // A null result, or one where success is false, leaves the screen open and shows nothing
        // from here.
        GenericResult result = ApiRequests.parseTypedResponse(data, LebeiBaseResponse.class, this);
        try {
            if (result != null && result.success) {
                AppLog.debug(logTag, "commit success");
               int number= ((LebeiBaseResponse) result.data).lebei_number;
                // A non-zero lebei_number shows an amount toast labelled with lebei_type, or with
                // taskTitle when lebei_type is empty. In both cases the screen then finishes with
                // RESULT_OK.
                if (number != 0) {
                    CommonUtils.showAmountToastWithHint(ComplainActivity.this, number, !TextUtils.isEmpty(((LebeiBaseResponse) result.data).lebei_type) ? ((LebeiBaseResponse) result.data).lebei_type : taskTitle);
                }
               setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            // Any exception in this block, such as a failed cast of result.data, is only printed,
            // and the screen stays open.
            e.printStackTrace();
        }
    }


}
