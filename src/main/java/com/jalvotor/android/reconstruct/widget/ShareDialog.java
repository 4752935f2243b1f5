/*
 * Shows a full-screen share dialog anchored to the bottom, with one clickable row per share target
 * and a close button. onCreate binds the rows, routes their clicks to onClick, which dispatches by
 * view id. Before the first draw, the background becomes a blurred snapshot of lastView, so
 * setLastView must be called before show(). setShareInfo stores the title, content, link and image
 * URL that the share helpers read.
 */
package com.jalvotor.android.reconstruct.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.umeng.analytics.social.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 分享的对话框
 */
public class ShareDialog extends Dialog implements View.OnClickListener{

    LinearLayout ll_wechat;
    LinearLayout ll_tencent;
    LinearLayout ll_sina;
    LinearLayout ll_sms;
    LinearLayout ll_friendcircle;

    ImageView iv_close;
    ImageView mImageView;
    RelativeLayout mRelativeLayout;
    /**
     * View captured as the blurred background; it is read once in the pre-draw listener, so later
     * changes do not repaint.
     */
    View lastView;
    private String title;
    private String link = "";//分享的URL
    private String content;
    private String imageUrl = "";//图片的URL
    private String TAG="ShareDialog";
    Context context;
    UMSocialService mController;
    /**
     * The commonDialog style supplies the theme; the context is kept for resources and for
     * building share images.
     */
    public ShareDialog(Context context) {
        super(context, R.style.commonDialog);
        this.context= context;
    }

    public void setLastView(View lastView){
        this.lastView = lastView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.wheel_dialog);
        // Filling the whole window lets the blurred snapshot cover the screen behind the share
        // rows.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		/** 初始化控件 */
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        ll_tencent = (LinearLayout) findViewById(R.id.ll_tencent);
        ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
        ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
        // This row uses the ll_tencent_circle id, which is the id onClick matches for the
        // friend-circle share.
        ll_friendcircle = (LinearLayout) findViewById(R.id.ll_tencent_circle);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mBackground);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        mImageView = (ImageView) findViewById(R.id.iv_wechat);
        iv_close.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_tencent.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
        ll_friendcircle.setOnClickListener(this);

        // 首次绘制前用上一个界面的截图作为背景
        mRelativeLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes the snapshot run only once; returning
                        // true lets that first frame draw normally.
                        mRelativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        mRelativeLayout.buildDrawingCache();
                        // With no lastView, the background defined in the layout stays in place.
                        if(lastView != null) {
                            Bitmap bmp = ImageUtil.getBlurredSnapshot(lastView, mRelativeLayout,context);
                            mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bmp));
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Each case is keyed on a view id registered in onCreate; clicks from any other id fall
        // through to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                // The reference is dropped only on this close path, not in dismiss(), so a
                // back-press dismissal keeps it.
                lastView = null;
                break;
            case R.id.ll_wechat:
                shareToWechat();
                break;
            case R.id.ll_tencent_circle:
                shareToFriendCircle();
                break;
            case R.id.ll_sina:
                shareToSinaBlog();
                break;
            case R.id.ll_tencent:
                shareToTencentBlog();
                break;
            case R.id.ll_sms:
                shareToShortMessage();
                break;
            default:
                break;
        }
    }

    private void shareToFriendCircle() {
    }

    /** 微信 */
    private void shareToWechat() {
    }

    /** 腾讯微博 */
    private void shareToTencentBlog() {
    }

    /** 新浪微博 */
    private void shareToSinaBlog() {
    }

    /** 短信 */
    private void shareToShortMessage() {
        AppLog.debug(TAG, "分享到短信");
    }

    public void setShareInfo(String title, String content, String link) {
        // Passes an empty image URL, which getShareImg turns into the bundled logo.
        setShareInfo(title, content , link,"");
    }
    public void setShareInfo(String title, String content, String link, String imageUrl) {
        this.title = title;
        this.content = content;
        this.link = link;
        this.imageUrl = imageUrl;
        AppLog.debug("share_url", link);
        AppLog.debug("share_imageurl", imageUrl + "");
    }
    private UMImage getShareImg() {
        // A null or empty imageUrl, such as the "" set by the three-argument setShareInfo, yields
        // the logo drawable; otherwise the URL is used.
        return TextUtils.isEmpty(imageUrl) ? new UMImage(context, R.drawable.logo) : new UMImage(context, imageUrl);
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
    private boolean checkCanShare(){
        // Sharing needs non-empty title, content and link; the image URL is optional because
        // getShareImg has a fallback.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(link)){
            return  false;
        }
        return  true;
    }
}
