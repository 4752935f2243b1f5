/*
 * Acts on taps inside the article's HTML content: links open in the browser and images open in the
 * holder's full-size picture dialog.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import android.webkit.URLUtil;
import com.jalvotor.android.reconstruct.widget.HtmlMovementMethod;

/**
 * 文章详情内容点击事件
 */
class BBSDetailSpanListener extends HtmlMovementMethod.SpanListenerAdapter {
    final BBSDetailAdapter.NewsHeaderViewHolder holder;

    BBSDetailSpanListener(BBSDetailAdapter.NewsHeaderViewHolder _holder) {
        this.holder = _holder;
    }

    @Override
    public void onUrlClicked(URLSpan span) {
        final String url = span.getURL();
        Log.d(BBSDetailAdapter.TAG, "url=" + span.getURL());
        // Only URLs that URLUtil accepts are opened; others are just logged.
        if (URLUtil.isValidUrl(url)) {
            Log.d(BBSDetailAdapter.TAG, "is valid ");
            ActivityUtil.openUrlInBrowser(holder.contentText.getContext(), url);
        } else {
            Log.d(BBSDetailAdapter.TAG, "not scheme=");
        }
    }

    @Override
    public void onImageClicked(ImageSpan span) {
        final String src = span.getSource();
        Log.d(BBSDetailAdapter.TAG, "SOURCE=" + src);
        // Images with no source are ignored; others go to the holder, which reuses one dialog per
        // header.
        if (!TextUtils.isEmpty(src)) {
            holder.showPicture(src);
        }
    }
}
