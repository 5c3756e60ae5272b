/*
 * Modal dialog that edits ten color swatches and two toggle flags for the grid designer that owns
 * it. showDialog snapshots every value and then blocks in setVisible until Apply, Cancel or a
 * window close hides the dialog; a result of ACTION_CANCEL at that point restores the snapshot.
 * Clicking a swatch opens a shared color chooser and calls the owner's applyColors at once, so
 * edits are previewed live, which is why cancelling must restore and re-apply. The owner reads the
 * values back through the getters, which go straight to the swatch and button widgets; colors are
 * held elsewhere only in the snapshot fields.
 */
package app.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import R.ColorChooserDialog;
import R.ColorSwatch;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ScaledButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

/**
 * Dialog to set grid colors
 */

public class GridColorDialog extends JDialog {
  /**
   * The two values result can take; showDialog compares against ACTION_CANCEL and getResult hands
   * the value to callers.
   */
  public static int ACTION_APPLY=0;
  public static int ACTION_CANCEL=1;
  
  /**
   * The constructor overwrites this initializer with ACTION_CANCEL. Closing the window from its
   * frame does not touch it, so such a close keeps whatever outcome the previous showing left.
   */
  private int result=ACTION_APPLY;

  /**
   * Backup fields filled by snapshotColors and written back by restoreColors. They are null and
   * false until the first snapshot, so restoreColors should only run after showDialog has started.
   */
  private Color gridColor;
  private Color rulerColor;
  private Color axisColor;
  private Color tickColor;
  private Color borderColor;
  private Color backgroundColor;
  private Color textColor;
  private Color selectionColor;
  private Color markColor;
  private Color highlightColor;
  private boolean checkboxSelected;
  private boolean otherSelected;

  /**
   * Designer that gets applyColors after every change and supplies uiScale and the source of the
   * chooser's palette.
   */
  private GridDesignerDialog owner;
  private final JPanel contentPanel = new JPanel();

  private final ScalableLabel label4 = new ScalableLabel();
  private final ScalableLabel label5 = new ScalableLabel();
  private final ScalableLabel label6 = new ScalableLabel();
  private final ScalableLabel label7 = new ScalableLabel();
  private final ScalableLabel label8 = new ScalableLabel();
  private final ScalableLabel label1 = new ScalableLabel();
  private final ScalableLabel label9 = new ScalableLabel();
  private final ColorSwatch gridSwatch = new ColorSwatch();
  private final ColorSwatch rulerSwatch = new ColorSwatch();
  private final ColorSwatch axisSwatch = new ColorSwatch();
  private final ColorSwatch tickSwatch = new ColorSwatch();
  private final ColorSwatch borderSwatch = new ColorSwatch();
  private final ColorSwatch backgroundSwatch = new ColorSwatch();
  private final ColorSwatch textSwatch = new ColorSwatch();
  private final ScalableButton applyButton = new ScalableButton();
  private final ScalableButton cancelButton = new ScalableButton();
  /**
   * One chooser is reused for every swatch; its palette is reset on each click.
   */
  private final ColorChooserDialog colorChooser=new ColorChooserDialog();
  /**
   * Parent for the color chooser, which is needed because this dialog hides itself while the
   * chooser is open.
   */
  private Frame ownerFrame;
  private final JPanel swatchPanel = new JPanel();
  private final JPanel bottomPanel = new JPanel();
  private final JPanel centerPanel = new JPanel();
  private final BorderLayout contentLayout = new BorderLayout();
  private final JPanel buttonPanel = new JPanel();
  private final BorderLayout bottomLayout = new BorderLayout();
  private final ScalableLabel label10 = new ScalableLabel();
  private final ColorSwatch selectionSwatch = new ColorSwatch();
  private final GridLayout centerLayout = new GridLayout();
  private GridLayout swatchLayout = new GridLayout();
  private final JPanel middlePanel = new JPanel();
  private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private final BorderLayout middleLayout = new BorderLayout();
  private final Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168));
  /**
   * Fills the seventh row of the swatch column, opposite label12, so that label has no swatch and
   * the rows below it stay aligned with their labels.
   */
  private final JPanel spacerPanel = new JPanel();
  private final ScalableLabel label12 = new ScalableLabel();
  private final ColorSwatch markSwatch = new ColorSwatch();
  private final ColorSwatch highlightSwatch = new ColorSwatch();
  private final ScalableLabel label13 = new ScalableLabel();
  private final ScalableLabel label14 = new ScalableLabel();
  private final JPanel checkboxPanel = new JPanel();
  /**
   * The two toggle buttons' selected states are part of the snapshot and are read by
   * isCheckboxSelected, getCheckboxState, isOtherSelected and getOtherState.
   */
  private final ScaledButton checkbox = new ScaledButton();
  private final ScaledButton otherCheckbox = new ScaledButton();

  /**
   * UI scale copied from the owner; it multiplies the window size, the swatch column size and
   * every font size set here.
   */
  private float scale=1.0f;


  /**
   * Construct the dialog
   */
  public GridColorDialog(Frame frame, GridDesignerDialog owner) {
    // The third argument makes the dialog modal, which showDialog relies on to wait for the user.
    super(frame,LocalizedStrings.getString("grid.GridColor.0"), true);
    this.owner=owner;
    ownerFrame=frame;
    // Must be read before initComponents, which sizes everything from it; a null owner fails here,
    // outside the try block.
    scale=owner.uiScale;
    // Any exception during setup is only printed, so the constructor still returns, possibly with
    // a partly built dialog.
    try {
      this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
      // The components must exist before the default setters below, which write straight into the
      // swatches and buttons.
      initComponents();
      // Initialize with reasonable defaults
      setGridColor(Color.white);
      setRulerColor(Color.gray);
      setAxisColor(new Color(88,190,215));
      setTickColor(new Color(200,255,255));
      setBorderColor(Color.gray);
      setBackgroundColor(Color.lightGray);
            setTextColor(app.figurine.SceneCanvas.COLOR_PRIMARY);
      setSelectionColor(Color.white);
      setMarkColor(app.figurine.SceneCanvas.COLOR_SECONDARY);
      setHighlightColor(app.figurine.SceneCanvas.COLOR_SECONDARY);
      setCheckboxSelected(false);
      setOtherSelected(false);
      // Starting at ACTION_CANCEL means a first showing that is closed without Apply reverts to
      // its snapshot.
      setResult(ACTION_CANCEL);
      app.core.DisplayUtil.prepareComponent(getRootPane());
            app.util.Utils.installButtons(getRootPane(), applyButton, cancelButton);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Component initialization
   */
  void initComponents() {
    if (app.util.Utils.isMac()) this.setAlwaysOnTop(true);
    // Window size follows the owner's scale; at 1.5 the 300 by 500 base becomes 450 by 750.
    this.setSize(new Dimension(Math.round(300*scale), Math.round(500*scale)));
    contentPanel.setLayout(contentLayout);
    // Each swatch gets its own listener class, but all of them call onSwatchClick, which works out
    // the swatch from the event source.
    gridSwatch.addActionListener(new GridSwatchListener(this));
    rulerSwatch.addActionListener(new RulerSwatchListener(this));
    axisSwatch.addActionListener(new AxisSwatchListener(this));
    tickSwatch.addActionListener(new TickSwatchListener(this));
    borderSwatch.addActionListener(new BorderSwatchListener(this));
    backgroundSwatch.addActionListener(new BackgroundSwatchListener(this));
    textSwatch.addActionListener(new TextSwatchListener(this));
    selectionSwatch.addActionListener(new SelectionSwatchListener(this));
    markSwatch.addActionListener(new MarkSwatchListener(this));
    highlightSwatch.addActionListener(new HighlightSwatchListener(this));
    applyButton.setText(LocalizedStrings.getString("grid.GridColor.1"));
    // Font size is Math.round(11 * scale); at scale 1.5 that is 16.5, rounded to 17.
    applyButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
    applyButton.addActionListener(new ApplyListener(this));
    cancelButton.setText(LocalizedStrings.getString("grid.GridColor.2"));
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
    cancelButton.addActionListener(new CancelListener(this));
    label1.setText(LocalizedStrings.getString("grid.GridColor.3"));
    label4.setText(LocalizedStrings.getString("grid.GridColor.4"));
    label5.setText(LocalizedStrings.getString("grid.GridColor.5"));
    label6.setText(LocalizedStrings.getString("grid.GridColor.6"));
    label7.setText(LocalizedStrings.getString("grid.GridColor.7"));
    label8.setText(LocalizedStrings.getString("grid.GridColor.8"));
    label9.setText(LocalizedStrings.getString("grid.GridColor.9"));
    label1.setScale(scale);
    label1.setScaledFontSize(11);
    label4.setScale(scale);
    label4.setScaledFontSize(11);
    label5.setScale(scale);
    label5.setScaledFontSize(11);
    label6.setScale(scale);
    label6.setScaledFontSize(11);
    label7.setScale(scale);
    label7.setScaledFontSize(11);
    label8.setScale(scale);
    label8.setScaledFontSize(11);
    label9.setScale(scale);
    label9.setScaledFontSize(11);
    swatchPanel.setLayout(swatchLayout);
    centerPanel.setLayout(centerLayout);
    bottomPanel.setLayout(bottomLayout);
    label10.setScale(scale);
    label10.setScaledFontSize(11);
    label10.setText(LocalizedStrings.getString("grid.GridColor.10"));
    selectionSwatch.setText("jButton1");
    // Both columns have 11 rows, so the nth label in centerPanel lines up with the nth cell of
    // swatchPanel; adding, removing or reordering an entry on one side only breaks that pairing.
    centerLayout.setRows(11);
    swatchLayout.setColumns(1);
    swatchLayout.setRows(11);
    centerPanel.setOpaque(true);
    // Only the swatch column gets a preferred size; as the EAST child of middlePanel it keeps its
    // 100 scaled pixels of width while the label column takes the rest.
    swatchPanel.setPreferredSize(new Dimension(Math.round(100*scale), Math.round(135*scale)));
    middlePanel.setBorder(emptyBorder);
    middlePanel.setOpaque(true);
    middlePanel.setLayout(middleLayout);
    // These red and pink backgrounds stay until applyTheme replaces them with theme colors.
    bottomPanel.setBackground(Color.red);
    bottomPanel.setBorder(bevelBorder);
    label12.setScale(scale);
    label12.setScaledFontSize(11);
    label12.setText(LocalizedStrings.getString("grid.GridColor.12"));
    contentPanel.setBackground(Color.pink);
    buttonPanel.setOpaque(true);
    swatchPanel.setOpaque(true);
    this.getContentPane().add(contentPanel);
    // The order of these adds fixes the row pairing: label1 with grid, label4 ruler, label5 axis,
    // label6 tick, label7 border, label8 background, label12 the spacer, label9 text, label10
    // selection, then label13 mark and label14 highlight.
    centerPanel.add(label1);
    centerPanel.add(label4);
    centerPanel.add(label5);
    centerPanel.add(label6);
    centerPanel.add(label7);
    centerPanel.add(label8);
    centerPanel.add(label12);
    centerPanel.add(label9);
    centerPanel.add(label10);
    buttonPanel.add(applyButton);
    buttonPanel.add(cancelButton);
    swatchPanel.add(gridSwatch);
    swatchPanel.add(rulerSwatch);
    swatchPanel.add(axisSwatch);
    swatchPanel.add(tickSwatch);
    swatchPanel.add(borderSwatch);
    swatchPanel.add(backgroundSwatch);
    swatchPanel.add(spacerPanel);
    swatchPanel.add(textSwatch);
    swatchPanel.add(selectionSwatch);
    contentPanel.add(bottomPanel, BorderLayout.SOUTH);
    bottomPanel.add(buttonPanel, BorderLayout.EAST);
    contentPanel.add(middlePanel, BorderLayout.CENTER);
    middlePanel.add(centerPanel, BorderLayout.CENTER);
    middlePanel.add(swatchPanel, BorderLayout.EAST);
    // label13 and label14 are added after the panels are nested, but GridLayout places children in
    // the order they are added, so they still fill rows 10 and 11.
    centerPanel.add(label13);
    label13.setScale(scale);
    label13.setScaledFontSize(11);
    label13.setText(LocalizedStrings.getString("grid.GridColor.13"));
    centerPanel.add(label14);
    label14.setScale(scale);
    label14.setScaledFontSize(11);
    label14.setText(LocalizedStrings.getString("grid.GridColor.14"));
    swatchPanel.add(markSwatch);
    markSwatch.setText(LocalizedStrings.getString("grid.GridColor.15"));
    swatchPanel.add(highlightSwatch);
    highlightSwatch.setText(LocalizedStrings.getString("grid.GridColor.16"));
    checkboxPanel.setOpaque(true);
    // Two rows with columns as needed, which stacks the checkbox above otherCheckbox beneath the
    // label and swatch columns.
    checkboxPanel.setLayout(new GridLayout(2,0));
    checkbox.setScale(scale);
    checkbox.setScaledFont(11);
    checkbox.setOpaque(true);
    checkbox.setText(LocalizedStrings.getString("grid.GridColor.17"));
    otherCheckbox.setScale(scale);
    otherCheckbox.setScaledFont(11);
    otherCheckbox.setOpaque(true);
    otherCheckbox.setText(LocalizedStrings.getString("grid.GridColor.18"));
    checkboxPanel.add(checkbox);
    checkboxPanel.add(otherCheckbox);
    middlePanel.add(checkboxPanel, BorderLayout.SOUTH);
  }

  /**
   * Sets the result
   *
   * @param result the result
   */
  private void setResult(int result) {
    this.result=result;
  }

  /**
   * Creates a backup copy of the current values.
   */
  private void snapshotColors() {
    // Reads through the public getters, so the backup is whatever the widgets show at this moment,
    // covering all ten swatches and both toggle buttons.
    gridColor=getGridColor();
    rulerColor=getRulerColor();
    axisColor=getAxisColor();
    tickColor=getTickColor();
    borderColor=getBorderColor();
    backgroundColor=getBackgroundColor();
    textColor=getTextColor();
    selectionColor=getSelectionColor();
    markColor=getMarkColor();
    highlightColor=getHighlightColor();
    checkboxSelected=isCheckboxSelected();
    otherSelected=isOtherSelected();
  }

  /**
   * Restores values from backup values.
   */
  private void restoreColors() {
    // Writes every backup value back through the setters. It does not notify the owner, so each
    // caller follows it with owner.applyColors.
    setGridColor(gridColor);
    setRulerColor(rulerColor);
    setAxisColor(axisColor);
    setTickColor(tickColor);
    setBorderColor(borderColor);
    setBackgroundColor(backgroundColor);
    setTextColor(textColor);
    setSelectionColor(selectionColor);
    setMarkColor(markColor);
    setHighlightColor(highlightColor);
    setCheckboxSelected(checkboxSelected);
    setOtherSelected(otherSelected);
  }

  /**
   * Sets the color of the grid swatch.
   *
   * @param color the color of the swatch
   */
  public void setGridColor(Color color) {
    // Only the swatch holds the color; nothing reaches the owner until some caller runs
    // applyColors.
    gridSwatch.setColor(color);
  }

  /**
   * Gets the color of the grid swatch.
   *
   * @return the current grid color
   */
  public Color getGridColor() {
    // The Color returned by the swatch's initButton is used as its current color; every color
    // getter here reads its swatch this way instead of keeping a field.
    return gridSwatch.initButton();
  }

  /**
   * Sets the color of the ruler swatch.
   *
   * @param color the ruler color
   */
  public void setRulerColor(Color color) {
    rulerSwatch.setColor(color);
  }

  /**
   * Gets the ruler color.
   *
   * @return the color
   */
  public Color getRulerColor() {
    return rulerSwatch.initButton();
  }

  /**
   * Sets the axis color.
   *
   * @param color the axis color
   */
  public void setAxisColor(Color color) {
    axisSwatch.setColor(color);
  }

  /**
   * Gets the axis color.
   *
   * @return the color
   */
  public Color getAxisColor() {
    return axisSwatch.initButton();
  }

  /**
   * Sets the tick color.
   *
   * @param color the color
   */
  public void setTickColor(Color color) {
    tickSwatch.setColor(color);
  }

  /**
   * Gets the color.
   *
   * @return the tick color
   */
  public Color getTickColor() {
    return tickSwatch.initButton();
  }

  /**
   * Sets the border color.
   *
   * @param color the color
   */
  public void setBorderColor(Color color) {
    borderSwatch.setColor(color);
  }

  /**
   * Gets the border color.
   *
   * @return the color
   */
  public Color getBorderColor() {
    return borderSwatch.initButton();
  }

  /**
   * Sets the background color.
   *
   * @param color the background color
   */
  public void setBackgroundColor(Color color) {
    backgroundSwatch.setColor(color);
  }

  /**
   * Gets the background color.
   *
   * @return the color
   */
  public Color getBackgroundColor() {
    return backgroundSwatch.initButton();
  }

  /**
   * Sets the color.
   *
   * @param color the text color
   */
  public void setTextColor(Color color) {
    textSwatch.setColor(color);
  }

  /**
   * Gets the text color.
   *
   * @return the color
   */
  public Color getTextColor() {
    return textSwatch.initButton();
  }

  /**
   * Sets the selection color.
   *
   * @param color the selection color
   */
  public void setSelectionColor(Color color) {
    selectionSwatch.setColor(color);
  }

  /**
   * Sets the mark color.
   *
   * @param color the mark color
   */
  public void setMarkColor(Color color) {
    markSwatch.setColor(color);
  }

  /**
   * Gets the mark color.
   *
   * @return the mark color
   */
  public Color getMarkColor() {
    return markSwatch.initButton();
  }

  /**
   * Sets the highlight color.
   *
   * @param color the highlight color
   */
  public void setHighlightColor(Color color) {
    highlightSwatch.setColor(color);
  }

  /**
   * Gets the highlight color.
   *
   * @return the highlight color
   */
  public Color getHighlightColor() {
    return highlightSwatch.initButton();
  }

  /**
   * Gets the selection color.
   *
   * @return the selection color
   */
  public Color getSelectionColor() {
    return selectionSwatch.initButton();
  }

  /**
   * @param b the selection value
   */
  public void setCheckboxSelected(boolean b) {
    checkbox.setSelected(b);
  }

  /**
   * @param b the selection value
   */
  public void setOtherSelected(boolean b) {
    otherCheckbox.setSelected(b);
  }

  /**
   * @return selection value
   */
  public boolean isCheckboxSelected() {
    return checkbox.isSelected();
  }

  /**
   * @return selection state
   */
  public int getCheckboxState() {
    // Same state as isCheckboxSelected, given as an int: 1 when selected and 0 otherwise.
    return checkbox.isSelected()?1:0;
  }

  /**
   * @return selection value
   */
  public boolean isOtherSelected() {
    return otherCheckbox.isSelected();
  }

  /**
   * @return selection state
   */
  public int getOtherState() {
    return otherCheckbox.isSelected()?1:0;
  }

  /**
   * Meaningful once showDialog has returned; it holds ACTION_APPLY or ACTION_CANCEL.
   */
  public int getResult() {
    return result;
  }

  /**
   * Saves the current colors and shows the dialog
   */
  public void showDialog() {
    // The snapshot must come before showing, because swatch clicks change both the widgets and the
    // owner immediately.
    snapshotColors();
    // Because the dialog is modal, this call returns only after the dialog is hidden.
    this.setVisible(true);
    // After Cancel, onCancel has already restored and re-applied, and this repeats that with the
    // same snapshot; it also reverts a window close while the result is still ACTION_CANCEL.
    if (result==ACTION_CANCEL) {
      restoreColors();
      owner.applyColors();
    }
  }

  /**
   * Handles a click on the one of several colored swatches and shows the
   * color chooser.
   *
   * @param evt the event parameters
   */
  void onSwatchClick(ActionEvent evt) {
    // The event source identifies the clicked swatch, so one handler serves every swatch listener.
    ColorSwatch swatch=(ColorSwatch)evt.getSource();
    // The dialog is hidden while the chooser is up and shown again afterwards, whether or not a
    // color was picked.
    this.setVisible(false);
    // The chooser's palette is rebuilt from the owner's document info on every click.
    colorChooser.setPalette(owner.controller.getHost().getDocumentInfo());
    // The chooser opens at the swatch's current color.
    Color answer=colorChooser.showDialog(ownerFrame,LocalizedStrings.getString("grid.GridColor.19"),swatch.initButton());
    // A null answer means no color was chosen, so the swatch and the owner stay as they were.
    if (answer!=null) {
      swatch.setColor(answer);
      // The change reaches the owner at once as a preview, which a later Cancel undoes.
      owner.applyColors();
    }
    this.setVisible(true);
  }

  /**
   * Applies the settings.
   *
   * @param evt the event args
   */
  void onApply(ActionEvent evt) {
    // The result is set before hiding, because hiding ends the modal wait in showDialog, which
    // then reads it.
    setResult(ACTION_APPLY);
    owner.applyColors();
    this.setVisible(false);
  }

  /**
   * Cancels.
   *
   * @param evt the event params
   */
  void onCancel(ActionEvent evt) {
    // The order matters: restore the widgets, let the owner re-read them, then hide so that
    // showDialog sees ACTION_CANCEL.
    setResult(ACTION_CANCEL);
    restoreColors();
    owner.applyColors();
    this.setVisible(false);
  }

    /**
     * Gives the content and button panels the theme's background colors from DisplayUtil's static
     * getters, replacing the ones set in initComponents.
     */
    public void applyTheme(DisplayUtil displayUtil) {
        contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    }
}
