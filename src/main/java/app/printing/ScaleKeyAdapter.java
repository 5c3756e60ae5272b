/*
 * After each key release in the dialog's dot size field, parses its text and replaces any value
 * below 1 with 2.
 */
package app.printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScaleKeyAdapter extends KeyAdapter
{
    final VelviRaPrinterDialog panel;
    
    ScaleKeyAdapter(VelviRaPrinterDialog thePanel)
    {
        panel = thePanel;
    }
    
    @Override
    public void keyReleased(KeyEvent e)
    {
        int size = Integer.parseInt(panel.dotSizeField.getText());
        if (size < 1)
        {
            panel.dotSizeField.setText("2");
        }
    }
}
