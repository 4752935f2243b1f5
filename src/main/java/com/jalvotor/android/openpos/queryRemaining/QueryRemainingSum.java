/*
 * Lets the user pick one of three card readers for a balance query. initWindow finds the views and
 * keeps saveDefaultDeviceCBox in step with the checkbox. doClick, which handles the button ids for
 * mainWindowContainer's click listener, records the choice in
 * device.defaultQueryRemainingDeviceID, saves it per user if the box is ticked, and opens that
 * reader's window. The saved value is what the reader windows read later to decide where going
 * back leads.
 */
package com.jalvotor.android.openpos.queryRemaining;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class QueryRemainingSum extends TabContent {
	Button mButtonSelectCardRead200;
	Button mButtonSelectCardReadVipos;
	Button buttonSelectCardReadME10;

	CheckBox mSaveDefaultDeviceCBox;
	ImageView imageViewSelectCardRead200oK;
	ImageView imageViewSelectCardReadlepos;
	ImageView imageViewSelectCardReadME10oK;
	TextView content_title;
	/**
	 * Mirrors the checkbox for doClick: it starts from the box's current state and follows each
	 * change.
	 */
	boolean saveDefaultDeviceCBox;

	public QueryRemainingSum(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.card_read_select_device);

	}

	public void initWindow() {
		// Sets activeType to 2 on the shared device each time this window opens.
		device.activeType = 2;
		boolean isGuaguaActivated = device.userGuaGuaActivated;

		mButtonSelectCardRead200 = (Button) mainWindowContainer
				.findViewById(R.id.button_select_cardread_200);
		mButtonSelectCardReadVipos = (Button) mainWindowContainer
				.findViewById(R.id.button_select_cardread_vipos);
		buttonSelectCardReadME10 = (Button)mainWindowContainer.findViewById(R.id.button_select_cardread_me10);
		mSaveDefaultDeviceCBox = (CheckBox) mainWindowContainer
				.findViewById(R.id.save_default_device);
		saveDefaultDeviceCBox = false;
		if (mSaveDefaultDeviceCBox.isChecked()) {
			saveDefaultDeviceCBox = true;
		}
		mSaveDefaultDeviceCBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton paramAnonCompoundButton,
					boolean paramAnonBoolean) {

				// Reads isChecked rather than the passed flag; both give the same state.
				QueryRemainingSum.this.saveDefaultDeviceCBox = QueryRemainingSum.this.mSaveDefaultDeviceCBox.isChecked();
			}

		});

		mButtonSelectCardRead200.setOnClickListener(mainWindowContainer);
		mButtonSelectCardReadVipos.setOnClickListener(mainWindowContainer);
		buttonSelectCardReadME10.setOnClickListener(mainWindowContainer);

		TopBar topBarSelectCenter = (TopBar) mainWindowContainer
				.findViewById(R.id.guagua_select_top_bar);
		 topBarSelectCenter
				.setTopBarClickListener(new TopBarClickListener() {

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

		imageViewSelectCardRead200oK = (ImageView) mainWindowContainer
				.findViewById(R.id.imageview_select_cardread_200ok);
		imageViewSelectCardReadlepos = (ImageView) mainWindowContainer
				.findViewById(R.id.imageview_select_cardread_vipos);
		imageViewSelectCardReadME10oK = (ImageView) mainWindowContainer
				.findViewById(R.id.imageview_select_cardread_me10ok);
	}
	/**
	 * Each button follows one pattern. For a GuaGua-activated user it may save the reader id, then
	 * stores the id on the device and opens the reader's window; otherwise it opens a separate
	 * window, 78, 156 or 215, with true as the second argument.
	 */
	public void doClick(int id) {

		switch (id) {
		case R.id.button_select_cardread_200:
			if (device.userGuaGuaActivated) {
				if (saveDefaultDeviceCBox == true) {
					// The key holds the user name, so users on the same phone keep separate
					// defaults, and commit writes the value at once. The reader windows read this
					// key when going back.
					mainWindowContainer.settingsForNormal
							.edit()
							.putInt("select_remaining_device_type"
									+ device.userName, 230)
							.commit();
				}
				device.defaultQueryRemainingDeviceID = 230;
				// The second argument is the inverse of the save flag. For example, ME10 with the
				// box ticked stores 240, sets the id to 240 and calls changeToWindowState(214,
				// false); with the box unticked it stores nothing and calls (214, true).
				mainWindowContainer.changeToWindowState(
						152,
						!saveDefaultDeviceCBox);

			} else
				mainWindowContainer.changeToWindowState(
						78, true);

			break;
		case R.id.button_select_cardread_vipos:
			if (device.userGuaGuaActivated) {
				if (saveDefaultDeviceCBox == true) {
					mainWindowContainer.settingsForNormal
							.edit()
							.putInt("select_remaining_device_type"
									+ device.userName, 220)
							.commit();
				}
				// 220 here is the value that QueryRemainingSuccess maps back to the previous
				// window.
				device.defaultQueryRemainingDeviceID = 220;
				mainWindowContainer.changeToWindowState(
						153,
						!saveDefaultDeviceCBox);

			} else
				mainWindowContainer.changeToWindowState(
						156, true);
			break;
		case R.id.button_select_cardread_me10:
			if (device.userGuaGuaActivated) {
				if (saveDefaultDeviceCBox == true) {
					mainWindowContainer.settingsForNormal
							.edit()
							.putInt("select_remaining_device_type"
									+ device.userName, 240)
							.commit();
				}
				device.defaultQueryRemainingDeviceID = 240;
				mainWindowContainer.changeToWindowState(
						214,
						!saveDefaultDeviceCBox);

			} else
				mainWindowContainer.changeToWindowState(
						215, true);
			break;
		}
	}
}
