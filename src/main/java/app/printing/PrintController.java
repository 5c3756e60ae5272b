package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import R.MessageDialog;
import app.util.FileUtil;
import cast.CastEditor2;
import model2.DocumentController;

/**
 * The PrintController class runs the sequence of dialogs that
 * configure the current printerJob, which is either printed or
 * saved as a PDF file.
 */
public class PrintController {
  /**
   * Records the last stage entered, 1 to 6, or 0 before any job starts.
   */
  private int state = 0;
  private PrintMode printerJob = PrintMode.NoPrinterJob;
  private String outputDirectory = null;
  private String printFile = null;
  public boolean promptForFile = false;
  public boolean useOptionsDialog = false;
  public boolean useSheetDialog = false;
  public boolean useCoordinatesDialog = false;
  public boolean useChartDialog = false;
  public boolean useSettingsDialog = false;
  private Drill printerConfig;
  private MainController frame;
  private DocumentController settings;
  private int sheetIndex;
  private int pageCount;

  /**
   * Each listener reacts to a "DONE" command by running the next stage and to any other command by
   * clearing the job.
   */
  public ActionListener stage2Listener = new Stage2Listener(this);

  public ActionListener stage3Listener = new Stage3Listener(this);

  public ActionListener stage4Listener = new Stage4Listener(this);

  public ActionListener stage5Listener = new Stage5Listener(this);

  public ActionListener stage6Listener = new Stage6Listener(this);

  public ActionListener stage7Listener = new PrintCancelListener(this);

  public PrintMode getPrinterJob() {
    return printerJob;
  }

  /**
   * @return The specified output directory
   */
  public String getOutputDirectory() {
    return outputDirectory;
  }

  public int getState() {
    return state;
  }

  /**
   * @return The selected printer
   */
  public String getPrintFile() {
    return printFile;
  }



  public PrintController(MainController frame, Drill printerConfig,
                         DocumentController settings){
    this.frame = frame;
    this.printerConfig = printerConfig;
    this.settings = settings;
  }

  /**
   * Display the printer select dialog
   */
  private void selectPrintFile() {
    // A rejected dialog or a null selection keeps the previous printFile.
    PrinterSelectDialog dlg = new PrinterSelectDialog(DisplayUtil.getMainFrame(),
                                                      frame);
    if (!dlg.isAccepted()) {
      return;
    }
    String selectedPrinter = dlg.getSelectedPrinter();
    if (selectedPrinter == null) {
      return;
    }
    this.printFile = selectedPrinter;
  }

  /**
   * Display the output directory chooser dialog.
   */
  private boolean chooseOutputDirectory() {
    File directoryChosen;
    String pathChosen;
    boolean goAgain = false;
    do {
      goAgain = false;
      JFileChooser dlg = new JFileChooser();
      dlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      dlg.setDialogTitle(LocalizedStrings.getString(
                         "printer.VelviRaPrinter.127"));
      dlg.showOpenDialog(DisplayUtil.getMainFrame());
      directoryChosen = dlg.getSelectedFile();

      // If the user hits the cancel button then return immediately
      // Otherwise perform some safety checking
      if (directoryChosen == null) {
        return false;
      } else {
        pathChosen = directoryChosen.getPath();
        // Check to see if the path is the "documents" or "desktop" folder
        if (pathChosen.toLowerCase().endsWith("documents") |
            pathChosen.toLowerCase().endsWith("desktop")) {
          // If it is then prompt the user for permission
          int choice = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(),
                                LocalizedStrings.getString(
                                "printer.VelviRaPrinter.130") +
                                LocalizedStrings.getString(
                                "printer.VelviRaPrinter.131") +
                                LocalizedStrings.getString(
                                "printer.VelviRaPrinter.132"),
                                LocalizedStrings.getString(
                                "printer.VelviRaPrinter.133"),
                                JOptionPane.OK_CANCEL_OPTION);
          if (choice == JOptionPane.CANCEL_OPTION) {
            return false;
          }
          // Any answer other than OK asks for another folder
          if (choice == JOptionPane.OK_OPTION) {
            goAgain = false;
          } else {
            goAgain = true;
          }
        }
      }
    } while (goAgain);

    // At this point, we have a "safe" output path
    // If this path does not exist we need to create it ...
    if (!FileUtil.pathExists(pathChosen)) {
      // Creates any missing parent folders too; the result of mkdirs is not checked.
      directoryChosen.mkdirs();
    }

    // Save the user's path selection
    this.outputDirectory = pathChosen + File.separator;
    return true;
  }

  /**
   * Stage 1: shows the cover sheet dialog if requested,
   * otherwise moves on to the next stage.
   */
  private void runStage1() {
    this.state = 1;
    if (this.promptForFile){
      new CoverSheetDialog(frame, printerConfig, this).setVisible(true);
    } else {
      runStage2();
    }
  }

  /**
   * Stage 2: shows the cast sheet dialog if requested.
   */
  final void runStage2() {
    // Each runStage method sets state before showing its dialog, so progress handlers reading
    // getState see the stage that is running.
    this.state = 2;
    if (this.useOptionsDialog) {
      // The cast editor is modal: when it closes, stage 3 follows.
      new CastEditor2(settings, printerConfig, DisplayUtil.getMainFrame(), null).setVisible(true);
      stage3Listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DONE"));
    } else {
      runStage3();
    }
  }

  /**
   * Stage 3: runs the instructions step if requested.
   */
  final void runStage3() {
    this.state = 3;
    if (this.useSheetDialog) {
      frame.getItemController().printPreview(this);
    } else {
      runStage4();
    }
  }

  /**
   * Stage 4: shows the coordinates dialog if requested.
   */
  final void runStage4() {
    this.state = 4;
    if (this.useCoordinatesDialog) {
      new SheetOptionsDialog(frame, printerConfig, settings,
                             this.sheetIndex, this).setVisible(true);
    } else {
      runStage5();
    }
  }

  /**
   * Stage 5: shows the chart printer if requested.
   */
  final void runStage5() {
    this.state = 5;
    if (this.useChartDialog) {
      new ChartPrinter(DisplayUtil.getMainFrame(), printerConfig,
                       frame).showPreviewFor(this, this.sheetIndex,
                                             this.pageCount);
    } else {
      runStage6();
    }
  }

  /**
   * Stage 6: shows the drill book printer dialog if requested,
   * otherwise the job is finished.
   */
  final void runStage6() {
    this.state = 6;
    if (this.useSettingsDialog) {
        new VelviRaPrinter(DisplayUtil.getMainFrame(),frame,settings,
                printerConfig,this).setVisible(true);

    } else {
      clearPrinterJob();
    }
  }

  /**
   * Resets the job to NoPrinterJob, which marks the sequence as finished or abandoned.
   */
  final void clearPrinterJob() {
    printerJob = PrintMode.NoPrinterJob;
  }

  /**
   * Starts a print job of the given type.
   */
  public void startPrinting(PrintMode type, int sheetIndex,
                            int pageCount) {
    // Check to see if the action is actually valid
    if (type == PrintMode.NoPrinterJob) {
      return;
    }

    if (type == PrintMode.PDF && !chooseOutputDirectory()) {
      return;
    }
    if (type == PrintMode.Print) {
      selectPrintFile();
    }

    // The label layer is cleared before any stage dialog opens.
    settings.getLabelLayer().clearAll();
    
    // Now, we are ready to begin!
    this.printerJob = type;
    this.sheetIndex = sheetIndex;
    this.pageCount = pageCount;
    runStage1();
  }
}
