/*
 * Builds a scaled Swing property panel for an image item: a browse button, a shape combo with a
 * height field, a carrier checkbox, a relocation checkbox, a rotation field, and duplicate and
 * reset buttons. Small listener classes forward each control's events back here, and user changes
 * end up as named records or logged events on the ToolHost passed in. Hand-written tables in
 * setShapeAndHeight, getShapeCode and getShapeId translate combo positions to numeric shape codes
 * and ids, and shape codes 0 and 2 are each split into two entries by height. setEditMode sets the
 * mode flags, and setCarrierUsed then reads them to decide which hints, checkbox and reset label
 * are shown.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MessageDialog;
import app.ui.ActionBar;
import app.ui.ArrowKeyPanel;
import app.ui.ScaledButton;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class PropsToolPanel extends ToolPanelBase
{
	/**
	 * Combo entries in display order. Each position is an index that the mapping tables below rely
	 * on, so inserting or reordering an entry shifts every later shape code and id. Entries 0 and
	 * 1 are the height-less forms that the prim checks single out.
	 */
	private final String[] shapeOptions = 
	{
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.0"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.1"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.2"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.3"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.4"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.5"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.6"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.42"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.43"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.44"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.45"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.46"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.47"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.66"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.57"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.58"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.59"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.65"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.48"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.49"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.60"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.50"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.51"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.56"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.62"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.53"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.64"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.54"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.63"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.55"),
		LocalizedStrings.getString("dalleBex.PropsToolPanelV7.52"), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.67")
	};
	
 /**
  * Bar placed at the bottom left; its actions save the relocation checkbox state to session state
  * through RelocationSaveListener.
  */
 private ActionBar relocationToggle;

 /**
  * Host that receives every record and logEvent call; it is package-visible so the listener
  * classes can reach it.
  */
 ToolHost document;
 /**
  * True when setEditMode saw different edit and select counts; setCarrierUsed then shows the reset
  * button with its second label.
  */
 private boolean valueChanged = false;
 /**
  * True when the edit and select counts were both zero. ResetListener4 reads it to choose between
  * logging Delete and Reset.
  */
 boolean defaultMode = false;
 /**
  * Set while setShapeAndHeight selects a combo entry, so that onShapeChanged returns early instead
  * of recording a value the host itself supplied.
  */
 private boolean updating = false;

 private final ScaledToggleButton resetButton = new ScaledToggleButton();
 private final ScaledToggleButton browseButton = new ScaledToggleButton();
 /**
  * Package-visible so that CarrierListener can read its selected state.
  */
 final ScaledButton carrierCheckBox = new ScaledButton();
 private final ScaledLabel sizeField = new ScaledLabel();
 private final ArrowKeyPanel heightField = new ArrowKeyPanel();
 private final ScaledLabel secondSizeField = new ScaledLabel();
 private final JPanel mainPanel = new JPanel();
 private final JPanel bottomPanel = new JPanel();
 private final JPanel sizePanel = new JPanel();
 private final JPanel carrierPanel = new JPanel();
 private final BorderLayout mainLayout = new BorderLayout();
 private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
 private final BorderLayout bottomLayout = new BorderLayout();
 private final BorderLayout carrierLayout = new BorderLayout();
 private final ScaledTextArea carrierDescription = new ScaledTextArea();
private final BoxLayout2 sizeLayout = new BoxLayout2();
private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

private final JPanel spacerPanel = new JPanel();
/**
 * Package-visible for RelocationListener and RelocationSaveListener.
 */
final ScaledButton relocationCheckBox = new ScaledButton();


private final JPanel shapePanel = new JPanel();
private final ScaledLabel shapeLabel = new ScaledLabel();
private final ScaledControl shapeCombo = new ScaledControl();

private final JPanel sizeHintPanel = new JPanel();
private final ScaledTextArea sizeHintArea = new ScaledTextArea();
private final JPanel carrierHintPanel = new JPanel();
private final ScaledTextArea carrierHintArea = new ScaledTextArea();
private final JPanel resetPanel = new JPanel();
private final ScaledToggleButton duplicateButton = new ScaledToggleButton();
private final JPanel rotationPanel = new JPanel();
private final ScaledLabel rotationLabel = new ScaledLabel();
private final ScaledLabel degreesLabel = new ScaledLabel();
/**
 * UI scale factor from DisplayUtil. It multiplies the panel sizes and is passed to each scaled
 * control. It stays 1.0 until the constructor reads it.
 */
private float scale = 1.0f;
private final ArrowKeyPanel rotationField = new ArrowKeyPanel();

  /**
   * The scale must be read before jbInit, which multiplies sizes by it, and the action bar must
   * exist before jbInit wires its listener. Any exception is printed and swallowed, which can
   * leave the panel only partly built.
   */
  public PropsToolPanel(ToolHost documentFrame)
  {
    try
    {
      document = documentFrame;
      scale = DisplayUtil.getUiScale();
      relocationToggle = new ActionBar(document);
      jbInit();
      
      relocationCheckBox.setVisible(isRelocationAvailable());
      
      // Overrides the selected state that jbInit set with the saved session value, which defaults
      // to true when none is stored.
      relocationCheckBox.setSelected(document.getController().getSessionState().isControlPanelEnabled("PropsTool", "ShowRelocation", true));
      
      // The carrier hint starts hidden; setCarrierUsed later decides which of the two hint panels
      // shows.
      carrierHintPanel.setVisible(false);
      
      // Fills the combo in array order, so that combo indices match shapeOptions positions.
      for (String o : shapeOptions)
      {
    	  shapeCombo.addItem(o);
      }
      
      // Gives the read-only hint areas the host's background colour.
      carrierHintArea.setBackground(document.getBackground());
      sizeHintArea.setBackground(document.getBackground());
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the layout tree. mainPanel in the center stacks, with 3-pixel gaps, the browse, shape,
   * size, carrier, relocation, rotation, size-hint, carrier-hint and duplicate rows. bottomPanel
   * in the south holds the action bar on the left and the reset button on the right.
   */
  private void jbInit()
  {
    	setLayout(mainLayout);
    	setBorder(emptyBorder);
    	setOpaque(true);
    	// The initial size scales with the UI. At scale 1.5 it is 368 by 338, because
    	// Math.round(367.5f) and Math.round(337.5f) round up.
    	setSize(new Dimension(Math.round(245*scale), Math.round(225 * scale)));
    	relocationToggle.addActionListener(new RelocationSaveListener(this));
    	flowLayout.setHgap(3);
    	flowLayout.setVgap(3);
    	sizeField.setScale(scale);
    	sizeField.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.12"));
    	sizeField.setWidth(100);
    	secondSizeField.setScale(scale);
    	secondSizeField.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.13"));
    	secondSizeField.setWidth(60);
    	spacerPanel.setOpaque(true);
    	relocationCheckBox.setScale(scale);
    	// Default only; the constructor replaces it with the saved session value.
    	relocationCheckBox.setSelected(true);
    	relocationCheckBox.setOpaque(true);
    	relocationCheckBox.addActionListener(new RelocationListener(this));
    	resetButton.setScale(scale);
    	resetButton.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.16"));
    	resetButton.setFixedWidth(70);
    	resetButton.addActionListener(new ResetListener4(this));
    	browseButton.setScale(scale);
    	browseButton.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.19"));
    	browseButton.addActionListener(new BrowseListener(this));
    	carrierCheckBox.setScale(scale);
    	carrierCheckBox.setOpaque(true);
    	// The checkbox has no text. The wrapped description area beside it acts as its label, and
    	// clicks on that area are forwarded through CarrierClickListener.
    	carrierCheckBox.setText("");
    	carrierCheckBox.setVerticalAlignment(SwingConstants.TOP);
    	carrierCheckBox.addActionListener(new CarrierListener(this));
    	heightField.setScale(scale);
    	heightField.setValue(0.0);
    	heightField.setWidth(30);
    	// Height is recorded on key release, so every keystroke sends the current clamped value.
    	heightField.addKeyListener(new HeightKeyListener(this));
    	 carrierDescription.setScaledFont(scale);
      carrierDescription.setBorder(null);
      carrierDescription.setOpaque(true);
      carrierDescription.setEditable(false);
      carrierDescription.setMargin(new Insets(0, 3, 0, 0));
      carrierDescription.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.24"));
      carrierDescription.setLineWrap(true);
      carrierDescription.setWrapStyleWord(true);
      carrierDescription.addMouseListener(new CarrierClickListener(this));
      carrierPanel.setLayout(carrierLayout);
      carrierPanel.setOpaque(true);
      carrierPanel.add(carrierCheckBox, BorderLayout.WEST);
      carrierPanel.add(carrierDescription, BorderLayout.CENTER);
      sizePanel.setLayout(sizeLayout);
      sizePanel.setOpaque(true);
      sizePanel.add(sizeField);
      sizePanel.add(heightField);
      sizePanel.add(secondSizeField);
      sizePanel.add(spacerPanel);
      mainPanel.setLayout(flowLayout);
      mainPanel.setOpaque(true);
      bottomPanel.setLayout(bottomLayout);
      bottomPanel.setOpaque(true);
      bottomPanel.add(resetButton, BorderLayout.EAST);
      bottomPanel.add(relocationToggle, BorderLayout.WEST);
      add(mainPanel, BorderLayout.CENTER);
      relocationCheckBox.setScale(scale);
      relocationCheckBox.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.26"));
      shapePanel.setLayout(new BoxLayout(shapePanel, BoxLayout.X_AXIS));
      shapePanel.setOpaque(true);
      shapePanel.add(shapeLabel);
      shapeLabel.setScale(scale);
      shapeLabel.setWidth(70);
      shapeLabel.setHorizontalAlignment(SwingConstants.LEFT);
      shapeLabel.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.27"));
      shapePanel.add(shapeCombo);
      shapeCombo.setScale(scale);
      shapeCombo.setFixedWidth(120);
      // Fires onShapeChanged for user picks; programmatic picks from setShapeAndHeight are guarded
      // by the updating flag.
      shapeCombo.addActionListener(new ImageShapeListener(this));
      add(bottomPanel, BorderLayout.SOUTH);
      mainPanel.add(browseButton);
      mainPanel.add(shapePanel);
      mainPanel.add(sizePanel);
      mainPanel.add(carrierPanel);
      mainPanel.add(relocationCheckBox);
      mainPanel.add(rotationPanel);
      rotationPanel.setOpaque(true);
      rotationPanel.add(rotationLabel);
      rotationLabel.setScale(scale);
      rotationLabel.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.68"));
      degreesLabel.setScale(scale);
      degreesLabel.setText(LocalizedStrings.getString("dalleBex.RotateToolPanel.0"));
      rotationPanel.add(rotationField);
      rotationPanel.add(degreesLabel);
      rotationField.setScale(scale);
      rotationField.setWidth(60);
      // Rotation starts at zero; RotateKeyListener records it on each key release.
      rotationField.setText("0.0");
      rotationField.addKeyListener(new RotateKeyListener(this));
      mainPanel.add(sizeHintPanel);
      sizeHintPanel.setOpaque(true);
      sizeHintPanel.setLayout(new BorderLayout());
      sizeHintPanel.add(sizeHintArea);
      sizeHintArea.setScaledFont(scale);
      sizeHintArea.setEditable(false);
      sizeHintArea.setOpaque(true);
      sizeHintArea.setWrapStyleWord(true);
      sizeHintArea.setLineWrap(true);
      sizeHintArea.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.28"));
      mainPanel.add(carrierHintPanel);
      carrierHintPanel.setLayout(new BorderLayout());
      carrierHintPanel.add(carrierHintArea);
      carrierHintArea.setScaledFont(scale);
      carrierHintArea.setOpaque(true);
      carrierHintArea.setEditable(false);
      carrierHintArea.setWrapStyleWord(true);
      carrierHintArea.setLineWrap(true);
      carrierHintArea.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.29"));
      mainPanel.add(resetPanel);
      resetPanel.setOpaque(true);
      duplicateButton.setScale(scale);
      duplicateButton.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.30"));
      duplicateButton.setFixedWidth(120);
      duplicateButton.addActionListener(new DuplicateListener(this));
      resetPanel.add(duplicateButton);
  }

  private boolean isRelocationAvailable()
  {
	  return true;  }

  void browseImage(ActionEvent e)
  {
    // Shows a load dialog in the user documents folder. If a name that passes the image filter is
    // chosen and the file exists, it records "New Image" with the full path. Cancel returns at
    // once, a wrong file type shows the filter's description, and a missing file returns silently.
    FileDialog chooser = new FileDialog(DisplayUtil.getMainFrame(),LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
    ImageFileFilter2 imageFilter = new ImageFileFilter2(this);
    chooser.setFilenameFilter(imageFilter);
    chooser.setDirectory(document.getController().getProfile().getUserDocumentsPath());    
    // Blocks until the dialog closes, since a FileDialog is modal.
    chooser.setVisible(true);
  
    String fileName = chooser.getFile();
    if (fileName == null) return;
    // The name is checked again because some platforms do not apply a FileDialog's filename
    // filter, so any file could have been picked. The check goes by the name alone.
    if (imageFilter.accept(null, fileName) == false)
    {
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), imageFilter.getDescription());
      return;
    }
    String filePath = chooser.getDirectory() + fileName;
    if (FileUtil.isExistingFile(filePath) == false)
      return;
    document.record("New Image", filePath);
  }

 
  final void applyRotation()
  {
	  // Called on each rotation key release, and by setRotation when its update flag is true.
	  document.record("Rotate", rotationField.getFloatValue());
  }

  
  private void updateSizeFields()
  {
	  // Enables the height controls only for entries past the first two. It then rewrites the
	  // field from getShapeHeight, so a typed value below 0.2 shows as 0.2. For the first two
	  // entries the field text is left as it is but disabled.
	  int index = shapeCombo.getSelectedIndex();
	  
	  // the first two entries take no height
	  boolean prim = index == 0 | index == 1;
	  
      sizeField.setEnabled(!prim);
      secondSizeField.setEnabled(!prim);
      heightField.setEnabled(!prim);
      
      
      if (!prim)
      {
    	  heightField.setText(getShapeHeight() + "");  
      }
  }
  
   void onShapeChanged(ActionEvent e)
  {
      // Skipped while updating is set. For a user pick beyond the first two entries, the height is
      // first reset to 3.0, updateSizeFields then normalises it, and the mapped shape code is
      // recorded last. For example, picking index 5 shows 3.0 and records code 2.
      if (updating) return;
      int index = shapeCombo.getSelectedIndex();
      boolean prim = index == 0 | index == 1;
      
      if (!prim)
      {
    	  heightField.setText("3.0");
      }
      
      updateSizeFields();
      
      document.record("Image Shape Changed", getShapeCode());
  }

   void onCarrierClicked(MouseEvent e)
  {
      // doClick fires the checkbox's own action, so CarrierListener records the toggled state just
      // as for a direct click on the box.
      carrierCheckBox.doClick();
  }

  public void setCarrierUsed(boolean used)
  {
    // Sets the checkbox without recording anything, then sets visibility from the used and
    // defaultMode flags. Only a used carrier outside default mode shows the carrier hint and hides
    // relocation, and only an unused one outside default mode shows the size hint. This method
    // reads defaultMode and valueChanged, so setEditMode must run first for the reset button to
    // match the current counts.
    carrierCheckBox.setSelected(used);
    
    if (used && !defaultMode)
    {
     	 sizeHintPanel.setVisible(false);
     	 carrierHintPanel.setVisible(true);
     	 relocationCheckBox.setVisible(false);
    }
    else if (used && defaultMode)
    {
      	sizeHintPanel.setVisible(false);
      	carrierHintPanel.setVisible(false);
      	relocationCheckBox.setVisible(true);
    }
    else if (!used && !defaultMode)
    {
    	sizeHintPanel.setVisible(true);
    	carrierHintPanel.setVisible(false);
    	relocationCheckBox.setVisible(true);
    }
    else
    {
    	sizeHintPanel.setVisible(false);
    	carrierHintPanel.setVisible(false);
    	relocationCheckBox.setVisible(true);
    }
    
    // Default mode wins over the carrier state: there the button is always visible with its first
    // label, which ResetListener4 logs as Delete. Otherwise a used carrier hides the button, and a
    // changed value shows it with the second label, logged as Reset.
    if (defaultMode)
    {
      resetButton.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.16"));
      resetButton.setVisible(true);
    }
    else if (used)
    	resetButton.setVisible(false);
    else if (valueChanged)
    {
    	resetButton.setText(LocalizedStrings.getString("dalleBex.PropsToolPanelV7.41"));
    	resetButton.setVisible(true);
    }
    else
    	resetButton.setVisible(false);
  }

  public boolean isCarrierUsed()
  {
    return carrierCheckBox.isSelected();
  }

  public boolean isRelocationShown()
  {
    // True only when the checkbox is both visible and selected, so a hidden checkbox counts as
    // off; setCarrierUsed hides it when a carrier is used outside default mode.
    if (!isRelocationAvailable()) return false;
    
    return relocationCheckBox.isVisible() ? relocationCheckBox.isSelected() : false;
  }

  
  // selects the combo entry matching the shape code and height
  public void setShapeAndHeight(int code, float ht)
  {
	  // Codes 0 and 2 are split by height: code 2 with ht 0 picks index 1, and with ht 3 picks
	  // index 5. A negative height with code 0 or 2, or any code not listed, leaves the selection
	  // unchanged.
	  updating = true;
	  // The text is set first so the height is there for updateSizeFields, which clamps it again;
	  // for example, code 1 with ht 0.1 ends up showing 0.2.
	  heightField.setText(ht+"");
	  if (code == 0 && ht == 0) shapeCombo.setSelectedIndex(0);
	  if (code == 2 && ht == 0) shapeCombo.setSelectedIndex(1);
	  if (code == 1) shapeCombo.setSelectedIndex(2);
	  if (code == 3) shapeCombo.setSelectedIndex(3);
	  if (code == 0 && ht > 0) shapeCombo.setSelectedIndex(4);
	  if (code == 2 && ht > 0) shapeCombo.setSelectedIndex(5);
	  if (code == 4) shapeCombo.setSelectedIndex(6);
	  if (code == 5) shapeCombo.setSelectedIndex(7);
	  if (code == 6) shapeCombo.setSelectedIndex(8);
	  if (code == 7) shapeCombo.setSelectedIndex(9);
	  if (code == 8) shapeCombo.setSelectedIndex(10);
	  if (code == 9) shapeCombo.setSelectedIndex(11);
	  if (code == 10) shapeCombo.setSelectedIndex(12);
	  if (code == 11) shapeCombo.setSelectedIndex(13);
	  if (code == 64) shapeCombo.setSelectedIndex(18);
	  if (code == 65) shapeCombo.setSelectedIndex(19);
	  if (code == 66) shapeCombo.setSelectedIndex(21);
	  if (code == 67) shapeCombo.setSelectedIndex(22);
	  if (code == 68) shapeCombo.setSelectedIndex(30);
	  if (code == 69) shapeCombo.setSelectedIndex(25);
	  if (code == 70) shapeCombo.setSelectedIndex(27);
	  if (code == 71) shapeCombo.setSelectedIndex(29);
	  if (code == 72) shapeCombo.setSelectedIndex(23);
	  if (code == 74) shapeCombo.setSelectedIndex(24);
	  if (code == 73) shapeCombo.setSelectedIndex(26);
	  if (code == 75) shapeCombo.setSelectedIndex(28);
	  if (code == 76) shapeCombo.setSelectedIndex(20);
	  if (code == 77) shapeCombo.setSelectedIndex(14);
	  if (code == 78) shapeCombo.setSelectedIndex(15);
	  if (code == 79) shapeCombo.setSelectedIndex(16);
	  if (code == 80) shapeCombo.setSelectedIndex(17);
	  if (code == 81) shapeCombo.setSelectedIndex(31);
	  // Cleared before updateSizeFields, which only adjusts the fields and records nothing.
	  updating = false;
	  updateSizeFields();
  }
  
  public void setRotation(float rot, boolean update)
  {
	  // Shows rot rounded to two decimals. With update true the shown value is also recorded as
	  // Rotate; with false only the field changes.
	  rotationField.setText(Float.toString(Utils.roundFloat(rot, 2)));
	  if (update) applyRotation();
  }
  
  // maps the selected combo entry back to its shape code
  public int getShapeCode()
  {
	  // Inverse of the table in setShapeAndHeight. Indices 0 and 4 both give 0, and indices 1 and
	  // 5 both give 2, so the height must be read alongside the code. Any index not listed,
	  // including -1 when nothing is selected, returns 0.
	  int index = shapeCombo.getSelectedIndex();
	  if (index == 0) return 0;
	  if (index == 1) return 2;
	  if (index == 2) return 1;
	  if (index == 3) return 3;
	  if (index == 4) return 0;
	  if (index == 6) return 4;
	  if (index == 5) return 2;
	  if (index == 7) return 5;
	  if (index == 8) return 6;
	  if (index == 9) return 7;
	  if (index == 10) return 8;
	  if (index == 11) return 9;
	  if (index == 12) return 10;
	  if (index == 13) return 11;
	  if (index == 18) return 64;
	  if (index == 19) return 65;
	  if (index == 21) return 66;
	  if (index == 22) return 67;
	  if (index == 30) return 68;
	  if (index == 25) return 69;
	  if (index == 27) return 70;
	  if (index == 29) return 71;
	  if (index == 23) return 72;
	  if (index == 26) return 73;
	  if (index == 24) return 74;
	  if (index == 28) return 75;
	  if (index == 20) return 76;
	  if (index == 14) return 77;
	  if (index == 15) return 78;
	  if (index == 16) return 79;
	  if (index == 17) return 80;
	  if (index == 31) return 81;
	  return 0;
  }
  
  public int getShapeId()
  {
	  // Only entries with codes 64 to 81 have ids. Codes 64 to 75 give 10001 to 10012 in code
	  // order, 76 gives 10014, and 77 to 81 give 10020 to 10024. Every other index returns 0.
	  int index = shapeCombo.getSelectedIndex();
	  
	  if (index == 18) return 10001;
	  if (index == 19) return 10002;
	  if (index == 21) return 10003;
	  if (index == 22) return 10004;
	  if (index == 30) return 10005;
	  if (index == 25) return 10006;
	  if (index == 27) return 10007;
	  if (index == 29) return 10008;
	  if (index == 23) return 10009;
	  if (index == 26) return 10010;
	  if (index == 24) return 10011;
	  if (index == 28) return 10012;
	  if (index == 20) return 10014;
	  if (index == 14) return 10020;
	  if (index == 15) return 10021;
	  if (index == 16) return 10022;
	  if (index == 17) return 10023;
	  if (index == 31) return 10024;
	  return 0;
  }
  
  public ToolHost getDocument()
  {
	  return document;
  }
  
  public float getShapeHeight()
  {
	  // Returns 0 for the first two entries. Otherwise it returns the field value clamped to at
	  // least 0.2, so 0 or a negative entry reads as 0.2.
	  int index = shapeCombo.getSelectedIndex();
	  boolean prim = index == 0 | index == 1;
	  return prim ? 0 : Math.max(heightField.getFloatValue(), 0.2f);
  }
  
  public void setDuplicateEnabled(boolean onoff)
  {
	  // Only toggles the enabled state; DuplicateListener logs Duplicate when the button fires.
	  duplicateButton.setEnabled(onoff);
  }
  
  public void setEditMode(int editCount, int selectCount)
  {
	  // Derives the mode flags from the counts. (0,0) gives default mode with no change, and (2,3)
	  // gives valueChanged outside default mode. Default mode shows the browse, shape, size,
	  // carrier and duplicate rows and hides the size hint; outside it the reverse holds. The
	  // reset button and hints are not updated here by carrier state; setCarrierUsed does that.
	  valueChanged = editCount != selectCount;
	  defaultMode = editCount + selectCount == 0;
	  
	  browseButton.setVisible(defaultMode);
	  shapePanel.setVisible(defaultMode);
	  sizePanel.setVisible(defaultMode);
	  carrierPanel.setVisible(defaultMode);
	  sizeHintPanel.setVisible(!defaultMode);
	  resetPanel.setVisible(defaultMode);
	  // Only the smaller non-default size is set here; the larger default-mode size comes from
	  // jbInit.
	  if (!defaultMode) setSize(new Dimension(Math.round(215 * scale), Math.round(150 * scale)));
  }
  
}
