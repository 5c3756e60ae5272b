/*
 * Builds the follow-the-leader tool panel. An east column holds a title, DelHalf and Undo buttons,
 * an input row with a value field and a stride toggle, and Reset and Revert buttons below. A
 * center column holds the curved, overlaps and show-symbols options around a path control and a
 * description, with an action bar beneath. Each button and box gets a small listener class that
 * reports its event or state to the host, which is why the host, the boxes and strideControl are
 * package-visible. The curved and show-symbols states are read from session state at construction
 * and written back by SaveOptionsListener. Getters and setters let the tool read the typed value,
 * stride, path state and options, and enable parts of the panel.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ArrowKeyPanel;
import app.ui.LockToggle;
import app.ui.MirrorPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.widgets.ScaledTextArea;

public class FollowTheLeaderToolPanel extends ToolPanelBase {
  private MirrorPanel pathControl;
  /**
   * Package-visible and built in buildUi from the host's controller; the stride key and press
   * listeners select and toggle it.
   */
  LockToggle strideControl;
  /**
   * Always at least one integer digit and exactly three decimals: 0.25 shows as 0.250 and 2 as
   * 2.000.
   */
  private final NumberFormat numberFormat = new DecimalFormat("#0.000");
  private final ScaledLabel hintLabel = new ScaledLabel();
  private final ScaledLabel infoLabel = new ScaledLabel();
  /**
   * Package-visible so each listener class can report events and states through it.
   */
  ToolHost host;
  private final ScaledLabel titleLabel = new ScaledLabel();
  private final VerticalFlowLayout topLayout = new VerticalFlowLayout();
  private final VerticalFlowLayout leftLayout = new VerticalFlowLayout();
  private final VerticalFlowLayout bottomLayout = new VerticalFlowLayout();

  private final ScaledTextArea descriptionArea =
    new ScaledTextArea();
  private final ScaledToggleButton delHalfButton = new ScaledToggleButton();
  private final ScaledToggleButton undoButton = new ScaledToggleButton();
  private final ScaledToggleButton revertButton = new ScaledToggleButton();
  private final ScaledToggleButton resetButton = new ScaledToggleButton();
  /**
   * Package-visible so their listeners can read isSelected when clicked.
   */
  final ScaledButton curvedCheckBox = new ScaledButton();
  final ScaledButton showSymbolsCheckBox = new ScaledButton();
  final ScaledButton dimOthersCheckBox = new ScaledButton();
  private final ArrowKeyPanel angleField = new ArrowKeyPanel();
  private ActionBar leaderButton;
  private final JPanel leftPanel = new JPanel();
  private final JPanel bottomPanel = new JPanel();
  private final JPanel topPanel = new JPanel();
  private final JPanel inputPanel = new JPanel();

  private final JPanel spacerPanel = new JPanel();

  private final JPanel eastPanel = new JPanel();

  private final JPanel centerPanel = new JPanel();

  private final JPanel southPanel = new JPanel();

  /**
   * Base size passed to DisplayUtil.scaleDimension; buttonWidth is the fixed width given to the
   * DelHalf, Revert, Undo and Reset buttons, unscaled here.
   */
  private int panelWidth = 250;
  private int panelHeight = 145;
  private int buttonWidth = 120;

  final ScaledButton overlapsCheckBox = new ScaledButton();

  public FollowTheLeaderToolPanel(ToolHost host) {

    try {
      // The host is set first because the action bar, the path control and, inside buildUi, the
      // stride toggle are all built from it.
      this.host = host;
      this.leaderButton = new ActionBar(this.host);
      this.pathControl = new MirrorPanel(this.host);
      // buildUi uses pathControl and leaderButton, so both must be created just above before it
      // runs.
      buildUi();

      // These group and key pairs match the ones SaveOptionsListener writes, so the curved and
      // show-symbols choices it saves are the ones restored here.
      curvedCheckBox.setSelected(this.host.getController().getSessionState().isControlPanelEnabled(
        "FollowTheLeader","CurvedPath",true));
      showSymbolsCheckBox.setSelected(this.host.getController().getSessionState().isControlPanelEnabled("AllTools", "ShowSymbols", false));
      // the stored option is read, but the box always starts cleared and disabled
      this.host.getController().getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false);
      dimOthersCheckBox.setSelected(false);
      dimOthersCheckBox.setEnabled(false);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  private void buildUi() {
    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    this.setOpaque(true);
    this.setSize(DisplayUtil.scaleDimension(this.panelWidth, this.panelHeight));

    this.pathControl.resetLabelSize();


    this.titleLabel.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.17"));


    this.infoLabel.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.24"));
    this.hintLabel.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.25"));

    // Every key release in the value field selects the stride lock and logs a Stride event,
    // through StrideKeyListener.
    this.angleField.setScaledSize(new Dimension(40, 20));
    this.angleField.addKeyListener(new StrideKeyListener(this));

    // Created here rather than as a field initializer, because it needs the host's controller.
    this.strideControl = new LockToggle(this.host.getController());
    this.strideControl.addMouseListener(new StridePressListener(this));

    this.delHalfButton.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.4"));
    this.delHalfButton.setToolTipText(LocalizedStrings.getString("dalleBex.FTLToolPanel.5"));
    this.delHalfButton.setFixedWidth(this.buttonWidth);
    this.delHalfButton.addActionListener(new DelHalfListener(this));

    // The action bar's listener saves the show-symbols and curved states to session state.
    this.leaderButton.addActionListener(new SaveOptionsListener(this));

    this.revertButton.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.14"));
    this.revertButton.setToolTipText(LocalizedStrings.getString("dalleBex.FTLToolPanel.15"));
    this.revertButton.setFixedWidth(this.buttonWidth);
    this.revertButton.addActionListener(new RevertListener(this));

    this.undoButton.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.18"));
    this.undoButton.setFixedWidth(this.buttonWidth);
    this.undoButton.addActionListener(new UndoListener(this));

    this.resetButton.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.20"));
    this.resetButton.setFixedWidth(this.buttonWidth);
    this.resetButton.addActionListener(new ResetListener(this));

    this.curvedCheckBox.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.0"));
    this.curvedCheckBox.setToolTipText(LocalizedStrings.getString("dalleBex.FTLToolPanel.12"));
    this.curvedCheckBox.addActionListener(new CurvedListener(this));

    this.overlapsCheckBox.setText(LocalizedStrings.getString("tools.FTLTool.8"));
    this.overlapsCheckBox.addActionListener(new OverlapsListener(this));

    this.showSymbolsCheckBox.setText(LocalizedStrings.getString(
      "dalleBex.FixedFloatToolPanel.35"));
    this.showSymbolsCheckBox.addActionListener(new ShowSymbolsListener(this));

    this.dimOthersCheckBox.setText(LocalizedStrings.getString("Common.DimOthers"));

    final DimOthersListener lis = new DimOthersListener(this);
    this.dimOthersCheckBox.addActionListener(lis);

    this.topLayout.setHgap(0);
    this.topLayout.setVgap(0);

    this.leftLayout.setHgap(0);
    this.leftLayout.setVgap(0);

    this.bottomLayout.setAlignment(2);
    this.bottomLayout.setHgap(0);
    this.bottomLayout.setVgap(0);

    this.descriptionArea.setScaledFontSize(DisplayUtil.getUiScale(), 9);
    this.descriptionArea.setBorder(null);
    this.descriptionArea.setEditable(false);
    // Read-only description text, wrapped at word boundaries to fit the center column.
    this.descriptionArea.setMargin(new Insets(5, 5, 5, 5));
    this.descriptionArea.setText(LocalizedStrings.getString("dalleBex.FTLToolPanel.23"));
    this.descriptionArea.setLineWrap(true);
    this.descriptionArea.setWrapStyleWord(true);
    this.southPanel.setLayout(new BorderLayout());
    this.eastPanel.setLayout(new BorderLayout());
    this.centerPanel.setLayout(new BorderLayout());
    this.leftPanel.setLayout(this.leftLayout);
    this.bottomPanel.setLayout(this.bottomLayout);
    this.topPanel.setLayout(this.topLayout);
    this.inputPanel.setLayout(new BoxLayout2());
    // The 15-pixel top gap separates the input row from the Undo button above it in the top
    // column.
    this.inputPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
    this.eastPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    this.leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

    // Input row order: info label, value field, hint label, stride toggle, then an empty spacer
    // panel.
    this.inputPanel.add(this.infoLabel);
    this.inputPanel.add(this.angleField);
    this.inputPanel.add(this.hintLabel);
    this.inputPanel.add(this.strideControl);
    this.inputPanel.add(this.spacerPanel);
    this.leftPanel.add(this.curvedCheckBox);
    this.leftPanel.add(this.pathControl);
    this.leftPanel.add(this.descriptionArea);
    this.leftPanel.add(this.overlapsCheckBox);
    this.leftPanel.add(this.showSymbolsCheckBox);
    this.topPanel.add(this.titleLabel);
    this.topPanel.add(this.delHalfButton);
    this.topPanel.add(this.undoButton);
    this.topPanel.add(this.inputPanel);
    this.bottomPanel.add(this.resetButton);
    this.bottomPanel.add(this.revertButton);
    this.southPanel.add(this.leaderButton, BorderLayout.WEST);
    this.eastPanel.add(this.topPanel, BorderLayout.NORTH);
    this.eastPanel.add(this.bottomPanel, BorderLayout.CENTER);

    this.centerPanel.add(this.leftPanel, BorderLayout.CENTER);

    this.centerPanel.add(this.southPanel, BorderLayout.SOUTH);

    // The east column holds the action buttons at top and Reset and Revert below; the center holds
    // the options column with the action bar under it.
    this.add(this.eastPanel, BorderLayout.EAST);
    this.add(this.centerPanel, BorderLayout.CENTER);
  }

  /**
   * Returns the path control's mirror state as the path index; setPathEnabled toggles the same
   * control.
   */
  public int getPathIndex() {
    return this.pathControl.getMirrorState();
  }

  public void setPathEnabled(boolean set) {
    this.pathControl.setMirrorEnabled(set);
  }

  public void setResetEnabled(boolean set) {
    this.resetButton.setEnabled(set);
  }

  /**
   * Enables or disables the whole input row together, so both labels grey out along with the field
   * and the stride toggle.
   */
  public void setInputEnabled(boolean set) {
    this.infoLabel.setEnabled(set);
    this.angleField.setEnabled(set);
    this.hintLabel.setEnabled(set);
    this.strideControl.setEnabled(set);
  }

  /**
   * Shows the value through numberFormat, so 1.5f appears as 1.500.
   */
  public void setAngleValue(float value) {
    this.angleField.setText(this.numberFormat.format(value));
  }

  public float getAngleValue() {
    return this.angleField.getFloatValue();
  }

  /**
   * True only for a strictly positive value; zero and negatives count as no value.
   */
  public boolean hasAngle() {
    return getAngleValue() > 0f;
  }

  public boolean isStrideSet() {
    return this.strideControl.isSelected();
  }

  public boolean isCurved() {
    return this.curvedCheckBox.isSelected();
  }

  public boolean isShowSymbols() {
    return this.showSymbolsCheckBox.isSelected();
  }

  public void setOverlapsEnabled(boolean set) {
    this.overlapsCheckBox.setEnabled(set);
  }
  @Override
  public String getCommandName() {
    return LocalizedStrings.getString("toolPanelCommandToString.11");
  }
}
