/*
 * Paints a small numeric readout for a WaveformPanel. Standard mode shows the anchor image with
 * three stacked numbers: count, range and their difference. The alternate mode shows the view's
 * cursor figures when scrolling is allowed, and otherwise a single value, with the resource's time
 * above it when the ShowTime setting is on. The setters store the numbers that anchors push in and
 * repaint only on a change, and the resource is read again from the view at every paint.
 */
package app.track;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.ExportedResource;

public class TrackInfoPanel extends JPanel
{

   private WaveformPanel view;

   private int            value;

   private int            range;

   private int            count;

   private ImageIcon      anchorIcon;

   private int            mode       = TrackEvent.STANDARD_MODE;

   private Font           smallFont  = DisplayUtil.boldFont(11);

   private Font           labelFont  = DisplayUtil.boldFont(13);

   private Font           bigFont    = DisplayUtil.plainFont(11);

   private Font           normalFont = DisplayUtil.boldFont(12);

   private Font           tinyFont   = DisplayUtil.boldFont(9);

   private ExportedResource stats;

   /**
    * Leaves the view and the icon unset; only the background and the layout are configured.
    */
   public TrackInfoPanel()
   {
   
      try
      {
         init();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   public TrackInfoPanel(WaveformPanel view)
   {
   
      try
      {
         this.view = view;

         Image anchorImage = Toolkit.getDefaultToolkit().getImage(view.config.getProfile().resolveImagePath("anchorInfoPanel.png")); //$NON-NLS-1$
         // Scales the icon to 60 scaled pixels high; a width of -1 keeps the aspect ratio.
         anchorIcon = new ImageIcon(anchorImage.getScaledInstance(-1, DisplayUtil.scaleInt(60), Image.SCALE_SMOOTH));
         
         init();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   
   private void init()
   {
   
      this.setBackground(DisplayUtil.getBackgroundColor());
      this.setLayout(null);
   }
   
   /**
    * Applies the given bounds, then moves the panel to (2, 2) and shrinks it by 4 scaled pixels in
    * each direction. At scale 1, bounds of 100 by 80 at (10, 10) end as 96 by 76 at (2, 2).
    */
   @Override public void setBounds(Rectangle bounds)
   {
   
      super.setBounds(bounds);
      this.setBounds(DisplayUtil.scaleInt(2), DisplayUtil.scaleInt(2), super.getSize().width - DisplayUtil.scaleInt(4), super.getSize().height - DisplayUtil.scaleInt(4));
   }
   
   
   /**
    * Repaints even when the mode is unchanged.
    */
   public void setMode(int mode)
   {
   
      this.mode = mode;
      this.repaint();
   }
   
   
   public void setRange(int range)
   {
   
      if (this.range == range)
      {
         return;
      }
      this.range = range;
      this.repaint();
   }
   
   
   public void setCount(int count)
   {
   
      if (this.count == count)
      {
         return;
      }
      this.count = count;
      this.repaint();
   }
   
   
   public void setValue(int value)
   {
   
      if (this.value == value)
      {
         return; // avoid needless repaints
      }
      
      this.value = value;
      this.repaint();
   }
   
   
   /**
    * Draws the number in black, centred on referenceX with its baseline at y, using the current
    * font; at referenceX 17, a string 20 pixels wide starts at 7.
    */
   private void drawCentered(Graphics graphics,
                             int index,
                             int referenceX,
                             int y)
   {
   
      String value = Integer.toString(index);
      int offsetX = referenceX - graphics.getFontMetrics().stringWidth(value) / 2;
      graphics.setColor(Color.BLACK);
      graphics.drawString(value, offsetX, y);
   }
   
   
   /**
    * Draws the resource's time for index in minutes and seconds, centred at scaled x 18 with
    * baseline 20, and only when that time is positive. On an empty resource it returns early with
    * the label font still set, so the value drawn afterwards uses that font.
    */
   private void drawMark(Graphics context,
                         int index)
   {
   
      FontMetrics fontMetrics = context.getFontMetrics(this.labelFont);
      
      Font backup = context.getFont();
      context.setFont(this.labelFont);
      if (this.stats.isEmpty())
      {
         return;
      }
      
      double time = this.stats.valueAt(index);
      if (time > 0)
      {
         fontMetrics = context.getFontMetrics(this.labelFont);
         context.drawString(app.core.DisplayUtil.formatMinutesSeconds(time), app.core.DisplayUtil.scaleInt(18) - fontMetrics.stringWidth(app.core.DisplayUtil.formatMinutesSeconds(time)) / 2, app.core.DisplayUtil.scaleInt(20));
      }
      context.setFont(backup);
   }
   
   
   @Override
   public void paint(Graphics g)
   {
   
      // Read on every paint, so drawMark and the value check below see the view's current
      // resource.
      this.stats = this.view.resource;
      Graphics2D graphics2d = (Graphics2D) g;
      graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      // Measured for the small font, and used only to centre the alternate-mode labels.
      FontMetrics fontMetrics = g.getFontMetrics(this.smallFont);

      super.paint(g);
      
      if (this.mode == TrackEvent.STANDARD_MODE)
      {
         
         int position = app.core.DisplayUtil.scaleInt(17);
         
         // Four-digit numbers switch to the 9-point font and move the centre one scaled pixel
         // left. For example, count 40 and range 1200 draw 40, 1200 and 1160 centred at 16.
         if (this.count > 999 || this.range > 999)
         {
            g.setFont(this.tinyFont);
            position -= app.core.DisplayUtil.scaleInt(1);
         }
         else
         {
            g.setFont(this.normalFont);
         }
         
         this.anchorIcon.paintIcon(this,
                                   g,
                                   app.core.DisplayUtil.scaleInt(1),
                                   app.core.DisplayUtil.scaleInt(1));
         this.drawCentered(g, this.count, position, app.core.DisplayUtil.scaleInt(16));
         this.drawCentered(g, this.range, position, app.core.DisplayUtil.scaleInt(37));
         this.drawCentered(g, this.range - this.count, position, app.core.DisplayUtil.scaleInt(57));
      }
      else
      {
         // The labels are centred on the width of the literal words Count and Range in the small
         // font. The second figure is the cursor position minus the cursor's tab index.
         if (this.view.isScrollAllowed())
         {
            g.setFont(this.smallFont);
            g.drawString(LocalizedStrings.getString("track.TrackInfoPanel.5"), this.getWidth() / 2 - fontMetrics.stringWidth("Count") / 2, app.core.DisplayUtil.scaleInt(15)); //$NON-NLS-1$
            g.drawString(Integer.toString(this.view.getCursorPosition()), this.getWidth() / 2 - fontMetrics.stringWidth(Integer.toString(this.view.getCursorPosition())) / 2, app.core.DisplayUtil.scaleInt(27));
            g.drawString(LocalizedStrings.getString("track.TrackInfoPanel.6"), this.getWidth() / 2 - fontMetrics.stringWidth("Range") / 2, app.core.DisplayUtil.scaleInt(41)); //$NON-NLS-1$
            
            g.drawString(Integer.toString(this.view.getCursorPosition() - this.view.getCursorTabIndex()), this.getWidth() / 2 - fontMetrics.stringWidth(Integer.toString(this.view.getCursorPosition() - this.view.getCursorTabIndex())) / 2, app.core.DisplayUtil.scaleInt(55));
         }
         else
         {
            // Values above 999 use the plain 11-point font; smaller values use the bold 13-point
            // label font.
            g.setFont((this.value > 999) ? this.bigFont : this.labelFont);
            
            if (this.view.config.getSessionState().getDisplayBoolean("ShowTime", true))
            {
               this.drawMark(g, this.value);
            }
            
            // A positive time at this value moves the number down to baseline 50, below the time
            // drawn at 20; otherwise it sits at 38. This check runs even when ShowTime is off.
            if (this.stats.valueAt(this.value) > 0)
            {
               this.drawCentered(g, this.value, app.core.DisplayUtil.scaleInt(18), app.core.DisplayUtil.scaleInt(50));
            }
            else
            {
               this.drawCentered(g, this.value, app.core.DisplayUtil.scaleInt(18), app.core.DisplayUtil.scaleInt(38));
            }
         }
      }
      // Turns text antialiasing back off on the caller's Graphics.
      graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
   }
}
