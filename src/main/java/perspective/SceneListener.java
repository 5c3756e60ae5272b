package perspective;

import app.ui.SettingEvent;
import app.ui.SettingListener;

class SceneListener extends SettingListener {
   final PerspectivePanel owner;

   SceneListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   /**
    * Deselect enables refreshing from the document; select clears the track list and label layout.
    */
   @Override
   public void onDeselect(SettingEvent event) {
      owner.sceneReady = true;
      owner.refreshFromDocument();
      owner.canvas.setLabelLayout(owner.documentManager.getLabelLayer().current);
   }

   @Override
   public void onSelect(SettingEvent event) {
      owner.sceneReady = false;
      owner.clearSelection();
      owner.canvas.setLabelLayout(null);
   }
}
