/*
 * Edits the prop-related visual attributes of the performers in a cell selection: a size category
 * with its asset, an offset given as width, height and depth, a count with a starting or ending
 * direction, a picture, an elevation value and a four-way flag choice. loadSelection reads the
 * value that every selected performer shares through the common* helpers, fills the controls and
 * calls selectMode, which enables only the controls that fit the chosen category. writeTo later
 * copies the control state into a PerformerVisuals, gated by the dirty, valueEdited and
 * flagsEnabled fields. entryList must be filled by populateSizeBoxes or reloadSizeOptions before
 * loadSelection runs, because loadSelection looks assets up in it.
 */
package app.visuals;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.jme3.math.Vector3f;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.drill.TextureRef;
import app.ui.ArrowKeyPanel;
import app.ui.KeyForwardingField;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.SmallButton;
import app.util.FileUtil;
import app.util.Utils;
import R.MenuItemButton;
import R.MessageDialog;
import model2.CellSelection;
import realview.PropAsset;
import realview.PropAssetList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class VisualsPropsPanel extends JPanel {

  /**
   * Groups the five category radios (medium, small, large, extra and don't change) so that
   * selecting one deselects the others.
   */
  private ButtonGroup modeGroup = new ButtonGroup();
  VisualsEditorPanel owner;
  private PropAssetList entryList;

  /**
   * When false, writeTo returns right after the elevation and flag writes and skips the asset,
   * offset, count and picture writes. loadSelection clears it at the end of each load.
   */
  boolean dirty = false;
  /**
   * Starts at -1. pickImage replaces it with the getWidth value of the entry it added, and writeTo
   * writes it as the spin type only when it is above 0.
   */
  short pictureIndex = -1;
  /**
   * Path of the texture that matches the selection's common spin type, or null. pickImage
   * preselects it in the file dialog.
   */
  private String lastFile;

  private final Border etchedBorder = BorderFactory.createEtchedBorder(
      Color.white,
      new Color(156, 156, 156));
  /**
   * Stacks the rows of mainPanel top to bottom in the order buildLayout adds them.
   */
  private final VerticalFlowLayout fieldLayout = new VerticalFlowLayout();
  /**
   * Stacks the flag label and the four flag radios inside markerPanel.
   */
  private final VerticalFlowLayout stackLayout = new VerticalFlowLayout();
  private final BorderLayout mainLayout = new BorderLayout();
  private final Border paddingBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
  private final JPanel mainPanel = new JPanel();
  private final JPanel rowTwoPanel = new JPanel();
  private final JPanel rowOnePanel = new JPanel();
  private final JPanel rowThreePanel = new JPanel();
  private final JPanel rowFourPanel = new JPanel();
  private final JPanel pictureRowPanel = new JPanel();
  private final JPanel textureRowPanel = new JPanel();
  private final JPanel markerPanel = new JPanel();
  /**
   * Each of the four size boxes lists the assets of one id range, as filled by populateSizeBoxes.
   * writeTo takes the first box, in the order small, medium, large, extra, whose selected index is
   * above 0.
   */
  final ScaledControl smallSizeBox = new ScaledControl();
  final ScaledControl mediumSizeBox = new ScaledControl();
  final ScaledControl largeSizeBox = new ScaledControl();
  final ScaledControl extraSizeBox = new ScaledControl();
  final ScaledControl pictureChoice = new ScaledControl();
  /**
   * Index 0 writes the typed dimensions as they are. Index 1 makes writeTo divide each dimension
   * by 3.
   */
  final ScaledControl scaleModeChoice = new ScaledControl();
  private final ScaledLabel textureField = new ScaledLabel();
  private final JPanel sizePanel = new JPanel();
  private final ScaledLabel heightLabel = new ScaledLabel();
  final ArrowKeyPanel heightField = new ArrowKeyPanel();
  private final ScaledLabel widthLabel = new ScaledLabel();
  final ArrowKeyPanel widthField = new ArrowKeyPanel();
  private final ScaledLabel depthLabel = new ScaledLabel();
  final ArrowKeyPanel depthField = new ArrowKeyPanel();
  /**
   * One row of six cells for the depth, width and height label and field pairs, in the order they
   * are added.
   */
  private final GridLayout gridLayout = new GridLayout(1, 6);
  private final MenuItemButton pencilButton = new MenuItemButton();
  private final JPanel fieldRowPanel = new JPanel();
  private final JPanel offsetPanel = new JPanel();
  private final ScaledLabel countLabel = new ScaledLabel();
  private final SmallButton startingRadio = new SmallButton();
  private final SmallButton endingRadio = new SmallButton();
  private final KeyForwardingField countField = new KeyForwardingField();
  private final ScaledLabel countSuffixLabel = new ScaledLabel();
  /**
   * Holds the starting and ending radios. The chosen one sets the sign of the count that writeTo
   * stores.
   */
  private ButtonGroup countGroup = new ButtonGroup();
  private final VerticalFlowLayout offsetLayout = new VerticalFlowLayout();
  private final SmallButton smallRadio = new SmallButton();
  private final SmallButton mediumRadio = new SmallButton();
  private final SmallButton largeRadio = new SmallButton();
  private final SmallButton extraRadio = new SmallButton();
  private final SmallButton dontChangeRadio = new SmallButton();
  private final JPanel separatorPanel = new JPanel();
  private final JPanel spacerPanel1 = new JPanel();
  private final JPanel spacerPanel2 = new JPanel();
  private final JPanel spacerPanel3 = new JPanel();
  private final JPanel spacerPanel4 = new JPanel();
  private final JPanel dontChangeRowPanel = new JPanel();
  /**
   * UI scale factor. It is 1 unless the owner constructor reads it from DisplayUtil, and it
   * multiplies the spacer heights, the control sizes and the icon width.
   */
  private float scale = 1f;

  /**
   * writeTo writes the flag choice as the collision style only when this is true.
   */
  boolean flagsEnabled = false;
  /**
   * Groups the four flag radios so that at most one is selected.
   */
  private ButtonGroup flagGroup = new ButtonGroup();
  private final SmallButton flagBothRadio = new SmallButton();
  private final SmallButton flagFirstRadio = new SmallButton();
  private final SmallButton flagSecondRadio = new SmallButton();
  private final SmallButton flagNoneRadio = new SmallButton();
  private final ScaledLabel flagLabel = new ScaledLabel();

  /**
   * When true, writeTo parses valueField and stores it as the elevation height. loadSelection
   * clears it.
   */
  boolean valueEdited = false;
  private final JPanel lastPanel = new JPanel();
  private final ScaledLabel resetLabel = new ScaledLabel();
  final ArrowKeyPanel valueField = new ArrowKeyPanel();


  /**
   * Builds the controls with owner left null and scale at 1. Any exception from buildLayout is
   * printed and not rethrown.
   */
  public VisualsPropsPanel()
  {
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public VisualsPropsPanel(VisualsEditorPanel owner)
  {
    try {
      // owner is set before buildLayout runs, because loadPreviewIcon, called from buildLayout,
      // reads the owner's context to find the pencil image.
      this.owner = owner;
      owner.getContext().getDisplay();
      // scale must be read before buildLayout, which uses it for every spacer height and control
      // size.
      scale = DisplayUtil.getUiScale();
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the control tree once. mainPanel shows its rows in the order they are added: medium,
   * small, large, extra, don't change, picture, texture and scale mode, spacer, size grid, spacer,
   * count block, separator, then the flag block.
   */
  private void buildLayout() {
    setBorder(paddingBorder);
    setOpaque(true);
    setLayout(mainLayout);

    mainPanel.setLayout(fieldLayout);
    fieldLayout.setVgap(0);
    fieldLayout.setHgap(0);
    add(mainPanel);
    // Each spacer is 5 pixels high times the UI scale. For example, a scale of 1.5 gives
    // round(7.5) = 8 pixels.
    separatorPanel.setPreferredSize(new Dimension(0, Math.round(5.0F * scale)));
    spacerPanel1.setPreferredSize(new Dimension(0, Math.round(5.0F * scale)));
    spacerPanel2.setPreferredSize(new Dimension(0, Math.round(5.0F * scale)));
    spacerPanel3.setPreferredSize(new Dimension(0, Math.round(5.0F * scale)));
    // Each category row is a radio of fixed width 110 followed by its size box of width 200, laid
    // along the X axis.
    rowOnePanel.add(mediumRadio);
    mediumRadio.setScale(scale);
    mediumRadio.addActionListener(new MediumRadioListener(this));
    mediumRadio.setText(LocalizedStrings.getString("visualsEditor.PnlProp.1"));
    mediumRadio.setFixedWidth(110);
    modeGroup.add(mediumRadio);
    mediumSizeBox.addItemListener(new MediumSizeItemListener(this));
    mediumSizeBox.setScale(scale);
    mediumSizeBox.setFixedWidth(200);
    mainPanel.add(rowOnePanel);
    rowOnePanel.setLayout(new BoxLayout(rowOnePanel, BoxLayout.X_AXIS));
    rowOnePanel.add(mediumSizeBox);
    rowTwoPanel.add(smallRadio);
    smallRadio.setScale(scale);
    smallRadio.addActionListener(new SmallRadioListener(this));
    smallRadio.setText(LocalizedStrings.getString("visualsEditor.PnlProp.2"));
    smallRadio.setFixedWidth(110);
    modeGroup.add(smallRadio);
    smallSizeBox.addItemListener(new SmallSizeItemListener(this));
    smallSizeBox.setScale(scale);
    smallSizeBox.setFixedWidth(200);
    mainPanel.add(rowTwoPanel);
    rowTwoPanel.setLayout(new BoxLayout(rowTwoPanel, BoxLayout.X_AXIS));
    rowTwoPanel.add(smallSizeBox);
    rowThreePanel.add(largeRadio);
    largeRadio.setScale(scale);
    largeRadio.addActionListener(new LargeRadioListener(this));
    largeRadio.setText(LocalizedStrings.getString("visualsEditor.PnlProp.3"));
    largeRadio.setFixedWidth(110);
    modeGroup.add(largeRadio);
    largeSizeBox.addItemListener(new LargeSizeItemListener(this));
    largeSizeBox.setScale(scale);
    largeSizeBox.setFixedWidth(200);
    rowThreePanel.setLayout(new BoxLayout(rowThreePanel, BoxLayout.X_AXIS));
    rowThreePanel.add(largeSizeBox);
    mainPanel.add(rowThreePanel);
    rowFourPanel.add(extraRadio);
    extraRadio.setScale(scale);
    extraRadio.addActionListener(new ExtraActionHandler(this));
    extraRadio.setText(LocalizedStrings.getString("visualsEditor.PnlProp.17"));
    extraRadio.setFixedWidth(110);
    modeGroup.add(extraRadio);
    extraSizeBox.addItemListener(new ExtraSizeComboListener(this));
    extraSizeBox.setScale(scale);
    extraSizeBox.setFixedWidth(200);
    rowFourPanel.setLayout(new BoxLayout(rowFourPanel, BoxLayout.X_AXIS));
    rowFourPanel.add(extraSizeBox);
    mainPanel.add(rowFourPanel);
    mainPanel.add(dontChangeRowPanel);
    // The don't-change row has a preferred height of 20 pixels times the scale, and its radio gets
    // a wider fixed width of 160.
    dontChangeRowPanel.setPreferredSize(new Dimension(0, Math.round(20.0F * scale)));
    dontChangeRowPanel.setLayout(new BoxLayout(dontChangeRowPanel, BoxLayout.X_AXIS));
    dontChangeRowPanel.add(dontChangeRadio);
    dontChangeRadio.setScale(scale);
    dontChangeRadio.addActionListener(new DontChangeActionHandler(this));
    dontChangeRadio.setText(LocalizedStrings.getString("visualsEditor.DontChange"));
    dontChangeRadio.setFixedWidth(160);
    modeGroup.add(dontChangeRadio);
    pictureChoice.addItemListener(new PictureChoiceListener(this));
    pictureChoice.setScale(scale);
    pictureChoice.setFixedWidth(200);
    pictureRowPanel.setLayout(new BoxLayout(pictureRowPanel, BoxLayout.X_AXIS));
    pictureRowPanel.add(pictureChoice);
    pictureRowPanel.setLayout(new BoxLayout(pictureRowPanel, BoxLayout.X_AXIS));
    pencilButton.setScale(scale);
    // Before the panel is laid out, a Swing component's width is 0, so loadPreviewIcon falls back
    // to its default base width of 20 here.
    pencilButton.setIcon(loadPreviewIcon("pencilTool.png", pencilButton.getWidth()));
    pencilButton.addActionListener(new PickImageListener(this));
    pictureRowPanel.add(pencilButton);
    mainPanel.add(pictureRowPanel);
    mainPanel.add(textureRowPanel);
    textureRowPanel.setOpaque(true);
    textureRowPanel.setLayout(new BoxLayout(textureRowPanel, BoxLayout.X_AXIS));
    textureRowPanel.add(textureField);
    textureField.setScale(scale);
    textureField.setText(LocalizedStrings.getString("visualsEditor.PnlProp.4"));
    textureField.setWidth(180);
    textureRowPanel.add(scaleModeChoice);
    // Two choices are added and index 0 is selected, so a fresh panel writes dimensions unscaled
    // unless the user picks the second choice.
    scaleModeChoice.addItem(LocalizedStrings.getString("visualsEditor.PnlProp.9"));
    scaleModeChoice.addItem(LocalizedStrings.getString("visualsEditor.PnlProp.10"));
    scaleModeChoice.setScale(scale);
    scaleModeChoice.setFixedWidth(110);
    scaleModeChoice.setSelectedIndex(0);
    scaleModeChoice.addItemListener(new ScaleModeListener(this));
    // The grid cells fill in the order the components are added: depth label and field, width
    // label and field, then height label and field. Setting the layout partway through does not
    // change that order.
    sizePanel.add(depthLabel);
    sizePanel.add(depthField);
    depthLabel.setScale(scale);
    depthLabel.setText(LocalizedStrings.getString("visualsEditor.PnlProp.5"));
    depthLabel.setWidth(110);
    depthField.setScale(scale);
    depthField.setWidth(110);
    depthField.addKeyListener(new DepthKeyListener(this));
    sizePanel.add(widthLabel);
    sizePanel.add(widthField);
    widthLabel.setScale(scale);
    widthLabel.setText(LocalizedStrings.getString("visualsEditor.PnlProp.6"));
    widthLabel.setWidth(110);
    widthField.setScale(scale);
    widthField.setWidth(110);
    widthField.addKeyListener(new WidthKeyListener(this));
    sizePanel.setLayout(gridLayout);
    sizePanel.add(heightLabel);
    sizePanel.add(heightField);
    heightLabel.setScale(scale);
    heightLabel.setText(LocalizedStrings.getString("visualsEditor.PnlProp.7"));
    heightLabel.setWidth(110);
    heightField.setScale(scale);
    heightField.setWidth(110);
    heightField.addKeyListener(new HeightKeyListener(this));
    mainPanel.add(spacerPanel1);
    mainPanel.add(sizePanel);
    mainPanel.add(spacerPanel2);
    mainPanel.add(offsetPanel);
    offsetPanel.add(fieldRowPanel);
    // Indents the count block 12 pixels from the left. The 20-pixel horizontal gap set next spaces
    // its rows.
    offsetPanel.setBorder(new EmptyBorder(0, 12, 0, 0));
    offsetPanel.setLayout(offsetLayout);
    offsetLayout.setVgap(0);
    offsetLayout.setHgap(20);
    fieldRowPanel.setLayout(new BoxLayout(fieldRowPanel, BoxLayout.X_AXIS));
    fieldRowPanel.add(countLabel);
    countLabel.setScale(scale);
    countLabel.setHorizontalAlignment(SwingConstants.LEFT);
    countLabel.setWidth(35);
    countLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.5"));
    fieldRowPanel.add(countField);
    countField.addKeyListener(new CountFieldKeyListener(this));
    countField.setScale(scale);
    countField.setWidth(30);
    fieldRowPanel.add(countSuffixLabel);
    countSuffixLabel.setScale(scale);
    countSuffixLabel.setWidth(100);
    countSuffixLabel.setHorizontalAlignment(SwingConstants.LEFT);
    countSuffixLabel.setText(LocalizedStrings.getString("visualsEditor.PnlProp.8"));
    offsetPanel.add(startingRadio);
    startingRadio.setScale(scale);
    startingRadio.addActionListener(new StartingRadioListener(this));
    countGroup.add(startingRadio);
    startingRadio.setFocusPainted(false);
    startingRadio.setMargin(new Insets(0, 12, 0, 2));
    // The text is a placeholder. loadSelection replaces the text of both radios with localized
    // text followed by owner.name or owner.label.
    startingRadio.setText("STARTING at count XXX");
    offsetPanel.add(endingRadio);
    endingRadio.setScale(scale);
    endingRadio.addActionListener(new EndingRadioListener(this));
    countGroup.add(endingRadio);
    endingRadio.setFocusPainted(false);
    endingRadio.setMargin(new Insets(0, 12, 0, 2));
    endingRadio.setText("ENDING at count XXX");
    mainPanel.add(separatorPanel);
    separatorPanel.setBorder(etchedBorder);
    mainPanel.add(markerPanel);
    markerPanel.setLayout(stackLayout);
    markerPanel.add(flagLabel);
    flagLabel.setText(LocalizedStrings.getString("visualsEditor.PnlProp.11"));
    flagLabel.setScale(scale);
    flagLabel.setWidth(160);
    stackLayout.setVgap(0);
    stackLayout.setHgap(0);
    markerPanel.add(flagBothRadio);
    markerPanel.add(flagFirstRadio);
    markerPanel.add(flagSecondRadio);
    markerPanel.add(flagNoneRadio);
    // The order in which radios join the group does not affect the display. markerPanel shows them
    // in the order both, first, second, none, as added above.
    flagGroup.add(flagNoneRadio);
    flagGroup.add(flagSecondRadio);
    flagGroup.add(flagFirstRadio);
    flagGroup.add(flagBothRadio);
    flagBothRadio.setScale(scale);
    flagBothRadio.setText(LocalizedStrings.getString("visualsEditor.PnlProp.12"));
    flagBothRadio.setOpaque(true);
    flagBothRadio.setFixedWidth(160);
    flagBothRadio.setSelected(false);
    flagBothRadio.addItemListener(new FlagBothListener(this));
    flagFirstRadio.setScale(scale);
    flagFirstRadio.setText(LocalizedStrings.getString("visualsEditor.PnlProp.13"));
    flagFirstRadio.setOpaque(true);
    flagFirstRadio.setFixedWidth(160);
    flagFirstRadio.setSelected(false);
    flagFirstRadio.addItemListener(new FlagFirstListener(this));
    flagSecondRadio.setScale(scale);
    flagSecondRadio.setText(LocalizedStrings.getString("visualsEditor.PnlProp.14"));
    flagSecondRadio.setOpaque(true);
    flagSecondRadio.setFixedWidth(160);
    flagSecondRadio.setSelected(false);
    flagSecondRadio.addItemListener(new FlagSecondListener(this));
    flagNoneRadio.setScale(scale);
    flagNoneRadio.setText(LocalizedStrings.getString("visualsEditor.PnlProp.15"));
    flagNoneRadio.setOpaque(true);
    flagNoneRadio.setFixedWidth(160);
    flagNoneRadio.setSelected(false);
    flagNoneRadio.addItemListener(new FlagNoneListener(this));
    lastPanel.add(resetLabel);
    lastPanel.add(valueField);
    resetLabel.setScale(scale);
    resetLabel.setText(LocalizedStrings.getString("visualsEditor.PnlProp.18"));
    resetLabel.setWidth(110);
    valueField.setScale(scale);
    valueField.setWidth(110);
    valueField.addKeyListener(new KeyChangeAdapter(this));
  }

  /**
   * Returns the collision style shared by every selected performer. It returns 0 for an empty
   * selection, for any performer without a shape, or when the values differ. -2 marks that no
   * value has been seen yet. For example, styles 3, 3, 3 give 3, while 3, 1 give 0.
   */
  private short commonSubtype(CellSelection selection)
  {
    if (selection.isEmpty()) {
      return (short)0;
    }
    short subtype = -2;
    for (Performer performers : selection)
    {
      if (!performers.hasShape()) {
        return (short)0;
      }
      short performersSubtype = (short) performers.getShape().getPropCollisionStyle();
      if (subtype == -2) {
        subtype = performersSubtype;
      }
      if (performersSubtype != subtype) {
        return (short)0;
      }
    }
    return subtype;
  }

  /**
   * Returns the body type id shared by the selection. An empty selection uses the owner's base
   * attributes. A missing shape or mixed ids give 0, which loadSelection then looks up in
   * entryList like any other id.
   */
  private short commonPictureIndex(CellSelection selection)
  {
    if (selection.isEmpty()) {
      return owner.getBaseAttributes().getBodyTypeId();
    }
    short textureIndex = -2;
    for (Performer performers : selection)
    {
      if (!performers.hasShape()) {
        return (short)0;
      }
      short performersTextureIndex = performers.getShape().getBodyTypeId();
      if (textureIndex == -2) {
        textureIndex = performersTextureIndex;
      }
      if (performersTextureIndex != textureIndex) {
        return (short)0;
      }
    }
    return textureIndex;
  }

  /**
   * Same scheme as commonPictureIndex, but for the spin type. loadSelection uses the result to
   * find the matching TextureRef in the owner's document.
   */
  private short commonSubIndex(CellSelection selection)
  {
    if (selection.isEmpty()) {
      return owner.getBaseAttributes().getSpinType();
    }
    short textureIndex = -2;
    for (Performer performers : selection)
    {
      if (!performers.hasShape()) {
        return (short)0;
      }
      short performersTextureIndex = performers.getShape().getSpinType();
      if (textureIndex == -2) {
        textureIndex = performersTextureIndex;
      }
      if (performersTextureIndex != textureIndex) {
        return (short)0;
      }
    }
    return textureIndex;
  }


  /**
   * Lets the user choose an image file, adds it to the owner's document, rebuilds the picture list
   * and selects the new entry. It returns early when the user cancels or picks an unsupported
   * file.
   */
  void pickImage(ActionEvent event) {
    // Mode 0 is FileDialog.LOAD. setVisible(true) blocks until the modal dialog closes.
    FileDialog dialog = new FileDialog(
      owner.floatingWindow.getOwnerFrame(),
      LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"),
      0);
    ImageFileFilter2 imageFilter = new ImageFileFilter2(this);
    dialog.setFilenameFilter(imageFilter);
    if (lastFile != null)
      dialog.setFile(lastFile);

    dialog.setDirectory(owner.getContext().getProfile().
        getImagesDir());
    dialog.setVisible(true);

    //Get the file and directory names.
    //If a file was not chosen, cancel the pick operation.
    String file = dialog.getFile();
    if (file == null) {
      return;
    }

    //If the file is not one of the supported formats, warn and cancel.
    if (!imageFilter.accept(null, file)) {
      MessageDialog.showInfo(
        owner.floatingWindow.getOwnerFrame(),
        imageFilter.getDescription());
      return;
    }

    //Add the image to the document.
    String path = dialog.getDirectory() + file;
    if (FileUtil.exists(path)) {
      // This local pictureIndex shadows the field. It holds the position that addOrFind returns in
      // the document, with -1 when no entry was made.
      short pictureIndex = owner.getDocument().addOrFind(path, TextureRef.CODE_1,
          owner.floatingWindow.getOwnerFrame());
      if (pictureIndex == -1)
      {
        System.out.println("PnlProp.btnPickImage: this shouldnt happen");
      }
      else
      {
        //select the picture that was just added
        this.pictureIndex = owner.getDocument().getEntry(pictureIndex).getWidth();
      }
      refreshPictureChoices();
      // pictureChoice has the don't-change placeholder at item 0, so the local position is shifted
      // by one and clamped to the last item. For example, position 2 with 5 items selects item 3,
      // and position 6 with 5 items selects item 4. A local value of -1 selects the placeholder.
      if (pictureIndex+1 < pictureChoice.getItemCount())
        pictureChoice.setSelectedIndex(pictureIndex + 1);
      else
        pictureChoice.setSelectedIndex(pictureChoice.getItemCount()-1);
    } else {
      // When the chosen path does not exist, nothing is added and only the list is rebuilt.
      refreshPictureChoices();
    }
  }

  /**
   * Returns the face rotate count shared by the selection, with 127 meaning there is no common
   * value. Empty selections, missing shapes and mixed shape values give 127, and -128 marks that
   * no value has been seen yet.
   */
  private byte commonFlagValue(CellSelection selection)
  {
    if (selection.isEmpty()) {
      return (byte)127;
    }
    byte facesRotated = -128;
    for (Performer performers : selection)
    {
      if (!performers.hasShape()) {
        return (byte)127;
      }
      byte performersFacesRotated = performers.getShape().getFaceRotateCounts();
      if (facesRotated == -128) {
        facesRotated = performersFacesRotated;
      }
      else if (performersFacesRotated != facesRotated) {
        return (byte)127;
      }
    }
    // When every shape reports 127, a second pass compares the owner's per-performer attributes
    // instead. A performer with no attributes counts as -128. For example, attribute counts 4 and
    // 4 give 4, while 4 and -2 give 127.
    if (facesRotated == 127) {
      for (Performer performers : selection)
      {
        if (!performers.hasShape())
          return (byte)127;
        byte performersFacesRotated = -128;
        if (owner.getAttributesFor(performers) != null) {
          performersFacesRotated = owner.getAttributesFor(performers).
              getFaceRotateCounts();
        }
        if (facesRotated == 127) {
          facesRotated = performersFacesRotated;
        }
        else if (performersFacesRotated != facesRotated) {
          return (byte)127;
        }
      }
    }
    return facesRotated;
  }

  /**
   * Returns the elevation height shared by the selection. An empty selection uses the base
   * attributes, and a missing shape or mixed heights give 0. The local variable scale shadows the
   * UI scale field inside this method.
   */
  private float commonScale(CellSelection selection)
  {
    if (selection.isEmpty()) {
      return owner.getBaseAttributes().getPropElevationHeight();
    }
    float scale = -2.0F;
    for (Performer performers : selection)
    {
      if (performers.hasShape() == false) {
        return 0.0F;
      }
      float performersScale =
        performers.getShape().getPropElevationHeight();
      if (scale == -2.0F) {
        scale = performersScale;
      }
      if (performersScale != scale) {
        return 0.0F;
      }
    }
    return scale;
  }

  /**
   * Returns the offset vector shared by the selection, or PerformerVisuals.noOffset for an empty
   * selection, a missing shape or mixed offsets. Components are compared through Vector3f.equals,
   * so two equal offsets match even when they are different objects.
   */
  private Vector3f commonSize(CellSelection selection)
  {
    if (selection.isEmpty()) {
      return PerformerVisuals.noOffset;
    }
    Vector3f size = new Vector3f(-2.0F, -2.0F, -2.0F);
    for (Performer performers : selection)
    {
      if (!performers.hasShape()) {
        return PerformerVisuals.noOffset;
      }
      // Copies the three offset components into a new vector, so the value kept in size is not the
      // shape's own object.
      Vector3f performersSize =
          new Vector3f(performers.getShape().getOffset().
              x, performers.getShape().getOffset().y,
              performers.getShape().getOffset().z);

      // The (-2, -2, -2) vector is the "nothing seen yet" marker. The first performer replaces it,
      // and each later one must equal that first offset.
      if (size.equals(new Vector3f(-2.0F, -2.0F, -2.0F))) {
        size = performersSize;
      }
      else if (!performersSize.equals(size)) {
        return PerformerVisuals.noOffset;
      }
    }
    if (size == PerformerVisuals.noOffset) {
      for (Performer performers : selection)
      {
        if (!performers.hasShape()) {
          return PerformerVisuals.noOffset;
        }
        Vector3f performersSize = new Vector3f(-2.0F, -2.0F, -2.0F);
        if (owner.getAttributesFor(performers) != null) {
          performersSize =
              new Vector3f(owner.getAttributesFor(performers).
                  getOffset().x,
                  owner.getAttributesFor(performers).
                      getOffset().y,
                  owner.getAttributesFor(performers).
                      getOffset().z);
        }
        if (size.equals(PerformerVisuals.noOffset)) {
          size = performersSize;
        }
        else if (!performersSize.equals(size)) {
          return PerformerVisuals.noOffset;
        }
      }
    }
    return size;
  }

  /**
   * Each category handler ignores its event, which loadSelection passes as null, and hands the
   * radio's own text to selectMode. selectMode matches that text case-insensitively.
   */
  void onDontChangeClicked(ActionEvent event)
  {
    selectMode(dontChangeRadio.getText());
  }

  void onSmallSelected(ActionEvent event)
  {
    selectMode(smallRadio.getText());
  }

  final void onMediumSelected(ActionEvent event)
  {
    selectMode(mediumRadio.getText());
  }

  final void onLargeSelected(ActionEvent event)
  {
    selectMode(largeRadio.getText());
  }

  final void onExtraSelected(ActionEvent event)
  {
    selectMode(extraRadio.getText());
  }

  /**
   * Rebuilds the picture list from scratch. Item 0 is always a placeholder TextureRef with id -1
   * and the localized don't-change label, which is why pickImage shifts document positions by one.
   */
  private void refreshPictureChoices() {
    pictureChoice.removeAllItems();

    // Placeholder entry for leaving the picture unchanged.
    pictureChoice.addItem(new TextureRef(null, (short) -1, TextureRef.CODE_1,
        LocalizedStrings.getString("visualsEditor.DontChange"), owner.floatingWindow.getOwnerFrame()));

    // Add the codes chosen by this document.
    for (Object entry : owner.getDocument()) {
      TextureRef texture = (TextureRef) entry;
      if (texture.getImage() != null &&  texture.getPath() != null) {
        if (texture.getHeight() <= TextureRef.CODE_1) {
          pictureChoice.addItem(texture);
        }
      }
    }
  }

  /**
   * Reloads entryList from the owner's access policy and rebuilds only the extra size box. Any
   * asset whose id, written as a decimal string, equals one of the audio asset ids, compared
   * case-insensitively, is left out.
   */
  public void reloadSizeOptions()
  {
    entryList = owner.accessPolicy.getAssets();
    extraSizeBox.removeAllItems();

    for (PropAsset entry : entryList)
    {
      //check ignore list
      boolean ignore = false;
      for (Object test : owner.getContext().getAudio().getAssetIds())
      {
        if (Integer.toString(entry.getId()).equalsIgnoreCase(String.valueOf(test)))
        {
          ignore = true;
          break;
        }
      }

      if (!ignore)
      {
        // Kept ids run from 12999 up to but not including 17000. For example, id 13050 is added
        // unless it is on the ignore list, and id 12999 is added here although populateSizeBoxes
        // puts it in the large box.
        if (entry.getId()>=12999 && entry.getId()<17000)
          extraSizeBox.addItem(entry);
      }
    }
  }

  void onOpen()
  {
  }

  public void onClose()
  {
  }

  /**
   * Appends assets to the four boxes without clearing them first, so each further call adds the
   * same items again. Ids outside 12000 to 16999 go to no box. For example, id 12350 goes to the
   * medium box.
   */
  void populateSizeBoxes()
  {
    entryList = owner.accessPolicy.getAssets();

    // Each size box takes the assets of its own id range.
    for (PropAsset entry : entryList)
    {
      if (entry.getId() >= 12000 && entry.getId() < 12200)
        smallSizeBox.addItem(entry);
      if (entry.getId() >= 12200 && entry.getId() < 12400)
        mediumSizeBox.addItem(entry);
      if (entry.getId() >= 12400 && entry.getId() < 13000)
        largeSizeBox.addItem(entry);
      if (entry.getId() >= 13000 && entry.getId() < 17000)
        extraSizeBox.addItem(entry);
    }
  }

  /**
   * Copies the panel's state into the given visuals. The order is: elevation if valueEdited, flags
   * if flagsEnabled, then a return when not dirty, then the asset, offset and count of the first
   * size box with a selection, the picture, and the flags again.
   */
  void writeTo(PerformerVisuals visuals) {
    if (valueEdited)
    {
      // Non-numeric text makes Float.parseFloat throw NumberFormatException, which leaves writeTo
      // before anything else is written.
      visuals.setPropElevationHeight(Float.parseFloat(valueField.getText()));
    }
    if (flagsEnabled)
    {
      // Maps the flag radios to a collision style: both is 3, first is 1, second is 2, and none or
      // no selection is 0. This is the inverse of the decoding in loadSelection.
      int rotatedValue = 0;
      if (flagBothRadio.isSelected())
        rotatedValue = 3;
      else if (flagFirstRadio.isSelected())
        rotatedValue = 1;
      else if (flagSecondRadio.isSelected())
        rotatedValue = 2;
      visuals.setPropCollisionStyle(rotatedValue);
    }

    if (!dirty) {
      return;
    }

    // The offset is written only when all three dimension fields have text. Width goes to x,
    // height to y and depth to z, each clamped at 0. With the second scale mode, each value is
    // divided by 3 first. For example, width 4.5, height -1 and depth 6 become (1.5, 0, 2).
    if (smallSizeBox.getSelectedIndex() > 0) //meaning user selected something
    {
      PropAsset small = (PropAsset)smallSizeBox.getSelectedItem();
      visuals.setBodyTypeId(small.getId());
      if (widthField.getText().length() > 0 && depthField.getText().length() > 0 && heightField.getText().length() > 0)
      {
          if (scaleModeChoice.getSelectedIndex() == 0)
            visuals.setOffset(Math.max(widthField.getFloatValue(), 0.0F), Math.max(heightField.getFloatValue(),0.0F), Math.max(depthField.getFloatValue(), 0.0F));
          else
            visuals.setOffset(Math.max(widthField.getFloatValue()/3, 0.0F), Math.max(heightField.getFloatValue()/3, 0.0F), Math.max(depthField.getFloatValue()/3, 0.0F));
          // The count is stored as typed for starting and negated for ending. For example, 8 with
          // ending selected is stored as -8. The medium branch below writes no count.
          if (countField.getText().length() > 0)
          {
            int count = countField.getIntValue();
            if (endingRadio.isSelected())
              count = -count;
            visuals.setFaceRotateCounts(count);
          }
      }
    }
    else if (mediumSizeBox.getSelectedIndex() > 0)
    {
      PropAsset medium = (PropAsset)mediumSizeBox.getSelectedItem();
      visuals.setBodyTypeId(medium.getId());
      if (widthField.getText().length() > 0 && depthField.getText().length() > 0 && heightField.getText().length() > 0)
      {
          if (scaleModeChoice.getSelectedIndex() == 0)
            visuals.setOffset(Math.max(widthField.getFloatValue(), 0.0F), Math.max(heightField.getFloatValue(),0.0F), Math.max(depthField.getFloatValue(), 0.0F));
          else
            visuals.setOffset(Math.max(widthField.getFloatValue()/3, 0.0F), Math.max(heightField.getFloatValue()/3, 0.0F), Math.max(depthField.getFloatValue()/3, 0.0F));
      }
    }
    else if (largeSizeBox.getSelectedIndex() > 0)
    {
      PropAsset large = (PropAsset)largeSizeBox.getSelectedItem();
      visuals.setBodyTypeId(large.getId());
      if (widthField.getText().length() > 0 && depthField.getText().length() > 0 && heightField.getText().length() > 0)
      {
          if (scaleModeChoice.getSelectedIndex() == 0)
            visuals.setOffset(Math.max(widthField.getFloatValue(), 0.0F), Math.max(heightField.getFloatValue(),0.0F), Math.max(depthField.getFloatValue(), 0.0F));
          else
            visuals.setOffset(Math.max(widthField.getFloatValue()/3, 0.0F), Math.max(heightField.getFloatValue()/3, 0.0F), Math.max(depthField.getFloatValue()/3, 0.0F));
          if (countField.getText().length() > 0)
          {
            int count = countField.getIntValue();
            if (endingRadio.isSelected())
              count = -count;
            visuals.setFaceRotateCounts(count);
          }
      }
      else
      {
        System.out.println("Need a notice that says all sizes must be entered");
      }
    }
    else if (extraSizeBox.getSelectedIndex() > 0)
    {
      PropAsset extra = (PropAsset)extraSizeBox.getSelectedItem();
      visuals.setBodyTypeId(extra.getId());
      if (widthField.getText().length() > 0 && depthField.getText().length() > 0 && heightField.getText().length() > 0)
      {
          if (scaleModeChoice.getSelectedIndex() == 0)
            visuals.setOffset(Math.max(widthField.getFloatValue(), 0.0F), Math.max(heightField.getFloatValue(),0.0F), Math.max(depthField.getFloatValue(), 0.0F));
          else
            visuals.setOffset(Math.max(widthField.getFloatValue()/3, 0.0F), Math.max(heightField.getFloatValue()/3, 0.0F), Math.max(depthField.getFloatValue()/3, 0.0F));
          if (countField.getText().length() > 0)
          {
            int count = countField.getIntValue();
            if (endingRadio.isSelected())
              count = -count;
            visuals.setFaceRotateCounts(count);
          }
      }
      else
      {
        System.out.println("Need a notice that says all sizes must be entered");
      }
    }

    // Only a positive value is written, so the initial -1 and a value of 0 leave the spin type
    // unchanged.
    if (pictureIndex > 0)
    {
      visuals.setSpinType(pictureIndex);
    }

    // This second pass runs only when dirty is set. It maps first = 1, both = 3 and second = 2
    // and writes 0 for every other choice, matching the value written above.
    if (flagsEnabled)
    {
      int rotatedValue = 0;
      if (flagBothRadio.isSelected())
        rotatedValue = 3;
      if (flagFirstRadio.isSelected())
        rotatedValue = 1;
      if (flagSecondRadio.isSelected())
        rotatedValue = 2;
      visuals.setPropCollisionStyle(rotatedValue);
    }
  }

  /**
   * Resets the text fields and scale mode, reads the selection's common values and sets the
   * category, dimensions, picture, count direction and flag radios from them. It finishes by
   * clearing dirty and valueEdited. entryList must already be filled, or the lookup below fails.
   */
  void loadSelection(CellSelection selection) {
    refreshPictureChoices();
    scaleModeChoice.setSelectedIndex(0);
    heightField.setText("");
    widthField.setText("");
    depthField.setText("");
    valueField.setText("");
    Vector3f size = commonSize(selection);
    Float scale = commonScale(selection);
    // The common body type id picks the asset, and the common spin type picks the document
    // texture. Both lookups may return null, for example for the 0 returned by mixed selections.
    PropAsset entry = entryList.findById(commonPictureIndex(selection));
    TextureRef texture = owner.getDocument().findById(
      commonSubIndex(selection));
    lastFile = (texture == null ? null : texture.getPath());


    // With no matching asset, every size box goes to index 0 and the don't-change mode is applied.
    if (entry == null) {
      smallSizeBox.setSelectedIndex(0);
      mediumSizeBox.setSelectedIndex(0);
      largeSizeBox.setSelectedIndex(0);
      extraSizeBox.setSelectedIndex(0);
      onDontChangeClicked(null);
    } else if (entry.getId() < 12000) {
      smallSizeBox.setSelectedItem(0);
      mediumSizeBox.setSelectedItem(0);
      largeSizeBox.setSelectedItem(0);
      extraSizeBox.setSelectedItem(0);
    } else  {
      // Small, large and extra assets show the common offset rounded to 3 decimals: y in height, x
      // in width and z in depth. They leave the fields blank when the offset is noOffset. The
      // medium branch leaves the fields blank, as selectMode clears them for medium anyway.
      if (entry.getId() >= 12000 && entry.getId() < 12200) {
        smallSizeBox.setSelectedItem(entry);
        if (size.equals(PerformerVisuals.noOffset))
        {
          heightField.setText("");
          widthField.setText("");
          depthField.setText("");
        }
        else
        {
          heightField.setText(Float.toString(Utils.roundFloat(size.y, 3)));
          widthField.setText(Float.toString(Utils.roundFloat(size.x, 3)));
          depthField.setText(Float.toString(Utils.roundFloat(size.z, 3)));
        }
        valueField.setText("");
        onSmallSelected(null);
      }
      else if (entry.getId() >= 12200 && entry.getId() < 12400) {
        mediumSizeBox.setSelectedItem(entry);
        onMediumSelected(null);
      }
      else if (entry.getId() >= 12400 && entry.getId() < 13000) {
        largeSizeBox.setSelectedItem(entry);
        if (size.equals(PerformerVisuals.noOffset))
        {
          heightField.setText("");
          widthField.setText("");
          depthField.setText("");
        }
        else
        {
          heightField.setText(Float.toString(Utils.roundFloat(size.y, 3)));
          widthField.setText(Float.toString(Utils.roundFloat(size.x, 3)));
          depthField.setText(Float.toString(Utils.roundFloat(size.z, 3)));
        }
        onLargeSelected(null);
      }
      else if (entry.getId() >= 13000 && entry.getId() < 17000)
      {
        extraSizeBox.setSelectedItem(entry);
        if (size.equals(PerformerVisuals.noOffset))
        {
          heightField.setText("");
          widthField.setText("");
          depthField.setText("");
        }
        else
        {
          heightField.setText(Float.toString(Utils.roundFloat(size.y, 3)));
          widthField.setText(Float.toString(Utils.roundFloat(size.x, 3)));
          depthField.setText(Float.toString(Utils.roundFloat(size.z, 3)));
        }
        onExtraSelected(null);
      }
      else {
        onDontChangeClicked(null);
      }
      // The picture is selected only in this branch, that is, only when an asset with id 12000 or
      // more was found.
      if (texture != null) {
        pictureChoice.setSelectedItem(texture);
      }
    }
    byte faceValue = commonFlagValue(selection);
    // 127 means there is no common count, so the field is left blank with starting selected.
    // Otherwise the sign picks the radio and the field shows the magnitude. For example, -5
    // selects ending and shows 5, reversing the negation in writeTo.
    if (faceValue == 127)
    {
      startingRadio.setSelected(true);
      endingRadio.setSelected(false);
      countField.setText("");
    }
    else
    {
    startingRadio.setSelected(faceValue >= 0);
      endingRadio.setSelected(faceValue < 0);
      countField.setText(Math.abs(faceValue) + "");
    }
    // Cleared after all the programmatic control changes above, so a fresh load starts with dirty
    // false whatever those changes triggered.
    dirty = false;
    startingRadio.setText(new StringBuilder().append(LocalizedStrings.getString("visualsEditor.PnlBody.23")).append(owner.name).append(".").toString());
    endingRadio.setText(new StringBuilder().append(LocalizedStrings.getString("visualsEditor.PnlBody.25")).append(owner.label).append(".").toString());

    // Decodes the common collision style: 3 is both, 1 is first, 2 is second, and anything else,
    // including the 0 from a mixed selection, is none. Selecting one radio in the group deselects
    // the others, so the branches that touch only two radios still leave a single radio selected.
    short flagValue = commonSubtype(selection);
    if (flagValue == 3) {
      flagBothRadio.setSelected(true);
      flagFirstRadio.setSelected(false);
    } else if (flagValue == 1) {
      flagFirstRadio.setSelected(true);
      flagBothRadio.setSelected(false);
    } else if (flagValue == 2) {
      flagFirstRadio.setSelected(false);
      flagBothRadio.setSelected(false);
      flagSecondRadio.setSelected(true);
      flagNoneRadio.setSelected(false);
    } else {
      flagFirstRadio.setSelected(false);
      flagBothRadio.setSelected(false);
      flagSecondRadio.setSelected(false);
      flagNoneRadio.setSelected(true);
    }
    valueEdited = false;
  }

  /**
   * Applies a category by comparing the given text, case-insensitively, with the radio labels in
   * the order small, medium, large, extra. Any other text, including the don't-change label, takes
   * the final branch. It calls owner.enableApply on every call, including calls from
   * loadSelection. If two labels had the same text, the first match would win.
   */
  public void selectMode(String dirt)
  {
    owner.enableApply();
    if (dirt.equalsIgnoreCase(smallRadio.getText()))
    {
      smallRadio.setSelected(true);
      smallSizeBox.setEnabled(true);
      mediumSizeBox.setEnabled(false);
      largeSizeBox.setEnabled(false);
      extraSizeBox.setEnabled(false);
      flagFirstRadio.setEnabled(true);
      flagBothRadio.setEnabled(true);
    }
    else if (dirt.equalsIgnoreCase(mediumRadio.getText()))
    {
      mediumRadio.setSelected(true);
      smallSizeBox.setEnabled(false);
      mediumSizeBox.setEnabled(true);
      largeSizeBox.setEnabled(false);
      extraSizeBox.setEnabled(false);
      // Choosing medium clears the three dimension fields, and medium keeps them disabled below.
      heightField.setText("");
      widthField.setText("");
      depthField.setText("");
      flagFirstRadio.setEnabled(true);
      // The both flag can be chosen only for small, large and extra. The first flag stays enabled
      // in every branch.
      flagBothRadio.setEnabled(false);
    }
    else if (dirt.equalsIgnoreCase(largeRadio.getText()))
    {
      largeRadio.setSelected(true);
      smallSizeBox.setEnabled(false);
      mediumSizeBox.setEnabled(false);
      largeSizeBox.setEnabled(true);
      extraSizeBox.setEnabled(false);
      flagFirstRadio.setEnabled(true);
      flagBothRadio.setEnabled(true);
    }
    else if (dirt.equalsIgnoreCase(extraRadio.getText()))
    {
      extraRadio.setSelected(true);
      smallSizeBox.setEnabled(false);
      mediumSizeBox.setEnabled(false);
      largeSizeBox.setEnabled(false);
      extraSizeBox.setEnabled(true);
      flagFirstRadio.setEnabled(true);
      flagBothRadio.setEnabled(true);
    }
    else
    {
      dontChangeRadio.setSelected(true);
      smallSizeBox.setEnabled(false);
      mediumSizeBox.setEnabled(false);
      largeSizeBox.setEnabled(false);
      extraSizeBox.setEnabled(false);
      flagFirstRadio.setEnabled(true);
      flagBothRadio.setEnabled(false);
    }

    // The picture list is enabled for the four size categories and disabled for don't change.
    boolean enabled = false || (dirt.equalsIgnoreCase(smallRadio.getText()))
        || (dirt.equalsIgnoreCase(largeRadio.getText()))
        || (dirt.equalsIgnoreCase(mediumRadio.getText()))
        || (dirt.equalsIgnoreCase(extraRadio.getText()));
    pictureChoice.setEnabled(enabled);

    // Dimensions, scale mode and the count block are enabled only for small, large and extra.
    // These are the same categories in which writeTo writes a count.
    boolean fieldsEnabled = (dirt.equalsIgnoreCase(smallRadio.getText())) || (dirt.equalsIgnoreCase(largeRadio.getText()) || (dirt.equalsIgnoreCase(extraRadio.getText())));
    widthLabel.setEnabled(fieldsEnabled);
    widthField.setEnabled(fieldsEnabled);
    heightLabel.setEnabled(fieldsEnabled);
    heightField.setEnabled(fieldsEnabled);
    depthLabel.setEnabled(fieldsEnabled);
    depthField.setEnabled(fieldsEnabled);
    textureField.setEnabled(fieldsEnabled);
    scaleModeChoice.setEnabled(fieldsEnabled);
    countLabel.setEnabled(fieldsEnabled);
    countSuffixLabel.setEnabled(fieldsEnabled);
    countField.setEnabled(fieldsEnabled);
    startingRadio.setEnabled(fieldsEnabled);
    endingRadio.setEnabled(fieldsEnabled);
    // The pencil button that opens pickImage is enabled in every mode except don't change.
    pencilButton.setEnabled(!dirt.equalsIgnoreCase(dontChangeRadio.getText()));
  }

  boolean isEndingSelected()
  {
    return endingRadio.isSelected();
  }

  /**
   * Returns the same state as isEndingSelected.
   */
  boolean isEndingChecked()
  {
    return endingRadio.isSelected();
  }
  /**
   * Loads an image from the profile's image path and scales it to a width of round(width × scale ×
   * 0.75), with a width of 0 or less replaced by 20. A height of -1 keeps the aspect ratio. For
   * example, width 20 at scale 1.5 gives round(22.5) = 23 pixels.
   */
  private ImageIcon loadPreviewIcon(String resourceName, int width) {
    if (width <= 0) {
      width = 20;
    }

    Image image = Toolkit.getDefaultToolkit().
        getImage(owner.getContext().getProfile().resolveImagePath(resourceName));

    return (owner.getContext() == null ? null :
        new ImageIcon(image.getScaledInstance(
            (int) Math.round(width * scale * 0.75), -1,
            Image.SCALE_SMOOTH)));
  }
}
