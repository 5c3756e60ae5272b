/*
 * Swing status panel with four stacked rows of centred labels, fed by the listeners that the full
 * constructor registers on the drill, the document controller, the track container and the stage
 * panel. Range events set pageCount, startPage and endPage, which the page label, the path average
 * and the step-size formatters then read. Row 1 is rebuilt from firstCount, secondCount and
 * suffixText. Rows 3 and 4 keep saved copies that restoreLabels writes back. The no-argument
 * constructor only builds the layout and leaves sketch, units and dataSource null, so the update
 * methods that read them need the six-argument constructor.
 */
package app.console;

import app.track.TrackContainer;
import app.track.TrackEvent;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.ClientEvent;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.handles.PolylineMeasure;
import app.stride.ui.StageMouseEvent;
import app.stride.ui.StageWindowPanel;
import app.tool.ToolPalette;
import app.widgets.ScalableLabel;

import analysis.grid.PlotModel;

import model2.DocumentController;
import model2.DocumentEvent;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows current window messages.
 */

public class WorkareaStatus extends JPanel {


  /**
   * Drill read for editing state, threshold, unit label and pages. updateSketchCount uses the
   * event's drill instead of this field.
   */
  private Drill sketch;
  DocumentController dataSource;
  /**
   * Viewport of dataSource; supplies the grid ratio used for scaled values and the style that
   * picks dotsPerUnit.
   */
  private PlotModel units;
  ToolPalette hostView;
  /**
   * Absolute difference of the left and right counts; only onRangeChanged sets it, and zero
   * disables the step-size text.
   */
  private int pageCount = 0;
  /**
   * Left count of the last range event; upper bound (exclusive) of the page loop in updateAverage.
   */
  private int startPage = 0;
  /**
   * Right count of the last range event; first page visited by updateAverage.
   */
  private int endPage = 0;
  final Color background = Color.white;
  /**
   * Started when a computed unit size is above the drill's threshold and stopped otherwise, so its
   * state follows the most recent formatter call that checked it.
   */
  private final BlinkController detailToggle = new BlinkController(this);
  private final JPanel row1Panel = new JPanel();
  private final JPanel row2Panel = new JPanel();
  final JPanel row3Panel = new JPanel();
  private final JPanel row4Panel = new JPanel();
  private final VerticalFlowLayout rowLayout = new VerticalFlowLayout();
  private final ScalableLabel label1 = new ScalableLabel();
  private final ScalableLabel label2 = new ScalableLabel();
  private final ScalableLabel label3 = new ScalableLabel();
  private final ScalableLabel label4 = new ScalableLabel();
  /**
   * At least one integer digit and exactly one decimal, e.g. 3.14159 becomes "3.1" and 0.5 becomes
   * "0.5".
   */
  private final NumberFormat oneDecimal =
      new DecimalFormat("#0.0"); //$NON-NLS-1$
  /**
   * Always two decimals, e.g. 2 becomes "2.00".
   */
  private final NumberFormat twoDecimals =
      new DecimalFormat("#0.00"); //$NON-NLS-1$
  /**
   * Only updateSizeLabels changes it, and only for styles 0, 1 and 2; any other style keeps the
   * previous value.
   */
  private float dotsPerUnit = 36;
  /**
   * When true, DataListener restores the saved labels on the next ruler change before writing the
   * detail text, then clears it.
   */
  boolean pendingRestore = false;
  /**
   * Starts empty while firstCount starts at "0", so row 1 reads "0" plus the separators until a
   * count event arrives.
   */
  private String secondCount = ""; //$NON-NLS-1$
  private String firstCount = "0"; //$NON-NLS-1$
  private String suffixText = "";//$NON-NLS-1$
  private String stepText = ""; //$NON-NLS-1$
  private String detailText = "";  //$NON-NLS-1$
  /**
   * Snapshots written by saveLabels and by the row 3 and row 4 updates, read back by
   * restoreLabels.
   */
  private String savedLabel1 = "";//$NON-NLS-1$
  private String savedLabel2 = "";//$NON-NLS-1$
  private String savedLabel3 = "";//$NON-NLS-1$
  private String savedLabel4 = "";//$NON-NLS-1$
  private float scale = 1.0f;


  /**
   * Layout failures are printed and swallowed, so the panel is still created, possibly without all
   * its rows.
   */
  public WorkareaStatus() {
    try {
      initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * unitSize equals 180 divided by the value formatStepSizeLg computes for the same input.
   * Example: pageCount 10, milliseconds 2 gives 10 / 2 * 5 = 25, and 180 / 25 = 7.2, shown as
   * "7.2". With milliseconds 0 and pageCount above zero the divisor is infinite and the size is 0.
   */
  private String formatUnitsLg(final float milliseconds) {
    final float unitSize = 180 / (pageCount / milliseconds * 5);
    if (unitSize > sketch.getThreshold()) {
      detailToggle.start();
    } else {
      detailToggle.stop();
    }
    return oneDecimal.format(unitSize) + LocalizedStrings.getString("console.WorkareaStatus.39"); //$NON-NLS-1$
  }


  /**
   * Same arithmetic as formatUnitsLg without touching the blink state, so the previous handle's
   * size never changes it.
   */
  private String formatSmallUnits(final float milliseconds) {
    final float unitSize = 180 / (pageCount / milliseconds * 5);
    return oneDecimal.format(unitSize) + LocalizedStrings.getString("console.WorkareaStatus.39"); //$NON-NLS-1$
  }


  /**
   * Fields are assigned before the listeners are added, so events delivered during registration
   * already find dataSource, units and sketch set. Any exception is printed and the remaining
   * registrations are skipped.
   */
  public WorkareaStatus(final MainController controller, final DocumentController dataSource,
      final Drill sketch, final TrackContainer planView,
      final StageWindowPanel paper, final ToolPalette myView) {
    try {
      this.dataSource = dataSource;
      this.units = dataSource.getViewport();
      this.sketch = sketch;
      this.hostView = myView;
      initLayout();
      sketch.addClientListener(new SketchListener(this));
      dataSource.addListener(new DataListener(this));
      planView.addListener(new TrackRangeListener(this));
      paper.addStageListener(new ProgressListener(this));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Each label fills the centre of its own BorderLayout row, and rows stack with zero gaps. The
   * rows and the panel ask for Integer.MAX_VALUE width. Rows 3 and 4 are drawn in red.
   */
  private void initLayout() {
    setOpaque(false);
    setLayout(rowLayout);
    setPreferredSize(new Dimension(Integer.MAX_VALUE, 76));
    setBackground(Color.white);
    this.setBorder(BorderFactory.createLoweredBevelBorder());
    label1.setBackground(Color.white);
    label1.setFont(new Font("Dialog", Font.PLAIN, 11));
    label1.setHorizontalAlignment(SwingConstants.CENTER);
    label2.setBackground(Color.white);
    label2.setFont(new Font("Dialog", Font.PLAIN, 11));
    label2.setHorizontalAlignment(SwingConstants.CENTER);
    label3.setBackground(Color.white);
    label3.setFont(new Font("Dialog", Font.PLAIN, 11));
    label3.setForeground(Color.red);
    label3.setHorizontalAlignment(SwingConstants.CENTER);
    label4.setBackground(Color.white);
    label4.setFont(new Font("Dialog", Font.PLAIN, 11));
    label4.setForeground(Color.red);
    label4.setHorizontalAlignment(SwingConstants.CENTER);
    rowLayout.setHgap(0);
    rowLayout.setVgap(0);
    row1Panel.setLayout(new BorderLayout());
    row2Panel.setLayout(new BorderLayout());
    row3Panel.setLayout(new BorderLayout());
    row4Panel.setLayout(new BorderLayout());
    row1Panel.setOpaque(false);
    row2Panel.setOpaque(false);
    row3Panel.setOpaque(false);
    row4Panel.setOpaque(false);
    row1Panel.setBackground(Color.white);
    row1Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 13));
    row2Panel.setBackground(Color.white);
    row2Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 13));
    row3Panel.setBackground(Color.white);
    row3Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 13));
    row4Panel.setBackground(Color.white);
    row4Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 13));
    row1Panel.add(label1, BorderLayout.CENTER);
    row2Panel.add(label2, BorderLayout.CENTER);
    row3Panel.add(label3, BorderLayout.CENTER);
    row4Panel.add(label4, BorderLayout.CENTER);
    add(row1Panel);
    add(row2Panel);
    add(row3Panel);
    add(row4Panel);
  }


  /**
   * Captures all four rows as currently displayed, for a later restoreLabels.
   */
  final void saveLabels() {
    savedLabel1 = label1.getText();
    savedLabel2 = label2.getText();
    savedLabel3 = label3.getText();
    savedLabel4 = label4.getText();
  }


  /**
   * Writes the snapshots back unchanged; row 3 and row 4 snapshots are also refreshed by the
   * update methods, so this shows their latest text rather than the text at the last saveLabels.
   */
  final void restoreLabels() {
    label1.setText(savedLabel1);
    label2.setText(savedLabel2);
    label3.setText(savedLabel3);
    label4.setText(savedLabel4);
  }


  /**
   * Joins the two counts and the suffix with localized separators, e.g. firstCount "3" and
   * secondCount "12" give "3", separator, "12", separator, suffix.
   */
  private void updateCountLabel() {
    label1.setText(firstCount
        + LocalizedStrings.getString("console.WorkareaStatus.11")
        + secondCount
        + LocalizedStrings.getString("console.WorkareaStatus.12")
        + suffixText);
  }


  /**
   * While editing, the start page is shown one-based, so startPage 0 reads "Editng page: 1". With
   * a range, pageCount, endPage and startPage are shown, e.g. left 7, right 2 gives 5, 2, 7.
   */
  private void updatePageLabel() {
    if (sketch.isEditing()) {
      label2.setText("Editng page: " + (startPage + 1));
    } else if (pageCount == 0) {
      label2.setText(LocalizedStrings.getString("console.WorkareaStatus.13")
          + startPage);
    } else {
      label2.setText(pageCount
          + LocalizedStrings.getString("console.WorkareaStatus.14")
          + (endPage)
          + LocalizedStrings.getString("console.WorkareaStatus.15")
          + startPage);
    }
  }


  /**
   * Average distance between consecutive points on the currently selected
   * path.
   */

  private void updateAverage() {
    // No selected path leaves row 3 as it is.
    if (!sketch.hasSelectedId()) {
      return;
    }
    final long currentId = sketch.getSelectedId();
    Vector2 lastPoint = null;
    int count = 0;
    float distance = 0;
    // Visits pages endPage up to startPage - 1, so it runs only when the left count exceeds the
    // right count. Pages without the performer are skipped and the next found position is measured
    // from the last found one.
    for (int i = endPage; i < startPage; i++) {
      final Performer performer =
          sketch.getPage(i).findById(currentId);
      if (performer != null) {
        final Vector2 prevPoint = lastPoint;
        lastPoint = performer.position;
        // The first found position only seeds lastPoint; each later one adds one segment. Example:
        // positions (0,0), (3,4), (3,4) give segments 5 and 0, so count 2 and average 2.5.
        if (prevPoint == null) {
          continue;
        }
        distance += lastPoint.distanceTo(prevPoint);
        count++;
      }
    }
    // With fewer than two found positions count stays 0 and row 3 keeps its old text.
    if (count > 0) {
      distance = distance / count;
      // Shows the average scaled by the viewport grid ratio and multiplied by 36.
      final String text =
          LocalizedStrings.getString("console.WorkareaStatus.16")
          + oneDecimal.format(distance * units.getXGridRatio())
          + LocalizedStrings.getString("console.WorkareaStatus.17")
          + oneDecimal.format(distance * 36)
          + LocalizedStrings.getString("console.WorkareaStatus.18");
      label3.setText(text);
      savedLabel3 = label3.getText();
    }
  }


  /**
   * Needs a parent drill and an existing page n; otherwise nothing changes. Row 2 is cleared so
   * the page range does not sit beside the library size.
   */
  void showSketchPage(final int n) {
    if (!sketch.hasParent()) {
      return;
    }
    final Page pr =
        sketch.getParentDrill().getPage(n);
    if (pr == null) {
      return;
    }
    label1.setText("Sketch Library page data points = " + pr.size());
    label2.setText("");
  }


  /**
   * Zero or negative indices show as "0", e.g. -1 gives "0".
   */
  void setFirstCount(final DocumentEvent event) {
    this.firstCount =
        event.getIndex() > 0 ? Integer.toString(event.getIndex()) : "0"; //$NON-NLS-1$
    updateCountLabel();
  }


  /**
   * Uses the event's current index rather than its index; non-positive values show as "0".
   */
  void setSecondCount(final DocumentEvent event) {
    this.secondCount =
        event.getCurrentIndex() > 0 ? Integer
            .toString(event.getCurrentIndex()) : "0"; //$NON-NLS-1$
    updateCountLabel();
  }


  /**
   * Shows the horizontal move size in the fourth row.
   *
   * @param event The event carrying the move size.
   */

  void updateDetailText(final DocumentEvent event) {
    // Only a positive dx produces text; zero or negative clears row 4. The scaled value uses the
    // grid ratio, the raw value the drill's unit label.
    if (event.getDx() > 0) {
      this.detailText =
          LocalizedStrings.getString("console.WorkareaStatus.21")
          + oneDecimal.format(event.getDx() * units.getXGridRatio())
          + LocalizedStrings.getString("console.WorkareaStatus.22")
          + oneDecimal.format(event.getDx()) + sketch.getUnitLabel()
          + LocalizedStrings.getString("console.WorkareaStatus.23");
    } else {
      this.detailText = ""; //$NON-NLS-1$
    }
    label4.setText(detailText);
  }


  /**
   * Updates the count label with the size of the first performer of the drill
   * that fired the event.
   *
   * @param event The event whose source is the drill.
   */

  void updateSketchCount(final ClientEvent event) {
    // A drill with no pages shows "0"; otherwise the size of the performer at index 0 is shown as
    // the second count.
    final Drill sketch = event.getSource();
    secondCount =
        (sketch.getPageCount() <= 0) ? "0" //$NON-NLS-1$
            : (sketch.getPerformerSize(0) + ""); //$NON-NLS-1$
    updateCountLabel();
  }


  /**
   * Causes the appropriate sizes of the moves to be displayed.
   */

  void updateSizeLabels(final DocumentEvent event) {
    // The sign of dx picks both the step prefix and the distance prefix, even though the step text
    // itself depends on dy.
    final float ystep = event.getDy();
    final float xstep = event.getDx();
    String stepSize = "";
    String distance = ""; //$NON-NLS-1$
    if (xstep > 0) {
      stepSize = LocalizedStrings.getString("console.WorkareaStatus.26");
      distance = LocalizedStrings.getString("console.WorkareaStatus.27");
    } else {
      stepSize = LocalizedStrings.getString("console.WorkareaStatus.28");
      distance = LocalizedStrings.getString("console.WorkareaStatus.29");
    }
    // Style 2 gives 12, style 0 gives 36, style 1 gives 39.37; e.g. dy 0.5 with style 2 shows
    // "6.00" as the second step value.
    if (units.getStyle() == 2) {
      dotsPerUnit = 12.0f;
    }
    if (units.getStyle() == 0) {
      dotsPerUnit = 36.0f;
    }
    if (units.getStyle() == 1) {
      dotsPerUnit = 39.37f;
    }
    if (ystep > 0) {
      this.stepText =
          stepSize
          + twoDecimals.format(ystep * units.getXGridRatio())
          + LocalizedStrings.getString("console.WorkareaStatus.30")
          + twoDecimals.format(ystep * dotsPerUnit)
          + LocalizedStrings.getString("console.WorkareaStatus.31");
    } else {
      this.stepText = ""; //$NON-NLS-1$
    }
    // The scaled dx uses two decimals, the raw dx one decimal followed by the drill's unit label.
    if (xstep > 0) {
      this.detailText =
          distance + twoDecimals.format(event.getDx() * units.getXGridRatio())
          + LocalizedStrings.getString("console.WorkareaStatus.33")
          + oneDecimal.format(event.getDx())
          + sketch.getUnitLabel()
          + LocalizedStrings.getString("console.WorkareaStatus.34");
    } else {
      this.detailText = ""; //$NON-NLS-1$
    }
    // Step and detail text share row 4; when both are empty the row is cleared.
    label4.setText(stepText + detailText);
  }


  /**
   * Zero milliseconds is mapped to 17 so it lands in the above-16 branch instead of dividing by
   * zero. Example: pageCount 8 and milliseconds 4 give 8 / 4 * 5 = 10, shown as "10.0". A zero
   * result needs pageCount 0 with non-zero milliseconds.
   */
  private String formatStepSizeLg(final float milliseconds) {
    final float stepSize = milliseconds == 0 ? 17f
        : ((float) pageCount / milliseconds) * 5;
    if (stepSize > 16) {
      return LocalizedStrings.getString("console.WorkareaStatus.36");
    } else if (stepSize == 0) {
      return LocalizedStrings.getString("console.WorkareaStatus.37");
    } else {
      return oneDecimal.format(stepSize)
          + LocalizedStrings.getString("console.WorkareaStatus.38");
    }
  }


  /**
   * Example: overlap step 0.25 gives 5 / 0.25 = 20, so the above-16 text is returned. An overlap
   * step of 0 gives infinity, which also takes that branch.
   */
  private String formatStepSize(final PolylineMeasure handle) {
    final float stepSize = 5 / handle.getOverlapStepSize();
    if (stepSize > 16) {
      return LocalizedStrings.getString("console.WorkareaStatus.36");
    } else if (stepSize == 0) {
      return LocalizedStrings.getString("console.WorkareaStatus.37");
    } else {
      return oneDecimal.format(stepSize)
          + LocalizedStrings.getString("console.WorkareaStatus.38");
    }
  }


  /**
   * Unit size is the overlap step times 36, compared with the drill's threshold to start or stop
   * the blink.
   */
  private String formatUnits(final PolylineMeasure handle) {
    final float unitSize = handle.getOverlapStepSize() * 36;
    if (unitSize > sketch.getThreshold()) {
      detailToggle.start();
    } else {
      detailToggle.stop();
    }
    return oneDecimal.format(unitSize)
        + LocalizedStrings.getString("console.WorkareaStatus.39");
  }


  private String formatValue(final float inMilliseconds) {
    return oneDecimal.format(inMilliseconds)
        + sketch.getUnitLabel();
  }


  /**
   * Scales the raw distance by the viewport grid ratio before formatting.
   */
  private String formatScaled(final float inMilliseconds) {
    return oneDecimal.format(inMilliseconds
        * units.getXGridRatio())
        + LocalizedStrings.getString("console.WorkareaStatus.40");
  }


  /**
   * Shows the step sizes of the new and the previous handle in the third row.
   *
   * @param event The event carrying the new and old handles.
   */

  void updateStepLabel(final DocumentEvent event) {
    // Kind 4 is handled as PlaceHandle and kind 32 as PolylineMeasure, and the old handle is cast
    // to the same class as the new one. Any other kind leaves the text empty without touching the
    // blink.
    final BaseHandle newBounds = event.getNewBounds();
    final BaseHandle oldBounds = event.getOldBounds();
    String text = "";
    if (newBounds == null) {
      detailToggle.stop();
    } else if (newBounds.hasKind(4)) {
      final PlaceHandle handle =
          (PlaceHandle) newBounds;
      // With no page range the blink stops and the "Sm" part is also skipped, so row 3 ends up
      // empty.
      if (pageCount == 0) {
        detailToggle.stop();
      } else {
        final float lastShift = handle.getLength();
        text =
            "Step Size Lg: "
            + formatUnitsLg(lastShift)
            + LocalizedStrings
            .getString("console.WorkareaStatus.43")
            + formatStepSizeLg(lastShift)
            + LocalizedStrings
            .getString("console.WorkareaStatus.44");
      }
      // The old handle's part uses formatSmallUnits, so only the new handle's size decides the
      // blink here.
      final PlaceHandle last =
          (PlaceHandle) oldBounds;
      if (last != null && pageCount != 0) {
        final float lastShift = last.getLength();
        text =
            text
            + " Sm: "
            + formatSmallUnits(lastShift)
            + LocalizedStrings
            .getString("console.WorkareaStatus.43")
            + formatStepSizeLg(lastShift)
            + LocalizedStrings
            .getString("console.WorkareaStatus.44");
      }
    } else if (newBounds.hasKind(32)) {
      final PolylineMeasure handle =
          (PolylineMeasure) newBounds;
      if (pageCount == 0) {
        detailToggle.stop();
      } else if (handle.hasOverlapStep()) {
        text =
            "Step Size Lg: "
            + formatUnits(handle)
            + LocalizedStrings
            .getString("console.WorkareaStatus.46")
            + formatStepSize(handle)
            + LocalizedStrings
            .getString("console.WorkareaStatus.47");
      } else {
        final float lastShift = handle.getLength();
        text =
            "Step Size Lg: "
            + formatUnitsLg(lastShift)
            + LocalizedStrings
            .getString("console.WorkareaStatus.46")
            + formatStepSizeLg(lastShift)
            + LocalizedStrings
            .getString("console.WorkareaStatus.47");
      }
      final PolylineMeasure last =
          (PolylineMeasure) oldBounds;
      if (last != null && pageCount != 0) {
        // formatUnits runs for the old handle after the new handle's formatter, so the old size
        // decides the final blink state in this branch.
        if (last.hasOverlapStep()) {
          text =
              text
              + " Sm: "
              + formatUnits(last)
              + LocalizedStrings
              .getString("console.WorkareaStatus.43")
              + formatStepSize(last)
              + LocalizedStrings
              .getString("console.WorkareaStatus.44");
        } else {
          final float lastShift = last.getLength();
          text =
              text
              + " Sm: "
              + formatSmallUnits(lastShift)
              + LocalizedStrings
              .getString("console.WorkareaStatus.43")
              + formatStepSizeLg(lastShift)
              + LocalizedStrings
              .getString("console.WorkareaStatus.44");
        }
      }
    }
    // The saved copy follows so that restoreLabels shows this text.
    label3.setText(text);
    savedLabel3 = label3.getText();
    // An empty step text lets the selected path's average fill row 3, if there is one.
    if (text.length() == 0) {
      updateAverage();
    }
  }


  /**
   * Shows the distance between two points.
   *
   * @param anEvent The event which carries the anchor and hit points.
   */

  void updateProbeLabel(final StageMouseEvent anEvent) {
    // The anchor point is converted with the event's mapper before measuring. The same distance is
    // then shown raw with the unit label, as a step size, and scaled by the grid ratio.
    final Vector2 origin =
        anEvent.getMapper().toPlotCoords(anEvent.anchorPoint);
    final Vector2 hitPosition = anEvent.getHitPosition();
    final float distance = origin.distanceTo(hitPosition);
    final String steps = formatStepSizeLg(distance);
    final String valueLabel = formatValue(distance);
    final String scaled = formatScaled(distance);
    label3.setText(LocalizedStrings
        .getString("console.WorkareaStatus.48")
        + valueLabel
        + LocalizedStrings
        .getString("console.WorkareaStatus.49")
        + steps
        + LocalizedStrings
        .getString("console.WorkareaStatus.0") + scaled);
    savedLabel3 = label3.getText();
  }


  /**
   * Writes the event's text into the first, third or fourth row, chosen by
   * the event's dy value.
   *
   * @param event The source of the message.
   */

  final void updateLabelFor(final DocumentEvent event) {
    // dy 0 sets row 1 without saving it; dy 2 sets row 3, and any other value sets row 4, both
    // saved for restoreLabels.
    if (event.getDy() == 0) {
      label1.setText(event.getText()); // Resets first text field
    } else {
      if (event.getDy() == 2) {
        label3.setText(event.getText());
        savedLabel3 = label3.getText();
      } else {
        label4.setText(event.getText());
        savedLabel4 = label4.getText();
      }
    }
    // Runs after every message, so clearing row 3 brings back the path average when one can be
    // computed.
    if (label3.getText().length() == 0) {
      updateAverage(); // Default to showing average for selected path
    }
  }


  /**
   * Example: left 8, right 3 gives pageCount 5, startPage 8 and endPage 3, so updateAverage walks
   * pages 3 to 7. Left 3, right 8 gives the same count but no pages to walk.
   */
  void onRangeChanged(final TrackEvent event) {
    pageCount =
        Math.abs(event.getLeftCount() - event.getRightCount());
    startPage = event.getLeftCount();
    endPage = event.getRightCount();
    updateAverage(); // Each time the range changes, update the average.
    // firstCount is reset here but row 1 is not redrawn; the zero appears at the next count
    // update.
    if (dataSource.isCursorVisible()) {
      firstCount = "0"; //$NON-NLS-1$
    }
    updatePageLabel();
  }


  /**
   * Rounds to the nearest integer, e.g. scale 1.5 turns 11 into 17 and 13 into 20.
   */
  private int scaled(final int value) {
    return Math.round(value * scale);
  }


  /**
   * All four labels get the same scaled font and every row the same scaled height. The panel
   * height is rescaled from 56, not from the 76 set by initLayout.
   */
  void setScale(final float value) {
    scale = value;
    final int baseFont = scaled(11);
    label1.setFont(new Font("Dialog", Font.PLAIN, baseFont));
    label2.setFont(new Font("Dialog", Font.PLAIN, baseFont));
    label3.setFont(new Font("Dialog", Font.PLAIN, baseFont));
    label4.setFont(new Font("Dialog", Font.PLAIN, baseFont));
    final int rowHeight = scaled(13);
    row1Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, rowHeight));
    row2Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, rowHeight));
    row3Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, rowHeight));
    row4Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, rowHeight));
    setPreferredSize(new Dimension(Integer.MAX_VALUE, scaled(56)));
  }


}
