/*
 * Rating screen where the user picks one to five stars, types up to 100 characters and submits.
 * doClick routes star taps to commentStars and the confirm button to doConfirm, which refuses a
 * rating of zero stars. submitComment copies merchant, deal, score and the trimmed text onto the
 * shared device object and starts a CommunicationThread with command 216. The reply comes back
 * through handleCommand; on ret 0 it shows a thank-you dialog that returns to an earlier window
 * depending on OrderDetailWindow2.fromType.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class UserRating extends TabContent {
	/**
	 * Used both as the input filter limit and as the denominator of the counter text.
	 */
	private final int MAX_LENGTH = 100; //最大字数

	private TopBar topBar;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private Button btnConfirm;

	TextView textCount;
	EditText editEvaluate;

	/**
	 * 0 means no star has been chosen yet; doConfirm blocks submission until it is between 1 and
	 * 5.
	 */
	private int commentStarsNum = 0; //发表评论的星级

	/**
	 * Captured from device in the constructor and written back in submitComment, so later changes
	 * to device.merchantId or device.dealId do not alter what is rated.
	 */
	private String merchantId;
	private String dealId;

	public UserRating(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.view_user_rating);
		merchantId = device.merchantId;
		dealId = device.dealId;
	}

	/**
	 * 评价等级展示
	 */
	private void commentStars(int starNum) {
		// Lights the first starNum stars: 3 lights star1 to star3 and dims star4 and star5. A
		// value outside 1 to 5 is stored but leaves the images unchanged.
		commentStarsNum = starNum;
		if (starNum == 1) {
			setStarView(star1, true);
			setStarView(star2, false);
			setStarView(star3, false);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (starNum == 2) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, false);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (starNum == 3) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (starNum == 4) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, true);
			setStarView(star5, false);
		} else if (starNum == 5) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, true);
			setStarView(star5, true);
		}
	}

	private void setStarView(ImageView starView, boolean selected) {
		if (selected) {
			starView.setImageResource(R.drawable.icon_star_pressed);
		} else {
			starView.setImageResource(R.drawable.icon_star_normal);
		}
	}

	private void doConfirm() {
		if (commentStarsNum < 1) {
			Util.alertInfo(mainWindowContainer, "请给出总评价");
		} else {
			submitComment();
		}
	}

	/**
	 * 提交评价到服务端
	 */
	private void submitComment() {
		// device is the object handed to CommunicationThread, so the request fields are set on it
		// before the thread starts.
		device.merchantId = merchantId;
		device.dealId = dealId;
		device.creditScore = commentStarsNum;
		device.creditComment = editEvaluate.getText().toString().trim();

		// The progress dialog is shown before the thread starts; the reply for command 216 arrives
		// later through handleCommand.
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.app_name), mainWindowContainer.getString(R.string.waiting_commit_evaluate));
		CommunicationThread thread = new CommunicationThread(device,
				mainWindowContainer.handler,
				216);
		thread.start();
	}

	@Override
	public void initWindow() {
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.tab_content_beemember_topbar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});

		initView();
	}

	@Override
	public void handleCommand(int commandType, int ret) {
		// Only command 216 is handled here; any other command is ignored.
		switch (commandType) {
			case 216:
				handleSubmitCommentCommand(ret);
				break;
			default:
				break;
		}
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
			case R.id.tab_content_comment_evaluate_confirm:
				doConfirm();
				break;
			case R.id.xiao_fei_comment_menu_1:
				commentStars(1);
				break;
			case R.id.xiao_fei_comment_menu_2:
				commentStars(2);
				break;
			case R.id.xiao_fei_comment_menu_3:
				commentStars(3);
				break;
			case R.id.xiao_fei_comment_menu_4:
				commentStars(4);
				break;
			case R.id.xiao_fei_comment_menu_5:
				commentStars(5);
				break;
			default:
				break;
		}
	}

	private void handleSubmitCommentCommand(int ret) {
		// ret 0 means success; any other value shows device.error_msg.
		if (ret == 0) {
			evaluateSuccess();
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * 评价成功的回调显示（需要刷新其他界面数据，则赋值对应参数为true）
	 */
	private void evaluateSuccess() {
		// When the dialog's handler receives a message, fromType 4 sets device.isNeedRefresh and
		// returns to saved window 0. Otherwise it flags MyOrder to reload, selects tab 1 and
		// returns to window 211.
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.customDialog, R.layout.common_alert_dialog, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (OrderDetailWindow2.fromType == 4) {
					device.isNeedRefresh = true;
					mainWindowContainer.backToGivenSaveWidow(0);
				} else {
					MyOrder.bNeedFreshO2OOrderData = true;
					MyOrder.tabContent = 1;
					mainWindowContainer.backToGivenSaveWidow(211);
				}
			}
		}, "提示", "您的支持就是对商家的认可，感谢您的评价.", mainWindowContainer.getResources().getString(R.string.app_confirm_btn), null);
		dialog.show();

	}

	private void initView() {
		star1 = (ImageView) mainWindowContainer.findViewById(R.id.xiao_fei_comment_menu_1);
		star2 = (ImageView) mainWindowContainer.findViewById(R.id.xiao_fei_comment_menu_2);
		star3 = (ImageView) mainWindowContainer.findViewById(R.id.xiao_fei_comment_menu_3);
		star4 = (ImageView) mainWindowContainer.findViewById(R.id.xiao_fei_comment_menu_4);
		star5 = (ImageView) mainWindowContainer.findViewById(R.id.xiao_fei_comment_menu_5);
		star1.setOnClickListener(mainWindowContainer);
		star2.setOnClickListener(mainWindowContainer);
		star3.setOnClickListener(mainWindowContainer);
		star4.setOnClickListener(mainWindowContainer);
		star5.setOnClickListener(mainWindowContainer);

		btnConfirm = (Button) mainWindowContainer.findViewById(R.id.tab_content_comment_evaluate_confirm);
		btnConfirm.setOnClickListener(mainWindowContainer);

		textCount = (TextView) mainWindowContainer.findViewById(R.id.tab_content_comment_evaluate_count);
		editEvaluate = (EditText) mainWindowContainer.findViewById(R.id.tab_content_comment_evaluate_context);
		//限制输入
		editEvaluate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
		editEvaluate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the untrimmed text, so 12 typed characters show "12/100", while
				// submitComment sends the trimmed text.
				String contentTrim = editEvaluate.getText().toString();
				String countText = contentTrim.length() + "/" + MAX_LENGTH;
				textCount.setText(countText);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
