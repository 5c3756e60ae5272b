/*
 * Shows a generated badge icon beside a word-wrapped text area that holds a title and a message.
 * setMessage records the badge text and style, picks the badge font size, fills the text area and
 * then redraws the badge. Each redraw paints into a fresh 100x100 transparent image and sets it on
 * the label. The text area also takes the icon font, whose size setIconFontSize changes for the
 * next redraw only.
 */
package app.velvira;

import app.widgets.ScaledTextArea;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ZoomIconPanel extends JPanel {
  private JLabel iconLabel = new JLabel();
  private ScaledTextArea messageArea = new ScaledTextArea();
  private JPanel iconPanel = new JPanel();
  private JPanel textPanel = new JPanel();
  private GridLayout textLayout = new GridLayout();
  private BoxLayout2 iconLayout = new BoxLayout2();
  private BoxLayout2 mainLayout = new BoxLayout2();

  private Font primaryFont;
  private Font iconFont;

  private String iconText = "";
  /**
   * Badge font size; setMessage sets 36 for the ringed style and 26 otherwise.
   */
  private int primarySize = 26;
  private int iconStyle = 0;
  /**
   * Size of iconFont, which is applied to the text area rather than to the badge.
   */
  private int iconFontSize = 22;

  public ZoomIconPanel() {
    try {
      // Build errors are printed and swallowed, leaving a possibly partial panel.
      buildLayout();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() {
    this.setLayout(mainLayout);
    // Equal minimum, preferred and maximum sizes ask layouts for exactly 450x135.
    this.setMinimumSize(new Dimension(450, 135));
    this.setPreferredSize(new Dimension(450, 135));
    this.setMaximumSize(new Dimension(450, 135));
    messageArea.setMinimumSize(new Dimension(340, 220));
    messageArea.setPreferredSize(new Dimension(340, 220));
    messageArea.setMaximumSize(new Dimension(340, 220));
    // Wraps long messages at word boundaries instead of cutting words.
    messageArea.setWrapStyleWord(true);
    messageArea.setLineWrap(true);
    messageArea.setAlignmentY(BOTTOM_ALIGNMENT);
    iconLabel.setPreferredSize(new Dimension(50, 24));
    iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
    iconLabel.setOpaque(true);
    // A single-row grid lets the text area fill the text panel.
    textLayout.setRows(1);
    textPanel.setLayout(textLayout);
    textPanel.setOpaque(true);
    textPanel.add(messageArea);
    textPanel.setMinimumSize(new Dimension(330, 200));
    textPanel.setPreferredSize(new Dimension(330, 200));
    textPanel.setMaximumSize(new Dimension(330, 200));
    iconPanel.setOpaque(true);
    iconPanel.setPreferredSize(new Dimension(100, 200));
    iconPanel.setLayout(iconLayout);
    iconPanel.add(iconLabel);
    this.setOpaque(true);
    this.add(iconPanel);
    this.add(textPanel);
  }

  // iconStyle: 0 = filled square, 1 = ringed circle, 2 = filled circle
  public void setMessage(String iconText, String title, String message, int iconStyle) {
    this.iconStyle = iconStyle;
    // Only style 1 uses the larger 36-point badge font, matching its 80-pixel ring against the
    // 60-pixel filled shapes.
    if (iconStyle == 1) {
      primarySize = 36;
    }
    else {
      primarySize = 26;
    }

    this.iconText = iconText;

    // The leading newline leaves a blank first line above the title.
    String displayText = "\n"+title+"\n"+message;
    // A single replace pass collapses spaces pairwise, so two spaces become one but three become
    // two.
    messageArea.setText(displayText.replace("  ", " "));

    renderIcon();
  }

  private void renderIcon() {
    // This image will be the image of the rendered icon
    BufferedImage iconImage = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2d = iconImage.createGraphics();

    // Rebuilt from iconFontSize on each redraw, so setIconFontSize takes effect at the next
    // setMessage.
    iconFont = new Font("HelveticaNeue-Medium",Font.PLAIN ,iconFontSize);

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

    // Style values other than 0, 1 or 2 draw nothing, leaving a fully transparent icon.
    if (iconStyle == 0) {
      primaryFont = new Font("HelveticaNeue-Bold",Font.PLAIN ,primarySize);

      g2d.setColor(Color.black);
      g2d.setFont(primaryFont);
      // The filled square spans x 20 to 80 and y 15 to 75 of the 100-pixel image.
      g2d.fillRect(20,15,60,60);
      g2d.setColor(Color.white);
      int stringWidth = g2d.getFontMetrics().stringWidth(iconText);
      // A third of ascent minus leading lowers the baseline to roughly center the text; with
      // ascent 24 and leading 0 this is 8, so the baseline lands at 53.
      int stringHeight = (g2d.getFontMetrics().getAscent()-g2d.getFontMetrics().getLeading())/3;

      // Centers the text horizontally around x 46; a 30-pixel-wide string starts at x 31.
      int xViewPosition = 46-(stringWidth/2);
      int yViewPosition = 45+stringHeight;
      g2d.drawString(iconText, xViewPosition, yViewPosition);
      g2d.setColor(Color.black);
    }
    else if (iconStyle == 1) {
      primaryFont = new Font("HelveticaNeue-Bold",Font.PLAIN ,primarySize);

      g2d.setColor(Color.black);
      g2d.setFont(primaryFont);
      // Four ovals, each one pixel larger all round than the last, form a ring about four pixels
      // thick with diameters from 80 to 86.
      g2d.drawOval(10, 8, 80, 80);
      g2d.drawOval(9, 7, 82, 82);
      g2d.drawOval(8, 6, 84, 84);
      g2d.drawOval(7, 5, 86, 86);
      int stringWidth = g2d.getFontMetrics().stringWidth(iconText);
      int stringHeight = (g2d.getFontMetrics().getAscent()-g2d.getFontMetrics().getLeading())/3;

      // The text stays black here and centers around x 45, with its baseline starting from y 50.
      int xViewPosition = 45-(stringWidth/2);
      int yViewPosition = 50+stringHeight;
      g2d.drawString(iconText, xViewPosition, yViewPosition);
    }
    else if (iconStyle == 2) {
      primaryFont = new Font("HelveticaNeue-Bold",Font.PLAIN ,primarySize);

      g2d.setColor(Color.black);
      g2d.setFont(primaryFont);
      // Same 60-pixel bounds as the square, but round.
      g2d.fillOval(20,15,60,60);
      g2d.setColor(Color.white);
      int stringWidth = g2d.getFontMetrics().stringWidth(iconText);
      int stringHeight = (g2d.getFontMetrics().getAscent()-g2d.getFontMetrics().getLeading())/3;

      int xViewPosition = 46-(stringWidth/2);
      int yViewPosition = 45+stringHeight;
      g2d.drawString(iconText, xViewPosition, yViewPosition);
      g2d.setColor(Color.black);
    }

    // Each call installs a new ImageIcon, replacing the previous badge.
    iconLabel.setIcon(new ImageIcon(iconImage));
    // The text area takes iconFont, not the badge font.
    messageArea.setFont(iconFont);

    // Graphics is released after the icon is set; the image keeps what was drawn.
    g2d.dispose();
  }

  void setIconFontSize(int fontSize) {
    // Only stored here; the new size applies at the next renderIcon call from setMessage.
    this.iconFontSize = fontSize;
  }
}
