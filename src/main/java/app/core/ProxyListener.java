/*
 * Passes every settings change to AssetUpdater.onProxyChanged, which picks out the HTTP proxy
 * line.
 */
package app.core;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

class ProxyListener extends SettingsListener {

    final AssetUpdater owner;

    ProxyListener(AssetUpdater o) {
        owner = o;
    }

    @Override
    public void onSettingsChanged(SettingsEvent event) {
        owner.onProxyChanged(event);
    }
}
