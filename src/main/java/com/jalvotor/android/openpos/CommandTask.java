/*
 * Runs one Device call off the UI thread and posts the outcome to a Handler. The int task-code
 * constructor makes run() switch on the code and call an int-returning Device method. It then
 * sends a Message whose what is that code and whose obj is the boxed return value. The method-name
 * constructor makes run() look the method up by reflection and invoke it with the given arguments,
 * expecting a ResultModel. That result is tagged with the name and arguments, and is parsed from
 * JSON when Function2Bean has a bean class for the name. It is sent as obj, with what left at 0.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.data.Function2Bean;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.ixdevo.android.leshua.Device;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One instance serves one call: callers construct it and then call start(), so run() executes once
 * on the new thread.
 */
public class CommandTask extends Thread {

    /**
     * Target of every call in both modes. invokeByName returns without sending anything when it is
     * null, while in code mode the resulting NullPointerException is caught and reported as -999.
     */
    private Device device;
    /**
     * Receives the single outcome message of a run; handling happens on the handler's own thread,
     * not on this one.
     */
    private Handler handler;
    /**
     * Used only in code mode; it is also copied into Message.what so the receiver can tell which
     * call finished.
     */
    private int taskCode;
    private String methodName;
    /**
     * Fixed by whichever constructor is used; it picks the branch in run().
     */
    private boolean reflective;
    /**
     * Arguments for the reflective call; their runtime types decide the parameter types used in
     * the method lookup.
     */
    private Object[] params = null;

    /**
     * Code mode: no method name or arguments are stored, and the switch in dispatchCall chooses
     * the call.
     */
    public CommandTask(Device device, Handler handler,int taskCode) {
        this.device = device;
        this.handler = handler;
        this.taskCode = taskCode;
        this.reflective = false;
    }

    /**
     * Reflective mode. With no extra arguments, objects is an empty array, so a no-argument method
     * is looked up. An explicit null array makes params.length throw later, and the outer catch in
     * invokeByName then ends the run without a message.
     */
    public CommandTask(Device device,Handler handler,String methodName,Object... objects){
        this.device = device;
        this.handler = handler;
        this.methodName = methodName;
        this.params = objects;
        this.reflective = true;
        AppLog.debug("class_method", this.methodName);
    }

    @Override
    public void run() {
        // The flag chosen at construction decides which of the two paths runs.
        if(reflective){
            invokeByName();
        }else{
            dispatchCall();
        }
    }

    /**
     * retCode starts at 0, so a code with no case posts 0 without calling the device; for example
     * taskCode 3 sends what=3, obj=0.
     */
    private void dispatchCall(){
        int retCode = 0;
        try {
            // Codes are not contiguous: gaps such as 3 to 10 fall to default. Several codes share
            // one method, so the receiver can treat the same call differently by the code it sent.
            switch (taskCode) {
                case 1:
                    retCode = device.checkVersion();
                    break;
                case 2:
                    retCode = device.login();
                    break;
                // Codes 11 and 112 both call checkTenpayIDAndName; only msg.what differs.
                case 11:
                    retCode = device.checkTenpayIDAndName();
                    break;
                case 16:
                    retCode = device.queryFangTeProduct();
                    break;
                case 17:
                    retCode = device.downloadFangTeProductXml();
                    break;
                case 20:
                    retCode = device.queryFangTeProductVersion();
                    break;
                case 21:
                    retCode = device.userLogin();
                    break;
                case 23:
                    retCode = device.queryNetPreordainOrder();
                    break;
                case 24:
                    retCode = device.createCheckCodeByCardMobile();
                    break;
                case 25:
                    retCode = device.queryBankSupportVersion();
                    break;
                case 26:
                    retCode = device.queryBankConfig();
                    break;
                case 27:
                    retCode = device.registerUser();
                    break;
                case 32:
                    retCode = device.payByIVR();
                    break;
                case 35:
                    retCode = device.queryTenpayNetOrder();
                    break;
                case 36:
                    retCode = device.payForTenpayNetOrder();
                    break;
                case 39:
                    retCode = device.tenpayNetOrderPayCheckCode();
                    break;
                case 40:
                    retCode = device.getCardBankAndType();
                    break;
                case 42:
                    retCode = device.createUserNetPreordainOrder();
                    break;
                case 43:
                    retCode = device.createCheckCodeByUserName();
                    break;
                case 44:
                    retCode = device.backPassowrd();
                    break;
                case 47:
                    retCode = device.queryUserPushInfo();
                    break;
                case 52:
                    retCode = device.queryTenpayShareLogin();
                    break;
                case 53:
                    retCode = device.allOrderQuery();
                    break;
                case 54:
                    retCode = device.allOrderQuery_old();
                    break;
                case 63:
                    retCode = device.deleteUserNetPreordainOrder();
                    break;
                case 70:
                    retCode = device.ActivateUserByGuaGua();
                    break;
                case 72:
                    retCode = device.ActivateUserByDeviceID();
                    break;
                case 78:
                    retCode = device.createCreditCardRepaymentOrder();
                    break;
                case 79:
                    retCode = device.getUserCreditCardRepaymentHistory();
                    break;
                case 85:
                    retCode = device.createMobileStoreOrder();
                    break;
                case 86:
                    retCode = device.createLeShuaAlipayCodeStoreOrder();
                    break;
                case 87:
                    retCode = device.queryAlipayNetOrder();
                    break;
                case 94:
                    retCode = device.notSupportDevice2();
                    break;
                case 95:
                    retCode = device.updateSelectedDeviceType();
                    break;
                case 96:
                    retCode = device.getCallToMachToken();
                    break;
                case 97:
                    retCode = device.setDevice2Volume();
                    break;
                case 98:
                    retCode = device.payByCUPNoCard();
                    break;
                case 99:
                    retCode = device.modifyUserNetPreordainOrder();
                    break;
                case 102:
                    retCode = device.modifyLeShuaAlipayCodeMobile();
                    break;
                case 103:
                    retCode = device.unholdMachOrderID();
                    break;
                case 107:
                    retCode = device.modifyUserPassword();
                    break;
                case 108:
                    retCode = device.modifyUserBindMobile();
                    break;
                case 109:
                    retCode = device.bindUserMobile();
                    break;
                case 111:
                    retCode = device.queryCardCouponInfo();
                    break;
                case 112:
                    retCode = device.checkTenpayIDAndName();
                    break;
                case 113:
                    retCode = device.payByTelephone();
                    break;
                case 116:
                    retCode = device.queryDialog();
                    break;
                case 117:
                    retCode = device.sendDialog();
                    break;
                case 118:
                    retCode = device.queryCardCount();
                    break;
                case 123:
                    retCode = device.addCouponIntoCard();
                    break;
                case 124:
                    retCode = device.queryAlipayTelephoneNumber();
                    break;
                case 125:
                    retCode = device.queryAllCity();
                    break;
                case 126:
                    retCode = device.queryCityName();
                    break;
                // queryMachInfoList is also reached from codes 156 and 159.
                case 127:
                    retCode = device.queryMachInfoList();
                    break;
                case 128:
                    retCode = device.queryMachCouponList();
                    break;
                case 129:
                    retCode = device.queryOtherMachList();
                    break;
                case 130:
                    retCode = device.modifyCardPassword();
                    break;
                // modifyCouponList also serves code 154.
                case 133:
                    retCode = device.modifyCouponList();
                    break;
                // queryCardBagCardBankList also serves code 179.
                case 135:
                    retCode = device.queryCardBagCardBankList();
                    break;
                // cardBagLogin is reached from five codes: 136, 137, 144, 155 and 178.
                case 136:
                    retCode = device.cardBagLogin();
                    break;
                case 137:
                    retCode = device.cardBagLogin();
                    break;
                case 138:
                    retCode = device.modifyCardBagBankList();
                    break;
                case 141:
                    retCode = device.payForTenpayNetOrderForCardBag();
                    break;
                case 142:
                    retCode = device.updataBankCardTrcode();
                    break;
                case 144:
                    retCode = device.cardBagLogin();
                    break;
                case 145:
                    retCode = device.userChoosePushPay();
                    break;
                // Codes 146 and 147 run the same query.
                case 146:
                    retCode = device.queryCardBagSecurityCardId();
                    break;
                case 147:
                    retCode = device.queryCardBagSecurityCardId();
                    break;
                case 150:
                    retCode = device.queryMachInfo();
                    break;
                // Codes 151 and 152 repeat the calls of 118 and 111.
                case 151:
                    retCode = device.queryCardCount();
                    break;
                case 152:
                    retCode = device.queryCardCouponInfo();
                    break;
                case 154:
                    retCode = device.modifyCouponList();
                    break;
                case 155:
                    retCode = device.cardBagLogin();
                    break;
                case 156:
                    retCode = device.queryMachInfoList();
                    break;
                case 157:
                    retCode = device.downLoadCouponPageInfo();
                    break;
                case 158:
                    retCode = device.queryHotCoupons();
                    break;
                case 159:
                    retCode = device.queryMachInfoList();
                    break;
                case 160:
                    retCode = device.getPhoneApliyCoupon();
                    break;
                case 161:
                    retCode = device.createLeShuaAlipayDirectRechargeOrder();
                    break;
                case 162:
                    retCode = device.getCouponNearMachInfo();
                    break;
                case 165:
                    retCode = device.registerRealName();
                    break;
                case 168:
                    retCode = device.queryRemaining();
                    break;
                case 169:
                    retCode = device.getBindDevice();
                    break;
                case 170:
                    retCode = device.unbindDevice();
                    break;
                case 171:
                    retCode = device.bindDevice();
                    break;
                case 172:
                    retCode = device.activeDevice();
                    break;
                case 173:
                    retCode = device.queryMachInfoIDs();
                    break;
                case 174:
                    retCode = device.queryMachIdInfoListById();
                    break;
                case 175:
                    retCode = device.queryPinKey();
                    break;
                case 176:
                    retCode = device.setLePosVolume2Server();
                    break;
                case 177:
                    retCode = device.lePassOrderPay();
                    break;
                case 178:
                    retCode = device.cardBagLogin();
                    break;
                case 179:
                    retCode = device.queryCardBagCardBankList();
                    break;
                case 181:
                    retCode = device.perfectReceive();
                    break;
                case 183:
                    retCode = device.getUserCollectionAccountSetStatue();
                    break;
                case 184:
                    retCode = device.getReceiveInfo();
                    break;
                case 186:
                    retCode = device.clearUserCardBagBankInfo();
                    break;
                case 187:
                    retCode = device.setCardBagNewPassword();
                    break;
                case 189:
                    retCode = device.tenpyInspect();
                    break;
                case 190:
                    retCode = device.tenpyInspectCheckCode();
                    break;
                case 191:
                    retCode = device.queryBankCodeAbbr();
                    break;
                case 192:
                    retCode = device.createTenpayFeeOrderAndPay();
                    break;
                case 194:
                    retCode = device.leshuaCreateLeposOrder();
                    break;
                case 195:
                    retCode = device.sendTransactionSign();
                    break;
                case 196:
                    retCode = device.payByLeshuaWithPinpad();
                    break;
                case 197:
                    retCode = device.createCheckCodeByMobile();
                    break;
                case 198:
                    retCode = device.createCardTransOrder();
                    break;
                case 199:
                    retCode = device.queryCreditCardRepaymentBankList();
                    break;
                case 200:
                    retCode = device.tftCreateCheckCode();
                    break;
                case 201:
                    retCode = device.payByTft();
                    break;
                case 202:
                    retCode = device.getProvinceCity();
                    break;
                case 203:
                    retCode = device.BuyLeshua2();
                    break;
                case 204:
                    retCode = device.checkCanBuyLeshua2();
                    break;
                case 205:
                    retCode = device.inputCheckCodeThenRegisterUser();
                    break;
                case 206:
                    retCode = device.cardBagBindUserMobile();
                    break;
                case 207:
                    retCode = device.payForFastPayment();
                    break;
                case 208:
                    retCode = device.createAddCardBagOrderAndPay();
                    break;
                case 209:
                    retCode = device.uploadFile();
                    break;
                case 210:
                    retCode = device.allShopPaySettleBillQuery();
                    break;
                case 212:
                    retCode = device.queryLeposMerchantList();
                    break;
                case 213:
                    retCode = device.addOrCancelMerchantToFavorites();
                    break;
                case 214:
                    retCode = device.queryFavoritesMerchantList();
                    break;
                // queryMerchantDescription also serves codes 251 and 252.
                case 215:
                    retCode = device.queryMerchantDescription();
                    break;
                case 216:
                    retCode = device.submitComment();
                    break;
                case 217:
                    retCode = device.queryAdvertisingList();
                    break;
                case 218:
                    retCode = device.queryCommentsList();
                    break;
                case 219:
                    retCode = device.queryProductList();
                    break;
                case 220:
                    retCode = device.queryProductDetail();
                    break;
                case 221:
                    retCode = device.queryOrderList();
                    break;
                case 222:
                    retCode = device.queryOrderDetail();
                    break;
                case 223:
                    retCode = device.queryOrderTracking();
                    break;
                case 224:
                    retCode = device.submitOrder();
                    break;
                case 225:
                    retCode = device.operateDeliveryAddress();
                    break;
                case 226:
                    retCode = device.setDefaultDeliveryAddress();
                    break;
                case 227:
                    retCode = device.queryDeliveryAddress();
                    break;
                case 228:
                    retCode = device.closeOrder();
                    break;
                case 229:
                    retCode = device.deleteOrder();
                    break;
                case 230:
                    retCode = device.queryCanPayOderNumber();
                    break;
                case 231:
                    retCode = device.queryLeShuaOrderDetail();
                    break;
                case 232:
                    retCode = device.msrPayByLeshuaWithPinpad();
                    break;
                case 233:
                    retCode = device.msrQueryRemaining();
                    break;
                case 234:
                    retCode = device.queryDialogLeposMerchantList();
                    break;
                case 235:
                    retCode = device.batchAddMerchantToFavorites();
                    break;
                case 236:
                    retCode = device.queryLeposMerchantListAndFavorite();
                    break;
                case 237:
                    retCode = device.queryAdvMerchantList();
                    break;
                case 238:
                    retCode = device.payByWeChat();
                    break;
                case 239:
                    retCode = device.queryHuiBaoProvidersMerchantList();
                    break;
                case 240:
                    retCode = device.queryHuiBaoProvidersAdertising();
                    break;
                case 241:
                    retCode = device.unholdWechatPayOrderID();
                    break;
                case 242:
                    retCode = device.queryUserEnvelopInfo();
                    break;
                case 243:
                    retCode = device.queryMachEnvelopInfo();
                    break;
                case 244:
                    retCode = device.queryUserEnvelopNewsInfo();
                    break;
                case 245:
                    retCode = device.getEnvelop();
                    break;
                case 246:
                    retCode = device.bindEnvelop();
                    break;
                case 247:
                    retCode = device.useEnvelop();
                    break;
                case 248:
                    retCode = device.modifyEnvelopStatue();
                    break;
                case 249:
                    retCode = device.modifyPersonEnvelopNewsStatue();
                    break;
                case 250:
                    retCode = device.queryLeshuaOrderEnvelopStatue();
                    break;
                case 251:
                    retCode = device.queryMerchantDescription();
                    break;
                case 252:
                    retCode = device.queryMerchantDescription();
                    break;
                case 253:
                    retCode = device.getDeliveryByCrash();
                    break;
                case 254:
                    retCode = device.getDeliveryByWepay();
                    break;
                case 255:
                    retCode = device.refundApply();
                    break;
                case 256:
                    retCode = device.reminderOrder();
                    break;
                // Any code without a case, including negative ones, leaves retCode at 0 and still
                // posts a message.
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception from the device call becomes -999 instead of propagating, so the
            // message below is still sent.
            retCode = -999;
        } catch (OutOfMemoryError error) {
            // OutOfMemoryError maps to the same -999, so the receiver cannot tell it from an
            // exception; other Errors still end the thread without a message.
            retCode = -999;
        }
        // obtain() takes a message from the pool. obj carries the int autoboxed as an Integer; for
        // example, a failed login call gives what=2, obj=-999.
        Message msg = Message.obtain();
        msg.what = taskCode;
        msg.obj = retCode;
        // The message is queued to the handler's looper, and this thread ends right after.
        handler.sendMessage(msg);
    }

    /**
     * Builds the parameter type list from the arguments and finds a public method (getMethod also
     * sees inherited public ones) with exactly those types. It then invokes that method and posts
     * the resulting ResultModel, or null when lookup or invocation failed.
     */
    private void invokeByName(){
        try{
            // A null device or a null or empty name ends the run with no message at all, unlike
            // dispatchCall, which sends one even after a failure.
            if(device == null || methodName == null || "".equals(methodName)){
                return;
            }
            Class deviceClass = device.getClass();
            Method method = null;
            try {
                // Each argument maps to a boxed type, Integer to Integer.class and String to
                // String.class. A method declared with a primitive int parameter therefore does
                // not match, and NoSuchMethodException leaves method null.
                Class[] paramClass = new Class[params.length];
                String paramString = "";
                for (int i = 0; i < params.length; i++) {
                    if (i != 0) {
                        paramString = paramString + ",";
                    }
                    if (params[i] instanceof Integer) {
                        paramClass[i] = Integer.class;
                        paramString = paramString + ((Integer) params[i]).intValue();
                    } else if (params[i] instanceof String) {
                        paramClass[i] = String.class;
                        paramString = paramString + ((String) params[i]);
                    } else {
                        paramClass[i] = String.class;
                        paramString = paramString + ((String) params[i]);
                    }
                }
                // Matching is by exact parameter types, and on failure the catches below only
                // print and leave method null.
                method = deviceClass.getMethod(methodName, paramClass);
                AppLog.debug("class_methodname", method.toString());
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            }
            // Stays null when lookup or invocation failed, and null is still posted so the
            // receiver learns the call ended.
            ResultModel result = null;
            try {
                if (method != null) {
                    // The cast expects a ResultModel. A void method yields null, which is posted.
                    // Any other return type throws ClassCastException, which escapes the inner
                    // catches and ends the run without a message.
                    result = (ResultModel) method.invoke(device, params);
                }
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }

            // The bean class is looked up by method name even when result is null. A name with no
            // bean leaves the result unparsed.
            Class<?> bean = Function2Bean.getFunctionBean(methodName);
            if (result != null) {
                // Name and arguments are attached because every reflective message has what=0, so
                // only these tell the receiver which call it was.
                result.setMethod(methodName);
                result.setInputParams(params);
                if (bean != null){
                    result.phraseJsonString(bean);
                }
            }
            // A fresh Message whose what stays 0; obj is the ResultModel or null.
            Message msg = new Message();
            msg.obj = result;
            handler.sendMessage(msg);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
