/*
 * Writes the header section of the exporter's stream. It first writes a short count, then each
 * unit line whose prefix is one of fourteen layout keys, then thirteen term lines built from the
 * document's grid layer. A first pass applies the same filter as the second pass to count matching
 * lines. It adds 13 for the term lines so the count equals the number of UTF strings that follow.
 */
package udb;

import analysis.grid.GridModel;
import app.drill.Drill;
import java.io.IOException;
import model2.CoordFormatter;

class HeaderWriter
{
   /**
    * Unit lines captured from the drill at construction; writeHeader reads them by index in two
    * separate passes.
    */
   GridModel lines;
   final UdbFileExporter owner;
   
   public HeaderWriter(UdbFileExporter owner, Drill drill)
   {
      this.owner = owner;
      this.lines = drill.unitSet();
   }

   final void writeHeader() throws IOException
   {
      int headerLineCount = 0;
      int ii = 0;
      for (ii = 0; ii < lines.size(); ++ii)
      {
         String line = (String) lines.elementAt(ii);
         // This prefix list must match the one in the second loop exactly, or the written count
         // will not equal the number of strings that follow.
         if
         (
            line.startsWith("UNIT")
            || line.startsWith("GRID")
            || line.startsWith("BORD")
            || line.startsWith("MARK")
            || line.startsWith("MRK2")
            || line.startsWith("HZMJ")
            || line.startsWith("VTMJ")
            || line.startsWith("HZMN")
            || line.startsWith("VTMN")
            || line.startsWith("HZTK")
            || line.startsWith("VTTK")
            || line.startsWith("VTHM")
            || line.startsWith("HZHM")
            || line.startsWith("HZHS")
         )
         {
            ++headerLineCount;
         }
      }
      // For example, five matching lines give a count of 18. The sum is narrowed to a short, so it
      // wraps past 32767.
      owner.output.writeShort(Integer.valueOf(13 + headerLineCount).shortValue());
      for (ii = 0; ii < lines.size(); ++ii)
      {
         String line = (String) lines.elementAt(ii);
         if
         (
            line.startsWith("UNIT")
            || line.startsWith("GRID")
            || line.startsWith("BORD")
            || line.startsWith("MARK")
            || line.startsWith("MRK2")
            || line.startsWith("HZMJ")
            || line.startsWith("VTMJ")
            || line.startsWith("HZMN")
            || line.startsWith("VTMN")
            || line.startsWith("HZTK")
            || line.startsWith("VTTK")
            || line.startsWith("VTHM")
            || line.startsWith("HZHM")
            || line.startsWith("HZHS")
         )
         {
            owner.output.writeUTF(line);
         }
      }
      // In every term, spaces become underscores, so each line stays a key, one space, and a
      // single space-free token; a term "end zone" is written as "LEFT end_zone".
      CoordFormatter terms = owner.document.getGridLayer();
      owner.output.writeUTF("LEFT " + terms.getLeftTerm().replace(" ", "_"));
      owner.output.writeUTF("RIGHT " + terms.getRightTerm().replace(" ", "_"));
      owner.output.writeUTF("TOP " + terms.getTopTerm().replace(" ", "_"));
      owner.output.writeUTF("BOTTOM " + terms.getBottomTerm().replace(" ", "_"));
      owner.output.writeUTF("INSIDE " + terms.getInsideTerm().replace(" ", "_"));
      owner.output.writeUTF("OUTSIDE " + terms.getOutsideTerm().replace(" ", "_"));
      owner.output.writeUTF("INFRONT " + terms.getInFrontTerm().replace(" ", "_"));
      owner.output.writeUTF("BEHIND " + terms.getBehindTerm().replace(" ", "_"));
      owner.output.writeUTF("STEPS " + terms.getStepsTerm().replace(" ", "_"));
      owner.output.writeUTF("HYDLN " + terms.getHorzYardLineTerm().replace(" ", "_"));
      owner.output.writeUTF("VTYDLN " + terms.getVertYardLineTerm().replace(" ", "_"));
      owner.output.writeUTF("SDLINE " + terms.getSideLineTerm().replace(" ", "_"));
      owner.output.writeUTF("HASH " + terms.getHashTerm().replace(" ", "_"));
   }
}
