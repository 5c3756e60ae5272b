package activator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Passes the key field's property changes to the panel, which acts when typing has finished.
 */
class TypeEffectListener implements PropertyChangeListener {
  final ActivationCodePanel panel;

  TypeEffectListener(ActivationCodePanel panel) {
    this.panel = panel;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    // Every property change is passed on; the panel picks out the one that ends typing.
    panel.onTypeEffectDone(e);
  }
}
