package com.pelvirex.one.vg;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
