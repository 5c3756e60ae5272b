package app.lordevik;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Sets the manager's dirty flag while the tool host is shown and clears it when hidden.
 */
class BusyFlagListener extends SettingListener {
   final LordeVikManager manager;

   BusyFlagListener( LordeVikManager manager ) {
      this.manager = manager;
   }

   public void onHidden( SettingEvent event ) {
      manager.dirty = false;
   }

   public void onShown( SettingEvent event ) {
      // While dirty is set, SyncActionListener ignores sync actions.
      manager.dirty = true;
   }
}
