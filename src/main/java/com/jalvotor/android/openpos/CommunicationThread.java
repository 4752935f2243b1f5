/*
 * Runs one Device request on a background thread and posts the outcome to a Handler. The
 * constructor used fixes the mode. The int constructor maps a numeric command id to a fixed Device
 * method and posts the int result code, with what set to that id. The varargs constructor looks up
 * a public Device method by name, invokes it with the given arguments, and posts the returned
 * ResultModel after tagging it and, when a bean class is registered, parsing its JSON. run() reads
 * the flag each constructor sets and takes exactly one of the two paths; callers build the thread
 * and call start().
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.data.Function2Bean;
import com.jalvotor.android.phone.ResultModel;
import com.ixdevo.android.leshua.Device;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommunicationThread extends Thread{
	
	/**
	 * Shared with the caller: requests read their inputs from this object and leave their outputs
	 * on it, which is why a receiver such as ConfirmTenpayNetOrder reads device fields once
	 * command 35's message arrives.
	 */
	private Device device;
	private Handler handler;
	/**
	 * Command id, used both to choose the Device call and as msg.what, so the receiver can route
	 * the result code by the same number it requested.
	 */
	private int handleCommand;
	private String handleMethod;
	
	/**
	 * Stays null in command mode; in reflection mode the same array supplies the parameter types
	 * for the lookup and the arguments for invoke.
	 */
	private Object[] objects=null;
	/**
	 * Set only by the constructors: false for the int constructor, true for the varargs one; run()
	 * branches on it.
	 */
	private boolean startThreadByReflect;
	
	
	public CommunicationThread(Device device,Handler handler,int handleCommand){
		this.device=device;
		this.handler=handler;
		this.handleCommand=handleCommand;
		this.startThreadByReflect=false;
	}
	
	
	public CommunicationThread(Device device,Handler handler,String  handleMethod,Object ... objects ){
		this.device=device;
		this.handler=handler;
		this.handleMethod=handleMethod;
		this.objects=objects;
		this.startThreadByReflect=true;
	}
	
	// runs the Device request that belongs to the command id and posts its result code
	private void runThreadByNormalModel(){
		// An id with no matching case skips every Device call and is posted with this default of
		// 0.
		int resultCommand=0;
		try{
		   // Several ids share one Device call, for example 136, 137, 144, 155 and 178 all call
		   // cardBagLogin(), and 11 and 112 both call checkTenpayIDAndName(). Each still posts
		   // under its own what value, so receivers can tell the requests apart.
		   switch (handleCommand)
		   	{
		   	case 1:
			   	resultCommand=device.checkVersion();
			   	break;
		   	case 2:
		   		resultCommand=device.login();
		   		break;
		   	case 11:
		   		resultCommand=device.checkTenpayIDAndName();
		   		break;
			case 16:
				resultCommand=device.queryFangTeProduct();
				break;
			case 17:
				resultCommand=device.downloadFangTeProductXml();
				break;
			case 20:
				resultCommand=device.queryFangTeProductVersion();
				break;
		   	case 21:
		   		resultCommand=device.userLogin();
		   		break;
			case 23:
				resultCommand=device.queryNetPreordainOrder();
				break;
			case 24:
				resultCommand=device.createCheckCodeByCardMobile();
				break;
			case 25:
				resultCommand=device.queryBankSupportVersion();
				break;
			case 26:
				resultCommand=device.queryBankSupport();
				break;
		   	case 27:
		   		resultCommand=device.registerUser();
		   		break;
			case 32:
				resultCommand=device.payByIVR();
				break;
			case 35:
				resultCommand=device.queryTenpayNetOrder();
				break;
			case 36:
				resultCommand=device.payForTenpayNetOrder();
				break;
			case 39:
				resultCommand=device.tenpayNetOrderPayCheckCode();
				break;
			case 40:
				resultCommand=device.getCardBankAndType();
				break;
			case 42:
				resultCommand=device.createUserNetPreordainOrder();
				break;
			case 43:
				resultCommand=device.createCheckCodeByUserName();
				break;
			case 44:
				resultCommand=device.backPassowrd();
				break;
			case 47:
				resultCommand=device.queryUserPushInfo();
				break;
			case 52:
				resultCommand=device.queryTenpayShareLogin();
				break;
			case 53:
				resultCommand=device.allOrderQuery();
				break;
			case 54:
				resultCommand=device.allOrderQuery_old();
				break;
			case 63:
				resultCommand=device.deleteUserNetPreordainOrder();
				break;
			case 70:
				resultCommand=device.ActivateUserByGuaGua();
				break;
			case 72:
				resultCommand=device.ActivateUserByDeviceID();
				break;
			case 78:
				resultCommand=device.createCreditCardRepaymentOrder();
				break;
			case 79:
				resultCommand=device.getUserCreditCardRepaymentHistory();
				break;
			case 85:
				resultCommand=device.createMobileStoreOrder();
				break;
			case 86:
				resultCommand=device.createLeShuaAlipayCodeStoreOrder();
				break;
			case 87:
				resultCommand=device.queryAlipayNetOrder();
				break;
			case 94:
				resultCommand=device.notSupportDevice2();
				break;
			case 95:
				resultCommand=device.updateSelectedDeviceType();
				break;
			case 96:
				resultCommand=device.getCallToMachToken();
				break;
			case 97:
				resultCommand=device.setDevice2Volume();
				break;
			case 98:
				resultCommand=device.payByCUPNoCard();
				break;
			case 99:
				resultCommand=device.modifyUserNetPreordainOrder();
				break;
			case 102:
				resultCommand=device.modifyLeShuaAlipayCodeMobile();
				break;
			case 103:
				resultCommand=device.unholdMachOrderID();
				break;
			case 107:
				resultCommand=device.modifyUserPassword();
				break;
			case 108:
				resultCommand=device.modifyUserBindMobile();
				break;
			case 109:
				resultCommand=device.bindUserMobile();
				break;
			case 111:
				resultCommand=device.queryCardCouponInfo();
				break;
			case 112:
				resultCommand=device.checkTenpayIDAndName();
				break;
			case 113:
				resultCommand=device.payByTelephone();
				break;
			case 116:
				resultCommand=device.queryDialog();
				break;
			case 117:
				resultCommand=device.sendDialog();
				break;
			case 118:
				resultCommand=device.queryCardCount();
				break;
			case 123:
				resultCommand=device.addCouponIntoCard();
				break;
			case 124:
				resultCommand=device.queryAlipayTelephoneNumber();
				break;
			case 125:
				resultCommand=device.queryAllCity();
				break;
			case 126:
				resultCommand=device.queryCityName();
				break;
			case 127:
				resultCommand=device.queryMachInfoList();
				break;
			case 128:
				resultCommand=device.queryMachCouponList();
				break;
			case 129:
				resultCommand=device.queryOtherMachList();
				break;
			case 130:
				resultCommand=device.modifyCardPassword();
				break;
			case 133:
				resultCommand=device.modifyCouponList();
				break;
			case 135:
				resultCommand=device.queryCardBagCardBankList();
				break;
			case 136:
				resultCommand=device.cardBagLogin();
				break;
			case 137:
				resultCommand=device.cardBagLogin();
				break;
			case 138:
				resultCommand=device.modifyCardBagBankList();
				break;
			case 141:
				resultCommand=device.payForTenpayNetOrderForCardBag();
				break;
			case 142:
				resultCommand=device.updataBankCardTrcode();
				break;
			case 144:
				resultCommand=device.cardBagLogin();
				break;
			case 145:
				resultCommand=device.userChoosePushPay();
				break;
			case 146:
				resultCommand=device.queryCardBagSecurityCardId();
				break;
			case 147:
				resultCommand=device.queryCardBagSecurityCardId();
				break;
			case 150:
				resultCommand=device.queryMachInfo();
				break;
			case 151:
				resultCommand=device.queryCardCount();
				break;
			case 152:
				resultCommand=device.queryCardCouponInfo();
				break;
			case 154:
				resultCommand=device.modifyCouponList();
				break;
			case 155:
				resultCommand=device.cardBagLogin();
				break;
			case 156:
				resultCommand=device.queryMachInfoList();
				break;
			case 157:
				resultCommand=device.downLoadCouponPageInfo();
				break;
			case 158:
				resultCommand=device.queryHotCoupons();
				break;
			case 159:
				resultCommand=device.queryMachInfoList();
				break;
			case 160:
				resultCommand=device.getPhoneApliyCoupon();
				break;
			case 161:
				resultCommand=device.createLeShuaAlipayDirectRechargeOrder();
				break;
			case 162:
				resultCommand=device.getCouponNearMachInfo();
				break;
			case 165:
				resultCommand=device.registerRealName();
				break;
			case 168:
				resultCommand=device.queryRemaining();
				break;
			case 169:
				resultCommand=device.getBindDevice();
				break;
			case 170:
				resultCommand=device.unbindDevice();
				break;
			case 171:
				resultCommand=device.bindDevice();
				break;
			case 172:
				resultCommand=device.activeDevice();
				break;
			case 173:
				resultCommand=device.queryMachInfoIDs();
				break;
			case 174:
				resultCommand=device.queryMachIdInfoListById();
				break;
			case 175:
				resultCommand=device.queryPinKey();
				break;
			case 176:
				resultCommand=device.setLePosVolume2Server();
				break;
			case 177:
				resultCommand=device.lePassOrderPay();
				break;
			case 178:
				resultCommand=device.cardBagLogin();
				break;
			case 179:
				resultCommand=device.queryCardBagCardBankList();
				break;
			case 181:
				resultCommand=device.perfectReceive();
				break;
			case 183:
				resultCommand=device.getUserCollectionAccountSetStatue();
				break;
			case 184:
				resultCommand=device.getReceiveInfo();
				break;
			case 186:
				resultCommand=device.clearUserCardBagBankInfo();
				break;
			case 187:
				resultCommand=device.setCardBagNewPassword();
				break;
			case 189:
				resultCommand=device.tenpyInspect();
				break;
			case 190:
				resultCommand=device.tenpyInspectCheckCode();
				break;
			case 191:
				resultCommand=device.queryBankCodeAbbr();
				break;
			case 192:
				resultCommand=device.createTenpayFeeOrderAndPay();
				break;
			case 194:
				resultCommand=device.leshuaCreateLeposOrder();
				break;
			case 195:
				resultCommand=device.sendTransactionSign();
				break;
			case 196:
				resultCommand=device.payByLeshuaWithPinpad();
				break;
			case 197:
				resultCommand=device.createCheckCodeByMobile();
				break;
			case 198:
				resultCommand=device.createCardTransOrder();
				break;
			case 199:
				resultCommand=device.queryCreditCardRepaymentBankList();
				break;
			case 200:
				resultCommand=device.tftCreateCheckCode();
				break;
			case 201:
				resultCommand=device.payByTft();
				break;
			case 202:
				resultCommand=device.getProvinceCity();
				break;
			case 203:
				resultCommand=device.BuyLeshua2();
				break;
			case 204:
				resultCommand=device.checkCanBuyLeshua2();
				break;
			case 205:
				resultCommand=device.inputCheckCodeThenRegisterUser();
				break;
			case 206:
				resultCommand=device.cardBagBindUserMobile();
				break;
			case 207:
				resultCommand=device.payForFastPayment();
				break;
			case 208:
				resultCommand=device.createAddCardBagOrderAndPay();
				break;
			case 209:
				resultCommand=device.uploadFile();
				break;
			case 210:
				resultCommand=device.allShopPaySettleBillQuery();
				break;
			case 212:
				resultCommand=device.queryLeposMerchantList();
				break;
			case 213:
				resultCommand=device.addOrCancelMerchantToFavorites();
				break;
			case 214:
				resultCommand=device.queryFavoritesMerchantList();
				break;
			case 215:
				resultCommand=device.queryMerchantDescription();
				break;
			case 216:
				resultCommand=device.submitComment();
				break;
			case 217:
				resultCommand=device.queryAdvertisingList();
				break;
			case 218:
				resultCommand=device.queryCommentsList();
				break;
			case 219:
				resultCommand=device.queryProductList();
				break;
			case 220:
				resultCommand=device.queryProductDetail();
				break;
			case 221:
				resultCommand=device.queryOrderList();
				break;
			case 222:
				resultCommand=device.queryOrderDetail();
				break;
			case 223:
				resultCommand=device.queryOrderTracking();
				break;
			case 224:
				resultCommand=device.submitOrder();
				break;
			case 225:
				resultCommand=device.operateDeliveryAddress();
				break;
			case 226:
				resultCommand=device.setDefaultDeliveryAddress();
				break;
			case 227:
				resultCommand=device.queryDeliveryAddress();
				break;
			case 228:
				resultCommand=device.closeOrder();
				break;
			case 229:
				resultCommand=device.deleteOrder();
				break;
			case 230:
				resultCommand=device.queryCanPayOderNumber();
				break;
			case 231:
				resultCommand=device.queryLeShuaOrderDetail();
				break;
			case 232:
				resultCommand=device.msrPayByLeshuaWithPinpad();
				break;
			case 233:
				resultCommand=device.msrQueryRemaining();
				break;
			case 234:
				resultCommand=device.queryDialogLeposMerchantList();
				break;
			case 235:
				resultCommand=device.batchAddMerchantToFavorites();
				break;
			case 236:
				resultCommand=device.queryLeposMerchantListAndFavorite();
				break;
			case 237:
				resultCommand=device.queryAdvMerchantList();
				break;
			case 238:
				resultCommand=device.payByWeChat();
				break;
			case 239:
				resultCommand=device.queryHuiBaoProvidersMerchantList();
				break;
			case 240:
				resultCommand=device.queryHuiBaoProvidersAdertising();
				break;
			case 241:
				resultCommand=device.unholdWechatPayOrderID();
				break;
			case 242:
				resultCommand=device.queryUserEnvelopInfo();
				break;
			case 243:
				resultCommand=device.queryMachEnvelopInfo();
				break;
			case 244:
				resultCommand=device.queryUserEnvelopNewsInfo();
				break;
			case 245:
				resultCommand=device.getEnvelop();
				break;
			case 246:
				resultCommand=device.bindEnvelop();
				break;
			case 247:
				resultCommand=device.useEnvelop();
				break;
			case 248:
				resultCommand=device.modifyEnvelopStatue();
				break;
			case 249:
				resultCommand=device.modifyPersonEnvelopNewsStatue();
				break;
			case 250:
				resultCommand=device.queryLeshuaOrderEnvelopStatue();
				break;
			case 251:
				resultCommand=device.queryMerchantDescription();
				break;
			case 252:
				resultCommand=device.queryMerchantDescription();
				break;
		   	}
		}
		catch (Exception e){
			// Any exception from the Device call is reported as -999 instead of ending the thread
			// without a message, so the receiver always gets a reply for ordinary failures.
			resultCommand=-999;
		}
		catch (OutOfMemoryError e){
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Any other
			// Error still escapes, and then no message is sent.
			resultCommand=-999;
		}
		// Example: if command 35 throws, the handler gets what=35 and obj=-999 as a boxed Integer;
		// on success obj holds the code the Device method returned.
		Message msg = Message.obtain();
		msg.what=handleCommand;
		msg.obj=resultCommand;
		handler.sendMessage(msg);
	}
	/**
	 * Reflection mode: it builds parameter types from the arguments, finds and invokes the named
	 * Device method, then tags the ResultModel and posts it. Every failure is posted as an empty
	 * message.
	 */
	private void runThreadByReflectModel(){
		// If device is null or handleMethod is null or empty, this returns without posting
		// anything, so a receiver waiting here gets no message at all.
		if(device!=null&&handleMethod!=null&&!"".equals(handleMethod)){
			Object result=null;
			Class deviceClass=device.getClass();
			Method method=null;
			try {
				// Parameter types come from the runtime class of each argument. Class.getMethod
				// matches types exactly, so an Integer argument only finds a public method
				// declared with Integer, not int.
				Class[] parameterTypes=new Class[objects.length];
				String params="";
				for(int i=0;i<objects.length;i++){
					if(i!=0){
						params+=",";
					}
					if(objects[i] instanceof Integer){
						parameterTypes[i]=Integer.class;
						params+=(Integer)objects[i];
					}
					else if(objects[i] instanceof String){
						parameterTypes[i]=String.class;
						params+=(String)objects[i];
					}
					else {
						parameterTypes[i]=String.class;
						params+=(String)objects[i];
					}
				}
				
				// getMethod searches public methods, including inherited ones. When nothing
				// matches, the exception is printed and method stays null.
				method = deviceClass.getMethod(handleMethod, parameterTypes);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			// A failed lookup is posted as sendEmptyMessage(0): what is 0 and obj is null.
			if(method==null){
				handler.sendEmptyMessage(0);
				return;
			}
			try {
				// Exceptions thrown inside the Device method arrive wrapped in
				// InvocationTargetException; like the other reflection exceptions here, they are
				// only printed and leave result null.
				result=method.invoke(device, objects);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// result is null after a failed invoke, a method that returned null, or a void method.
			// All three are posted as the same empty what=0 message.
			if(result==null){
				handler.sendEmptyMessage(0);
				return;
			}
			//处理Json数据
			Class ayncClass=Function2Bean.getFunctionBean(handleMethod);
			// The cast requires every method called this way to return a ResultModel. The method
			// name and input arguments are stored on it so the receiver can tell which request
			// produced it.
			ResultModel resultModel=(ResultModel)result;
			resultModel.setMethod(handleMethod);
			resultModel.setInputParams(objects);
			if(ayncClass!=null){
				resultModel.phraseJsonString(ayncClass);
			}
			// A new Message keeps what at 0, the same value as the failure messages. The receiver
			// therefore tells success apart by obj being a non-null ResultModel.
			Message msg = new Message();
			msg.obj=resultModel;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Dispatches on the mode chosen at construction; each run performs one request.
	 */
	@Override
	public void run() {
		if(startThreadByReflect){
			runThreadByReflectModel();
		}
		else{
			runThreadByNormalModel();
		}
	}

}
