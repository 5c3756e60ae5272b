/*
 * Shows a fixed-size modal notice that a restart is needed. The bottom strip holds a Restart
 * button on the left and an OK button on the right. OK only hides the dialog. Restart goes through
 * restartApplication, which hides the dialog, clears the edit session's history and refreshes the
 * menus. Only the constructor that takes a MainController lays out the contents and stores app,
 * which restartApplication needs.
 */
package app.dialogs;

import app.util.Utils;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class RestartNeededDialog extends JDialog {
  private MainController app;
  private final JPanel contentPanel = new JPanel();
  private final ScaledTextArea messageArea = new ScaledTextArea();
  private final JPanel okPanel = new JPanel();
  private final JPanel bottomPanel = new JPanel();
  private final BorderLayout bottomLayout = new BorderLayout();
  private final JPanel messagePanel = new JPanel();
  private final BorderLayout messageLayout = new BorderLayout();
  private final Border innerBorder = 
      BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private final Border outerBorder = BorderFactory.createEmptyBorder();
  private final Border compoundBorder =
      BorderFactory.createCompoundBorder(outerBorder, innerBorder);
  private final JButton okButton = new JButton();
    private final JButton restartButton = new JButton();
  private final JPanel restartPanel = new JPanel();
  private float scale = 1.0f;

  public RestartNeededDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // This constructor gives an unscaled 429 by 136 size and adds no contents.
      setSize(new Dimension(429, 136));
        DisplayUtil.centerDialog(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public RestartNeededDialog() {
    this(null, "RVAssetRestartNeeded", true);
  }

  public RestartNeededDialog(MainController app) {
    // The dialog is owned by the main frame and is modal, so whoever shows it is blocked until it
    // is hidden or closed.
    super(DisplayUtil.getMainFrame(), 
          LocalizedStrings.getString("prompts.RVAssetRestartNeeded.1"), true);
    this.app = app;

    // scale is computed outside the try block and before buildLayout, because every font and
    // button size there reads it.
    scale = DisplayUtil.limitScale(2.5f);
    
    try {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
      this.buildLayout();
      // The size is set after the layout is built; at a scale of 2.0 it becomes 750 by 280, and
      // setResizable(false) in buildLayout stops the user from changing it.
      this.setSize(new Dimension(Math.round(375*scale), Math.round(140*scale)));
      app.getDisplay();
      DisplayUtil.centerDialog(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
    void buildLayout() {
        // On macOS only, the dialog is kept above other windows.
        if (Utils.isMac())
            this.setAlwaysOnTop(true);
        // The compound border adds an empty 5-pixel inset outside the text, on top of the 5-pixel
        // margin set below.
        messageArea.setBorder(compoundBorder);
    messageArea.setBackground(UIManager.getColor("Label.background"));
    messageArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    messageArea.setDisabledTextColor(Color.lightGray);
    messageArea.setEditable(false);
    messageArea.setMargin(new Insets(5, 5, 5, 5));
    messageArea.setText(LocalizedStrings.getString("prompts.RVAssetRestartNeeded.4"));
    messageArea.setLineWrap(true);
    messageArea.setWrapStyleWord(true);
    this.setResizable(false);
    bottomPanel.setLayout(bottomLayout);
    bottomPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
    messagePanel.setLayout(messageLayout);
    messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
    contentPanel.setLayout(new BorderLayout());
    this.getContentPane().add(contentPanel, BorderLayout.CENTER);
    // The bevelled message panel fills the centre of contentPanel, and the bottom strip is docked
    // to the SOUTH edge under it.
    contentPanel.add(messagePanel);
    contentPanel.add(bottomPanel, 
                     BorderLayout.SOUTH);
    okPanel.setOpaque(true);
    bottomPanel.add(okPanel, BorderLayout.EAST);
    okPanel.add(okButton, null);
    okButton.addActionListener(new OkCloseListener(this));
    // OK and Restart share the same scaled preferred size, 100 by 24 at scale 1.0, so they line
    // up.
    okButton.setPreferredSize(new Dimension(Math.round(100*scale), 
                                            Math.round(24*scale)));
    okButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    okButton.setFocusPainted(false);
    okButton.setText(LocalizedStrings.getString("prompts.RVAssetRestartNeeded.6"));
    bottomPanel.add(restartPanel, BorderLayout.WEST);
    restartPanel.setLayout(new FlowLayout());
    restartPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    restartPanel.setOpaque(true);
    restartPanel.add(restartButton, null);
    restartButton.setPreferredSize(new Dimension(Math.round(100*scale), 
                                                 Math.round(24*scale)));
      restartButton.addActionListener(new RestartListener(this));
    restartButton.setFocusPainted(false);
    restartButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
      restartButton.setText(LocalizedStrings.getString("prompts.RVAssetRestartNeeded.8"));
    messagePanel.add(messageArea, BorderLayout.CENTER);
  }
    
    /**
     * The dialog is hidden first. The menu refresh runs after the history is cleared, so it sees
     * the emptied edit history.
     */
    final void restartApplication(){
        this.setVisible(false);
        app.getEditSession().clearHistory();
        app.getMenuHandler().refresh();
    }
}
