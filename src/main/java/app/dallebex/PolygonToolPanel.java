/*
 * Builds the polygon tool's option panel: a point-count sub-panel, a points field, two toggles and
 * editor-bound sub-panels, two of them hidden until showOffsetField or showPointsField reveals
 * them. The constructor creates the sub-panels first, because buildLayout configures and adds
 * them, and hides the color and offset fields afterwards. The points value reaches the editor as a
 * "DataPoints" record once at the end of buildLayout and again on every key release. The two
 * toggles only log events, and their states are read on demand; refresh releases the offset field
 * and saves the point-count sub-panel's settings.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.KeyForwardingField;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.SpacingPanel;
import app.ui.ToolHost;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class PolygonToolPanel extends ToolPanelBase {

   /**
    * Package-visible so the listener classes can log and record through panel.editor.
    */
   ToolHost editor;
   public SpacingPanel pointCountField;
   public ActionButtons colorField;
   public MatchPanel offsetField;
   private ActionBar actionBar;
   private final ScaledLabel titleLabel = new ScaledLabel();
   /**
    * Starts at 5; package-visible so PointsKeyAction can read it.
    */
   final KeyForwardingField pointsField = new KeyForwardingField();
   private final ScaledButton intervalsBox = new ScaledButton();
   private final ScaledButton firstOnTopBox = new ScaledButton();
   private final JPanel topPanel = new JPanel();
   private final JPanel bottomPanel = new JPanel();
   private final JPanel leftPanel = new JPanel();
   private final JPanel rightPanel = new JPanel();
   private final JPanel buttonPanel = new JPanel();
   /**
    * 320x123 is applied at layout time and 505x123 by showOffsetField, both scaled. For Japanese,
    * buildLayout raises the widths to 370 and 565.
    */
   private int expandedWidth = 320;
   private int expandedHeight = 123;
   private int collapsedWidth = 505;
   private int collapsedHeight = 123;


   public PolygonToolPanel(ToolHost editor) {
      // Any exception during construction is printed and swallowed, leaving the panel partly built
      // instead of failing the caller.
      try {
         this.editor = editor;
         this.actionBar = new ActionBar(this.editor);
         this.offsetField = new MatchPanel(this.editor);
         this.pointCountField = new SpacingPanel(this.editor);
         this.colorField = new ActionButtons(this.editor);
         // The interval options are turned off before layout adds this sub-panel.
         this.pointCountField.setIntervalOptionsVisible(false);
         this.buildLayout();
         this.colorField.setVisible(false);
         this.offsetField.setVisible(false);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   private void buildLayout() {
      // The width override must come before setSize below, which reads expandedWidth.
      if(LocalizedStrings.isJapanese()) {
         this.expandedWidth = 370;
         this.collapsedWidth = 565;
      }

      this.setLayout(new BorderLayout());
      this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      this.setOpaque(true);
      this.setSize(DisplayUtil.scaleDimension(this.expandedWidth, this.expandedHeight));
      this.pointCountField.setConcentricVisible(true);
      this.pointCountField.setKeepStyle(true);
      this.titleLabel.setText(LocalizedStrings.getString("dalleBex.PolygonToolPanel.0"));
      this.pointsField.setIntValue(5);
      this.pointsField.setWidth(25);
      this.pointsField.setToolTipText(LocalizedStrings.getString("dalleBex.PolygonToolPanel.1"));
      this.pointsField.addKeyListener(new PointsKeyAction(this));
      this.intervalsBox.setText(LocalizedStrings.getString("dalleBex.PolygonToolPanel.3"));
      this.intervalsBox.setOpaque(true);
      this.intervalsBox.setFixedWidth(100);
      this.intervalsBox.setToolTipText(LocalizedStrings.getString("dalleBex.PolygonToolPanel.4"));
      this.intervalsBox.addActionListener(new OffsetIntervalsAction(this));
      this.firstOnTopBox.setText(LocalizedStrings.getString("dalleBex.PolygonToolPanel.6"));
      this.firstOnTopBox.setOpaque(true);
      this.firstOnTopBox.setFixedWidth(160);
      this.firstOnTopBox.setToolTipText(LocalizedStrings.getString("dalleBex.PolygonToolPanel.7"));
      this.firstOnTopBox.addActionListener(new FirstOnTopAction(this));
      this.buttonPanel.setLayout(new BoxLayout2());
      this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
      this.buttonPanel.setOpaque(true);
      this.buttonPanel.add(this.intervalsBox);
      this.buttonPanel.add(this.firstOnTopBox);
      // Each column stacks its parts top to bottom: the point-count sub-panel over the toggles on
      // the left, and the title over the points field on the right.
      this.leftPanel.setLayout(new VerticalFlowLayout(0, 0, 0, false, false));
      this.leftPanel.setOpaque(true);
      this.leftPanel.add(this.pointCountField);
      this.leftPanel.add(this.buttonPanel);
      this.rightPanel.setLayout(new VerticalFlowLayout(0, 0, 0, false, false));
      this.rightPanel.setOpaque(true);
      this.rightPanel.add(this.titleLabel);
      this.rightPanel.add(this.pointsField);
      this.topPanel.setLayout(new BoxLayout2());
      this.topPanel.setOpaque(true);
      this.topPanel.add(this.leftPanel);
      this.topPanel.add(this.rightPanel);
      // The offset field is added hidden, so showOffsetField only has to widen the panel and make
      // it visible.
      this.topPanel.add(this.offsetField);
      this.bottomPanel.setLayout(new BoxLayout2());
      this.bottomPanel.setOpaque(true);
      this.bottomPanel.add(this.actionBar);
      this.bottomPanel.add(this.colorField);
      this.add(this.topPanel, "North");
      this.add(this.bottomPanel, "South");
      // Sends the starting value of 5 so the editor has a point count before any key is released.
      this.editor.record("DataPoints", this.pointsField.getIntValue());
   }

   public boolean isIntervalsSelected() {
      return this.intervalsBox.isSelected();
   }

   public void focusPoints() {
      this.pointCountField.focusPositions();
   }

   public boolean isFirstOnTop() {
      return this.firstOnTopBox.isSelected();
   }

   /**
    * Widens the panel to the second size, then shows the offset field.
    */
   public void showOffsetField() {
      this.setSize(DisplayUtil.scaleDimension(this.collapsedWidth, this.collapsedHeight));
      this.offsetField.setVisible(true);
   }

   public void showPointsField() {
      // Reveals colorField, hidden since construction, without changing the size.
      this.colorField.setVisible(true);
   }

   public int getPointCount() {
      return this.pointsField.getIntValue();
   }

   @Override
   public void refresh() {
      // After the base refresh, releases the offset field and saves the point-count sub-panel's
      // settings.
      super.refresh();
      this.offsetField.release();
      this.pointCountField.saveSettings();
   }

   @Override
   public String getCommandName() {
      // Uses the same string key as CloneToolPanel2.getCommandName.
      return LocalizedStrings.getString("toolPanelCommandToString.1");
   }
}
