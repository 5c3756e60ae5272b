/*
 * Shows a small modal menu of three choices: import a drill, export a cast list, or import a cast
 * list. Each choice button's listener calls one handler here. That handler opens a second dialog,
 * records what it reported in result, and then hides this dialog. Because the dialog is modal,
 * showAndGetResult blocks inside setVisible(true) until a handler or the OK button hides it. It
 * then returns whatever result holds at that moment.
 */
package cast;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.util.Utils;
import model2.DocumentController;

/**
 * This is basically a dialog variant of a menu for choosing between importing a drill
 * and importing or exporting a cast list.
 */

public class ImportExportDialog extends JDialog {

  private MainController context;
  private Drill castData;
  private DocumentController drillData;

  // layout
  private final VerticalFlowLayout flowLayout = new VerticalFlowLayout ();

  private final Border panelBorder= BorderFactory
          .createCompoundBorder (BorderFactory
                  .createBevelBorder (BevelBorder.LOWERED, Color.white, Color.white, new Color (117, 117, 117), new Color (168, 168, 168)),
                  BorderFactory.createEmptyBorder (5, 5, 5, 5));

  // controls
  private final ScaledToggleButton okButton= new ScaledToggleButton ();
  private final ScaledToggleButton castImportButton = new ScaledToggleButton();
  private final ScaledToggleButton drillImportButton = new ScaledToggleButton();
  private final ScaledToggleButton castExportButton = new ScaledToggleButton();

  private final ScaledLabel messageLabel = new ScaledLabel();
  private final SizedPanel buttonPanel= new SizedPanel ();
  private final SizedPanel southPanel= new SizedPanel ();
  private final SizedPanel mainPanel= new SizedPanel ();

  /**
   * Stays NothingHappened unless a handler changes it, so closing the dialog or pressing OK
   * without a successful action returns this value.
   */
  private ExportResult result= ExportResult.NothingHappened;

  
  public ImportExportDialog(MainController context, Drill castData, DocumentController drillData) {
    // The final true makes the dialog modal, which is what lets showAndGetResult wait for the
    // user's choice.
    super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("cast.ImportExportLaunchDialog.5"), true);
    // Any failure while setting up fields or building the UI is only printed, so the dialog can
    // still be shown partly built.
    try {
      this.context = context;
      this.castData = castData;
      this.drillData = drillData;
      setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
      if (Utils.isMac ()) setAlwaysOnTop (true);
      buildUi ();
      context.getDisplay ();
      DisplayUtil.centerDialog (this);
      Utils.installButtons (getRootPane (), okButton, null);
    } catch (Exception ex) {
      ex.printStackTrace ();
    }
  }

  private void buildUi () {
    this.setSize (DisplayUtil.scaleDimension (250, 210));
    
    okButton.setFont(DisplayUtil.plainFont(11));
    okButton.setFixedWidth (90);
    okButton.setText (LocalizedStrings.getString("common.Okay"));
    // OK only hides the dialog and leaves result as it is.
    okButton.addActionListener (new CloseListener2 (this));

    drillImportButton.setFont(DisplayUtil.plainFont(11));
    drillImportButton.setText(LocalizedStrings.getString("cast.ImportExportLaunchDialog.1"));
    drillImportButton.addActionListener(new ImportDrillListener(this));

    castImportButton.setFont(DisplayUtil.plainFont(11));
    castImportButton.setText(LocalizedStrings.getString("cast.ImportExportLaunchDialog.2"));
    castImportButton.addActionListener(new ImportCastListListener (this));

    castExportButton.setFont(DisplayUtil.plainFont(11));
    castExportButton.setText(LocalizedStrings.getString("cast.ImportExportLaunchDialog.3"));
    castExportButton.addActionListener(new ExportCastListListener (this));

    flowLayout.setHgap(20);
    flowLayout.setVgap(8);
    
    messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
    messageLabel.setFont(DisplayUtil.boldFont(11));
    messageLabel.setText(LocalizedStrings.getString("cast.ImportExportLaunchDialog.4"));
    
    // The vertical flow shows components top to bottom in the order they are added: the message,
    // then drill import, cast export and cast import.
    buttonPanel.setLayout(flowLayout);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    buttonPanel.add(messageLabel);
    buttonPanel.add (drillImportButton);
    buttonPanel.add(castExportButton);
    buttonPanel.add(castImportButton);

    southPanel.setBackground (DisplayUtil.getBackgroundColorAlt ());
    southPanel.setLayout (new BorderLayout ());
    southPanel.setBorder (panelBorder);
    southPanel.add (okButton, BorderLayout.EAST);

    mainPanel.setBackground (DisplayUtil.getBackgroundColor ());
    mainPanel.setBackground (Color.white);
    mainPanel.setLayout (new BorderLayout ());
    mainPanel.add (buttonPanel, BorderLayout.CENTER);
    mainPanel.add (southPanel, BorderLayout.SOUTH);

    getContentPane ().add (mainPanel);
  }

  /** drill import */
  final void importDrill(ActionEvent e) {
      CastImporter d = new CastImporter(false, castData, context, drillData);
    // Only a true return from the importer's dialog records DrillImported. The dialog is hidden
    // either way, which lets showAndGetResult return.
    if (d.showDialog()) result = ExportResult.DrillImported;
    this.setVisible(false);
  }
  
  /** import cast list from spreadsheet */
  final void importCastList(ActionEvent e) {
    CastListDialog d = new CastListDialog(context, castData, drillData);
    // Any outcome other than CastListImported leaves result unchanged.
    if (d.showForImport() == ExportResult.CastListImported) result = ExportResult.CastListImported;

    this.setVisible(false);
  }

  /** export spreadsheet */
  final void exportCastList(ActionEvent e) {
    CastListDialog d = new CastListDialog(context, castData, drillData);
    if (d.showForExport() == ExportResult.CastListImported) result = ExportResult.CastListExported;
    this.setVisible(false);
  }
  

  public ExportResult showAndGetResult () {
    // Blocks here while the modal dialog is visible, and reads result only after it has been
    // hidden.
    this.setVisible (true);
    return result;
  }
}
