/*
 * Builds the Circle tool's panel around three helper panels (spacing parameters, a match summary
 * and action buttons), plus a points field and three check boxes. The constructor creates the
 * expand bar and helper panels before buildUi configures and places them, then restores the lock
 * box from session state and hides the summary and result panels. expand and showResult reveal
 * those panels, and refresh releases the summary and saves the parameter settings. Events from the
 * controls go to small same-package listener classes that hold this panel and log events or record
 * values on the workspace.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.KeyForwardingField;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.SizedPanel;
import app.ui.SpacingPanel;
import app.ui.ToolHost;

/**
 * <p>Title: CircleToolPanel</p>
 * <p>Description: Panel for Circle tool</p>
 */
public class CircleToolPanel extends ToolPanelBase {
  /**
   * Package-private, like pointsPanel and lockCheck, because the same-package listeners read them
   * through their owner field.
   */
  ToolHost workspace;
  public SpacingPanel parameterPanel;
  public ActionButtons resultPanel;
  public MatchPanel summaryPanel;
  private ActionBar expandButton;
  private final ScaledLabel titleLabel = new ScaledLabel();
  final KeyForwardingField pointsPanel = new KeyForwardingField();
  private final ScaledButton offsetCheck = new ScaledButton();
  final ScaledButton lockCheck = new ScaledButton();
  private final ScaledButton firstOnTopCheck = new ScaledButton();
  private final SizedPanel checkPanel = new SizedPanel();
  private final SizedPanel titlePanel = new SizedPanel();
  private final SizedPanel leftPanel = new SizedPanel();
  private final SizedPanel contentPanel = new SizedPanel();
  private final SizedPanel bottomPanel = new SizedPanel();
  /**
   * Base sizes before scaling: expand switches from expandedWidth to fullWidth, 375 to 570 wide at
   * the same height of 130, and DisplayUtil.scaleDimension then applies the UI scale.
   */
  private int expandedWidth = 375;
  private int height = 130;
  private int fullWidth = 570;
  private int fullHeight = 130;

  /**
   * Constructs a new UI panel to contain Circle tool components
   * @param toolContext ToolHost
   */
  public CircleToolPanel(ToolHost toolContext) {
    try {
      this.workspace = toolContext;
      // The bar and the helper panels must exist before buildUi runs, because buildUi configures
      // and adds them and would otherwise hit null fields.
      expandButton = new ActionBar(this.workspace);
      parameterPanel = new SpacingPanel(this.workspace);
      summaryPanel = new MatchPanel(this.workspace);
      resultPanel = new ActionButtons(this.workspace);
      buildUi();

      // retrieve saved settings
      lockCheck.setSelected(workspace.getController().getSessionState().isControlPanelEnabled("CircleTool", "LockToCircle", true));
      // The lock box was restored just above, after buildUi had set it selected, so the saved
      // value wins; the summary and result panels stay hidden until expand and showResult are
      // called.
      summaryPanel.setVisible(false);
      resultPanel.setVisible(false);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Adds 60 to the widths in place for Japanese, so it runs once: 375 becomes 435 and 570 becomes
   * 630, and the parameter panel gets 360 instead of 320 as its preferred width.
   */
  private void buildUi() {
    if (LocalizedStrings.isJapanese()) {
      this.expandedWidth = (int)(expandedWidth) + 60;
      this.fullWidth = (int)(fullWidth) + 60;
    }
    this.setLayout(new BorderLayout());
    this.setSize(DisplayUtil.scaleDimension(expandedWidth, height));
    this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    this.setOpaque(true);
    this.parameterPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
    this.parameterPanel.setIntervalOptionsVisible(false);
    this.parameterPanel.setHvVisible(true);
    this.parameterPanel.setIntervalOptionsVisible(true);
    this.parameterPanel.setKeepStyle(true);
    this.parameterPanel.setConcentricVisible(true);
    if (LocalizedStrings.isJapanese()) {
      this.parameterPanel.setPreferredSize(DisplayUtil.scaleDimension(360, 80));
    }
    else {
      this.parameterPanel.setPreferredSize(DisplayUtil.scaleDimension(320, 80));
    }
    // The expand bar's listener is LockCheckListener, which writes lockCheck's current state to
    // the session as CircleTool/LockToCircle, while the lock box's own listener,
    // CircleLockListener, only logs an event.
    expandButton.addActionListener(new LockCheckListener(this));
    titleLabel.setText(LocalizedStrings.getString("dalleBex.CircleToolPanel.4")); //$NON-NLS-1$
    pointsPanel.setWidth(35);
    // A mouse click and each key release in the points field both record its integer value under
    // "DataPoints".
    pointsPanel.addMouseListener(new DataPointsClickAdapter(this));
    pointsPanel.addKeyListener(new DataPointsKeyAdapter(this));
    offsetCheck.setText(LocalizedStrings.getString("dalleBex.CircleToolPanel.7")); //$NON-NLS-1$
    offsetCheck.setOpaque(true);
    offsetCheck.setToolTipText(LocalizedStrings.getString("dalleBex.CircleToolPanel.8")); //$NON-NLS-1$
    offsetCheck.addActionListener(new OffsetIntervalsListener(this));
    lockCheck.setText(LocalizedStrings.getString("dalleBex.CircleToolPanel.10")); //$NON-NLS-1$
    lockCheck.setOpaque(true);
    lockCheck.setToolTipText(LocalizedStrings.getString("dalleBex.CircleToolPanel.11")); //$NON-NLS-1$
    lockCheck.setSelected(true);
    lockCheck.addActionListener(new CircleLockListener(this));
    firstOnTopCheck.setText(LocalizedStrings.getString("dalleBex.CircleToolPanel.13")); //$NON-NLS-1$
    firstOnTopCheck.setOpaque(true);
    firstOnTopCheck.setToolTipText(LocalizedStrings.getString("dalleBex.CircleToolPanel.14")); //$NON-NLS-1$
    firstOnTopCheck.addActionListener(new FirstOnTopListener(this));
    // titlePanel stacks the title over the points field, and leftPanel stacks the parameter panel
    // over the row of check boxes. contentPanel then holds the left, title and summary panels in
    // that order, and the bottom strip holds the expand bar followed by the action buttons.
    titlePanel.setLayout(new VerticalFlowLayout(0,0,0,false,false));
    titlePanel.setOpaque(true);
    titlePanel.add(titleLabel, null);
    titlePanel.add(pointsPanel, null);
    DisplayUtil.prepareComponent(titlePanel);
    checkPanel.setLayout(new BoxLayout2());
    checkPanel.setOpaque(true);
    checkPanel.add(lockCheck, null);
    checkPanel.add(offsetCheck, null);
    checkPanel.add(firstOnTopCheck, null);
    leftPanel.setLayout(new VerticalFlowLayout(0,0,0,false,false));
    leftPanel.setOpaque(true);
    leftPanel.setBorder(BorderFactory.createEmptyBorder(0,0,4,0));
    leftPanel.add(parameterPanel, null);
    leftPanel.add(checkPanel, null);
    DisplayUtil.prepareComponent(leftPanel);
    contentPanel.setLayout(new BoxLayout2());
    contentPanel.setOpaque(true);
    contentPanel.add(leftPanel, null);
    contentPanel.add(titlePanel, null);
    contentPanel.add(summaryPanel, null);
    bottomPanel.setLayout(new BoxLayout2());
    bottomPanel.setOpaque(true);
    bottomPanel.add(expandButton, null);
    bottomPanel.add(resultPanel, null);
    this.add(contentPanel, BorderLayout.CENTER);
    this.add(bottomPanel, BorderLayout.SOUTH);
  }

  /**
   * Increases the panel's width and shows the summary panel
   */
  public void expand() {
    // Only the width changes here, since fullHeight equals height (130); the size goes through
    // scaleDimension like the starting size.
    this.setSize(DisplayUtil.scaleDimension(fullWidth, fullHeight));
    this.summaryPanel.setVisible(true);
  }

  /**
   * Displays ActionButtons
   */
  public void showResult() {
    this.resultPanel.setVisible(true);
  }

  /**
   * Gives the parameter panel's positions the focus
   */
  public void reset() {
    parameterPanel.focusPositions();
  }

  /**
   * Returns true if offsetCheck is selected
   */
  public boolean isOffsetChecked() {
    return offsetCheck.isSelected();
  }

  /**
   * Returns true if lockCheck is selected
   */
  public boolean isLockChecked() {
    return lockCheck.isSelected();
  }

  /**
   * Returns true if firstOnTopCheck is selected
   */
  public boolean isFirstOnTopChecked() {
    return firstOnTopCheck.isSelected();
  }

  /**
   * Sets pointsPanel's value
   * @param pointCount int
   */
  public void setPointCount(int pointCount) {
      this.pointsPanel.setIntValue(pointCount);
  }

  /**
   * Releases the summary panel and saves the parameter panel's settings.
   */
  @Override
  public void refresh() {
    super.refresh();
    this.summaryPanel.release();
    this.parameterPanel.saveSettings();
  }

  /**
   * returns a string representation of the Circle dialog
   * @return String
   */
  @Override
  public String getCommandName() {
    return LocalizedStrings.getString("toolPanelCommandToString.1");//$NON-NLS-1$
  }
}
