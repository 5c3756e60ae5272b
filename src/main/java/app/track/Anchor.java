/*
 * Draws and moves one draggable marker over a WaveformPanel track, acting as a right-side marker,
 * a left-side marker or a size-mode handle that resizes the track. Mouse listeners added in init
 * route drags to handleDrag. In size mode with dragging enabled, handleDrag moves the handle
 * itself; in every other case it defers to the track's selection panel. setIndex and
 * updatePosition turn an index into an x from the track position plus the track origin, then
 * either place the anchor at once through moveTo or give the target to a TrackAutoScroller.
 * Left-side anchors store their x shifted by the track's tab width, and the overridden getLocation
 * and setLocation undo that shift.
 */
package app.track;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import app.core.DisplayUtil;
import app.widgets.ScalableLabel;

public class Anchor extends ScalableLabel
{

   /**
    * Role codes kept in state; toggleState swaps the right and left sides, while the size-mode
    * handle never toggles.
    */
   public static int         RIGHT_SIDE       = 1;
   
   public static int         LEFT_SIDE        = 2;
   
   public static int         SIZE_MODE        = 3;

   /**
    * Starts at 0, which matches no role until setState runs.
    */
   private int               state            = 0;

   /**
    * Stays -1 until setIndex runs; since setIndex ignores an unchanged index, the first call with
    * any other value always moves the anchor and notifies.
    */
   private int               index            = -1;

   boolean                   hovered          = false;
   
   /**
    * While the size-mode anchor is active, updatePosition places the right-side anchor directly
    * with moveTo instead of through the scroller.
    */
   boolean                   active           = false;

   /**
    * handleDrag subtracts this x from each drag event's x, so it must be set before a size-mode
    * drag arrives.
    */
   Point                     dragOrigin;
   
   /**
    * Gap from the right-side anchor's x to the size handle while the track is at its origin; each
    * size-mode drag made at the origin adds its offset.
    */
   int                       rightLimit       = this.getWidth() * 4;
   
   WaveformPanel             track;
   
   private ImageIcon         redIcon;
   
   private ImageIcon         yellowIcon;
   
   private ImageIcon         redHoverIcon;
   
   private ImageIcon         yellowHoverIcon;
   
   private ImageIcon         redReverseIcon;
   
   private ImageIcon         yellowReverseIcon;
   
   private ImageIcon         redReverseHoverIcon;
   
   private ImageIcon         yellowReverseHoverIcon;

   private ImageIcon         dragIcon;

   private TrackAutoScroller mover = new TrackAutoScroller(this);

   
   public int getIndex()
   {
   
      return this.index;
   }
   
   
   public boolean isState(int state)
   {
   
      return this.state == state;
   }
   
   
   boolean isActive()
   {
   
      return this.active;
   }

   public Anchor()
   {
   
      try
      {
         this.init();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Loads the nine theme icons from the track's profile, then sets the role and adds listeners.
    * An exception is printed and swallowed, so a failure partway leaves the later icons null and
    * skips init, and the anchor gets no mouse listeners.
    */
   public Anchor(WaveformPanel track, int state)
   {
   
      try
      {
         this.track = track;

         this.redIcon = new ImageIcon(track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "redAnchor.dark.png" : "redAnchor.png")); //$NON-NLS-1$ //$NON-NLS-2$
         this.yellowIcon = new ImageIcon(track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "yellowAnchor.dark.png" : "yellowAnchor.png")); //$NON-NLS-1$ //$NON-NLS-2$
         this.redHoverIcon = new ImageIcon(track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "redAnchor.rollover.dark.png" : "redAnchor.rollover.png")); //$NON-NLS-1$ //$NON-NLS-2$
         this.yellowHoverIcon = new ImageIcon(track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "yellowAnchor.rollover.dark.png" : "yellowAnchor.rollover.png")); //$NON-NLS-1$ //$NON-NLS-2$
         this.redReverseIcon = new ImageIcon(track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "redAnchor.reverse.dark.png" : "redAnchor.reverse.png")); //$NON-NLS-1$ //$NON-NLS-2$
         this.yellowReverseIcon = new ImageIcon(track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "yellowAnchor.reverse.dark.png" : "yellowAnchor.reverse.png")); //$NON-NLS-1$ //$NON-NLS-2$
         this.redReverseHoverIcon = new ImageIcon(track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "redAnchor.reverse.rollover.dark.png" : "redAnchor.reverse.rollover.png")); //$NON-NLS-1$ //$NON-NLS-2$
         this.yellowReverseHoverIcon = new ImageIcon(track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "yellowAnchor.reverse.rollover.dark.png" : "yellowAnchor.reverse.rollover.png")); //$NON-NLS-1$ //$NON-NLS-2$
         this.dragIcon = new ImageIcon(track.config.getProfile().resolveImagePath("leftRightDrag.png")); //$NON-NLS-1$

         this.setState(state);
         this.init();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
   
   
   private void init()
   {
   
      this.setOpaque(DisplayUtil.isAlwaysOn());

      this.addMouseListener(new TrackSliderMouseAdapter(this));

      this.addMouseMotionListener(new TrackDragListener(this));
   }
   
   
   /**
    * Example at scale 1: a left anchor at x 50 with width 10 requires x above 80, so a handle at
    * 100 dragged by -25 lands on 75 and the move is ignored. The location is read and written
    * through super, so no tab-width shift applies.
    */
   void handleDrag(MouseEvent e)
   {
   
      if (this.track.isDragEnabled() && this.isState(SIZE_MODE))
      {
         int offset = e.getPoint().x - this.dragOrigin.x;
         Point location = super.getLocation();
         int x = location.x + offset;

         Anchor left = this.track.anchorFor(LEFT_SIDE);

         if (left.getX() + left.getWidth() + DisplayUtil.scaleInt(20) > x)
         {
            return;
         }

         if (this.track.isAtOrigin())
         {
            this.rightLimit += offset;
         }

         super.setLocation(x, location.y);

         this.track.scrollByDelta(offset, true);
      }
      else
      {
         this.track.selectionPanel.dragItem(e, this, true); // the main handler handles the mechanics of the drag
         this.track.enforceOrder();
         this.track.updateMarkers();
      }
   }
   
   
   /**
    * The size handle sits one right-anchor width left of the right anchor, or rightLimit past it
    * when the track is at its origin, and is shown only while dragging is enabled. Side anchors
    * target their index's track position plus the origin: position 300 with origin -40 gives 260.
    */
   public void updatePosition()
   {
   
      if (this.isState(SIZE_MODE))
      {
         Anchor right = this.track.anchorFor(RIGHT_SIDE);

         int x;
         if (!this.track.isAtOrigin())
         {
            x = right.getX() - right.getWidth();
         }
         else
         {
            x = right.getX() + this.rightLimit;
         }

         this.setVisible(this.track.isDragEnabled());
         this.setLocation(x, this.getY());
      }
      else if (this.isState(RIGHT_SIDE) && this.track.anchorFor(SIZE_MODE).isActive())
      {
         this.moveTo(this.track.getTrackPosition(this.index) + this.track.origin);
      }
      else
      {
         this.mover.scrollTo(this.track.getTrackPosition(this.index) + this.track.origin);
      }
   }
   
   
   /**
    * After scrolling, a right-side anchor reports its index to the info panel as the range; any
    * other role reports it as the count. The selection bar is then refreshed and a range-selected
    * event is fired.
    */
   public void setIndex(int index)
   {
   
      if (this.index == index)
      {
         return;
      }

      this.index = index;
      this.mover.scrollTo(this.track.getTrackPosition(this.index) + this.track.origin);

      if (this.isState(RIGHT_SIDE))
      {
         this.track.trackInfoPanel.setRange(this.index);
      }
      else
      {
         this.track.trackInfoPanel.setCount(this.index);
      }

      this.track.selectionPanel.updateBar();

      this.track.fireRangeSelected();
   }
   
   
   /**
    * Places the anchor immediately, then refreshes the dependent views in this order: the count
    * panel's cursor for this role, the layout, overlap resolution (right side only), the cursor,
    * the track view, the markers and the selection bar. x goes through setLocation, so a left
    * anchor stores it minus the tab width.
    */
   final void moveTo(final int x)
   {
   
      this.setLocation(x, this.getLocation().y);

      this.track.countTrackPanel.updateCursor(this.state, x, this.track.countTrackPanel.getGraphics());

      this.track.refreshLayout();

      if (this.isState(RIGHT_SIDE))
      {
         this.track.resolveOverlap();
      }

      this.track.positionCursor();
      this.track.refreshTrackView();

      this.track.updateMarkers();
      this.track.selectionPanel.updateBar();
   }
   
   
   /**
    * Undoes the shift made in setLocation. For example, with tabWidth 12, setLocation(100, y)
    * stores 88 and this method reports 100.
    */
   @Override
   public Point getLocation(Point rv)
   {
   
      rv = super.getLocation(rv);
      if (this.isState(LEFT_SIDE))
      {
         rv.x += this.track.tabWidth;
      }
      return rv;
   }
   
   
   @Override
   public void setLocation(int x,
                           int y)
   {
   
      if (this.isState(LEFT_SIDE))
      {
         x -= this.track.tabWidth;
      }
      super.setLocation(x, y);
   }
   
   
   /**
    * The drag icon shows only for the size handle with dragging enabled. When looping, the right
    * side is red and the left yellow; when not looping, the colours swap and the reverse images
    * are used. Hovering picks the rollover variant. Any other case falls back to the plain red
    * icon.
    */
   public ImageIcon getCurrentIcon()
   {
   
      if (this.track.isDragEnabled() && this.isState(SIZE_MODE))
      {
         return this.dragIcon;
      }
      else if (this.isState(RIGHT_SIDE) && this.track.isLooping())
      {
         return this.hovered ? this.redHoverIcon : this.redIcon;
      }
      else if (this.isState(LEFT_SIDE) && this.track.isLooping())
      {
         return this.hovered ? this.yellowHoverIcon : this.yellowIcon;
      }
      else if (this.isState(RIGHT_SIDE) && !this.track.isLooping())
      {
         return this.hovered ? this.yellowReverseHoverIcon : this.yellowReverseIcon;
      }
      else if (this.isState(LEFT_SIDE) && !this.track.isLooping())
      {
         return this.hovered ? this.redReverseHoverIcon : this.redReverseIcon;
      }
      return this.redIcon;
   }
   
   
   /**
    * Reloads each theme image and scales it to the anchor's current width; a height of -1 keeps
    * the aspect ratio, except for the drag icon, which is fixed at 12 scaled pixels high. setImage
    * updates the existing ImageIcon objects in place, so these icons must come from the
    * two-argument constructor.
    */
   public void scaleIcons()
   {

      Image image = Toolkit.getDefaultToolkit().getImage(this.track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "redAnchor.dark.png" : "redAnchor.png")); //$NON-NLS-1$ //$NON-NLS-2$
      this.redIcon.setImage(image.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH));
      image = Toolkit.getDefaultToolkit().getImage(this.track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "yellowAnchor.dark.png" : "yellowAnchor.png")); //$NON-NLS-1$ //$NON-NLS-2$
      this.yellowIcon.setImage(image.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH));
      image = Toolkit.getDefaultToolkit().getImage(this.track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "redAnchor.rollover.dark.png" : "redAnchor.rollover.png")); //$NON-NLS-1$ //$NON-NLS-2$
      this.redHoverIcon.setImage(image.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH));
      image = Toolkit.getDefaultToolkit().getImage(this.track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "yellowAnchor.rollover.dark.png" : "yellowAnchor.rollover.png")); //$NON-NLS-1$ //$NON-NLS-2$
      this.yellowHoverIcon.setImage(image.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH));
      image = Toolkit.getDefaultToolkit().getImage(this.track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "redAnchor.reverse.dark.png" : "redAnchor.reverse.png")); //$NON-NLS-1$ //$NON-NLS-2$
      this.redReverseIcon.setImage(image.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH));
      image = Toolkit.getDefaultToolkit().getImage(this.track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "yellowAnchor.reverse.dark.png" : "yellowAnchor.reverse.png")); //$NON-NLS-1$ //$NON-NLS-2$
      this.yellowReverseIcon.setImage(image.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH));
      image = Toolkit.getDefaultToolkit().getImage(this.track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "redAnchor.reverse.rollover.dark.png" : "redAnchor.reverse.rollover.png")); //$NON-NLS-1$ //$NON-NLS-2$
      this.redReverseHoverIcon.setImage(image.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH));
      image = Toolkit.getDefaultToolkit().getImage(this.track.config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "yellowAnchor.reverse.rollover.dark.png" : "yellowAnchor.reverse.rollover.png")); //$NON-NLS-1$ //$NON-NLS-2$
      this.yellowReverseHoverIcon.setImage(image.getScaledInstance(Math.round(this.getWidth()), -1, Image.SCALE_SMOOTH));
      image = Toolkit.getDefaultToolkit().getImage(this.track.config.getProfile().resolveImagePath("leftRightDrag.png")); //$NON-NLS-1$
      this.dragIcon.setImage(image.getScaledInstance(Math.round(this.getWidth()), app.core.DisplayUtil.scaleInt(12), Image.SCALE_SMOOTH));
   }
   
   
   /**
    * The icon is painted over the label at the top-left corner; a null icon leaves only the label.
    */
   @Override
   public void paint(Graphics g)
   {

      super.paint(g);

      ImageIcon icon = this.getCurrentIcon();
      if (icon == null)
      {
         return;
      }
      icon.paintIcon(this, g, 0, 0);
   }
   
   
   public void setState(int state)
   {
   
      if (this.isState(state))
      {
         return;
      }
      this.state = state;
      this.repaint();
   }
   
   
   /**
    * The state changes before moveTo, so the setLocation inside moveTo already applies the new
    * side's tab-width shift.
    */
   public void toggleState()
   {
   
      if (this.isState(SIZE_MODE))
      {
         return;
      }
      this.setState(this.isState(RIGHT_SIDE) ? LEFT_SIDE : RIGHT_SIDE);
      // The origin is added to this position, as in updatePosition and setIndex.
      this.moveTo(this.track.getTrackPosition(this.index) + this.track.origin);
   }
   
   
   /**
    * Any role that is not left ends in RIGHT, so a size handle prints "Anchor:  SIZE RIGHT".
    */
   @Override
   public String toString()
   {
   
      StringBuffer r = new StringBuffer();
      r.append("Anchor: ");
      if (this.isState(SIZE_MODE))
      {
         r.append(" SIZE");
      }
      if (this.isState(LEFT_SIDE))
      {
         r.append(" LEFT");
      }
      else
      {
         r.append(" RIGHT");
      }

      return r.toString();
   }
}
