/*
 * Keeps the scene's active PropBuilder parts in a Vector and attaches or detaches each one through
 * the scene. When everything is released, parts that have a custom model are kept in a separate
 * retained list, at most one per id; that list is not cleared here.
 */
package realview;

import app.drill.HyperlinkElement;
import app.drill.ImageItem;

import java.util.Iterator;
import java.util.Vector;

public class PartList extends Vector {
    AppContext scene;
    Vector retained;

    public PartList(AppContext scene) {
        this.retained = new Vector();
        this.scene = scene;
    }

    /**
     * The part is added to this list before the scene attaches it, and the immediate flag is
     * passed straight to the scene.
     */
    public PropBuilder addFromData(ImageItem imageItem, boolean immediate) {
        PropBuilder p = null;
        p = new PropBuilder(this, imageItem);
        if (p != null)
            addElement(p);
        scene.attachPart(p, immediate);
        return p;
    }

    private PropBuilder findRetained(long assetId) {
        PropBuilder part;
        for (Iterator iterator = retained.iterator(); iterator.hasNext(); ) {
            part = (PropBuilder)iterator.next();
            if (part.getId() == assetId) {
                return part;
            }
        }
        return null;
    }

    public PropBuilder addFromKit(HyperlinkElement assetKit, boolean immediate) {
        PropBuilder p = new PropBuilder(this, assetKit);
        addElement(p);
        scene.attachPart(p, immediate);
        return p;
    }

    public PropBuilder findById(long assetId) {
        PropBuilder part;
        // Scans a clone, so changes to the list during the scan do not disturb the iterator; the
        // first matching id wins.
        for (Iterator iterator = ((Vector)clone()).iterator(); iterator.hasNext(); ) {
            part = (PropBuilder)iterator.next();
            if (part.getId() == assetId) return part;
        }
        return null;
    }

    /**
     * Works over a clone, detaching every part from the scene and then emptying the list.
     * Custom-model parts are added to retained only if no retained part already has their id.
     */
    public void releaseAll(boolean immediate) {
        Iterator iterator = ((Vector)clone()).iterator();
        while (true) {
            if (!iterator.hasNext())
                break;
            PropBuilder part = (PropBuilder)iterator.next();
            if (part.hasCustomModel()) {
                PropBuilder old = findRetained(part.getId());
                if (old == null)
                    retained.add(part);
            }
            scene.detachPart(part, immediate);
        }
        removeAllElements();
    }
}
