/*
 * Event listener that ConfigHandler attaches to its Ipinfo component. It prints error events to
 * standard output and ignores request-complete and DNS cache events.
 */
package app.ftpclient;

import ipworks.IpinfoDNSCacheEntryEvent;
import ipworks.IpinfoErrorEvent;
import ipworks.IpinfoEventListener;
import ipworks.IpinfoRequestCompleteEvent;

class IpinfoErrorLogger implements IpinfoEventListener {
  /**
   * Enclosing class instance
   */
  final ConfigHandler owner;

  IpinfoErrorLogger(ConfigHandler owner) {
    this.owner = owner;
  }

  public void error(IpinfoErrorEvent ev) {
    System.out.println("ipInfo error:" + ev);
  }

  public void requestComplete(IpinfoRequestCompleteEvent ev) {
  }

  public void DNSCacheEntry(IpinfoDNSCacheEntryEvent ev) {
  }
}
