/*
 * Builds the sequential tool panel: two rows each pairing a caption, an integer field, a trailing
 * caption and an option button, then multiseg, mirror and xo buttons, above a south strip with a
 * red message label, an action bar, and reset and revert buttons. The constructor stores the
 * controller and UI scale and creates the action bar before calling buildUi, which scales and
 * places every control. Every listener attached here sends one fixed tag to the controller's
 * logEvent. Callers reach state only through the accessors, which forward to the controls;
 * setMirrorYState also drives the xo button.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.KeyForwardingField;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/*
 * Tool panel for sequential actions.
 */

public class SequentialToolPanel extends ToolPanelBase {

  // Class Variables **********************************************************

  ToolHost                      controller;
  /**
   * Created in the constructor because it needs the controller; buildUi adds it under the message
   * label.
   */
  private ActionBar             symbolsPanel;

  // UI Variables *************************************************************

  private final VerticalFlowLayout  mainLayout  = new VerticalFlowLayout();
  private final VerticalFlowLayout  buttonLayout  = new VerticalFlowLayout();
  private final VerticalFlowLayout  leftLayout  = new VerticalFlowLayout();
  
  private final Border      panelBorder             = BorderFactory.createEmptyBorder(3, 3, 3, 3);
  /**
   * Puts 3 pixels above the south strip to separate it from the west column.
   */
  private final Border      southBorder             = BorderFactory.createEmptyBorder(3, 0, 0, 0);

  private final ScaledToggleButton     revertButton            =     new ScaledToggleButton();
  private final ScaledToggleButton     resetButton             =     new ScaledToggleButton();
  private final ScaledLabel            sequenceLabel           =     new ScaledLabel();
  private final ScaledLabel            trackLabel              =     new ScaledLabel();
  private final ScaledLabel            lengthLabel             =     new ScaledLabel();
  private final ScaledLabel            spacingLabel            =     new ScaledLabel();
  /**
   * Empty and red until setMessageActive(true) loads its localized text.
   */
  private final ScaledLabel            messageLabel            =     new ScaledLabel();        
  private final KeyForwardingField          startField        = new KeyForwardingField();
  private final KeyForwardingField          endField          = new KeyForwardingField();
  private final ScaledButton           compoundBox             =    new ScaledButton();
  private final ScaledButton           curvedBox               =     new ScaledButton();
  /**
   * Its enabled state follows the mirror-Y control through setMirrorYState; it has no setter of
   * its own.
   */
  private final ScaledButton           xoBox                   =     new ScaledButton();
  private final ScaledButton           multisegBox               =    new ScaledButton();
  private final ScaledButton           mirrorXBox              = new ScaledButton();
  private final ScaledButton           mirrorYBox              = new ScaledButton();

  //  panels *****************************

  private final JPanel      westPanel               = new JPanel();
  private final JPanel      topPanel                = new JPanel();
  private final JPanel      middlePanel             = new JPanel();
  private final JPanel      mirrorPanel             = new JPanel();
  private final JPanel      southPanel              = new JPanel();
  private final JPanel      eastPanel               = new JPanel();
  private final JPanel      leftPanel               = new JPanel();

  /**
   * The default 1.0 is replaced in the constructor by DisplayUtil.getUiScale before buildUi passes
   * it to each control's setScale.
   */
  private float         scale                     = 1.0f;

  // Constructor **************************************************************

  public SequentialToolPanel(ToolHost controller) {
    try {
      this.controller             = controller;
      // Must come before buildUi, which reads scale for every control; with the order swapped they
      // would all get 1.0.
      this.scale                  = DisplayUtil.getUiScale();

      symbolsPanel          = new ActionBar(controller);

      // Runs after the action bar exists, since buildUi adds it to leftPanel.
      buildUi();

    } catch (Exception e) {
      // Only printed: a failure leaves a partly built panel and no exception for the caller.
      e.printStackTrace();
    }
  }

  // UI and Event Handling ****************************************************

  private void buildUi() {

    // Local Variables **********************************************************

    int                           height          = 130;
    int                           width           = 260;

    // Begin Method *************************************************************

    setLayout(new BorderLayout());
    setSize(DisplayUtil.scaleDimension(width, height));
    setBorder(panelBorder);
    setOpaque(true);

    // Zero gaps so the stacked rows and buttons touch.
    mainLayout.setHgap(0);
    mainLayout.setVgap(0);
    buttonLayout.setHgap(0);
    buttonLayout.setVgap(0);
    leftLayout.setHgap(0);
    leftLayout.setVgap(0);


    sequenceLabel.setScale(scale);
    // Right-aligned, so the row captions sit flush against their input
    // fields.
    sequenceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sequenceLabel.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.2"));
    // The same width 65 on both row captions keeps the start and end fields aligned with each
    // other.
    sequenceLabel.setWidth(65);

    trackLabel.setScale(scale);
    trackLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    trackLabel.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.4"));
    trackLabel.setWidth(65);
    
    lengthLabel.setScale(scale);
    // Left-aligned, so the trailing captions sit right after their fields.
    lengthLabel.setHorizontalAlignment(SwingConstants.LEFT);
    lengthLabel.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.6"));
    lengthLabel.setWidth(40);

    spacingLabel.setScale(scale);
    spacingLabel.setHorizontalAlignment(SwingConstants.LEFT);
    spacingLabel.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.7"));
    spacingLabel.setWidth(40);

    messageLabel.setScale(scale);
    messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
    messageLabel.setText("");
    messageLabel.setForeground(Color.RED);
    messageLabel.setWidth(130);

    revertButton.setScale(scale);
    revertButton.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.0"));
    revertButton.setFixedWidth(110);
    // Listeners get this panel and read its controller when the event fires.
    revertButton.addActionListener(new SeqRevertListener(this));

    resetButton.setScale(scale);
    resetButton.setText(LocalizedStrings.getString("dalleBex.SequentialToolPanel.10"));
    resetButton.setFixedWidth(110);
    resetButton.addActionListener(new SeqResetListener(this));

    startField.setScale(scale);
    startField.setWidth(30);
    // Each key release in the start field sends "stepOff"; the end field below sends "dropOff" the
    // same way.
    startField.addKeyListener(new SeqStepOffKeyListener(this));

    endField.setScale(scale);
    endField.setWidth(30);
    endField.addKeyListener(new SeqDropOffKeyListener(this));
    
    compoundBox.setScale(scale);
    compoundBox.setOpaque(true);
    compoundBox.setText(LocalizedStrings.getString("dalleBex.SeqTrackToolPanel.1"));
    compoundBox.addActionListener(new CompoundListener(this));
    
    curvedBox.setScale(scale);
    curvedBox.setOpaque(true);
    curvedBox.setText(LocalizedStrings.getString("dalleBex.SeqTrackToolPanel.2"));
    curvedBox.addActionListener(new CurvedListener3(this));
    
    xoBox.setScale(scale);
    xoBox.setOpaque(true);
    xoBox.setText(LocalizedStrings.getString("dalleBex.SeqTrackToolPanel.3"));
    xoBox.addActionListener(new XoListener(this));

    multisegBox.setScale(scale);
    multisegBox.setOpaque(true);
    multisegBox.setText(LocalizedStrings.getString("dalleBex.SeqTrackToolPanel.4"));
    multisegBox.addActionListener(new MultisegListener(this));

    mirrorXBox.setScale(scale);
    // Only mirrorXBox gets a fixed width, 115; mirrorYBox keeps its own size.
    mirrorXBox.setFixedWidth(115);
    mirrorXBox.setOpaque(true);
    mirrorXBox.setText(LocalizedStrings.getString("dalleBex.SeqTrackToolPanel.5"));
    mirrorXBox.addActionListener(new MirrorXListener(this));

    mirrorYBox.setScale(scale);
    mirrorYBox.setOpaque(true);
    mirrorYBox.setText(LocalizedStrings.getString("dalleBex.SeqTrackToolPanel.6"));
    mirrorYBox.addActionListener(new MirrorYListener(this));

    // panels ***************************************************************

    topPanel.setLayout(new BoxLayout2());
    topPanel.setOpaque(true);

    topPanel.add(sequenceLabel);
    topPanel.add(startField);
    topPanel.add(lengthLabel);
    topPanel.add(compoundBox);
    
    middlePanel.setLayout(new BoxLayout2());
    middlePanel.setOpaque(true);

    middlePanel.add(trackLabel);
    middlePanel.add(endField);
    middlePanel.add(spacingLabel);
    middlePanel.add(curvedBox);

    mirrorPanel.setLayout(new BoxLayout2());
    mirrorPanel.setOpaque(true);
    
    mirrorPanel.add(mirrorXBox);
    mirrorPanel.add(mirrorYBox);
    
    // Stacks the two rows, multiseg button, mirror row and xo button top to bottom in add order.
    westPanel.setLayout(mainLayout);
    westPanel.setOpaque(true);

    
    westPanel.add(topPanel);
    westPanel.add(middlePanel);
    westPanel.add(multisegBox);
    westPanel.add(mirrorPanel);
    westPanel.add(xoBox);

    // Message label above the action bar; both sit at the left of the south strip.
    leftPanel.setLayout(leftLayout);
    leftPanel.setOpaque(true);
    leftPanel.add(messageLabel);
    leftPanel.add(symbolsPanel);

    // Reset is added before revert, so it sits on top.
    eastPanel.setLayout(buttonLayout);
    eastPanel.setOpaque(true);

    eastPanel.add(resetButton);
    eastPanel.add(revertButton);

    // BorderLayout here pins the message and action column left and the buttons right whatever the
    // panel's width.
    southPanel.setLayout(new BorderLayout());
    southPanel.setBorder(southBorder);
    southPanel.setOpaque(true);
    
    southPanel.add(leftPanel, BorderLayout.WEST);
    southPanel.add(eastPanel, BorderLayout.EAST);
    
    // Only west and south are filled; the center region stays empty.
    add(westPanel, BorderLayout.WEST);
    add(southPanel, BorderLayout.SOUTH);

    // End Method ***************************************************************
  }
  
  //***************************************************************************
  
  public boolean isMultisegSelected(){
    return multisegBox.isSelected();
  }

  /**
   * Only the enabled state changes; a current selection is kept.
   */
  public void setMultisegEnabled(boolean enabled){
    multisegBox.setEnabled(enabled);
  }
  
  public void setStartValue(int start){
    startField.setIntValue(start);
  }
  
  public void setEndValue(int end){
    endField.setIntValue(end);
  }
  
  public int getStartValue(){
    return startField.getIntValue();
  }
  
  public int getEndValue(){
    return endField.getIntValue();
  }
  
  public boolean isCompoundSelected(){
    return compoundBox.isSelected();
  }
  
  public void setCompoundEnabled(boolean enabled){
    compoundBox.setEnabled(enabled);
  }
  
  
  public boolean isCurvedSelected(){
    return curvedBox.isSelected();
  }
  
  public boolean isMirrorXSelected(){
    return mirrorXBox.isSelected();
  }
  
  /**
   * Sets selection first, then enablement, so a caller can show a selected but disabled state, for
   * example with (true, false).
   */
  public void setMirrorXState(boolean selected, boolean enabled){
    
    mirrorXBox.setSelected(selected);
    mirrorXBox.setEnabled(enabled);
  }
  
  public boolean isMirrorYSelected(){
    return mirrorYBox.isSelected();
  }
  
  /**
   * Like setMirrorXState, but the enabled flag also goes to xoBox; (true, false) selects and
   * disables mirror Y and disables xo, while xo's own selection is left as it was.
   */
  public void setMirrorYState(boolean selected, boolean enabled){
    
    mirrorYBox.setSelected(selected);
    mirrorYBox.setEnabled(enabled);    
    xoBox.setEnabled(enabled);
  }

  public boolean isXoSelected(){
    return xoBox.isSelected();
  }
  
  public void setResetEnabled(boolean enabled){
    resetButton.setEnabled(enabled);
  }
  
  /**
   * true shows the localized SeqTrackToolPanel.7 text; false clears the label to an empty string.
   */
  public void setMessageActive(boolean active){
    if(active){
      this.messageLabel.setText(LocalizedStrings.getString("dalleBex.SeqTrackToolPanel.7"));
    }else{
      this.messageLabel.setText("");
    }
  }
  
  public void focusStartField(){
    startField.requestFocus();
  }
  
 //***************************************************************************
  @Override
  public  String getCommandName(){

  // Same text rule as the settings panel: start and end each contribute only when above zero, so
  // start 0 and end 5 give "5 " plus the toolPanelCommandToString.16 text and a space.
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
