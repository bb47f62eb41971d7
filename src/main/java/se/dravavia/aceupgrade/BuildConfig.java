package se.dravavia.aceupgrade;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "se.dravavia.aceupgrade";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1000003;
  public static final String VERSION_NAME = "1.0.3-SNAPSHOT-DEBUG";
  public static final String FTP_PATH = "/AceUpgrade/CLAFirmware";
  public static final String FTP_URL = "mobile.firmware-host.example";
}
