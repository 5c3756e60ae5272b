/*
 * Combines a compass control and a distance-and-stride range slider into one scaled tool panel,
 * with an action bar along the bottom. The constructor stores the host, reads the UI scale and
 * creates the action bar, compass and range slider before buildComponents lays them out, since the
 * layout code adds those objects directly. Callers read the compass angle and the slider's
 * distance and stride, and push values back through setRange, setDistance, setStride and
 * resetValues, each of which only delegates to the matching child control.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.geom.Vector2;
import app.ui.ActionBar;
import app.ui.CompassToolPanel;
import app.ui.FloatRangeSlider;
import app.ui.ToolHost;

public class SliderToolPanel extends ToolPanelBase
{
    private ToolHost host;
    private app.ui.CompassToolPanel slider;
    private app.ui.FloatRangeSlider spinner;
    private ActionBar actionBar;

    public SliderToolPanel(ToolHost host)
    {
        try
        {
            this.host = host;
            // Must precede buildComponents, which derives every pixel size from it.
            scale = DisplayUtil.getUiScale();
            this.actionBar = new ActionBar(this.host);

            this.slider = new CompassToolPanel(this.host);
            this.spinner = new FloatRangeSlider(this.host);
            buildComponents();

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void buildComponents()
    {
        this.setLayout(_mainLayout);
        this.setBorder(_bevelBorderPanel);
        super.setOpaque(true);
        // Base size is 230 wide by 120 high; at scale 1.25 that is 288 by 150, since 287.5 rounds
        // up.
        int h = Math.round(120 * scale);
        int w = Math.round(230 * scale);
        this.setSize(new Dimension(w, h));
        // A zero-width strip 7 pixels high before scaling leaves a gap under the range slider in
        // the vertical flow.
        spacer.setPreferredSize(new Dimension(0, Math.round(7 * scale)));
        spacer.setOpaque(true);

        actionBar.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            }
        });

        spinnerPanel.setLayout(spinnerLayout);
        spinnerPanel.setBorder(_borderNorth2Panel);
        spinnerPanel.setOpaque(true);
        // Added before the spacer so the vertical flow places the range slider on top.
        spinnerPanel.add(spinner);
        spinnerPanel.add(spacer);
        centerPanel.setLayout(_centerLayout);
        southPanel.setLayout(_southLayout);
        _gridLayout.setColumns(2);
        rightPanel.setLayout(rightLayout);
        spinnerLayout.setHgap(0);
        spinnerLayout.setVgap(0);
        // The empty border gives the compass a 5-pixel left inset inside the right-hand panel.
        slider.setBorder(_bevelBorder);
        slider.setOpaque(true);
        southPanel.setBorder(southBorder);
        southPanel.setOpaque(true);
        centerPanel.setOpaque(true);
        rightPanel.setOpaque(true);
        spinner.setOpaque(true);
        // The range-slider column is added first and the compass panel second, so that is their
        // order in the center panel.
        centerPanel.add(spinnerPanel);
        centerPanel.add(rightPanel);
        // Only the west slot of the south panel is filled; its 5-pixel top border separates the
        // action bar from the controls above.
        southPanel.add(actionBar, java.awt.BorderLayout.WEST);
        this.add(southPanel, java.awt.BorderLayout.SOUTH);
        this.add(centerPanel, java.awt.BorderLayout.CENTER);
        rightPanel.add(slider, java.awt.BorderLayout.CENTER);

    }

    /**
     * Returns the value of the slider.
     *
     * @return The angle
     */
    public double getValue()
    {
        return slider.getAngle();
    }

    /**
     * Sets the segment defining the range for the slider.
     *
     * @param from the start of the range
     * @param to   the end of the range
     */
    public void setRange(Vector2 from, Vector2 to)
    {
        slider.setAngleLine(from, to);
    }

    /**
     * Returns the distance set in the range slider.
     *
     * @return The distance
     */
    public float getDistance()
    {
        return spinner.getDistanceValue();
    }

    /**
     * Returns the stride set in the range slider.
     *
     * @return The stride
     */
    public float getStride()
    {
        return spinner.getStrideValue();
    }

    /**
     * Resets both ends of the range; getDistance and getStride then return the slider's
     * defaults.
     */
    public void resetValues()
    {
        spinner.setDistanceText(0);
        spinner.setStrideText(0);
    }

    public void setDistance(float value)
    {
        // Sets the slider's distance text to value, the same call resetValues makes with 0.
        spinner.setDistanceText(value);
    }

    public void setStride(float value)
    {
        // Same as setDistance but for the stride text; resetValues passes 0 here too.
        spinner.setStrideText(value);
    }

    /*
     * ToolPanelBase implementation
     */

    @Override
    public String getCommandName()
    {
        // Returns an empty string rather than null as the command name.
        return "";

    }

    // controls
    private final JPanel centerPanel = new JPanel();
    private final JPanel southPanel = new JPanel();

    // layouts
    private final BorderLayout _mainLayout = new BorderLayout();
    private final BoxLayout2 _centerLayout = new BoxLayout2();
    private final GridLayout _gridLayout = new GridLayout();
    private final JPanel rightPanel = new JPanel();
    private final JPanel spinnerPanel = new JPanel();
    private final BorderLayout _southLayout = new BorderLayout();
    private final VerticalFlowLayout spinnerLayout = new VerticalFlowLayout();
    private final BorderLayout rightLayout = new BorderLayout();

    // borders
    private final javax.swing.border.Border _borderNorth2Panel = BorderFactory.createEmptyBorder(3, 3, 0, 0);
    private final javax.swing.border.Border _bevelBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
    private final javax.swing.border.Border _bevelBorderPanel = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final javax.swing.border.Border southBorder = BorderFactory.createEmptyBorder(5, 0, 0, 0);
    private final JPanel spacer = new JPanel();

    /**
     * Replaced by the UI scale in the constructor before any sizes are computed.
     */
    private float scale = 1.0f;

}
