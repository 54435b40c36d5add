package com.fenletia.appsshare;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
