/*
 * Builds the arrow tool's options panel and answers the host's queries about line style, arrow
 * heads, length display and colors. The straight and curve buttons form one exclusive group, and
 * the curved-line and reverse toggles modify them. The fill controls are meant only for the curve
 * group, and the head listener classes and loadSettings switch these enabled states together.
 * Colors come from the session state at construction and later from color dialogs, and a combo
 * maps its index to a tool id that getSelectedToolId returns.
 */
package app.dallebex;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.ViewPreferences;
import app.drill.ColoredItem;
import app.ui.ActionBar;
import app.ui.ScaledButton;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SmallButton;
import app.ui.ToolHost;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;

import R.ColorChooserDialog;
import R.ColorSwatch;

public class ArrowToolPanel extends ToolPanelBase {

 /**
  * Created in layoutComponents with the current owner, so in the host-less constructor it receives
  * null.
  */
 private ActionBar arrowButton;
 ToolHost owner;
 ViewPreferences settings;

 /**
  * These start unscaled, and layoutComponents multiplies them by scale in place, so 290x180 at
  * scale 1.5 becomes 435x270.
  */
 private int baseHeight = 180;
 private int baseWidth = 290;

 private final ScaledButton            headStartToggle = new ScaledButton();
 private final ScaledButton            headEndToggle = new ScaledButton();
 private final ScaledButton            solidToggle = new ScaledButton();
 private final ScaledButton            showLengthToggle = new ScaledButton();

 /**
  * These two and the fill controls below are package-private so SingleHeadActionListener and
  * DoubleHeadActionListener can enable and disable them.
  */
 final ScaledButton            curvedLineToggle = new ScaledButton();
 final ScaledButton            reverseToggle = new ScaledButton();

 private final SmallButton            straightLineButton = new SmallButton();
 private final SmallButton            curveButton = new SmallButton();
 private final ScaledToggleButton       deleteButton = new ScaledToggleButton();
 private final ScaledToggleButton         pathToArrowButton = new ScaledToggleButton();
 final ScaledToggleButton         fillColorButton = new ScaledToggleButton();
 private final ScaledToggleButton         dataPointsButton = new ScaledToggleButton();

 /**
  * Holds only the straight and curve buttons, so at most one line family is selected;
  * curvedLineToggle and reverseToggle toggle on their own.
  */
 private final ButtonGroup           toolGroup = new ButtonGroup();

 private final JPanel                northPanel = new JPanel();
 private final JPanel                bottomPanel = new JPanel();
 private final JPanel                arrowOptionsPanel = new JPanel();
 private final JPanel                lineTypePanel = new JPanel();
 private final JPanel                lineColorPanel = new JPanel();
 private final JPanel                fillColorPanel = new JPanel();

 private final BorderLayout          bottomLayout = new BorderLayout();
 private final BoxLayout2          northBoxLayout = new BoxLayout2();
 private final BoxLayout2          centerBoxLayout = new BoxLayout2();
 private final BoxLayout2          southBoxLayout = new BoxLayout2();
 private final GridLayout          gridLayout = new GridLayout();

 private final BorderLayout          mainLayout = new BorderLayout();
 private final Border                outerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
 private final Border                bottomBorder = BorderFactory.createEmptyBorder(3, 0, 0, 0);

 final ColorSwatch        lineColorSwatch = new ColorSwatch();
 final ColorSwatch        fillColorSwatch = new ColorSwatch();
 private final ColorChooserDialog    fillColorChooser = new ColorChooserDialog();
 private final ColorChooserDialog    lineColorChooser = new ColorChooserDialog();
 final ScaledButton            useFillToggle = new ScaledButton();
 private final ScaledLabel             lineWidthSlider = new ScaledLabel();

 private final VerticalFlowLayout      headsFlowLayout = new VerticalFlowLayout();
 private final VerticalFlowLayout      typeFlowLayout = new VerticalFlowLayout();

 private final JPanel                optionsPanel = new JPanel();

 /**
  * The UI scale: 1.0 => 100%, 0.5 => 50%, etc.
  */
 private float scale = 1;

  private  final ScaledControl toolTypeCombo = new ScaledControl();

  /**
   * Null while the combo shows its first entry, otherwise one of seven tool ids set by
   * onToolTypeChanged.
   */
  private  String selectedToolId=null;

 /**
  * Builds the widgets without a host: owner and settings stay null and scale stays 1, so nothing
  * reads the session state or the label layer.
  */
 public ArrowToolPanel()
 {
  try
  {
    layoutComponents();
  }

  catch ( Exception e) {
      e.printStackTrace();
  }
 }

 public ArrowToolPanel( ToolHost owner)
 {
  try
  {
    this.owner = owner;
    // Scale must be read before layoutComponents, which sizes every control from it.
    scale = DisplayUtil.getUiScale();
    settings = this.owner.getController().getSessionState();

    layoutComponents();

    headStartToggle.setSelected( true);
    // Starting on the straight group makes getLineStyle report code 0 until the user picks another
    // style.
    straightLineButton.setSelected( true);
    // fill options start disabled
    useFillToggle.setEnabled( false);
    fillColorSwatch.setEnabled( false);
    fillColorButton.setEnabled( false);
    this.dataPointsButton.setEnabled( true);
    // Colors come from the "ArrowTool" entries of the session state and fall back to black lines
    // and light gray fill.
    lineColorSwatch.setColor(settings.getControlPanelColor( "ArrowTool", "LineColor", Color.black));
    fillColorSwatch.setColor(settings.getControlPanelColor( "ArrowTool", "FillColor", Color.lightGray));

    // path-to-arrow needs a selection
    boolean isSelectionNotEmpty = !this.owner.getProject().getLabelLayer().current.isEmpty();
    pathToArrowButton.setEnabled(isSelectionNotEmpty);
  }

  catch ( Exception e)
  {
    e.printStackTrace();
  }
 }

 //Component initialization
 private void layoutComponents()
 {
    // The fields are scaled in place, so this method must run only once per panel.
    baseWidth = Math.round(baseWidth * scale);
    baseHeight = Math.round(baseHeight * scale);

    setSize(new Dimension(baseWidth, baseHeight));
    setLayout(mainLayout);
    lineColorPanel.setLayout(new BoxLayout2());

    lineColorPanel.add(lineWidthSlider);
    lineColorPanel.add(lineColorSwatch);
    lineColorPanel.setOpaque( true);
    lineWidthSlider.setScale(scale);
    lineWidthSlider.setWidth(100);
    lineWidthSlider.setOpaque( true);
    lineWidthSlider.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.16"));

    // Swatches are fixed squares of 16 scaled pixels, for example 24x24 at scale 1.5, and are kept
    // out of keyboard focus.
    lineColorSwatch.setMaximumSize(new Dimension(Math.round(16 * scale), Math.round(16 * scale)));
    lineColorSwatch.setMinimumSize(new Dimension(Math.round(16 * scale), Math.round(16 * scale)));
    lineColorSwatch.setPreferredSize(new Dimension(Math.round(16 * scale), Math.round(16 * scale)));
    lineColorSwatch.setFocusable(false);
    lineColorSwatch.addActionListener(new LineColorActionListener(this));

    fillColorPanel.setLayout(new BoxLayout2());
    fillColorPanel.add(useFillToggle);
    fillColorPanel.add(fillColorSwatch);
    fillColorPanel.setOpaque( true);
    fillColorSwatch.setMaximumSize(new Dimension(Math.round(16 * scale), Math.round(16 * scale)));
    fillColorSwatch.setMinimumSize(new Dimension(Math.round(16 * scale), Math.round(16 * scale)));
    fillColorSwatch.setPreferredSize(new Dimension(Math.round(16 * scale), Math.round(16 * scale)));
    fillColorSwatch.setFocusable(false);
    fillColorSwatch.addActionListener(new FillColorListener(this));
    useFillToggle.setScale(scale);
    useFillToggle.setFixedWidth(100);
    useFillToggle.setOpaque( true);
    useFillToggle.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.15"));
    useFillToggle.addActionListener(new UseFillListener(this));
    solidToggle.setScale(scale);
    solidToggle.setFixedWidth(120);
    solidToggle.setOpaque( true);
    solidToggle.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.14"));
     arrowButton = new ActionBar(owner);
     arrowButton.addActionListener(new ArrowColorSaveListener(this));
    headStartToggle.setScale(scale);
    headStartToggle.setFixedWidth(120);
    headStartToggle.setOpaque( true);
    headStartToggle.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.0"));
    headEndToggle.setScale(scale);
    headEndToggle.setFixedWidth(120);
    headEndToggle.setOpaque( true);
    headEndToggle.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.1"));
    showLengthToggle.setScale(scale);
    showLengthToggle.setFixedWidth(120);
    showLengthToggle.setOpaque( true);
    showLengthToggle.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.2"));
    straightLineButton.setScale(scale);
    straightLineButton.setFixedWidth(120);
    straightLineButton.setOpaque( true);
    straightLineButton.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.3"));
    curvedLineToggle.setScale(scale);
    curvedLineToggle.setFixedWidth(120);
    curvedLineToggle.setOpaque( true);
    curvedLineToggle.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.5"));
    // Gives the modifier toggle a left inset of 0x14, which is 20 pixels, unlike the other buttons
    // in its column.
    curvedLineToggle.setMargin(new Insets(2, 0x14, 2, 2));
    curvedLineToggle.addActionListener(new ArrowTypeResetListener(this));
    reverseToggle.setScale(scale);
    reverseToggle.setFixedWidth(120);
    reverseToggle.setOpaque( true);
    reverseToggle.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.9"));
    reverseToggle.setMargin(new Insets(2, 0x14, 2, 2));
    reverseToggle.addActionListener(new ArrowTypeListener(this));
    curveButton.setScale(scale);
    curveButton.setFixedWidth(120);
    curveButton.setOpaque( true);
    curveButton.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.8"));
    // Listeners are attached as each control is set up; several only log an event on the host, as
    // DeleteActionListener and ShowLengthActionListener do.
    headStartToggle.addActionListener(new ArrowHead1Listener(this));
    headEndToggle.addActionListener(new ArrowHead2Listener(this));
    solidToggle.addActionListener(new MultiHeadsListener(this));
    showLengthToggle.addActionListener(new ShowLengthActionListener(this));
    straightLineButton.addActionListener(new SingleHeadActionListener(this));
    curveButton.addActionListener(new DoubleHeadActionListener(this));
    deleteButton.setScale(scale);
    deleteButton.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.6"));
    deleteButton.setFixedWidth(70);
    deleteButton.addActionListener(new DeleteActionListener(this));
    pathToArrowButton.setScale(scale);
    pathToArrowButton.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.27"));
    pathToArrowButton.setFixedWidth(70);
    pathToArrowButton.addActionListener(new PathToArrowActionListener(this));

    fillColorButton.setScale(scale);
    fillColorButton.setText(LocalizedStrings.getString(
       "dalleBex.ArrowToolPanel.13"));
    fillColorButton.setFixedWidth(70);
    fillColorButton.addActionListener(new DeleteHandleAction(this));

    dataPointsButton.setScale(scale);
    dataPointsButton.setText(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.24"));
    // 0x78 by 18 is 120 by 18 before scaling, the same size as the combo below.
    dataPointsButton.setScaledSize(new Dimension(0x78, 18));
    dataPointsButton.addActionListener(new NewMultiCurveAction(this));

        toolTypeCombo.setScale(scale);
        toolTypeCombo.setScaledSize(new Dimension(0x78, 18));
        // Item order matters: index 0 yields no tool id, and indices 1 to 7 match the ids assigned
        // in onToolTypeChanged.
        toolTypeCombo.addItem(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.10"));
        toolTypeCombo.addItem(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.17"));
        toolTypeCombo.addItem(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.18"));
        toolTypeCombo.addItem(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.19"));
        toolTypeCombo.addItem(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.20"));
        toolTypeCombo.addItem(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.21"));
        toolTypeCombo.addItem(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.22"));
        toolTypeCombo.addItem(LocalizedStrings.getString(
            "dalleBex.ArrowToolPanel.23"));
        toolTypeCombo.addItemListener(new NewDrawingAction(this));
    centerBoxLayout.setAxis(1);
    southBoxLayout.setAxis(1);
    // With two rows and no fixed column count, the four option controls fill a 2x2 grid in the
    // order they are added.
    gridLayout.setRows(2);
    northPanel.setLayout(northBoxLayout);
    bottomPanel.setLayout(bottomLayout);
    lineTypePanel.setLayout(typeFlowLayout);
    typeFlowLayout.setHgap(0);
    typeFlowLayout.setVgap(0);
    arrowOptionsPanel.setLayout(headsFlowLayout);
    headsFlowLayout.setHgap(0);
    headsFlowLayout.setVgap(0);

    lineTypePanel.setBorder( BorderFactory.createEtchedBorder());
    lineTypePanel.setOpaque(true);
    optionsPanel.setOpaque(true);
    optionsPanel.setLayout(gridLayout);

    this.setBackground(Color.pink);
    this.setBorder(outerBorder);
    this.setOpaque(true);
    northPanel.setOpaque(true);
    arrowOptionsPanel.setOpaque(true);
    bottomPanel.setBorder(bottomBorder);
    bottomPanel.setOpaque(true);
    toolGroup.add( straightLineButton);
    toolGroup.add( curveButton);
    northPanel.add(lineTypePanel);
    northPanel.add(arrowOptionsPanel);
    lineTypePanel.add(straightLineButton);
    lineTypePanel.add(curvedLineToggle);
    lineTypePanel.add(curveButton);
    lineTypePanel.add(reverseToggle);
    arrowOptionsPanel.add(headStartToggle);
    arrowOptionsPanel.add(headEndToggle);
    arrowOptionsPanel.add(solidToggle);
    arrowOptionsPanel.add(showLengthToggle);
    arrowOptionsPanel.add(lineColorPanel);
    arrowOptionsPanel.add(fillColorPanel);

    optionsPanel.add( dataPointsButton);
    optionsPanel.add( fillColorButton);
    optionsPanel.add( toolTypeCombo);
    optionsPanel.add( pathToArrowButton);

    // Delete sits at the right of the bottom row and the arrow bar at the left.
    bottomPanel.add(deleteButton, BorderLayout.EAST);
    bottomPanel.add(arrowButton, BorderLayout.WEST);

    this.add(northPanel, BorderLayout.NORTH);
    this.add(optionsPanel, BorderLayout.CENTER);
    this.add(bottomPanel, BorderLayout.SOUTH);

    // Reverse applies only to the curve group, so it starts disabled until
    // DoubleHeadActionListener or loadSettings enables it.
    reverseToggle.setEnabled(false);
  }

  /**
   * Reads the combo's index rather than the event: 0 clears the id and 1 to 7 map in order, so
   * index 3 selects "CircleTool".
   */
  void onToolTypeChanged( ItemEvent e) {
        if ( toolTypeCombo.getSelectedIndex() > 0) {
            if ( toolTypeCombo.getSelectedIndex() == 1) {
                selectedToolId = "ArcTool";
            }
            if ( toolTypeCombo.getSelectedIndex() == 2) {
                selectedToolId = "BezierTool";
            }
            if ( toolTypeCombo.getSelectedIndex() == 3) {
                selectedToolId = "CircleTool";
            }
            if ( toolTypeCombo.getSelectedIndex() == 4) {
                selectedToolId = "CurveTool";
            }
            if ( toolTypeCombo.getSelectedIndex() == 5) {
                selectedToolId = "FreeFormTool";
            }
            if ( toolTypeCombo.getSelectedIndex() == 6) {
                selectedToolId = "PolygonTool";
            }
            if ( toolTypeCombo.getSelectedIndex() == 7) {
                selectedToolId = "SpiralTool";
            }
        } else {
            selectedToolId = null;
        }
    }

 /**
  * Logs the type change first, then turns show-length and the start head on and the end head off,
  * logging each option after it is set.
  */
 void resetArrowOptions( ActionEvent e)
 {
   owner.logEvent( "ArrowType");
   showLengthToggle.setSelected( true);
   owner.logEvent( "ShowLength");
   headStartToggle.setSelected( true);
   owner.logEvent( "ArrowHead1");
   headEndToggle.setSelected( false);
   owner.logEvent( "ArrowHead2");
 }

 /**
  * The dialog opens only when getFillColorIfUsed gives null, meaning fill is off or the swatch has
  * no color. A cancelled dialog returns before "UseFillColor" is logged. When fill is already on
  * with a color, only the log happens.
  */
 final void onFillColorToggled( ActionEvent e)
 {
   Color color = null;

   if ( getFillColorIfUsed() == null)
   {
    fillColorChooser.setPalette( owner.getProject().getDocumentInfo());
     color = fillColorChooser.showDialog( DisplayUtil.getMainFrame(),
             LocalizedStrings.getString( "dalleBex.ArrowToolPanel.11"), fillColorSwatch.initButton());

     if ( color == null)
       return; // cancelled, so nothing to be done

     fillColorSwatch.setColor( color);
   }

     owner.logEvent( "UseFillColor");
 }

 final void onFillColorChosen( ActionEvent e)
 {
   Color color = null;

   // Fill is switched on before the dialog opens, so it stays on even if the user cancels.
   useFillToggle.setSelected( true);

   fillColorChooser.setPalette( owner.getProject().getDocumentInfo());
   color = fillColorChooser.showDialog( DisplayUtil.getMainFrame(),
           LocalizedStrings.getString( "dalleBex.ArrowToolPanel.11"), fillColorSwatch.initButton());

   if ( color == null)
     return; // cancelled, so nothing to be done

   fillColorSwatch.setColor( color);
   owner.logEvent( "FillColor");
 }

 final void onLineColorChosen( ActionEvent e)
 {
   Color color = null;

   // The chooser's palette is reloaded from the project's document info before every dialog.
   lineColorChooser.setPalette( owner.getProject().getDocumentInfo());
   color = lineColorChooser.showDialog( DisplayUtil.getMainFrame(),
           LocalizedStrings.getString( "dalleBex.ArrowToolPanel.12"), lineColorSwatch.initButton());

   if ( color == null)
     return; // cancelled, so nothing to be done

   lineColorSwatch.setColor( color);
   owner.logEvent( "LineColor");
 }

 // line style codes: 0 and 2 belong to the straight group, 1, 3 and 4 to the curve group
 public int getLineStyle()
 {
   // Tracing the branches: curve with reverse gives 3, curve alone gives 4, and straight with the
   // curved-line toggle gives 2. Anything else gives 0. Code 1 is never produced here, though
   // loadSettings accepts it.
   if ( curveButton.isSelected())
   {
     if ( reverseToggle.isSelected())
       return 3;
     else
       return 4;
   } else if ( curvedLineToggle.isSelected())
     return 2;
   else
     return 0;
 }

 public boolean isStartHeadSelected()
 {
   return headStartToggle.isSelected();
 }

 public boolean isEndHeadSelected()
 {
   return headEndToggle.isSelected();
 }

 public boolean isSolidSelected()
 {
   return solidToggle.isSelected();
 }

 public boolean isShowLengthSelected()
 {
   return showLengthToggle.isSelected();
 }

 /**
  * The line color is returned whether or not fill is on, while getFillColorIfUsed hides the fill
  * color when fill is off.
  */
 public Color getLineColor()
 {
   return lineColorSwatch.initButton();
 }

 public Color getFillColorIfUsed()
 {
   // only return color if user has toggled enable fill button
   return useFillToggle.isSelected() ? fillColorSwatch.initButton() : null;
 }

 public boolean isUseFillSelected()
 {
   return useFillToggle.isSelected();
 }

 /**
  * Restores the panel from saved values, and properties must be non-null because both colors are
  * read from it. For example, lineStyle 3 selects curve and reverse, enables the fill controls,
  * and selects use-fill only when properties.fillColor is non-null.
  */
 public void loadSettings( ColoredItem properties, int lineStyle, boolean head1, boolean head2, boolean solid, boolean showLength)
 {
   // Splits the style code back into button states, the reverse of getLineStyle, with 1 handled
   // like 3.
   straightLineButton.setSelected( (lineStyle == 0) || (lineStyle == 2));
   curveButton.setSelected( (lineStyle == 4) || (lineStyle == 1) || (lineStyle == 3));
   reverseToggle.setSelected( (lineStyle == 1) || (lineStyle == 3));
   curvedLineToggle.setSelected( lineStyle == 2);
   headStartToggle.setSelected( head1);
   headEndToggle.setSelected( head2);
   solidToggle.setSelected( solid);
   showLengthToggle.setSelected( showLength);
   fillColorSwatch.setColor( properties.fillColor);
   lineColorSwatch.setColor( properties.lineColor);

   // Codes 1, 3 and 4 form the curve group, the only styles that enable fill here.
   if ( ( lineStyle == 3) || ( lineStyle == 4) || ( lineStyle == 1))
   {
     useFillToggle.setEnabled( true);
     useFillToggle.setSelected( properties.fillColor != null);
     fillColorSwatch.setEnabled( true);
     fillColorButton.setEnabled( true);
   }
   else
   {
     // Only the fill button is disabled for the straight group; useFillToggle and the swatch keep
     // whatever enabled state they had.
     fillColorButton.setEnabled(false);
   }

   // As in the head listeners, the curved-line toggle is enabled only for the straight group and
   // reverse only for the curve group.
   curvedLineToggle.setEnabled(straightLineButton.isSelected());
   reverseToggle.setEnabled(curveButton.isSelected());
 }
  /**
   * Prints the id to standard output on every call before returning it; the id is null while the
   * first combo entry is chosen.
   */
  public String getSelectedToolId() {
       System.out.println("Selected Annotation Tool ID" +selectedToolId);
       return selectedToolId;
   }
}
