/*
 * Shows the pointer's position on a stage canvas as offsets from the nearest grid ticks, snapped
 * to a step chosen with six toggle buttons. Stage move and drag listeners call updateLocation,
 * which looks up the origin ticks on the canvas model, scales the offsets by the figure's grid
 * ratios, rounds them down to the selected step and writes the label text. The step buttons act as
 * a radio group through selectStepButton, and each press also sets the figure's precision. A drill
 * listener calls readVmsrFlag, which sets stepMode; stepMode decides whether the vertical origin
 * comes from the canvas scale or from a tick.
 */
package app.console;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import analysis.grid.GridModel;
import analysis.grid.RenderPanel;
import analysis.grid.Tick;
import R.MenuItemButton;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.ClientEvent;
import app.drill.Drill;
import app.geom.Vector2;
import app.stride.ui.StageMouseEvent;
import app.stride.ui.StageWindowPanel;
import app.widgets.ScalableLabel;

public class LocationIndicatorPanel extends JPanel {

    /**
     * Last pointer position, the text built from it, and the tick labels for the horizontal and
     * vertical origins.
     */
    private Vector2 location = new Vector2(0.0f, 0.0f);
    private String text = "";
    private String description = "";
    private String pageDescription = "";

    /**
     * Snapped offsets and the tick values they are measured from; each updateLocation call
     * recomputes all four.
     */
    private float snapWidth, snapHeight, startX, startY;
    /**
     * Stage canvas: the source of ticks, the scale used when stepMode is 1, and the figure whose
     * grid ratios this panel reads and whose precision it sets.
     */
    private RenderPanel model;
    // set from the VMSR token; 1 measures the vertical offset from the canvas scale
    private int stepMode = 0;
    /**
     * Drill that supplies the unit label and the unit set; the no-argument constructor leaves it
     * unset.
     */
    private Drill source;

    /**
     * Six step toggles kept as a radio group by selectStepButton; wholeStepButton starts selected.
     */
    MenuItemButton wholeStepButton;
    MenuItemButton halfStepButton;
    MenuItemButton thirdStepButton;
    MenuItemButton quarterStepButton;
    MenuItemButton eighthStepButton;
    MenuItemButton sixteenthStepButton;
    private final JPanel buttonPanel = new JPanel();
    private final BoxLayout2 buttonLayout = new BoxLayout2();
    private final BorderLayout mainLayout = new BorderLayout();
    private final ScalableLabel label = new ScalableLabel();
    private final JPanel labelPanel = new JPanel();
    private final BorderLayout labelLayout = new BorderLayout();

    /**
     * Creates a panel that is not attached to a stage or drill.
     */
    public LocationIndicatorPanel() {
        // Any exception during layout is printed and not rethrown, so construction always returns.
        try {
            buildLayout();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LocationIndicatorPanel(MainController propertyEditor, StageWindowPanel panel, Drill client) {

        // Set before the try block, so the drill is stored even if the later setup throws.
        source = client;

        // Icons use the dark variant when DisplayUtil.isDarkTheme() is true.
        wholeStepButton = new MenuItemButton(propertyEditor.getProfile().resolveImagePath(
                !DisplayUtil.isDarkTheme() ? "wholeStep.png" : "wholeStep.dark.png"));
        halfStepButton = new MenuItemButton(propertyEditor.getProfile().resolveImagePath(
                !DisplayUtil.isDarkTheme() ? "halfStep.png" : "halfStep.dark.png"));
        thirdStepButton = new MenuItemButton(propertyEditor.getProfile().resolveImagePath(
                !DisplayUtil.isDarkTheme() ? "thirdStep.png" : "thirdStep.dark.png"));
        quarterStepButton = new MenuItemButton(propertyEditor.getProfile().resolveImagePath(
                !DisplayUtil.isDarkTheme() ? "quarterStep.png" : "quarterStep.dark.png"));
        eighthStepButton = new MenuItemButton(propertyEditor.getProfile().resolveImagePath(
                !DisplayUtil.isDarkTheme() ? "eighthStep.png" : "eighthStep.dark.png"));
        sixteenthStepButton = new MenuItemButton(propertyEditor.getProfile().resolveImagePath(
                !DisplayUtil.isDarkTheme() ? "sixteenthStep.png" : "sixteenthStep.dark.png"));

        // The canvas is stored before the stage listeners are added, because their callbacks run
        // updateLocation, which reads model.
        try {
            model = panel.getCanvas();
            buildLayout();
            panel.addStageListener(new StageMoveListener(this));
            panel.addStageListener(new StagePressListener(this));

            // The drill listener calls readVmsrFlag when a drill loads or the grid changes,
            // keeping stepMode current.
            client.addListener(new ClientTaskListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() {

        this.setLayout(mainLayout);
        // Preferred height 20 with a very large width; refreshSizes later replaces this with width
        // 0 and a scaled height.
        this.setPreferredSize(new Dimension(Integer.MAX_VALUE, 20));
        this.setOpaque(true);

        wholeStepButton.setSelected(true);
        wholeStepButton.setWidthScaled(new Dimension(20, 20));
        wholeStepButton.addMouseListener(new WholeStepClickListener(this));

        halfStepButton.setToolTipText(LocalizedStrings.getString("console.LocationIndicator.9")); //$NON-NLS-1$
        halfStepButton.setWidthScaled(new Dimension(20, 20));
        halfStepButton.addMouseListener(new HalfStepClickListener(this));

        thirdStepButton.setToolTipText(LocalizedStrings.getString("console.LocationIndicator.13")); //$NON-NLS-1$
        thirdStepButton.setWidthScaled(new Dimension(20, 20));
        thirdStepButton.addMouseListener(new ThirdStepClickListener(this));

        quarterStepButton.setToolTipText(LocalizedStrings.getString("console.LocationIndicator.10")); //$NON-NLS-1$
        quarterStepButton.setWidthScaled(new Dimension(20, 20));
        quarterStepButton.addMouseListener(new QuarterStepClickListener(this));

        eighthStepButton.setToolTipText(LocalizedStrings.getString("console.LocationIndicator.11")); //$NON-NLS-1$
        eighthStepButton.setWidthScaled(new Dimension(20, 20));
        eighthStepButton.addMouseListener(new EighthStepClickListener(this));

        sixteenthStepButton.setToolTipText(LocalizedStrings.getString("console.LocationIndicator.12")); //$NON-NLS-1$
        sixteenthStepButton.setWidthScaled(new Dimension(20, 20));
        sixteenthStepButton.addMouseListener(new SixteenthStepClickListener(this));


        label.setFont(new Font("Dialog", Font.PLAIN, 11));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setText("");
        labelPanel.setBackground(Color.WHITE);
        labelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        labelPanel.setLayout(labelLayout);
        labelPanel.add(label, BorderLayout.CENTER);
        labelPanel.setOpaque(false);

        // Buttons go in step order, sixteenth last, and sit on the east edge beside the centered
        // label.
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(wholeStepButton);
        buttonPanel.add(halfStepButton);
        buttonPanel.add(thirdStepButton);
        buttonPanel.add(quarterStepButton);
        buttonPanel.add(eighthStepButton);
        buttonPanel.add(sixteenthStepButton);

        this.add(buttonPanel, BorderLayout.EAST);
        this.add(labelPanel, BorderLayout.CENTER);

    }

    /**
     * Pads Float.toString output to at least two decimals: 3.0 becomes 3.00 and 2.5 becomes 2.50,
     * while 0.125 is left as is.
     */
    private String formatFloat(float snapWidth) {

        String rval = Float.toString(snapWidth);
        int length = rval.length();
        int decimal = rval.indexOf("."); //$NON-NLS-1$
        if (decimal == -1) {
            rval += ".00"; //$NON-NLS-1$
        }

        // Exactly one digit after the point gets one trailing zero; decimal and length come from
        // the string before any append.
        if (decimal == length - 2) {
            rval += "0"; //$NON-NLS-1$
        }
        return rval;
    }

    /**
     * Builds the label text from a stage pointer event. It finds the origin ticks, takes absolute
     * offsets in grid units, floors them to the selected step, and formats them with the drill's
     * unit label.
     */
    void updateLocation(StageMouseEvent event) {

        location = event.getPosition();
        // The tick nearest to the pointer's x gives the horizontal origin and its label; with no
        // tick the origin is 0 and the label is empty.
        Tick nearestXTick = model.findNearest(Tick.Y_AXIS, location.x);

        if (nearestXTick != null) {
            startX = nearestXTick.getValue();
            description = nearestXTick.getLabel();
        } else {
            description = ""; //$NON-NLS-1$
            startX = 0;
        }

        // When stepMode is 1, pageDescription is not touched and keeps whatever the last tick
        // lookup left in it.
        if (stepMode == 1) {
            startY = model.getScale();
        } else {
            Tick nearestPageTick = model.findNearest(Tick.X_AXIS, location.y);
            if (nearestPageTick != null) {
                startY = nearestPageTick.getValue();
                pageDescription = nearestPageTick.getLabel();
            } else {
                pageDescription = ""; //$NON-NLS-1$
                startY = 0;
            }
        }

        // Worked example: pointer x 112, tick value 100 and an x grid ratio of 0.25 give snapWidth
        // 3.0.
        snapWidth = Math.abs((location.x - startX) * model.figure.getXGridRatio());
        snapHeight = Math.abs((location.y - startY) * model.figure.getYGridRatio());

        // Each branch divides by the step, truncates to int and multiplies back. Because the
        // offsets are never negative, this floors them to a multiple of the step; for example 1.9
        // at half step is 3.8 steps, truncated to 3, giving 1.5.
        if (wholeStepButton.isSelected()) {
            int tempWidth = (new Float(snapWidth)).intValue();
            int tempHeight = (new Float(snapHeight)).intValue();

            snapWidth = tempWidth;
            snapHeight = tempHeight;
        } else if (halfStepButton.isSelected()) {
            int tempWidth = (new Float(snapWidth / 0.500f)).intValue();
            int tempHeight = (new Float(snapHeight / 0.500f)).intValue();

            snapWidth = tempWidth * 0.500f;
            snapHeight = tempHeight * 0.500f;
        } else if (thirdStepButton.isSelected()) {
            int tempWidth = (new Float(snapWidth / 0.333f)).intValue();
            int tempHeight = (new Float(snapHeight / 0.333f)).intValue();

            snapWidth = tempWidth * 0.333f;
            snapHeight = tempHeight * 0.333f;
        } else if (quarterStepButton.isSelected()) {
            int tempWidth = (new Float(snapWidth / 0.250f)).intValue();
            int tempHeight = (new Float(snapHeight / 0.250f)).intValue();

            snapWidth = tempWidth * 0.250f;
            snapHeight = tempHeight * 0.250f;
        } else if (eighthStepButton.isSelected()) {
            int tempWidth = (new Float(snapWidth / 0.125f)).intValue();
            int tempHeight = (new Float(snapHeight / 0.125f)).intValue();

            snapWidth = tempWidth * 0.125f;
            snapHeight = tempHeight * 0.125f;
        } else {
            int tempWidth = (new Float(snapWidth / 0.0625)).intValue();
            int tempHeight = (new Float(snapHeight / 0.0625)).intValue();

            snapWidth = tempWidth * 0.0625f;
            snapHeight = tempHeight * 0.0625f;
        }

        // With no vertical tick label, the text has the horizontal tick label and both offsets.
        // Otherwise it names both tick labels, and each offset follows its label and the units.
        String units = source.getUnitLabel();
        if (pageDescription.length() == 0) {
            text = description + " " + units + " " + formatFloat(snapWidth) + LocalizedStrings.getString("console.LocationIndicator.22") + formatFloat(snapHeight) + LocalizedStrings.getString("console.LocationIndicator.23"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            text = description + " " + units + " " + formatFloat(snapWidth) + LocalizedStrings.getString("console.LocationIndicator.26") + pageDescription + " " + units + " " + formatFloat(snapHeight) + LocalizedStrings.getString("console.LocationIndicator.29"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        label.setText(text);
    }

    /**
     * Selects the button that was pressed and deselects the other five; a press coming from any
     * other component would leave all six deselected.
     */
    private void selectStepButton(MouseEvent mouseEvent) {

        wholeStepButton.setSelected(mouseEvent.getSource() == wholeStepButton);
        halfStepButton.setSelected(mouseEvent.getSource() == halfStepButton);
        thirdStepButton.setSelected(mouseEvent.getSource() == thirdStepButton);
        quarterStepButton.setSelected(mouseEvent.getSource() == quarterStepButton);
        eighthStepButton.setSelected(mouseEvent.getSource() == eighthStepButton);
        sixteenthStepButton.setSelected(mouseEvent.getSource() == sixteenthStepButton);
    }

    /**
     * Each step handler updates the toggle group first, then sets the figure's precision to that
     * step's denominator: 1, 2, 3, 4, 8 or 16.
     */
    final void wholeStepActionPerformed(MouseEvent evt) {

        selectStepButton(evt);
        model.figure.setPrecision(1);
    }

    final void halfStepActionPerformed(MouseEvent evt) {

        selectStepButton(evt);
        model.figure.setPrecision(2);
    }

    final void thirdStepActionPerformed(MouseEvent evt) {

        selectStepButton(evt);
        model.figure.setPrecision(3);
    }

    final void quarterStepActionPerformed(MouseEvent evt) {

        selectStepButton(evt);
        model.figure.setPrecision(4);
    }

    final void eighthStepActionPerformed(MouseEvent evt) {

        selectStepButton(evt);
        model.figure.setPrecision(8);
    }

    final void sixteenthStepActionPerformed(MouseEvent evt) {

        selectStepButton(evt);
        model.figure.setPrecision(16);
    }

    /**
     * Scans the drill's unit set and, for each entry starting with VMSR, sets stepMode to
     * GridModel.getIntToken at position 1, so the last match wins. A null set or no match leaves
     * stepMode unchanged, and each entry is cast to String.
     */
    void readVmsrFlag(ClientEvent event) {
        GridModel updates = source.getUnitSet();
        if (updates == null) {
            return;
        }

        for (int i = 0; i < updates.size(); i++) {
            String token = (String) updates.elementAt(i);
            if (token.startsWith("VMSR")) {
                stepMode = GridModel.getIntToken(token, 1);
            }
        }
    }

    /**
     * Reapplies console scaling: the preferred height comes from DisplayUtil.scaleConsole(16) with
     * width 0, the buttons get 20 by 20 through the scaled setter, and the label gets a size 11
     * console font.
     */
    void refreshSizes() {

        int h = DisplayUtil.scaleConsole(16);
        setPreferredSize(new Dimension(0, h));
        Dimension size = new Dimension(20, 20);
        wholeStepButton.setHeightScaled(size);
        halfStepButton.setHeightScaled(size);
        thirdStepButton.setHeightScaled(size);
        quarterStepButton.setHeightScaled(size);
        eighthStepButton.setHeightScaled(size);
        sixteenthStepButton.setHeightScaled(size);
        label.setFont(DisplayUtil.consolePlainFont(11));
    }

}
