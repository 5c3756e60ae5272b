package activator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the activation code text selects the activation code option.
 */
class BoxPanel extends MouseAdapter
{
  final MainSelectionPanel outer;

  BoxPanel(MainSelectionPanel act)
  {
    outer = act;
  }

  @Override
  public void mouseClicked(MouseEvent me)
  {
    // The whole event is passed on; the panel makes the selection.
    outer.selectActivationCode(me);
  }
}
