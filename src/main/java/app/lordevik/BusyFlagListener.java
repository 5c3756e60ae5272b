package app.lordevik;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Keeps the manager's dirty flag the inverse of the setting's selection state.
 */
class BusyFlagListener extends SettingListener {
   final LordeVikManager manager;

   BusyFlagListener( LordeVikManager manager ) {
      this.manager = manager;
   }

   public void onSelect( SettingEvent event ) {
      manager.dirty = false;
   }

   public void onDeselect( SettingEvent event ) {
      // While dirty is set, SyncActionListener ignores sync actions.
      manager.dirty = true;
   }
}
