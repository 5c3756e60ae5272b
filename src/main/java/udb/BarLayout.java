/*
 * Reads layout directives from a drill's unit lines and writes them to the exporter's output
 * stream. The constructor sets defaults (an 8x8 grid and zero borders and marks) and then scans
 * the lines once through parseLines, which overrides fields as matching lines appear. write emits
 * a short count of the collected HZHS values, then each value, then the mark settings and the four
 * borders, in a fixed order.
 */
package udb;

import analysis.grid.GridModel;
import app.drill.Drill;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class BarLayout
{
   /**
    * One Float per HZHS line, kept in line order; unlike the other directives, repeated lines
    * accumulate here instead of overwriting.
    */
   private ArrayList hzhsValues;
   float borderLeft;
   float borderTop;
   float borderRight;
   float borderBottom;
   float markStart;
   float markEnd;
   float markEndAlt;
   float markStep;
   boolean markVisible;
   int gridRows;
   int gridColumns;
   final UdbFileExporter owner;
   
   public BarLayout(UdbFileExporter owner, Drill drill)
   {
      this.owner = owner;
      hzhsValues = new ArrayList();
      gridRows = 8;
      gridColumns = 8;
      borderLeft = 0.000F;
      borderTop = 0.000F;
      borderRight = 0.000F;
      borderBottom = 0.000F;
      markStart = 0.000F;
      markEnd = 0.000F;
      markEndAlt = 0.000F;
      this.parseLines(drill);
   }

   public void reset()
   {
   }

   /**
    * The order of writes is the record layout. Mark values are widened to doubles, while borders
    * stay floats. gridRows and gridColumns are parsed but not emitted by this method.
    */
   final void write() throws IOException
   {
      owner.output.writeShort(hzhsValues.size());
      Iterator it = this.hzhsValues.iterator();
      while (it.hasNext())
      {
         float value = ((Float) it.next()).floatValue();
         owner.output.writeDouble(value);
      }
      owner.output.writeDouble(markStart);
      owner.output.writeDouble(markEnd);
      owner.output.writeDouble(markEndAlt);
      owner.output.writeDouble(markStep);
      owner.output.writeBoolean(markVisible);
      owner.output.writeFloat(borderLeft);
      owner.output.writeFloat(borderTop);
      owner.output.writeFloat(borderRight);
      owner.output.writeFloat(borderBottom);
   }

   private void parseLines(Drill project)
   {
      Iterator itUnit = project.unitSet().iterator();
      while (itUnit.hasNext())
      {
         String line = (String) itUnit.next();
         if (line.startsWith("GRID"))
         {
            // Columns come from token 1 and rows from token 3; token 2 is not read.
            gridColumns = GridModel.getIntToken(line, 1);
            gridRows = GridModel.getIntToken(line, 3);
         }
         if (line.startsWith("BORD"))
         {
            borderLeft = GridModel.getFloatToken(line, 1);
            borderTop = GridModel.getFloatToken(line, 2);
            borderRight = GridModel.getFloatToken(line, 3);
            borderBottom = GridModel.getFloatToken(line, 4);
         }
         if (line.startsWith("HZHS"))
         {
            hzhsValues.add(Float.valueOf(GridModel.getFloatToken(line, 1)));
         }
         if (line.startsWith("MARK"))
         {
            markStart = GridModel.getFloatToken(line, 1);
            markEnd = GridModel.getFloatToken(line, 2);
            markStep = GridModel.getFloatToken(line, 3);
            // A MARK line resets markEndAlt to markEnd, so an MRK2 line placed after it overrides
            // the value, while an MRK2 line placed before it is lost.
            markEndAlt = markEnd;
         }
         if (line.startsWith("MRK2"))
         {
            markEndAlt = GridModel.getFloatToken(line, 1);
            // markVisible becomes true only when token 2 begins with "1"; any other token sets it
            // to false.
            markVisible = GridModel.getToken(line, 2).startsWith("1");
         }
      }
   }
}
