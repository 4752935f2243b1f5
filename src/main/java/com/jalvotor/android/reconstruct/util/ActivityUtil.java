package com.jalvotor.android.reconstruct.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.CommonFragmentActivity;
import com.jalvotor.android.reconstruct.WebViewActivity;
import com.jalvotor.android.reconstruct.activities.homepage.CommonWebViewActivity;
import com.jalvotor.android.reconstruct.activities.homepage.FullScreenGameActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.login.LoginActivity;

public class ActivityUtil {
    private static String TAG = "ActivityUtil";

    public static final String EXTRA_WINDOW_INDEX = "window_index";
    public static final String EXTRA_IS_RECREATE = "isRecreate";

    public static void startWindow(int index, Context context) {
        startWindow(index, context, null, true);
    }

    public static void startWindow(int index, Context context,
                                   Class<?> fromClazz) {
        startWindow(index, context, fromClazz, true);
    }

    public static void startWindow(int index, Context context,
                                   Class<?> fromClazz,
                                   boolean needLogin) {
        startWindow(index, context, fromClazz, needLogin, false);
    }

    public static void startWindow(int index, Context context,
                                   Class<?> fromClazz, boolean needLogin, boolean isRecreate) {
        startWindowWithLoginClass(index, context, fromClazz, null, needLogin, isRecreate);
    }

    public static void startWindowWithLoginClass(int index, Context context, Class<?> fromClazz, Class<?> loginClazz, boolean needLogin, boolean isRecreate) {
        if (needLogin) {
            boolean isLogin = UserInfoPreferences.getBoolean("user_logined", context);

            if (isLogin) {
                launchMainWindow(context, index, isRecreate);
            } else {
                LoginActivity.setNextActivity(fromClazz);
                if (loginClazz != null) {
                    Intent intent = new Intent(context, loginClazz);
                    intent.putExtra(EXTRA_WINDOW_INDEX, index);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startIntent(intent, context);
                } else {
                    startLoginActivity(context, index);
                }
            }
        } else {
            launchMainWindow(context, index, isRecreate);
        }
    }

    public static void startWindowFrom(int index, Context context,
                                       boolean needLogin, Class<?> fromClazz) {
        AppLog.debug(TAG, "changeToWindow(int index, Context context, boolean needLogin, Class<?> fromClazz)");
        if (needLogin) {
            boolean isLogin = UserInfoPreferences.getBoolean("user_logined", context);
            if (isLogin) {

                MainWindowContainer.homePageClass = fromClazz;

                launchMainWindow(context, index, true);
            } else {
                startLoginActivity(context, index);
            }
        } else {
            launchMainWindow(context, index, true);
        }
    }

    public static void startWindowChecked(int index, Context context, boolean needLogin) {
        startWindowChecked(index, context, needLogin, false);
    }

    public static void startWindowChecked(int index, Context context, boolean needLogin, boolean isRecreate) {
        if (needLogin) {
            boolean isLogin = UserInfoPreferences.getBoolean("user_logined", context);
            if (isLogin) {
                launchMainWindow(context, index, isRecreate);
            } else {
                startLoginActivity(context, index);
            }
        } else {
            launchMainWindow(context, index, isRecreate);
        }
    }

    private static void launchMainWindow(Context context, int index, boolean isRecreate) {
        Intent intent = new Intent(context, MainWindowContainer.class);
        intent.putExtra(EXTRA_WINDOW_INDEX, index);
        intent.putExtra(EXTRA_IS_RECREATE, isRecreate);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
    }

    public static void startMainWindowForResult(Context context, int index, int requestCode, boolean isRecreate) {
        Intent intent = new Intent(context, MainWindowContainer.class);
        intent.putExtra(EXTRA_WINDOW_INDEX, index);
        intent.putExtra(EXTRA_IS_RECREATE, isRecreate);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
    }

    public static void startLoginActivity(Context context,
                                          int index) {
        AppLog.debug(TAG, "startLoginActivity");
        UserInfoPreferences.putBoolean2("user_logined", false, context);
        AccountUtil.clearCookies(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_WINDOW_INDEX, index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
    }

    public static void startLoginActivityForResult(Activity activity,
                                                   final int requestCode) {
        AppLog.debug(TAG, "requestCode=" + requestCode);
        AppLog.debug(TAG, "startLoginActivityForResult--" + activity.getLocalClassName());
        Intent intent = new Intent(activity, LoginActivity.class);

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
    }

    /** The result comes back to the fragment's own onActivityResult (no new task: a result needs the caller's task). */
    public static void startLoginActivityForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), requestCode);
    }

    public static void startLoginActivity(Context context, Class nextActivityClass) {

        AppLog.debug(TAG, "startLoginActivity");

        LoginActivity.setNextActivity(nextActivityClass);

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_WINDOW_INDEX, -1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
    }

    public static void startHomePage(Activity activity) {
        if (null != activity) {
            Intent intent = new Intent(activity, HomePageActivity.class);
            HomePageActivity.setStartIndex(1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    public static void sendLocalBroadcast(String action, Context context) {
        Intent intent = new Intent(action);
        AppLog.debug("sending broadcast", action);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void showFragment(FragmentActivity fraAct, Fragment fragment) {
        replaceFragment(R.id.main_fragment, fraAct, fragment);
    }

    public static void showFragmentFade(FragmentActivity fraAct, Fragment fragment) {
        replaceFragmentFade(R.id.main_fragment, fraAct, fragment);
    }

    public static void replaceFragment(int containerId, FragmentActivity fraAct, Fragment fragment) {
        if (null != fraAct) {
            FragmentTransaction trans = fraAct.getSupportFragmentManager().beginTransaction();
            trans.setCustomAnimations(R.anim.fade_right_in,
                    R.anim.fade_left_out, R.anim.fade_left_in, R.anim.fade_right_out);
            trans.replace(containerId, fragment);
            trans.addToBackStack(null);
            trans.commitAllowingStateLoss();
        }
    }

    public static void replaceFragmentFade(int containerId, FragmentActivity fraAct, Fragment fragment) {
        if (null != fraAct) {
            FragmentTransaction trans = fraAct.getSupportFragmentManager().beginTransaction();
            trans.setCustomAnimations(R.anim.activity_anim_fade_in,
                    R.anim.activity_anim_fade_out, R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            trans.replace(containerId, fragment);
            trans.addToBackStack(null);
            trans.commitAllowingStateLoss();
        }
    }

    public static void popFragment(FragmentActivity fraAct) {
        if (null != fraAct) {
            int count = fraAct.getSupportFragmentManager().getBackStackEntryCount();
            if (count > 1) {
                fraAct.getSupportFragmentManager().popBackStack();
            } else {
                fraAct.finish();
            }
        }
    }

    public static void openWebView(Context context, String url) {
        openWebView(context, url, -100);
    }

    //CommonWebViewActivity
    public static void openWebView(Context context, String url, int orientation) {
        openWebView(context, url, 0, orientation);
    }

    public static void openWebView2(Context context, String url, int theme) {
        openWebView(context, url, theme, -100);
    }

    public static void openUrlInBrowser(Context context, String url) {
        if (null != context && !TextUtils.isEmpty(url)) {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    public static void openWebView(Context context, String url, int theme, int orientation) {
        if (null != context && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.EXTRA_URL, url);
            intent.putExtra(CommonWebViewActivity.EXTRA_ORIENTATION, orientation);
            intent.putExtra(CommonWebViewActivity.EXTRA_THEME, theme);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            }
        }
    }

    public static void startIntent(Intent intent, Context context) {

        if (null != context) {
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            }
        }

    }

    public static void openFullScreenGame(Activity context, String url, int orientation, int requestCode) {
        if (null != context && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, FullScreenGameActivity.class);
            intent.putExtra(FullScreenGameActivity.EXTRA_URL, url);
            intent.putExtra(FullScreenGameActivity.EXTRA_ORIENTATION, orientation);
            context.startActivityForResult(intent, requestCode);
            context.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
    }

    public static void openWebView(Activity context, String url, int requestCode) {
        openWebViewForResult(context, url, 0, -100, requestCode);
    }

    public static void openWebView(Activity context, String url, int orientation, int requestCode) {
        openWebViewForResult(context, url, 0, orientation, requestCode);
    }

    public static void openWebView2(Activity activity, String url, int theme, int requestCode) {
        openWebViewForResult(activity, url, theme, -100, requestCode);
    }

    public static void openWebViewForResult(Activity context, String url, int theme, int orientation, int requestCode) {
        if (null != context && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.EXTRA_URL, url);
            intent.putExtra(CommonWebViewActivity.EXTRA_ORIENTATION, orientation);
            intent.putExtra(CommonWebViewActivity.EXTRA_THEME, theme);
            context.startActivityForResult(intent, requestCode);
            context.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
    }

    public static void openWebPage(Activity activity, String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_anim_fade_in,  R.anim.activity_anim_fade_out);
        }
    }

    public static void openCommonFragment(Context nextR, int sectionId, String newsTitle, int type) {

        if (sectionId > 0 && nextR != null) {
            Intent intent = new Intent(nextR, CommonFragmentActivity.class);
            intent.putExtra("section_id", sectionId);
            intent.putExtra("section_name", newsTitle);
            intent.putExtra("fragment_type", 2);
            intent.putExtra("local_type", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            nextR.startActivity(intent);
            if(nextR instanceof Activity) {
                ((Activity) nextR).overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            }
        }
    }

}
