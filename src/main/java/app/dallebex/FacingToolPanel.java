/*
 * Builds a panel for choosing a facing angle with a CompassDial. The dial sits between a default
 * button and a column of end and start labels, below an angle label and a snap button, with an
 * action bar at the bottom. Presses and drags on the dial come back through the two compass
 * listeners to setFromMouse and dragFromMouse. Those pass the pointer to the dial's selectHandleAt
 * and log a Compass event with the host. Callers can also set the angle by index or to one of four
 * fixed turns, and read back getAngle and isSnap.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.CompassDial;
import app.ui.SmallButton;
import app.ui.ToolHost;
import app.widgets.ScalableLabel;

public class FacingToolPanel extends ToolPanelBase {
  private JPanel southPanel = new JPanel();
  private BorderLayout rootLayout = new BorderLayout();
  private JPanel centerPanel = new JPanel();
  private VerticalFlowLayout centerLayout = new VerticalFlowLayout();
  private BorderLayout mainLayout = new BorderLayout();
  private SmallButton defaultRadio = new SmallButton();
  private JPanel rightPanel = new JPanel();
  private ScalableLabel startLabel = new ScalableLabel();
  private ScalableLabel endLabel = new ScalableLabel();
  private SmallButton snapCheckBox = new SmallButton();
  private BoxLayout2 rightLayout = new BoxLayout2();
  /**
   * Built only in the host constructor, from the host's controller; buildUi registers both compass
   * listeners on it and adds it to the layout.
   */
  private CompassDial compass;
  private JPanel buttonPanel = new JPanel();
  private VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
  private ScalableLabel angleLabel = new ScalableLabel();
  private ButtonGroup radioGroup = new ButtonGroup();
  private Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
  private ActionBar legendButton;
  /**
   * Stays 1 unless the host constructor reads the display's UI scale; buildUi applies it to the
   * panel size and to each scalable widget.
   */
  private float scale = 1F;
  private ToolHost host;


  public FacingToolPanel() {
    try {
      buildUi();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The label covers three cases: equal indices name one
   * index, first greater than last gives last+1 through first, and otherwise first through last-1;
   * with 2 and 5 that is 2 to 4.
   */
  public FacingToolPanel(ToolHost host, int firstIndex, int lastIndex) {
    try {
      // The host goes in first: the dial is built from its controller, and buildUi hands it to the
      // action bar.
      this.host = host;
      this.scale = DisplayUtil.getUiScale();
      this.compass = new CompassDial(this.host.getController());
      // Runs after the dial exists, because it registers listeners on the dial and adds it to the
      // layout.
      buildUi();
      // Label text is chosen after buildUi, which writes its own default text into the same label
      // and would otherwise overwrite this.
      if (firstIndex == lastIndex) {
        this.angleLabel.setText(LocalizedStrings.getString("dalleBex.FacingToolPanel.0") +
                                firstIndex + ".");
      }
      else if (firstIndex > lastIndex) {
        this.angleLabel.setText(LocalizedStrings.getString("dalleBex.FacingToolPanel.2") +
                                (lastIndex + 1) +
          LocalizedStrings.getString("dalleBex.FacingToolPanel.3") + firstIndex);
      }
      else {
        this.angleLabel.setText(LocalizedStrings.getString("dalleBex.FacingToolPanel.4") +
                                firstIndex +
          LocalizedStrings.getString("dalleBex.FacingToolPanel.5") +
          (lastIndex - 1));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private void buildUi() {
    this.setBorder(this.panelBorder);
    this.setOpaque(true);
    // Scaled size, rounded to whole pixels: at scale 1.25 it is 400 by 213, since 170 × 1.25 =
    // 212.5 rounds up.
    this.setSize(new Dimension(Math.round(320 * this.scale),
                               Math.round(170 * this.scale)));
    this.setLayout(this.mainLayout);
    // Both listeners check this panel's isEnabled, not the dial's, before forwarding, so disabling
    // the panel stops these forwards.
    this.compass.addMouseListener(new CompassPressListener(this));
    this.compass.addMouseMotionListener(new CompassDragListener(this));
    this.compass.setScale(this.scale);
    this.compass.setCompassSize(64);
    this.legendButton = new ActionBar(this.host);
    this.southPanel.setLayout(this.rootLayout);
    this.rootLayout.setHgap(0);
    this.rootLayout.setVgap(0);
    this.centerPanel.setLayout(this.centerLayout);
    this.centerLayout.setAlignment(1);
    this.centerLayout.setHgap(0);
    this.defaultRadio.setScale(this.scale);
    this.defaultRadio.setOpaque(true);
    this.defaultRadio.setFocusPainted(false);
    // Default starts selected, so isSnap reports false until the user picks the snap button.
    this.defaultRadio.setSelected(true);
    this.defaultRadio.setText(LocalizedStrings.getString("dalleBex.FacingToolPanel.7"));
    this.startLabel.setScale(this.scale);
    this.startLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.startLabel.setText(LocalizedStrings.getString("dalleBex.FacingToolPanel.9"));
    this.endLabel.setScale(this.scale);
    this.endLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.endLabel.setText(LocalizedStrings.getString("dalleBex.FacingToolPanel.11"));
    this.snapCheckBox.setScale(this.scale);
    // Snap starts disabled; only setSnapEnabled(true) makes it pickable.
    this.snapCheckBox.setEnabled(false);
    this.snapCheckBox.setOpaque(true);
    this.snapCheckBox.setFocusPainted(false);
    this.snapCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    this.snapCheckBox.setText(LocalizedStrings.getString("dalleBex.FacingToolPanel.13"));
    this.rightPanel.setLayout(this.rightLayout);
    this.buttonPanel.setLayout(this.buttonLayout);
    this.buttonLayout.setHgap(0);
    this.buttonLayout.setVgap(0);
    this.angleLabel.setScale(this.scale);
    this.angleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.angleLabel.setText(LocalizedStrings.getString("dalleBex.FacingToolPanel.15"));
    this.rightPanel.setOpaque(true);
    this.centerPanel.setOpaque(true);
    this.buttonPanel.setOpaque(true);
    this.southPanel.setOpaque(true);
    this.southPanel.add(this.legendButton, BorderLayout.WEST);
    this.centerPanel.add(this.angleLabel);
    this.centerPanel.add(this.snapCheckBox);
    this.centerPanel.add(this.rightPanel);
    this.buttonPanel.add(this.endLabel);
    this.buttonPanel.add(this.startLabel);
    this.rightPanel.add(this.defaultRadio);
    this.rightPanel.add(this.compass);
    this.rightPanel.add(this.buttonPanel);
    this.add(this.centerPanel, BorderLayout.CENTER);
    this.add(this.southPanel, BorderLayout.SOUTH);
    // One group for both buttons keeps at most one selected, so picking snap clears default and
    // picking default clears snap.
    this.radioGroup.add(this.snapCheckBox);
    this.radioGroup.add(this.defaultRadio);
  }

  /**
   * Hands the press point to the dial's selectHandleAt, then logs a Compass event with the host.
   */
  public void setFromMouse(MouseEvent e) {
    this.compass.selectHandleAt(e.getPoint());
    this.host.logEvent("Compass");
  }

  /**
   * Same two steps as setFromMouse, run again on each drag event while the button is held.
   */
  public void dragFromMouse(MouseEvent e) {
    this.compass.selectHandleAt(e.getPoint());
    this.host.logEvent("Compass");
  }

  /**
   * Maps value to value × π / 128, so 256 steps span a full turn and 64 gives π/2, the angle of
   * setAngleQuarterTurn; unlike the fixed setters it logs no Compass event.
   */
  public void setAngleIndex(int value) {
    this.compass.setAngle(Math.PI * value / 128.0);
  }

  public double getAngle() {
    return this.compass.getAngle();
  }

  public boolean isSnap() {
    return this.snapCheckBox.isSelected();
  }

  /**
   * Disabling also reselects the default button, so a snap choice cannot stay selected while snap
   * is greyed out; enabling keeps the current selection.
   */
  public void setSnapEnabled(boolean set) {
    if (set) {
      this.snapCheckBox.setEnabled(true);
    }
    else {
      this.snapCheckBox.setEnabled(false);
      this.defaultRadio.setSelected(true);
    }
  }

  /**
   * The fixed setters place the dial at π, 0, 3π/2 and π/2, and each logs a Compass event, as
   * mouse input does.
   */
  public void setAngleHalfTurn() {
    this.compass.setAngle(Math.PI);
    this.host.logEvent("Compass");
  }

  public void setAngleNorth() {
    this.compass.setAngle(0.0);
    this.host.logEvent("Compass");
  }

  public void setAngleThreeQuarterTurn() {
    this.compass.setAngle(1.5 * Math.PI);
    this.host.logEvent("Compass");
  }

  public void setAngleQuarterTurn() {
    this.compass.setAngle(0.5 * Math.PI);
    this.host.logEvent("Compass");
  }

  public void onShown() {
  }
}
