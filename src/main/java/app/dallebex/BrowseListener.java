/*
 * Forwards browse-button clicks to the owning PropsToolPanel's browseImage, which runs the image
 * file chooser.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener
{
  PropsToolPanel owner;
  BrowseListener(PropsToolPanel adaptee)
  {
    owner = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    owner.browseImage(e);
  }
}
