/* Stand-in for the Umeng social SDK's per-platform settings that the SSO handlers take. */
package com.umeng.socialize;

public class PlatformConfig {

    public interface Platform {
    }

    public static class SinaWeibo implements Platform {
    }

    public static class TencentWeibo implements Platform {
    }
}
