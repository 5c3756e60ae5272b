/*
 * Holds an overlay of drawing elements for a DocumentController owner, copies elements between
 * itself and the document's per-page group lists, and draws them only while visible. Changes to
 * its contents call owner.fireClosed; clear and setVisible fire only when there is something on
 * the layer. refreshSources must run before methods that create elements or read the document,
 * since both references start null. paintLayers draws elements with flag 8 first and all the
 * others over them.
 */
package model2;

import app.drill.ColoredItem;
import app.drill.Drill;
import app.drill.Element;
import app.drill.ElementList;
import app.drill.FloatProp;
import app.drill.HyperlinkElement;
import app.drill.ImageItem;
import app.drill.Page;
import app.drill.PropList;
import analysis.grid.PlotModel;
import app.geom.Vector2;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A list of drawing elements that is shown as an overlay.
 */
public class MarkerLayer extends ElementList {
    private DocumentController owner;
    private Drill document;
    private PlotModel renderContext;
    /**
     * Starts hidden, so nothing paints until setVisible(true).
     */
    private boolean visible = false;

    /**
     * Creates an overlay.
     */
    public MarkerLayer(DocumentController owner) {
        this.owner = owner;
    }

    /**
     * Refresh the document and view model from the owner.
     */
    public void refreshSources () {
        document = owner.document;
        renderContext = owner.viewport;
    }

    // reset and redraw
    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Clearing an empty layer fires nothing.
        if (isEmpty())
            return;
        super.clear();
        owner.fireClosed();
    }
    public void resetState() {
        clear();
        setVisible(false);
    }

    // public getters and setters
    public void setVisible(boolean visible ) {
        if (this.visible == visible)
            return;
        this.visible = visible;
        if (!isEmpty())
            owner.fireClosed();
    }
    public void setFlagAt(int groupIndex, int flag, boolean isVisible) {
        // Acts on the document's group list, not on this layer, and reports the row change to the
        // document; a missing list fires nothing.
        PropList list = document.getGroupList(groupIndex);
        if (list == null)
            return;
        for (Element item: list)
            if (item.hasFlag(flag))
                item.setEnabled (isVisible);
        document.fireRowChanged(groupIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Element append(Element item) {
        super.append (item);
        // Every append fires, so bulk loads fire once per element.
        owner.fireClosed();
        return item;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void removeItem(Element item) {
        super.removeItem(item);
        owner.fireClosed();
    }

    /**
     * Adds a new item at the given point to this layer.
     */
    public ColoredItem addNodeAt(Vector2 point) {
        ColoredItem item = new ColoredItem(document, point, renderContext);
        append (item);
        return item;
    }

    public FloatProp addLinkAt (Vector2 point) {
        FloatProp item = new FloatProp(document, point, renderContext);
        append (item);
        return item;
    }
    public FloatProp addCopy(FloatProp item) {
        FloatProp item2 = new FloatProp(document, item);
        append(item2);
        return item2;
    }
    public ImageItem addItem(ImageItem item) {
        append(item);
        return item;
    }
    public ImageItem createItemAt(Vector2 p) {
        // Builds the element without adding it; addItem must be called to put it on the layer.
        return new ImageItem(document, p, renderContext);
    }
    public HyperlinkElement addLabelAt(Vector2 point) {
        HyperlinkElement item = new HyperlinkElement(document, point, renderContext);
        append (item);
        return item;
    }

    /**
     * Draw the layers.
     */
    public void paintLayers(Graphics g, PlotModel stylist) {
        if (!visible)
            return;
        g.setColor (Color.black);
        // background
        for (Element item: this) {
            // Flag 8 elements are painted first so that the others draw over them.
            if (item.hasFlag(8))
                item.paint (g, stylist); }
        // foreground
        for (Element item: this) {
            if (!item.hasFlag(8))
                item.paint (g, stylist); }
    }

    // loading methods
    /**
     * Prepare every item with the given view model.
     */
    @Override
    public void prepareAll(PlotModel stylist) {
        for (Element item: this)
            item.prepare (stylist);
        if (!isEmpty())
            owner.fireClosed();
    }

    public void storePath(int faceCount) {
        // The ruler's points become the control points of a new element stored straight on the
        // document's page, not on this layer.
        Vector2[] vertices = owner.rulerLayer.getPoints();
        ColoredItem item = new ColoredItem (document);
        item.setCurveType (4, renderContext);
        item.controlPoints = vertices;
        document.addElementToPage (faceCount, item);
    }

    // document synchronization
    public void copyGroup (int groupIndex, int flag) {
        PropList list = document.getGroupList (groupIndex);
        // Cleared before the null check, so a missing list leaves the layer empty.
        clear();
        if (list == null)
            return;
        for (Element item: list)
            if (item.hasFlag(flag))
                append((Element)item.clone());
    }
    public ElementList extractGroup(int groupIndex, int flag) {
        // Returns clones in a new list and leaves this layer unchanged; a missing group list gives
        // an empty list.
        ElementList list = new ElementList();
        PropList map = document.getGroupList (groupIndex);
        if (map == null)
            return list;
        for (Element item: map)
            if (item.hasFlag(flag))
                list.append((Element)item.clone());
        return list;
    }
    public void applyAt(int groupIndex) {
        // -1 applies the layer to every page.
        if (groupIndex == -1)
            for (int groupIndex2 = 0; groupIndex2 < document.getPageCount(); groupIndex2++)
                document.addGroupToPage(groupIndex2, this, /*forAll*/true);
        else
            document.addGroupToPage(groupIndex, this, /*forAll*/true);
    }
    public boolean setFromGroup(Page page) {
        clear();
        if (page == null)
            return false;
        Iterable<Element> source = page.getOrCreateGrid();
        for (Element item: source)
            append ((Element)item.clone());
        // Fires once more after the clones are prepared with the view model.
        prepareAll (renderContext);
        return true;
    }
    public void applyTo (int groupIndex, ElementList source) {
        // An empty source changes nothing, even when -1 asks for all pages.
        if (source.isEmpty())
            return;
        if (groupIndex == -1) {
            for (int groupIndex2 = 0; groupIndex2 < document.getPageCount(); groupIndex2++)
                document.addGroupToPageAll(groupIndex2, source); }
        else
            document.addGroupToPageAll(groupIndex, source);
    }
    public boolean applyChanges() {
        boolean isDirty = false;
        for (int groupIndex = 0; groupIndex < document.getPageCount(); groupIndex++)
            if (document.addGroupToPage(groupIndex, this, /*forAll*/false)) isDirty = true;
        return isDirty;
    }

}
