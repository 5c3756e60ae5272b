/*
 * Part of the print library stand-in: what the panel, text, table and flow printers share. Each
 * cuts its content into strips (PageSlice) no taller than a page body; this class stacks them on
 * pages under a header band and above a footer band (left, center and right texts). Header and
 * footer texts are kept twice: index 0 for every page, index 1 for the first page, which the
 * first page uses when the style is 1.
 */
package com.wildcrest.j2printerworks;

import java.awt.Color;
import java.awt.Container;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

abstract class SlicedPrinter implements J2Pageable {
    private final String[][] headers = new String[2][3];
    private final String[][] footers = new String[2][3];
    private Font headerFont = new Font("Dialog", Font.PLAIN, 10);
    private Font footerFont = new Font("Dialog", Font.PLAIN, 10);
    private int headerStyle;
    private int footerStyle;
    private List<List<Object[]>> pages;
    private String laidOutFor;

    /** The content cut into PageSlice strips and PageEject breaks, for a body of width x height. */
    abstract List<Object> slices(double width, double height);

    public void setHeaderFont(Font font) { headerFont = font; laidOutFor = null; }
    public void setFooterFont(Font font) { footerFont = font; laidOutFor = null; }
    public void setHeaderStyle(int style) { headerStyle = style; laidOutFor = null; }
    public void setFooterStyle(int style) { footerStyle = style; laidOutFor = null; }
    public void setLeftHeader(String text) { setText(headers, 0, text); }
    public void setCenterHeader(String text) { setText(headers, 1, text); }
    public void setRightHeader(String text) { setText(headers, 2, text); }
    public void setLeftFooter(String text) { setText(footers, 0, text); }
    public void setCenterFooter(String text) { setText(footers, 1, text); }
    public void setRightFooter(String text) { setText(footers, 2, text); }
    public void setLeftHeader(int page, String text) { headers[page][0] = text; laidOutFor = null; }
    public void setCenterHeader(int page, String text) { headers[page][1] = text; laidOutFor = null; }
    public void setRightHeader(int page, String text) { headers[page][2] = text; laidOutFor = null; }
    public void clearHeaders() { clear(headers); }
    public void clearFooters() { clear(footers); }

    private void setText(String[][] texts, int column, String text) {
        texts[0][column] = text;
        texts[1][column] = text;
        laidOutFor = null;
    }

    private void clear(String[][] texts) {
        for (String[] row : texts) {
            java.util.Arrays.fill(row, null);
        }
        laidOutFor = null;
    }

    private static String[] textsFor(String[][] texts, int style, int page) {
        return style == 1 && page == 0 ? texts[1] : texts[0];
    }

    private static double bandHeight(String[] texts, Font font) {
        for (String text : texts) {
            if (text != null && text.length() > 0) {
                return font.getSize2D() * 1.5 + 4;
            }
        }
        return 0;
    }

    private double bodyHeight(PageFormat format, int page) {
        return format.getImageableHeight()
                - bandHeight(textsFor(headers, headerStyle, page), headerFont)
                - bandHeight(textsFor(footers, footerStyle, page), footerFont);
    }

    private List<List<Object[]>> layout(PageFormat format) {
        String key = format.getImageableWidth() + "x" + format.getImageableHeight();
        if (pages != null && key.equals(laidOutFor)) {
            return pages;
        }
        double height = Math.min(bodyHeight(format, 0), bodyHeight(format, 1));
        pages = new ArrayList<>();
        List<Object[]> page = new ArrayList<>();
        double used = 0;
        for (Object part : slices(format.getImageableWidth(), height)) {
            if (part instanceof PageEject) {
                if (!page.isEmpty()) {
                    pages.add(page);
                    page = new ArrayList<>();
                    used = 0;
                }
                continue;
            }
            PageSlice slice = (PageSlice) part;
            if (!page.isEmpty() && used + slice.height > bodyHeight(format, pages.size()) + 0.5) {
                pages.add(page);
                page = new ArrayList<>();
                used = 0;
            }
            page.add(new Object[] { slice, used });
            used += slice.height;
        }
        if (!page.isEmpty()) {
            pages.add(page);
        }
        laidOutFor = key;
        return pages;
    }

    public int getNumberOfPages(PageFormat format) {
        return layout(format).size();
    }

    public void printPage(Graphics2D g, PageFormat format, int pageIndex) {
        List<List<Object[]>> laidOut = layout(format);
        if (pageIndex < 0 || pageIndex >= laidOut.size()) {
            return;
        }
        double width = format.getImageableWidth();
        Graphics2D page = (Graphics2D) g.create();
        page.translate(format.getImageableX(), format.getImageableY());
        String[] headerTexts = textsFor(headers, headerStyle, pageIndex);
        double top = bandHeight(headerTexts, headerFont);
        drawBand(page, headerTexts, headerFont, 0, top, width);
        for (Object[] placed : laidOut.get(pageIndex)) {
            PageSlice slice = (PageSlice) placed[0];
            Graphics2D strip = (Graphics2D) page.create();
            strip.translate(0, top + (Double) placed[1]);
            strip.clip(new java.awt.geom.Rectangle2D.Double(0, 0, width, slice.height));
            slice.paint(strip, width);
            strip.dispose();
        }
        String[] footerTexts = textsFor(footers, footerStyle, pageIndex);
        double bottom = bandHeight(footerTexts, footerFont);
        drawBand(page, footerTexts, footerFont, format.getImageableHeight() - bottom, bottom, width);
        page.dispose();
    }

    private static void drawBand(Graphics2D g, String[] texts, Font font, double y, double height,
            double width) {
        if (height <= 0) {
            return;
        }
        g.setFont(font);
        g.setColor(Color.black);
        FontMetrics metrics = g.getFontMetrics();
        float baseline = (float) (y + (height + metrics.getAscent() - metrics.getDescent()) / 2);
        for (int i = 0; i < 3; i++) {
            String text = texts[i];
            if (text == null || text.length() == 0) {
                continue;
            }
            int textWidth = metrics.stringWidth(text);
            double x = i == 0 ? 0 : i == 1 ? (width - textWidth) / 2 : width - textWidth;
            g.drawString(text, (float) x, baseline);
        }
    }

    public void dispose() {
        pages = null;
        laidOutFor = null;
    }

    /** Gives a component that was never shown a size and lays out its whole tree. */
    static void prepare(Component component) {
        if (component.getWidth() <= 0 || component.getHeight() <= 0) {
            component.setSize(component.getPreferredSize());
        }
        layoutTree(component);
    }

    private static void layoutTree(Component component) {
        if (component instanceof Container) {
            Container container = (Container) component;
            container.doLayout();
            for (Component child : container.getComponents()) {
                layoutTree(child);
            }
        }
    }
}
