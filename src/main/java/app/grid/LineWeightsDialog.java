package app.grid;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.ui.StyledTextField;
import app.widgets.ScalableButton;

/**
 * Modal dialog for the six line weights of a grid layout (major, minor, grid, hash, marker and
 * scale lines). It shows itself from the constructor; afterwards isAccepted tells whether OK was
 * pressed, and the getters return the edited widths (the given ones after cancel).
 */
class LineWeightsDialog extends JDialog {
  private final float[] widths;
  private final StyledTextField[] fields = new StyledTextField[6];
  private boolean accepted = false;

  LineWeightsDialog(Frame frame, MainController controller, float major, float minor, float grid,
      float hash, float mark, float scale) {
    super(frame, LocalizedStrings.getString("grid.GridDesigner.112"), true);
    widths = new float[] {major, minor, grid, hash, mark, scale};
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    JPanel fieldPanel = new JPanel(new GridLayout(6, 2, 5, 5));
    fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    for (int i = 0; i < 6; i++) {
      fields[i] = new StyledTextField();
      fields[i].setText(Float.toString(widths[i]));
      fieldPanel.add(new JLabel(LocalizedStrings.getString("grid.LineWeights." + (i + 1))));
      fieldPanel.add(fields[i]);
    }
    ScalableButton okButton = new ScalableButton();
    okButton.setText(LocalizedStrings.getString("common.Okay"));
    okButton.addActionListener(new OkWeightsRelay(this));
    ScalableButton cancelButton = new ScalableButton();
    cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
    cancelButton.addActionListener(new CancelWeightsRelay(this));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    getContentPane().add(fieldPanel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    DisplayUtil.centerDialog(this);
    setVisible(true);
  }

  /** OK: takes the widths typed; an empty, bad or non-positive entry keeps the old width. */
  void onOk(ActionEvent event) {
    for (int i = 0; i < 6; i++) {
      float value = fields[i].getFloatValue();
      if (value > 0) {
        widths[i] = value;
      }
    }
    accepted = true;
    setVisible(false);
  }

  /** Cancel. */
  void onCancel(ActionEvent event) {
    accepted = false;
    setVisible(false);
  }

  boolean isAccepted() {
    return accepted;
  }

  float getMajorWidth() {
    return widths[0];
  }

  float getMinorWidth() {
    return widths[1];
  }

  float getGridWidth() {
    return widths[2];
  }

  float getHashWidth() {
    return widths[3];
  }

  float getMarkWidth() {
    return widths[4];
  }

  float getScaleWidth() {
    return widths[5];
  }
}
