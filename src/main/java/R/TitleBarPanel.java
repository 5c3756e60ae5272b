/*
 * Draws a title strip with a shaded background, a title label and a close button, and moves a
 * container when the strip is dragged. TitleBarPressListener calls handleClick on each press,
 * which stores the press point and notifies double-click listeners. TitleBarDragListener then
 * calls moveWindow, which needs that stored point to compute the shift. The explicit target is
 * moved when set, otherwise the parent; only the parent case is clamped to the glass pane.
 * Orientation 1 is a horizontal strip with the title shown, 0 a vertical one with it hidden.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScalableLabel;

public class TitleBarPanel extends JPanel {
   private DisplayUtil theme;
   /**
    * Strip thickness in pixels, already multiplied by the UI scale: 10 at scale 1 and 20 at scale
    * 2.
    */
   private int size = 10;
   private int orientation = 0;
   /**
    * Press point in this panel's coordinates; handleClick records it and moveWindow subtracts it.
    */
   private Point dragOffset = new Point();
   private boolean dragEnabled = true;
   /**
    * When false, moveWindow clamps the top edge to y >= 0; when true, that first clamp is skipped.
    */
   private boolean keepOnScreen = false;
   private Container target = null;
   private ArrayList doubleClickListeners = new ArrayList();
   private CrossButtonPanel closeButton;
   private final BorderLayout outerLayout = new BorderLayout();
   private final JPanel innerPanel = new JPanel();
   private final ScalableLabel titleLabel = new ScalableLabel();
   private final BorderLayout innerLayout = new BorderLayout();
   private final Border titleBorder = BorderFactory.createEmptyBorder(0, 2, 0, 0);
   private float scale = 1.0F;

   public TitleBarPanel() {
      try {
         this.closeButton = new CrossButtonPanel(null);
         this.buildUi();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public TitleBarPanel(MainController settings) {
      try {
         this.theme = settings.getDisplay();
         this.scale = DisplayUtil.getUiScale();
         // Scales the default thickness, so 10 at UI scale 1.5 rounds to 15, and the close button
         // gets the same square size.
         this.size = Math.round((float)this.size * this.scale);
         this.closeButton = new CrossButtonPanel(settings.getProfile());
         this.closeButton.setScale(this.scale);
         this.closeButton.setScaledSize(new Dimension(this.size, this.size));
         this.setBackground(DisplayUtil.getBackgroundColorAlt().darker());
         this.buildUi();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void buildUi() {
      this.setLayout(this.outerLayout);
      this.setOpaque(true);
      if (!DisplayUtil.isDarkTheme()) {
         this.titleLabel.setForeground(Color.DARK_GRAY);
      } else {
         this.titleLabel.setForeground(Color.LIGHT_GRAY);
      }

      this.titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(9.0F * this.scale)));
      this.titleLabel.setBorder(this.titleBorder);
      this.addMouseListener(new TitleBarPressListener(this));
      this.addMouseMotionListener(new TitleBarDragListener(this));
      this.innerPanel.setOpaque(false);
      this.innerPanel.setLayout(this.innerLayout);
      this.innerPanel.add(this.titleLabel, "Center");
      this.add(this.innerPanel, "Center");
      this.add(this.closeButton, "East");
   }

   private Container getDragTarget() {
      return this.target == null ? this.getParent() : this.target;
   }

   void moveWindow(MouseEvent e) {
      if (this.isDragEnabled()) {
         Point p = this.getDragTarget().getLocation();
         // The event is relative to this panel, which moves with the container, so the event point
         // minus the press offset is the pointer's travel since the press. A press at (5,3), a
         // drag at (12,3) and the container at (100,50) give (107,50).
         p.translate(e.getX() - this.dragOffset.x, e.getY() - this.dragOffset.y);
         Rectangle glass = this.getRootPane().getGlassPane().getBounds();
         Rectangle dt = this.getDragTarget().getBounds();
         if (!this.keepOnScreen) {
            p.y = Math.max(p.y, 0);
         }

         // Tops pulled slightly past the limit are snapped back. On macOS a y between -30 and 20
         // exclusive becomes 20; elsewhere a y between -30 and 0 becomes 0. A y of -30 or lower is
         // left alone.
         if (Utils.isMac()) {
            if (p.y < 20 && p.y > -30) {
               p.y = 20;
            }
         } else if (p.y < 0 && p.y > -30) {
            p.y = 0;
         }

         // without an explicit target, keep the parent inside the glass pane bounds
         if (this.target == null) {
            // Example: with a glass width of 800, a container width of 200 and a proposed x of
            // 700, off is 100, so x becomes 600 and the right edge sits at 800. The bottom edge is
            // handled the same way, then x is kept at 0 or more.
            int off = p.x + dt.width - glass.width;
            if (off > 0) {
               p.x -= off;
            }

            off = p.y + dt.height - glass.height;
            if (off > 0) {
               p.y -= off;
            }

            p.x = Math.max(p.x, 0);
         }

         // On macOS any y from 1 to 23 becomes 24, so the earlier snap to 20 ends at 24.
         if (Utils.isMac()) {
            if (p.y > 0 && p.y < 24) {
               p.y = 24;
            }
         }

         this.getDragTarget().setLocation(p);
      }

   }

   void handleClick(MouseEvent e) {
      this.dragOffset = e.getPoint();
      // On the second click of a double click, each registered listener gets an ActionEvent with
      // this panel as source, id 1 and command "doubleClick".
      if (e.getClickCount() == 2) {
         Iterator iterator = this.doubleClickListeners.iterator();

         while(iterator.hasNext()) {
            ActionListener al = (ActionListener)iterator.next();
            al.actionPerformed(new ActionEvent(this, 1, "doubleClick"));
         }
      }

   }

   public void setTitle(String title) {
      this.titleLabel.setText(title);
   }

   public String getTitle() {
      return this.titleLabel.getText();
   }

   public void setTitleColor(Color c) {
      this.titleLabel.setForeground(c);
   }

   public Color getTitleColor() {
      return this.titleLabel.getForeground();
   }

   public void setOrientation(int o) {
      this.orientation = o;
      this.titleLabel.setVisible(o == 1);
      this.applySize();
   }

   public int getOrientation() {
      return this.orientation;
   }

   public void setTitleSize(int size) {
      // The scaled thickness is stored, but the font is picked by comparing the unscaled argument
      // with scaled thresholds. At scale 1, size 11 gives 8 points, 14 gives 10 points and 20
      // gives 12 points.
      this.size = Math.round((float)size * this.scale);
      if (size <= Math.round(11.0F * this.scale)) {
         this.titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(8.0F * this.scale)));
      } else if (size <= Math.round(14.0F * this.scale)) {
         this.titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(10.0F * this.scale)));
      } else {
         this.titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12.0F * this.scale)));
      }

      this.applySize();
   }

   public int getTitleSize() {
      return this.size;
   }

   public void setCloseVisible(boolean visible) {
      this.closeButton.setVisible(visible);
   }

   public void setDragEnabled(boolean enable) {
      this.dragEnabled = enable;
   }

   public void setKeepOnScreen(boolean b) {
      this.keepOnScreen = b;
   }

   public void setDraggable(boolean enable, Container target) {
      this.dragEnabled = enable;
      this.setTarget(target);
   }

   public boolean isDragEnabled() {
      return this.dragEnabled;
   }

   /**
    * A non-null target also turns dragging on; null leaves the drag flag as is, and moveWindow
    * falls back to the parent.
    */
   public void setTarget(Container target) {
      this.target = target;
      if (this.target != null) {
         this.setDragEnabled(true);
      }

   }

   public Container getTarget() {
      return this.target;
   }

   public boolean hasTarget() {
      return this.target != null;
   }

   /**
    * Fixes the thickness axis at size and leaves the other axis unbounded, so layouts can stretch
    * the strip only along its length.
    */
   public void applySize() {
      this.setPreferredSize(new Dimension(this.size, this.size));
      this.setMinimumSize(new Dimension(this.size, this.size));
      if (this.orientation == 1) {
         this.setMaximumSize(new Dimension(Integer.MAX_VALUE, this.size));
      } else {
         this.setMaximumSize(new Dimension(this.size, Integer.MAX_VALUE));
      }

   }

   @Override
   public void paint(Graphics g) {
      // Starting from the alternate background color, each of the size lines is one step darker in
      // every channel, which forms a gradient across the thickness; at size 10 the last line is 10
      // steps darker.
      Color c = DisplayUtil.getBackgroundColorAlt();
      int i;
      if (this.orientation == 0) {
         for(i = 0; i < this.size; ++i) {
            c = new Color(c.getRed() - 1, c.getGreen() - 1, c.getBlue() - 1);
            g.setColor(c);
            g.drawLine(i, 0, i, this.getHeight());
         }
      } else {
         for(i = 0; i < this.size; ++i) {
            c = new Color(c.getRed() - 1, c.getGreen() - 1, c.getBlue() - 1);
            g.setColor(c);
            g.drawLine(0, i, this.getWidth(), i);
         }
      }

      super.paint(g);
   }

   public void addCloseListener(ActionListener al) {
      this.closeButton.addClickListener(al);
   }

   public void addDoubleClickListener(ActionListener al) {
      this.doubleClickListeners.add(al);
   }
}
