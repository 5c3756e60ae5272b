/*
 * Holds a single VelviRaPrinter reference, fixed at construction, and hands every event it
 * receives straight to that printer's handler.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes print button actions on to onPrintClicked.
 */
class PrintActionListener3 implements ActionListener {
  final VelviRaPrinter owner;
  PrintActionListener3(VelviRaPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.onPrintClicked(e);
  }
}
