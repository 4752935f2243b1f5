/*
 * Turns the base single-button dialog into a full-screen image dialog. It blanks the title and
 * description and resizes the close button. It swaps the button and frame backgrounds for
 * drawables, tints top_parent2, and, when built from an Activity, lays a snapshot of that
 * activity's content behind the dialog. The snapshot is taken once, in a pre-draw listener on
 * top_parent1, so the layout is measured before the bitmap is made. It relies on the base class
 * passing its views to onViewInited and providing mClose.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;

public class IqiyiDialog extends BaseSingleButtonDialog {

    /**
     * Set only when the constructor's context is an Activity; when it is null the snapshot
     * backdrop is skipped.
     */
    Activity mActivity;
    private String TAG="IqiyiDialog";

    public IqiyiDialog(Context context) {
        super(context);
        mActivity= context instanceof Activity ? (Activity) context : null;
    }


    @Override
    protected void onViewInited(TextView action, RelativeLayout backgroud, TextView title, TextView des) {

        if (title != null) {
            title.setText("");
        }

        if (des != null) {
            des.setText("");
        }
        // The close button becomes a common_margin3 square, and top and right padding of
        // common_margin2 push its drawn content toward the top-right corner of that square.
        if (mClose != null) {
            ViewGroup.LayoutParams lp = mClose.getLayoutParams();
            lp.width = (int) getContext().getResources().getDimension(R.dimen.common_margin3);
            lp.height = (int) getContext().getResources().getDimension(R.dimen.common_margin3);

            int padding= (int) getContext().getResources().getDimension(R.dimen.common_margin2);

            mClose.setPadding(0,padding,padding,0);
        }

        if (action != null) {
            action.setBackgroundResource(R.drawable.icon_iqiyi_button);
            action.setText("");
        }
        if (backgroud != null) {
            backgroud.setBackgroundResource(R.drawable.icon_iqiyi_background);
        }

        // The window fills the screen so the tinted top_parent2 and the backdrop cover the whole
        // activity.
        getWindow().setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The dialog layout must contain top_parent2, because the result is used without a null
        // check.
        View relativeLayout = findViewById(R.id.top_parent2);
        relativeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.share_text2));

        if (mActivity != null
            ) {

            // 若有模糊效果显示底层内容图片，找到内容的ViewGroup
            final View swipedView = mActivity.getWindow().findViewById(android.R.id.content);

            // 构造底层内容的drawing cache
            swipedView.setDrawingCacheEnabled(true);
            swipedView.setTag(mActivity.getComponentName());

            // 对最后需要绘制的背景View设置OnPreDraw监听器，
            // 在绘制前对swipedView进行截图并模糊化，然后设置为背景图
           final RelativeLayout topParent = (RelativeLayout) findViewById(R.id.top_parent1);
            ViewTreeObserver observer = topParent.getViewTreeObserver();
            // The listener removes itself before doing any work, so the snapshot is built only for
            // the first frame; returning true lets that frame draw.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                public boolean onPreDraw() {

                    // 移除监听
                    topParent.getViewTreeObserver().removeOnPreDrawListener(this);
                    topParent.buildDrawingCache();
                    if (swipedView != null) {
                        // The bitmap that ImageUtil builds from the content view, topParent and
                        // the activity becomes topParent's background.
                        Bitmap bmp = ImageUtil.getBlurredSnapshot(swipedView, topParent, mActivity);
                        topParent.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), bmp));
                    }
                    return true;
                }

            });

        } else {
            // Without an Activity the dialog keeps only the tinted background.
            AppLog.debug(TAG,"not instance of  Activity");
        }
    }
}
