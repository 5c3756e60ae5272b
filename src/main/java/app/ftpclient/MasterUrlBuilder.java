/*
 * Builds the https address for the remote settings that ConfigHandler loads, reading Host and Path
 * from the MasterSwitches section on each call.
 */
package app.ftpclient;

import app.util.IniFile;

import java.net.MalformedURLException;
import java.net.URL;

/*
 * Собирает https-адрес из хоста и пути секции MasterSwitches настроек
 */
public class MasterUrlBuilder {
  private IniFile settings;

  public MasterUrlBuilder(IniFile usrPrefs) {
    settings = usrPrefs;
  }

  public URL buildUrl() {
    try {
      // Host and path are joined with a single slash; a MalformedURLException yields null instead
      // of propagating.
      return new URL("https://" + getHost() + '/' + getPath());
    } catch (MalformedURLException ex) {
      return null;
    }
  }

  public String getHost() {
    return settings.getValue("MasterSwitches", "Host", null);
  }

  public String getPath() {
    return settings.getValue("MasterSwitches", "Path", null);
  }
}
