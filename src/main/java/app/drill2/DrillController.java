/*
 * Connects a Drill to the edit session, a PlotModel and track containers, turning their events
 * into updates on the drill. The constructor registers with the plot model, the drill and the edit
 * session's undo listeners, but registerHandlers must be called separately for each TrackContainer
 * whose tab, layer and selection events should reach it. Small listener classes call the
 * package-private on... methods, which edit the drill's step list, layers, grid cell or plot
 * binding. Each drill load also runs the duplicate-performer check with repair enabled, so loaded
 * pages can lose items.
 */
package app.drill2;

import app.core.MainController;
import app.drill.ClientEvent;
import app.drill.Drill;
import app.drill.ExportedResource;
import app.drill.Page;
import app.drill.Performer;
import app.drill.SheetEntry;
import app.drill.TabLayerInfo;
import app.drill.TabLayerList;
import app.track.LayerCollection;
import app.track.LayerItem;
import app.track.SelectionEvent;
import app.track.TrackContainer;
import app.track.TrackEvent;
import analysis.grid.PlotEvent;
import analysis.grid.PlotModel;

import java.util.Vector;

public class DrillController {
    /**
     * Package-visible so that DrillEventHandler can reach the drill directly for onHide.
     */
    Drill track;
    private MainController context;

    /**
     * Kept so it can be rebound onto the drill on each load and passed to applyRange on selection
     * messages.
     */
    private PlotModel eventBus;

    public DrillController(MainController context, Drill track, PlotModel eventBus) {
        this.track = track;
        this.context = context;
        this.eventBus = eventBus;
        // Plot changes go to onRefresh, drill loads to onPageChanged and undo-history changes to
        // onSessionStart.
        eventBus.addListener(new PageRefreshListener(this));
        track.addClientListener(new TrackChangeListener(this));
        context.getEditSession().addUndoListener(new SessionStartListener(this));
    }

    /**
     * DrillEventHandler takes the container's track edits and DrillMessageHandler its selection
     * changes.
     */
    public void registerHandlers(TrackContainer container) {
        container.addListener(new DrillEventHandler(this));
        container.addListener(new DrillMessageHandler(this));
    }

    public ExportedResource getModel() {
        return track.getFileIo();
    }

    /**
     * Answers from track.isReverted(), not from the drill's modified field that onPageTabMoved
     * sets.
     */
    public boolean isModified() {
        return track.isReverted();
    }

    public Drill getTrack() {
        return track;
    }

    void onRefresh(PlotEvent event) {
        track.refreshView();
    }

    void onPerformerEvent(TrackEvent event) {
        // The grid cell is set only when the drill accepts the right and center counts as a valid
        // pair; other pairs are ignored without notice.
        if (track.isCountGridCellValid(event.getRightCount(), event.getCenterCount()))
            track.setCountGridCell(event.getRightCount(), event.getCenterCount());
    }

    final void onPageTabMoved(TrackEvent event) {
        // The tab is found by its old count and previous layer, then given the new count and
        // layer; if no tab matches, the event is dropped.
        SheetEntry entry = track.getStepList().findTab(event.getLeftCountRaw(), event.getPreviousLayer());
        if(entry == null) return;
        entry.index = event.getRightCountCopy();
        System.out.println("pageTabMovedOnTrack count=" + entry.index);
        entry.setSheetId(event.getLayer());
        // The step list is sorted again after the entry changes so that any derived order reflects the
        // new index.
        track.getStepList().sortTabs();
        // Marks the drill modified while clearing the dirty flag, unlike onPageUpdated, which sets
        // the dirty flag to true.
        track.modified = true;
        track.setDirtyFlag(false);
    }

    final void onPageAdded(TrackEvent event) {
        track.addPage(event.getRightCountCopy(), event.getLayer(), event.getTab());
    }

    final void onPageDeleted(TrackEvent event) {
        // Removes by the raw left count, while onPageAdded places pages by the copied right count.
        track.removeStepAt(event.getLeftCountRaw(), event.getLayer());
    }

    final void onPageUpdated(TrackEvent event) {
        // Looks the tab up by the new count and layer, then overwrites its color, type and label
        // from the event.
        SheetEntry entry = track.getStepList().findTab(event.getRightCountCopy(), event.getLayer());
        entry.setColor(event.getColor());
        entry.setTabType(event.getTab());
        entry.setLabel(event.getLabel());
        track.setDirtyFlag(true);
        track.getStepList().refreshSections(false);
    }

    final void onPerformersLoaded(TrackEvent event) {
        TabLayerList layers = track.getCurrentSelection();
        // Orders are reset first, so layers not named in the event keep whatever order resetOrders
        // gives them.
        layers.resetOrders();
        // userData is cast to LayerCollection and iterated as LayerItems; any other payload type
        // throws ClassCastException.
        for(LayerItem item: (Iterable<LayerItem>)(LayerCollection)event.userData) {
            int number = item.getNumber();
            int ordinal = item.getOrdinal();
            String name = item.getName();
            TabLayerInfo layer = layers.getLayerAt(number);
            // Items whose number has no layer in the current selection are skipped.
            if(layer != null) {
                layer.setName(name, true);
                layer.setOrder(ordinal, true);
            }
        }
    }

    void onPageChanged(ClientEvent event) {
        // Each load rebinds the plot model to the drill and then runs the duplicate check with
        // repair on.
        track.setPlotModel(eventBus);
        checkDuplicatePerformerIDs(track, true);
    }

    final void onSessionStart() {
    }

    void onMessage(SelectionEvent event) {
        // Only selection events at scale 3 apply a range; all others are ignored.
        if (event.getScale() == 3) {
            track.applyRange(eventBus, event.getCurrentOffset(), event.getEndOffset());
        }
    }

    /**
     * Scans every page for performers that share an id and, when repair is true, removes the
     * earlier copies from that page; items with matching hash codes are collected separately and
     * only reported. Results go to standard output and, when anything is found, to the context
     * clock's log. Any exception is caught and printed, so a failure partway leaves earlier pages
     * already repaired.
     */
    public void checkDuplicatePerformerIDs(Drill drill, boolean repair)
    {
        System.out.println("Checking for Duplicates");
        long startTime = System.currentTimeMillis();
        boolean foundDup = false;
        boolean foundExact = false;
        StringBuffer dupReport = new StringBuffer();
        StringBuffer exactReport = new StringBuffer();
        try {
            Performer animalX, animalY;
            Page page;
            Vector duplicatePerformers = new Vector();
            Vector exactDuplicatePerformers = new Vector();

            for (int i = 0; i < drill.getPageCount(); i++) {
                // Both lists are reused for each page, so each page's report and repair see only
                // that page's duplicates.
                duplicatePerformers.clear();
                exactDuplicatePerformers.clear();
                page = drill.getPage(i);

                // Each item j is compared with every item before it. With ids 7, 7, 7 at indexes 0
                // to 2, j=2 adds items 1 and 0 and j=1 adds item 0 again, so the list holds three
                // entries, and item 2, never added, is the copy kept.
                for (int j = page.size() - 1; j >= 0; j--) { //get each animal in each count

                    animalX = page.getItem(j);
                    long animalXID = animalX.getId();

                    for (int k = j - 1; k >= 0; k--) { //compare to the earlier ones in the count

                        animalY = page.getItem(k);
                        if(animalXID == animalY.getId()) {
                            duplicatePerformers.add(animalY);
                            System.out.println("Perf0: " + animalX.hashCode() + " " + "Perf1: " + animalY.hashCode());
                        }

                        // The hash-code test is independent of the id test, so one item can land
                        // in both lists.
                        if(animalX.hashCode() == animalY.hashCode()) {
                            exactDuplicatePerformers.add(animalY);
                        }
                    }
                }

                if (!duplicatePerformers.isEmpty()) { //affected counts

                    // foundDup is set only after the page is handled, so the first affected page
                    // opens the text and later ones append; pages 2 and 5 give "Counts with
                    // duplicates affected: 2, 5".
                    if (!foundDup)
                        dupReport.append("Counts with duplicates affected: " + i);
                    else
                        dupReport.append(", " + i);

                    if (repair) { //If repair checked, remove each duplicate PID
                        for (int j = 0; j < duplicatePerformers.size(); j++) {
                            // Removal runs after the page's scan has finished, so the indexes used
                            // by the nested loops do not shift during the scan.
                            page.removeItem((Performer) duplicatePerformers.elementAt(j));
                        }
                    }
                    foundDup = true;
                }

                if(!exactDuplicatePerformers.isEmpty()){ //affected exacts

                    if (!foundExact)
                        exactReport.append("\n\nCounts with exacts affected: " + i);
                    else
                        exactReport.append(", " + i);

                    foundExact = true;
                }
            }
            // The elapsed time is printed only when the scan took more than 30 ms.
            if ((System.currentTimeMillis() - startTime) > 30) {
                System.out.println("Checking for duplicate performer IDs... (" + (System.currentTimeMillis() - startTime) + " msec.)");
            }

            if (foundDup || foundExact) {
                System.out.println("  Found duplicates!!! " + dupReport.toString() + " " + "Exact Report: " + exactReport.toString());
                // The header goes in front of the duplicate report and mentions repair only when
                // repair was requested; the exact-match report is appended after it.
                dupReport.insert(0, " Duplicate performer IDs found"
                    + (repair ? " and the drill file was repaired.\n\n" : "\n\n"));
                dupReport.append(exactReport);
                context.getClock().log("checkDuplicatePerformerIDs: " + dupReport.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
