package com.prisafen.xvideo.tiantianxiangshang;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
