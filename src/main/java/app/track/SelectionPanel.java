/*
 * Places two draggable anchors, a direction control, a linking bar, an extra anchor and two page
 * markers over a shared waveform timeline, and keeps anchor track indices inside the timeline's
 * sample range. Mouse drags go through dragItem, which snaps to a track and may auto-scroll.
 * Single-index moves go through the step and shift methods. While linked, moving one anchor pulls
 * its partner to stay span indices away, and updateBar then repositions the blue bar. reset,
 * updateVisibility and updateMarkers bring the children back in line with timeline and document
 * state.
 */
package app.track;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import app.core.DisplayUtil;
import model2.DocumentEvent;

public class SelectionPanel extends JPanel {
   /**
    * Index distance kept between the anchors while linked; setLinked recomputes it, and it keeps
    * its last value after unlinking.
    */
   public int span = 8;

   private WaveformPanel timeline;
   private Anchor startItem;
   private Anchor endItem;
   private DirectionIndicator controls;
   private JPanel selectionBar = new JPanel();
   boolean linked = false;
   private Anchor extraItem;
   private BridgeMarker startMarker;
   private BridgeMarker endMarker;

   public SelectionPanel(WaveformPanel timeline, Anchor startItem, Anchor endItem, DirectionIndicator controls,  Anchor extraItem, BridgeMarker startMarker, BridgeMarker endMarker) {
      this.timeline = timeline;
      this.startItem = startItem;
      this.endItem = endItem;
      this.controls = controls;
      this.extraItem = extraItem;
      this.startMarker = startMarker;
      this.endMarker = endMarker;


      setBackground(DisplayUtil.getBackgroundColorAlt());

      this.add(startItem);
      this.add(endItem);
      this.add(controls);
      this.add(selectionBar);
      this.add(extraItem);
      this.add(startMarker);
      this.add(endMarker);

   }

   /**
    * When labels are shown and markers are spaced, draws a bracket at half height from the right
    * anchor's right edge minus a 25-unit scaled margin to the left anchor's x plus the margin,
    * with two ticks hanging down by the margin. Children are painted again afterwards so the
    * anchors sit on top of the bracket.
    */
   @Override
   public void paint(Graphics g) {
      super.paint(g);

      if (controls.isLabelShown() && (timeline.getMarkerSpacing() > 0)) {
         int margin = DisplayUtil.scaleInt(25);
         Anchor right = timeline.anchorFor(Anchor.RIGHT_SIDE);
         Anchor left = timeline.anchorFor(Anchor.LEFT_SIDE);
         int x1 = (right.getX() + right.getWidth()) - margin;
         int x2 = left.getX() + margin;
         int y = getHeight() / 2;
         g.drawLine(x1, y, x2, y);
         g.drawLine(x1, y, x1, y + margin);
         g.drawLine(x2, y, x2, y + margin);
      }

      paintChildren(g);
   }

   /**
    * span is the absolute index gap, so start 3 and end 10 give span 7 and a bar 7 track spacings
    * wide. The bar starts at x 0 until updateBar moves it.
    */
   public void setLinked(boolean linked) {
      this.linked = linked;
      selectionBar.setVisible(linked);

      int end = Math.max(startItem.getIndex(), endItem.getIndex());
      int start = Math.min(startItem.getIndex(), endItem.getIndex());

      if (linked) {
         span = end - start;
         selectionBar.setBackground(Color.BLUE);
         selectionBar.setBounds(new Rectangle(0, DisplayUtil.scaleInt(2), (span) * timeline.getTrackSpacing(), DisplayUtil.scaleInt(12)));
         timeline.repaint();
      }
   }

   /**
    * The bar follows startItem when the range marker is on the left side, and endItem otherwise.
    * For example, index 4, spacing 10 and tabWidth 20 put it at x 60.
    */
   public void updateBar() {
      if (timeline.rangeMarker.isState(Anchor.LEFT_SIDE)) {
         selectionBar.setLocation((startItem.getIndex() * timeline.getTrackSpacing()) + timeline.tabWidth, DisplayUtil.scaleInt(2));
      }
      else {
         selectionBar.setLocation((endItem.getIndex() * timeline.getTrackSpacing()) + timeline.tabWidth, DisplayUtil.scaleInt(2));
      }
   }

   /**
    * The pointer's x is relative to the item, so it is added to the item's x before mapping to a
    * track index. Auto-scroll starts when the snapped x reaches the scroll offset or the item's
    * right edge passes the view. It is throttled through the timeline's shared timestamp.
    */
   void dragItem(MouseEvent event, Anchor item, boolean allowAutoScroll) {
      // minimum delay in ms between two auto-scroll steps
      long timeFrame = 250;

      Point location = item.getLocation();
      int pos = timeline.findTrackIndex(location.x + event.getX());
      location.x = timeline.getTrackPosition(pos);

      if (location.x <= timeline.getScrollOffset()) {
         if ((event.getWhen() > timeline.timestamp + timeFrame) & allowAutoScroll) {
            timeline.setScrollOffset(location.x, true);
            timeline.timestamp = event.getWhen();
         }
      }
      else if ((item.getLocation().x + item.getSize().width) > timeline.getViewRight()) {
         if ((event.getWhen() > timeline.timestamp + timeFrame) & allowAutoScroll) {
            timeline.animateScrollTo(location.x, true);
            timeline.timestamp = event.getWhen();
         }
      }

      // Sets the raw index first; the linked branch below may then clamp it so the partner stays
      // in range.
      item.setIndex(pos);

      if (linked) {
         if (item.isState(Anchor.LEFT_SIDE)) {
            // Example: with sampleCount 100 and span 8, pos 95 is clamped to 91, and the partner
            // lands on 99.
            if (pos + span > timeline.sampleCount - 1) {
               item.setIndex(timeline.sampleCount - span - 1);
            }

            // The partner is whichever anchor is not on the left side, so it goes span indices to
            // the right.
            if (startItem.isState(Anchor.LEFT_SIDE)) {
               endItem.setIndex(item.getIndex() + span);
            }
            else {
               startItem.setIndex(item.getIndex() + span);
            }
         }
         else {
            // Example: pos 3 with span 8 is raised to 8, and the partner lands on 0.
            if (pos - span < 0) {
               item.setIndex(span);
            }

            if (endItem.isState(Anchor.RIGHT_SIDE)) {
               startItem.setIndex(item.getIndex() - span);
            }
            else {
               endItem.setIndex(item.getIndex() - span);
            }
         }

         updateBar();
      }
   }

   /**
    * Moves startItem when it is on the right side, otherwise endItem. At the last index the anchor
    * is pinned to sampleCount - 1. A linked partner follows span indices behind, but only if that
    * index is not negative.
    */
   void stepForward() {
      if (startItem.isState(Anchor.RIGHT_SIDE)) {
         if (startItem.getIndex() + 1 < timeline.sampleCount) {
            startItem.setIndex(startItem.getIndex() + 1);
            timeline.ensureVisible(timeline.getTrackPosition(startItem.getIndex()));

            if (linked && (startItem.getIndex() - span >= 0)) {
               endItem.setIndex(startItem.getIndex() - span);
            }
         }
         else {
            startItem.setIndex(timeline.sampleCount - 1);
         }
      }
      else {
         if (endItem.getIndex() + 1 < timeline.sampleCount) {
            endItem.setIndex(endItem.getIndex() + 1);
            timeline.ensureVisible(timeline.getTrackPosition(endItem.getIndex()));

            if (linked && (endItem.getIndex() - span >= 0)) {
               startItem.setIndex(endItem.getIndex() - span);
            }
         }
         else {
            endItem.setIndex(timeline.sampleCount - 1);
         }
      }

      updateBar();
   }

   /**
    * Mirrors stepForward one index back. At index 0 the anchor is placed at index span instead.
    */
   void stepBackward() {
      if (startItem.isState(Anchor.RIGHT_SIDE)) {
         if (startItem.getIndex() - 1 >= 0) {
            startItem.setIndex(startItem.getIndex() - 1);
            timeline.ensureVisible(timeline.getTrackPosition(startItem.getIndex()));

            if (linked && (startItem.getIndex() - span >= 0)) {
               endItem.setIndex(startItem.getIndex() - span);
            }
         }
         else {
            startItem.setIndex(span);
         }
      }
      else {
         if (endItem.getIndex() - 1 >= 0) {
            endItem.setIndex(endItem.getIndex() - 1);
            timeline.ensureVisible(timeline.getTrackPosition(endItem.getIndex()));

            if (linked && (endItem.getIndex() - span >= 0)) {
               startItem.setIndex(endItem.getIndex() - span);

            }
         }
         else {
            endItem.setIndex(span);
         }
      }

      updateBar();
   }

   /**
    * When startItem is on the left it moves forward only while endItem still has room, so the
    * whole range stays inside sampleCount. Otherwise endItem moves, bounded by startItem's room. A
    * linked partner is set span ahead.
    */
   void shiftForward() {
      if (startItem.isState(Anchor.LEFT_SIDE)) {
         if (endItem.getIndex() + 1 < timeline.sampleCount) {
            startItem.setIndex(startItem.getIndex() + 1);
            timeline.ensureVisible(timeline.getTrackPosition(startItem.getIndex()));

            if (linked && (startItem.getIndex() + span >= 0)) {
               endItem.setIndex(startItem.getIndex() + span);
            }
         }
      }
      else {
         if (startItem.getIndex() + 1 < timeline.sampleCount) {
            endItem.setIndex(endItem.getIndex() + 1);
            timeline.ensureVisible(timeline.getTrackPosition(endItem.getIndex()));

            if (linked && (endItem.getIndex() + span >= 0)) {
               startItem.setIndex(endItem.getIndex() + span);
            }
         }
      }

      updateBar();
   }

   /**
    * Moves the left-side anchor back one index when it is above 0. A linked partner is set span
    * ahead of it.
    */
   void shiftBackward() {
      if (startItem.isState(Anchor.LEFT_SIDE)) {
         if (startItem.getIndex() - 1 >= 0) {
            startItem.setIndex(startItem.getIndex() - 1);
            timeline.ensureVisible(timeline.getTrackPosition(startItem.getIndex()));

            if (linked && (startItem.getIndex() + span >= 0)) {
               endItem.setIndex(startItem.getIndex() + span);
            }
         }
      }
      else {
         if (endItem.getIndex() - 1 >= 0) {
            endItem.setIndex(endItem.getIndex() - 1);
            timeline.ensureVisible(timeline.getTrackPosition(endItem.getIndex()));

            if (linked && (endItem.getIndex() + span >= 0)) {
               startItem.setIndex(endItem.getIndex() + span);
            }
         }
      }

      updateBar();
   }

   /**
    * Re-places both anchors, the control layout and both markers from current timeline state.
    */
   void reset() {
      startItem.updatePosition();
      endItem.updatePosition();

      controls.updateLayout();
      startMarker.snapToPage();
      endMarker.snapToPage();
   }

   /**
    * Anchors show while dragging is enabled or scrolling is not allowed. Labels follow drag state,
    * and they also gate the bracket drawn in paint.
    */
   void updateVisibility() {
      startItem.setVisible(timeline.isDragEnabled() || !timeline.isScrollAllowed());
      endItem.setVisible(timeline.isDragEnabled() || !timeline.isScrollAllowed());

      controls.setLabelShown(timeline.isDragEnabled());
   }

   /**
    * A position of -1 hides its marker. The start marker also hides when both positions are equal,
    * and it always hides while the timeline is not looping. The start marker is unbridged and the
    * end marker bridged.
    */
   void updateMarkers(DocumentEvent e) {
      startMarker.setVisible((e.posX != e.posY) && (e.posX != -1));
      startMarker.setPage(e.posX);
      startMarker.setBridged(false);

      endMarker.setVisible(e.posY != -1);
      endMarker.setPage(e.posY);
      endMarker.setBridged(true);

      boolean wrapMode = !timeline.isLooping();

      if (wrapMode) {
         startMarker.setVisible(false);
      }

      if (wrapMode) {
         startMarker.setVisible(false);
      }
   }
}
