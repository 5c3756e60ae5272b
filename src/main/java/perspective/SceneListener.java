package perspective;

import app.ui.SettingEvent;
import app.ui.SettingListener;

class SceneListener extends SettingListener {
   final PerspectivePanel owner;

   SceneListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   /**
    * Showing enables refreshing from the document; hiding clears the track list and label layout.
    */
   @Override
   public void onShown(SettingEvent event) {
      owner.sceneReady = true;
      owner.refreshFromDocument();
      owner.canvas.setLabelLayout(owner.documentManager.getLabelLayer().current);
   }

   @Override
   public void onHidden(SettingEvent event) {
      owner.sceneReady = false;
      owner.clearSelection();
      owner.canvas.setLabelLayout(null);
   }
}
