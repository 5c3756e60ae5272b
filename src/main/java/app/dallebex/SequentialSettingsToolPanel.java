/*
 * Builds a fixed-size settings panel: a column with a range slider, start and end integer fields
 * and two buttons, beside a compass angle control and a lock option box, above a footer with
 * reset, revert and an action bar. The constructor stores the controller, creates the four
 * controller-backed parts, then calls buildUi, which places them. Getters and setters only forward
 * to the child controls, so callers never touch the layout. The shown listener classes attached
 * here each send one fixed tag to the controller's logEvent, reading it through this panel at
 * event time.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.CompassToolPanel;
import app.ui.FloatRangeSlider;
import app.ui.HvLockControlPanel;
import app.ui.KeyForwardingField;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.ToolHost;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/*
 * Tool panel for settings of sequential actions.
 */

public class SequentialSettingsToolPanel extends ToolPanelBase {

  // Class Variables **********************************************************

  ToolHost                      controller;

  // components

  private  ActionBar           symbolsPanel;
  /**
   * Not final because they take the controller and are created in the constructor; buildUi adds
   * them, so it must run after these assignments.
   */
  private  FloatRangeSlider             rangeSlider;
  private  CompassToolPanel               angleSpinner;
  private  HvLockControlPanel           optionBox;
  
  // UI Variables *************************************************************

  private final  ScaledToggleButton     revertButton            =     new ScaledToggleButton();
  /**
   * Toggle buttons fixed at width 100 in buildUi; reset can be disabled through setResetEnabled.
   */
  private final  ScaledToggleButton     resetButton             =     new ScaledToggleButton();
  
  private final  ScaledLabel            startLabel           =     new ScaledLabel();
  private final  ScaledLabel            endLabel           =     new ScaledLabel();
  private final  ScaledLabel            lengthLabel           =     new ScaledLabel();
  private final  ScaledLabel            spacingLabel           =     new ScaledLabel();
  
  /**
   * Integer inputs read by getStartValue, getEndValue and getCommandName; each key release in them
   * also sends a tag to the controller.
   */
  private final  KeyForwardingField          startField        = new KeyForwardingField();
  private final  KeyForwardingField          endField           = new KeyForwardingField();
  
  private final ScaledButton           multisegBox             =     new ScaledButton();
  private final ScaledButton           secondaryBox            =     new ScaledButton();
  
  // layout panels
  private final SizedPanel            upperPanel                  =     new SizedPanel();
  private final SizedPanel            lowerPanel                = new SizedPanel();
  private final SizedPanel            bottomLinePanel                 = new SizedPanel();
  private final SizedPanel            topLinePanel               = new SizedPanel();
  private final SizedPanel            footerPanel               = new SizedPanel();
  private final SizedPanel            columnPanel               = new SizedPanel();
  private final SizedPanel            bodyPanel                = new SizedPanel();
  
  /**
   * Base size before scaling; buildUi hands 275 by 165 to DisplayUtil.scaleDimension.
   */
  private      int               panelWidth                                  = 275;
  private      int               panelHeight                                 = 165;
  
  // Constructor **************************************************************

  public SequentialSettingsToolPanel(ToolHost controller) {
    try {
      this.controller             = controller;

      symbolsPanel          = new ActionBar(controller);
      optionBox        = new HvLockControlPanel(controller);
      rangeSlider     = new FloatRangeSlider(controller);
      angleSpinner       = new CompassToolPanel(controller);
     
      // Runs last so every component it places already exists.
      buildUi();

    } catch (Exception e) {
      // The error is only printed, so a failure leaves a panel without some or all of its children
      // and no exception reaches the caller.
      e.printStackTrace();
    }
  }

  // UI and Event Handling ****************************************************

  private void buildUi() {

      
    // Begin Method *************************************************************
    
    setLayout(new BorderLayout());
    setSize(DisplayUtil.scaleDimension(panelWidth, panelHeight));
    setBorder(BorderFactory.createEmptyBorder(3, 3, 3,3));
    setOpaque(true);
    
    // Leaves an 8-pixel gap on the left of the option box, which follows the angle control in
    // bodyPanel.
    optionBox.setBorder(BorderFactory.createEmptyBorder(0,8,0,0));


    startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    startLabel.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.2"));
    startLabel.setWidth(60);

    endLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    endLabel.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.4"));
    endLabel.setWidth(60);

    lengthLabel.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.6"));
    spacingLabel.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.7"));

    revertButton.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.0"));
    revertButton.setFixedWidth(100);
    // Each listener receives this panel rather than the controller, and reads the panel's
    // controller field when the event arrives.
    revertButton.addActionListener(new SettingsRevertListener(this));

    resetButton.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.10"));
    resetButton.setFixedWidth(100);
    resetButton.addActionListener(new SettingsResetListener(this));

    startField.setWidth(30);
    // keyReleased fires on every key, so each keystroke in the start field sends "stepOff", and
    // each in the end field sends "dropOff".
    startField.addKeyListener(new SettingsStepOffKeyListener(this));

    endField.setWidth(30);
    endField.addKeyListener(new SettingsDropOffKeyListener(this));

    multisegBox.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.11"));
    multisegBox.addActionListener(new SettingsMultisegListener(this));
    
    secondaryBox.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.9"));
    secondaryBox.addActionListener(new ConvergeListener(this));

    lowerPanel.setLayout(new BoxLayout2());

    lowerPanel.add(endLabel);
    lowerPanel.add(endField);
    lowerPanel.add(spacingLabel);
    lowerPanel.add(new SizedPanel());
        
    DisplayUtil.prepareComponent(lowerPanel);

    upperPanel.setLayout(new BoxLayout2());

    upperPanel.add(startLabel);
    upperPanel.add(startField);
    upperPanel.add(lengthLabel);
    upperPanel.add(new SizedPanel());
    
    DisplayUtil.prepareComponent(upperPanel);
    
    // Add order sets the top-to-bottom order: slider, start row, end row, multiseg button,
    // secondary button, in a fixed 100 by 120 box.
    columnPanel.setLayout(new VerticalFlowLayout(0,0,0,true,false));
    columnPanel.setFixedSize(100, 120);
    
    columnPanel.add(rangeSlider);
    columnPanel.add(upperPanel);
    columnPanel.add(lowerPanel);
    columnPanel.add(multisegBox);
    columnPanel.add(secondaryBox);


    DisplayUtil.prepareComponent(columnPanel);
    
    bodyPanel.setLayout(new BoxLayout2());
    
    bodyPanel.add(columnPanel);
    bodyPanel.add(angleSpinner);
    bodyPanel.add(optionBox);
    bodyPanel.add(new SizedPanel());

    bottomLinePanel.setLayout(new BorderLayout());
    bottomLinePanel.add(resetButton, BorderLayout.EAST);

    topLinePanel.setLayout(new BorderLayout());
    topLinePanel.add(revertButton, BorderLayout.EAST);
    topLinePanel.add(symbolsPanel, BorderLayout.WEST);

    // bottomLinePanel, holding reset, is added first and so sits above topLinePanel, which pairs
    // the action bar on the left with revert on the right.
    footerPanel.setLayout(new VerticalFlowLayout(2, 0, 0, true,false));
    footerPanel.add(bottomLinePanel);
    footerPanel.add(topLinePanel);
    
    // The body fills the center and the footer is pinned to the bottom edge.
    add(bodyPanel, BorderLayout.CENTER);
    add(footerPanel, BorderLayout.SOUTH);

    // End Method ***************************************************************

  }
  
  public boolean isMultisegSelected(){
    return multisegBox.isSelected();
  }

  public boolean isSecondarySelected(){
    return secondaryBox.isSelected();
  }

  
  public void setMultisegEnabled(boolean enabled){
      multisegBox.setEnabled(enabled);
  }
  
  public void setStride(float value){
    rangeSlider.setStrideText(value);
  }

  public void setDistance(float value){
    rangeSlider.setDistanceText(value);
  }
  
  public void setStartValue(int start){
    startField.setIntValue(start);
  }
  
  public void setEndValue(int end){
    endField.setIntValue(end);
  }
  
  public void setAngle(double degrees){
    angleSpinner.setAngle(degrees);
  }
  /**
   * Zeroes only the slider's distance and stride text; the start and end fields, the angle and the
   * option box keep their values.
   */
  public void resetValues(){
    rangeSlider.setDistanceText(0);
    rangeSlider.setStrideText(0);
  }
  
  public boolean isOptionSelected(){
    return optionBox.isLocked();
  }
  
  public int getStartValue(){
    return startField.getIntValue();
  }
  
  public int getEndValue(){
    return endField.getIntValue();
  }
  
  public float getDistance(){
    return rangeSlider.getDistanceValue();
  }
  
  public float getStride(){
    return rangeSlider.getStrideValue();
  }
  
  public double getAngle(){
    return angleSpinner.getAngle();
  }

  public void setResetEnabled(boolean enabled){
    resetButton.setEnabled(enabled);
  }
  
 //***************************************************************************
  @Override
  public  String getCommandName(){

  // Builds the command text from the start and end fields; a field contributes only when its value
  // is above zero, each part ending in a space. Start 3 and end 0 give "3 " plus the
  // toolPanelCommandToString.15 text and a space; both zero give an empty string.
  StringBuffer commandString = new StringBuffer(); 
    
    if(startField.getIntValue() > 0){
      commandString.append(startField.getIntValue()+" "+LocalizedStrings.getString("toolPanelCommandToString.15")+" ");                   
    }
    
    if(endField.getIntValue() > 0){
      commandString.append(endField.getIntValue()+" "+LocalizedStrings.getString("toolPanelCommandToString.16")+" ");                   
    }
    
    return commandString.toString();
  }

}
