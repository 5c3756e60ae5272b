/*
 * Builds the floor-cover tool's panel: a button that opens a file dialog for an image, a check box
 * beside read-only path text, a transparency field, and delete and action-bar buttons at the
 * bottom. Choosing an accepted, readable image file sends its full path to the host as "New
 * Image". The check box, transparency field and delete button report through their own listeners,
 * and clicking the path text clicks the check box. Callers read and set the check state and
 * transparency through the public accessors.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MessageDialog;
import app.ui.ActionBar;
import app.ui.KeyForwardingField;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.util.FileUtil;
import app.widgets.ScaledTextArea;

public class FloorCoverToolPanel extends ToolPanelBase {
  /**
   * Package-visible so the listeners can report to the host through it.
   */
  ToolHost host;
  private ActionBar chooseButton;
  private final ScaledToggleButton deleteButton = new ScaledToggleButton();
  private final ScaledToggleButton chooseImageButton = new ScaledToggleButton();
  /**
   * Package-visible so CarrierUsedListener can read it; its text is empty, and clicks on pathField
   * are forwarded to it.
   */
  final ScaledButton carrierUsedCheck = new ScaledButton();
  private final ScaledLabel transparencyLabel = new ScaledLabel();
  /**
   * Numeric entry for transparency in percent; it starts at 100 and is reported on each key
   * release by TransparencyKeyListener.
   */
  private final KeyForwardingField transparencySlider = new KeyForwardingField();
  private final ScaledLabel percentLabel = new ScaledLabel();
  private final JPanel mainPanel = new JPanel();
  private final JPanel southPanel = new JPanel();
  private final JPanel controlsPanel = new JPanel();
  private final JPanel imagePanel = new JPanel();
  private final BorderLayout mainLayout = new BorderLayout();
  private final VerticalFlowLayout controlsLayout = new VerticalFlowLayout();
  private final BorderLayout southLayout = new BorderLayout();
  private final BorderLayout imageLayout = new BorderLayout();
  private final ScaledTextArea pathField = new ScaledTextArea();
  private final BoxLayout2 controlsBox = new BoxLayout2();
  private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
  private final JPanel spacerPanel = new JPanel();
  /**
   * Multiplier for the fixed sizes in buildLayout; stays 1.0 only if DisplayUtil fails before it
   * is read.
   */
  private float scale = 1.0F;

  /**
   * Scale and the action bar must be set before buildLayout uses them; any exception is printed
   * and leaves the panel partly built.
   */
  public FloorCoverToolPanel(ToolHost host) {
    try {
      this.host = host;
      this.scale = DisplayUtil.getUiScale();
      this.chooseButton = new ActionBar(this.host);
      this.buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void buildLayout() {
    this.pathField.setBorder(null);
    this.setLayout(this.mainLayout);
    // Fixed size of 215 by 155 at scale 1.0; at 1.5, Math.round gives 323 by 233.
    this.setSize(new Dimension(Math.round(215.0F * this.scale), Math.round(155.0F * this.scale)));
    this.deleteButton.setScale(this.scale);
    this.deleteButton.setText(LocalizedStrings.getString("tools.FloorCoverTool.4"));
    this.deleteButton.setFixedWidth(70);
    this.deleteButton.addActionListener(new DeleteImageListener(this));
    this.chooseImageButton.setScale(this.scale);
    this.chooseImageButton.setText(LocalizedStrings.getString("tools.FloorCoverTool.5"));
    this.chooseImageButton.addActionListener(new ChooseImageListener(this));
    this.carrierUsedCheck.setOpaque(true);
    this.carrierUsedCheck.setScale(this.scale);
    this.carrierUsedCheck.setText("");
    this.carrierUsedCheck.setVerticalAlignment(SwingConstants.TOP);
    this.carrierUsedCheck.addActionListener(new CarrierUsedListener(this));
    this.transparencyLabel.setScale(this.scale);
    this.transparencyLabel
        .setText(LocalizedStrings.getString("tools.FloorCoverTool.2") + " ");
    this.transparencyLabel.setWidth(100);
    this.transparencySlider.setScale(this.scale);
    this.transparencySlider.setIntValue(100);
    this.transparencySlider.setWidth(30);
    this.transparencySlider.addKeyListener(new TransparencyKeyListener(this));
    this.percentLabel.setScale(this.scale);
    this.percentLabel.setText(" %");
    this.percentLabel.setWidth(40);
    this.mainPanel.setLayout(this.controlsLayout);
    this.southPanel.setLayout(this.southLayout);
    this.imagePanel.setLayout(this.imageLayout);
    this.pathField.setScaledFont(this.scale);
    this.pathField.setOpaque(true);
    // Read-only and wrapped at word boundaries, with a 3-pixel left margin, starting with
    // localized placeholder text.
    this.pathField.setEditable(false);
    this.pathField.setMargin(new Insets(0, 3, 0, 0));
    this.pathField.setText(LocalizedStrings.getString("tools.FloorCoverTool.1"));
    this.pathField.setLineWrap(true);
    this.pathField.setWrapStyleWord(true);
    // A click anywhere on the path text goes to toggleCarrierUsed.
    this.pathField.addMouseListener(new ImageClickListener(this));
    this.controlsPanel.setLayout(this.controlsBox);
    // Puts 3-pixel gaps between the stacked rows of mainPanel.
    this.controlsLayout.setHgap(3);
    this.controlsLayout.setVgap(3);
    this.setBorder(this.panelBorder);
    this.setOpaque(true);
    this.southPanel.setOpaque(true);
    this.mainPanel.setOpaque(true);
    this.imagePanel.setOpaque(true);
    this.controlsPanel.setOpaque(true);
    this.spacerPanel.setOpaque(true);
    // Check box on the left, with the path text filling the rest of the row.
    this.imagePanel.add(this.carrierUsedCheck, "West");
    this.imagePanel.add(this.pathField, "Center");
    this.controlsPanel.add(this.transparencyLabel, null);
    this.controlsPanel.add(this.transparencySlider, null);
    this.controlsPanel.add(this.percentLabel, null);
    this.controlsPanel.add(this.spacerPanel, null);
    this.mainPanel.add(this.chooseImageButton, null);
    this.mainPanel.add(this.imagePanel, null);
    this.mainPanel.add(this.controlsPanel, null);
    this.southPanel.add(this.deleteButton, "East");
    // The host's action bar sits West, opposite the delete button.
    this.southPanel.add(this.chooseButton, "West");
    this.add(this.southPanel, "South");
    this.add(this.mainPanel, "Center");
  }

  /**
   * Shows a modal load dialog that opens in the user's documents folder; when the user cancels,
   * getFile returns null and the method does nothing.
   */
  void chooseImage(ActionEvent event) {
    FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(),
        LocalizedStrings.getString("tools.FloorCoverTool.7"), FileDialog.LOAD);
    // The filter is also set on the dialog, but dialogs do not apply filename filters on every
    // platform, so the chosen name is checked again below.
    ImageFileFilter filter = new ImageFileFilter(this);
    dialog.setFilenameFilter(filter);
    dialog.setDirectory(this.host.getController().getProfile().getUserDocumentsPath());
    dialog.setVisible(true);
    String fileName = dialog.getFile();
    if (fileName != null) {
      // A null directory is fine because the filter looks only at the name; for example "map.bmp"
      // shows the filter's error message and records nothing.
      if (!filter.accept((File) null, fileName)) {
        MessageDialog.showInfo(DisplayUtil.getMainFrame(), filter.getErrorMessage());
      } else {
        // The full path is the dialog's directory string followed directly by the file name.
        String path = dialog.getDirectory() + fileName;
        // A file that FileUtil does not report as readable is skipped without any message.
        if (FileUtil.isReadable(path)) {
          this.host.record("New Image", path);
        }
      }
    }
  }

  /**
   * Clicks the check box in code, so its action listener runs just as for a real click.
   */
  void toggleCarrierUsed(MouseEvent event) {
    this.carrierUsedCheck.doClick();
  }

  /**
   * Sets the box directly, unlike toggleCarrierUsed, which goes through a simulated click.
   */
  public void setCarrierUsed(boolean used) {
    this.carrierUsedCheck.setSelected(used);
  }

  public boolean isCarrierUsed() {
    return this.carrierUsedCheck.isSelected();
  }

  /**
   * Rounds the field's value and returns it as a float; for example, 75 gives 75.0.
   */
  public float getTransparency() {
    return (float) Math.round(this.transparencySlider.getIntValue());
  }

  /**
   * Updates only the field; nothing reaches the host until a key is released in the field.
   */
  public void setTransparency(int transparency) {
    this.transparencySlider.setIntValue(transparency);
  }
}
