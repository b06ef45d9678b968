package com.solrodex.savara;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.solrodex.savara";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "live";

  public static final String URL = "https://cdms.app.example/cdms-te/sb/communitymobile/mobilev1/";
  public static final String APP_NAME = "Webfarm";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1";
}
