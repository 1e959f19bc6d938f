package branenix.keynps;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
