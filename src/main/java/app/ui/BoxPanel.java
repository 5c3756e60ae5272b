package app.ui;

import javax.swing.JPanel;

//
// plain panel base of the compact tool panel controls (compass, lock boxes)
//
public class BoxPanel extends JPanel {
}
