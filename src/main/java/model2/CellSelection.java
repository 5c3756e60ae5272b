/*
 * Holds a selection of Performer items, along with drawing flags and an optional linked Page that
 * items are resolved against. Most mutators report the change through the owner's
 * fireLayoutChanged unless the selection is silent. setIndex and swapIn replace items with the
 * matching instances on the linked page and drop items the page lacks. Runs of consecutive items
 * that share a current shape form groups, numbered from 1 in list order. drawOn paints each item
 * and joins neighbours within a group with lines coloured by a start-to-end gradient over list
 * position.
 */
package model2;

import app.chart.ChartView;
import app.core.DisplayUtil;
import app.core.MainController;
import app.drill.Page;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.Vector2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class CellSelection extends TrackList {
    /**
     * Sentinel page index meaning no linked page; setIndex clears linkedStep when given this
     * value.
     */
    public static int NO_INDEX = -1;
    
    /**
     * Stroke 4 pixels wide with butt caps, round joins and miter limit 10, used by drawOn for the
     * lines joining consecutive items of one shape group.
     */
    private static BasicStroke highlightStroke = new BasicStroke(4f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f);
    
    private DocumentController owner;
    /**
     * Taken from owner.scene in the constructor, so the owner's scene must already be set when a
     * selection is built.
     */
    private MainController document = null;
    
    /**
     * drawOn returns at once while this is false; setAllActive is what changes it.
     */
    private boolean visible = false;
    /**
     * When false, drawOn paints only dots in highlightColor, with no symbols, lines or circles.
     */
    private boolean coloured = true;
    /**
     * Suppresses every fireLayoutChanged call made by this class's mutators and by notifyChanged.
     */
    private boolean silent = false;
    private Color highlightColor = Color.red;
    
    private int index = NO_INDEX;
    
    /**
     * Page whose instances replace added items; null means items are stored exactly as passed in.
     */
    private Page linkedStep = null;

    public CellSelection(DocumentController doc) {
        this.owner = doc;
        this.document = owner.scene;
    }
    
    /**
     * Counts the items whose current shape is uid; drawOn uses it to circle a failed item only
     * when it is alone in its group. Two items with shape 5 give a count of 2, so the result is
     * false; uid 0 is treated as no shape and also gives false.
     */
    private boolean hasExactlyOneMatch(long uid) {
        if (uid == 0L) {
            return false;
        }
        
        int cnt = 0;
        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements();) {
            Performer t = it.nextElement();
            if (t.isCurrentShape(uid)) {
                cnt++;
            }
        }
        
        if (cnt == 1) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void clear() {
        // Clearing an already empty selection fires no event.
        if (this.isEmpty()) {
            return;
        }
        super.removeAllElements();
        if (!silent) {
            this.owner.fireLayoutChanged(this);
        }
    }
    
    /**
     * clear runs first, so setAllActive then sees an empty list and returns before firing, leaving
     * at most one event; coloured and index change without any event.
     */
    public void reset() {
        this.clear();
        setAllActive(false);
        coloured = true;
        index = NO_INDEX;
    
        linkedStep = null;
    }
    
    public void setSilent(boolean b){
        silent = b;
    }
    
    @Override
    public void setAllActive(boolean b) {
        // Setting the same value is a no-op without an event.
        if (this.visible == b) {
            return;
        }
        this.visible = b;
    
        // With no items nothing would be drawn differently, so the flag changes silently.
        if (this.isEmpty()) return;
        
        if (!silent) {
            this.owner.fireLayoutChanged(this);
        }
    }
    
    public void setColoured(boolean b) {
        if (this.coloured == b) {
            return;
        }
        this.coloured = b;
        
        if (this.isEmpty()) {
            return;
        }
        if (!silent) {
            this.owner.fireLayoutChanged(this);
        }
    }
    
    /**
     * Sends this selection's ids to the plan canvas as its trail; when the selection is empty, it
     * first removes the overlay of the page at index, if that page exists.
     */
    public void applyAt(int index) {
        ChartView v = document.getModel().getPlanCanvas(); 
        if (this.idArray().length == 0) {
            Page p = this.owner.getPage(index);
            if (p != null) {
                p.setOverlay(null);
            }
        }
        v.setTrail(idArray());
    }
    
    /**
     * Replaces the contents with the source's items (the same Performer objects, not copies) and
     * links to the page at the source's index. Unless silent, this can fire twice: once from clear
     * and once at the end.
     */
    public void copyFrom(CellSelection source) {
        this.clear();
        for (Enumeration<Performer> it = source.elements(); it.hasMoreElements();) {
            Performer item = it.nextElement();
            super.addItem(item);
        }
        this.linkedStep = this.owner.getPage(source.index);

        if (!silent) {
            this.owner.fireLayoutChanged(this);
        }
    }
    
    /**
     * Deep copy: each item goes through Performer's copy constructor, and the flags and index
     * carry over. linkedStep is not copied, so the copy stays unlinked until setIndex is called on
     * it.
     */
    public CellSelection copy2() { 
        CellSelection s = new CellSelection(this.owner);
        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements(); ) {
            Performer item = it.nextElement();
            s.addItem(new Performer(item));
        }
        s.visible = this.visible;
        s.coloured = this.coloured;
        s.silent = this.silent;
        s.highlightColor = this.highlightColor;
        s.index = this.index;
        return s;
    }
    
    /**
     * Links to a page and rebinds items to it. For example, with items A and B and a page holding
     * a match for A only, A is replaced by the page's instance and B is removed. If the page is
     * null, the items stay as they are. The list is always sorted by id afterwards, and no event
     * is fired.
     */
    public void setIndex(int index) {
        this.index = index;
        
        if (this.index == NO_INDEX) {
            linkedStep = null;
        } else {
            linkedStep = this.owner.getPage(index);
        
            if (linkedStep != null) {
                // Walks backwards so that removeElementAt does not shift items that have not been
                // visited yet.
                for (int i = this.size() - 1; i >= 0; i--) {
                    Performer item = getItem(i);
                    Performer exist = linkedStep.findMatching(item); 
                    if (exist != null) {
                        setElementAt(exist, i);
                    } else {
                        removeElementAt(i);
                    }
                }
            }
        }
        
        sortById();
    }


    /**
     * Without a linked page, item is added as is. With one, any existing match is removed and the
     * page's match is added, or nothing if the page has none. Returns what was added, or null.
     * only suppresses just the final event, not the one removeItem fires.
     */
    public Performer swapIn(Performer item, boolean only) {
        Performer selected = null;
        if (linkedStep == null) {
            super.addItem(item);
            selected = item;
        } else {
            selected = linkedStep.findMatching(item);
            removeItem(item);
            if (selected != null) {
                super.addItem(selected);
            }
        }
        if (selected != null
        && !silent
        && !only) {
            this.owner.fireLayoutChanged(this);
        }
        return selected;
    }
    
    @Override
    public boolean removeItem(Performer target) {
        // Removes the stored entry that findMatching pairs with target, which may be a different
        // object than target. Returns false, with no event, when there is none.
        Performer exist = this.findMatching(target);
        if (exist == null) {
            return false;
        }
        
        super.removeItem(exist);
        if (!silent) {
            this.owner.fireLayoutChanged(this);
        }
        return true;
    }
    /**
     * True only for a non-empty list in which every item reports isFailed.
     */
    public boolean allSatisfied() {
        if (this.isEmpty())
        return false;
    
        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements();) {
            Performer item = it.nextElement();
            if (!item.isFailed()) {
                return false;
            }
        }
        return true;
    }
    /**
     * True as soon as one item reports isFailed; false on an empty list.
     */
    public boolean anySatisfied() {
        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements();) {
            Performer item = it.nextElement();
            if (item.isFailed()) {
                return true;
            }
        }
        return false;
    }

    public boolean isMixed() {
        if (this.isEmpty()) {
            return false;
        }
    
        // fb records a non-failed item and fb2 a failed one; the list is mixed only when both were
        // seen.
        boolean fb = false;
        boolean fb2 = false;
        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements();) {
            Performer item = it.nextElement();
            if (item.isFailed()) 
                fb2 = true;
            else
                fb = true;
        }
        return fb && fb2;
    }
    
    /**
     * True when any item has a heading, so there are directions to copy.
     */
    public boolean hasDirections() {
        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements();) {
            // A heading of exactly 0 counts as no direction.
            if (it.nextElement().getHeading() != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasTransition() {
        // Starts at 1 because index 0 is always a boundary, so this asks whether more than one
        // group exists. Shapes [4,4,7] return true at i = 2.
        for (int i = 1; i < this.size(); i++) {
            if (isBoundaryAt(i)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A boundary is the first item of a run sharing one current shape: index 0, or any item whose
     * shape differs from the one before it. i must be a valid item index.
     */
    public boolean isBoundaryAt(int i) {
        if (i == 0) {
            return true;
        } else {
            return getItem(i - 1).getCurrentShape() != 
            getItem(i).getCurrentShape();
        }
    }
    
    /**
     * Returns the start of the group containing at; since index 0 is always a boundary, -1 comes
     * back only for a negative at.
     */
    public int previousBoundary(int at) {
        for (int i = at; i >= 0; i--) {
            if (isBoundaryAt(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position of the n-th boundary, counting from 1. For shapes [4,4,7,7,2] the boundaries are 0,
     * 2 and 4, so n = 2 gives 2 and n = 4 gives -1. An n of 0 or less never matches and gives -1.
     */
    public int boundaryIndex(int n){
        int k = 1;
        for (int i = 0; i < this.size() ; i++) {
            if (isBoundaryAt(i)) {
                if (k++ == n) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * 1-based group number of the item at position at, found by comparing its group start with
     * boundaryIndex(1), boundaryIndex(2) and so on. For shapes [4,4,7,7,2], at = 3 gives b = 2,
     * which matches boundaryIndex(2), so the result is 2.
     */
    public int groupOf(int at) {
        int b = previousBoundary(at);
        int i = 1;
        
        int x = boundaryIndex(i);
        while (x != -1) {
            if (x == b) {
                return i;
            }
            i++;
            x = boundaryIndex(i);
        }
        return -1;
    }
    
    /**
     * First item of group grp, or null when there is no such group.
     */
    public Performer elementAtGroup(int grp){
        int i = boundaryIndex(grp);
        return ((i == -1) ? null : getItem(i));
    }
    


    // Positions of every item on each page strictly between the two page indices.
    public Vector2[][] quickSortById(int start, int end) {
        // Page indices may come in either order. With start 5 and end 2, first is 3 and last is 4,
        // giving two columns per item. Adjacent pages give zero columns, and equal indices give
        // null.
        if (start == end) return null;
        
        int first = Math.min(start, end) + 1;
        int last = Math.max(start, end) - 1;
        Vector2[][] points = new Vector2[this.size()][last-first+1];
        for (int k = 0; k < this.size(); k++ ) {
            Performer item = getItem(k);
            for (int i = first; i <= last; i++) {
                Page page = this.owner.document.pageAt(i);
                if (page == null) {
                    // Any missing page, or any item not found by id on a page, makes the whole
                    // result null.
                    return null;
                } else {
                    Performer exist = page.findById(item.getId());
                    if (exist == null) {
                        return null;
                    } else {
                        points[k][i - first] = new Vector2(exist.position);
                    }
                }
            }
        }
        return points;
    }
    
    /**
     * Collects every item whose current shape is uid, so this returns a whole group rather than an
     * id match; the Vector is empty when none match.
     */
    public Vector findMatching(long uid) {
        Vector sameIds = new Vector();
        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements(); ) {
            Performer item = it.nextElement();
            if (item.isCurrentShape(uid)) {
                sameIds.add(item);
            }
        }
        return sameIds;
    }
    
    public boolean includesAll(AnchorList list) {
        // True when each item of list has an id found in this selection; an empty list gives true.
        for (Enumeration<Performer> it = list.elements(); it.hasMoreElements(); ) {
            Performer item = it.nextElement();
            if (!(this.searchById(item.getId()) != null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every item sits at the same position on pages a and b, and false if either page
     * lacks it. Both pages are dereferenced directly, so a and b must name existing pages. An
     * empty selection gives true.
     */
    public boolean sameValuesBetween(int a, int b) {
        Page p1 = this.owner.document.pageAt(a);
        Page p2 = this.owner.document.pageAt(b);
        
        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements(); ) {
            Performer item = it.nextElement();
            Performer p1d = p1.findById(item.getId());
            Performer p2d = p2.findById(item.getId());
            if (p1d == null || p2d == null) {
                return false;
            } else if (!p1d.position.equalsPoint(p2d.position)) {
                return false;
            }
        }
        return true;
    }
    
    
    /**
     * False for a missing page, or when any item lacks a match there or its match is not
     * isKindThree; an empty selection on an existing page gives true.
     */
    public boolean allNotedAt(int page_index) {
        Page elem = this.owner.document.pageAt(page_index);
        if (elem == null){
            return false;
        }

        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements(); ) {
            Performer item = it.nextElement();
            Performer current = elem.findMatching(item);
            if (current == null) {
                return false;
            }
            if (!current.isKindThree()) {
                return false;
            }
        }
        return true;
    }

    public void drawOn(Graphics g) {
        if (!this.visible) { 
            return;
        }
        if (this.isEmpty()) {
            return;
        }
        DisplayUtil display = (document == null) ? null : this.document.getDisplay();
        FontMetrics smet = g.getFontMetrics();
        // Half the font ascent minus one; for example, ascent 12 gives 5. It is passed to every
        // symbol drawing call.
        int hl = smet.getAscent() / 2 - 1;
        Point prev = null;
        // Group of the previous item; -1 before the first one.
        long shape = -1;
        float fractionNow = 0;
        float fractionNext = 0;
        float fractionItem = 0;
        if (this.size() > 0)  {
            // Gradient step per item, so item i gets fraction i/(size-1); with 5 items the step is
            // 0.25 and item 2 gets 0.5.
            fractionNext = (float) 1.0 / ((this.size() - 1));
        }
        if (!coloured) {
            g.setColor(this.highlightColor);
            for (int i = 0; i < this.size(); i++) {
                getItem(i).drawDot(g, this.owner.getViewport());
            }
        } else {
            for (int i = 0; i < size(); i++) {
                Performer item = getItem(i);
                if (item.getPoint(this.owner.getViewport()) != null) {
                    g.setColor(Color.cyan);
                    item.drawDot(g, this.owner.getViewport());
                    if ((display != null) && (display.isColorizeGrouping())) {
                        // Each channel is end*f + start*(1-f). With f 0.25, a start red of 200 and
                        // an end red of 40, this gives 10 + 150 = 160.
                        g.setColor(new Color(
                        Math.round(display.getEndGroupColor().getRed() * fractionItem + display.getStartGroupColor().getRed() * ((float) 1.0 - fractionItem)),
                        Math.round(display.getEndGroupColor().getGreen() * fractionItem + display.getStartGroupColor().getGreen() * ((float) 1.0 - fractionItem)),
                        Math.round(display.getEndGroupColor().getBlue() * fractionItem + display.getStartGroupColor().getBlue() * ((float) 1.0 - fractionItem)),
                        255));
                        
                    } else {
                        g.setColor(this.highlightColor);
                    }
                    int halfWidth = smet.stringWidth(item.symbol + "") / 2;
                    // Dot size comes from the session setting SymbolsAsDotsSize, defaulting to
                    // "7", and Integer.parseInt throws if the stored text is not a number.
                    if (this.document.getModel().getScrollView().symbolDotsSwitch.isChecked()) {
                        item.drawSymbolSized(g, this.owner.viewport, halfWidth, hl, true, Integer.parseInt(this.document.getSessionState().getDisplayString("SymbolsAsDotsSize", Integer.toString( 7 ))), false);
                    } else {
                        // The symbol is drawn three times, with half-width values one apart.
                        item.drawSymbol(g, this.owner.viewport, halfWidth, hl, false, false);
                        item.drawSymbol(g, this.owner.viewport, halfWidth + 1, hl, false, false);
                        item.drawSymbol(g, this.owner.viewport, halfWidth - 1, hl, false, false);
                    }
                }
                Point current = item.getPoint(this.owner.getViewport());
                Graphics2D g2d = (Graphics2D) g;
                // The previous item's fraction, clamped at 0, so a segment runs from the previous
                // item's colour to this item's colour.
                fractionNow = fractionItem - fractionNext;
                if (fractionNow < 0) {fractionNow = 0;}
                Color colorNow = null; Color colorNext = null;
                if (display != null) {
                    colorNow = new Color(Math.round(display.getEndGroupColor().getRed() * fractionNow + display.getStartGroupColor().getRed() * ((float) 1.0 - fractionNow)),
                    Math.round(display.getEndGroupColor().getGreen() * fractionNow + display.getStartGroupColor().getGreen() * ((float) 1.0 - fractionNow)),
                    Math.round(display.getEndGroupColor().getBlue() * fractionNow + display.getStartGroupColor().getBlue() * ((float) 1.0 - fractionNow)),
                    255);
                    colorNext = new Color(Math.round(display.getEndGroupColor().getRed() * fractionItem + display.getStartGroupColor().getRed() * ((float) 1.0 - fractionItem)),
                    Math.round(display.getEndGroupColor().getGreen() * fractionItem + display.getStartGroupColor().getGreen() * ((float) 1.0 - fractionItem)),
                    Math.round(display.getEndGroupColor().getBlue() * fractionItem + display.getStartGroupColor().getBlue() * ((float) 1.0 - fractionItem)),
                    255);
                }
                
                if ((prev != null) && (current != null) && (display != null) && (display.isColorizeGrouping())) {
                    g2d.setPaint(new GradientPaint(prev, colorNow, current, colorNext));
                } else {
                    g.setColor(Color.blue);	
                }
                
                // A change of shape drops prev, so no line ever joins two different groups.
                if ((item.getCurrentShape() != shape)) { prev = null; }
                if ((prev != null) && (current != null)) {
                    g2d.setStroke(CellSelection.highlightStroke);
                    g2d.drawLine(prev.x, prev.y, current.x, current.y);
                } else if (item.isFailed()) {
                    if (hasExactlyOneMatch(item.getCurrentShape())) {
                        if (item.isActive()) {
                            g.setColor(Color.blue);
                        } else {
                            g.setColor(Color.magenta);
                        }
                        item.drawCircle(g, this.owner.getViewport(), 14);	
                    }
                }
                // prev and shape are updated even for items with no on-screen point. In that case
                // current can be null, and no segment is drawn to or from it.
                fractionItem = fractionItem + fractionNext;
                prev = current;
                shape = item.getCurrentShape();
            }
        }
    }

    /**
     * Lets callers make several changes with only set to true and then fire a single event.
     */
    public void notifyChanged() {
        if (!silent) {
            this.owner.fireLayoutChanged(this);
        }
    }

    /**
     * Prints one line per item, numbered from 1, to standard output.
     */
    public void dump(String msg) {
        System.out.println("msg:" + msg);
        int i = 1;
        for (Enumeration<Performer> it = this.elements(); it.hasMoreElements(); ) {
            Performer item = it.nextElement();
            System.out.println("p" +i++ + " " + item.symbol + " shp=" + item.getCurrentShape() + " rnk=" + item.getCurrentRank());
        }
    }


    @Override
    public TrackList copy() {
        // Delegates to copy2, so the returned list holds copies of the items.
        return copy2();
    }
}
