package app.drill3;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Selects the skin radio button when the watched state changes
 */
class SkinRadioSelector implements ChangeListener {

  final NewDrillPanel2 panel;

  SkinRadioSelector(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }
  @Override
  public void stateChanged(ChangeEvent e) {
    // Any change in the watched component selects the skin option.
    panel.skipRowsRadio.setSelected(true);
  }
}
