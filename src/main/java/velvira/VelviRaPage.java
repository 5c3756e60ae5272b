/*
 * Lays out one printed page for a performer, in four parts: a header, a measure table, three
 * readout cells and a content area. The header shows the book title, the record name, the given
 * sheet's label and its index. The measure table has a title row and three readout cells for the
 * tab before, the sheet itself and the tab after. The content area holds diagrams. The variant
 * value chooses the arrangement: variant 1 puts the content above the table and adds an extra
 * upper diagram slot; variant 2 puts the table above the content and adds a row with a message
 * area and a ruled grid image. The constructor builds the layout and the header text; updateCells,
 * addDiagram, showMessage and hideMessage fill in the rest afterwards.
 */
package velvira;

import analysis.grid.ChartView;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.PageTabList;
import app.drill.Performer;
import app.drill.SheetEntry;
import app.geom.CoordFormatter;
import app.geom.Vector2;
import app.util.IniFile;
import app.util.Utils;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import model2.DocumentController;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class VelviRaPage extends JPanel {
    /**
     * variant is assigned before buildLayout because buildLayout branches on it. slotPages is
     * filled before updateTexts because updateTexts reads slotPages[1]. pageList is the step list
     * copied for performerIndex. If an exception is thrown, it is printed and the remaining setup
     * steps are skipped.
     */
    public VelviRaPage(DocumentController controller, MainController app, Drill book, DrillRecord drill, SheetEntry sheet, int version, int performerIndex) {
        try {
            pageIndex = sheet.getSheetId();
            printSettings = app.getSessionState().getPrefs();
            this.book = book;
            this.drill = drill;
            pageList = book.getStepList().copyForSectionIndex(performerIndex);
            variant = version;
            units = controller.getGridLayer();
            dotIcon = new ImageIcon(app.getProfile().resolveImagePath("velviRaDot.png"));
            squareIcon = new ImageIcon(app.getProfile().resolveImagePath("velviRaSquare.png"));
            circleIcon = new ImageIcon(app.getProfile().resolveImagePath("velviRaCircle.png"));
            // Index i of icons goes with slot i: square for the tab before, circle for the given
            // sheet, dot for the tab after.
            icons[0] = squareIcon;
            icons[1] = circleIcon;
            icons[2] = dotIcon;
            slotPages[0] = pageList.getTabBefore(sheet.index);
            slotPages[1] = sheet;
            slotPages[2] = pageList.getTabAfter(sheet.index);
            measureCells[0] = firstCell;
            measureCells[1] = secondCell;
            measureCells[2] = thirdCell;
            buildLayout();
            updateTexts();
            updateHeader();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private final ReadoutPanel firstCell = new ReadoutPanel();
    private final ReadoutPanel secondCell = new ReadoutPanel();
    private final ReadoutPanel thirdCell = new ReadoutPanel();
    private ImageIcon dotIcon;
    private ImageIcon squareIcon;
    private ImageIcon circleIcon;
    private final ImageIcon[] icons = new ImageIcon[3];
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel contentPanel = new JPanel();
    private final GridLayout gridLayout = new GridLayout();
    private final JPanel diagramPanel = new JPanel();
    private final JPanel upperPanel = new JPanel();
    private final JPanel measurePanel = new JPanel();
    private final ScalableLabel titleLabel = new ScalableLabel();
    private final VerticalFlowLayout measureLayout = new VerticalFlowLayout();
    private final JPanel headerPanel = new JPanel();
    private final ScalableLabel bottomRightLabel = new ScalableLabel();
    private final BorderLayout upperLayout = new BorderLayout();
    private final BorderLayout lowerLayout = new BorderLayout();
    private final ScalableLabel topRightLabel = new ScalableLabel();
    private final VerticalFlowLayout headerLayout = new VerticalFlowLayout();
    private final Border measureBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder
            (SystemColor.controlText, 2), BorderFactory.createEmptyBorder(5, 5, 5, 5));
    private final Border contentBorder = BorderFactory.createEmptyBorder(60, 0, 60, 0);
    private final JPanel titlePanel = new JPanel();
    private final BorderLayout titleLayout = new BorderLayout();
    private final JPanel bottomRow = new JPanel();
    private final JPanel topRow = new JPanel();
    private final ScalableLabel topTextLabel = new ScalableLabel();
    private final ScalableLabel bottomTextLabel = new ScalableLabel();
    private final BorderLayout bottomRowLayout = new BorderLayout();
    private final BorderLayout topRowLayout = new BorderLayout();
    private final VerticalFlowLayout contentLayout = new VerticalFlowLayout();
    private Drill book;
    private IniFile printSettings;
    private DrillRecord drill;
    private PageTabList pageList;
    private int pageIndex;
    /**
     * Slot 0 is the tab before the given sheet, slot 1 the sheet itself and slot 2 the tab after
     * it. updateMeasureCell hides the readout cell of any slot that is null.
     */
    private SheetEntry[] slotPages = new SheetEntry[3];
    private final ReadoutPanel[] measureCells = new ReadoutPanel[3];
    /**
     * Grid layer from the controller. Its terms label the header columns and supply the
     * formatter's direction and distance labels.
     */
    private model2.CoordFormatter units;
    private JPanel iconRow = new JPanel();
    private ScaledTextArea messageLabel = new ScaledTextArea();
    /**
     * Selects the arrangement in buildLayout. The constructor always replaces this default of 1
     * with its version argument.
     */
    private int variant = 1;
    private JLabel diagramLabel = new JLabel();

    void buildLayout() {
        setLayout(mainLayout);
        contentPanel.setLayout(contentLayout);
        setOpaque(false);
        iconRow.setOpaque(false);
        iconRow.setLayout(new BoxLayout2(iconRow, BoxLayout.X_AXIS));
        messageLabel.setOpaque(false);
        contentPanel.setBackground(Color.white);
        contentPanel.setBorder(contentBorder);
        contentPanel.setOpaque(false);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setText(LocalizedStrings.getString("VelviRaPage.4"));
        measurePanel.setLayout(measureLayout);
        measureLayout.setAlignment(VerticalFlowLayout.MIDDLE);
        measureLayout.setHgap(0);
        headerPanel.setLayout(headerLayout);
        upperPanel.setLayout(upperLayout);
        diagramPanel.setLayout(lowerLayout);
        headerLayout.setHgap(0);
        headerLayout.setVgap(5);
        measurePanel.setBorder(measureBorder);
        measurePanel.setOpaque(false);
        upperPanel.setBorder(null);
        upperPanel.setOpaque(false);
        diagramPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        diagramPanel.setOpaque(false);
        headerPanel.setOpaque(false);
        // Variant 1 gets a header 100 pixels high and variant 2 one 120 pixels high. The width of
        // 10 hardly matters, since BorderLayout stretches a NORTH component to the full width.
        if (variant == 1) {
            headerPanel.setPreferredSize(new Dimension(10, 100));
        }
        if (variant == 2) {
            headerPanel.setPreferredSize(new Dimension(10, 120));
        }
        titlePanel.setLayout(titleLayout);
        titlePanel.setOpaque(false);
        topRow.setLayout(topRowLayout);
        bottomRow.setLayout(bottomRowLayout);
        topRow.setOpaque(false);
        bottomRow.setOpaque(false);
        // Variant 1 stacks upperPanel above diagramPanel. Variant 2 puts diagramPanel above the
        // icon row, which holds the message area and the grid image.
        if (variant == 1) {
            contentPanel.add(upperPanel);
        }
        contentPanel.add(diagramPanel);
        if (variant == 2) {
            iconRow.add(messageLabel);
            iconRow.add(diagramLabel);
            contentPanel.add(iconRow);
        }
        measurePanel.add(titlePanel);
        measurePanel.add(firstCell);
        measurePanel.add(secondCell);
        measurePanel.add(thirdCell);
        measurePanel.setPreferredSize(new Dimension(400, 150));
        headerPanel.add(topRow);
        headerPanel.add(bottomRow);
        titlePanel.add(titleLabel, BorderLayout.CENTER);
        topTextLabel.setFont(new Font("Dialog", Font.BOLD, 22));
        topTextLabel.setText(LocalizedStrings.getString("VelviRaPage.6"));
        bottomTextLabel.setFont(new Font("Dialog", Font.BOLD, 22));
        bottomTextLabel.setText(LocalizedStrings.getString("VelviRaPage.8"));
        topRightLabel.setFont(new Font("Dialog", Font.BOLD, 22));
        topRightLabel.setPreferredSize(new Dimension(585, 26));
        topRightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        topRightLabel.setText(LocalizedStrings.getString("VelviRaPage.10"));
        bottomRightLabel.setFont(new Font("Dialog", Font.BOLD, 22));
        bottomRightLabel.setPreferredSize(new Dimension(250, 26));
        bottomRightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        bottomRightLabel.setText(LocalizedStrings.getString("VelviRaPage.12"));
        diagramLabel.setOpaque(false);
        topRow.add(topTextLabel, BorderLayout.CENTER);
        topRow.add(topRightLabel, BorderLayout.EAST);
        bottomRow.add(bottomTextLabel, BorderLayout.CENTER);
        bottomRow.add(bottomRightLabel, BorderLayout.EAST);
        setBackground(Color.white);
        // Variant 1 puts the content in CENTER and the measure table at SOUTH; variant 2 swaps the
        // two. Any other variant adds only the header.
        if (variant == 1) {
            add(contentPanel, BorderLayout.CENTER);
            add(measurePanel, BorderLayout.SOUTH);
        }
        if (variant == 2) {
            add(contentPanel, BorderLayout.SOUTH);
            add(measurePanel, BorderLayout.CENTER);
        }
        add(headerPanel, BorderLayout.NORTH);
    }

    /**
     * Fills the four header labels. Top left is the book title, with a localized prefix when the
     * book is untitled. Bottom left is a localized prefix plus the record name. Top right is the
     * sheet's own label followed by the list label at its position. Bottom right is a localized
     * prefix plus the sheet's index.
     */
    private void updateTexts() {
        StringBuffer leftSide = new StringBuffer();
        if (book.isUntitled()) {
            leftSide.append(LocalizedStrings.getString("VelviRaPage.13"));
        }
        leftSide.append(book.getTitle());
        topTextLabel.setText(leftSide.toString());
        StringBuffer midText = new StringBuffer(LocalizedStrings.getString("VelviRaPage.14"));
        midText.append(drill.getName());
        bottomTextLabel.setText(midText.toString());
        StringBuffer liveInfo = new StringBuffer("");
        if (slotPages[1] != null && slotPages[1].label != null) {
            // Keeps at most 40 characters, so a 55-character label shows its first 40 followed by
            // two spaces.
            liveInfo.append(slotPages[1].label.substring(0, Math.min(slotPages[1].label.length(), 40)) + "  ");
        }
        liveInfo.append(LocalizedStrings.getString("VelviRaPage.15"));
        liveInfo.append(pageList.getLabelAt(pageList.indexOf(slotPages[1]), true));
        // slotPages[1] is the constructor's sheet, which was already dereferenced there, so
        // marker.index is read without a null check.
        SheetEntry marker = slotPages[1];
        topRightLabel.setText(liveInfo.toString() + "  ");
        StringBuffer markInfo = new StringBuffer(LocalizedStrings.getString("VelviRaPage.16"));
        markInfo.append(marker.index);
        bottomRightLabel.setText(markInfo.toString());
    }

    /**
     * Replaces the placeholder title row of the measure table with the column headings. The
     * left-right term pair is padded to 68 characters so that the top-bottom pair always starts at
     * the same column.
     */
    private void updateHeader() {
        String left = units.getLeftTerm() + '-' + units.getRightTerm();
        String top = units.getTopTerm() + '-' + units.getBottomTerm();
        // For example, "L-R" is 3 characters long and gets 65 spaces. A pair that is already 68
        // characters or longer is left uncut.
        for (int i = left.length(); i < 68; i++) {
            left += ' ';
        }
        titleLabel.setText("     " + LocalizedStrings.getString("VelviRaPage.10") + "    Meas   Move  " + left + top);
    }

    /**
     * Copies the grid layer's direction and distance terms into the formatter. It sets the
     * precision from the Printing/CoordResolution preference, passing "quarter" as the fallback
     * argument.
     */
    private void addPrintValues(CoordFormatter fmt) {
        fmt.setDirectionLabels(units.getLeftTerm(), units.getRightTerm(), units.getTopTerm(), units.getBottomTerm());
        fmt.setLabels(units.getStepsTerm(), units.getHorzYardLineTerm(), units.getVertYardLineTerm(), units.getSideLineTerm(), units.getInsideTerm(), units.getOutsideTerm(), units.getInFrontTerm(), units.getBehindTerm(), units.getHashTerm());
        fmt.setPrecisionByName(printSettings.getValue("Printing", "CoordResolution", "quarter"));
    }

    /**
     * Steps back one tab at a time from stepRec's position in pageList and returns the index field
     * of the nearest earlier tab whose included flag is true. If it reaches position 0 and that
     * tab is excluded, it returns 0. Because the position is clamped at 0, a tab at position 0
     * examines itself. For example, if positions 3 and 2 are excluded and position 1 is included,
     * a call from position 4 returns the index of the tab at position 1.
     */
    private int findPreviousBreakPage(Drill book, SheetEntry stepRec) {
        // The search uses pageList, the same list the constructor built from performerIndex.
        PageTabList steps = pageList;
        int position = steps.indexOf(stepRec);
        position = Math.max(position - 1, 0);
        SheetEntry breakStep = steps.getTab(position);
        if (breakStep.included == false) {
            if (position == 0) {
                return 0;
            }
            else {
                return findPreviousBreakPage(book, breakStep);
            }
        }
        return breakStep.index;
    }

    /**
     * Fills the readout cell for slotPages[cellIndex], or hides the cell when that slot is null.
     * The cell gets the slot's icon, the list label, the distance in index from the previous break
     * page, the step's note, and the performer's x coordinate and y offset. A new formatter is
     * built from the chart for each call.
     */
    private void updateMeasureCell(ChartView chart, int cellIndex, DrillRecord drill) {
        SheetEntry step = slotPages[cellIndex];
        if (step == null) {
            measureCells[cellIndex].setVisible(false);
            return;
        }
        CoordFormatter fmt = new CoordFormatter(chart);
        addPrintValues(fmt);
        Performer sp = book.findPerformerItem(drill.getId(), step.index);
        String pageTitle = " " + pageList.getLabelAt(pageList.indexOf(step), true);
        // For example, a step with index 12 whose previous break page has index 8 shows "4".
        String beatsPerCount = Integer.toString(step.index - findPreviousBreakPage(book, step));
        String clickSize = step.getNote();
        String startCoord = LocalizedStrings.getString("VelviRaPage.46");
        // If the performer is not found on this step, the coordinate keeps the localized fallback
        // text and the offset stays empty.
        String offset = "";
        String speed = "";
        int stepCount = 0;
        float totalSteps = 0.0F;
        // sum the distances moved between consecutive pages since the previous break page
        for (int c = findPreviousBreakPage(book, step) + 1; c <= step.index; c++) {
            // This looks up the performer on pages c-1 and c. If either lookup returns null, that
            // pair of pages is skipped.
            Performer prevItem = book.findPerformerItem(drill.getId(), c - 1);
            Performer curItem = book.findPerformerItem(drill.getId(), c);
            if (prevItem == null || curItem == null) {
                continue;
            }
            float delta = prevItem.position.distanceTo(curItem.position);
            if (delta > 0) {
                stepCount++;
                totalSteps += delta;
            }
        }
        float stepSize = totalSteps / stepCount;
        if (stepCount > 0) {
            if (totalSteps > 0) {
                speed = Utils.roundFloat((5 / stepSize), 2) + LocalizedStrings.getString("VelviRaPage.19");
            }
            else {
                speed = LocalizedStrings.getString("VelviRaPage.18");
            }
        }
        if (sp != null) {
            // The position is cast to Vector2; x goes through formatCoord and y through
            // formatOffset.
            startCoord = fmt.formatCoord(((Vector2) sp.position).x);
            offset = fmt.formatOffset(((Vector2) sp.position).y);
        }
        measureCells[cellIndex].setValues(icons[cellIndex], pageTitle, beatsPerCount, clickSize, startCoord, offset);
    }

    /**
     * Refreshes the three cells in slot order. The drill argument, not the record kept by the
     * constructor, selects the performer for every cell.
     */
    public void updateCells(ChartView chart, DrillRecord drill) {
        updateMeasureCell(chart, 0, drill);
        updateMeasureCell(chart, 1, drill);
        updateMeasureCell(chart, 2, drill);
    }

    /**
     * Position 0 goes to upperPanel, which buildLayout adds to the page only in variant 1. Any
     * other position goes to diagramPanel.
     */
    public void addDiagram(int position, DrillChartPanel object) {
        if (position == 0) {
            upperPanel.add(object, BorderLayout.CENTER);
        }
        else {
            diagramPanel.add(object, BorderLayout.CENTER);
        }
    }

    /**
     * This redraws the ruled grid into diagramLabel and makes diagramLabel visible again after
     * showMessage has hidden it.
     */
    public void hideMessage() {
        drawGrid();
        messageLabel.setVisible(false);
        diagramLabel.setVisible(true);
    }

    /**
     * Shows the text at the given size in place of the grid image. Both components sit in the icon
     * row, which buildLayout adds only in variant 2. The font name is Arial on Mac and arialuni on
     * other platforms.
     */
    public void showMessage(String text, int fontSize) {
        if (Utils.isMac()) {
            messageLabel.setFont(new Font("Arial", Font.PLAIN, fontSize));
        }
        else {
            messageLabel.setFont(new Font("arialuni", Font.PLAIN, fontSize));
        }
        messageLabel.setText(text);
        messageLabel.setVisible(true);
        diagramLabel.setVisible(false);
    }

    /**
     * Paints a new ruled image on each call and replaces diagramLabel's previous icon with it.
     */
    private void drawGrid() {
        // TYPE_INT_ARGB starts fully transparent, so only the lines show over the page.
        BufferedImage composite = new BufferedImage(900, 490, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = composite.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(3.0f));
        // Nine 3-pixel lines run 60 pixels apart, from y=5 to y=485 (5 + 8 × 60), and span the
        // full 900-pixel width.
        g.drawLine(0, 5, 900, 5);
        g.drawLine(0, 65, 900, 65);
        g.drawLine(0, 125, 900, 125);
        g.drawLine(0, 185, 900, 185);
        g.drawLine(0, 245, 900, 245);
        g.drawLine(0, 305, 900, 305);
        g.drawLine(0, 365, 900, 365);
        g.drawLine(0, 425, 900, 425);
        g.drawLine(0, 485, 900, 485);
        diagramLabel.setIcon(new ImageIcon(composite));
        g.dispose();
    }
}
