package cn.vallarex.gaotie;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.vallarex.gaotie";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ZXA_T_baidu";
  public static final int VERSION_CODE = 343;
  public static final String VERSION_NAME = "4.1.1";
}
