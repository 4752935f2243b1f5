/*
 * Base class for the sub-screens that MainWindowContainer swaps in and out, holding the container,
 * its context and the Device taken from it. showWindow sets the layout from tabResources and then
 * calls the initWindow or hideWindow hook, which subclasses override along with the other empty
 * lifecycle and command hooks. The payment helpers load order data into the shared Device and
 * start a CommunicationThread with a command id; results come back on the container's handler. The
 * handle* methods then choose the next window from static flags on MainWindowContainer,
 * ConfirmOrderAndChoosePayType.payType and easyPayOkJumpWay. The dialog, thread and handler fields
 * are shared by the share-prompt and auto-hide dialog flows, and each flow stops the earlier timer
 * thread before starting its own.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvotor.android.crashHandler.CrashHandler;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.UserShareDialog;
import com.jalvotor.android.widget.popwindow.ActionItem;
import com.jalvotor.android.reconstruct.entity.TabContentInfo;
import com.ixdevo.android.leshua.Device;

/**
 * 主界面包含的每个子界面的基类
 */
public class TabContent implements
		com.jalvotor.android.widget.popwindow.TitlePopup.OnItemOnClickListener, TabContentInfo.Window{
	
	/**
	 * Selects the branch of showEditText. The three types differ only in where the cursor is
	 * adjusted and in which separator character is passed to Util.
	 */
	public static final int EDIT_TEXT_TYPE_MOBILE = 1;			//手机号码输入框(3、8)
	public static final int EDIT_TEXT_TYPE_BANK = 2;			//银行卡输入框(4、9)
	public static final int EDIT_TEXT_TYPE_BANK_BLANK = 3;		//银行卡输入框(4、9)(空格)
	
	/**
	 * Values for easyPayOkJumpWay. handleGetTenpayNetOrderPayResult checks them only after the
	 * card-bag branches have failed to match.
	 */
	public static final int EASY_PAY_OK_JUMP_WAY_NORMAL = 0;			//添加常规的跳转方式
	public static final int EASY_PAY_OK_JUMP_WAY_ADD_BANK = 1;			//仅限于在新加卡界面支付成功以后
	public static final int EASY_PAY_OK_JUMP_WAY_PUSH_PAY = 2;			//仅限于推式付款
	
	/**
	 * Static, so every sub-screen shares it. handleCardBagGetTenpayNetOrderPayResult switches it
	 * to the push-pay value after a card is added during activation.
	 */
	public static int easyPayOkJumpWay = EASY_PAY_OK_JUMP_WAY_NORMAL;
	
	/**
	 * The share prompt appears on every Nth counted success, where N is this value. It must stay
	 * non-zero because showUserShareDialog takes a remainder by it.
	 */
	public static int SHOW_SHARE_DIALOG_PAY_SUCCESS_COUNT = 5;
	
	/**
	 * 主界面的上下文对象
	 */
	protected Context contextContainer;
	/**
	 * 主界面的容器
	 */
	public MainWindowContainer mainWindowContainer;
	/**
	 * 对应的主界面pos机类
	 */
	public Device device;
	
	/**
	 * Layout resource id that showWindow passes to setContentView before calling initWindow.
	 */
	protected int tabResources;
	
	public int subContentIndex;
	
	/**
	 * 加载进度对话框
	 */
	private ComonProgressDialog progressDialog =null ;
	
    /**
     * Timer thread whose message drives a delayed dialog show or hide. Each starter exits and
     * waits on the previous thread before replacing it, so this instance runs at most one timer at
     * a time.
     */
    protected UpdateUIThread thread;
	
	/**
	 * Receives the timer's message. msg.obj is cast to Integer, and only the value 0 triggers the
	 * action.
	 */
	protected Handler handler;
	
	/**
	 * Shared by the share prompt and the card-added dialog. Whichever flow creates a new one first
	 * dismisses the old one, but only while the container is not finishing.
	 */
	protected Dialog dialog;
	
	/**
	 * 构造函数
	 * @param contextWindow
	 * @param mainWindowContainerNew
	 * @param tabResourcesNew
	 */
	public TabContent(Context contextWindow,MainWindowContainer mainWindowContainerNew,int tabResourcesNew){
		
		// The device comes from the container, so the container and its device must already be set
		// when a sub-screen is constructed.
		contextContainer = contextWindow;
		mainWindowContainer = mainWindowContainerNew;
		device = mainWindowContainer.device;
		
		tabResources = tabResourcesNew;
		
		subContentIndex = 0;
	}
	
	/**
	 * 在线刷卡支付成功后，推式付款，处理SetCallbackData的回调结果Message
	 * @param msgWhat
	 */
	private void handlePushPayForAllWindowGetTenpayNetOrderPayResult(int msgWhat){
		// Reached from handleGetTenpayNetOrderPayResult only when easyPayOkJumpWay is the push-pay
		// value and no earlier branch matched. With cardBagUsage 1, it routes a success exactly as
		// the card-bag branches there do. Otherwise it only shows a one-time notice.
		if(MainWindowContainer.cardBagUsage == 1){															//在刷卡支付前，是否需要激活
			if(msgWhat == 0){																	//在线刷卡支付成功
				
				mainWindowContainer.clearAllByFirstSaveWindow();											//返回到首次保存界面，并进入订单结果界面
				// getStoreApplicationID() must be non-null here because equals is called on it.
				// The ID is compared against fixed codes, and any other value goes to the generic
				// result window.
				if(device.getStoreApplicationID().equals("407")){			//如果是贷款申请
					device.moreViewUrl = AppConfig.SERVER_URL + "/leposweb/credit/paysuccess_leshua.do";			//设置需要浏览的url地址
					device.moreViewTitle = "贷款申请成功";													//设置界面标题
					mainWindowContainer.changeToWindowState(118, false);	//切换到查看更多界面
				}else if(device.getStoreApplicationID().equals("408")){		//如果是贷款-额度
					mainWindowContainer.changeToWindowState(190, false);	//切换到贷款-额度界面
				}else if(device.getStoreApplicationID().equals("1000013")
						||device.getStoreApplicationID().equals("1000015")){	//如果是线下手机充值
					// These statics are set before the window change so that the order-detail
					// screen can read them when it opens.
					OrderDetailWindow2.fromType = 1;			//设置订单详情界面的跳入设置
					OrderDetailWindow2.cardBagPromptEnabled = true;										//设置订单详情界面显示设置卡包密码
					mainWindowContainer.clearAllByFirstSaveWindow();									//返回到首次保存界面
					mainWindowContainer.changeToWindowState(224, false);	//切换到订单详情界面
				}else{
					mainWindowContainer.changeToWindowState(168, false);	//切换到支付订单结果界面
				}
				
			}else{
				Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
			}
		}else{																//在刷卡支付前，不允许激活
			// isPayInProgress is consumed here. The tip appears only when it was false, and the flag is
			// cleared either way, so each result sees it at most once.
			if(!MainWindowContainer.isPayInProgress)
			{
				// The handler passed in ignores the message content, so any message from the
				// dialog returns the container to saved window 0.
				CommonChooseDialog dialogLocal = new CommonChooseDialog(mainWindowContainer, R.style.userLoginCheckDialog, R.layout.dialog_only_show_message_and_bottom_button,
			    		 new Handler() {
							@Override
							public void handleMessage(Message msg) {
								mainWindowContainer.backToGivenSaveWidow(0);	//清除无用的转跳界面
							}
						},
						"提示", "您的支付请求已经提交，正在处理，此过程大概为1分钟。", "我知道了", null);
				dialogLocal.show();
			}
			MainWindowContainer.isPayInProgress = false;
		}
	}
	
	/**
	 * Counts successes per user under keys prefixed by userName, with the prompt enabled by
	 * default. If the stored count is 3, the new count is 4, and 4 % 5 != 0, so 4 is saved. If the
	 * stored count is 4, the new count is 5, the remainder is 0, the counter resets to 0, and the
	 * prompt is scheduled. The prompt therefore appears on the 5th, 10th and later successes.
	 */
	private void showUserShareDialog(){
		if(mainWindowContainer.settingsForNormal.getBoolean(
				device.userName + "need_show_user_share_dialog",
				true)){			//设定，当前用户需要显示分享窗口
			
			int nPaySuccessCount = mainWindowContainer.settingsForNormal.getInt(
					device.userName + "pay_success_count", 
					0) + 1;
			if(nPaySuccessCount%SHOW_SHARE_DIALOG_PAY_SUCCESS_COUNT != 0){				//累计成功次数未满足
				mainWindowContainer.settingsForNormal.edit()
					.putInt(device.userName + "pay_success_count", nPaySuccessCount)
					.commit();			//保存累计次数
			}else{
				mainWindowContainer.settingsForNormal.edit()
					.putInt(device.userName + "pay_success_count", 0)
					.commit();			//恢复为0
				
				if (dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
			        dialog.dismiss();
			        dialog = null;
			    }	
			    // Codes 0 and 1 set the page URL and title, unwind to saved window 0 and open the
			    // view window. Code 2 leaves the counter at 0, and code 3 turns the prompt off for
			    // this user permanently.
			    dialog = new UserShareDialog(mainWindowContainer, R.style.userLoginCheckDialog, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:		//点击分享新浪微博按钮之后
							mainWindowContainer.device.moreViewUrl = AppConfig.SERVER_URL + "/weibo/home/sina_login.do";			//设置需要浏览的url地址
							mainWindowContainer.device.moreViewTitle = "分享至新浪微博";													//设置界面标题
							mainWindowContainer.backToGivenSaveWidow(0);	//清除无用的转跳界面
							mainWindowContainer.changeToWindowState(118, true);	//切换到查看更多界面
							break;
						case 1:		//点击分享腾讯微博按钮之后
							mainWindowContainer.device.moreViewUrl = AppConfig.SERVER_URL + "/weibo/home/tencent_login.do";			//设置需要浏览的url地址
							mainWindowContainer.device.moreViewTitle = "分享至腾讯微博";													//设置界面标题
							mainWindowContainer.backToGivenSaveWidow(0);	//清除无用的转跳界面
							mainWindowContainer.changeToWindowState(118, true);	//切换到查看更多界面
							break;
						case 2:		//点击”不再提醒这次“按钮之后
							mainWindowContainer.settingsForNormal.edit()
								.putInt(device.userName + "pay_success_count", 0)
								.commit();			//恢复为0
							break;
						case 3:		//点击”不再提醒“按钮之后
							mainWindowContainer.settingsForNormal.edit()
								.putBoolean(device.userName + "need_show_user_share_dialog",
										false)
								.commit();						//设置不再需要显示支付成功后的分享弹窗
							break;
						}
					}
				});
			    // Inside onKey, the name dialog refers to the DialogInterface parameter, so the
			    // dismiss does not clear the field. Back on key-down is consumed with true and
			    // resets the counter. Any other key returns false and keeps the default handling.
			    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getAction() == KeyEvent.ACTION_DOWN)) {	//按下返回键
							if (dialog != null) {
								dialog.dismiss();
								mainWindowContainer.settingsForNormal.edit()
									.putInt(device.userName + "pay_success_count", 0)
									.commit();			//恢复为0
								
							}
							return true;
						} else {
							return false;
						}
					}
				});
			    //线程
			    if (thread != null) {
			        // waitExit blocks until the old timer ends, so the old timer cannot post to
			        // the new handler after it has been replaced.
			        thread.exit();
			        thread.waitExit();
			        thread = null;
			    }
			    // The dialog is built now but shown only when the timer reports 0, and only if it
			    // still exists and the container is not finishing.
			    handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {
						int retCodeFlag = (Integer) msg.obj;
						if(retCodeFlag == 0){			//收到开始通知，显示窗体
							if (dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
								dialog.show();		//显示窗体
							}
						}
					}
	            };
	            thread = new UpdateUIThread(2, handler);				//启动计时线程，到时后显示窗体
	            thread.start();
			    
			}
			
		}
	}
	
	/**
	 * 处理SetCallbackData的回调结果Message
	 * @param msgWhat
	 */
	protected void handleGetTenpayNetOrderPayResult(int msgWhat) {	
		// Branches are tested in order and the first match wins. For example, with cardBagUsage 1,
		// payType 1 and no bound cards, neither card-bag condition holds. The flow then falls
		// through to the easyPayOkJumpWay checks, and to the default branch if those checks also
		// fail.
		if(MainWindowContainer.tenpayCheckUsage == 1){						//激活时支付
			handleCardBagGetTenpayNetOrderPayResult(msgWhat);
		}else if(MainWindowContainer.cardBagUsage == 1 
				&& device.cardBagCardBankData.getBindBankList().size() != 0
				&& device.isUserCardBagPasswordSeted){						//在刷卡支付前，是否需要激活
			
			if(msgWhat == 0){									//在线刷卡支付成功
				
				// On success the stack is first unwound to the first saved window, so the result
				// window opens on top of it. On failure the device's error message and tip are
				// shown.
				mainWindowContainer.clearAllByFirstSaveWindow();					//返回到首次保存界面，并进入订单结果界面
				
				if(device.getStoreApplicationID().equals("407")){			//如果是贷款申请
					device.moreViewUrl = AppConfig.SERVER_URL + "/leposweb/credit/paysuccess_leshua.do";			//设置需要浏览的url地址
					device.moreViewTitle = "贷款申请成功";													//设置界面标题
					mainWindowContainer.changeToWindowState(118, false);	//切换到查看更多界面
				}else if(device.getStoreApplicationID().equals("408")){		//如果是贷款-额度
					mainWindowContainer.changeToWindowState(190, false);	//切换到贷款-额度界面
				}else if(device.getStoreApplicationID().equals("1000013")
						||device.getStoreApplicationID().equals("1000015")){	//如果是线下手机充值
					OrderDetailWindow2.fromType = 1;			//设置订单详情界面的跳入设置
					OrderDetailWindow2.cardBagPromptEnabled = true;										//设置订单详情界面显示设置卡包密码
					mainWindowContainer.clearAllByFirstSaveWindow();									//返回到首次保存界面
					mainWindowContainer.changeToWindowState(224, false);	//切换到订单详情界面
				}else{
					mainWindowContainer.changeToWindowState(168, false);	//切换到支付订单结果界面
				}
				
			}else{
				Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
			}
		}else if(MainWindowContainer.cardBagUsage == 1 
				&& ConfirmOrderAndChoosePayType.payType == 2
				&& device.cardBagCardBankData.getBindBankList().size() == 0){	//设置银联支付, 设置卡包未激活状态
			
			if(msgWhat == 0){									//在线刷卡支付成功
				
				mainWindowContainer.clearAllByFirstSaveWindow();					//返回到首次保存界面，并进入订单结果界面
				
				if(device.getStoreApplicationID().equals("407")){			//如果是贷款申请
					device.moreViewUrl = AppConfig.SERVER_URL + "/leposweb/credit/paysuccess_leshua.do";			//设置需要浏览的url地址
					device.moreViewTitle = "贷款申请成功";													//设置界面标题
					mainWindowContainer.changeToWindowState(118, false);	//切换到查看更多界面
				}else if(device.getStoreApplicationID().equals("408")){		//如果是贷款-额度
					mainWindowContainer.changeToWindowState(190, false);	//切换到贷款-额度界面
				}else if(device.getStoreApplicationID().equals("1000013")
						||device.getStoreApplicationID().equals("1000015")){	//如果是线下手机充值
					OrderDetailWindow2.fromType = 1;			//设置订单详情界面的跳入设置
					OrderDetailWindow2.cardBagPromptEnabled = true;										//设置订单详情界面显示设置卡包密码
					mainWindowContainer.changeToWindowState(224, false);	//切换到订单详情界面
				}else{
					mainWindowContainer.changeToWindowState(168, false);	//切换到支付订单结果界面
				}
				
			}else{
				Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
			}
		}else if(easyPayOkJumpWay == EASY_PAY_OK_JUMP_WAY_ADD_BANK){
			handleCardBagGetTenpayNetOrderPayResult(msgWhat);
		}else if(easyPayOkJumpWay == EASY_PAY_OK_JUMP_WAY_PUSH_PAY){
			handlePushPayForAllWindowGetTenpayNetOrderPayResult(msgWhat);
		}else{															//在刷卡支付前，不允许激活
			
			if(msgWhat == 0){									//在线刷卡支付成功
				
				mainWindowContainer.clearAllByFirstSaveWindow();					//返回到首次保存界面，并进入订单结果界面
				
				if(device.getStoreApplicationID().equals("407")){			//如果是贷款申请
					device.moreViewUrl = AppConfig.SERVER_URL + "/leposweb/credit/paysuccess_leshua.do";			//设置需要浏览的url地址
					device.moreViewTitle = "贷款申请成功";													//设置界面标题
					mainWindowContainer.changeToWindowState(118, false);	//切换到查看更多界面
				}else if(device.getStoreApplicationID().equals("408")){		//如果是贷款-额度
					mainWindowContainer.changeToWindowState(190, false);	//切换到贷款-额度界面
				}else if(device.getStoreApplicationID().equals("1000013")
						||device.getStoreApplicationID().equals("1000015")){	//如果是线下手机充值
					OrderDetailWindow2.fromType = 1;			//设置订单详情界面的跳入设置
					OrderDetailWindow2.cardBagPromptEnabled = false;										//设置订单详情界面不显示设置卡包密码
					mainWindowContainer.changeToWindowState(224, false);	//切换到订单详情界面
				}else{
					// In this default branch the recharge case turns cardBagPromptEnabled off, and
					// other apps go to a different result window than in the card-bag branches.
					mainWindowContainer.changeToWindowState(26, false);	//切换到支付订单结果界面
				}
				
				// The share prompt can follow only this default success path. Every other success
				// path skips it.
				showUserShareDialog();					//分享弹窗
			}else{
				Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
			}		
		}
	}
	
	/**
	 * 在线刷卡支付前，处理卡包激活时在线刷卡支付成功后，处理SetCallbackData的回调结果Message
	 * @param msgWhat
	 */
	protected void handleCardBagGetTenpayNetOrderPayResult(int msgWhat) {	
		// On success it shows an auto-hide notice and then navigates from the timer callback. On
		// failure it only shows the device error.
		if(msgWhat == 0){						//在线支付成功
			
			if (dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
		        dialog.dismiss();
		        dialog = null;
		    }
			
			// The dialog gets an empty Handler and only a message text, so it needs no user
			// action. The timer below closes it.
			dialog = new CommonChooseDialog(mainWindowContainer, R.style.userLoginCheckDialog, R.layout.dialog_auto_hide,
		    		 new Handler(),
					null, "银行卡新增成功", null, null, null, null);
			dialog.show();
			//线程
		    if (thread != null) {
		        thread.exit();
		        thread.waitExit();
		        thread = null;
		    }
		    handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					int retCodeFlag = (Integer) msg.obj;
					if(retCodeFlag == 0){			//收到通知，关闭窗体
						
						if (dialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
					        dialog.dismiss();
					        dialog = null;
					    }

						// With tenpayCheckUsage 2 and no password reset pending, this path starts
						// another request and waits for its result. When tenpayCheckUsage is
						// neither 1 nor 2, the dialog is dismissed and nothing navigates.
						if(MainWindowContainer.cardBagUsage == 1){								//如果是卡包设置（激活）设置
							if(MainWindowContainer.tenpayCheckUsage == 2){			//射频设置
								if(!MainWindowContainer.bNeedSetCardBagPassword){	//不需要重新设置卡包密码
									//请求"是否激活"(获取订单的结算方式)命令
									mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291), mainWindowContainer.getString(2131296292));
									new CommunicationThread(device, mainWindowContainer.handler,
											179).start();
								}else{																//需要重新设置卡包密码
									//回到RFID支付界面
									mainWindowContainer.forwardFormWindowState();					//回到界面
								}
							}else if(MainWindowContainer.tenpayCheckUsage == 1){			//激活时支付
								// Setting tenpayCheckUsage to 2 stops later results from taking
								// the first branch of handleGetTenpayNetOrderPayResult. The
								// push-pay value sends them to
								// handlePushPayForAllWindowGetTenpayNetOrderPayResult unless a
								// card-bag branch matches first.
								CardBagSet.bNeedShowPasswordNotSameText = false;
								mainWindowContainer.changeToWindowState(132, true); 		//返回到设置卡包密码
								MainWindowContainer.tenpayCheckUsage = 2;
								easyPayOkJumpWay = EASY_PAY_OK_JUMP_WAY_PUSH_PAY;
								MainWindowContainer.bNeedSetCardBagPassword = false;
							}
						}else if(MainWindowContainer.cardBagUsage == 3){								//确认解绑
							
							// Same routing as usage 1, except that a completed unbind unwinds to
							// saved window 0 instead of sending a request, and easyPayOkJumpWay is
							// left unchanged.
							if(MainWindowContainer.tenpayCheckUsage == 2){			//射频设置
								if(!MainWindowContainer.bNeedSetCardBagPassword){	//不需要重新设置卡包密码
									mainWindowContainer.backToGivenSaveWidow(0);								//清除无用的转跳界面
								}else{																//需要重新设置卡包密码
									//回到RFID支付界面
									mainWindowContainer.forwardFormWindowState();					//回到界面
								}
							}else if(MainWindowContainer.tenpayCheckUsage == 1){			//更多界面设置
								CardBagSet.bNeedShowPasswordNotSameText = false;
								mainWindowContainer.changeToWindowState(132, true); 		//返回到设置卡包密码
								MainWindowContainer.tenpayCheckUsage = 2;
								MainWindowContainer.bNeedSetCardBagPassword = false;
							}
						}else if(MainWindowContainer.cardBagUsage == 4){								//重置卡包密码
							CardBagSet.bNeedShowPasswordNotSameText = false;
							mainWindowContainer.changeToWindowState(132, true); 		//返回到设置卡包密码
						}else{
							mainWindowContainer.backToGivenSaveWidow(0);								//清除无用的转跳界面
						}
					}
				}
            };
            // The auto-hide dialog is shown right after it is created in this method. The timer message
            // both closes it and starts the follow-up navigation.
            thread = new UpdateUIThread(1, handler);				//启动计时线程，到时后关闭窗体
            thread.start();
		}else{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}
	
	/**
	 * 第一次发送在线支付付款请求的命令
	 */
	protected void callPayForTenpayNetOrderThread(){
		// Each call*Thread method shows a cancelable progress dialog and starts a request with its
		// own command id. The result is delivered to mainWindowContainer.handler, not to this
		// class.
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.tip_btn_check_order_status), mainWindowContainer.getString(R.string.tip_is_bussy));
		new CommunicationThread(this.device,this.mainWindowContainer.handler,
    			207).start();					//启动发送在线支付付款请求的命令
	}
	
	/**
	 * 请求IVR支付命令
	 */
	protected void callPayByIVRThread(){
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.tip_btn_check_order_status), mainWindowContainer.getString(R.string.tip_is_bussy));
		new CommunicationThread(this.device,this.mainWindowContainer.handler,
    			32).start();					//启动IVR支付命令
	}
	
	/**
	 * 第二次发送在线支付付款请求的命令（输入银行卡号之后）
	 */
	protected void callPayForTenpayNetOrderCheckCodeThread(){
		// Uses the container's play variant of the progress dialog, unlike the first request.
		mainWindowContainer.showCancelablePlayProgressDialog(mainWindowContainer.getString(R.string.tip_btn_check_order_status), mainWindowContainer.getString(R.string.tip_is_bussy));
		new CommunicationThread(this.device,this.mainWindowContainer.handler,
    			39).start();					//启动发送在线支付第二次付款请求的命令
	}
	
	/**
	 * 恢复之前的支付订单内容并再次发起在线支付
	 */
	public void restoreTenpayNetOrderAndPay(){
		// Reverses saveOrderAndCreateFeeOrderAndPay by copying the cached fields back. The amount
		// strings are recomputed from the cached fen values rather than taken from the cached
		// strings. The cache must have been filled by a save first.
		device.leshuaPayOrderId = device.lastOrderCache.leshuaPayOrderId;
		device.setStoreApplicationID(device.lastOrderCache.ApplicationID);	//设置商户号
		device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);	//设置钱包用户号
		device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);	//设置钱包用户名
		device.setAmount(device.lastOrderCache.Amount);	//设置价格（单位：分）
		device.setAmountString(Util.amountToString(device.lastOrderCache.Amount));	//设置价格（单位：元）
		device.setPayAmount(device.lastOrderCache.PayAmount);	//设置支付价格（单位：分）
		device.setPayAmountString(Util.amountToString(device.lastOrderCache.PayAmount));	//设置支付价格（单位：元）
		device.setGoodsName(device.lastOrderCache.GoodsName);	//设置商品名称
		device.setGoodsDetail(device.lastOrderCache.GoodsDetail);	//设置商品描述
		device.setGoodsProvider(device.lastOrderCache.GoodsProvider);	//设置生产商
		device.machId = device.lastOrderCache.machId;								//获取或设置machId
		device.machOrderId = device.lastOrderCache.machOrderId;						//获取或设置machOrderId
		device.strTenapyNetOrderPayShortNo = device.lastOrderCache.strTenapyNetOrderPayShortNo;						//获取或设置strTenapyNetOrderPayShortNo
		device.strTenpayNetOrderPayTransactionID = device.lastOrderCache.strTenpayNetOrderPayTransactionID;				//获取或设置strTenpayNetOrderPayTransactionID
		device.strTenapyNetOrderCreateTime = device.lastOrderCache.strTenapyNetOrderCreateTime;				//获取或设置strTenapyNetOrderCreateTime
		// Card payment (payType 2) with at least one bound card sends command 141. Every other
		// case, including payType 2 without bound cards, sends 207.
		if(ConfirmOrderAndChoosePayType.payType == 2){			//如果是银联支付
			if(device.cardBagCardBankData.getBindBankList().size() == 0){			//没有绑卡
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.tip_btn_check_order_status), mainWindowContainer.getString(R.string.tip_is_bussy));
				new CommunicationThread(device, mainWindowContainer.handler,
		    			207).start();
			}else{																//绑卡
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.tip_btn_check_order_status), mainWindowContainer.getString(R.string.tip_is_bussy));
				new CommunicationThread(device, mainWindowContainer.handler,
		    			141).start();	//启动刷卡支付
			}
		}else{
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.tip_btn_check_order_status), mainWindowContainer.getString(R.string.tip_is_bussy));
			new CommunicationThread(device, mainWindowContainer.handler,
	    			207).start();
		}
	}
	
	/**
	 * 备份当前线上订单并创建手续费订单并启动支付
	 */
	public void saveOrderAndCreateFeeOrderAndPay(){
		
		//对订单进行备份
		device.lastOrderCache.ApplicationID = device.getStoreApplicationID();	//保存商户号
		// The live order is backed up into lastOrderCache before the fee order overwrites the same
		// Device fields, so that restoreTenpayNetOrderAndPay can put it back.
		device.lastOrderCache.ApplicationUserId = device.getStoreApplicationUserID();	//保存钱包用户号
		device.lastOrderCache.ApplicationUserName = device.getStoreApplicationUserName();	//保存钱包用户名
		device.lastOrderCache.Amount = device.getAmount();	//保存价格（单位：分）
		device.lastOrderCache.AmountString = device.getAmountString();	//保存价格（单位：元）
		device.lastOrderCache.PayAmount = device.getPayAmount();	//保存支付价格（单位：分）
		device.lastOrderCache.PayAmountString = device.getPayAmountString();	//保存支付价格（单位：元）
		device.lastOrderCache.GoodsName = device.getGoodsName();	//保存商品名称
		device.lastOrderCache.GoodsDetail = device.getGoodsDetail();	//保存商品描述
		device.lastOrderCache.GoodsProvider = device.getGoodsProvider();	//保存生产商
		device.lastOrderCache.machId = device.machId;								//获取或保存machId
		device.lastOrderCache.machOrderId = device.machOrderId;						//获取或保存machOrderId
		device.lastOrderCache.strTenapyNetOrderPayShortNo = device.strTenapyNetOrderPayShortNo;						//获取或保存strTenapyNetOrderPayShortNo
		device.lastOrderCache.strTenpayNetOrderPayTransactionID = device.strTenpayNetOrderPayTransactionID;				//获取或保存strTenpayNetOrderPayTransactionID
		device.lastOrderCache.strTenapyNetOrderCreateTime = device.strTenapyNetOrderCreateTime;				//获取或保存strTenapyNetOrderCreateTime
		device.lastOrderCache.leshuaPayOrderId = device.leshuaPayOrderId;
		
		//更新设备订单数据
		device.setStoreApplicationUserName("");					//用户名（登录号）
		// The fee order's amounts all come from the current pay amount. For example, a pay amount
		// of 250 fen sets Amount, TransferAmount and PayAmount to 250 and the deep amount to 2500.
		int payFeeAmount = device.getPayAmount();
		device.setAmount(payFeeAmount);					//商品价格（单位：分）
		device.setAmountString(Util.amountToString(payFeeAmount));			//商品价格（单位：元）
		device.setTransferAmount(payFeeAmount);			//实收商品价格（单位：分）
		device.setTransferDeepAmount(payFeeAmount*10);	//深度返现金额
		device.setPayAmount(payFeeAmount);					//支付价格（单位：分）
		device.setPayAmountString(Util.amountToString(payFeeAmount));			//支付价格（单位：元）
		device.setGoodsName("财付通订单支付手续费");		//商品名称
		device.setStoreApplicationID("42");//商户号
		device.setGoodsDetail("财付通订单支付手续费");		//商品描述
		device.setGoodsProvider("示例供应商");	//商品生产商
		
		//请求支付手续费
		mainWindowContainer.showCancelablePlayProgressDialog(mainWindowContainer.getString(R.string.tip_btn_check_order_status), mainWindowContainer.getString(R.string.tip_is_bussy));
		new CommunicationThread(this.device,this.mainWindowContainer.handler,
    			192).start();					//启动创建支付手续费订单并开始支付的命令
	}

	/**
	 * 请求添加卡包的订单并开始支付
	 */
	public void createAddCardBagOrderAndPay(){
		
		//更新设备订单数据
		device.setStoreApplicationUserName("");					//用户名（登录号）
		// A fixed one-fen order, with the deep amount at ten times the amount as in the fee order.
		// createFindCardBagPassOrderAndPay differs only in goods text and store ID, and both use
		// command 208.
		device.setAmount(1);					//商品价格（单位：分）
		device.setAmountString(Util.amountToString(1));			//商品价格（单位：元）
		device.setTransferAmount(1);			//实收商品价格（单位：分）
		device.setTransferDeepAmount(10);	//深度返现金额
		device.setPayAmount(1);					//支付价格（单位：分）
		device.setPayAmountString(Util.amountToString(1));			//支付价格（单位：元）
		device.setGoodsName("添加卡包扣一分钱");		//商品名称
		device.setStoreApplicationID("500000");//商户号
		device.setGoodsDetail("添加卡包扣一分钱");		//商品描述
		device.setGoodsProvider("示例供应商");	//商品生产商
		
		//请求添加卡包
		mainWindowContainer.showCancelablePlayProgressDialog(mainWindowContainer.getString(R.string.tip_btn_check_order_status), mainWindowContainer.getString(R.string.tip_is_bussy));
		new CommunicationThread(this.device,this.mainWindowContainer.handler,
    			208).start();					//启动创建订单并开始支付的命令
	}
	
	/**
	 * 请求找回卡包密码的订单并开始支付
	 */
	public void createFindCardBagPassOrderAndPay(){
		
		//更新设备订单数据
		device.setStoreApplicationUserName("");					//用户名（登录号）
		device.setAmount(1);					//商品价格（单位：分）
		device.setAmountString(Util.amountToString(1));			//商品价格（单位：元）
		device.setTransferAmount(1);			//实收商品价格（单位：分）
		device.setTransferDeepAmount(10);	//深度返现金额
		device.setPayAmount(1);					//支付价格（单位：分）
		device.setPayAmountString(Util.amountToString(1));			//支付价格（单位：元）
		device.setGoodsName("找回卡包密码扣一分钱");		//商品名称
		device.setStoreApplicationID("500005");//商户号
		device.setGoodsDetail("找回卡包密码扣一分钱");		//商品描述
		device.setGoodsProvider("示例供应商");	//商品生产商
		
		//请求找回卡包密码
		mainWindowContainer.showCancelablePlayProgressDialog(mainWindowContainer.getString(R.string.tip_btn_check_order_status), mainWindowContainer.getString(R.string.tip_is_bussy));
		new CommunicationThread(this.device,this.mainWindowContainer.handler,
    			208).start();					//启动创建订单并开始支付的命令
	}
	
	/**
     * 显示进度框
     */
    public void showProgressDialog(String titleStr,String tipStr){
    	// Closing first keeps at most one progress dialog per instance. closeProgressDialog uses
    	// cancel, which also notifies any cancel listener.
    	closeProgressDialog();					//如果之前进度框为展开，则先关闭
    	progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
    	progressDialog.setCancelable(true);
    	progressDialog.setTitle(titleStr);
    	progressDialog.setMessage(tipStr);
    	progressDialog.show();
    }
    
    /**
     * 关闭进度框
     */
    public void closeProgressDialog(){
    	if(progressDialog != null){
    		progressDialog.cancel();
    		progressDialog = null;
    	}
    }
    
    /**
     * 判断输入框当时的状态，根据状态进行不同的格式化
     * @param etbDate                                                       //要进行格式化的EditText控件
     * @param state                                                         //是否是删除的标识，大于0时执行删除动作
     * @param cursorLocation                                                //光标插入的位置标识，大于0时执行插入动作
     * @param type                                                          //输入框类型
     */
    public void showEditText(EditText etbDate, int state, int cursorLocation,int type){
    	// The mobile branch deletes when the cursor is at 3, 8, 13… or 4, 9, 14…. There it removes
    	// the character just before the cursor, steps the cursor back one and re-separates the
    	// text with '-'. Both the delete and insert blocks can run in one call, and the second
    	// block works on the values the first left behind.
    	if(type == EDIT_TEXT_TYPE_MOBILE){			//手机号输入框(3、8)
    		String strText = etbDate.getText().toString().trim();
    		int selectionStart = etbDate.getSelectionStart();
			if(state > 0){
		    	if ((selectionStart>=3&&(selectionStart-3)%5==0)||(selectionStart>=4&&(selectionStart-4)%5==0)){
		    		strText = strText.substring(0,selectionStart-1) + strText.substring(selectionStart,strText.length());
		    		selectionStart -= 1;
				}
		    	strText = Util.separateMobileString(strText, '-');
		    	etbDate.setText(strText);
		    	etbDate.setSelection(selectionStart);
			}
			if (cursorLocation>0){
				// On insertion the cursor is moved one further only at 4, 9, 14…, so that it ends
				// past the position the separator is expected to take.
				if (selectionStart>=4&&(selectionStart-4)%5==0){
					selectionStart += 1;
				}
				strText = Util.separateMobileString(strText, '-');
				etbDate.setText(strText);
	    		etbDate.setSelection(selectionStart);
			}
    	}else if(type == EDIT_TEXT_TYPE_BANK){			//银行卡输入框(4、9)
    		String strText = etbDate.getText().toString().trim();
    		int selectionStart = etbDate.getSelectionStart();
			if(state > 0){
		    	// The bank branches shift the positions by one. Delete applies at 4, 9, 14… or 5,
		    	// 10, 15…, and the insert adjustment applies at 5, 10, 15…. For example, typing
		    	// the fifth character with the cursor at 5 moves the cursor to 6.
		    	if ((selectionStart>=4&&(selectionStart-4)%5==0)||(selectionStart>=5&&(selectionStart-5)%5==0)){
		    		strText = strText.substring(0,selectionStart-1) + strText.substring(selectionStart,strText.length());
		    		selectionStart -= 1;
				}
		    	strText = Util.separateString(strText, '-');
		    	etbDate.setText(strText);
		    	etbDate.setSelection(selectionStart);
			}
			if (cursorLocation>0){
				if (selectionStart>=5&&(selectionStart-5)%5==0){
					selectionStart += 1;
				}
				strText = Util.separateString(strText, '-');
				etbDate.setText(strText);
	    		etbDate.setSelection(selectionStart);
			}
    	}else if(type == EDIT_TEXT_TYPE_BANK_BLANK){		//银行卡输入框(4、9)(空格)
    		// Unlike the '-' branches, the text is not trimmed here, so leading and trailing
    		// spaces reach separateString.
    		String strText = etbDate.getText().toString();
    		int selectionStart = etbDate.getSelectionStart();
			if(state > 0){
		    	if ((selectionStart>=4&&(selectionStart-4)%5==0)||(selectionStart>=5&&(selectionStart-5)%5==0)){
		    		strText = strText.substring(0,selectionStart-1) + strText.substring(selectionStart,strText.length());
		    		selectionStart -= 1;
				}
		    	strText = Util.separateString(strText, ' ');
		    	etbDate.setText(strText);
		    	etbDate.setSelection(selectionStart);
			}
			if (cursorLocation>0){
				if (selectionStart>=5&&(selectionStart-5)%5==0){
					selectionStart += 1;
				}
				strText = Util.separateString(strText,' ');
				etbDate.setText(strText);
	    		etbDate.setSelection(selectionStart);
			}
    	}
    }

    /**
     * 自动填充手机识别码
     */
    public void autoFillMobileCode(String smsString){
    	
    }

	/**
	 * 显示或隐藏界面
	 * @param bShow
	 */
	public void showWindow(boolean bShow){
		// The crash handler and portrait orientation are set on every show and hide. Any exception
		// from setContentView or the hooks is printed and not passed on.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		mainWindowContainer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);				//竖屏显示
		try{
			if(bShow){
				// The layout is set before initWindow, so the override can find the views from
				// tabResources.
				mainWindowContainer.setContentView(tabResources);
				initWindow();
			}else{
				// The keyboard is hidden only when a focused view with a window token exists, so
				// hiding with nothing focused does not touch the input method.
				if(mainWindowContainer.getCurrentFocus() != null
						&& mainWindowContainer.getCurrentFocus().getWindowToken() != null){	//隐藏软键盘
					((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				hideWindow();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Empty hooks that subclasses override. On the base class, each of these calls does nothing.
	 */
	public void initWindow(){}						//初始化界面
	public void hideWindow(){}						//隐藏界面
	public void onDestroy(){}
	public void onPause() {}
	public void onResume() {}
	
	public void handleCommand(int commandId,int paramValue){}		//处理命令
	
	/**
	 * 处理返回时的子界面逻辑
	 */
	public void doSomethingOnlyAtBackNotHideWindow(){}
	/**
	 * 处理需要为子界面添加时的跳转
	 * @param subNo
	 */
	public void doClick(int subNo){}
	
	/**
	 * 记录用户点击次数
	 * @param clickId
	 */
	public void doCollectUserClickReoprt(int clickId){
		// Read-increment-write on a per-click-id key. For example, if user_click_report_12 holds
		// 4, it becomes 5. commit writes synchronously before returning.
		String strKey = "user_click_report_" + clickId;
		int nClickCount = mainWindowContainer.settingsForUserClickReport.getInt(strKey, 0) + 1;
		mainWindowContainer.settingsForUserClickReport.edit().putInt(strKey, nClickCount).commit();
	}
	
	/**
	 * 处理子内容界面退出之前操作
	 */
	public void doSubContentBack(){}
	
	/**
	 * 处理页面返回事件
	 * @param requestCode
	 * @param resultCode
	 */
	public void handleActivityResult(int requestCode,int resultCode){}
	
	/**
	 * 处理页面返回事件
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleActivityResult(int requestCode,int resultCode, Intent data){}
	
	/**
	 * 处理IVR支付命令的结果
	 */
	protected void handlePayByIVRCommand(int msgWhat){
		// On success the window changes first. The key joins the card hash, SIM serial and user
		// name, and defaults to true, so only the first IVR payment by a card for a given user
		// clears it and registers the pay-finish callback.
		if(msgWhat == 0){
			mainWindowContainer.changeToWindowState(28, true);
			String strCardIDHash = device.getCardIDHash();
			if(mainWindowContainer.settingsForNormal.getBoolean(
					strCardIDHash + 
						device.simSerialNumber + 
						"_inputCardData" +
						device.userName,
					true)){					//本卡第一次进行当前用户的IVR支付
				mainWindowContainer.settingsForNormal.edit()
				.putBoolean(
						strCardIDHash + 
							device.simSerialNumber + 
							"_inputCardData" +
							device.userName,
						false)
				.commit();
				mainWindowContainer.setCallbackDataOnPayFinish();	//设置完成后的回调命令
			}
		}else{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}
	
	/**
	 * 处理需要重新输入卡信息的错误
	 */
	protected void handleNeedReinputCardInfoForTenpayNetOrderError(int msgWhat) {
		// msgWhat is not read. The static fields put the card entry screen into show mode with the
		// device's card data before the window switch opens it.
		FastPaymentInutAddCardInfo.editMode = false;
		FastPaymentInutAddCardInfo.showModeBankCode = device.card_bank_code;
		FastPaymentInutAddCardInfo.showModeCardType = device.cardType;
		FastPaymentInutAddCardInfo.showModeCardNo = device.getCardRealNo();
		device.isCardBagPayWithCardInfo = true;
		CardPayState.cardBagSelected = false;
		mainWindowContainer.changeToWindowState(194, true);				//切换到录入卡信息界面
	}
	
	/**
	 * 处理请求付款命令的结果
	 */
	protected void handlePayForTenpayNetOrderCommand(int msgWhat) {	
		// The per-card, per-user flag is cleared only for payType 1. With any other pay type it
		// stays true, so the pay-finish callback is registered again on each success. Every
		// success then goes through handleGetTenpayNetOrderPayResult.
		if(msgWhat == 0){
			String strIpgsOrderHash = device.getCardIDHash();
			if(mainWindowContainer.settingsForNormal.getBoolean(
					strIpgsOrderHash + 
						device.simSerialNumber + 
						"_inputCardDataForTenpay" +
						device.userName,
					true)){					//在第一次使用在线刷卡进行第一次刷卡支付之前没有输入卡信息信息,而且本卡第一次进行在线刷卡支付
				if(ConfirmOrderAndChoosePayType.payType == 1){				//如果是普通的在线支付
					mainWindowContainer.settingsForNormal.edit()
					.putBoolean(				//在第一次使用在线刷卡进行第一次刷卡支付之前没有输入卡信息信息,而且本卡第一次进行当前用户的在线刷卡支付
							strIpgsOrderHash + 
								device.simSerialNumber + 
								"_inputCardDataForTenpay" +
								device.userName,
							false)
					.commit();					//标志没有输入过卡信息信息情况消失
				}
				mainWindowContainer.setCallbackDataOnPayFinish();	//设置完成后的回调命令(自动刷新界面)
			}
			handleGetTenpayNetOrderPayResult(msgWhat);
		}else if(easyPayOkJumpWay == EASY_PAY_OK_JUMP_WAY_PUSH_PAY){
			// The local dialog shadows the field, so this error dialog leaves the shared dialog
			// untouched. Its handler ignores every message.
			CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.userLoginCheckDialog, R.layout.dialog_common_choose, 
					 new Handler() {
						 @Override
						public void handleMessage(Message msg) {
						}
					},
					"提示",
					device.error_msg + device.error_tip, mainWindowContainer.getResources().getString(R.string.ok), null);
			dialog.show();
		}else{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}
	
	/**
	 * Menu item clicks are ignored unless a subclass overrides this method.
	 */
	@Override
	public void onItemClick(ActionItem item, int position){};			//分类菜单选择项监听
	
}
