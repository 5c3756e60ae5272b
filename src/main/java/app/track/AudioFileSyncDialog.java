/*
 * Shows a modal dialog where the user picks how audio sync applies to the session, loads sync
 * times from a file, or clears them. The full constructor builds the widgets in layoutComponents,
 * restores the saved style from view preferences in restoreSelections, then shows itself, and
 * setVisible blocks until a handler hides the dialog. Four grouped radios choose the mode. The
 * package's small listener classes send field key releases and check box clicks back to the
 * matching radio, and radio changes re-run updateEnabledStates. onApply turns the selection into a
 * style code from 1 to 8, saves it through setAudioSync and keeps it for getResult.
 */
package app.track;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import R.MessageDialog;
import app.drill.Drill;
import app.drill.ExportedResource;
import app.drill.SheetEntry;
import app.drill.TaskCategory;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import ui.help.HelpBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class AudioFileSyncDialog extends JDialog {

  /**
   * Outcome the caller reads through getResult once the modal dialog closes: 0 after close, load
   * or no selection, otherwise the style code 1 to 8 that onApply saved.
   */
  private int result = 0;
  public int getResult() { return result ; }
  private Frame owner;
  private HelpBroker helpBroker;
  private ViewPreferences syncSettings;
  private MainController project;
  private Drill session;
  private TrackContainer tracks;
  /**
   * True when the track container has a current selection; trim and range modes are offered, and
   * restored, only in that case.
   */
  private boolean hasTracks = false;

  //******************************************************************************************
  // properties
  //******************************************************************************************
  private final JPanel contentPanel = new JPanel();
  /**
   * The four radios are package-visible so the listener classes can select them; radioGroup keeps
   * at most one selected at a time, which onApply relies on.
   */
  final NoFocusRadioButton noneRadio = new NoFocusRadioButton();
  final NoFocusRadioButton trimRadio = new NoFocusRadioButton();
  final NoFocusRadioButton rangeRadio = new NoFocusRadioButton();
  final NoFocusRadioButton adjustRadio = new NoFocusRadioButton();
  private final JPanel optionsPanel = new JPanel();
  private final VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
  private final BorderLayout contentLayout = new BorderLayout();
  private final JPanel southPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final ScalableButton closeButton = new ScalableButton();
  private final ScalableButton resetButton = new ScalableButton();
  private final ScalableButton applyButton = new ScalableButton();
  private final ScalableLabel infoLabel = new ScalableLabel();
  private final JPanel northPanel = new JPanel();
  private final JPanel headerPanel = new JPanel();
  private final BorderLayout northLayout = new BorderLayout();
  private final ButtonGroup radioGroup = new ButtonGroup();
  private final ScalableButton helpButton = new ScalableButton();
  private final BorderLayout southLayout = new BorderLayout();
  private final JPanel westPanel = new JPanel();
  private final JPanel bottomPanel = new JPanel();
  private final VerticalFlowLayout bottomLayout = new VerticalFlowLayout();
  private final ScalableLabel noteLabel1 = new ScalableLabel();
  private final ScalableLabel noteLabel2 = new ScalableLabel();
  private final JButton loadButton = new JButton();
  private final JCheckBox ignoreSilenceBox = new JCheckBox();
  private final JCheckBox loopCheckBox = new JCheckBox();
  private final JCheckBox reverseCheckBox = new JCheckBox();
  private final JPanel offsetPanel = new JPanel();
  private final JPanel rangePanel = new JPanel();
  private final JPanel samplesPanel = new JPanel();
  private final JPanel adjustPanel = new JPanel();
  private final ScalableLabel offsetLabel = new ScalableLabel();
  private final ScalableLabel startLabel = new ScalableLabel();
  private final ScalableLabel endLabel = new ScalableLabel();
  private final ScalableLabel adjustLabel = new ScalableLabel();
  private final JTextField offsetField = new JTextField();
  private final JTextField startField = new JTextField();
  private final JTextField endField = new JTextField();
  private final JTextField adjustField = new JTextField();
  private final BoxLayout2 offsetLayout = new BoxLayout2();
  private final BoxLayout2 rangeLayout = new BoxLayout2();
  private final BoxLayout2 samplesLayout = new BoxLayout2();
  private final JPanel offsetSpacer = new JPanel();
  private final JPanel startSpacer = new JPanel();
  private final JPanel endSpacer = new JPanel();

  private final Border indentOffset = BorderFactory.createEmptyBorder(2, 20, 2, 2);
  private final Border indentRange = BorderFactory.createEmptyBorder(2, 20, 2, 2);
  private final Border indentSamples = BorderFactory.createEmptyBorder(2, 20, 2, 2);
  /**
   * UI scale factor from DisplayUtil, multiplied into fonts and most sizes; at 1.5 the dialog
   * becomes 825 by 525 pixels.
   */
  private float scale = 1;

  //******************************************************************************************
  // constructors
  //******************************************************************************************
  public AudioFileSyncDialog(Frame owner, String title, boolean modal ) {
    super(owner, title, modal);
  }

  public AudioFileSyncDialog() {
    // Builds an unconfigured, non-modal dialog with a fresh Frame owner; it skips layout,
    // restoreSelections and setVisible, so it shows nothing by itself.
    this(new Frame(), "AudioFileSyncOptions", false);
  }

  public AudioFileSyncDialog(Frame owner, TrackContainer tracks,
                             MainController project, Drill session)
  {
    // Always modal here, so the setVisible call at the end blocks until onApply, onClose or onLoad
    // hides the dialog, and result is ready when the constructor returns.
    this(owner, LocalizedStrings.getString("track.AudioFileSyncOptions.1"), true);

    // This text is replaced later, because layoutComponents sets infoLabel to a different
    // localized string.
    infoLabel.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.2"));
    this.session = session;
    this.project = project;
    // onHelp shows its help topic through this broker.
    this.helpBroker = project.getClock();
    // View preferences that hold the saved audio sync style; restoreSelections reads it and
    // onApply writes it.
    syncSettings = project.getSessionState();
    this.tracks = tracks;
    scale = DisplayUtil.getUiScale();

    if(Utils.isMac()) this.setAlwaysOnTop(true);
    // Any exception during setup is printed, and construction still goes on to restoreSelections
    // and setVisible.
    try {
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      layoutComponents();

      // audio sync is assigned to someone else: report who and don't show the dialog
      if(!project.getLordeVikManager().isLabelOwner(TaskCategory.AudioSync)) {
        // Looks up the assignee only to name them in the message; the early return skips sizing,
        // restoreSelections and setVisible, so the dialog is never shown and result stays 0.
        String assignee = session.getSymbolList().getAssignedFileName(TaskCategory.AudioSync);
        String message = "This is a Audio Sync has been assigned to Design Team Member " +
                         assignee + ".";
        MessageDialog.showInfo(DisplayUtil.getMainFrame(), message);
        return;
      }
      // Base size 550 by 350, scaled and rounded to whole pixels.
      this.setSize(new Dimension(Math.round(550*scale), Math.round(350*scale)));
      DisplayUtil.centerDialog(this);
      Utils.installButtons(getRootPane(), applyButton, closeButton);
    }
    catch(Exception ex) { ex.printStackTrace(); }

    // Must follow layoutComponents, because selecting a radio here fires the change listeners that
    // layoutComponents attaches.
    restoreSelections();
    this.setVisible(true);
  }

  //******************************************************************************************
  // methods
  //******************************************************************************************
  private void restoreSelections() {
    // Fills the range fields from the first and last selected entries, or from 0 and the page
    // count when those entries are null; for example, ends with index strings 3 and 9 give start 3
    // and end 9.
    hasTracks = !tracks.getCurrentSelection().isEmpty();
    if(hasTracks) {
      SheetEntry first = (SheetEntry)tracks.getCurrentSelection().firstElement();
      SheetEntry last = (SheetEntry)tracks.getCurrentSelection().lastElement();
      startField.setText(first == null ? "0" : first.getIndexString());
      endField.setText(last == null ?
                       session.getPageCount()+"" :
                       last.getIndexString());
    }
    // Trim and range need a selection, so they are disabled without one; none and adjust stay
    // available.
    rangeRadio.setEnabled(hasTracks);
    trimRadio.setEnabled(hasTracks);
    noneRadio.setEnabled(true);
    adjustRadio.setEnabled(true);

    // The adjust field starts at the session default, not at the last applied value.
    adjustField.setText(String.valueOf(session.getDefaultAdjust()));
    // A saved style of 4 with no current selection fails the hasTracks test and falls through to
    // the none radio, as do style 1 and any unknown code.
    int style = syncSettings.getAudioSyncStyle();

    // style codes: 1 offset, 2 trim, 3 trim with the check box, 4 range,
    // 5 adjust, 6 adjust with loop, 7 adjust with reverse, 8 adjust with both
    if(style == 5) {
      adjustRadio.setSelected(true);
    } else if(style == 7) {
      adjustRadio.setSelected(true);
      reverseCheckBox.setSelected(true);
    } else if(style == 6) {
      adjustRadio.setSelected(true);
      loopCheckBox.setSelected(true);
    } else if(style == 8) {
      adjustRadio.setSelected(true);
      loopCheckBox.setSelected(true);
      reverseCheckBox.setSelected(true);
    } else if(style == 4 && hasTracks) {
      rangeRadio.setSelected(true);
    } else if(style == 2 && hasTracks) {
      trimRadio.setSelected(true);
    } else if(style == 3 && hasTracks) {
      trimRadio.setSelected(true);
      ignoreSilenceBox.setSelected(true);
    } else noneRadio.setSelected(true);

    // Called explicitly because noneRadio has no change listener; when it is the first radio
    // selected, no listener runs, and the widgets of the other modes would keep Swing's default
    // enabled state.
    updateEnabledStates();
    // The offset is not restored from preferences and restarts at 0 in each new dialog; its key
    // listener is attached here rather than in layoutComponents.
    offsetField.setText("0");
    offsetField.addKeyListener(new OffsetFieldKeyAdapter(this));
  }

  //******************************************************************************************
  // layoutComponents
  //******************************************************************************************
  private void layoutComponents() {
    // Builds the component tree and attaches every listener; it must run before restoreSelections.
    contentPanel.setLayout(contentLayout);
    offsetSpacer.setOpaque(true);
    startSpacer.setOpaque(true);
    endSpacer.setOpaque(true);
    // The spacer keeps a fixed, scaled gap between the start and end inputs in samplesPanel.
    startSpacer.setPreferredSize(new Dimension(Math.round(20*scale), Math.round(20*scale)));
    startSpacer.setMaximumSize(new Dimension(Math.round(20*scale), Math.round(20*scale)));
    offsetPanel.setLayout(offsetLayout);
    offsetPanel.setOpaque(true);
    offsetPanel.setBorder(indentOffset);
    rangePanel.setLayout(rangeLayout);
    rangePanel.setOpaque(true);
    rangePanel.setBorder(indentRange);
    samplesPanel.setLayout(samplesLayout);
    samplesPanel.setOpaque(true);
    samplesPanel.setBorder(indentSamples);
    adjustPanel.setLayout(new BoxLayout2());
    adjustPanel.setOpaque(true);
    adjustPanel.setBorder(indentSamples);

    // Fonts are 11 points times scale, rounded; at scale 1.25 that is Math.round(13.75) = 14.
    noneRadio.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    noneRadio.setFocusPainted(false);
    noneRadio.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.3"));
    trimRadio.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    trimRadio.setFocusPainted(false);
    // Only trim, range and adjust get change listeners, so choosing none still updates enabled
    // states through the deselected radio's listener.
    trimRadio.addChangeListener(new TrimRadioChangeListener(this));
    offsetLabel.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    offsetLabel.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.15")+" ");
    offsetField.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    offsetField.setPreferredSize(new Dimension(40, 20));
    offsetField.setMaximumSize(new Dimension(40, 20));
    startLabel.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    startLabel.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.17")+" ");
    startField.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    startField.setPreferredSize(new Dimension(Math.round(40*scale), Math.round(20*scale)));
    startField.setMaximumSize(new Dimension(Math.round(40*scale), Math.round(20*scale)));
    // Key adapters on the start, end and adjust fields select their radio, which in turn fires
    // updateEnabledStates.
    startField.addKeyListener(new StartFieldKeyAdapter(this));
    endLabel.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    endLabel.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.18")+" ");
    endField.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    endField.setPreferredSize(new Dimension(Math.round(40*scale), Math.round(20*scale)));
    endField.setMaximumSize(new Dimension(Math.round(40*scale), Math.round(20*scale)));
    endField.addKeyListener(new EndFieldKeyAdapter(this));
    adjustRadio.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    adjustRadio.setFocusPainted(false);
    adjustRadio.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.21")+"  ");
    adjustRadio.addChangeListener(new AdjustRadioChangeListener(this));
    adjustLabel.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    adjustLabel.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.22")+"     ");
    adjustField.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    adjustField.setPreferredSize(new Dimension(Math.round(40*scale), Math.round(20*scale)));
    adjustField.setMaximumSize(new Dimension(Math.round(40*scale), Math.round(20*scale)));
    adjustField.addKeyListener(new AdjustFieldKeyAdapter(this));
    trimRadio.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.4"));
    rangeRadio.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    rangeRadio.setFocusPainted(false);
    rangeRadio.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.19")+" ");
    rangeRadio.addChangeListener(new RangeRadioChangeListener(this));
    optionsPanel.setLayout(optionsLayout);
    optionsLayout.setVgap(0);
    closeButton.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    closeButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
    closeButton.addActionListener(new CloseActionListener(this));
    resetButton.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    resetButton.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.20"));
    resetButton.addActionListener(new DiscardActionListener(this));
    loadButton.addActionListener(new LoadActionListener(this));
    loadButton.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    loadButton.setFocusPainted(false);
    loadButton.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.14"));
    applyButton.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    applyButton.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.5"));
    applyButton.addActionListener(new ApplyActionListener(this));
    southPanel.setLayout(southLayout);
    infoLabel.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    infoLabel.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.6"));
    northPanel.setLayout(northLayout);
    headerPanel.setBackground(Color.lightGray);
    headerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    optionsLayout.setAlignment(1);
    helpButton.setFont(new Font("Dialog", Font.PLAIN,Math.round(11*scale)));
    helpButton.setText(LocalizedStrings.getString("track.PageTabOptions.15"));
    helpButton.addActionListener(new HelpActionListener(this));
    bottomPanel.setPreferredSize(new Dimension(Math.round(10*scale), Math.round(40*scale)));
    bottomPanel.setLayout(bottomLayout);
    bottomLayout.setAlignment(1);
    bottomLayout.setHgap(0);
    bottomLayout.setVgap(0);
    getContentPane().add(contentPanel);
    // Options run top to bottom, with each radio followed by its own inputs, and the two note
    // labels last in bottomPanel.
    optionsPanel.add(noneRadio);
    optionsPanel.add(offsetPanel);
    offsetPanel.add(offsetLabel);
    offsetPanel.add(offsetField);
    offsetPanel.add(offsetSpacer);
    optionsPanel.add(trimRadio);
    optionsPanel.add(rangePanel);
    optionsPanel.add(ignoreSilenceBox);
    optionsPanel.add(rangeRadio);
    optionsPanel.add(samplesPanel);
    optionsPanel.add(adjustRadio);
    optionsPanel.add(reverseCheckBox);
    optionsPanel.add(loopCheckBox);
    optionsPanel.add(adjustPanel);
    adjustPanel.add(adjustLabel);
    adjustPanel.add(adjustField);
    samplesPanel.add(startLabel);
    samplesPanel.add(startField);
    samplesPanel.add(startSpacer);
    samplesPanel.add(endLabel);
    samplesPanel.add(endField);
    samplesPanel.add(endSpacer);
    optionsPanel.add(bottomPanel);
    noteLabel1.setFont(new Font("Dialog", Font.ITALIC,Math.round(11*scale)));
    bottomPanel.add(noteLabel1);
    noteLabel1.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.7"));
    noteLabel2.setFont(new Font("Dialog", Font.ITALIC,Math.round(11*scale)));
    bottomPanel.add(noteLabel2);
    noteLabel2.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.8"));
    contentPanel.add(northPanel, BorderLayout.NORTH);
    headerPanel.add(infoLabel);
    contentPanel.add(southPanel, BorderLayout.SOUTH);
    buttonPanel.add(resetButton);
    buttonPanel.add(loadButton);
    buttonPanel.add(applyButton);
    buttonPanel.add(closeButton);
    contentPanel.add(optionsPanel, BorderLayout.CENTER);
    northPanel.add(headerPanel, BorderLayout.CENTER);
    // Grouping makes the four radios exclusive, so selecting one deselects the previous radio and
    // fires that radio's change listener.
    radioGroup.add(noneRadio);
    radioGroup.add(trimRadio);
    radioGroup.add(rangeRadio);
    radioGroup.add(adjustRadio);
    // The 20-pixel left margin indents each check box under its radio, matching the empty-border
    // indent of the field panels.
    ignoreSilenceBox.setMargin(new Insets(2, 20, 2, 2));
    ignoreSilenceBox.setFocusPainted(false);
    ignoreSilenceBox.setFont(new java.awt.Font("",Font.PLAIN,Math.round(11*scale)));
    ignoreSilenceBox.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.10"));
    // Clicking a check box selects its radio, so the box's state is read in onApply under that
    // radio.
    ignoreSilenceBox.addActionListener(new TrimCheckListener(this));
    reverseCheckBox.setMargin(new Insets(2, 20, 2, 2));
    reverseCheckBox.setFocusPainted(false);
    reverseCheckBox.setFont(new java.awt.Font("",Font.PLAIN,Math.round(11*scale)));
    reverseCheckBox.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.24"));
    reverseCheckBox.addActionListener(new ReverseCheckListener(this));
    loopCheckBox.setMargin(new Insets(2, 20, 2, 2));
    loopCheckBox.setFocusPainted(false);
    loopCheckBox.setFont(new java.awt.Font("",Font.PLAIN,Math.round(11*scale)));
    loopCheckBox.setText(LocalizedStrings.getString("track.AudioFileSyncOptions.23"));
    loopCheckBox.addActionListener(new LoopCheckListener(this));
    southPanel.add(buttonPanel,  BorderLayout.EAST);
    southPanel.add(westPanel, BorderLayout.WEST);
    westPanel.add(helpButton);
  }

  // methods for controlling enabled states to match selections
  final void updateEnabledStates() {
    // Disables every mode-specific widget first, then re-enables only the set for the selected
    // radio; because adjust, range and trim are tested first, the final branch also covers the
    // case where no radio is selected.
    offsetLabel.setEnabled(false);
    offsetField.setEnabled(false);
    ignoreSilenceBox.setEnabled(false);
    startField.setEnabled(false);
    endField.setEnabled(false);
    startLabel.setEnabled(false);
    endLabel.setEnabled(false);
    adjustLabel.setEnabled(false);
    // Unlike the other fields, adjustField is only made read-only, so it stays focusable and a key
    // release in it still reaches AdjustFieldKeyAdapter, which selects adjustRadio.
    adjustField.setEditable(false);
    loopCheckBox.setEnabled(false);
    reverseCheckBox.setEnabled(false);

    if(adjustRadio.isSelected()) {
      adjustLabel.setEnabled(true);
      adjustField.setEditable(true);
      loopCheckBox.setEnabled(true);
      reverseCheckBox.setEnabled(true);
    } else if(rangeRadio.isSelected()) {
      startField.setEnabled(true);
      endField.setEnabled(true);
      startLabel.setEnabled(true);
      endLabel.setEnabled(true);
    } else if(trimRadio.isSelected()) {
      ignoreSilenceBox.setEnabled(true);
    } else {
      offsetLabel.setEnabled(true);
      offsetField.setEnabled(true);
    }
  }

  // conversion utilities
  private int getOffsetValue() {
    // Empty or non-numeric text gives 0; "12" gives 12 and "12a" gives 0, and onApply then raises
    // negatives to 0.
    try { return Integer.parseInt(offsetField.getText());} catch(Exception e) {}
    return 0;
  }

  private int getStartValue() {
    // Unparseable text gives 0, as with the offset.
    try { return Integer.parseInt(startField.getText());} catch(Exception e) {}
    return 0;
  }

  private int getEndValue() {
    // Unparseable text gives 0, as with the offset.
    try { return Integer.parseInt(endField.getText());} catch(Exception e) {}
    return 0;
  }

  private int getAdjustValue() {
    // Falls back to the session's default adjust, not to 0, when the text does not parse.
    try { return Integer.parseInt(adjustField.getText());} catch(Exception e) {}
    return session.getDefaultAdjust();
  }

  /**
   * Returns the full path of the chosen file, or null when the user cancels, the name fails the
   * filter, or FileUtil.isPresent reports it missing; only a filter rejection shows a message.
   */
  private String chooseFile() {
    FileDialog fileChooser = new FileDialog(owner,
                                            LocalizedStrings.getString("track.AudioFileSyncOptions.11"),
                                            FileDialog.LOAD);
    SncFileFilter filter = new SncFileFilter(this);
    // Opens in the profile's audio directory, and after selection the chosen name is checked again
    // with the filter's accept.
    fileChooser.setDirectory(project.getProfile().getAudioDir());
    fileChooser.setFilenameFilter(filter);
    fileChooser.setVisible(true);
    String file = fileChooser.getFile();
    if(file == null) return null;
    else if(!filter.accept(null, file)) {
      MessageDialog.showInfo(owner, filter.getDescription());
      return null;
    } else {
      String fileName = fileChooser.getDirectory()+file;
      return (FileUtil.isPresent(fileName))? fileName : null;
    }
  }

  /**
   * Fills the session's file io object from the chosen file and hides the dialog with result 0; a
   * cancelled or rejected choice returns with the dialog still open, and a read error shows a
   * message and leaves it open.
   */
  final void onLoad(ActionEvent e) {
    String file = chooseFile();
    if(file == null) return;
    try {
      // The audio file name is captured before reading and set again afterwards, so the name in
      // use before the load is the one kept.
      String fileName = session.getFileIo().getFileName();
      DataInputStream input = new DataInputStream( new FileInputStream(file) );
      ExportedResource io = session.getFileIo();
      input.skipBytes(8); // the "SYNC" tag and size that writeChunk (Preferences > Export) puts first
      io.read(input);
      io.setDirty(false); // the loaded times are the sync: no tap sync pending
      MessageDialog.showInfo(owner, LocalizedStrings.getString("track.AudioFileSyncOptions.12"));
      io.setAudioFile(fileName, false);
      // Stores the same object back on the session after it has been filled.
      session.setFileIo(io);
      // Result is 0 on success too, so getResult gives a load the same value as a close.
      result = 0;
      this.setVisible(false);
    } catch(IOException ex) {
      MessageDialog.showInfo(owner, LocalizedStrings.getString("track.AudioFileSyncOptions.13")+file);
    }
  }

  final void onHelp(ActionEvent e) {
    // Opens the help topic keyed "AudioFileSyncOptions" through the broker taken from the project.
    helpBroker.showHelper("AudioFileSyncOptions");
  }

  final void onClose(ActionEvent e) {
    // Hides the dialog without saving; result 0 tells the caller nothing was applied.
    result = 0;
    this.setVisible(false);
  }

  final void onDiscard(ActionEvent e) {
    // Clears the session's file io object only after OK; the dialog stays open and result is
    // unchanged.
    int response = MessageDialog.showOkCancel(owner,
                                              LocalizedStrings.getString("track.AnimationPanel.23"),
                                              LocalizedStrings.getString("track.AnimationPanel.24"),
                                              1);
    if (response == JOptionPane.OK_OPTION)
      session.getFileIo().clear();
  }

  final void onApply(ActionEvent e) {
    // Parses all four fields before branching, so fields the chosen mode does not use are read and
    // then ignored; each branch marks io dirty and passes style, two positions and adjust to
    // setAudioSync, with -1 marking a position unused.
    ExportedResource io = session.getFileIo();
    int offset = getOffsetValue();
    int start = getStartValue();
    int end = getEndValue();
    int adjust = getAdjustValue();
    result = 0;
    // Negative offsets are raised to 0, so -5 is saved as 0.
    if(offset < 0) offset = 0;

    // The radio group lets at most one of these branches run; with no radio selected, result stays
    // 0 and nothing is saved.
    if(noneRadio.isSelected()) {
      // Style 1 stores the offset in the first position, and restoreSelections maps 1 back to the
      // none radio through its final else.
      result = 1;
      io.setDirty(true);
      syncSettings.setAudioSync(result, offset, -1, adjust);
    }

    if(trimRadio.isSelected()) {
      // 3 when ignoreSilenceBox is checked, otherwise 2.
      result = (ignoreSilenceBox.isSelected())? 3: 2;
      io.setDirty(true);
      syncSettings.setAudioSync(result, -1, -1, adjust);
    }

    if(rangeRadio.isSelected()) {
      // Start and end are saved as parsed, with unparseable text stored as 0.
      result = 4;
      io.setDirty(true);
      syncSettings.setAudioSync(result, start, end, adjust);
    }

    if(adjustRadio.isSelected()) {
      // Loop and reverse combine as 5 + loop + 2 × reverse, so loop alone gives 6, reverse alone 7
      // and both 8.
      if(loopCheckBox.isSelected()) {
        if(reverseCheckBox.isSelected()) {
          result = 8;
        } else {
          result = 6;
        }
      } else if(reverseCheckBox.isSelected()) {
        result = 7;
      } else {
        result = 5;
      }

      io.setDirty(true);
      syncSettings.setAudioSync(result, -1, -1, adjust);
    }
    // Hides the dialog even when no branch ran, which returns control to the setVisible call
    // blocked in the constructor.
    this.setVisible(false);
  }
}
