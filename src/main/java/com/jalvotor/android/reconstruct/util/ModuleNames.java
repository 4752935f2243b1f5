/*
 * Plain string constants naming modules, such as "init" or "http.service", kept in one class so
 * callers share the same spelling; nothing here reads them.
 */
package com.jalvotor.android.reconstruct.util;

public class ModuleNames {

    public final static String MODULE_INIT = "init";

    public final static String MODULE_CONFIG = "config";

    public final static String MODULE_RECEIVER = "receiver";
    
    public final static String MODULE_EXCEPTION = "exception";

	public final static String MODULE_DATABASE = "database";
	
	public final static String MODULE_FILE = "file";

	public final static String MODULE_HTTP_SERVICE = "http.service";
	
	public final static String MODULE_UTIL = "util";
}
