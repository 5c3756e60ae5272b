/*
 * A Vector tied to a scene; clearItems empties it but leaves the separate pending vector
 * untouched.
 */
package realview;

import java.util.Vector;

public class PendingPropList extends Vector {
    AppContext scene;
    Vector pending;

    public PendingPropList(AppContext scene) {
        this.pending = new Vector();
        this.scene = scene;
    }

    public void clearItems(boolean immediate) {
        removeAllElements();
    }
}
