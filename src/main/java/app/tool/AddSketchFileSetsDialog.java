package app.tool;

import com.borland.jbcl.layout.VerticalFlowLayout;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScaledTextArea;
import app.widgets.ScalableButton;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal confirmation for adding every sketch of the drill's file sets to the sketch library, with
 * the option to add the sketch pages too. Constructing it blocks until it closes; callers then
 * read isConfirmed and isSketchOptionChecked.
 */
public class AddSketchFileSetsDialog extends JDialog {

  private boolean confirmed = false;

  private final JPanel mainPanel = new JPanel();
  private final JPanel contentPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final ScalableButton okButton = new ScalableButton();
  private final ScalableButton cancelButton = new ScalableButton();
  private final NoFocusCheckBox sketchOption = new NoFocusCheckBox();
  private final ScaledTextArea messageLabel = new ScaledTextArea();

  private float scale = 1.0F;

  public AddSketchFileSetsDialog(MainController mainController) {
    super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("toolUtils.AddSketchFileSets.0"), true);
    try {
      scale = DisplayUtil.getUiScale();
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      DisplayUtil.prepareComponent(getRootPane());
      Utils.installButtons(getRootPane(), okButton, cancelButton);
      // Blocks here until onOk, onCancel or a window close hides the dialog.
      setVisible(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void initComponents() {
    setSize(new Dimension(Math.round(300 * scale), Math.round(125 * scale)));
    okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    okButton.setText(LocalizedStrings.getString("toolUtils.AddSketchFileSets.1"));
    okButton.addActionListener(new DialogOkListener(this));
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
    cancelButton.addActionListener(new DialogCancelListener(this));

    sketchOption.setSelected(false);
    sketchOption.setText(LocalizedStrings.getString("toolUtils.AddSketchFileSets.2"));
    sketchOption.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    sketchOption.setFocusPainted(false);

    messageLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    messageLabel.setText(LocalizedStrings.getString("toolUtils.AddSketchFileSets.3"));

    contentPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    contentPanel.setLayout(new VerticalFlowLayout());
    contentPanel.add(messageLabel);
    contentPanel.add(sketchOption);
    buttonPanel.setLayout(new BorderLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    buttonPanel.add(okButton, BorderLayout.WEST);
    buttonPanel.add(cancelButton, BorderLayout.EAST);
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBackground(DisplayUtil.getBackgroundColor());
    mainPanel.add(contentPanel, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    getContentPane().add(mainPanel);
  }

  void onOk(ActionEvent ae) {
    confirmed = true;
    setVisible(false);
  }

  void onCancel(ActionEvent ae) {
    confirmed = false;
    setVisible(false);
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public boolean isSketchOptionChecked() {
    return sketchOption.isSelected();
  }
}
