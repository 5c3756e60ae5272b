package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Browse button's action to the dialog's onBrowse.
 */
class BrowseCommandListener implements ActionListener
{
   final OpenFileDialog target;
    BrowseCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev){ target.onBrowse(ev); }
}// end BrowseCommandListener
