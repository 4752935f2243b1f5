/*
 * Shows a full-screen, bottom-anchored share dialog with a grid of social targets, and sends the
 * configured title, text, link and image through the Umeng ShareAction API. Callers set the
 * content with setShareInfo, and optionally call setLastView before the first show; on its first
 * pre-draw the dialog paints a blurred snapshot of that view as its background. Grid taps and the
 * close-icon clicks route into startShare. startShare hands Sina and Tencent Weibo to dedicated
 * methods, and Tencent authorizes first when needed. One shared umShareListener dismisses the
 * dialog on success and reports to the optional ShareSuccessListener, while mHandler and
 * startAnimator chain staggered slide animations keyed by the SHOWDISMISS codes.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.login.LoginActivity;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.SinaSsoHandler;
import com.umeng.socialize.handler.SmsHandler;
import com.umeng.socialize.handler.TencentWBSsoHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareDialogWithAnimation extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Host Activity, used to build every ShareAction, to show toasts and to start LoginActivity.
     */
    Activity context;

    private String title;
    String content;
    /**
     * Defaults to empty; setShareInfo replaces it, and it is read only when a share is built.
     */
    private String link = "";
    /**
     * Empty or null makes getShareImg fall back to the bundled logo drawable.
     */
    private String imageUrl = "";

    ImageView iWechat;

    public LinearLayout mStartView;
    public LinearLayout mEndView;
    LinearLayout mLayoutSms;
    LinearLayout mLayoutQQ;
    LinearLayout mLayoutWechat;
    LinearLayout mLayoutSina;
    LinearLayout mFriendCircle;
    LinearLayout mLayoutTxBlog;
    /**
     * Set to true only in show(), after super.show() succeeds; every handler case passes it to
     * startAnimator to choose slide-in or slide-out.
     */
    boolean isShow;
    RelativeLayout mRelativeLayout;
    ImageView mImageView;

    ImageView mIvclose;

    String TAG = "ShareDialog";

    GridView mGridView;

    ShareSuccessListener mSuccessListener;
    /**
     * Message codes double as stagger order: sliding in sends code+1 and sliding out sends code-1,
     * so hiding from SMS (6) steps through 5, 4, 3, 2, 1 and ends at 0, which dismisses the
     * dialog.
     */
    public static final int DIALOG_DISMISS = 0;
    public static final int SHOWDISMISS_WECHAT = 1;
    public static final int SHOWDISMISS_FRIENDCIRCLE = 2;
    public static final int SHOWDISMISS_QQ = 3;
    public static final int SHOWDISMISS_SINA = 4;
    public static final int SHOWDISMISS_TENCENT = 5;
    public static final int SHOWDISMISS_SMS = 6;
    public static final int SHOWDISMISS_CLOSE = 7;

    /**
     * Length of each slide animation in milliseconds; it also delays the final dismiss message.
     */
    public static final int DURATION = 200;
    /**
     * Gap in milliseconds between one item's slide starting and the next item's message.
     */
    public static final int DELAY = 70;
    /**
     * Filled by initItems; onItemClick indexes it by grid position, so its order must match the
     * adapter's data.
     */
    List<ShareBean> mShareList = new ArrayList<>();

    public interface ShareSuccessListener {
        /**
         * 分享成功回调
         *
         * @param platform
         */
        void onSuccess(SHARE_MEDIA platform, String backStr);
    }

    /**
     * Routes each code to its layout's animation. onStop sets this field to null, so a later
     * startAnimator send throws inside its try block and the chain stops.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DIALOG_DISMISS:
                    dismiss();
                    break;
                case SHOWDISMISS_WECHAT:
                    startAnimator(isShow, SHOWDISMISS_WECHAT, mLayoutWechat);
                    break;
                case SHOWDISMISS_FRIENDCIRCLE:
                    startAnimator(isShow, SHOWDISMISS_FRIENDCIRCLE, mFriendCircle);
                    break;
                case SHOWDISMISS_QQ:
                    startAnimator(isShow, SHOWDISMISS_QQ, mLayoutQQ);
                    break;
                case SHOWDISMISS_SINA:
                    startAnimator(isShow, SHOWDISMISS_SINA, mLayoutSina);
                    break;
                case SHOWDISMISS_TENCENT:
                    startAnimator(isShow, SHOWDISMISS_TENCENT, mLayoutTxBlog);
                    break;
                case SHOWDISMISS_SMS:
                    startAnimator(isShow, SHOWDISMISS_SMS, mLayoutSms);
                    break;
                case SHOWDISMISS_CLOSE:
                    startAnimator(isShow, SHOWDISMISS_CLOSE, mIvclose);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by every share path here, including the SMS handler path.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            try {
                // Dismisses before notifying; any exception from the caller's listener is caught
                // and printed, so the result callback never propagates it.
                dismissDialog();
                if (mSuccessListener != null) {
                    // Passes the shared text as backStr.
                    mSuccessListener.onSuccess(platform, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors are only logged; the dialog stays open so the user can pick another target.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel shows a toast and leaves the dialog open.
            CommonUtils.showCustomToast(context, context.getString(R.string.shareto_cancel));
        }
    };
    /**
     * Must be set before the first show, because onCreate's one-shot pre-draw listener reads it to
     * build the blurred background; dismiss clears it.
     */
    View lastView;

    public void setShareSuccessListener(ShareSuccessListener successListener) {
        this.mSuccessListener = successListener;
    }

    public ShareDialogWithAnimation(Activity context) {
        super(context, R.style.commonDialog);
        this.context = context;
    }

    public void setLastView(View lastView) {
        this.lastView = lastView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share3);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.wheel_dialog);
        // Full-screen layout lets the blurred background cover the whole screen while the content
        // stays bottom-aligned.
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mGridView = (GridView) findViewById(R.id.gridView);
        mGridView.setOnItemClickListener(this);
        // Needs mGridView assigned just above.
        initItems();
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mBackground);
        mIvclose = (ImageView) findViewById(R.id.iv_close);
        mIvclose.setOnClickListener(this);
        // Pre-draw runs after layout, so mRelativeLayout has its final size when the snapshot is
        // sized against it.
        mRelativeLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the blur is computed once and not on every frame.
                        mRelativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        mRelativeLayout.buildDrawingCache();
                        if (lastView != null) {
                            Bitmap bmp = ImageUtil.getBlurredSnapshot(lastView, mRelativeLayout, context);
                            mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bmp));
                        }
                        // Returning true lets this first frame draw.
                        return true;
                    }
                });
    }

    /**
     * Grid order is WeChat friend, Tencent Weibo, Sina, QQ, WeChat circle. The adapter is attached
     * before the list is filled, and setData then hands it the populated list.
     */
    private void initItems() {
        ShareAdapter adapter = new ShareAdapter(getContext());
        mGridView.setAdapter(adapter);
        mShareList.add(new ShareBean(R.drawable.share_wechat, getContext().getString(R.string.wechatfriend), SHARE_MEDIA.WEIXIN));
        mShareList.add(new ShareBean(R.drawable.share_tencentweibo, getContext().getString(R.string.tencentblog), SHARE_MEDIA.TENCENT));
        mShareList.add(new ShareBean(R.drawable.share_sina, getContext().getString(R.string.sinablog), SHARE_MEDIA.SINA));
        mShareList.add(new ShareBean(R.drawable.share_qq, getContext().getString(R.string.qq), SHARE_MEDIA.QQ));
        mShareList.add(new ShareBean(R.drawable.icon_friend_circle, getContext().getString(R.string.friendcircle), SHARE_MEDIA.WEIXIN_CIRCLE));
        adapter.setData(mShareList);
    }

    @Override
    public void onClick(View v) {
        // Any click other than close while "user_logined" is false opens the login screen instead
        // of sharing, and the dialog stays open.
        if (!UserInfoPreferences.getBoolean("user_logined",context)
                &&v.getId()!=R.id.iv_close){
            context.startActivity(new Intent(context, LoginActivity.class));
        }else {
            switch (v.getId()) {
                case R.id.iv_close:
                    dismissDialog();
                    break;
                case R.id.ll_wechat:
                    //微信好友
                    AnalyticsHelper.trackEvent(getContext(), "share_wechat");
                    startShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.ll_tencent_circle:
                    //微信朋友圈
                    AnalyticsHelper.trackEvent(getContext(), "share_friends");
                    startShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.ll_sina:
                    //新浪微博
                    try {
                        shareToSinaWb();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.ll_tencent:
                    //腾讯微博
                    shareTencentWb();
                    break;
                case R.id.ll_sms:
                    startShare(SHARE_MEDIA.SMS);
                    break;
                case R.id.ll_qq:
                    //QQ好友
                    AnalyticsHelper.trackEvent(getContext(), "share_qq");
                    startShare(SHARE_MEDIA.QQ);
                    break;
            }
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Sina and Tencent Weibo go to their dedicated methods; all other platforms get a ShareAction
     * built here from the current fields. Any exception is printed and no callback fires.
     */
    private void startShare(final SHARE_MEDIA platform) {
        try {
            AppLog.debug(TAG, "share_media=" + platform.toString());

            if (platform == SHARE_MEDIA.SINA) {
                shareToSinaWb();
            } else if (platform == SHARE_MEDIA.TENCENT) {
                shareTencentWb();
            } else {
                final ShareAction action = new ShareAction(context);
                action.withText(content);
                // Uses the URL image, or the logo when imageUrl is empty.
                action.withMedia(getShareImg());
                action.withTitle(title);
                action.withTargetUrl(link);
                action.setPlatform(platform).setCallback(umShareListener).share();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same action as startShare with the platform fixed to SINA, after creating a
     * SinaSsoHandler with a new SinaWeibo PlatformConfig; it catches nothing, so callers wrap it.
     */
    private void shareToSinaWb() {
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        sinaSsoHandler.onCreate(context, new PlatformConfig.SinaWeibo());


        final ShareAction action = new ShareAction(context);
        action.withText(content);
        action.withMedia(getShareImg());
        action.withTitle(title);
        action.withTargetUrl(link);
        action.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();

    }

    /**
     * Shares at once when the handler reports an existing authorization; otherwise it authorizes
     * first and shares from onComplete. The action is final so the anonymous listener can capture
     * it.
     */
    private void shareTencentWb() {
        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
        tencentWBSsoHandler.onCreate(context, new PlatformConfig.TencentWeibo());
        final ShareAction action = new ShareAction(context);
        action.withText(content);
        action.withMedia(getShareImg());
        action.withTitle(title);
        action.withTargetUrl(link);

        if (tencentWBSsoHandler.isAuthorize(context)) {
            action.setPlatform(SHARE_MEDIA.TENCENT).setCallback(umShareListener).share();
        } else {
            tencentWBSsoHandler.authorize(context, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    action.setPlatform(SHARE_MEDIA.TENCENT).setCallback(umShareListener).share();
                    AppLog.debug(TAG, "onComplete");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    // A failed or cancelled authorization only logs, so no share happens and the
                    // dialog stays open.
                    AppLog.debug(TAG, "onError=" + throwable.toString());

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    AppLog.debug(TAG, "onCancel=" + i);
                }
            });
        }


    }


    /**
     * 配置分享内容
     *
     * @param shareTitle
     * @param shareContent
     * @param shareUrl
     */
    public void setShareInfo(String shareTitle, String shareContent, String shareUrl) {
        // Passes an empty image so getShareImg uses the logo.
        setShareInfo(shareTitle, shareContent, shareUrl, "");
    }

    /**
     * 配置分享信息
     *
     * @param title    title
     * @param content  content
     * @param link     URL
     * @param shareImg 分享图片
     */
    public void setShareInfo(String title, String content, String link, String shareImg) {
        // Values are read when a share starts, so this must be called before the user taps a
        // target.
        this.title = title;
        this.content = content;
        this.link = link;
        this.imageUrl = shareImg;
        AppLog.debug("share_url", link);
        AppLog.debug("share_imageurl", "" + shareImg);
    }

    private UMImage getShareImg() {
        UMImage image;
        if (TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(context, R.drawable.logo);
        } else {
            image = new UMImage(context, imageUrl);
        }
        return image;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        lastView = null;
    }

    @Override
    public void show() {
        // Exceptions from showing are printed and swallowed; isShow stays unchanged when
        // super.show() throws.
        try {
            super.show();
            isShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Handler messages sent after this point never run, and a later startAnimator call fails
        // inside its own try.
        mHandler = null;
    }

    /*
 * 开启动画
 */
    final void startAnimator(boolean state, int msgType, View startView) {
        try {
            AppLog.debug(TAG, "animatingmsgType=" + msgType);
            // Captured as the resting offset that the view slides to, or from.
            float translationY = startView.getTranslationY();

            // Screen height in pixels places the view fully below the visible area.
            int mScreenHeight = context.getResources()
                    .getDisplayMetrics().heightPixels;
            ObjectAnimator animator;
            if (state) {
                animator = ObjectAnimator.ofFloat(startView,
                        "translationY", mScreenHeight, translationY);
            } else {
                animator = ObjectAnimator.ofFloat(startView,
                        "translationY", translationY, mScreenHeight);
            }
            animator.setDuration(DURATION);
            animator.start();
            if (state) {
                //发消息
                mHandler.sendEmptyMessageDelayed(msgType + 1, DELAY);
                // Visibility is set only on slide-in; slide-out leaves it unchanged.
                startView.setVisibility(View.VISIBLE);
            } else {
                if (msgType != SHOWDISMISS_WECHAT) {
                    mHandler.sendEmptyMessageDelayed(msgType - 1, DELAY);
                } else {
                    mHandler.sendEmptyMessageDelayed(msgType - 1, DURATION);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkCanShare() {
        // True only when title, content and link are all non-null and non-empty.
        return !(TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(link));
    }

    /**
     * Back dismisses; every key returns false, so events are reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLog.debug("sharedialog", "onkeydown_keyback");
            dismissDialog();
        }
        AppLog.debug("sharedialog", "onkeydown");
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid position maps straight to mShareList, relying on both having the same order.
        ShareBean bean = mShareList.get(position);
        if (bean != null) {
            startShare(bean.share_media);
        }
    }

    /**
     * Row views cached in the convertView tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout linearLayout;
    }

    /**
     * One Animation instance is shared by all rows.
     */
    public class ShareAdapter extends BaseListAdapter<ShareBean> {
        Context context;
        private Animation mBottomToTop;

        public ShareAdapter(Context context) {
            this.context = context;
            // 加载动画
            mBottomToTop = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        }

        @Override
        protected View getActualView(int position, View convertView, ViewGroup parent) {
            final ShareBean bean = mDatas.get(position);
            ViewHolder holder;
            // Only newly inflated rows play the slide-in; recycled rows reuse their holder and are
            // only rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_share_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
                holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
                convertView.startAnimation(mBottomToTop);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageView.setImageResource(bean.drawableId);
            holder.textView.setText(bean.itemName);
            return convertView;
        }

        /**
         * Starts the adapter's shared slide-in animation on the given view when run.
         */
        private class ViewTask implements Runnable {
            View view;

            public ViewTask(View view) {
                this.view = view;
            }

            @Override
            public void run() {
                view.startAnimation(mBottomToTop);
            }
        }
    }

    /**
     * One grid cell: icon resource, label and the platform startShare receives.
     */
    public class ShareBean {
        int drawableId;
        String itemName;
        SHARE_MEDIA share_media;

        public ShareBean(int drawableId, String itemName, SHARE_MEDIA share_media) {
            this.drawableId = drawableId;
            this.itemName = itemName;
            this.share_media = share_media;

        }
    }

    /**
     * Sends text, title and link without an image through SmsHandler directly, reporting to the
     * shared umShareListener.
     */
    private void shareToShortMessage() {
        SmsHandler smsHandler = new SmsHandler();
        ShareContent shareContent = new ShareContent();
        shareContent.mText = this.content;
        shareContent.mTitle = this.title;
        shareContent.mTargetUrl = this.link;
        smsHandler.share(context, shareContent, umShareListener);
        AppLog.debug(TAG, "分享到短信");
    }
}
