/*
 * Records the dim-others check's selected state under "DimOthers"; the panel creates that check
 * disabled, so clicks reach here only once it is enabled.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimOthersListener3 implements ActionListener {
  final FixedFloatToolPanel owner;

  DimOthersListener3(FixedFloatToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.record("DimOthers", this.owner.dimOthersCheck.isSelected());
  }
}
