/*
 * Flips the dialog's next button between red bold and black plain text each time it fires. The
 * check uses ==, so any foreground that is not the Color.black constant itself counts as
 * highlighted and is turned black and plain.
 */
package activator;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleHighlightListener implements ActionListener {

  final ActivationDialog dialog;

  ToggleHighlightListener(ActivationDialog dialog){
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (dialog.nextButton.getForeground() == Color.black) {
      dialog.nextButton.setForeground(Color.red);
      dialog.nextButton.setFont(new Font("Dialog", Font.BOLD, 12));
    }
    else {
      dialog.nextButton.setForeground(Color.black);
      dialog.nextButton.setFont(new Font("Dialog", Font.PLAIN, 12));
    }
  }
}
