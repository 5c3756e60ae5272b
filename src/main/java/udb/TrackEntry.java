/*
 * Pairs a page's sprite list and property list, which are built together at construction. write
 * emits sprites and then properties. release frees both and nulls them, so write cannot run after
 * release.
 */
package udb;

import app.drill.Drill;
import app.drill.Page;
import java.io.IOException;

class TrackEntry
{
   private SpriteList sprites;
   private PropertyList properties;
   final UdbFileExporter owner;
   
   public TrackEntry(UdbFileExporter owner, Drill drill, Page page)
   {
      this.owner = owner;
      sprites = new SpriteList(owner, drill, page);
      properties = new PropertyList(owner, page);
   }

   public void release()
   {
      sprites.release();
      sprites = null;
      properties.release();
      properties = null;
   }

   final void write() throws IOException
   {
      sprites.write();
      properties.write();
   }
}
