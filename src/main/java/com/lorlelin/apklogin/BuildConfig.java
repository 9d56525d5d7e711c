package com.lorlelin.apklogin;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String databaseJsonUrl = "https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/data.json?alt=media&token=YOUR_STORAGE_TOKEN";
  public static final String registerPageUrl = "https://portal.example/main                                                                                                                                                                                                                                                                                                                                                          ";
  public static final String mainPageUrl = "https://portal.example/main";
  public static final String APPLICATION_ID = "com.example.portal";
  public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 10200;
  public static final String VERSION_NAME = "1.2.0";

  public static final String pragmaticPlayUrl = "/gs2c/html5Game.do?";
  public static final String pgSoftUrl = "/index.html?ot=";
  public static final Boolean devTest = false;
  public static final Boolean gameInFrame = devTest;

}
