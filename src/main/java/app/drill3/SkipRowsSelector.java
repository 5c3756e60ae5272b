package app.drill3;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Selects the skip-rows radio button when the watched state changes
 */
class SkipRowsSelector implements ChangeListener {

  final NewDrillPanel2 panel;

  SkipRowsSelector(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }
  @Override
  public void stateChanged(ChangeEvent e) {
    // Any change in the watched component selects the skip-rows option.
    panel.skipRowsRadio.setSelected(true);
  }
}
