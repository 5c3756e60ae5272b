/*
 * Builds a song record from a JSON object, keeping its id, title, dates and versions as strings,
 * and keeping the update date also as milliseconds and as a Date parsed by the owning UdbAccount.
 */
package udb;

import java.util.Date;

import org.json.simple.JSONObject;

class SongInfo
{
   String songId;
   String title;
   String updateDate;
   String createDate;
   String songVersion;
   String parserVersion;

   long updateMillis;
   Date updateDateTime;
   
   final UdbAccount owner;
   
   public SongInfo(UdbAccount vo, JSONObject vs)
   {
      owner = vo;
      
      // The five keys read here must be present; a missing one makes get return null and toString
      // throw NullPointerException.
      songId = vs.get("_id").toString();
      title = vs.get("title").toString().trim();
      updateDate = vs.get("update_date").toString();
      createDate = vs.get("create_date").toString();
      songVersion = vs.get("song_version").toString();

      if (vs.get("parserVersion") != null)
             parserVersion = vs.get("parserVersion").toString();
         else
             parserVersion = "";

         // A missing or empty parserVersion becomes '0'.
         if (parserVersion.length() < 1)
             parserVersion = "0";

      // update time as millis and as date
      updateMillis = owner.parseMillisValue(vs.get("update_date").toString());
      updateDateTime = owner.parseDate(vs.get("update_date").toString());
   }
   
   public boolean titleMatches(String vt)
   {
      return title.equalsIgnoreCase(vt.trim());
   }
   
    @Override
    public String toString()
    {
        return title;
    }

}
