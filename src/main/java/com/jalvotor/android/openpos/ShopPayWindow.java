/*
 * Shop payment entry screen that collects a payee account, an amount and an optional goods name.
 * It validates them, writes them to the shared device object and starts command 183 to check the
 * payee before moving on. initWindow runs each time the window is shown: it rebuilds view
 * references and listeners and restores the fields saved by hideWindow, and on the first show it
 * also queries account history. Results arrive asynchronously: the history query in
 * handleCommand(ResultModel) and the account check in handleCommand(int,int), which chooses a
 * dialog or the next window. Sibling watcher and listener classes read the package-private view
 * fields directly.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.HistoryAccountsBean;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.popwindow.ActionItem;
import com.jalvotor.android.widget.popwindow.TitlePopup;
import com.jalvotor.android.widget.topBar.TopBar;

public class ShopPayWindow extends BaseWindow{
	private final static String TAG="ShopPay";
	EditText orderIdInput;
	EditText moneyInput;
	EditText goodsNameInput;
	Button clearMoneyButton;
	private Button nextButton;
	/**
	 * Kept between hide and show, but initWindow replaces it with the user name whenever a user is
	 * logged in, so a restored value only survives for logged-out users.
	 */
	private String payeeAccount="";//收款账户
	private String amountText="";// 交易金额
	private String goodsNameText="";//产品名称
	Button clearGoodsNameButton;
	ImageView clearMoneyImage;
	ImageView clearGoodsNameImage;
	private TextView tipsView;
	private TextView feeTipView;
	private AppFeeItem feeItem;
	CheckBox readCheckBox;
	private TextView explainView;
	/**
	 * Set from the checkbox at init and afterwards by ReadInstructionsCheckListener.
	 */
	boolean instructionsRead;
	ImageButton clearOrderIdButton;
	private ImageButton accountHistoryButton;
    /** 更多按钮弹出列表 **/
    private TitlePopup titlePopup;

	/**
	 * Instance flag that limits queryAccountHistory to the first initWindow; later shows look for
	 * a pending string from the container instead.
	 */
	private boolean firstShow=true;

	
	public ShopPayWindow(Context context,MainWindowContainer mc){
		super(context,mc,R.layout.shop_pay);
	}

	public void initWindow(){
		
		// Done on every show. The application id "43" set here is the same one that is passed to
		// the fee lookup and to the history query.
		device.bNeedCreateUserNetPreordainOrder=true;
		device.setStoreApplicationID("43");
		//界面初始化
		orderIdInput=(EditText)mainWindowContainer.findViewById(R.id.editTextInputOrderID);
		moneyInput=(EditText)mainWindowContainer.findViewById(R.id.editTextInputMoneyID);
		goodsNameInput=(EditText)mainWindowContainer.findViewById(R.id.editTextInputGoodsName);
		clearGoodsNameButton=(Button)mainWindowContainer.findViewById(R.id.buttonClearInputGoodsName);
		clearGoodsNameButton.setOnClickListener(mainWindowContainer);
		clearGoodsNameImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputGoodsName);
		clearOrderIdButton=(ImageButton)mainWindowContainer.findViewById(R.id.buttonClearInputOrderID);
		accountHistoryButton=(ImageButton)mainWindowContainer.findViewById(R.id.buttonShopPayAccountHistory);
		accountHistoryButton.setOnClickListener(mainWindowContainer);
		clearMoneyButton=(Button)mainWindowContainer.findViewById(R.id.buttonClearInputMoneyID);
		clearMoneyImage=(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputMoneyID);
		nextButton=(Button)mainWindowContainer.findViewById(R.id.buttonShopPayNext);
		//是否阅读说明
		readCheckBox=(CheckBox)mainWindowContainer.findViewById(R.id.readInstructions);
		explainView=(TextView)mainWindowContainer.findViewById(R.id.haveReadExplain);
		instructionsRead=this.readCheckBox.isChecked();
		readCheckBox.setOnCheckedChangeListener(new ReadInstructionsCheckListener(ShopPayWindow.this));
		explainView.setOnClickListener(new ExplainClickListener(ShopPayWindow.this));
		clearOrderIdButton.setOnClickListener(mainWindowContainer);
		clearMoneyButton.setOnClickListener(mainWindowContainer);
		nextButton.setOnClickListener(mainWindowContainer);
		//费率
		feeItem=device.getQueryAppFeeResultBean().getFeeItemByApplicationId("43",String.valueOf(8));
		if(feeItem!=null){
			feeItem.getNotify_msg();
		}

		// The fallback limits are kept as the strings "100" and "10000000", and
		// validateAmountWithFee later checks the entered amount against them.
		if(feeItem==null){
			feeItem=new AppFeeItem();
			feeItem.setLower_limit("100");
			feeItem.setUpper_limit("10000000");
			feeItem.setNotify_msg(mainWindowContainer.getString(R.string.leshua_bind_fee_rate));
		}
		feeTipView=(TextView)mainWindowContainer.findViewById(R.id.textViewFeeTip);
		AppLog.debug(TAG, "notifyMessage="+this.feeItem.getNotify_msg());
		feeTipView.setText("店铺支付说明：\n"+feeItem.getNotify_msg());
		feeTipView.setOnClickListener(mainWindowContainer);
		tipsView=(TextView)mainWindowContainer.findViewById(R.id.textViewTips);
		// The tips text becomes clickable only when device.b_show_buy is set; the click reaches
		// doClick and opens window 189.
		if(device.b_show_buy) {
			tipsView.setOnClickListener(mainWindowContainer);
		}
		//通用事件处理
		TopBar topBar=(TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ShopPayTopBarListener(ShopPayWindow.this));
		topBar.setRight1ButtonMargin(0, 0, 10, 0);
		topBar.setRightButton1BackGround(R.drawable.more_bt);

		// The watchers are added before the setText calls below, so restoring the text also runs
		// them and sets each clear control's visibility.
		orderIdInput.addTextChangedListener(new OrderIdWatcher(ShopPayWindow.this));

		moneyInput.addTextChangedListener(new MoneyWatcher(ShopPayWindow.this));

		goodsNameInput.addTextChangedListener(new GoodsNameWatcher(ShopPayWindow.this));
		if(this.device.userLogined==true){
			payeeAccount=device.userName;
		}
		orderIdInput.setText(payeeAccount);
		moneyInput.setText(amountText);
		goodsNameInput.setText(goodsNameText);

		// Later shows take a pending string from the container and keep the part before the first
		// underscore. For example "abc_123" gives "abc" and "_x" gives an empty account. The flag
		// is cleared first so the string is used only once.
		if(firstShow){
			firstShow=false;
			queryAccountHistory();
		}else{
			if(mainWindowContainer.isPendingFlag()){
				mainWindowContainer.setPendingFlag(false);
				String str=mainWindowContainer.takePendingString();
				String[] ps=str.split("_");
				if(ps!=null){
					if(ps.length>0){
						payeeAccount=ps[0];
					}
					orderIdInput.setText(payeeAccount);
				}
			}
		}
	}


	/**
	 * 显示功能选择按钮弹出项
	 */
	final void showTitlePopup() {
		// The popup is built once and cached in titlePopup; later calls only show it again,
		// anchored to the first right top-bar button. This window is its item listener, so
		// selections reach onItemClick with an index that follows the order of addAction.
		View v = mainWindowContainer.findViewById(R.id.topBar_right_bt1);

		// 初始化标题右侧弹出菜单列表内容
		if (titlePopup == null) {
			// 构造popView
			titlePopup = new TitlePopup(mainWindowContainer,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 监听
			titlePopup.setItemOnClickListener(this);
			// 添加界面元素
			titlePopup.addAction(new ActionItem("结算查询", null,0));
			titlePopup.addAction(new ActionItem("收款设置", null,0));

		}
		// 显示在标题右侧
		titlePopup.show(v,false);
		titlePopup.setShowNewsNumFlag(false);

	}
	/**
	 * 点击弹出菜单触发事件
	 *
	 * @param index
	 *            选择菜单索引
	 */
	@Override
	public void onItemClick(ActionItem item, int index) {
		// Index 1 does the same reset of drState and switch to window 172 as AccountSetupHandler.
		switch (index) {
		case 0:
			// 结算查询
			mainWindowContainer.changeWindow(195, true);
			break;
		case 1:
			// 收款设置
			//全局变量初始化
			MainWindowContainer.drState=0;
			mainWindowContainer.changeWindow(172, true);
			break;
		default:
			break;
		}
	}
	/**
	 * 查询历史账号
	 */
	private void queryAccountHistory(){
		// Only logged-in users are queried. The task's method name "queryHistoryAccounts" is the
		// one handleCommand(ResultModel) matches to route the result back here.
		if(device.userLogined==true){
			String user_name = device.userName;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString( R.string.query_title), mainWindowContainer.getString( R.string.query_content));
			new CommandTask(device,mainWindowContainer.mainHandler,"queryHistoryAccounts",user_name,"43").start();
		}
	}
	/**
	 * 设置帐号
	 * @param m
	 */
	private void applyHistoryAccount(ResultModel m){
		// Only the first product_args entry is used, taking its text up to the first underscore as
		// the payee account. A null bean or an empty list leaves the field unchanged.
		if(m.getResultStatus()==0){
			HistoryAccountsBean account = (HistoryAccountsBean) m.getObject();
			if(account!=null && account.getproduct_args()!=null && account.getproduct_args().size()>0){
				String str=account.getproduct_args().get(0).getproduct_arg();
				String[] ps=str.split("_");
				if(ps!=null){
					if(ps.length>0){
						payeeAccount=ps[0];
					}
					orderIdInput.setText(payeeAccount);
				}
			}
		}
	}
	@Override
	public void handleCommand(ResultModel m){
		// Only the history-query result is handled here; a failure is logged and shown through
		// showResultModelError.
		if(m.isMethod("queryHistoryAccounts")){
			if(m.getResultStatus()==0){
				applyHistoryAccount(m);
			}
			else{
				if(m!=null){
					AppLog.debug(TAG, "message="+m.getErrorMsg()+"tip="+m.getErrorTip());
				}
				CommonUtils.showResultModelError(mainWindowContainer, m);
			}

		}
	}

	/**
	 * 处理命令
	 */
	@Override
	public void handleCommand(int command,int ec){
		// Command 183 is the payee check started by submitPayment; ec is the task status passed on
		// to checkReceiveAccount.
		switch(command){
			case 183://验证收款用户是否存在
				this.checkReceiveAccount(ec);
				break;
		}

	}
	public void doClick(int key){

		// Receives clicks forwarded by the container, which initWindow registered as the listener
		// for these views.
		switch(key){
			case R.id.buttonShopPayAccountHistory:
				this.openAccountHistory();
				break;
			case R.id.buttonClearInputOrderID:
				this.orderIdInput.setText("");
				break;
			case R.id.buttonClearInputMoneyID:
				this.moneyInput.setText("");
				break;
			case R.id.buttonClearInputGoodsName:
				this.goodsNameInput.setText("");
				break;
			case R.id.buttonShopPayNext:
				this.submitPayment();
				break;
			case R.id.textViewTips:
				this.mainWindowContainer.changeWindow(189, true);
				break;
			default:
		}

	}

	/**
	 * 账户历史查询
	 */
	private void openAccountHistory(){
		// Logged-in users go to window 228 with the trimmed account stored as the pending string.
		// Otherwise window 165 is recorded as the pending window and window 18 is opened.
		if(device.userLogined==true){
			payeeAccount=this.orderIdInput.getText().toString().trim();
			mainWindowContainer.setPendingString(payeeAccount);
			mainWindowContainer.changeWindow(228, true);
		}
		else{
			mainWindowContainer.setPendingWindow(165);
			mainWindowContainer.changeWindow(18, true);
		}
	}
	public void submitPayment(){

		try{
			// Both the focused view and its window token are checked before the keyboard is
			// hidden, since there may be no focus at all.
			if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			//发起交易请求
			//1. 收款账户
			this.payeeAccount=this.orderIdInput.getText().toString().trim();
			// The checks run in order: account, amount, checkbox, then fee validation. The first
			// failure shows a dialog, focuses a field and stops; a failed checkbox check focuses
			// the amount field.
			if(payeeAccount.length()==0){
				CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString( R.string.account_is_null));
				orderIdInput.requestFocus();
			}
			else{
				//2. 交易金额
				this.amountText=this.moneyInput.getText().toString().trim();
				if(amountText.length()==0){
					CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString( R.string.amount_is_null));
					moneyInput.requestFocus();
				}
				else if(readCheckBox.isChecked()==false){
					CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,  "还没有接受店铺收款说明。");
					moneyInput.requestFocus();
				}
				else{
					// A result of -1 selects the format-error message and -2 the limit message;
					// any other value passes.
					int fee_status = CommonUtils.validateAmountWithFee(amountText,feeItem);
					if(fee_status==-1){
						CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString( R.string.amount_format_error));
						moneyInput.requestFocus();
					}
					else if(fee_status==-2){
						CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString( R.string.amount_limit));
						moneyInput.requestFocus();
					}
					else{
						//赋值全局变量
						device.setStoreApplicationUserID(payeeAccount);
						device.setStoreApplicationUserName("");
						//赋值商品信息
						int amount= CommonUtils.yuanToFen(amountText);//交易金额
						device.setAmount(amount);
						device.setAmountString(CommonUtils.formatFenAsYuan(amount));
						device.setTransferAmount(amount);
						device.setTransferDeepAmount(amount*10);
						device.setPayAmount(amount);
						device.setPayAmountString(CommonUtils.formatFenAsYuan(amount));
						String goodsName=this.goodsNameInput.getText().toString().trim();

						// The dash is added only before a non-empty name, so an empty name leaves
						// just the fixed prefix; ShopPayConfirmWindow relies on this dash to
						// decide whether to show the name.
						if(goodsName.trim().length()>0){
							goodsName="—"+goodsName;
						}
						device.setGoodsName("店铺支付"+goodsName);

						device.setGoodsDetail(this.payeeAccount);
						device.setGoodsProvider(payeeAccount);
						//验证收款用户是否存在
						mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.user_idname_check_title), mainWindowContainer.getString( R.string.user_idname_check_content));
						// The check result comes back through taskHandler to
						// handleCommand(int,int) as command 183.
						new CommandTask(device,mainWindowContainer.taskHandler,183).start();

					}
				}
			}

		}catch(Exception e){
			// Any exception above, including a failing amount conversion, ends in this generic
			// dialog; device fields set before the failure stay set.
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "操作失败，请检查输入后重试。");
		}

	}
	@Override
	public void hideWindow(){
		// Saves the trimmed fields for the next initWindow to restore; for logged-in users the
		// account is replaced there by the user name.
		payeeAccount=this.orderIdInput.getText().toString().trim();
		amountText=this.moneyInput.getText().toString().trim();
		goodsNameText=this.goodsNameInput.getText().toString().trim();
	}
	/**
	 * 处理收款账户验证结果
	 */
	private void checkReceiveAccount(int taskStatus){
		// A non-zero status shows the device error message and tip joined together. On success the
		// checks run in order: a missing collection account first, then receiveState "1" and "2",
		// and only then the move to window 166.
		if(taskStatus!=0){
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
		else {

			if(device.bUserCollectionAccountSet==false){
				//没有收款帐号信息
				if(device.getStoreApplicationUserID().equals(device.userName)){
					CommonChooseDialog myDialog=new CommonChooseDialog(this.mainWindowContainer,R.style.commonDialog,R.layout.choose_dialig_with_title_of_one_button,new AccountSetupHandler(ShopPayWindow.this),"提示","您的收款账户信息未完善，请立即设置","确定",null);
					myDialog.show();
				}
				else{
					new CommonChooseDialog(this.mainWindowContainer,R.style.commonDialog,R.layout.warm_help_dialig_with_title_of_one_button,new WarmHelpDialogHandler(ShopPayWindow.this),null,null,null,null).show();
				}
			}
			else if(device.receiveState.equals("1")){
				CommonUtils.showCommonDialog(this.mainWindowContainer,"", "您的账号受限制，暂时无法使用店铺支付业务。");
			}
			else if(device.receiveState.equals("2")){
				new CommonChooseDialog(this.mainWindowContainer,R.style.commonDialog,R.layout.choose_dialig_with_title_of_one_button,new CloseHandler(ShopPayWindow.this),"提示","您的账号受限制，暂时无法使用店铺支付业务。","确定",null).show();
			}
			else{
				// Logged-out users are sent to window 18 with 166 recorded as the pending window;
				// logged-in users go straight to 166.
				if(device.userLogined==false){
					mainWindowContainer.setPendingWindow(166);
					mainWindowContainer.changeWindow(18, true);
				}
				else{
					mainWindowContainer.changeWindow(166, true);
				}
			}
		}


	}
}
