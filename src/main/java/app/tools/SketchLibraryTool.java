/*
 * Runs a sketch library mode as a tool button. Starting it builds the panel, takes the overlay's
 * current selection as the sketch and shows the list highlight. It then either starts the 500 ms
 * timer, which resets the list later, or resets the list at once. Panel settings and the LEFT and
 * RIGHT keys arrive through onSettingChanged and onKeyAction. They are routed to private actions
 * that scroll the navigator, or insert, remove, duplicate or apply sheets in the library model,
 * save the resulting drill through the filer and refresh the panel. startInteraction has to run
 * before any action, because it creates the panel that most actions refresh.
 */
package app.tools;

import app.chart.ChartView;
import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill2.DrillFiler;
import app.stride.ui.StageWindowPanel;
import app.tool.AddSketchFileSetsDialog;
import app.tool.ToolButton;
import app.tool.UseSketchDialog;
import app.dallebex.SketchLibToolPanel;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import app.util.Utils;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import model2.CellSelection;
import model2.DocumentController;
import model2.SketchController;

public class SketchLibraryTool extends ToolButton {
    private SketchLibToolPanel sketchLibPanel;
    /**
     * Taken once in startInteraction: the overlay's current selection, or null when that selection
     * is empty. Every panel refresh is handed this value.
     */
    private CellSelection currentSketch;
    private DrillFiler library;
    private ChartView libraryIndex;
    private StageWindowPanel navigator;
    private SketchController libraryModel;

    /**
     * Package-visible so the timer listener can read it. It delays resetSketchList by 500 ms when
     * the library model already holds a sheet.
     */
    Timer refreshTimer = new Timer(500, new SketchLibraryTimerListener(this));

    public SketchLibraryTool(DocumentController document, MainController app) {
        super("SketchLibTool", 16, document, app);
        updateIcon(app.getProfile().resolveImagePath("sketchLibTool.png"));
        displayName = LocalizedStrings.getString("tools.sketchLibTool.0");
        setToolTipText(LocalizedStrings.getString("tools.sketchLibTool.0"));
        setEnabled(true);
        // The filer, the navigator, the navigator's canvas and the library model are fetched once
        // here and are never reassigned.
        library = app.getBoardView();
        navigator = app.getModel().getScrollView();
        libraryIndex = navigator.getCanvas();
        libraryModel = document.getCursorLayer();
    }

    /**
     * Scrolls the navigator through its wheel handler, then refreshes the panel. First and Last
     * pass 2 steps; Prev, Next and the arrow keys pass 1.
     */
    private void navigateBy(int steps) {
        navigator.wheelScroll(steps);
        sketchLibPanel.refreshState(currentSketch);
    }

    /**
     * A null or empty name cancels with nothing changed. Otherwise a sheet with that name is
     * inserted for the current sketch and the drill is saved. The info message appears only when
     * the save returns true, while the scroll to 0 and the panel refresh run either way.
     */
    private void addSketch() {
        String s = MessageDialog.showInputWithValue(DisplayUtil.getMainFrame(),
            LocalizedStrings.getString("tools.sketchLibTool.1"),
            "");
        if (Utils.isNullOrEmpty(s)) {
            return;
        }
        if (library.saveDrill(libraryModel.insertSheet(currentSketch, s)))
            MessageDialog.showInfo(sceneView.getFrame(), LocalizedStrings.getString("tools.sketchLibTool.2"));
        navigator.scrollBy(0);
        sketchLibPanel.refreshState(currentSketch);
    }

    private void deleteSketch() {
        // Only Yes goes on to remove the selected row; No or closing the question keeps it.
        if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(), LocalizedStrings.getString("tools.sketchLibTool.3"),
            LocalizedStrings.getString("tools.sketchLibTool.4"),
            1,
            JOptionPane.QUESTION_MESSAGE)
            != JOptionPane.YES_OPTION) {
            return;
        }
        // The row index is read only after the confirm.
        int index = libraryIndex.getSelectedIndex();
        Drill drill = libraryModel.removeSheetAt(index);
        if (library.saveDrill(drill)) {
            // After a successful save the navigator scrolls by index - 1, so removing row 3
            // scrolls by 2. A failed save gives neither a scroll nor a message, but the panel is
            // still refreshed.
            navigator.scrollBy(index - 1);
            MessageDialog.showInfo(sceneView.getFrame(), LocalizedStrings.getString("tools.sketchLibTool.5"));
        }
        sketchLibPanel.refreshState(currentSketch);
    }

    private void addAllSketches() {
        AddSketchFileSetsDialog dialog = new AddSketchFileSetsDialog(workspace);
        // An unconfirmed dialog returns with nothing changed. The dialog's sketch option check box
        // decides how duplicateSheet copies, and the save result only decides whether the message
        // appears.
        if (!dialog.isConfirmed())
            return;
        if (library.saveDrill(libraryModel.duplicateSheet(dialog.isSketchOptionChecked())))
            MessageDialog.showInfo(sceneView.getFrame(), LocalizedStrings.getString("tools.sketchLibTool.6"));
        navigator.scrollBy(0);
        sketchLibPanel.refreshState(currentSketch);
    }

    private void useSketch() {
        // Both calls get the selected index, and a false from either ends the action with nothing
        // else done. When deselectRow returns false, canDeleteRow is not called.
        if (!libraryModel.deselectRow(libraryIndex.getSelectedIndex()) || !libraryModel.canDeleteRow(libraryIndex.getSelectedIndex())) {
            return;
        }
        // The dialog is given endIndex and whether the label layer currently holds a selection.
        UseSketchDialog dialog = new UseSketchDialog(workspace, endIndex, !editor.getLabelLayer().current.isEmpty());
        if (!dialog.isConfirmed()) {
            return;
        }
        // The sketch row loaded above is added to the page at endIndex as sketch points; with the
        // check box set the selection is bound to that page's performers.
        libraryModel.selectRow(endIndex);
        if (dialog.isCheckSelected()) {
            editor.getLabelLayer().current.setIndex(endIndex);
        }
        // Reached only on confirm, so a cancelled dialog leaves the tool running.
        finishInteraction();
    }

    private void goToManager() {
        // Stops the running interaction first, then refreshes the menus. The panel is not
        // refreshed here.
        cancelInteraction();
        view.refreshMenus();
    }

    private void browseSketches() {
        view.refreshMenus();
        navigator.scrollBy(0);
        sketchLibPanel.refreshState(currentSketch);
    }

    /**
     * Package-visible for the timer listener. Row 0 is selected first, then the panel is refreshed
     * and the index repainted.
     */
    final void resetSketchList() {
        libraryIndex.selectIndex(0);
        sketchLibPanel.refreshState(currentSketch);
        libraryIndex.refresh();
    }

    @Override
    public void onKeyAction(String key) {
        // The base class sees every key before LEFT and RIGHT move the navigator one step each.
        super.onKeyAction(key);
        if (key == "LEFT") {
            navigateBy(-1);
        }
        if (key == "RIGHT") {
            navigateBy(+1);
        }
    }

    @Override
    public void applyRange(TrackEvent e) {
        // After the base handling, a range change re-enables the tool and cancels any running
        // interaction.
        super.applyRange(e);
        setEnabled(true);
        cancelInteraction();
    }

    @Override
    public void onSettingChanged(SettingEvent e) {
        // The tests are not chained with else, so every key is compared against each name. The
        // base handler runs after the tool's own action for every key.
        if (e.getKey() == "First") {
            navigateBy(-2);
        }
        if (e.getKey() == "Last") {
            navigateBy(+2);
        }
        if (e.getKey() == "Prev") {
            navigateBy(-1);
        }
        if (e.getKey() == "Next") {
            navigateBy(+1);
        }
        if (e.getKey() == "Browse") {
            browseSketches();
        }
        if (e.getKey() == "AddAll") {
            addAllSketches();
        }
        if (e.getKey() == "Add") {
            addSketch();
        }
        if (e.getKey() == "Delete") {
            deleteSketch();
        }
        if (e.getKey() == "Use") {
            useSketch();
        }
        if (e.getKey() == "GoToManager") {
            goToManager();
        }
        if (e.getKey() == "Done") {
            finishInteraction();
        }
        super.onSettingChanged(e);
    }

    @Override
    public boolean startInteraction() {
        if (!super.startInteraction()) {
            // When the base refuses to start, nothing else runs and false is passed back.
            return false;
        }
        sketchLibPanel = new SketchLibToolPanel(panel);
        setEnabled(true);
        // An empty selection becomes null, so the panel is then refreshed with no sketch.
        currentSketch = !overlay.current.isEmpty() ? overlay.current : null;
        sketchLibPanel.refreshState(currentSketch);
        enableKeys(true);
        activate(sketchLibPanel, LocalizedStrings.getString("tools.sketchLibTool.7"));
        // The highlight turned on here is turned off again in resetInteraction.
        libraryIndex.setHighlightVisible(true);
        navigator.scrollBy(0);
        // With stored sketches, the list is reset after a short delay
        if (libraryModel.hasSheet()) {
            refreshTimer.start();
        } else {
            // Without a stored sheet nothing is deferred.
            resetSketchList();
        }
        return true;
    }

    @Override
    public void resetInteraction() {
        // Undoes what startInteraction set up. The panel is refreshed and deactivated, the list
        // highlight and the editor cursor are hidden, and the base reset runs last.
        sketchLibPanel.refresh();
        deactivate();
        libraryIndex.setHighlightVisible(false);
        editor.setCursorVisible(false);
        super.resetInteraction();
    }
}
