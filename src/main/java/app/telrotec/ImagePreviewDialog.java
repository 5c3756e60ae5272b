/*
 * Dialog that previews one image scaled to 900 pixels wide above a Close button at the bottom
 * right. The constructor sizes the dialog from the scale factor, builds the panels in
 * initComponents and centers the dialog. The image is supplied later: showImage loads it from a
 * path, places it in the center panel and makes the dialog visible. Close only hides the dialog,
 * so the same instance can be shown again.
 */
package app.telrotec;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.util.Utils;

public class ImagePreviewDialog extends JDialog {
  private final JPanel contentPanel = new JPanel();
  private final JPanel imagePanel = new JPanel();
  private final VerticalFlowLayout imageLayout = new VerticalFlowLayout();
  private final BorderLayout contentLayout = new BorderLayout();
  private final JPanel southPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final ScalableButton closeButton = new ScalableButton();
  private final JPanel headerPanel = new JPanel();
  private final BorderLayout headerLayout = new BorderLayout();
  private final BorderLayout southLayout = new BorderLayout();
  private final JPanel westPanel = new JPanel();
  private final JPanel separatorPanel = new JPanel();
  private final JPanel strutPanel = new JPanel();
  private final VerticalFlowLayout strutLayout = new VerticalFlowLayout();
  private final ScalableLabel captionLabel = new ScalableLabel();
  private final ScalableLabel valueLabel = new ScalableLabel();
  private final JPanel spacer = new JPanel();
  private ScalableLabel imageLabel = new ScalableLabel("",SwingConstants.CENTER);
  private ImageIcon imageIcon;
  private String imagePath = "";
  private ScaledTextArea infoField = new ScaledTextArea();
  /**
   * Multiplier for the dialog size, fonts and spacing; at 1.0 every size is used as written.
   */
  private float scale = 1.0f;

/**
 * Constructor.
 * @param parent Parent window.
 * @param title Title of the dialog.
 * @param modal === true Dialog is modal, === false        Dialog is not modal.
 * @param imagePath Path of the image to display.
 */

  public ImagePreviewDialog(Frame parent, String title, boolean modal, String imagePath) {
    super(parent, title, modal);
    try
      {
        // The window's close box disposes the dialog, while the Close button only hides it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

          // Caps the factor at 2.5 so sizes cannot exceed 2.5 times their base; at the starting
          // value of 1.0 nothing changes.
          if (scale > 2.5)
              scale = 2.5f;

        this.imagePath = imagePath;
        // Base size 1000 by 800 pixels times scale, e.g. 2500 by 2000 at the cap of 2.5.
        setSize(new Dimension(Math.round(1000*scale), Math.round(800*scale)));
        initComponents();

        //Center the dialog.
        DisplayUtil.centerDialog(this);

      }
      catch(Exception ex)
      {
        // Any setup failure is only printed, so the dialog may be left partly built but still
        // usable by the caller.
        ex.printStackTrace();
      }
  }

/**
 * Initializes the GUI components.
 */
  private void initComponents()
  {
    // On macOS the dialog is kept above other windows.
    if (Utils.isMac())
      setAlwaysOnTop(true);

    contentPanel.setLayout(contentLayout);
    imagePanel.setLayout(imageLayout);
    // Fonts are 11 points times scale, rounded, e.g. 11 × 2.5 = 27.5, which rounds to 28.
    closeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f*scale)));
    closeButton.setText(LocalizedStrings.getString("Common.Close"));
    
    closeButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        onClose(evt);
      }
    });
    // The text area, captions and separator are styled here along with the visible panels.
    infoField.setOpaque(true);
    infoField.setScaledFontSize(scale,11);
    infoField.setEditable(false);
    southPanel.setLayout(southLayout);
    headerPanel.setLayout(headerLayout);
    imageLayout.setAlignment(2);
    imageLayout.setVgap(0);
    separatorPanel.setBorder(BorderFactory.createEtchedBorder());
    separatorPanel.setPreferredSize(new Dimension(2, 2));
    strutPanel.setPreferredSize(new Dimension(Math.round(10*scale), Math.round(20*scale)));
    strutPanel.setLayout(strutLayout);
    strutLayout.setAlignment(1);
    strutLayout.setHgap(0);
    strutLayout.setVgap(0);
    captionLabel.setFont(new Font("Dialog", Font.ITALIC, Math.round(11f*scale)));
    captionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    captionLabel.setText(LocalizedStrings.getString("track.PageTabOptions.19"));
    valueLabel.setFont(new Font("Dialog", Font.ITALIC, Math.round(11f*scale)));
    valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    valueLabel.setText(LocalizedStrings.getString("track.PageTabOptions.14"));
    // Final layout: the image panel sits in the center, and the south panel holds the Close button
    // on the east and a spacer on the west.
    getContentPane().add(contentPanel);
    contentPanel.add(southPanel, BorderLayout.SOUTH);
    buttonPanel.add(closeButton);
    contentPanel.add(imagePanel, BorderLayout.CENTER);
    southPanel.add(buttonPanel, BorderLayout.EAST);
    southPanel.add(westPanel, BorderLayout.WEST);
    westPanel.add(spacer);
    // The spacer is 50 × scale wide and zero high, which keeps a gap at the left of the button
    // row.
    spacer.setPreferredSize(new Dimension(Math.round(50*scale), Math.round(0*scale)));
  } // End of initComponents

/**
 * Hides the dialog when the Close button is clicked.
 */

private void onClose(ActionEvent e) {
  // Hides without disposing, so the components and any loaded image stay in place.
  this.setVisible(false);
  }

/**
 * Shows the image
 */

public void showImage(String path) {
  // Toolkit loads the image lazily; ImageIcon below waits for loading, so the icon size is known
  // by the next line.
  Image image =  Toolkit.getDefaultToolkit().getImage(path);
  // Width 900 with height -1 keeps the aspect ratio, e.g. a 1800 × 1200 image becomes 900 × 600.
  imageIcon = new ImageIcon(image.getScaledInstance(Math.round(900), -1, Image.SCALE_SMOOTH));
  imageLabel.setPreferredSize(new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight()));
  imageLabel.setIcon(imageIcon);
  imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
  imagePanel.setAlignmentY(3.0f);
  // Adding the same label again on a later call does not duplicate it, because Swing first removes
  // a component from its current parent.
  imagePanel.add(imageLabel);
  // If the dialog was built as modal, this call blocks until the dialog is hidden.
  setVisible(true);
}

}
