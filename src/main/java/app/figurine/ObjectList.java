/*
 * Keeps the entries shown in a SceneCanvas: each add records an ObjectEntry and adds its object to
 * the scene, while removeObjects, removeInvisible and clearAll delete from both. Plain objects are
 * stored with idOffset added to their id, sprites with their id as given. sort orders entries by
 * stored id so binarySearchById can bisect; until then lookups scan linearly. A separate red
 * outline quad marks a selection and is kept outside the list.
 */
package app.figurine;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.RenderOutline;
import com.sygem.jazz3d3.primitive.Quad3d;

import java.util.Vector;

public class ObjectList extends Vector {
    /**
     * 32767; e.g. plain object id 5 is stored as 32772, and getById(5) or moveById(5, ...) adds
     * the offset back, while moveEntry and binarySearchById take the stored id.
     */
    static int idOffset = Short.MAX_VALUE;
    // this value is used as an offset for all objectids to
    // prevent them from overiding each other if the same id is
    // specified for all.
    private SceneCanvas scene;
    /**
     * Cleared by every add; removals keep the relative order, so they leave it valid.
     */
    private boolean sorted = false;
    private Quad3d outline = null;
    private int outlineId = -1;
    /**
     * Last direction passed to setDirection; entries added later keep their own direction until a
     * different value is passed.
     */
    private int direction = -1;
    // the outline is used to render a selection mark under an object
    // and is not added to the list objects

    public ObjectList(SceneCanvas sc) {
        scene = sc;
    }

    public void add(long id, FigurineMarker sprite) {
        addElement(new ObjectEntry(id, sprite));
        scene.addObject(sprite.getObject());
        sorted = false;
    }

    public void add(long id, Object3d object) {
        addElement(new ObjectEntry(id + idOffset, object));
        scene.addObject(object);
        sorted = false;
    }

    /**
     * Does nothing until the scene is ready. The cast assumes Quad3d's renderer is a
     * RenderOutline; the returned scene id is kept so the outline can be deleted later.
     */
    public void addOutline(double x, double y) {
        if (!scene.isReady()) return;
        outline = new Quad3d(x, y, 0.000);
        outline.scaleObject(0.075, 0.075, 0.000);
        RenderOutline renderer = (RenderOutline) outline.getRenderer();
        renderer.setPenColour(255, 0, 0);
        outlineId = scene.addObject(outline);
    }

    public void setDirection(int theDirection) {
        if (direction == theDirection) return;
        for (int i = 0; i < size(); i++)
            getEntry(i).setDirection(theDirection);
        direction = theDirection;
    }

    public int getDirection() {
        return direction;
    }

    public void removeOutline() {
        if (outline == null) return;
        if (outlineId != -1)
            scene.deleteObject(outlineId);
        outlineId = -1;
        outline = null;
    }

    public ObjectEntry getEntry(int index) {
        if (index < 0) return null;
        if (index >= size()) return null;
        return (ObjectEntry) elementAt(index);
    }

    /**
     * Deletes only plain objects and keeps sprites; walking backwards keeps the unvisited indices
     * valid after each removal.
     */
    public void removeObjects() {
        for (int i = size() - 1; i >= 0; i--) {
            ObjectEntry entry = getEntry(i);
            if (entry.type == ObjectEntry.TYPE_OBJECT) {
                scene.deleteObject(entry.object3d.getID());
                removeElementAt(i);
            }
        }
    }

    /**
     * Deletes every entry's object and the outline from the scene, then empties the list.
     */
    public void clearAll() {
        ObjectEntry entry;
        int size = size();
        for (int i = 0; i < size; i++) {
            entry = getEntry(i);
            if (entry == null) continue;
            scene.deleteObject(entry.getObjectId());
        }
        removeAllElements();
        if (outlineId != -1) {
            scene.deleteObject(outlineId);
            outlineId = -1;
            outline = null;
        }
        sorted = false;
    }

    public void removeInvisible() {
        ObjectEntry entry;
        for (int i = size() - 1; i >= 0; i--) {
            entry = getEntry(i);
            if (!entry.isVisible()) {
                scene.deleteObject(entry.getObjectId());
                removeElementAt(i);
            }
        }
    }


    public void setVisible(boolean status) {
        int size = size();
        for (int i = 0; i < size; i++)
            getEntry(i).setVisible(status);
    }

    public ObjectEntry moveEntry(long id, double x, double y) {
        ObjectEntry entry = binarySearchById(id);
        if (entry != null)
            entry.setPosition(x, y);
        return entry;
    }

    public ObjectEntry moveById(long id, double x, double y) {
        return moveEntry(id + idOffset, x, y);
    }

    /**
     * Creates the outline on first use, then moves it in X and Y while keeping its Z.
     */
    public void moveOutline(double x, double y) {
        if (!scene.isReady()) return;
        if (outline == null)
            addOutline(x, y);
        outline.setPosition(x, y, outline.getCenter().getZ());
    }

    /**
     * Quicksort by stored id, same scheme as FigurineSet's name sort, swapping with setElementAt.
     */
    private void sortRange(int left, int right) {
        int i = left;
        int j = right;
        if (left >= right) return;
        long pivot = getEntry((left + right) >> 1).id;
        while (true) {
            while (getEntry(i).id < pivot)
                i++;
            while (getEntry(j).id > pivot)
                j--;

            if (i <= j) {
                ObjectEntry tmpentry = getEntry(i);
                this.setElementAt(getEntry(j), i);
                this.setElementAt(tmpentry, j);
                i++;
                j--;
            }
            if (i > j) {
                sortRange(left, j);
                sortRange(i, right);
                return;
            }
        }
    }

    public void sort() {
        if (!sorted)
            sortRange(0, size() - 1);
        sorted = true;
    }

    private ObjectEntry findLinear(long id) {
        ObjectEntry entry;
        int size = size();
        for (int i = 0; i < size; i++) {
            entry = getEntry(i);
            if (entry.id == id) return entry;
        }
        return null;
    }

    public ObjectEntry getById(long id) {
        return binarySearchById(id + idOffset);
    }

    /**
     * Bisects on stored id when sorted: for ids 3, 7, 9 and a search for 9, center 1 holds 7, so
     * bot becomes 2 and center 2 matches. Unsorted lists fall back to findLinear; returns null
     * when absent.
     */
    public ObjectEntry binarySearchById(long id) {
        if (!sorted) return findLinear(id);
        boolean found = false;
        int top = size() - 1;
        int bot = 0;
        int center = (top + bot) >> 1;
        while (found == false && top >= bot) {
            if (id == getEntry(center).id)
                found = true;
            else if (id < getEntry(center).id)
                top = center - 1;
            else
                bot = center + 1;
            center = (top + bot) >> 1;
        }
        return found ? getEntry(center) : null;
    }
}
