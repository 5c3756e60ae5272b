/*
 * Owns four CellSelection lists (current, backup, clipboard and template) and moves items between
 * them and the owner's performer layer. initLists must run before any other method, and bindSource
 * before the methods that read the source list. The bulk selectors add with swapIn(p, true) and
 * fire one notifyChanged at the end. The clipboard is silent, so copying into it fires no layout
 * events.
 */
package model2;

import app.core.MainController;
import app.drill.Performer;

import java.awt.Color;
import java.util.Enumeration;

public class SelectionManager {
    private DocumentController owner;
    
    /**
     * The owner's performerLayer; it stays null until bindSource runs.
     */
    private AnchorList sourceList;
    
    public CellSelection current;
    
    public CellSelection backup;
    
    public CellSelection clipboard;
    
    public CellSelection template;
    
    private boolean initialized = false;

    
    private boolean ready = false;

    /** Set by the multi-step tools while they work on the current selection; snapping is off then. */
    private boolean locked = false;
    
    private Color tint = null;
    private float zoom = 0;
    
    public SelectionManager(DocumentController doc) {
        super();
        this.owner = doc;
    }

    public void bindSource() {
        this.sourceList = this.owner.performerLayer;
    }

    public void initLists(MainController document) {
        current = new CellSelection(this.owner);
        backup = new CellSelection(this.owner);
        clipboard = new CellSelection(this.owner); 
        template = new CellSelection(this.owner);
        // Only the clipboard is silent; the other three lists report their changes.
        clipboard.setSilent(true);
    }

    /**
     * With notemp true, an empty selection leaves the template untouched; with false, an empty
     * selection empties it. Label listeners are notified whenever the copy happens.
     */
    public void storeTemplate(boolean notemp) {
        if (notemp) {
            if (current.isEmpty())
            return;
        }
        this.template.copyFrom(current);
        this.owner.fireLabelsChanged();
    }
    
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void copyToClipboard() {
        clipboard.copyFrom(current);
    }
    
    public void clearClipboard() {
        clipboard.clear();
    }
    
    /**
     * setIndex rebinds the copied items to the page at index and sorts them by id, then
     * sortDefault re-sorts the result. Returns false, leaving current unchanged, when no template
     * is stored.
     */
    public boolean applyTemplate(int index) {
        if (template.isEmpty()) {
            return false;
        }
        current.copyFrom(template);
        current.setIndex(index);
        current.sortDefault();
        return true;
    }
    
    /**
     * Changes each item's own visible flag, not which items are selected.
     */
    public void setAllSelected(boolean ch) {
        for (Enumeration<Performer> it = current.elements(); it.hasMoreElements(); ) {
            it.nextElement().setVisible(ch);	
        }
    }

    /**
     * current receives the same item objects the clipboard holds; an empty clipboard leaves
     * current unchanged and returns false.
     */
    public boolean pasteClipboard() {
        if (clipboard.isEmpty()) {
            return false;
        }			
        
        current.copyFrom(clipboard);
        return true;
    }
    
    /**
     * The editable match: drops the items that cannot be edited (busy: locked, flagged, deleted or
     * held) from the current selection; true when editable items remain to match onto. The caller
     * fires the change.
     */
    public boolean matchEditable() {
        // Walks backwards so removals do not skip items; removeElementAt fires no event.
        for (int i = current.size() - 1; i >= 0; i--) {
            if (current.getItem(i).isBusy()) {
                current.removeElementAt(i);
            }
        }
        return !current.isEmpty();
    }

    /**
     * The clipboard and template are kept.
     */
    public void clearAll() { 
        current.clear();		
        backup.clear();
    }

    public void selectAllFromSource() {
        // Clearing a non-empty selection counts as a change even when no item gets added.
        boolean changed = !current.isEmpty();
        current.clear();
        for (Enumeration<Performer> it = sourceList.elements(); it.hasMoreElements(); ) {
            Performer p = it.nextElement();
            if (!p.isBusy() ) {	
                current.swapIn(p,true);
                changed = true;
            }
        }
        if (changed) {
            current.notifyChanged();
        }
    }

    /**
     * Toggles membership: selected source items are removed, and the rest are added unless busy.
     * Source {A,B,C} with current {A} ends as {B,C}. Each removal fires its own event through
     * removeItem; changed covers only the additions.
     */
    public void selectMissing() {
    boolean changed = false;
        for (Enumeration<Performer> it = sourceList.elements(); it.hasMoreElements(); ) {
            Performer p = it.nextElement();
            if (!current.removeItem(p) ) {
                changed = true;
                if (!p.isBusy() ) {	
                    current.swapIn(p,true);
                }
            }
        }
        if (changed) {
            current.notifyChanged();
        }
    }
    
    public void backupCurrent() {
        saveBackup(false);
    }
    
    /**
     * Rebuilds the backup from current through swapIn, firing one event at the end unless only is
     * set.
     */
    public void saveBackup(boolean only) {
        // Emptied without an event: a listener asking isValidTarget would refill it mid-loop.
        backup.removeAllElements();
        for (int i = 0; i < current.size(); i++ ) {
            backup.swapIn(current.getItem(i), true);
        }
        if (!only) {
            backup.notifyChanged();
        }
    }

    /**
     * Mirror of saveBackup: current is cleared, which may fire an event, and then refilled from
     * the backup.
     */
    public void restoreBackup(boolean only) {
        current.clear();
        for (int i = 0; i < backup.size(); i++ ) {
            current.swapIn(backup.getItem(i), true);
        }
        if (!only) {
            current.notifyChanged();
        }
    }

    /**
     * Toggles every source item that shares item's current shape: selected ones are removed, and
     * the others are added unless busy.
     */
    public void selectSameRow(Performer item) {
    long r = item.getCurrentShape();
    boolean changed = false;
        for (Enumeration<Performer> it = sourceList.elements(); it.hasMoreElements(); ) {
            Performer p = it.nextElement();
            if (p.getCurrentShape() == r) {
                if (!current.removeItem(p)) {
                    changed = true;
                    if (!p.isBusy()) {	
                        current.swapIn(p,true);
                    }
                }
            }
        }
        if (changed) {
            current.notifyChanged();
        }
    }

}
