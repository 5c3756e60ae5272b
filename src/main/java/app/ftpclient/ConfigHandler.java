/*
 * Fetches a remote settings file on a background thread. The file is decoded through
 * RandomKeyTextCodec, and a non-empty result is handed to the subclass's onLoaded. start creates
 * the thread; run attaches an error logger to the Ipinfo component, loads the file and clears the
 * thread reference. The download address comes from MasterUrlBuilder over the user's preferences.
 */
package app.ftpclient;

import app.util.IniFile;
import app.util.RandomKeyTextCodec;

import ipworks.Ipinfo;

import java.net.URL;
import java.util.TooManyListenersException;

/*
 * Загружает в отдельном потоке конфигурацию по адресу, собранному
 * MasterUrlBuilder, и передает ее в onLoaded, если она не пуста
 */
public abstract class ConfigHandler implements Runnable {
  private Thread thread = null;
  private IniFile store;
  private MasterUrlBuilder masterSwitches;
  private Ipinfo ipInfo = new Ipinfo();
  private boolean running = false;

  public ConfigHandler(IniFile usrPrefs) {
    masterSwitches = new MasterUrlBuilder(usrPrefs);
  }

  public void start() {
    thread = new Thread(this);
    thread.setName("MasterPanel");
    thread.start();
  }

  public void run() {
    try {
      // A TooManyListenersException from registering the logger is ignored, so loading still goes
      // ahead without error output.
      ipInfo.addIpinfoEventListener(new IpinfoErrorLogger(this));
    } catch (TooManyListenersException ex) {
    }
    if (initStore()) {
      // onLoaded runs on the worker thread, not on the caller of start.
      onLoaded(store);
    }
    thread = null;
  }

  private boolean initStore() {
    try {
      store = new IniFile();
      store.setFilter(new RandomKeyTextCodec());

      try {
        URL url = masterSwitches.buildUrl();
        // Any failure while building the address or loading is swallowed, so a failed fetch simply
        // leaves the store empty.
        store.loadFrom(url);
      } catch (Exception ex2) {
        // do nothing
      }
      return !store.isEmpty();
    } catch (Exception ex3) {
      return false;
    }
  }

  public abstract void onLoaded(IniFile store);
}
