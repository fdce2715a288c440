package mobi.lorravo.vn;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
