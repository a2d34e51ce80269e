package com.jalvino.pack.blackwallpapers;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
