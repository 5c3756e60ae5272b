/*
 * Builds a styled text pane whose named character styles and tab stops depend on a layout mode.
 * Text is added only at the end of its own document, through appendText and appendNewLine.
 * getColumnWidth returns fixed widths for four columns, and the last width depends on the print
 * orientation reported by the controller. The constructor installs the document before the styles
 * are set up, because the tab setup reads the pane's logical style.
 */
package app.print;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import app.core.MainController;
import app.util.Printer14Manager;

public class InfoTextPane extends JTextPane {
    private MainController listener;

    /**
     * Fixed widths for six columns. columnOneWidth, columnTwoWidth and columnThreeWidth are the
     * standard-mode tab stops; columnOneWidth, columnFourWidth, columnFiveWidth and columnSixWidth
     * are what getColumnWidth returns.
     */
    private final int columnOneWidth = 60;
    private final int columnTwoWidth = 120;
    private final int columnThreeWidth = 260;
    private final int columnFourWidth = 60;
    private final int columnFiveWidth = 140;
    private final int columnSixWidth = 300;

    private final StyledDocument document = new DefaultStyledDocument();

    /**
     * Light gray background shared by the COORD_LINE2 styles. It is the only thing that sets them
     * apart from the matching COORD_LINE styles.
     */
    private final Color grayColor = new Color(232, 232, 232);

    public InfoTextPane(int mode, MainController listener) {
        this.listener = listener;
        // The document must be attached before the style setup, because both setup methods call
        // getLogicalStyle, which reads the pane's current document.
        setDocument(document);
        // Mode 0 selects the standard styles; any other value, including negative ones, gives the
        // compact styles.
        if (mode == 0) {
            setupStandardStyles();
        } else {
            setupCompactStyles();
        }
    }

    /**
     * Compact layout: titles use 10-point bold Dialog and coordinate lines use 9-point Arial. The
     * set-reference variants stay 9-point Arial with an underline added.
     */
    private void setupCompactStyles() {
        Style style = document.addStyle("PERFORMER", null);
        StyleConstants.setBold(style, true);
        StyleConstants.setFontFamily(style, "Dialog");
        StyleConstants.setFontSize(style, 10);
        style = document.addStyle("DRILL_TITLE", null);
        StyleConstants.setBold(style, true);
        StyleConstants.setFontFamily(style, "Dialog");
        StyleConstants.setFontSize(style, 10);
        style = document.addStyle("COORD_HDR", null);
        StyleConstants.setBold(style, true);
        StyleConstants.setFontFamily(style, "Dialog");
        StyleConstants.setFontSize(style, 9);
        style = document.addStyle("COORD_LINE", null);
        StyleConstants.setBold(style, false);
        StyleConstants.setFontFamily(style, "Arial");
        StyleConstants.setFontSize(style, 9);
        style = document.addStyle("COORD_LINE2", null);
        StyleConstants.setBold(style, false);
        StyleConstants.setFontFamily(style, "Arial");
        StyleConstants.setFontSize(style, 9);
        StyleConstants.setBackground(style, grayColor);
        style = document.addStyle("COORD_LINE_SET_REF", null);
        StyleConstants.setBold(style, false);
        StyleConstants.setUnderline(style, true);
        StyleConstants.setFontFamily(style, "Arial");
        StyleConstants.setFontSize(style, 9);
        style = document.addStyle("COORD_LINE2_SET_REF", null);
        StyleConstants.setBold(style, false);
        StyleConstants.setUnderline(style, true);
        StyleConstants.setFontFamily(style, "Arial");
        StyleConstants.setFontSize(style, 9);
        StyleConstants.setBackground(style, grayColor);
        // Compact mode has only two left-aligned tab stops, at 175 and 350 points, so a line
        // splits into three fields.
        List<TabStop> tabList = new ArrayList<TabStop>();
        tabList.add(new TabStop((float)(175), TabStop.ALIGN_LEFT, 0));
        tabList.add(new TabStop((float)(350), TabStop.ALIGN_LEFT, 0));
        TabStop[] tabs = tabList.toArray(new TabStop[0]);
        TabSet tabSet = new TabSet(tabs);
        // The tab set is written into the logical style of the paragraph at the caret. In the
        // newly created document this is the single empty paragraph. The style is then set back so
        // the stops take effect.
        Style parStyle = this.getLogicalStyle();
        StyleConstants.setTabSet(parStyle, tabSet);
        setLogicalStyle(parStyle);
    }

    /**
     * Standard layout: titles are 11-point bold Dialog and coordinate lines are 9-point Arial.
     * Unlike compact mode, the set-reference styles switch to 11-point Dialog, so they render
     * larger than ordinary coordinate lines.
     */
    private void setupStandardStyles() {
        Style style = document.addStyle("PERFORMER", null);
        StyleConstants.setBold(style, true);
        StyleConstants.setFontFamily(style, "Dialog");
        StyleConstants.setFontSize(style, 11);
        style = document.addStyle("DRILL_TITLE", null);
        StyleConstants.setBold(style, true);
        StyleConstants.setFontFamily(style, "Dialog");
        StyleConstants.setFontSize(style, 11);
        style = document.addStyle("COORD_HDR", null);
        StyleConstants.setBold(style, true);
        StyleConstants.setFontFamily(style, "Arial");
        StyleConstants.setFontSize(style, 9);
        style = document.addStyle("COORD_LINE", null);
        StyleConstants.setBold(style, false);
        StyleConstants.setFontFamily(style, "Arial");
        StyleConstants.setFontSize(style, 9);
        style = document.addStyle("COORD_LINE2", null);
        StyleConstants.setBold(style, false);
        StyleConstants.setFontFamily(style, "Arial");
        StyleConstants.setFontSize(style, 9);
        StyleConstants.setBackground(style, grayColor);
        style = document.addStyle("COORD_LINE_SET_REF", null);
        StyleConstants.setBold(style, false);
        StyleConstants.setUnderline(style, true);
        StyleConstants.setFontFamily(style, "Dialog");
        StyleConstants.setFontSize(style, 11);
        style = document.addStyle("COORD_LINE2_SET_REF", null);
        StyleConstants.setBold(style, false);
        StyleConstants.setUnderline(style, true);
        StyleConstants.setFontFamily(style, "Dialog");
        StyleConstants.setFontSize(style, 11);
        StyleConstants.setBackground(style, grayColor);
        List<TabStop> tabList = new ArrayList<TabStop>();
        // Tab stops at 60, 120 and 260 points give four fields per line. These are absolute
        // positions, not widths added together.
        tabList.add(new TabStop((float)(columnOneWidth), TabStop.ALIGN_LEFT, 0));
        tabList.add(new TabStop((float)(columnTwoWidth), TabStop.ALIGN_LEFT, 0));
        tabList.add(new TabStop((float)(columnThreeWidth), TabStop.ALIGN_LEFT, 0));
        TabStop[] tabs = tabList.toArray(new TabStop[0]);
        TabSet tabSet = new TabSet(tabs);
        Style parStyle = this.getLogicalStyle();
        StyleConstants.setTabSet(parStyle, tabSet);
        setLogicalStyle(parStyle);
    }

    /**
     * Maps a column index to its width: 0 gives 60, 1 gives 60 (columnFourWidth), 2 gives 140 and
     * 3 gives 300. For example, getColumnWidth(2) skips past columnTwoWidth and columnThreeWidth
     * and returns columnFiveWidth.
     */
    public int getColumnWidth(int columnIndex) {
        if (columnIndex == 0) {
            return columnOneWidth;
        }
        if (columnIndex == 1) {
            return columnFourWidth;
        }
        if (columnIndex == 2) {
            return columnFiveWidth;
        }
        if (columnIndex == 3) {
            // When orientation equals landscapeFlag the last column doubles to 600. Indexes outside
            // 0 to 3 give 0.
            if (listener.getResources().getOrientation() == Printer14Manager.landscapeFlag) {
                return columnSixWidth * 2;
            }
            return columnSixWidth;
        }
        return 0;
    }

    /**
     * Inserts at the current document length, so text always lands at the end. A null style name
     * inserts plain text. A name that was never added makes getStyle return null, which also gives
     * plain text.
     */
    public void appendText(String text, String styleName) {
        try {
            if (styleName == null) {
                document.insertString(document.getLength(), text, null);
            } else {
                document.insertString(document.getLength(), text, document.getStyle(styleName));
            }
        } catch (BadLocationException e) {
        }
    }

    public void appendNewLine() {
        // A newline with no attributes starts a new paragraph, which picks up the tab stops set on
        // the logical style.
        appendText("\n", null);
    }

}
