/*
 * Coordinates edits to a drill's command table, which it takes from the drill's page model in the
 * constructor. It reacts to note changes reported by the drill through ModelChangeListener. It
 * also applies tool-button ranges to the performers in the current session's element group. Row
 * insert, move and remove requests are forwarded to the table. Before the editor dialog or the
 * print report is opened, the table is sorted and refreshed so both see the current order.
 * Registered StaggerListeners receive index events through the two fireListeners overloads.
 */
package app.print;

import app.core.MainController;
import app.drill.Drill;
import app.drill.ElementGroup;
import app.drill.TrackList;
import app.printing.PrintController;
import app.tool.ToolButton;
import drill.stagger.CommandList;
import drill.stagger.SetList;
import drill.stagger.StaggerEvent;
import drill.stagger.StaggerListener;
import model2.DocumentController;

import java.util.Vector;

public class ItemController {
    public static boolean enabled = true;

    private Drill model;
    private MainController context;
    private DocumentController settings;
    private CommandList table;
    /**
     * Raw Vector of registered listeners. Each entry is cast to StaggerListener when events are
     * fired, so any other type added here would fail with ClassCastException at that point.
     */
    private Vector listeners = new Vector();

    public Drill getModel() {
        return model;
    }

    public MainController getContext() {
        return context;
    }

    public DocumentController getSettings() {
        return settings;
    }

    public ItemController(MainController context, Drill model, DocumentController settings) {
        this.context = context;
        this.model = model;
        this.settings = settings;
        table = model.getPageModel();
        // The drill holds this listener from now on, so each note change on the model comes back
        // through applyChange.
        model.addListener(new ModelChangeListener(this));
    }

    void applyChange(ElementGroup change) {
        // A null group means there is nothing to relabel, so the table is left untouched.
        if (change == null) {
            return;
        }
        // Selects the commands whose performers are in the group and gives them the group's
        // display name as their label.
        table.filterByPerformers(change.getIds()).applyLabel(change.getDisplayName());
    }

    void fireListeners(int index) {
        // A single event object is built and handed to every listener, in registration order.
        StaggerEvent event = new StaggerEvent(new Integer(index));
        for (int i = 0; i < listeners.size(); i++) {
            ((StaggerListener) listeners.elementAt(i)).onEvent(event);
        }
    }

    void fireListeners(int oldIndex, int newIndex) {
        StaggerEvent event = new StaggerEvent(new Integer(oldIndex), new Integer(newIndex).intValue());
        for (int i = 0; i < listeners.size(); i++) {
            ((StaggerListener) listeners.elementAt(i)).onEvent(event);
        }
    }

    public void applyToolButton(ToolButton button) {
        // Nothing is applied while the cursor is visible, or when the button's range is empty
        // (start equals end).
        if (settings.isCursorVisible()) {
            return;
        }
        if (button.getStartIndex() == button.getEndIndex()) {
            return;
        }
        ElementGroup selection = context.getSessionSaver().getElementGroup();
        String panelState = button.getPanelState();
        // Calls getOrCreate once per id in the session's group, all with the same range, display
        // name and panel state. A group of three ids therefore makes three calls.
        for (int i = 0; i < selection.getCount(); i++)
            table.getOrCreate(selection.getIdAt(i), button.getStartIndex(), button.getEndIndex(), selection.getDisplayName(), panelState);
    }

    public void removeRows(TrackList performingArtists, int startIndex, int endIndex) {
        // Only commands that belong to the given performers and fall within startIndex to endIndex
        // are removed. The table is re-sorted afterwards.
        CommandList affectedCommands = table.filterByPerformersInRange(performingArtists.idList(), startIndex, endIndex);
        table.removeAll(affectedCommands);
        table.sortAndRefresh();
    }

    public void insertRows(int startIndex, int count) {
        table.shiftCounts(startIndex, count);
    }

    public void moveRows(int originalPosition, int newPosition) {
        table.adjustForCount(originalPosition, newPosition);
    }

    public void setItems(Vector newItems) {
        table.applyPerformers(newItems);
    }

    public void showPrintDialog() {
        // Sorting first means the editor dialog opens on ordered rows.
        table.sortAndRefresh();
        new CommandSetEditor(this).showDialog();
    }

    public void printPreview(PrintController printController) {
        table.sortAndRefresh();
        SetList commandSetList = new SetList(model);
        new InstructionReport(context, settings, model, commandSetList, printController).setVisible(true);
        // The set list is closed as soon as setVisible returns. The report has to be finished with
        // it by then.
        commandSetList.close();
    }

    public void addListener(StaggerListener listener) {
        listeners.add(listener);
    }
}
