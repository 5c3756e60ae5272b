/*
 * Hides the owning RestartNeededDialog when its OK button is clicked, without any further action.
 */
package app.dialogs;

class OkCloseListener implements java.awt.event.ActionListener {
    final RestartNeededDialog src;

    OkCloseListener(RestartNeededDialog src) {
        this.src = src;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      src.setVisible(false);
    }
}
