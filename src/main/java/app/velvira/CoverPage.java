/*
 * Builds a printable cover sheet as a vertical stack: a title icon, a caption, a name line and a
 * logo scaled to a fixed height, all centred. Both constructors store the controller before
 * building, because the two icons are loaded through its profile's image paths. They then
 * overwrite the default name text, and the second also the caption, that buildUi sets. One
 * constructor fills the name from a record; the other leaves a fill-in line under a caller-chosen
 * caption. Any exception during construction is printed and leaves the panel as far as it got.
 */
package app.velvira;

import app.widgets.ScalableLabel;

import app.drill.Drill;
import app.drill.DrillRecord;

import app.core.MainController;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class CoverPage
  extends JPanel
{
  private VerticalFlowLayout layout = new VerticalFlowLayout();
  private ScalableLabel titleIconLabel = new ScalableLabel();
  private ScalableLabel spacerLabel = new ScalableLabel();
  private ScalableLabel performerLabel = new ScalableLabel();
  private ScalableLabel nameLabel = new ScalableLabel();
  private JPanel contentPanel = new JPanel();
  private final JPanel bottomPanel = new JPanel();
  private final JLabel logoImageLabel = new JLabel();
  private final JLabel footerLabel = new JLabel();
  private final JPanel leftPanel = new JPanel();
  private final JPanel rightPanel = new JPanel();

  private MainController context;

  public CoverPage(Drill drill, DrillRecord record, MainController controller) {
    try
    {
      this.context = controller;
      buildUi();

      this.nameLabel.setText(record.getName());
      // An empty name falls back to the record's label and detail, three spaces apart; for example
      // label "A" and detail "12" show as "A   12".
      if (record.getName().length() < 1) {
        this.nameLabel.setText(record.getLabel() + "   " + record.getDetail());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Blank cover: caption replaces the "Performer:" caption and the name is a fill-in line. The line
   * is one underscore longer than the default set in buildUi.
   */
  public CoverPage(Drill drill, String caption, MainController controller) {
    try {
      this.context = controller;
      buildUi();
      this.performerLabel.setText(caption);
      this.nameLabel.setText("_________________________");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void buildUi() {
    // Insets of 85 at the top and 100 at each side; nothing is reserved at the bottom.
    setBorder(new EmptyBorder(85, 100, 0, 100));
    setLayout(this.layout);
    this.titleIconLabel.setFont(new Font("HelveticaNeue-Bold", Font.PLAIN, 120));
    this.titleIconLabel.setIcon(new ImageIcon(this.context.getProfile().resolveImagePath("UDB.png")));

    this.titleIconLabel.setAlignmentX(0.5F);
    // The 100-pixel bottom inset is what separates the icon from the caption below it.
    this.titleIconLabel.setBorder(new EmptyBorder(0, 0, 100, 0));
    this.spacerLabel.setFont(new Font("HelveticaNeue-Light", Font.PLAIN, 120));
    this.spacerLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.spacerLabel.setText(" ");
    this.layout.setAlignment(1);
    this.layout.setVgap(10);
    this.performerLabel.setFont(new Font("HelveticaNeue-Light", Font.PLAIN, 40));
    this.performerLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.performerLabel.setText("Performer:");
    this.nameLabel.setFont(new Font("HelveticaNeue-Medium", Font.PLAIN, 50));
    this.nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.nameLabel.setText("________________________");
    setOpaque(true);
    this.contentPanel.setOpaque(true);
    this.leftPanel.setOpaque(true);
    this.rightPanel.setOpaque(true);

    // The order of these add calls is the top-to-bottom order on the page.
    add(this.titleIconLabel);
    add(this.performerLabel);
    add(this.nameLabel);
    this.bottomPanel.setOpaque(true);

    add(this.logoImageLabel);
    this.logoImageLabel.setBorder(new EmptyBorder(25, 0, 0, 0));
    this.logoImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // A width of -1 keeps the logo's aspect ratio while its height is scaled to 175 pixels.
    this.logoImageLabel.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(this.context.getProfile().resolveImagePath("UDBLogo.png")).getScaledInstance(-1, Math.round(175.0F), Image.SCALE_AREA_AVERAGING)));

    this.logoImageLabel.setAlignmentX(0.5F);
  }
}
