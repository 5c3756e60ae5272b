/*
 * Asks for a documents folder in a dialog that shows itself at the end of its constructor, so with
 * modal true the constructor returns only after the dialog is hidden. onAccept, onSkip and
 * onDismiss set the accepted and reset flags and hide the dialog; they are reached through small
 * listener classes. onBrowse only fills the text field from a directory chooser. Afterwards
 * isAccepted, isReset and getPath report the outcome. Fonts and component sizes are multiplied by
 * the scale passed in.
 */
package R;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

public class DocumentsPathDialog extends JDialog {
   /**
    * The two flags encode the outcome. OK gives accepted without reset, Skip gives both, and
    * Cancel gives reset only. Closing the window leaves both at false.
    */
   private boolean accepted = false;
   private boolean reset = false;
   private final JPanel mainPanel = new JPanel();
   private final JPanel centerPanel = new JPanel();
   private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
   private final BorderLayout borderLayout = new BorderLayout();
   private final JPanel southPanel = new JPanel();
   private final JPanel eastPanel = new JPanel();
   private final ScalableButton okButton = new ScalableButton();
   private final ScalableButton skipButton = new ScalableButton();
   private final ScalableButton browseButton = new ScalableButton();
   private final ScalableButton cancelButton = new ScalableButton();
   private final ScalableLabel hintLabel = new ScalableLabel();
   private final JPanel northPanel = new JPanel();
   private final BorderLayout northLayout = new BorderLayout();
   private final BorderLayout southLayout = new BorderLayout();
   private final JPanel westPanel = new JPanel();
   private final JPanel separatorPanel = new JPanel();
   private final JPanel spacerPanel = new JPanel();
   private final VerticalFlowLayout spacerLayout = new VerticalFlowLayout();
   private final ScalableLabel leftHintLabel = new ScalableLabel();
   private final ScalableLabel rightHintLabel = new ScalableLabel();
   private final JPanel fillerPanel = new JPanel();
   private ScalableLabel pathLabel = new ScalableLabel();
   private JTextField pathField = new JTextField();
   /**
    * Initial text for the path field, taken from the constructor's currentPath argument.
    */
   private String defaultPath = "";
   /**
    * Unclamped scale, used for fonts and component sizes in layoutComponents.
    */
   private float scale = 1.0F;

   public DocumentsPathDialog(Frame owner, String title, boolean modal, float scale, String currentPath) {
      super(owner, title, modal);
      try {
         this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         this.scale = scale;
         defaultPath = currentPath;
         // only the dialog size is capped; the components use the full scale
         if (scale > 2.5D) {
            // Example: at scale 3.0 the dialog is 750 by 500 pixels, while the field keeps 3.0, so
            // the 11-point button fonts become 33 points.
            scale = 2.5F;
         }

         this.setSize(new Dimension(Math.round(300.0F * scale), Math.round(200.0F * scale)));
         this.layoutComponents();
         // With no owner, centering is skipped and the dialog keeps its default location.
         if (owner != null) {
            DisplayUtil.centerDialog(this);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The dialog is shown from inside the constructor; for a modal dialog this blocks until one
      // of the handlers hides it.
      this.setVisible(true);
   }

   private void layoutComponents() {
      this.mainPanel.setLayout(this.borderLayout);
      if (Utils.isMac()) {
         this.setAlwaysOnTop(true);
      }

      this.pathLabel.setText(LocalizedStrings.getString("utils.CustomDocumentsPathDialog.0") + "  ");
      this.pathLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
      // The preferred field size scales too: at scale 2 it is 160 by 48 pixels.
      this.pathField.setPreferredSize(new Dimension(Math.round(80.0F * this.scale), Math.round(24.0F * this.scale)));
      this.pathField.setText(defaultPath);
      this.pathField.setFocusable(true);
      this.centerPanel.setLayout(this.flowLayout);
      this.okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
      this.okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
      this.okButton.addActionListener(new AcceptListener(this));
      this.skipButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
      this.skipButton.setText(LocalizedStrings.getString("utils.CustomDocumentsPathDialog.1"));
      this.skipButton.addActionListener(new SkipListener(this));
      this.browseButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
      this.browseButton.setText(LocalizedStrings.getString("utils.CustomDocumentsPathDialog.2"));
      this.browseButton.addActionListener(new BrowseListener(this));
      this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
      this.cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
      this.cancelButton.addActionListener(new DismissListener(this));
      this.southPanel.setLayout(this.southLayout);
      this.hintLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(14.0F * this.scale)));
      this.hintLabel.setText(LocalizedStrings.getString("track.PageTabOptions.13"));
      this.northPanel.setLayout(this.northLayout);
      this.flowLayout.setAlignment(1);
      this.flowLayout.setVgap(8);
      this.separatorPanel.setBorder(BorderFactory.createEtchedBorder());
      this.separatorPanel.setPreferredSize(new Dimension(2, 2));
      this.spacerPanel.setPreferredSize(new Dimension(Math.round(10.0F * this.scale), Math.round(20.0F * this.scale)));
      this.spacerPanel.setLayout(this.spacerLayout);
      this.spacerLayout.setAlignment(1);
      this.spacerLayout.setHgap(0);
      this.spacerLayout.setVgap(0);
      this.leftHintLabel.setFont(new Font("Dialog", Font.ITALIC, Math.round(11.0F * this.scale)));
      this.leftHintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.leftHintLabel.setText(LocalizedStrings.getString("track.PageTabOptions.19"));
      this.rightHintLabel.setFont(new Font("Dialog", Font.ITALIC, Math.round(11.0F * this.scale)));
      this.rightHintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.rightHintLabel.setText(LocalizedStrings.getString("track.PageTabOptions.14"));
      this.getContentPane().add(this.mainPanel);
      // This replaces the hint text set earlier in this method; this string, followed by a colon,
      // is the text displayed.
      this.hintLabel.setText(LocalizedStrings.getString("ContactInfo.4") + ":  ");
      this.centerPanel.add(this.hintLabel);
      this.spacerPanel.add(this.separatorPanel);
      this.centerPanel.add(this.pathLabel);
      this.centerPanel.add(this.pathField);
      this.centerPanel.add(this.browseButton);
      this.pathField.setFont(new Font("", Font.PLAIN, Math.round(11.0F * this.scale)));
      this.mainPanel.add(this.northPanel, "North");
      this.mainPanel.add(this.southPanel, "South");
      this.eastPanel.add(this.okButton);
      this.eastPanel.add(this.cancelButton);
      this.westPanel.add(this.skipButton);
      this.mainPanel.add(this.centerPanel, "Center");
      this.southPanel.add(this.eastPanel, "East");
      this.southPanel.add(this.westPanel, "West");
      this.westPanel.add(this.fillerPanel);
      // The filler is 50 scaled pixels wide and zero high, padding the west panel beside the skip
      // button.
      this.fillerPanel.setPreferredSize(new Dimension(Math.round(50.0F * this.scale), Math.round(0.0F * this.scale)));
   }

   void onAccept(ActionEvent e) {
      reset = false;
      accepted = true;
      this.setVisible(false);
   }

   void onSkip(ActionEvent e) {
      reset = true;
      accepted = true;
      this.setVisible(false);
   }

   void onBrowse(ActionEvent e) {
      // A fresh chooser is made on each click, so it starts at the platform default directory
      // rather than at the field's path.
      File file = null;
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setDialogTitle(LocalizedStrings.getString("utils.CustomDocumentsPathDialog.3"));
      chooser.showOpenDialog(this);
      file = chooser.getSelectedFile();
      // Cancelling the chooser leaves no selection, and the field is then cleared rather than
      // keeping its old text.
      if (file == null) {
         pathField.setText("");
         return;
      }

      // A separator is appended: a forward slash on macOS and a backslash on every other platform,
      // so C:\Docs becomes C:\Docs\.
      if (Utils.isMac()) {
         pathField.setText(file.getPath() + "/");
      } else {
         pathField.setText(file.getPath() + "\\");
      }

   }

   void onDismiss(ActionEvent e) {
      reset = true;
      accepted = false;
      this.setVisible(false);
   }

   public String getPath() {
      // Returns the field's raw text, which the user may have edited by hand; it is not checked
      // against the file system here.
      return pathField.getText();
   }

   public boolean isAccepted() {
      return this.accepted;
   }

   public boolean isReset() {
      return this.reset;
   }
}
