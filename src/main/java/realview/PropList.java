/*
 * Holds the scene's RVPerformer objects in a Vector. createItem builds a performer, attaches it,
 * and for body type ids above 12000 registers its node to obtain its id. Lookups are linear until
 * sortById quicksorts the list by ascending id; after that, findById uses binary search. Adding a
 * performer clears the sorted flag, while removal keeps the order valid. Ids must not change while
 * the list is marked sorted, or binary search misses entries.
 */
package realview;

import app.drill.Drill;
import app.drill.PerformerVisuals;
import app.geom.Vector2;
import com.jme3.scene.Node;

import java.util.Iterator;
import java.util.Vector;

public class PropList extends Vector {
    AppContext scene;
    private boolean sorted;

    public PropList(AppContext scene) {
        this.sorted = false;
        this.scene = scene;
    }

    public RVPerformer addItem(RVPerformer performer) {
        sorted = false;
        addElement(performer);
        return performer;
    }

    public RVPerformer createItem(long timeIn, PerformerVisuals visuals, Vector2 headingOrid, boolean mine,
                                  boolean immediate, Drill requestQueue) {
        RVPerformer performer = new RVPerformer(scene, timeIn, visuals, headingOrid, mine, immediate, requestQueue);
        scene.attachPerformer(performer, immediate);
        if (visuals.getBodyTypeId() > 12000) {
            // The spatial is cast to Node, and the value returned by registerNode becomes the
            // performer's id before it is added.
            Node node = (Node)performer.getSpatial();
            performer.setId(scene.registerNode(node));
        }
        return addItem(performer);
    }

    public RVPerformer removeById(long timeIn, boolean detach, boolean immediate) {
        RVPerformer performer = findById(timeIn);
        if (performer == null) {
            return null;
        } else {
            // Removing an element keeps the remaining order, so the sorted flag stays true.
            removeElement(performer);
            if (detach)
                scene.detachPerformer(performer, true, immediate);
            return performer;
        }
    }

    private RVPerformer itemAt(int index) {
        // An out-of-range index gives null instead of throwing.
        return (index < 0 | index >= size()) ? null : (RVPerformer)elementAt(index);
    }

    public void destroyAll(boolean detach, boolean immediate) {
        // The list is emptied before the scene is called, so lookups made during detaching or
        // moving to origin no longer find these performers.
        Vector destroyed = (Vector)clone();
        removeAllElements();
        Iterator iterator = destroyed.iterator();
        while (iterator.hasNext()) {
            RVPerformer performer = (RVPerformer)iterator.next();
            if (detach)
                scene.detachPerformer(performer, true, immediate);
            else
                performer.moveToOrigin(immediate);
        }
        destroyed.removeAllElements();
        sorted = false;
    }

    /**
     * Partitions around the middle element, moving i up past smaller ids and j down past larger
     * ones and swapping when they meet, then recurses on [start, j] and [i, end].
     */
    private void quickSort(int start, int end) {
        int i = start;
        int j = end;
        if (start >= end)
            return;
        // Shift binds looser than addition, so this is (start + end) / 2; start 0 and end 5 pick
        // index 2.
        long pivot = itemAt(start + end >> 1).getId();
        do {
            while (itemAt(i).getId() < pivot) {
                i++;
            }
            while (itemAt(j).getId() > pivot) {
                j--;
            }
            if (i <= j) {
                RVPerformer performer = itemAt(i);
                setElementAt(itemAt(j), i);
                setElementAt(performer, j);
                i++;
                j--;
            }
        } while ( i <= j);
        quickSort(start, j);
        quickSort(i, end);
    }

    public void sortById() {
        // A list already marked sorted is not re-sorted.
        if (!sorted)
            quickSort(0, size()-1);
        sorted = true;
    }

    private RVPerformer findLinear(long timeIn) {
        RVPerformer performer;
        for (Iterator iterator = ((Vector)clone()).iterator(); iterator.hasNext(); ) {
            performer = (RVPerformer)iterator.next();
            if (performer.getId() == timeIn)
                return performer;
        }

        return null;
    }

    /**
     * Binary search only when sorted, otherwise a scan over a clone. For example, with ids [3, 7,
     * 9] and a search for 9: index 1 holds 7, so first becomes 2; index 2 holds 9, a match.
     */
    public RVPerformer findById(long id) {
        if (!sorted) {
            return findLinear(id);
        } else {
            int first = 0;
            int last = size() - 1;
            int index = last + first >> 1;
            long val;
            boolean found = false;
            // The loop update recomputes index even after a match, but first and last are
            // unchanged then, so it yields the same index.
            for (; !found && last >= first; index = last + first >> 1) {
                val = itemAt(index).getId();
                if (id == val)
                    found = true;
                else if (id < val)
                    last = index - 1;
                else
                    first = index + 1;
            }
            return found ? itemAt(index) : null;
        }
    }

    /**
     * setDisplayed, setVisibleFlag, updateMarkers and setLit are forwarded unchanged to every
     * performer by the four setAll methods.
     */
    public void setAllVisible(boolean visible) {
        for (RVPerformer performer : (Iterable<RVPerformer>) this) {
            performer.setDisplayed(visible);
        }
    }

    public void setAllActive(boolean active) {
        for (RVPerformer performer : (Iterable<RVPerformer>) this) {
            performer.setVisibleFlag(active);
        }
    }

    public void setAllEnabled(boolean enabled) {
        for (RVPerformer performer : (Iterable<RVPerformer>) this) {
            performer.updateMarkers(enabled);
        }
    }

    public void setAllLit(boolean lit) {
        for (RVPerformer performer : (Iterable<RVPerformer>) this) {
            performer.setLit(lit);
        }
    }
}
