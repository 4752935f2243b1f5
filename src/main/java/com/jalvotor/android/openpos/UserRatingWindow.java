/*
 * Collects a one-to-five star score and a comment of up to 100 characters and submits them. The
 * container receives star and confirm clicks as listener, and doClick maps those view ids to
 * setScore or confirmSubmit. confirmSubmit refuses a zero score; submitRating puts the saved ids,
 * score and comment on the shared device and starts CommandTask 216. handleCommand turns its
 * result into a thanks or error dialog, and the thanks dialog gets a RatingResultHandler that
 * picks the next window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class UserRatingWindow extends BaseWindow {

	private TopBar topBar;
	private ImageView starView1;
	private ImageView starView2;
	private ImageView starView3;
	private ImageView starView4;
	private ImageView starView5;
	
	TextView countView;
	/**
	 * Package-visible so CommentTextWatcher can read the text and update countView.
	 */
	EditText commentEdit;

	private Button confirmButton;
	/**
	 * CommentTextWatcher's counter hard-codes the same 100; change both together.
	 */
	private final int maxLength = 100;
	//评分
	private int  score = 0;
	
	/**
	 * Copied from device at construction and written back in submitRating, so the rating targets
	 * the merchant and deal current when the window was created, even if those device fields
	 * change meanwhile.
	 */
	private String savedMerchantId;
	private String savedDealId;

	public UserRatingWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.user_rating);
		this.savedMerchantId = device.merchantId;
		this.savedDealId = device.dealId;
	}

	@Override
	public void initWindow() {
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new UserRatingTopBarListener(this));

		bindViews();
	}

	private void bindViews() {
		starView1 = ((ImageView) mainWindowContainer.findViewById(R.id.star1));
		starView2 = ((ImageView) mainWindowContainer.findViewById(R.id.star2));
		starView3 = ((ImageView) mainWindowContainer.findViewById(R.id.star3));
		starView4 = ((ImageView) mainWindowContainer.findViewById(R.id.star4));
		starView5 = ((ImageView) mainWindowContainer.findViewById(R.id.star5));

		// All five stars and the confirm button share the container as their click listener.
		starView1.setOnClickListener(mainWindowContainer);
		starView2.setOnClickListener(mainWindowContainer);
		starView3.setOnClickListener(mainWindowContainer);
		starView4.setOnClickListener(mainWindowContainer);
		starView5.setOnClickListener(mainWindowContainer);

		confirmButton = (Button) mainWindowContainer.findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(mainWindowContainer);

		countView = (TextView) mainWindowContainer.findViewById(R.id.textCount);
		commentEdit = (EditText) mainWindowContainer.findViewById(R.id.editEvaluate);
		// The filter caps typed or pasted text at maxLength, so the counter never shows more than
		// 100.
		commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.btnConfirm:
			confirmSubmit();
			break;
		
		case R.id.star1:
			setScore(1);
			break;
			
		case R.id.star2:
			setScore(2);
			break;
			
		case R.id.star3:
			setScore(3);
			break;
			
		case R.id.star4:
			setScore(4);
			break;
			
		case R.id.star5:
			setScore(5);
			break;
			
		default:
			break;
		}
	}

	private void submitRating() {
		// CommandTask receives the device, so its fields are set before start.
		device.merchantId = this.savedMerchantId;
		device.dealId = this.savedDealId;
		device.creditScore = score;
		// Trimmed; an empty comment is allowed.
		device.creditComment = commentEdit.getText().toString().trim();

		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 216).start();
	}

	@Override
	public void handleCommand(int command, int result) {
		switch (command) {
		case 216:
			handleRatingResult(result);
			break;

		default:
			break;
		}
	}

	private void handleRatingResult(int result) {
		if (result == 0) { //服务返回正常
			showThanksDialog();
		} else {
			// Any non-zero result shows device.error_msg.
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
		}
	}

	private void confirmSubmit() {
		// score stays 0 until a star is tapped, so that is the only case refused.
		if (score < 1) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "请给出总评价");
			return;
		} else {
			submitRating();
		}
	}

	private void showThanksDialog() {
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
				R.layout.choose_dialig_with_title_of_one_button, new RatingResultHandler(this), "提示",
				"您的支持就是对商家的认可，感谢您的评价.",
				
				mainWindowContainer.getResources().getString(R.string.ok_text), // 确认
			null);

		dialog.show();
	}
	
	/**
	 * Lights stars 1 through score and dims the rest, so 3 lights star1 to star3 and dims star4
	 * and star5; other values store the score but leave the stars unchanged.
	 */
	private void setScore(int score) {
		this.score = score;
		if (score == 1) {
			setStarImage(starView1, true);
			setStarImage(starView2, false);
			setStarImage(starView3, false);
			setStarImage(starView4, false);
			setStarImage(starView5, false);
		}
		else if (score == 2) {
			setStarImage(starView1, true);
			setStarImage(starView2, true);
			setStarImage(starView3, false);
			setStarImage(starView4, false);
			setStarImage(starView5, false);
		}
		else if (score == 3) {
			setStarImage(starView1, true);
			setStarImage(starView2, true);
			setStarImage(starView3, true);
			setStarImage(starView4, false);
			setStarImage(starView5, false);
		}
		else if (score == 4) {
			setStarImage(starView1, true);
			setStarImage(starView2, true);
			setStarImage(starView3, true);
			setStarImage(starView4, true);
			setStarImage(starView5, false);
		}
		else if (score == 5) {
			setStarImage(starView1, true);
			setStarImage(starView2, true);
			setStarImage(starView3, true);
			setStarImage(starView4, true);
			setStarImage(starView5, true);
		}
	}
	
	private void setStarImage(ImageView star, boolean selected) {
		if (selected)
			star.setImageResource(R.drawable.star_highlight);
		else
			star.setImageResource(R.drawable.star_normal);
	}

}
