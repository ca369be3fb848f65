package unnamed;

public abstract class AppInfo {
  protected static String name;
  protected static String title = "";
  protected static String version = "";

  public static void setInfo(String title, String version) {
    AppInfo.title = title;
    AppInfo.version = version;
  }
}
