package iplay.yo.salaamalaikum;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
