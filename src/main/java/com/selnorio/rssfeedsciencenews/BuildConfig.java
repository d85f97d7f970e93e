package com.selnorio.rssfeedsciencenews;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
