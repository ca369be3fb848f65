/*
 * Keeps a cookie and a username and password as static fields shared by all subclasses;
 * setCredentials replaces both credentials together.
 */
package unnamed;

public abstract class AppInfo {
  protected static String cookie;
  protected static String username = "";
  protected static String password = "";

  public static void setCredentials(String username, String password) {
    AppInfo.username = username;
    AppInfo.password = password;
  }
}
