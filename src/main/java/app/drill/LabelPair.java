/*
 * Holds a title and subtitle and writes them in two record formats: a compact one using writeUTF
 * behind a "CVR1" tag and a size word, and a legacy one of one-byte characters behind a "COVR"
 * tag. Both readers start at the size word, so the caller must consume the tag first.
 */
package app.drill;

import app.util.Utils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LabelPair
{
   /**
    * Static, so one kind byte is shared by every instance and written into each legacy record.
    */
   static int kind = 0;

   String title;
   String subtitle;


   void writeCompact(DataOutputStream dos) throws IOException
   {
      dos.writeBytes("CVR1");
      // The size counts only the two encoded strings, not the tag or the size word itself.
      int size = computeSize();
      dos.writeInt(size);

      dos.writeUTF(title);
      dos.writeUTF(subtitle);
   }


   void readCompact(DataInputStream dis) throws IOException
   {
      int size = dis.readInt();

      title    = dis.readUTF(); size -= Utils.encodedLengthOf(title);
      subtitle = dis.readUTF(); size -= Utils.encodedLengthOf(subtitle);

      // Skipping what remains keeps the stream aligned when a record holds more bytes than are
      // read here; a size at or below zero skips nothing.
      if (size > 0)
         dis.skipBytes(size);
   }


   private int computeSize() throws UnsupportedEncodingException
   {
      int size = 0;

      size += Utils.encodedLengthOf(title);
      size += Utils.encodedLengthOf(subtitle);

      return size;
   }


   void readLegacy(DataInputStream dis) throws IOException
   {
      int bytes = dis.readInt();
      // The size word and kind byte are read only to move the stream to the title length.
      int k = dis.readByte();

//    read the title    
      int len = dis.readShort();             // read length of text
      StringBuffer sb = new StringBuffer(len);

      for(int i=0; i < len; i++)
         sb.append((char)dis.readUnsignedByte());

      title = sb.toString();

//    read the subtitle
      len = dis.readShort();                 // read length of text
      sb = new StringBuffer(len);

      for(int i=0; i < len; i++)
         sb.append((char)dis.readUnsignedByte());

      subtitle = sb.toString();
   }


   void writeLegacy(DataOutputStream dos) throws IOException
   {
   // omit empty records
      if (computeLegacySize() == 5)
         return;

   // write the custom label/subtitle record
      dos.writeBytes("COVR");
      int size = computeLegacySize();
      dos.writeInt(size);

      dos.writeByte(kind);

    // write the title
      dos.writeShort(title.length());

      for(int i=0; i < title.length(); i++)
         dos.writeByte((byte)title.charAt(i));

    // write the subtitle
      dos.writeShort(subtitle.length());

      for(int i=0; i < subtitle.length(); i++)
         dos.writeByte((byte)subtitle.charAt(i));
   }


   private int computeLegacySize()
   {
      int size = 0;

      size++;                              // 1 byte for kind
      // Example: title "Ab" and an empty subtitle give 1 + (2 + 2) + (2 + 0) = 7.
      size += (2 + title.length());        // 2 bytes for length word
      size += (2 + subtitle.length());     // 2 bytes for length word

      return size;
   }


   public LabelPair()
   {
      title    = "";
      subtitle = "";
   }


   /**
    * Part 1 is the title and part 2 the subtitle; any other number yields "" here, and setPart
    * then changes nothing.
    */
   public String getPart(int part)
   {
      String part2 = "";
      if (part == 1)
         part2 = title;
      if (part == 2)
         part2 = subtitle;
      return part2;
   }


   public void setPart(String part1, int part)
   {
      if (part == 1)
         title = part1;
      if (part == 2)
         subtitle = part1;
   }
}
