/*
 * Lays out a title above an icon with a message below it, all in a 32-point Dialog font, and sizes
 * the panel to fit. Messages longer than 50 characters get an HTML line break before the
 * characters at index 50, 100 and so on up to 350. Each break adds one font line to the preferred
 * height.
 */
package app.printing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.widgets.ScalableLabel;

class IconMessagePanel extends JPanel {
    private ScalableLabel iconLabel = new ScalableLabel();
    private ScalableLabel titleLabel = new ScalableLabel();
    private ScalableLabel messageLabel = new ScalableLabel();
    /**
     * Metrics of the same 32-point font the labels use, so each added line height matches the
     * rendered text.
     */
    FontMetrics metrics = getFontMetrics(new Font("Dialog", Font.PLAIN, 32));  // $NON-NLS-1$
    final PrintProgressDialog owner;

    public IconMessagePanel(PrintProgressDialog parent, String iconPath, String title, String message) {
        super();
        owner = parent;
        String text = message;
        ImageIcon icon = new ImageIcon(iconPath);
        // Base extra height below the icon, before any wrapped lines are added.
        int addedBottom = 42;
        if (icon == null) return;
        this.iconLabel.setIcon(icon);
        int _wrap = 50; // break the long string every 50 characters
        if (text.length() > _wrap) {
            StringBuffer buff = new StringBuffer();
            // fix long lines of text
            int len = text.length();
            for (int i = 0; i < len; i++) {
                char c = text.charAt(i);
                // A 120-character message gets breaks before index 50 and 100, giving three lines
                // and addedBottom of 42 plus twice the line height. Text past index 350 gets no
                // further break.
                if (i == _wrap || i == _wrap * 2 || i == _wrap * 3 || i == _wrap * 4 || i == _wrap * 5 || i == _wrap * 6 || i == _wrap * 7) {
                    buff.append("<br>");
                    buff.append(c);
                    addedBottom += metrics.getHeight();
                } else {
                    buff.append(c);
                }
            }
            text = buff.toString();
        }
        this.titleLabel.setText(title);
        this.messageLabel.setText("<html>" + text + "</html>");
        this.titleLabel.setFont(new Font("Dialog", Font.PLAIN, 32));  // $NON-NLS-1$
        this.messageLabel.setFont(new Font("Dialog", Font.PLAIN, 32));  // $NON-NLS-1$
        this.titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.setOpaque(true);
        // Width is the icon width plus a fixed 380 pixels, whatever the message length.
        this.setPreferredSize(new Dimension(icon.getIconWidth() + 380, icon.getIconHeight() + addedBottom));
        this.setLayout(new BorderLayout());
        this.add(this.titleLabel, BorderLayout.NORTH);
        this.add(this.iconLabel, BorderLayout.CENTER);
        this.add(this.messageLabel, BorderLayout.SOUTH);
    }
}
