package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event to ProductionControls through its confirm method.
 */
class AccessActionListener
  implements ActionListener
{
  final ProductionControls owner;
  
  AccessActionListener(ProductionControls owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.confirm(e);
  }
}
