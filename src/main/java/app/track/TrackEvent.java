/*
 * Carries one track notification's data to TrackAdapter callbacks: left, right and center counts,
 * a display mode, height, index, tab type, x and y offsets, colour, label, current and previous
 * layer, and free userData. Callers fill it through plain setters after construction, and the
 * getters return the stored values.
 */
package app.track;

import java.awt.Color;
import java.util.EventObject;

import app.drill.TabType;

public class TrackEvent extends EventObject
{
   
   protected int leftCount   = 0;

   protected int rightCount  = 0;

   protected int centerCount = 0;

   /**
    * Holds the display mode, not a width: setDisplayMode writes it and getDisplayMode returns it.
    */
   protected int width       = 0;

   protected int height      = 0;

   private int index = -1;

   private TabType tab = TabType.StandardTab;

   private int xOffset = 0;

   private int yOffset = 0;

   private Color color;
   
   private String label;
   
   /**
    * Current layer, read by getLayer and written by setLayer or by the second argument of
    * setLayers.
    */
   private int leftWidth = 0;
   
   /**
    * Previous layer, read by getPreviousLayer and written by setPreviousLayer or by the first
    * argument of setLayers.
    */
   private int rightWidth = 0;
   
   private boolean flagged = false;
   
   /**
    * Mode values; TrackInfoPanel starts in STANDARD_MODE and draws its alternate layout for any
    * other value.
    */
   public static int STANDARD_MODE = 0;
   
   public static int ALTERNATE_MODE = 1;
   
   
   public int getLeftCount()
   {
   
      return this.leftCount;
   }
   
   
   public int getRightCount()
   {
   
      return this.rightCount;
   }
   
   
   public int getCenterCount()
   {
   
      return this.centerCount;
   }

   /**
    * Returns the same field as getLeftCount and getLeftCountRaw.
    */
   public int getLeftCountCopy()
   {
      return this.leftCount;
   }

   private int previousIndex = -1;
   
   public int getDisplayMode()
   {
   
      return width;
   }
   
   
   public int getLeftCountRaw()
   {
   
      return this.leftCount;
   }
   
   
   public int getRightCountCopy()
   {
   
      return this.rightCount;
   }
   
   
   public int getHeight()
   {
   
      return height;
   }
   
   
   public TrackEvent(Object source)
   {
   
      super(source);
      // Sets fields that are already 0 from their initialisers, so a new event has zero counts and
      // sizes, index -1 and the standard tab.
      height = width = leftCount = 0;
   }
   
   
   public TabType getTab()
   {
   
      return this.tab;
   }
   
   
   public int getIndex()
   {
   
      return this.index;
   }
   
   
   public int getXOffset()
   {
   
      return this.xOffset;
   }
   
   
   public int getYOffset()
   {
   
      return this.yOffset;
   }
   
   
   public String getLabel()
   {
   
      return this.label;
   }
   
   
   public int getLayer()
   {
   
      return this.leftWidth;
   }
   
   
   public int getPreviousLayer()
   {
   
      return this.rightWidth;
   }
   
   
   public void setCounts(int left,
                         int right,
                         int center)
   {
   
      leftCount = left;
      rightCount = right;
      centerCount = center;
   }
   
   
   public void setDisplayMode(int value)
   {
   
      width = value;
   }
   
   
   public void setLeftCount(int l)
   {
   
      this.leftCount = l;
   }
   
   
   public void setIndex(int value)
   {
   
      this.index = value;
   }
   
   
   /**
    * Same effect as setLeftCount.
    */
   public void resetLeftCount(int l)
   {
   
      this.leftCount = l;
   }
   
   
   public void setColor(Color color)
   {
   
      this.color = color;
   }
   
   
   public void setLabel(String label)
   {
   
      this.label = label;
   }
   
   
   public void setLayer(int value)
   {
   
      this.leftWidth = value;
   }
   
   
   public void setPreviousLayer(int value)
   {
   
      this.rightWidth = value;
   }
   
   
   public void setLeftAndRightCount(int l,
                                    int r)
   {
   
      this.leftCount = l;
      this.rightCount = r;
   }
   
   
   /**
    * The first argument is stored as the previous layer and the second as the layer, so callers
    * must pass them in that order.
    */
   public void setLayers(int previous,
                         int layer)
   {
   
      this.rightWidth = previous;
      this.leftWidth = layer;
   }
   
   
   public void setHeight(int value)
   {
   
      this.height = value;
   }
   
   
   public void setTab(TabType t)
   {
   
      this.tab = t;
   }
   
   
   public void setOffsets(int x,
                          int y)
   {
   
      this.xOffset = x;
      this.yOffset = y;
   }
   
   
   public Color getColor()
   {
   
      return this.color;
   }
   
   
   /**
    * Free slot for caller data; this class never reads it.
    */
   public Object userData = null;
}
