package com.jalvotor.android.openpos;

/**
 * Compile-time constants. Java inlines them into the classes that read them, so those classes must
 * be recompiled after a change.
 */
public final class AppConfig {
	public static final boolean DEBUG_ENABLED = false;
	public static final String BUILD_TYPE = "release";
	public static final String CHANNEL_NAME = "应用宝";
	public static final String PACKAGE_NAME = "com.jalvotor.android.openpos";// 包名
	public static final int VERSION_CODE = 336005;// 版本号
	public static final String VERSION_NAME = "3.3.6.5";
	public static final boolean TEST_MODE = false;// 测试模式
	// The app's own servers (scheme, host, port), read at run time: every server URL is this plus
	// its path. The socket servers (push, register) use its host with ports set the same way.
	public static final String SERVER_URL = System.getProperty("openpos.server", "http://127.0.0.1:18080");
	public static final String SERVER_HOST = java.net.URI.create(SERVER_URL).getHost();
	public static final int PUSH_PORT = Integer.parseInt(System.getProperty("openpos.push.port", "6001"));
	public static final int REGISTER_PORT = Integer.parseInt(System.getProperty("openpos.register.port", "8061"));
}
