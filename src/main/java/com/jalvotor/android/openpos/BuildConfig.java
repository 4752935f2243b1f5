package com.jalvotor.android.openpos;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
