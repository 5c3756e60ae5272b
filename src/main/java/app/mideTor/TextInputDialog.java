/*
 * Shows a text editor with OK and Cancel buttons sized by the UI scale. The free-text constructor
 * only edits text, which the caller reads with getText once the dialog hides. The tab constructor
 * also binds a row and an edit kind, so OK writes the text into one of that tab's notes, fires a
 * step change and commits an undo snapshot. Both constructors finish by loading the text and
 * clearing accepted, which only onOk sets, so isAccepted tells OK apart from Cancel or closing.
 */
package app.mideTor;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.util.Utils;
import app.widgets.ScalableButton;

public class TextInputDialog
  extends JDialog
{
  private ViewPreferences settings;
  private MainController owner;
  /**
   * True only after OK; Cancel and closing the window leave it false.
   */
  private boolean accepted = false;
  private final JPanel mainPanel = new JPanel();
  private final BorderLayout mainLayout = new BorderLayout();
  private final JPanel buttonPanel = new JPanel();
  private final JPanel centerPanel = new JPanel();
  private final JPanel buttonBar = new JPanel();
  private final ScalableButton cancelButton = new ScalableButton();
  private final ScalableButton okButton = new ScalableButton();

  private final ScalableButton auxButtonA = new ScalableButton();
  private final ScalableButton auxButtonB = new ScalableButton();
  private final BoxLayout2 buttonLayout = new BoxLayout2();
  private final BorderLayout bottomLayout = new BorderLayout();
  private final JScrollPane scrollPane = new JScrollPane();
  private final BorderLayout scrollLayout = new BorderLayout();
  private final JTextArea textArea = new JTextArea();
  private float scale = 1.0F;
  private int fontSize = 10;
  /**
   * Tab being edited, and the edit kind that selects which note OK writes; only the tab
   * constructor sets them, so elsewhere they stay null and 0.
   */
  private SheetEntry row;
  private int editKind;
  private String title = "";
  
  public TextInputDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
  }
  
  public TextInputDialog()
  {
    this(new Frame(), "TextInputDialog", false);
  }
  
  public TextInputDialog(MainController owner, String text, boolean modal, String mode)
  {
    this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("TextInputDialog.1"), modal);
    // A non-empty mode replaces the localized title.
    if (mode.length() > 0) {
      setTitle(mode);
    }
    this.settings = owner.getSessionState();
    this.owner = owner;
    // Font size in points before scaling; 10 at scale 1.5 gives a 15-point text font.
    this.fontSize = Math.round(this.settings.getDisplayInt("MideTorFontSize", 10));
    this.scale = DisplayUtil.limitScale(2.5F);
    

    // At scale 1.5 the dialog is 1050 by 600.
    setSize(new Dimension(Math.round(700.0F * this.scale), Math.round(400.0F * this.scale)));
    // Reopens where OK last left it under the TextBox key, or else at 50,50 scaled.
    setLocation(this.settings.getPanelLocation("TextBox", new Point(Math.round(50.0F * this.scale), Math.round(50.0F * this.scale))));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Utils.installButtons(getRootPane(), this.okButton, this.cancelButton);
    
    this.textArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(this.fontSize * this.scale)));
    this.textArea.setText(text);
    this.accepted = false;
  }

  public TextInputDialog(MainController owner, String text, boolean modal, String title, SheetEntry row, int editKind, int sheetId, PageTabList oldTabs)
  {
    // Always non-modal; the title, also kept in the title field, lists the set label, row label,
    // count and measures, plus the given title when it is not empty.
    this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("TextInputDialog.1"), false);
    if (title.length() > 0) {
      setTitle("Set: " + oldTabs.getLabelAt(sheetId, true) + ", " + row.label + ", Count: " + row.index + ", Measures: " + row.getNote() + ", " + title);
      this.title = ("Set: " + oldTabs.getLabelAt(sheetId, true) + ", " + row.label + ", Count: " + row.index + ", Measures: " + row.getNote() + ", " + title);
    } else {
      setTitle("Set: " + oldTabs.getLabelAt(sheetId, true) + ", " + row.label + ", Count: " + row.index + ", Measures: " + row.getNote());
      this.title = ("Set: " + oldTabs.getLabelAt(sheetId, true) + ", " + row.label + ", Count: " + row.index + ", Measures: " + row.getNote());
    }
    this.row = row;
    this.editKind = editKind;
    this.settings = owner.getSessionState();
    this.owner = owner;
    this.fontSize = Math.round(this.settings.getDisplayInt("MideTorFontSize", 10));
    this.scale = DisplayUtil.limitScale(2.5F);
    

    setSize(new Dimension(Math.round(700.0F * this.scale), Math.round(400.0F * this.scale)));
    setLocation(this.settings.getPanelLocation("TextBox", new Point(Math.round(50.0F * this.scale), Math.round(50.0F * this.scale))));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Utils.installButtons(getRootPane(), this.okButton, this.cancelButton);
    
    this.textArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(this.fontSize * this.scale)));
    this.textArea.setText(text);
    this.accepted = false;
  }
  
  private void initComponents()
  {
    // On macOS the dialog stays above other windows.
    if (Utils.isMac()) {
      setAlwaysOnTop(true);
    }
    this.mainPanel.setLayout(this.mainLayout);
    this.cancelButton.setText(LocalizedStrings.getString("TextInputDialog.4"));
    this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
    this.cancelButton.addActionListener(new CancelListener(this));
    this.okButton.setText(LocalizedStrings.getString("TextInputDialog.3"));
    this.okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
    this.okButton.addActionListener(new OkListener(this));
    this.buttonBar.setLayout(this.buttonLayout);
    this.buttonPanel.setLayout(this.bottomLayout);
    this.centerPanel.setLayout(this.scrollLayout);
    getContentPane().add(this.mainPanel);
    this.mainPanel.add(this.buttonPanel, "South");
    this.buttonBar.add(this.okButton);
    this.buttonBar.add(this.cancelButton);
    
    this.mainPanel.add(this.centerPanel, "Center");
    this.buttonPanel.add(this.buttonBar, "East");
    this.centerPanel.add(this.scrollPane, "Center");
    this.textArea.setMargin(new Insets(5, 5, 5, 5));
    this.scrollPane.getViewport().add(this.textArea);
  }
  
  /**
   * Hides without storing the position or any text, so accepted stays false.
   */
  final void onCancel(ActionEvent e)
  {
    setVisible(false);
  }
  
  final void onOk(ActionEvent e)
  {
    // Only OK stores the window position that the constructors read back.
    this.settings.setPanelLocation("TextBox", getLocation());
    boolean mustRefresh = false;
    
    // Without a bound row, or for an edit kind outside 7 to 11, OK only records acceptance and
    // leaves the text for the caller to get from getText.
    if (this.row != null)
    {
      PageTabList oldTabs = this.owner.getDrillController().getTrack().getStepList();
      // edit kinds 7..11 write note texts 1..5 of the tab
      if (this.editKind == 7)
      {
        // The tab with this count and sheet id must exist in the track's step list, since the
        // result of findTab is used directly.
        oldTabs.findTab(this.row.index, this.row.getSheetId()).setText(1, this.textArea.getText());
        mustRefresh = true;
      }
      else if (this.editKind == 8)
      {
        oldTabs.findTab(this.row.index, this.row.getSheetId()).setText(2, this.textArea.getText());
        mustRefresh = true;
      }
      else if (this.editKind == 9)
      {
        oldTabs.findTab(this.row.index, this.row.getSheetId()).setText(3, this.textArea.getText());
        mustRefresh = true;
      }
      else if (this.editKind == 10)
      {
        oldTabs.findTab(this.row.index, this.row.getSheetId()).setText(4, this.textArea.getText());
        mustRefresh = true;
      }
      else if (this.editKind == 11)
      {
        oldTabs.findTab(this.row.index, this.row.getSheetId()).setText(5, this.textArea.getText());
        mustRefresh = true;
      }
      // The step change is fired first, then an undo snapshot labelled Edit Page Tab Notes is
      // taken and committed.
      if (mustRefresh)
      {
        this.owner.getDrillController().getTrack().fireStepChanged();
        this.owner.getEditSession().takeSnapshot(this, "Edit Page Tab Notes");
        this.owner.getEditSession().commitPendingSnapshot(true);
      }
    }
    this.accepted = true;
    setVisible(false);
  }
  
  public boolean isAccepted()
  {
    return this.accepted;
  }
  
  public String getText()
  {
    return this.textArea.getText();
  }
}
