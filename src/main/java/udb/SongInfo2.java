/*
 * Captures one sheet entry's song metadata at construction and writes it to the exporter's stream.
 * The fields written depend on owner.fileVersion. The tab type, layer and color are copied only at
 * version 11 or later. write emits the long id only from version 8 and the tab fields only from
 * version 11. setName is not filled by the constructor; write uses whatever value it holds when
 * called.
 */
package udb;

import app.drill.SheetEntry;
import java.io.IOException;

class SongInfo2
{
   /**
    * Entry index narrowed to a short; indexes above 32767 wrap to negative values.
    */
   short count;
   private long songId;
   private String title;
   String setName;
   private String productionNote1;
   private String productionNote2;
   private String productionNote3;
   private String productionNote4;
   private String productionNote5;
   private String measures;
   private String tabType;
   private int tabLayer;
   private String tabColor;
   final UdbFileExporter owner;
   
   public SongInfo2(UdbFileExporter owner, SheetEntry entry)
   {
      this.owner = owner;
      // Both branches copy the same base fields. Only this branch also reads the tab fields. Below
      // version 11 those fields stay null or zero, and write does not emit them.
      if (owner.fileVersion >= 11)
      {
         count = (short) entry.index;
         songId = entry.getTimestamp();
         title = entry.label;
         measures = entry.note;
         productionNote1 = entry.text1;
         productionNote2 = entry.text2;
         productionNote3 = entry.text3;
         productionNote4 = entry.text4;
         productionNote5 = entry.text5;
         // At version 11 or later, entry.tabType must be non-null here, or this call throws a
         // NullPointerException.
         tabType = entry.tabType.toString();
         tabLayer = entry.getSheetId();
         tabColor = entry.getColorHex();
      }
      else
      {
         count = (short) entry.index;
         songId = entry.getTimestamp();
         title = entry.label;
         measures = entry.note;
         productionNote1 = entry.text1;
         productionNote2 = entry.text2;
         productionNote3 = entry.text3;
         productionNote4 = entry.text4;
         productionNote5 = entry.text5;
      }
   }

   public void reset()
   {
   }

   final void write() throws IOException
   {
      owner.output.writeShort(this.count);
      if (owner.fileVersion >= 8)
      {
         owner.output.writeLong(this.songId);
      }
      // The strings go through owner.writeString in a fixed order: title, set, measures, then the
      // five notes. This order is part of the record layout.
      owner.writeString(this.title);
      owner.writeString(this.setName);
      owner.writeString(this.measures);
      owner.writeString(this.productionNote1);
      owner.writeString(this.productionNote2);
      owner.writeString(this.productionNote3);
      owner.writeString(this.productionNote4);
      owner.writeString(this.productionNote5);
      if (owner.fileVersion >= 11)
      {
         owner.writeString(tabType);
         owner.output.writeInt(tabLayer);
         owner.writeString(tabColor);
      }
   }

   @Override
   public String toString()
   {
      String str = "";
      str += "Count: " + count + "\n";
      str += "id: " + this.songId + "\n";
      str += "title: " + this.title + "\n";
      str += "set: " + this.setName + "\n";
      str += "measures: " + this.measures + "\n";
      str += "tabType: " + this.tabType + "\n";
      str += "tabLayer: " + this.tabLayer + "\n";
      str += "tabColor: " + this.tabColor + "\n";
      str += "productionNote1: " + productionNote1 + "\n";
      str += "productionNote2: " + productionNote2 + "\n";
      str += "productionNote3: " + productionNote3 + "\n";
      str += "productionNote4: " + productionNote4 + "\n";
      str += "productionNote5: " + productionNote5 + "\n";
      return str;
   }
}
