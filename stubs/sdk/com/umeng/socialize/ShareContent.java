/* Stand-in for the Umeng social SDK's share content holder. */
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public String mText;
    public String mTitle;
    public String mTargetUrl;
    public UMImage mMedia;
}
