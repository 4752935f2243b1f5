/* Stand-in for the Umeng social SDK's UMSocialService type; the app only declares a field of it. */
package com.umeng.analytics.social;

public interface UMSocialService {
}
