/*
 * Edits a set of named routes, where each route is a text list of step codes paired with a slope
 * angle, and stores them in an INI-style settings file. Each route is kept in the "Routes" section
 * as "slope/route", for example "45.0/FM10,LS5". The constructor builds the Swing layout, fills
 * the slope chooser, loads and migrates the file, lists the route names and shows the first route.
 * Typing in the route field checks the text and redraws a line-by-line description of each step.
 * Apply writes the current slope and text under the selected name, and saveSettings later writes
 * the file to disk.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MessageDialog;
import app.geom.CoordFormatter;
import app.handles.BaseHandle;
import app.ui.ActionBar;
import app.ui.KeyForwardingField;
import app.ui.ScaledButton;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.StyledTextField;
import app.ui.ToolHost;
import app.util.IniFile;
import app.util.Utils;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class TraditionalToolPanel extends ToolPanelBase {
    /**
     * Host used for event logging, recording toggle states, input dialogs and, in the constructor,
     * finding the settings file path.
     */
    ToolHost host;
    /**
     * Used only by getCommandName to format the target's coordinate or offset.
     */
    private CoordFormatter formatter;
    /**
     * Set only together with location in setTarget, so a non-null location always comes with a
     * non-null target.
     */
    private BaseHandle target;
    private Point location;
    /**
     * Starts as an empty file so the field is never null, and is replaced in the constructor. It
     * holds "General/Version" and the "Routes" section, keyed by route name.
     */
    private IniFile settings = new IniFile();
    /**
     * Route names read once at construction; after that, routeChooser's items are the working
     * list.
     */
    private String[] routes;
    private ActionBar leftControl;
    private Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168));
    private final ScaledToggleButton eastButton = new ScaledToggleButton();
    private final ScaledToggleButton addRouteButton = new ScaledToggleButton();
    private final ScaledToggleButton insertRouteButton = new ScaledToggleButton();
    private final ScaledToggleButton removeRouteButton = new ScaledToggleButton();
    private final KeyForwardingField slopeField = new KeyForwardingField();
    /**
     * Package-visible; getConvergeValue reads its integer for the host.
     */
    final KeyForwardingField actionCountField = new KeyForwardingField();
    private final StyledTextField routeField = new StyledTextField();
    /**
     * Items are the key names of the "Routes" section; the selected item picks which stored value
     * the editor loads and saves.
     */
    private final ScaledControl routeChooser = new ScaledControl();
    private final ScaledTextArea routeOutput = new ScaledTextArea();
    /**
     * Holds the 15 slope entries added in the constructor. Index 0 is treated as "no slope" by
     * selectedSlopeAngle and getSlopeIndex, whatever its text.
     */
    private final ScaledControl slopeChooser = new ScaledControl();
    private final ScaledToggleButton applyButton = new ScaledToggleButton();
    private final ScaledToggleButton starButton = new ScaledToggleButton();
    private final ScaledButton layerCheckBox = new ScaledButton();
    private final ScaledButton actionAtPointToggle = new ScaledButton();
    private final ButtonGroup slopeGroup = new ButtonGroup();
    private final SmallButton convergeButton = new SmallButton();
    private final SmallButton divergeButton = new SmallButton();
    private final ScaledLabel slopeLabel = new ScaledLabel();
    private final ScaledLabel routeLabel = new ScaledLabel();
    private final ScaledLabel routeTextLabel = new ScaledLabel();
    private final ScaledLabel sizeLabel = new ScaledLabel();
    private final ScaledLabel directionLabel = new ScaledLabel();
    private final ScaledLabel slopeCaptionLabel = new ScaledLabel();
    private final ScaledLabel actionAtLabel = new ScaledLabel();
    private final ScaledLabel actionCountLabel = new ScaledLabel();
    private final JScrollPane outputScroll = new JScrollPane();
    private final SizedPanel slopeRow = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel mainPanel = new SizedPanel();
    private final SizedPanel outputPanel = new SizedPanel();
    private final SizedPanel routeRowPanel = new SizedPanel();
    private final SizedPanel routeControlsPanel = new SizedPanel();
    private final SizedPanel westPanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();
    private final SizedPanel eastPanel = new SizedPanel();

    /**
     * Base size in unscaled units; buildLayout passes it through DisplayUtil.scaleDimension.
     */
    private int preferredWidth = 430;
    private int preferredHeight = 156;

    /**
     * Any exception while building or loading is caught and printed, so construction always
     * completes, possibly with an empty route list.
     */
    public TraditionalToolPanel(ToolHost toolHost, CoordFormatter formatter) {
        try {
            host = toolHost;
            this.formatter = formatter;
            leftControl = new ActionBar(host);
            buildLayout();
            // The order of entries matters: slopeIndexFor returns the first entry whose text
            // matches a prefix, and onSlopeCycle steps through the entries in this order.
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.0")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.63")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.1")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.53")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.2")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.51")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.3")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.65")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.66")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.4")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.52")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.5")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.50")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.6")); //$NON-NLS-1$
            slopeChooser.addItem(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.64")); //$NON-NLS-1$

            // The file is read from the profile's library path. Migration must run before the keys
            // are read, so that every later lookup sees values in the "slope/route" format.
            settings = new IniFile(host.getController().getProfile().resolveLibPath("traditionalTool.txt"));
            migrateSettings();
            routes = settings.getKeys("Routes"); //$NON-NLS-1$

            // A null key list leaves the chooser empty; refreshRoute then clears the editor.
            if (routes != null) {
                for (int i = 0; i < routes.length; i++) {
                    routeChooser.addItem(routes[i]);
                }
            }

            // A stored slope that is not a number makes Float.parseFloat throw, and the catch
            // below absorbs it.
            refreshRoute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Done outside the try, so Apply starts disabled even if loading failed. Only route-field
        // key handling and a mouse press on the slope chooser enable it again.
        applyButton.setEnabled(false);
    }

    /**
     * Maps a stored slope angle to a chooser index by matching the first two characters of
     * Float.toString. For example, 45f gives "45.0", prefix "45", and the first entry starting
     * with "45" is chosen; -22.5f gives prefix "-2". Zero always maps to index 0, and -1 comes
     * back when no entry matches.
     */
    private int slopeIndexFor(float slope) {
        if (slope == 0) {
            return 0;
        }

        for (int i = 0; i < slopeChooser.getItemCount(); i++) {
            String prefix = Float.toString(slope).substring(0, 2);

            if (((String) slopeChooser.getItemAt(i)).startsWith(prefix)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Converts version-1 values, which were "1/route", "-1/route" or a bare route, into
     * "angle/route", then marks the file as version 2 so it runs only once. For example, "1/FM10"
     * becomes direction 1, then 45f, then "45.0/FM10"; a value with no slash becomes "0.0/?".
     */
    private void migrateSettings() {
        int version = settings.getInt("General", "Version", 1);

        // Any version other than 1, including files already at 2, is left untouched.
        if (version != 1) {
            return;
        }

        settings.setInt("General", "Version", 2);

        String[] keys = settings.getKeys("Routes");

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String route = settings.getValue("Routes", key, "");
            int slopeDirection = directionCodeOf(route);
            String routeName = routeNameOf(route);
            float slope = slopeAngleFor(slopeDirection);
            settings.setValue("Routes", key, encodeRoute(slope, routeName));
        }

        // Saves straight away so the version bump and rewritten values persist even if
        // saveSettings is never called.
        settings.trySave();
    }

    /**
     * Builds the component tree: a top stack of slope row, route controls, route text row and
     * output area, plus a bottom bar. Listener objects are attached here, and each one receives
     * this panel.
     */
    void buildLayout() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setOpaque(true);
        setSize(DisplayUtil.scaleDimension(preferredWidth, preferredHeight));

        // setup constant informational labels
        slopeLabel.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.18")); //$NON-NLS-1$
        slopeLabel.setWidth(65);
        slopeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        routeLabel.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.19")); //$NON-NLS-1$

        routeTextLabel.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.20")); //$NON-NLS-1$
        routeTextLabel.setWidth(65);
        routeTextLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        sizeLabel.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.21")); //$NON-NLS-1$
        sizeLabel.setWidth(65);
        sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        directionLabel.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.22")); //$NON-NLS-1$
        directionLabel.setVerticalAlignment(SwingConstants.TOP);
        directionLabel.setWidth(65);
        directionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        slopeCaptionLabel.setWidth(85);
        slopeCaptionLabel.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.23")); //$NON-NLS-1$

        // the Action at a Point controls are arranged virtually identically to the Slope/Route controls.
        // ActionAtLabel is on the same row as slopeCaptionLabel & slopeChooser.
        actionAtLabel.setWidth(40);
        actionAtLabel.setText("Action at");
        // The Action at Point controls start hidden; onActionAtPointToggled swaps them with the
        // slope controls.
        actionAtLabel.setVisible(false);
        actionCountLabel.setVisible(false);
        actionCountLabel.setHorizontalAlignment(SwingConstants.LEFT);
        actionCountLabel.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.91")); //$NON-NLS-1$
        actionCountLabel.setWidth(35);

        // route output
        routeOutput.setBorder(bevelBorder);

        // slope text box
        slopeField.setIntValue(8);
        slopeField.setWidth(25);
        slopeField.addKeyListener(new StrideKeyListener4(this));

        eastButton.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.25")); //$NON-NLS-1$
        eastButton.setFixedWidth(80);
        eastButton.addActionListener(new EditorRevertListener(this));

        addRouteButton.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.27")); //$NON-NLS-1$
        addRouteButton.setFixedWidth(60);
        addRouteButton.addActionListener(new AddRouteListener(this));

        insertRouteButton.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.28")); //$NON-NLS-1$
        insertRouteButton.setFixedWidth(60);
        insertRouteButton.addActionListener(new InsertRouteListener(this));

        removeRouteButton.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.29")); //$NON-NLS-1$
        removeRouteButton.setFixedWidth(60);
        removeRouteButton.addActionListener(new RemoveRouteListener(this));

        // apply route changes button
        applyButton.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.30")); //$NON-NLS-1$
        applyButton.setFixedWidth(60);
        applyButton.addActionListener(new ApplyRouteListener(this));

        // route text entry
        routeField.addKeyListener(new EditorKeyReleaseListener(this));

        starButton.setFixedWidth(16);
        starButton.setText("*");
        starButton.addActionListener(new StarButtonListener(this));

        // toggle layer checkbox
        layerCheckBox.setText(LocalizedStrings.getString("dalleBex.TraditionalToolPanel.92")); //$NON-NLS-1$
        layerCheckBox.addActionListener(new LayerToggleListener(this));

        //Action at a Point toggle
        actionAtPointToggle.setText("Action at Point");
        actionAtPointToggle.setFixedWidth(75);
        actionAtPointToggle.setHorizontalAlignment(SwingConstants.CENTER);
        actionAtPointToggle.addActionListener(new ActionAtPointActionListener(this));

        //ConvergeTo button
        convergeButton.addActionListener(new ConvergeToActionListener(this));
        convergeButton.setText("Converge");
        convergeButton.setVisible(false);
        convergeButton.setFixedWidth(60);
        // Converge starts selected, and slopeGroup makes Converge and Diverge mutually exclusive.
        convergeButton.setSelected(true);

        //DivergeFrom button
        divergeButton.addActionListener(new DivergeFromActionListener(this));
        divergeButton.setText("Diverge");
        divergeButton.setVisible(false);
        divergeButton.setFixedWidth(60);

        //convergeDiverge button group
        slopeGroup.add(convergeButton);
        slopeGroup.add(divergeButton);

        //Action at a Point count field
        actionCountField.setIntValue(8);
        actionCountField.setWidth(25);
        actionCountField.setVisible(false);
        actionCountField.addKeyListener(new ActionCountKeyListener(this));

        // setup route list
        routeChooser.setFixedWidth(120);
        routeChooser.addItemListener(new EditorItemListener(this));

        // setup slope list
        slopeChooser.setFixedWidth(100);
        slopeChooser.addMouseListener(new EditorMousePressListener(this));
        slopeChooser.addItemListener(new SlopeItemListener(this));
        routeOutput.setBackground(Color.lightGray);
        routeOutput.setMargin(new Insets(2, 2, 2, 2));
        // The output text area scrolls inside this pane, which fills outputPanel's centre.
        outputScroll.getViewport().add(routeOutput, null);

        //setup the slope row
        westPanel.setLayout(new BoxLayout2());
        westPanel.add(slopeLabel, null);      // slope caption
        westPanel.add(slopeField, null);      // slope text field
        westPanel.add(routeLabel, null);      // route caption
        centerPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.MIDDLE, 0, 0, true, true));
        centerPanel.add(actionAtPointToggle, null);

        eastPanel.setLayout(new BoxLayout2());
        eastPanel.add(slopeCaptionLabel, null);
        eastPanel.add(slopeChooser, null);
        eastPanel.add(starButton, null);
        // These share eastPanel with the slope chooser; only one set is visible at a time.
        eastPanel.add(convergeButton, null);
        eastPanel.add(divergeButton, null);
        eastPanel.add(actionAtLabel, null);
        eastPanel.add(actionCountField, null);
        eastPanel.add(actionCountLabel, null);
        slopeRow.setLayout(new BorderLayout());
        slopeRow.add(westPanel, BorderLayout.WEST);
        slopeRow.add(centerPanel, BorderLayout.CENTER);
        slopeRow.add(eastPanel, BorderLayout.EAST);

        // setup route controls
        routeControlsPanel.setLayout(new BoxLayout2());
        routeControlsPanel.add(routeTextLabel, null);
        routeControlsPanel.add(routeChooser, null);
        routeControlsPanel.add(addRouteButton, null);
        routeControlsPanel.add(applyButton, null);
        routeControlsPanel.add(insertRouteButton, null);
        routeControlsPanel.add(removeRouteButton, null);

        // add route row components
        routeRowPanel.setLayout(new BorderLayout() instanceof BorderLayout ? new BoxLayout2() : null);
        routeRowPanel.add(sizeLabel, null);
        routeRowPanel.add(routeField, null);

        // this outputPanel contains the scroll pane holding the route output
        outputPanel.setLayout(new BorderLayout());
        outputPanel.setPreferredSize(DisplayUtil.scaleDimension(376, 75));
        outputPanel.add(outputScroll, BorderLayout.CENTER);
        outputPanel.add(directionLabel, BorderLayout.WEST);

        //adds Slope and Route rows, and shows output in a scrollable text field
        mainPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
        mainPanel.add(slopeRow, null);      // slope row
        mainPanel.add(routeControlsPanel, null);   // route caption and controls
        mainPanel.add(routeRowPanel, null); // route row
        mainPanel.add(outputPanel, null);   // output text area

        // setup the bottom panel
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(eastButton, BorderLayout.EAST);
        bottomPanel.add(leftControl, BorderLayout.WEST);
        bottomPanel.add(layerCheckBox, BorderLayout.CENTER);

        // finally add child component containers
        add(mainPanel, BorderLayout.NORTH);     // caption, slope, route and output
        add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * Advances the slope chooser by one and wraps to the start. With the 15 constructor entries,
     * index 13 becomes 14 and index 14 becomes 0. The description is then redrawn.
     */
    private void onSlopeCycle(ActionEvent e) {
        int select = slopeChooser.getSelectedIndex();
        int max = slopeChooser.getItemCount();

        if (select == (slopeChooser.getItemCount() - 1)) {
            select = 0;
        } else {
            select++;
        }

        slopeChooser.setSelectedIndex(select); //cycles up to max and recycles
        updateRouteOutput();
    }

    /**
     * Loads the first route into the editor, or clears the route text and output when no routes
     * exist. It is used after construction and after a removal.
     */
    private void refreshRoute() {
        if (routeChooser.getItemCount() == 0) {
            routeField.setText(""); //$NON-NLS-1$
            routeOutput.setText(""); //$NON-NLS-1$

            return;
        } else {
            // Always jumps to the first route, whatever was selected before.
            routeChooser.setSelectedIndex(0);
        }

        // A missing key yields "?", which routeNameOf returns unchanged and slopeValueOf reads as
        // slope 0.
        String value = settings.getValue("Routes", (String) routeChooser.getSelectedItem(), "?"); //$NON-NLS-1$ //$NON-NLS-2$
        String routeName = routeNameOf(value);
        int slopeDirection = slopeIndexFor(slopeValueOf(value));
        // Receives -1 when no chooser entry matches the stored slope.
        slopeChooser.setSelectedIndex(slopeDirection);
        routeField.setText(routeName); // everything after the slash
        updateRouteOutput();
    }

    /**
     * Reads the legacy version-1 direction prefix before the first slash. Only "1" and "-1" are
     * recognised; a missing slash or any other text gives 0.
     */
    private int directionCodeOf(String value) {
        int valueLength = value.indexOf("/"); //$NON-NLS-1$

        if (valueLength == -1) {
            return 0;
        }

        String direction = value.substring(0, valueLength);

        if (direction.equals("1")) //$NON-NLS-1$
            return 1;
        else if (direction.equals("-1")) { //$NON-NLS-1$
            return -1;
        }

        return 0;
    }

    /**
     * Returns the number before the first slash, or 0 when there is no slash. For example,
     * "-22.5/FM3" gives -22.5.
     */
    private float slopeValueOf(String value) {
        int valueLength = value.indexOf("/"); //$NON-NLS-1$

        if (valueLength == -1) {
            return 0;
        }

        // Float.parseFloat throws NumberFormatException when the prefix is not a number, for
        // example "abc/FM3".
        return Float.parseFloat(value.substring(0, valueLength));
    }

    /**
     * Returns everything after the first slash, so "45.0/FM10/LS5" gives "FM10/LS5". A value
     * without a slash gives "?".
     */
    private String routeNameOf(String value) {
        int valueLength = value.indexOf("/"); //$NON-NLS-1$
        String route;

        if (valueLength == -1) {
            route = "?"; //$NON-NLS-1$
        } else {
            route = value.substring(valueLength + 1, value.length());
        }

        return route;
    }

    /**
     * Used only by migration to turn a legacy direction code into an angle: 1 gives 45, -1 gives
     * -45, anything else gives 0.
     */
    private float slopeAngleFor(int slopeDirection) {
        if (slopeDirection == 1) {
            return 45f;
        }
        else if (slopeDirection == -1) {
            return -45f;
        }
        else {
            return 0f;
        }
    }

    /**
     * The inverse of slopeValueOf and routeNameOf: encodeRoute(45f, "FM10") gives "45.0/FM10".
     */
    private String encodeRoute(float slope, String routeText) {
        return Float.toString(slope) + '/' + routeText;
    }

    /**
     * Turns the selected entry's text into an angle by prefix. Index 0, or text starting with
     * "no", gives 0; unrecognised text also gives 0.
     */
    private float selectedSlopeAngle() {
        String slopeText = ((String) slopeChooser.getSelectedItem()).toLowerCase();

        // The single | evaluates both tests; either one being true means "no slope".
        if (slopeText.startsWith("no") | slopeChooser.getSelectedIndex() == 0) {
            return 0f;
        }
        else if (slopeText.startsWith("45")) {
            return 45f;
        }
        else if (slopeText.startsWith("-45")) {
            return -45f;
        }
        else if (slopeText.startsWith("11")) {
            return 11.25f;
        }
        else if (slopeText.startsWith("-11")) {
            return -11.25f;
        }
        else if (slopeText.startsWith("22")) {
            return 22.5f;
        }
        else if (slopeText.startsWith("-22")) {
            return -22.5f;
        }
        else if (slopeText.startsWith("67")) {
            return 67.5f;
        }
        else if (slopeText.startsWith("-67")) {
            return -67.5f;
        }
        else if (slopeText.startsWith("78")) {
            return 78.75f;
        }
        else if (slopeText.startsWith("-78")) {
            return -78.75f;
        }
        else if (slopeText.startsWith("33")) {
            return 33.75f;
        }
        else if (slopeText.startsWith("-33")) {
            return -33.75f;
        }
        else if (slopeText.startsWith("56")) {
            return 56.25f;
        }
        else if (slopeText.startsWith("-56")) {
            return -56.25f;
        }
        else {
            return 0f;
        }
    }

    /**
     * Builds the value Apply stores. With slope 22.5 selected and text "FM10,LS5", it gives
     * "22.5/FM10,LS5".
     */
    private String currentRouteValue() {
        return encodeRoute(selectedSlopeAngle(), routeField.getText());
    }

    /**
     * Collects every digit in the text, not only the leading ones, and parses them together.
     * "LS12H" gives 12 and "L1S2" gives 12. Text with no digits makes parseInt("") throw, and a
     * run too large for an int also throws; both cases return 0.
     */
    private int parseLeadingDigits(String text) {
        int count = text.length();
        String digits = ""; //$NON-NLS-1$

        for (int i = 0; i < count; i++) {
            char c = text.charAt(i);

            if ((c >= '0') && (c <= '9')) {
                digits += c;
            }
        }

        try {
            return Integer.parseInt(digits);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Turns one step code into a human-readable line. The prefix chooses the wording, the digits
     * give the count, and a trailing "H" adds a localized amount word. Unknown prefixes give "?".
     */
    private String describeStep(String step) {
        int value = parseLeadingDigits(step);
        String info = Integer.toString(value);
        String description = "", amount = ""; //$NON-NLS-1$ //$NON-NLS-2$

        // SD and ST return early, wrapping the count between two localized strings; they ignore
        // the "H" suffix and the zero case.
        if (step.startsWith("SD")) //$NON-NLS-1$
            return LocalizedStrings.getString("dalleBex.TraditionalToolPanel.67") + info + LocalizedStrings.getString("dalleBex.TraditionalToolPanel.68"); //$NON-NLS-1$ //$NON-NLS-2$
        else if (step.startsWith("ST")) //$NON-NLS-1$
            return LocalizedStrings.getString("dalleBex.TraditionalToolPanel.70") + info + LocalizedStrings.getString("dalleBex.TraditionalToolPanel.71"); //$NON-NLS-1$ //$NON-NLS-2$
        else if (step.startsWith("FM")) //$NON-NLS-1$
            description = LocalizedStrings.getString("dalleBex.TraditionalToolPanel.73"); //$NON-NLS-1$
        else if (step.startsWith("LF")) //$NON-NLS-1$
            description = LocalizedStrings.getString("dalleBex.TraditionalToolPanel.75"); //$NON-NLS-1$
        else if (step.startsWith("RF")) //$NON-NLS-1$
            description = LocalizedStrings.getString("dalleBex.TraditionalToolPanel.77"); //$NON-NLS-1$
        else if (step.startsWith("MT")) //$NON-NLS-1$
            description = LocalizedStrings.getString("dalleBex.TraditionalToolPanel.79"); //$NON-NLS-1$
        else if (step.startsWith("TR")) //$NON-NLS-1$
            description = LocalizedStrings.getString("dalleBex.TraditionalToolPanel.81"); //$NON-NLS-1$
        else if (step.startsWith("LSB")) { //$NON-NLS-1$
            description = "Left 135 Slant and go"; //$NON-NLS-1$
        }
        else if (step.startsWith("RSB")) { //$NON-NLS-1$
            description = "Right 135 Slant and go"; //$NON-NLS-1$
        }
        else if (step.startsWith("LS") | step.startsWith("LSF")) { //$NON-NLS-1$ //$NON-NLS-2$
            description = "Left 45 Slant and go"; //$NON-NLS-1$
        }
        else if (step.startsWith("RS") | step.startsWith("RSF")) { //$NON-NLS-1$ //$NON-NLS-2$
            description = "Right 45 Slant and go"; //$NON-NLS-1$
        }
        else {
            return "?"; //$NON-NLS-1$
        }

        // Only a final "H" triggers the amount word; "LS5H" gets it and "LSH5" does not.
        if (step.endsWith("H")) //$NON-NLS-1$
            amount = LocalizedStrings.getString("dalleBex.TraditionalToolPanel.85"); //$NON-NLS-1$
        else {
            amount = ""; //$NON-NLS-1$
        }

        // A zero count ends the sentence with "."; a non-zero count inserts " 12" plus localized
        // text and ends with ",". For example, "LS12" gives the left-slant text, " 12", the
        // localized text, then ",".
        if (value == 0) {
            description = description + LocalizedStrings.getString("dalleBex.TraditionalToolPanel.86") + amount + "."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else {
            description = description + " " + info + LocalizedStrings.getString("dalleBex.TraditionalToolPanel.89") + amount + ","; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }

        return description;
    }

    /**
     * Uppercases the route, ensures a trailing slash, turns commas into slashes and drops spaces.
     * For example, "fm10, ls5" becomes "FM10, LS5/", then "FM10/ LS5/", then "FM10/LS5/".
     */
    private String normalizeRoute(String route) {
        String normalized = route.toUpperCase();

        if (!normalized.endsWith("/")) //$NON-NLS-1$
            normalized += "/"; //$NON-NLS-1$

        normalized = normalized.replaceAll(",", "/"); //$NON-NLS-1$ //$NON-NLS-2$

        return normalized.replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns the zero-based part of the normalized route, or "" once index is past the last part.
     * String.split drops trailing empty strings, so the added trailing slash creates no extra
     * part.
     */
    private String routePart(String route, int index) {
        String normalized = normalizeRoute(route);
        String[] parts = normalized.split("/"); //$NON-NLS-1$

        return (index >= parts.length) ? "" : parts[index]; //$NON-NLS-1$
    }

    /**
     * Deletes one part, mapping positions found in the normalized text back onto the
     * space-stripped original. This works because both strings have spaces removed, and
     * normalizing only swaps commas for slashes and appends a slash at the end.
     */
    private String removeRoutePart(String route, int index) {
        String stripped = route.replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String normalized = normalizeRoute(route);
        int slash = -1;
        int partStart = 0;

        // After the loop, partStart is where part "index" begins and slash is the separator after
        // it. For "ST2,FM10,LS5" with index 1 (normalized "ST2/FM10/LS5/"), partStart is 4 and
        // slash is 8.
        for (int part = 0; part <= index; part++) {
            partStart = slash + 1;
            slash = normalized.indexOf("/", partStart + 1); //$NON-NLS-1$
        }

        // The index is past the last part, so an empty route is returned rather than the input.
        if (slash == -1) {
            return ""; //$NON-NLS-1$
        }

        // Keeps the text before the separator that precedes the part, plus everything from the
        // following separator onward. In the example this is "ST2" + ",LS5" = "ST2,LS5". For index
        // 0 on "FM10,LS5", it is "" + ",LS5", and the comma is trimmed below.
        String result = stripped.substring(0, Math.max(partStart - 1, 0)) + stripped.substring(slash);

        if (result.startsWith(",")) //$NON-NLS-1$
            result = result.substring(1);

        if (result.startsWith("/")) //$NON-NLS-1$
            result = result.substring(1);

        return result;
    }

    /**
     * True when the part equals the two-letter command, or starts with it and the rest parses as
     * an int. Case is ignored: "fm" and "FM10" match "FM", while "FMX", "F" and "FM1.5" do not.
     */
    private boolean matchesCode(String command, String part) {
        if (part.length() < 2)
            return false;
        else if (part.equalsIgnoreCase(command))
            return true;
        else if (!part.substring(0, 2).equalsIgnoreCase(command))
            return false;

        try {
            String digits = part.substring(2);
            Integer.parseInt(digits);

            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Checks the first two route parts. An FM code as the first part, or an FM code right after a
     * leading ST code, is reported in an info dialog and then deleted from the field. Only that
     * one part is removed, and the rest of the text is kept.
     */
    private void validateRoute() {
        String route = routeField.getText().replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String currentPart = routePart(route, 0);
        String nextPart = routePart(route, 1);
        boolean fmImplicit = matchesCode("FM", currentPart); //$NON-NLS-1$
        boolean fmDuplicated = matchesCode("ST", currentPart) && matchesCode("FM", nextPart); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        if (fmImplicit || fmDuplicated) {
            String message = LocalizedStrings.getString("dalleBex.TraditionalToolPanel.94") + LocalizedStrings.getString("dalleBex.TraditionalToolPanel.95"); //$NON-NLS-1$ //$NON-NLS-2$
            MessageDialog.showInfo(getRootPane(), message);
            String fixedRoute = route;

            if (fmImplicit) {
                fixedRoute = removeRoutePart(route, 0);
            } else if (fmDuplicated) {
                fixedRoute = removeRoutePart(route, 1);
            }

            routeField.setText(fixedRoute);
        }
    }

    /**
     * Rebuilds the output area with one describeStep line per route part, in order. An empty route
     * field clears the output.
     */
    private void updateRouteOutput() {
        String route = normalizeRoute(routeField.getText());
        int index = 0;
        String part = routePart(route, index++);
        String result = ""; //$NON-NLS-1$

        // Stops once routePart returns "" past the last part.
        while (part != "") { //$NON-NLS-1$
            String action = describeStep(part);
            result = result + action + '\n';
            part = routePart(route, index++);
        }

        routeOutput.setText(result);
    }

    /**
     * Validation runs first so that the description and the enabled Apply button reflect the
     * corrected text.
     */
    void onRouteKey(KeyEvent e) {
        validateRoute();
        updateRouteOutput();
        host.logEvent("Route"); //$NON-NLS-1$
        applyButton.setEnabled(true);
    }

    /**
     * Loads the newly selected route's stored slope and text into the editor. It does the same as
     * refreshRoute, but without jumping back to the first route.
     */
    void onRouteChosen(ItemEvent e) {
        String value = settings.getValue("Routes", (String) routeChooser.getSelectedItem(), "?"); //$NON-NLS-1$ //$NON-NLS-2$

        routeField.setText(routeNameOf(value));

        int dimension = slopeIndexFor(slopeValueOf(value));

        slopeChooser.setSelectedIndex(dimension);
        host.logEvent("Route"); //$NON-NLS-1$
        updateRouteOutput();
    }

    /**
     * Adds the entered name only to the chooser. Nothing is written to settings until Apply stores
     * a value under it, and a null or empty name is ignored.
     */
    void onAddRoute(ActionEvent e) {
        String newRoute = MessageDialog.showInputSimple(host, LocalizedStrings.getString("dalleBex.TraditionalToolPanel.101")); //$NON-NLS-1$

        if (Utils.isNullOrEmpty(newRoute))
            return;

        routeChooser.addItem(newRoute);
        routeChooser.setSelectedItem(newRoute);
        // Clearing after the selection change makes the new route start blank, whatever the
        // selection handling loaded.
        routeField.setText("");
        routeOutput.setText("");
    }

    /**
     * Adds the name like onAddRoute but leaves the current route text and output in place.
     * Applying then stores that existing text under the new name.
     */
    void onAddRouteAlt(ActionEvent e) {
        String newRoute = MessageDialog.showInputSimple(host, LocalizedStrings.getString("dalleBex.TraditionalToolPanel.105")); //$NON-NLS-1$

        if (Utils.isNullOrEmpty(newRoute))
            return;

        routeChooser.addItem(newRoute);
        routeChooser.setSelectedItem(newRoute);
    }

    /**
     * Deletes the selected route from settings and from the chooser, then shows the first
     * remaining route, or clears the editor if none remain.
     */
    final void onRemoveRoute(ActionEvent e) {
        String route = (String) routeChooser.getSelectedItem();

        settings.removeKey("Routes", route); //$NON-NLS-1$
        routeChooser.removeItem(route);
        refreshRoute();
    }

    void onSlopeChosen(ItemEvent e) {
        host.logEvent("Slope"); //$NON-NLS-1$
        updateRouteOutput();
    }

    /**
     * Records the layer checkbox state with the host under "Layer".
     */
    final void onLayerToggled(ActionEvent e) {
        host.record("Layer", layerCheckBox.isSelected()); //$NON-NLS-1$
    }

    final void onConvergeTo(ActionEvent e) {
        host.logEvent("ConvergeTo"); //$NON-NLS-1$
    }

    final void onDivergeFrom(ActionEvent e) {
        host.logEvent("DivergeFrom"); //$NON-NLS-1$
    }

    /**
     * Swaps the slope controls with the Action at Point controls, according to the toggle state.
     */
    final void onActionAtPointToggled(ActionEvent e) {
        boolean isSelected = actionAtPointToggle.isSelected();
        slopeChooser.setVisible(!isSelected);
        starButton.setVisible(!isSelected);
        slopeCaptionLabel.setVisible(!isSelected);
        actionAtLabel.setVisible(isSelected);
        actionCountField.setVisible(isSelected);
        actionCountLabel.setVisible(isSelected);
        convergeButton.setVisible(isSelected);
        divergeButton.setVisible(isSelected);

        // the layer toggle is unavailable in Action at a Point mode
        layerCheckBox.setEnabled(!isSelected);

        // Turning the mode on clears a selected layer box and calls onLayerToggled directly, so
        // the host also records the layer as off.
        if (isSelected && layerCheckBox.isSelected()) {
            layerCheckBox.setSelected(false);
            onLayerToggled(null);
        }

        // The toggle state is recorded under "Converge", not under the button's own name.
        host.record("Converge", isSelected);
    }

    /**
     * A mouse press on the slope chooser counts as an edit, so Apply becomes available.
     */
    void onSlopeMouse(MouseEvent e) {
        applyButton.setEnabled(true);
    }

    /**
     * Stores the current slope and route under the selected name in the in-memory settings;
     * saveSettings writes the file later.
     */
    final void onApplyRoute(ActionEvent e) {
        updateRouteOutput();
        settings.setValue("Routes", (String) routeChooser.getSelectedItem(), currentRouteValue()); //$NON-NLS-1$
        applyButton.setEnabled(false);
    }

    public void setSlopeWidth(int width) {
        slopeField.setIntValue(width);
    }

    public String getRouteText() {
        return routeField.getText();
    }

    /**
     * Converts the selected slope into a signed code, where the sign follows the angle's sign: 45
     * gives 1, 22.5 gives 2, 67.5 gives 3, 11.25 gives 4, 78.75 gives 5, 33.75 gives 6 and 56.25
     * gives 7. For example, "-33.75..." gives -6. Index 0 or "no slope" gives 0, and unmatched
     * text also gives 0.
     */
    public int getSlopeIndex() {
        int index = 0;
        String selection = (String) slopeChooser.getSelectedItem();

        if (selection.equalsIgnoreCase("no slope")
                || (slopeChooser.getSelectedIndex() == 0)) //$NON-NLS-1$
            return 0;
        else if (selection.startsWith("45")) //$NON-NLS-1$
            return 1;
        else if (selection.startsWith("-45"))
            return -1; //$NON-NLS-1$
        else if (selection.startsWith("22.5"))
            return 2; //$NON-NLS-1$
        else if (selection.startsWith("-22.5"))
            return -2; //$NON-NLS-1$
        else if (selection.startsWith("67.5"))
            return 3; //$NON-NLS-1$
        else if (selection.startsWith("-67.5"))
            return -3; //$NON-NLS-1$
        else if (selection.startsWith("11.25"))
            return 4; //$NON-NLS-1$
        else if (selection.startsWith("-11.25"))
            return -4; //$NON-NLS-1$
        else if (selection.startsWith("78.75"))
            return 5; //$NON-NLS-1$
        else if (selection.startsWith("-78.75"))
            return -5; //$NON-NLS-1$
        else if (selection.startsWith("33.75"))
            return 6; //$NON-NLS-1$
        else if (selection.startsWith("-33.75"))
            return -6; //$NON-NLS-1$
        else if (selection.startsWith("56.25"))
            return 7; //$NON-NLS-1$
        else if (selection.startsWith("-56.25"))
            return -7; //$NON-NLS-1$

        return index;
    }

    /**
     * Reads the slope width field. Unparseable text, including an empty field, is replaced by "8"
     * in the field and 8 is returned.
     */
    public int getSlopeWidth() {
        try {
            return Integer.parseInt(slopeField.getText().trim());
        } catch (NumberFormatException nfe) {
            slopeField.setText("8");

            return 8;
        }
    }

    public void setLayerEnabled(boolean enabled) {
        layerCheckBox.setEnabled(enabled);
    }

    public boolean isLayerSelected() {
        return layerCheckBox.isSelected();
    }

    public boolean isActionAtPoint() {
        return actionAtPointToggle.isSelected();
    }

    public int getConvergeValue() {
        return actionCountField.getIntValue();
    }

    /**
     * A null target is ignored and keeps the previous target and location; otherwise both are
     * replaced together.
     */
    public void setTarget(BaseHandle target, Point location) {
        if (target == null) {
            return;
        }

        this.target = target;
        this.location = location;
    }

    public void focusSlopeField() {
        slopeField.requestFocus();
    }

    /**
     * Writes the settings file only when it is dirty, so unchanged sessions do not rewrite it.
     */
    public void saveSettings() {
        if (settings.isDirty()) {
            settings.trySave();
        }
    }

    @Override
    public String getCommandName() {
        // Builds the command text: the route text, a space and, once setTarget has supplied a
        // location, a localized label followed by a formatted value.
        StringBuffer buffer = new StringBuffer();

        buffer.append(routeField.getText() + " ");

        if (location != null) {
            String value = "";

            // A non-zero location x selects the target's formatted y coordinate; otherwise the
            // target's x is formatted as an offset.
            if (location.x != 0) {
                value = formatter.formatCoord(target.y);
            } else {
                value = formatter.formatOffset(target.x);
            }

            buffer.append(LocalizedStrings.getString("toolPanelCommandToString.10") + " " + value);
        }

        return buffer.toString();
    }
}
