/*
 * Builds a modal dialog for browsing key schemes, editing the bindings of the selected one,
 * copying it under a new name, removing schemes and saving. The combo box model wraps the
 * SchemeList itself, so schemes added or removed through it show up in the combo. Every edit
 * enables the Apply button, and that enabled state doubles as the unsaved-changes flag that OK
 * checks before closing. Saving writes every scheme, stores the current scheme's name in session
 * state, and then applies the current scheme through resetAll.
 */
package shortcut.editor;

import R.MessageDialog;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShortcutEditor extends JDialog {
  private SchemeList schemes;
  private KeyScheme currentScheme = null;
  private Frame frame;
  private MainController app;
  private final JPanel mainPanel = new JPanel();
  private final BorderLayout mainLayout = new BorderLayout();
  private final BorderLayout contentLayout = new BorderLayout();
  private final JPanel northPanel = new JPanel();
  private final JPanel southPanel = new JPanel();
  private final JPanel eastPanel = new JPanel();
  private final JPanel westPanel = new JPanel();
  private final JPanel centerPanel = new JPanel();
  private final JScrollPane scrollPane = new JScrollPane();
  private final BorderLayout centerLayout = new BorderLayout();
  private final JList shortcutList = new JList();
  private final StringComboBox schemeCombo = new StringComboBox();
  private final ScalableLabel schemeLabel = new ScalableLabel();
  private final ScalableButton clearButton = new ScalableButton();
  private final ScalableButton assignButton = new ScalableButton();
  private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
  private final JPanel buttonPanel = new JPanel();
  private final ScalableButton okButton = new ScalableButton();
  private final ScalableButton applyButton = new ScalableButton();
  private final BorderLayout southLayout = new BorderLayout();
  private final ScalableButton renameButton = new ScalableButton();
  private final ScalableButton removeButton = new ScalableButton();
  private final ScalableButton resetButton = new ScalableButton();
  private final ScalableLabel hintLabel = new ScalableLabel();
  private final Border panelBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);
  private float scale = 1.0f;

  public ShortcutEditor(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // Exceptions during setup are printed and swallowed, so the dialog is still constructed.
    try {
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      Utils.installButtons(getRootPane(), applyButton, okButton);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Non-modal, with a new empty Frame; app and schemes stay null with this constructor.
   */
  public ShortcutEditor() {
    this(new Frame(), "Shortcut Editor", false);
  }

  public ShortcutEditor(MainController app, JMenuBar menuBar) {
    this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("shortcuts.ShortcutEditor.1"), true);
    this.frame = DisplayUtil.getMainFrame();
    this.app = app;
    // Must exist before the combo model on the next line, which wraps this list.
    this.schemes = new SchemeList(app, menuBar);
    this.schemeCombo.setModel(new DefaultComboBoxModel(this.schemes));
    // Must be set before buildUi, which multiplies every font and size by it.
    this.scale = DisplayUtil.limitScale(2.5f);
    app.getDisplay();
    DisplayUtil.centerDialog(this);
    try {
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      buildUi();
      app.getDisplay();
      DisplayUtil.centerDialog(this);
      Utils.installButtons(getRootPane(), applyButton, okButton);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Loads the first scheme so currentScheme is set before any listener can read it.
    this.selectScheme(0);
    // The session value saved by saveSchemes picks the scheme to reopen, falling back to
    // "Default".
    KeyScheme preferredScheme = this.schemes.findScheme(app.getSessionState().getDisplayString("Shortcuts", "Default"));
    if (preferredScheme != null) {
      // Selecting a different item fires the combo listener, which loads that scheme and also
      // enables Apply; selecting the already-selected first scheme fires nothing.
      this.schemeCombo.setSelectedItem(preferredScheme);
    }
    // These run after buildUi, so they replace the pink and orange set there.
    mainPanel.setBackground(DisplayUtil.getBackgroundColor());
    southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
  }

  private void buildUi() {
    if (Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }
    // Every size scales, e.g. a scale of 1.5 gives 900 by 863 pixels, since 575 * 1.5 = 862.5
    // rounds up.
    this.setSize(new Dimension(Math.round(600.0f * scale),
                               Math.round(575.0f * scale)));
    mainPanel.setLayout(mainLayout);
    this.getContentPane().setLayout(contentLayout);
    centerPanel.setLayout(centerLayout);
    schemeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * scale)));
    schemeLabel.setText(LocalizedStrings.getString("shortcuts.ShortcutEditor.5"));
    schemeCombo.setFont(new Font("Dialog", Font.BOLD, Math.round(11.0f * scale)));
    schemeCombo.setPreferredSize(new Dimension(Math.round(150.0f * scale),
                                               Math.round(24.0f * scale)));
    schemeCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        onSchemeChanged(e);
      }
    });
    clearButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * scale)));
    clearButton.setText(LocalizedStrings.getString("shortcuts.ShortcutEditor.7"));
    clearButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearKey(e);
      }
    });
    assignButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * scale)));
    assignButton.setText(LocalizedStrings.getString("shortcuts.ShortcutEditor.8"));
    assignButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        promptAssignKey(e);
      }
    });
    eastPanel.setLayout(buttonLayout);
    okButton.setMaximumSize(new Dimension(Math.round(110.0f * scale),
                                          Math.round(23.0f * scale)));
    okButton.setMinimumSize(new Dimension(Math.round(110.0f * scale),
                                          Math.round(23.0f * scale)));
    okButton.setPreferredSize(new Dimension(Math.round(110.0f * scale),
                                            Math.round(23.0f * scale)));
    okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * scale)));
    okButton.setText(LocalizedStrings.getString("shortcuts.ShortcutEditor.9"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        confirmAndClose(e);
      }
    });
    // Starts disabled; being enabled later means there are unsaved changes.
    applyButton.setEnabled(false);
    applyButton.setMaximumSize(new Dimension(Math.round(110.0f * scale),
                                             Math.round(23.0f * scale)));
    applyButton.setMinimumSize(new Dimension(Math.round(110.0f * scale),
                                             Math.round(23.0f * scale)));
    applyButton.setPreferredSize(new Dimension(Math.round(110.0f * scale),
                                               Math.round(23.0f * scale)));
    applyButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * scale)));
    applyButton.setText(LocalizedStrings.getString("shortcuts.ShortcutEditor.10"));
    applyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        applyChanges(e);
      }
    });
    southPanel.setLayout(southLayout);
    renameButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * scale)));
    renameButton.setText(LocalizedStrings.getString("shortcuts.ShortcutEditor.11"));
    renameButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        renameScheme(e);
      }
    });
    removeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * scale)));
    removeButton.setText(LocalizedStrings.getString("shortcuts.ShortcutEditor.12"));
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeScheme(e);
      }
    });
    // Any change in list selection re-evaluates which edit buttons are enabled.
    shortcutList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        onSelectionChanged(e);
      }
    });
    shortcutList.setFont(new Font("Monospaced", Font.PLAIN, Math.round(11.0f * scale)));
    shortcutList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    shortcutList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // doClick goes through the button model, so a double-click does nothing while Assign is
        // disabled.
        onListMouse(e);
      }
    });
    resetButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * scale)));
    resetButton.setText(LocalizedStrings.getString("shortcuts.ShortcutEditor.14"));
    resetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetKey(e);
      }
    });
    hintLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * scale)));
    hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
    hintLabel.setText(LocalizedStrings.getString("shortcuts.ShortcutEditor.16"));
    southPanel.setBackground(Color.orange);
    southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    buttonPanel.setOpaque(true);
    mainPanel.setBackground(Color.pink);
    eastPanel.setOpaque(true);
    northPanel.setOpaque(true);
    westPanel.setOpaque(true);
    centerPanel.setBorder(this.panelBorder);
    centerPanel.setOpaque(true);
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    mainPanel.add(northPanel, BorderLayout.NORTH);
    northPanel.add(schemeLabel);
    northPanel.add(schemeCombo);
    northPanel.add(renameButton);
    northPanel.add(removeButton);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    buttonPanel.add(applyButton);
    buttonPanel.add(okButton);
    mainPanel.add(eastPanel, BorderLayout.EAST);
    eastPanel.add(hintLabel);
    eastPanel.add(assignButton);
    eastPanel.add(clearButton);
    eastPanel.add(resetButton);
    mainPanel.add(westPanel, BorderLayout.WEST);
    mainPanel.add(centerPanel,  BorderLayout.CENTER);
    centerPanel.add(scrollPane, BorderLayout.CENTER);
    // The list is placed in the scroll pane's viewport, so long scheme lists scroll.
    scrollPane.getViewport().add(shortcutList);
    southPanel.add(buttonPanel, BorderLayout.EAST);
  }

  private void selectScheme(int ndx) {
    // The combo reports -1 when nothing is selected; that maps to the first scheme.
    this.loadScheme(this.schemes.getScheme(Math.max(0, ndx)));
  }

  private void loadScheme(KeyScheme scheme) {
    currentScheme = scheme;
    // List positions match the scheme's entry indexes, which getSelectedShortcut and resetKey rely
    // on.
    shortcutList.setListData(currentScheme.getShortcuts());
    updateButtons();
  }

  private void updateButtons() {
    // The built-in schemes cannot be edited or removed.
    if (currentScheme.getName().equalsIgnoreCase("Default") | currentScheme.getName().equalsIgnoreCase("Default (Mac)")) {
      assignButton.setEnabled(false);
      clearButton.setEnabled(false);
      resetButton.setEnabled(false);
      removeButton.setEnabled(false);
    } else {
      removeButton.setEnabled(true);
      boolean selected = shortcutList.getSelectedIndex() != -1;
      assignButton.setEnabled(selected);
      clearButton.setEnabled(selected);
      resetButton.setEnabled(selected);
    }
    // Reset copies from the default scheme, so it stays off when none exists, overriding both
    // branches above.
    if (this.schemes.getDefaultScheme() == null) {
      resetButton.setEnabled(false);
    }
  }

  private ShortcutEntry getSelectedShortcut() {
    int list_selectedIndex = shortcutList.getSelectedIndex();
    // -1 means nothing is selected.
    return (list_selectedIndex == -1)
           ? null
           : currentScheme.getShortcut(list_selectedIndex);
  }

  private void assignKey(KeyStroke newKeyStroke) {
    int selected = shortcutList.getSelectedIndex();
    if (selected == -1) {
      return;
    }
    // clearKey passes null here to remove the binding.
    getSelectedShortcut().setKeyStroke(newKeyStroke);
    // The entry changes in place without a model event, so the list is repainted to show the new
    // key.
    shortcutList.repaint();
  }

  private void saveSchemes() {
    try {
      schemes.saveAll();
      // Stored under the key that the constructor reads, so the next opening preselects this
      // scheme.
      app.getSessionState().setDisplayString("Shortcuts", currentScheme.getName());
      // Only reached when saving succeeds; after an IOException Apply stays enabled, keeping the
      // changes marked unsaved.
      applyButton.setEnabled(false);
    }
    catch (IOException ex2) {
      MessageDialog.showMessage(frame, LocalizedStrings.getString("shortcuts.ShortcutEditor.20"), LocalizedStrings.getString("shortcuts.ShortcutEditor.21"),
                                JOptionPane.ERROR_MESSAGE);
    }
  }

  private void onListMouse(MouseEvent e) {
    if (e.getClickCount() == 2) {
      this.assignButton.doClick();
    }
  }

  private void onSelectionChanged(ListSelectionEvent e) {
    updateButtons();
  }

  private void onSchemeChanged(ItemEvent e) {
    this.selectScheme(schemeCombo.getSelectedIndex());
    // Switching schemes counts as a change so that saving records the new choice.
    applyButton.setEnabled(true);
  }

  private void removeScheme(ActionEvent e) {
    // Two confirmations are needed, and any answer but Yes to either one aborts.
    if (MessageDialog.showConfirm(frame,
                                  LocalizedStrings.getString("shortcuts.ShortcutEditor.22") +
                                  currentScheme.getName() + LocalizedStrings.getString("shortcuts.ShortcutEditor.0"), LocalizedStrings.getString("shortcuts.ShortcutEditor.24"),
                                  JOptionPane.YES_NO_CANCEL_OPTION,
                                  JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    if (MessageDialog.showConfirm(frame,
                                  LocalizedStrings.getString("shortcuts.ShortcutEditor.25"), LocalizedStrings.getString("shortcuts.ShortcutEditor.26"),
                                  JOptionPane.YES_NO_CANCEL_OPTION,
                                  JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    schemes.removeScheme(currentScheme);
    // Falls back to the first scheme; the combo listener reloads the list for it.
    schemeCombo.setSelectedIndex(0);
    applyButton.setEnabled(true);
  }

  final void renameScheme(ActionEvent e) {
    String newSchemeName;
    // A null result means the input was cancelled.
    if ( (newSchemeName = MessageDialog.showInputWithType(frame, LocalizedStrings.getString("shortcuts.ShortcutEditor.27") +
                                                         currentScheme.getName(), LocalizedStrings.getString("shortcuts.ShortcutEditor.28"),
                                                         JOptionPane.QUESTION_MESSAGE)) == null) {
      return;
    }

    // Trimmed before the duplicate check, which findScheme makes case-insensitive, so "Mine "
    // clashes with an existing "mine".
    newSchemeName = newSchemeName.trim();
    if (schemes.findScheme(newSchemeName) != null) {

      MessageDialog.showMessage(frame, LocalizedStrings.getString("shortcuts.ShortcutEditor.29") + newSchemeName + LocalizedStrings.getString("shortcuts.ShortcutEditor.30"), LocalizedStrings.getString("shortcuts.ShortcutEditor.31"),
                                JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The copy is added to the list and then selected, which fires the combo listener that loads
    // it.
    schemeCombo.setSelectedItem(schemes.addScheme(currentScheme.copyAs(newSchemeName)));
    applyButton.setEnabled(true);
  }

  final void promptAssignKey(ActionEvent e) {
    ShortcutInputDialog id = new ShortcutInputDialog(app, getSelectedShortcut(), currentScheme.getShortcuts());
    KeyStroke keyStroke = id.showDialog();
    // A null keystroke leaves the entry as it was, although Apply is still enabled below.
    if (keyStroke != null) {
      assignKey(keyStroke);
    }
    applyButton.setEnabled(true);
  }

  final void clearKey(ActionEvent e) {
    assignKey( (KeyStroke) null);
    applyButton.setEnabled(true);
  }

  final void resetKey(ActionEvent e) {
    int selected = shortcutList.getSelectedIndex();
    if (selected == -1) {
      return;
    }
    KeyScheme defaultScheme = this.schemes.getDefaultScheme();
    ShortcutList shortcuts = currentScheme.getShortcuts();
    ShortcutEntry shortcut = shortcuts.getShortcut(selected);
    // Looks up the entry with the same name in the default scheme and copies its key text onto the
    // current entry.
    ShortcutEntry defaultShortcut = defaultScheme.getShortcuts().findByName(shortcut.getName());
    shortcut.setKeyFromText(defaultShortcut.getShortcutText());
    shortcutList.repaint();
    applyButton.setEnabled(true);
  }

  final void confirmAndClose(ActionEvent e) {

    // An enabled Apply means unsaved changes, so closing asks first: Cancel keeps the dialog open,
    // Yes saves and applies, and any other answer closes without saving.
    if (applyButton.isEnabled()) {
      int answer = MessageDialog.showConfirm(frame,
                                    LocalizedStrings.getString("shortcuts.ShortcutEditor.32"), LocalizedStrings.getString("shortcuts.ShortcutEditor.33"),
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
      if (answer == JOptionPane.CANCEL_OPTION) {
        return;
      }
      if (answer == JOptionPane.YES_OPTION) {
        saveSchemes();
        // Applies the current scheme's entries through applyAccelerators once the files are
        // written.
        currentScheme.resetAll();
      }
    }
    setVisible(false);
  }

  final void applyChanges(ActionEvent e) {
    saveSchemes();
    currentScheme.resetAll();
    // Apply also closes the dialog, just like OK answered with Yes.
    setVisible(false);
  }

}
