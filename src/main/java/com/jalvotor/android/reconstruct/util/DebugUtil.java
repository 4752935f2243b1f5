package com.jalvotor.android.reconstruct.util;

/** The debug log under the name the shop-cart screens import; AppLog does the work. */
public class DebugUtil extends AppLog {
}
