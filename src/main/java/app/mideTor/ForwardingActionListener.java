/*
 * Forwards every action event it receives, unfiltered, to handleAction of the ProductionControls
 * given at construction.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener
  implements ActionListener
{
  final ProductionControls owner;
  
  ForwardingActionListener(ProductionControls owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.handleAction(e);
  }
}
