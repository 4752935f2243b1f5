/*
 * Holds a task list reply split into five groups (daily, limited campaign, non-repeatable, normal
 * and finished non-repeatable) and flattens them into one list for display. getAllTask rebuilds
 * that list on each call, putting a header TaskBean2 before each non-empty group, and hands back
 * one shared list instance. TaskBean2 resolves relative target and callback links against
 * UrlConfig.baseUrl. The code, message and error_msg accessors work on fields inherited through
 * LebeiBaseResponse from BaseResponse.
 */
package com.jalvotor.android.reconstruct.entity;

import android.text.TextUtils;

import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LebeiTaskResponse extends LebeiBaseResponse {

    private String TAG = "LebeiTaskResponse";
    /**
     * Reused by every getAllTask call; it is cleared and refilled, never replaced, so a reference
     * kept from an earlier call changes on the next one.
     */
    private List<TaskBean2> allTask = new ArrayList<>();

    private List<TaskBean2> everyDayTask;//Every date task
    private List<TaskBean2> normalTask;//normal type task
    private List<TaskBean2> nonRepeatTask;//Unrepeatable task
    private List<TaskBean2> campaignTask;//Limited time activity task
    /**
     * Non-repeatable tasks already done; getAllTask lists them last.
     */
    private List<TaskBean2> finishedNonRepeatTask;


    /**
     * code, message and error_msg are declared neither here nor in LebeiBaseResponse, so these
     * accessors reach fields of BaseResponse.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Order is daily, campaign, non-repeatable, normal, then finished. Example: two daily tasks
     * and one normal task give five entries: a header with the first daily task's taskType, the
     * two daily tasks, a header with the normal task's taskType, then the normal task. A group
     * that ListUtils.isEmpty reports as empty adds nothing, not even a header.
     */
    public List<TaskBean2> getAllTask() {
        // Without this clear, each call would append the groups again after the previous call's
        // entries.
        allTask.clear();
        if (!ListUtils.isEmpty(everyDayTask)) {
            // The header takes its taskType from the group's first task only.
            allTask.add(new TaskBean2(everyDayTask.get(0).taskType, true));
            allTask.addAll(everyDayTask);
        }
        if (!ListUtils.isEmpty(campaignTask)) {
            allTask.add(new TaskBean2(campaignTask.get(0).taskType, true));
            allTask.addAll(campaignTask);
        }
        if (!ListUtils.isEmpty(nonRepeatTask)) {
            allTask.add(new TaskBean2(nonRepeatTask.get(0).taskType, true));
            allTask.addAll(nonRepeatTask);
        }
        if (!ListUtils.isEmpty(normalTask)) {
            allTask.add(new TaskBean2(normalTask.get(0).taskType, true));
            allTask.addAll(normalTask);
        }
        if (!ListUtils.isEmpty(finishedNonRepeatTask)) {
            allTask.add(new TaskBean2(finishedNonRepeatTask.get(0).taskType, true));
            allTask.addAll(finishedNonRepeatTask);
        }
        // The logged size counts the header rows too.
        AppLog.debug(TAG, "taskSize=" + allTask.size());
        return allTask;
    }

    /**
     * Older task shape: serializable, with private fields behind getters, an effect value with its
     * formatted text, and the same isHeader flag as TaskBean2.
     */
    public static class TaskBean implements Serializable {
        /**
         * taskId : 0
         * title : 首次登录常驻奖励
         * subTitle : 用户成功连接pos并登录
         * type : 1
         * isFinish:true:完成任务,false:未完成任务
         * callbackTitle : 提现
         * callbackUrl : user/wallet/v1/withdrawals_v2.html?
         * effectType : 01
         * effectName : 快消币
         * effectValue : 15
         * isEnabled : true
         */

        private int taskId;
        private String title;
        private String subTitle;
        private int type;
        private String targetUrl;
        private String callbackUrl;
        private String effectType;
        private String effectName;
        private double effectValue;
        private String formatedEffectValue;
        private boolean isEnabled;
        private boolean isFinish;//是否完成任务
        public boolean isHeader = false;

        /**
         * Builds a header row holding only type and isHeader; every other field keeps its default.
         */
        public TaskBean(int type, boolean isHeader) {
            this.isHeader = isHeader;
            this.type = type;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setEnabled(boolean enabled) {
            isEnabled = enabled;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }


        public void setFinish(boolean finish) {
            isFinish = finish;
        }

        public boolean isIsFinish() {
            return isFinish;
        }

        public String getFormatedEffectValue() {
            return formatedEffectValue;
        }

        /**
         * Leaves out formatedEffectValue and isEnabled.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("TaskBean{");
            sb.append("taskId=").append(taskId);
            sb.append(", title='").append(title).append('\'');
            sb.append(", subTitle='").append(subTitle).append('\'');
            sb.append(", type=").append(type);
            sb.append(", targetUrl='").append(targetUrl).append('\'');
            sb.append(", callbackUrl='").append(callbackUrl).append('\'');
            sb.append(", effectType='").append(effectType).append('\'');
            sb.append(", effectName='").append(effectName).append('\'');
            sb.append(", effectValue=").append(effectValue);
            sb.append(", isFinish=").append(isFinish);
            sb.append(", isHeader=").append(isHeader);
            sb.append('}');
            return sb.toString();
        }
    }


    /**
     * Task shape used by getAllTask. The STATE_ constants match the taskStatus codes 0 to 3 in the
     * sample below, and BY_COUNT and BY_PERCENT match the taskRule values.
     */
    public static class TaskBean2 {
        public static final int STATE_PENDING = 0;//未进行 未完成
        public static final int STATE_DOABLE = 1;//发放可完成 未完成
        public static final int STATE_GETTABLE = 2;//可领取币 未完成
        public static final int STATE_FINISHED = 3;//完成 且已领取币
        public static final int BY_COUNT = 0;//完成按轮数统计
        public static final int BY_PERCENT = 1;//完成按百分比统计
        public boolean isHeader = false;
        /*  {
      "taskId": 7,//任务id
      "taskRule":1, //完成任务，根据(0:按轮数完成;1:按百分比完成)
      "title": "主标题", //任务主标题
      "subTitle": "副标题", //任务副标题
      "taskStatus": 0, //任务状态(0:未进行，1：进行中，2：待领取乐呗币，3：已完成）
      "taskType": 1, //任务类型（0:任务分类名称，1：每日可做 2：限时活动 3：可重复做不限制次数 4：不可重复做，只能完成一次）
      "targetUrl": "user/qrcode/v1/select.html", //任务底层链接地址
      "btnName": "作成款码", //按钮名称
      "btnColor": "color", //按钮背景色
      "lebeiCount": 1 //可领取的乐呗币
    }*/
        public int taskId;
        public String title;
        public String subTitle;
        public int taskStatus;
        public int taskType;
        public String targetUrl;
        public String callbackUrl;
        public String btnName;
        public String btnColor;
        public String subTitleColor;//副标题颜色
        public int lebeiCount;
        public int taskRule;//任务规则(0:按轮数完成，1:按百分比完成)
        public int single_count;//某一笔交易是否超过这个额度，最终交易额度不能低于single_count;

        /**
         * Used by getAllTask for header rows: only taskType and isHeader are set, so taskId is 0
         * and the title and links are null.
         */
        public TaskBean2(int taskType, boolean isHeader) {
            this.isHeader = isHeader;
            this.taskType = taskType;
        }

        /**
         * A value starting with http, which covers https too, comes back as is; any other
         * non-empty value gets UrlConfig.baseUrl prepended, so user/qrcode/v1/select.html becomes
         * baseUrl followed by that path; null or empty comes back unchanged.
         */
        public String getTargetUrl() {
            if (!TextUtils.isEmpty(targetUrl) && targetUrl.startsWith("http"))
                return targetUrl;
            if (!TextUtils.isEmpty(targetUrl) && !targetUrl.startsWith("http"))
                return UrlConfig.baseUrl + targetUrl;
            return targetUrl;
        }

        /**
         * Resolves callbackUrl by the same three cases as getTargetUrl.
         */
        public String getCallbackUrl() {
            if (!TextUtils.isEmpty(callbackUrl) && callbackUrl.startsWith("http"))
                return callbackUrl;
            if (!TextUtils.isEmpty(callbackUrl) && !callbackUrl.startsWith("http"))
                return UrlConfig.baseUrl + callbackUrl;
            return callbackUrl;

        }

        /**
         * Prints the raw targetUrl and callbackUrl, not the resolved ones, and leaves out
         * subTitleColor and single_count.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("TaskBean2{");
            sb.append("isHeader=").append(isHeader);
            sb.append(", taskId=").append(taskId);
            sb.append(", title='").append(title).append('\'');
            sb.append(", subTitle='").append(subTitle).append('\'');
            sb.append(", taskStatus=").append(taskStatus);
            sb.append(", taskType=").append(taskType);
            sb.append(", targetUrl='").append(targetUrl).append('\'');
            sb.append(", callbackUrl='").append(callbackUrl).append('\'');
            sb.append(", btnName='").append(btnName).append('\'');
            sb.append(", btnColor='").append(btnColor).append('\'');
            sb.append(", lebeiCount=").append(lebeiCount);
            sb.append(", taskRule=").append(taskRule);
            sb.append('}');
            return sb.toString();
        }
    }

}
