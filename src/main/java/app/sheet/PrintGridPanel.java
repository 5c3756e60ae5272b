/*
 * Renders one drill page onto a Graphics for printing: grid items from the page's prop list,
 * performer tracks, labels and symbols, markers taken from other pages, and an optional watermark.
 * The setters only store flags, fonts and colours, which print reads later. print and applyZoom
 * dereference the view, so setView needs to run before them. print first either fits the shared
 * PlotModel to bounds chosen by the options string or resets the zoom, then paints in a fixed
 * order so later layers sit on top. Size, pan and inversion of the PlotModel are changed by many
 * steps and carry over from one call to the next.
 */
package app.sheet;

import analysis.grid.ChartView;
import analysis.grid.PlotModel;
import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.CastList;
import app.drill.Drill;
import app.drill.Element;
import app.drill.FloatProp;
import app.drill.HyperlinkElement;
import app.drill.ImageItem;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PropList;
import app.drill.SheetEntry;
import app.geom.Vector2;
import app.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * Panel that renders a drill page, its performers and its items for printing.
 */
public class PrintGridPanel extends JPanel {
    private Drill document;
    private MainController session;

    /**
     * Chart whose grid is painted under the page and whose bounds drive zooming and fitting; null
     * until setView is called.
     */
    private ChartView view = null;
    /**
     * Maps drill coordinates to pixels; setView replaces it with the view's context, so the model
     * built in the constructor is used only until then.
     */
    private PlotModel transform;

    private int pageIndex;
    /**
     * Index of a second page used for markers and fitting; -1 means there is none.
     */
    private int secondPageIndex;
    /**
     * Compared with SheetEntry.MODE_FIRST and MODE_SECOND in print to decide which extra pages get
     * markers.
     */
    private int layoutMode;
    private boolean showSecondaryMarks;

    private float scale = 1.0f;
    private boolean showOutline = false;
    private boolean mirrored = false;
    private boolean showLabels = true;
    private boolean monochrome = true;
    private boolean showBars = true;
    private boolean showSymbols = true;
    private boolean showBackground = true;
    private boolean showIndices = false;
    private boolean boldLabels = false;
    private boolean highlight = false;
    private int markerSize = 2;
    /**
     * Half of markerSize, kept in step by setMarker and used to centre each marker oval on its
     * point.
     */
    private int markerRadius = 1;
    private Color markerColor = Color.black;
    private Font scaledFont;
    private Font labelFont;
    /**
     * Letters that select fitting behaviour in fitToBounds (M, X, L, P, S, T); empty means print
     * only resets the zoom to 1.
     */
    private String options = "";
    private boolean fitWidth = false;
    private int fitWidthValue = 10;

    /**
     * -1 until the first applyZoom caches the model's base size, so each later zoom is relative to
     * that size and zooms do not compound.
     */
    private int originalWidth = -1;

    /**
     * When true, drawPage also joins performers with lines in the custom colour.
     */
    private boolean setcolor = false;
    private Color color = Color.BLACK;

    /**
     * Grid opacity for the view; drawShapes can lower it, and print restores it to 255 at the end.
     */
    private int alpha = 255;
    /**
     * Spacing passed to the symbol drawing; drawPage forces it to an even value of at least 2.
     */
    private int labelGap = 6;

    public PrintGridPanel(Drill document, MainController session, int pageIndex, int secondPageIndex, int layoutMode, boolean showSecondaryMarks) {
        this.document = document;
        this.session = session;
        this.pageIndex = pageIndex;
        this.secondPageIndex = secondPageIndex;
        this.layoutMode = layoutMode;
        this.showSecondaryMarks = showSecondaryMarks;

        // Starting model built from the profile's Arial font file; used until setView swaps in the
        // view's own context.
        this.transform = new PlotModel(session.getProfile().getArialFontFile());

        this.setDoubleBuffered(false);
        this.setOpaque(false);
        this.setLayout(null);

        // Fonts start at scale 1.0; setScale derives them again from the document's size settings.
        scaledFont = document.scaledLabelFont(scale);
        labelFont = document.scaledSymbolFont(scale);
    }

    public void setView(ChartView view) {
        this.view = view;
        transform = view.getContext();
    }

    public void setShowOutline(boolean value) {
        showOutline = value;
    }

    public void setShowLabels(boolean value) {
        showLabels = value;
    }

    public void setMonochrome(boolean value) {
        monochrome = value;
    }

    public void setBoldLabels(boolean value) {
        boldLabels = value;
    }

    public void setLabelGap(int value) {
        labelGap = value;
    }

    public void setMirrored(boolean value) {
        mirrored = value;
    }

    public void setShowBars(boolean value) {
        showBars = value;
    }

    public void setShowBackground(boolean value) {
        showBackground = value;
    }

    public void setHighlight(boolean value) {
        this.highlight = value;
    }

    public void setShowIndices(boolean value) {
        showIndices = value;
    }

    /**
     * Options are stored only when fitting is requested, so passing false clears any earlier
     * letters and print falls back to a plain zoom of 1.
     */
    public void setOptions(boolean fit, String options) {
        if (!fit)
            this.options = "";
        else 
            this.options = options;
    }

    /**
     * Scales the cached base size by zoom and shifts the pan vertically by the scaled distance
     * below the view's bottom edge. Example: base 800, zoom 1.25 gives size 1000; with minY -10
     * the pan is round(-12 * -0.25) = 3, or -3 when mirrored. At zoom exactly 1 the size is reset
     * but the pan is left as it was.
     */
    public void applyZoom(float zoom) {
        if (originalWidth == -1) originalWidth = transform.getSize();

        transform.setSize(Math.round(originalWidth * zoom));

        if (mirrored) {
            if (zoom > 1.0f || zoom < 1.0f)
                transform.setPan(0, - Math.round((view.getMinY() - 2) * (1.0f - zoom)));
        } else {
            if (zoom > 1.0f || zoom < 1.0f)
                transform.setPan(0, Math.round((view.getMinY() - 2) * (1.0f - zoom)));
        }

        view.updatePixels();
    }

    public void setMarker(Color color, int size) {
        markerColor = color;
        markerSize = size;
        // Integer division: a size of 5 gives radius 2, so the 5-pixel oval starts 2 pixels left
        // of and above the point.
        markerRadius = size / 2;
    }

    /**
     * The sign of the document's size encodes the style: 0 keeps the font's own style and size
     * times scale, a positive value gives plain at that size times scale, and a negative value
     * gives bold at its absolute value times scale; for example -12 at scale 0.5 gives bold 6. The
     * label font follows the same rule.
     */
    public void setScale(float value) {
        scale = value;
        if (document.getSymbolSize() == 0)
            labelFont = document.getSymbolFont().deriveFont(document.getSymbolFont().getStyle(), document.getSymbolFont().getSize() * scale);
        else if (document.getSymbolSize() > 0)    
            labelFont = document.getSymbolFont().deriveFont(Font.PLAIN, document.getSymbolSize() * scale);
        else
            labelFont = document.getSymbolFont().deriveFont(Font.BOLD, Math.abs(document.getSymbolSize() * scale));

        if (document.getLabelSize() == 0)
            scaledFont = document.getLabelFont().deriveFont(document.getLabelFont().getStyle(), document.getLabelFont().getSize() * scale);
        else if (document.getLabelSize() > 0)
            scaledFont = document.getLabelFont().deriveFont(Font.PLAIN, document.getLabelSize() * scale);
        else
            scaledFont = document.getLabelFont().deriveFont(Font.BOLD, Math.abs(document.getLabelSize() * scale));
    }

    public void setFitWidth(boolean fit, int value) {
        fitWidth = fit;
        fitWidthValue = value;
    }

    public void setCustomColor(boolean set, Color c) {
        setcolor = set;
        color = c;
    }

    /**
     * Bounds start at opposite extremes so the first point found sets both the minimum and the
     * maximum; each option letter present widens them, then the model is fitted and centred on
     * them.
     */
    private void fitToBounds() {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        // 'M' seeds the bounds from the view's edges together with its mark offsets.
        if (options.indexOf('M') != -1) {
            maxY = view.getMaxY() - view.getSecondMarkY();
            minY = view.getMinY() + view.getMarkY();
            minX = Math.min(view.getMarkX() - view.getMinX(), view.getMinX());
            maxX = Math.max(view.getMarkX() + view.getMaxX(), view.getMaxX());
        }

        // 'X' takes the characters after it as a percentage and only zooms; for example "X150"
        // gives a zoom of 1.5 and skips all fitting below. Text after X that is not an integer
        // makes parseInt throw NumberFormatException.
        if (options.indexOf('X') != -1) {
            StringBuffer sb = new StringBuffer();
            for (int x = options.indexOf('X') + 1; x < options.length(); x++) {
                sb.append(options.charAt(x));
            }
            applyZoom(Integer.parseInt(sb.toString()) / 100.0f);
        } else {
            // 'L' lifts the top bound 1.5 units above the view's maximum y.
            if (options.indexOf('L') != -1)
                maxY = view.getMaxY() + 1.5f;

            // 'P' widens the bounds to the main page's performers, skipping locked ones and those
            // that are flagged or selected; a new top bound is padded by 2.5 units.
            if (options.indexOf('P') != -1) {
                Page p = document.getPage(pageIndex);
                int count = p.size();
                Performer performer;
para:           for (int x = 0; x < count; x++) {
                    performer = p.getItem(x);
                    if (performer.isLocked() || performer.isFlaggedOrSelected())
                        continue para;
                    if (minX > performer.position.x)
                        minX = performer.position.x;
                    if (maxX < performer.position.x)
                        maxX = performer.position.x;
                    if (minY > performer.position.y)
                        minY = performer.position.y;
                    if (maxY < performer.position.y)
                        maxY = performer.position.y + 2.5f;
                }
                // An empty page falls back to the view's full bounds, overwriting any bounds
                // gathered before.
                if (count == 0) {
                    maxY = view.getMaxY() + 1.5f;
                    minY = view.getMinY();
                    minX = view.getMinX();
                    maxX = view.getMaxX();
                }
            }

            // 'S' does the same for the second page without the top padding, and only when a
            // second page is set.
            if (options.indexOf('S') != -1 && secondPageIndex != -1) {
                Page p = document.getPage(secondPageIndex);
                int count = p.size();
                Performer performer;
para:           for (int x = 0; x < count; x++) {
                    performer = p.getItem(x);
                    if (performer.isLocked() || performer.isFlaggedOrSelected())
                        continue para;
                    if (minX > performer.position.x)
                        minX = performer.position.x;
                    if (maxX < performer.position.x)
                        maxX = performer.position.x;
                    if (minY > performer.position.y)
                        minY = performer.position.y;
                    if (maxY < performer.position.y)
                        maxY = performer.position.y;
                }
                if (count == 0) {
                    maxY = view.getMaxY() + 1.5f;
                    minY = view.getMinY();
                    minX = view.getMinX();
                    maxX = view.getMaxX();
                }
            }

            // 'T' widens the bounds to grid items: endpoints of flag-2 items read as FloatProp and
            // corners of flag-4 items read as ImageItem, after prepare has been called with the
            // current model.
            if (options.indexOf('T') != -1) {
                PropList items = document.getPage(pageIndex).getOrCreateGrid();
                if (items != null) {
                    int count = items.size();
                    Vector2[] pts;
                    for (int x = 0; x < count; x++) {
                        Element prop = items.elementAt(x);
                        prop.prepare(transform);
                        if (prop.hasFlag(2)) {
                            pts = ((FloatProp)prop).endpoints;
                            for (int i = 0; i < pts.length; i++) {
                                if (minX > pts[i].x)
                                    minX = pts[i].x;
                                if (maxX < pts[i].x)
                                    maxX = pts[i].x;
                                if (minY > pts[i].y)
                                    minY = pts[i].y;
                                if (maxY < pts[i].y)
                                    maxY = pts[i].y;
                            }
                        }
                        if (prop.hasFlag(4)) {
                            pts = ((ImageItem)prop).corners;
                            for (int i = 0; i < pts.length; i++) {
                                if (minX > pts[i].x)
                                    minX = pts[i].x;
                                if (maxX < pts[i].x)
                                    maxX = pts[i].x;
                                if (minY > pts[i].y)
                                    minY = pts[i].y;
                                if (maxY < pts[i].y)
                                    maxY = pts[i].y;
                            }
                        }
                    }
                }
            }

            // Fits with a 2.5-unit margin, then pans to the centre. The float sum is truncated
            // before halving: minX -20.5 and maxX 40 give 19.5, then 19, then 9. The pan sign
            // flips when mirrored.
            transform.fitTo(minX, minY, maxX, maxY, 2.5f);
            int centerX = new Float(minX + maxX).intValue() / 2;
            int centerY = new Float(minY + maxY).intValue() / 2;
            if (mirrored)
                transform.setPan(centerX, centerY);
            else
                transform.setPan(-centerX, -centerY);
            view.updatePixels();
        }
    }

    /**
     * Painting order: background shapes, grid, performers, outline markers, between-page markers,
     * second-page markers, watermark, then texts, so each layer covers the ones before it.
     */
    @Override
    public void print(Graphics g) {
        if (options.length() > 0)
            fitToBounds();
        else
            applyZoom(1.0f);

        // Shapes are drawn before the grid because drawShapes lowers alpha, and the grid opacity
        // is set from alpha just below.
        if (showBackground)
            drawShapes(g, pageIndex);

        if (this.view != null) {
            view.setGridAlpha(alpha);
            view.redrawGrid();
            view.paint(g);
        }
        drawPage(g, pageIndex);
        if (showOutline) 
            drawMarkersOfSize(g, pageIndex, 4);

        // In MODE_FIRST, small markers are drawn for every page strictly between the two indices;
        // pages 3 and 7 mark pages 4, 5 and 6.
        if (layoutMode == SheetEntry.MODE_FIRST && secondPageIndex != -1) {
            for (int i = Math.min(secondPageIndex, pageIndex) + 1; i < Math.max(secondPageIndex, pageIndex); i++)
                drawSmallMarkers(g, i);
        }

        if (showSecondaryMarks)
            drawMarkers(g, secondPageIndex);

        // In MODE_SECOND, the middle page gets markers; integer division already floors, so pages
        // 3 and 6 mark page 4.
        if (layoutMode == SheetEntry.MODE_SECOND)
            drawMarkers(g, Math.round((pageIndex + secondPageIndex) / 2));

        // Watermark shows when the document asks for it or when the game window has the MODE_0
        // restriction set.
        if (document.isWatermark() || session.getGameWindow().isRestrictionSet(LicenseManager.MODE_0))
            drawWatermark(g);

        drawTexts(g, pageIndex);

        // A fixed 'X' zoom is undone so the next print starts at the base size.
        if (options.indexOf('X') != -1)
            applyZoom(1.0f);

        alpha = 255;
        view.setGridAlpha(alpha);
    }

    /**
     * Walks performers in list order and draws a line between consecutive ones that share the same
     * current shape; a change of shape only records the new start point, so each run of equal
     * shapes forms its own chain. The previous colour is restored at the end.
     */
    private void drawLines(Graphics g, int pageIndex) {
        Page page = document.getPage(pageIndex);

        if (page == null)
            return;

        // Refreshes the page first so each performer's current shape and point reflect its latest
        // state.
        page.refreshAll();

        int count = page.size();
        long prevShape = -1;
        Point prevPt = null;
        Color oldcolor = g.getColor();
        Point currPt;
        g.setColor(color);
        for (int i = 0; i < count; i++) {
            Performer dot = page.getItem(i);
            dot.refreshPoint(transform);

            long currShape = dot.getCurrentShape();
            if (currShape != prevShape) {
                prevShape = currShape;
                prevPt = dot.getPoint(transform);
                continue;
            }
            currPt = dot.getPoint(transform);
            g.drawLine(prevPt.x, prevPt.y, currPt.x, currPt.y);
            prevPt = currPt;
        }
        g.setColor(oldcolor);
    }

    private void drawPage(Graphics g, int pageIndex) {
        Page page = document.getPage(pageIndex);

        if (page == null)
            return;

        int count = page.size();

        // Inversion is set before any point is refreshed so tracks, labels and symbols all use the
        // same mirroring.
        transform.setInverted(mirrored);

        //first draws thin image items underneath the performers
        drawThinItems(g, this.pageIndex);

        // Tracks come first, under the labels and symbols; each takes the page's colour for that
        // performer unless monochrome.
        for (int x = 0; x < count; x++) {
            Performer dot = page.getItem(x);
            dot.refreshPoint(transform);

            if (!monochrome)
                g.setColor(page.getItemColor(dot));
            dot.drawTrack(g, transform, mirrored, 0);
        }
        if (setcolor)
            drawLines(g, pageIndex);

        // Labels are always drawn in black with the scaled label font.
        if (showLabels) {
            CastList dotlist = document.getDotList();
            g.setFont(scaledFont);
            g.setColor(Color.black);
            for (int x = 0; x < count; x++) {
                Performer dot = page.getItem(x);
                dot.refreshPoint(transform);
                dotlist.drawEntrySimple(g, transform, dot, document.isLabelMode());
            }
        }

        g.setFont(labelFont);
        FontMetrics fm = g.getFontMetrics();
        // fa and ha are half the font ascent (less 1) and half the symbol's width, passed on so
        // the symbol drawing can offset the glyph around the performer's point.
        int fa = (fm.getAscent() / 2) - 1;
        g.setColor(Color.black);

        for (int x = 0; x < count; x++) {
            Performer dot = page.getItem(x);
            dot.refreshPoint(transform);

            if (!monochrome) {
                g.setColor(page.getItemColor(dot));
            }

            int ha = fm.stringWidth(dot.symbol + "") / 2;
            // The gap is written back to the field: 1 becomes 2 and 3 becomes 4, so later pages
            // see the corrected value.
            if (labelGap <= 1)
                labelGap = 2;
            if (Utils.isOdd(labelGap)) 
                labelGap++;
            dot.drawSymbolSized(g, transform, ha, fa, boldLabels, labelGap, mirrored);
            if (showIndices)
                dot.drawHeadingLine(g, transform, 0);

            dot.drawDiamond(g, transform);
        }

        //then draws thick image items on top
        drawThickItems(g, this.pageIndex);
    } 

    /**
     * Inversion is switched off so the box and text are placed in unmirrored coordinates. boxSize
     * is 10 drill units in pixels, so the white box covers 50 by 20 units from (-25, -10), inset
     * by 1 pixel. The text is set left of the origin by half the width of a localized string and
     * lowered by half of ascent minus leading.
     */
    private void drawWatermark(Graphics g) {
        transform.setInverted(false);
        int boxSize = new Float(transform.getScaleX() * 10).intValue();
        Point cpt = transform.toPixelCoords(new Vector2(-25, -10));
        g.setColor(Color.white);
        g.fillRect(cpt.x + 1, cpt.y + 1, boxSize * 5 - 1, boxSize * 2 - 1);
        g.setColor(Color.black);
        g.setFont(new Font("Dialog", Font.BOLD, 72));
        FontMetrics fm = g.getFontMetrics();
        cpt = transform.toPixelCoords(new Vector2(0, 0));
        int wa = cpt.x - (fm.stringWidth(LocalizedStrings.getString("printer.PrintGridPanel.4")) / 2);
        int ha = cpt.y + (fm.getAscent() - fm.getLeading()) / 2;
        g.drawString(LocalizedStrings.getString("printer.PrintGridPanel.5"), wa, ha);
    }

    /**
     * Paints flag-4 image items with thickness 2 or less, before the performers; with
     * drawThickItems, which takes thickness above 2, each image item is drawn by exactly one of
     * the two.
     */
    private void drawThinItems(Graphics g, int index) {
        if (!showSymbols)
            return;

        Page page = document.getPage(index);
        if (page == null)
            return;

        PropList propList = page.getOrCreateGrid();
        if (propList == null)
            return;

        transform.setInverted(mirrored);
        g.setColor(Color.black);

        int count = propList.size();
        for (int x = 0; x < count; x++) {
            Element prop = propList.elementAt(x);
            prop.prepare(transform);
            if (prop.hasFlag(4)) {
                ((ImageItem)prop).setUseImage(highlight);
                if (((ImageItem)prop).thickness <= 2)
                    prop.paintWithScene(g, page, transform);
                ((ImageItem)prop).setUseImage(true);
            }
        }
    }

    /**
     * Paints flag-8 elements and lowers alpha to the smallest value of 125 times |1 - opacity|
     * among them; opacity 0.6 gives 50. Because alpha starts at 255, any such element caps the
     * grid opacity at 125 or less.
     */
    private void drawShapes(Graphics g, int index) {
        Page page = document.getPage(index);
        if (page == null)
            return;

        PropList propList = page.getOrCreateGrid();
        if (propList == null)
            return;

        transform.setInverted(mirrored);
        g.setColor(Color.black);

        int count = propList.size();
        for (int x = 0; x < count; x++) {
            Element prop = propList.elementAt(x);
            prop.prepare(transform);
            if (prop.hasFlag(8)) {
                prop.paintWithScene(g, page, transform);
                HyperlinkElement h = (HyperlinkElement)prop;
                if (alpha > 125.0f * Math.abs(1.0f - h.getOpacity())) 
                    alpha = (int)(125.0f * Math.abs(1.0f - h.getOpacity()));
            }
        }
    }

    /**
     * Paints flag-4 image items thicker than 2 after the performers so they sit on top.
     */
    private void drawThickItems(Graphics g, int index) {
        if (!showSymbols)
            return;

        Page page = document.getPage(index);
        if (page == null)
            return;

        PropList propList = page.getOrCreateGrid();
        if (propList == null)
            return;

        transform.setInverted(mirrored);
        g.setColor(Color.black);

        int count = propList.size();
        for (int x = 0; x < count; x++) {
            Element prop = propList.elementAt(x);
            prop.prepare(transform);
            if (prop.hasFlag(4)) {
                ((ImageItem)prop).setUseImage(highlight);
                if (((ImageItem)prop).thickness > 2)
                    prop.paintWithScene(g, page, transform);
                ((ImageItem)prop).setUseImage(true);
            }
        }
    }

    /**
     * Paints text and other plain elements last; flag-4 and flag-8 items are left to the image and
     * shape passes.
     */
    private void drawTexts(Graphics g, int index) {
        if (!showBars)
            return;

        Page page = document.getPage(index);
        if (page == null)
            return;

        PropList propList = page.getOrCreateGrid();
        if (propList == null)
            return;

        transform.setInverted(mirrored);
        g.setColor(Color.black);

        int count = propList.size();
        for (int x = 0; x < count; x++) {
            Element prop = propList.elementAt(x);
            prop.prepare(transform);
            if (prop.hasFlag(2)) {
                FloatProp fp = (FloatProp)prop;
                // The font size is changed only for this paint and restored afterward, so the
                // element keeps its stored value.
                int t = fp.fontSize;
                // Font size is scaled by a factor taken from the main frame's width; fitWidth
                // replaces it with a fixed value, otherwise it never drops below 5.
                float scale = FloatProp.scaleFor(DisplayUtil.getMainFrame().getWidth());
                fp.fontSize = Math.round(fp.fontSize * scale);
                if (fitWidth) fp.fontSize = fitWidthValue;
                else if (fp.fontSize < 5) fp.fontSize = 5;
                prop.paint(g, transform);
                fp.fontSize = t;
            } else if (!prop.hasFlag(4) && !prop.hasFlag(8))
                prop.paint(g, transform);
        }
    }

    /**
     * Draws a filled circle of markerSize centred on each unlocked performer of the page, in
     * markerColor unless monochrome; locked performers are skipped.
     */
    private void drawMarkers(Graphics g, int index) {
        Page page = document.getPage(index);
        if (page == null)
            return;

        if (!monochrome) 
            g.setColor(markerColor);
        else
            g.setColor(Color.black);

        transform.setInverted(mirrored);

        int count = page.size();
        Performer p;
        Point pt;
        for (int x = 0; x < count; x++) {
            p = page.getItem(x);
            p.refreshPoint(transform);
            pt = p.getPoint(transform);
            if (!p.isLocked())
                g.fillOval(pt.x - markerRadius, pt.y - markerRadius, markerSize, markerSize);
        }
    }

    /**
     * Same as drawMarkers but with a fixed 2-pixel dot offset by 1, used for pages between the two
     * indices.
     */
    private void drawSmallMarkers(Graphics g, int index) {
        Page page = document.getPage(index);
        if (page == null)
            return;

        if (!monochrome) 
            g.setColor(markerColor);
        else
            g.setColor(Color.black);

        transform.setInverted(mirrored);

        int count = page.size();
        Performer p;
        Point pt;
        for (int x = 0; x < count; x++) {
            p = page.getItem(x);
            p.refreshPoint(transform);
            pt = p.getPoint(transform);
            if (!p.isLocked())
                g.fillOval(pt.x - 1, pt.y - 1, 2, 2);
        }
    }

    /**
     * Same as drawMarkers with a caller-given size; a size of 4 offsets the oval by 2 in each
     * direction.
     */
    private void drawMarkersOfSize(Graphics g, int index, int size) {
        Page page = document.getPage(index);
        if (page == null)
            return;

        if (!monochrome) 
            g.setColor(markerColor);
        else
            g.setColor(Color.black);

        transform.setInverted(mirrored);

        int count = page.size();
        Performer p;
        Point pt;
        for (int x = 0; x < count; x++) {
            p = page.getItem(x);
            p.refreshPoint(transform);
            pt = p.getPoint(transform);
            if (!p.isLocked())
                g.fillOval(pt.x - (size / 2), pt.y - (size / 2), size, size);
        }
    }
}
