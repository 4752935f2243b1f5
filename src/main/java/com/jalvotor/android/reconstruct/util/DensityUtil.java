package com.jalvotor.android.reconstruct.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvotor.android.phone.ViewUtil;

/** dp与像素的换算, 以及界面销毁时的资源释放 */
public class DensityUtil {

	public static int dipToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dipToPixels(Context context, float dp) {
		return dipToPx(context, dp);
	}

	/** 按内容设置ListView高度(嵌在ScrollView中时) */
	public static void adjustListViewHeight(ListView listView) {
		ViewUtil.setListViewHeightBasedOnChildren(listView);
	}

	/** 断开视图树中背景图与视图的引用, 以便回收 */
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}

	/** 界面销毁时将其移出ActivityStackManager的栈(与BaseActivity.onCreate中的pushActivity成对) */
	public static void releaseActivity(Activity activity) {
		ActivityStackManager.getInstance().finishActivity(activity);
	}
}
