package izit.mira_android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "izit.mira_android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mira";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "3.1.0";
  public static final String GIT_HASH = "1bd56c4d";
}
