/*
 * Builds one TrackEntry for each performer set of the drill, in iteration order. write emits a
 * short count followed by each entry, and release frees every entry and empties the list.
 */
package udb;

import app.drill.Drill;
import app.drill.Page;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class TrackList2 extends ArrayList
{
   final UdbFileExporter owner;
   
   public TrackList2(UdbFileExporter owner, Drill drill)
   {
      this.owner = owner;
      Iterator itPage = drill.getPerformerSets().iterator();
      while (itPage.hasNext())
      {
         Page page = (Page) itPage.next();
         this.add(new TrackEntry(owner, drill, page));
      }  
   }

   public void release()
   {
      Iterator itPerformer = this.iterator();
      while (itPerformer.hasNext())
      {
         TrackEntry trackEntry = (TrackEntry) itPerformer.next();
         trackEntry.release();
      }  
      this.clear();
   }

   final void write() throws IOException
   {
      // writeShort keeps only the low 16 bits of size(), so lists larger than that wrap.
      owner.output.writeShort(this.size());
      Iterator itTrack = this.iterator();
      while (itTrack.hasNext())
      {
         TrackEntry track = (TrackEntry) itTrack.next();
         track.write();
      }  
   }
}
