/*
 * Keeps an ordered list of SongInfo records for one UdbAccount and derives views from it: display
 * lines, per-record update values, the number of distinct titles, and the serial of a record
 * updated in the last minute. Records come from a JSON array stored under a key of the license
 * object.
 */
package udb;

import java.util.Date;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ActivationList extends Vector {
  final UdbAccount account;
    
  public ActivationList(UdbAccount acc) {
    super();
    account = acc;
  }

  //**************** Private Methods********************
  
  private SongInfo findRecord(String theTitle) {
    // Scans linearly with SongInfo.titleMatches and returns the first match, or null if none
    // matches.
    for (SongInfo rec : (Iterable<SongInfo>) this) {
      if (rec.titleMatches(theTitle)) return rec;
    }
  
    return null;
  }
  
  private void addRecord(SongInfo rec) {
    add(rec);
  }
  
  private void addFromJson(JSONObject item) {
    addRecord(new SongInfo(account,item));
  }
  
  //**************** Public Methods********************
  
  public Vector getDisplayLines() {
    Vector lines = new Vector();
    for (SongInfo rec : (Iterable<SongInfo>) this) {
      lines.add(rec.title + "      |      " + account.formatDate(rec.updateDate) + "   |   Parser: " + rec.parserVersion);
    }
    
    return lines;
  }
  
  public Vector getEditableValues() {
    Vector lines = new Vector();
    // Produces one entry per record in list order, so index i lines up with index i of
    // getDisplayLines. Only parser version "11" yields the songId.
    for (SongInfo rec : (Iterable<SongInfo>) this) {
      if (rec.parserVersion.equals("11")) {
        lines.add(rec.songId);
      }
      else lines.add("Cannot Be Updated");
    }
    
    return lines;
  }
  
  public void loadFromJson(String key, JSONParser parser, JSONObject license) throws ParseException {
    // The value under key is turned back into text and reparsed as a JSONArray. Each element is
    // then reparsed into a JSONObject and handed to the account's license list.
    JSONArray arr = (JSONArray)(parser.parse(license.get(key).toString()));
    int len = arr.size();
    clear();
    for (int i=0; i<len; i++) {
      JSONObject item = (JSONObject)(parser.parse(arr.get(i).toString()));
      account.license.addFromJson(item);
    }
  }
  
  public int countUnique() {
    // Titles are counted against a scratch list, so a title counts once however often it repeats;
    // for titles A, B, A the result is 2.
    ActivationList uns = new ActivationList(account);
    int cnt = 0;
    for (SongInfo rec : (Iterable<SongInfo>) this) {
      if (uns.findRecord(rec.title) == null) {
        cnt++;
        uns.addRecord(rec);
      }
    }
  
    return cnt;
  }
  
  public String getRecentSerial() {
    // Looks for serials that have been added within the last N seconds.
    // If there are more, pick the last one.
    String sn = null;
    long now = (new Date()).getTime();
    int seconds = 60;

    for (SongInfo rec : (Iterable<SongInfo>) this) {
      // Later records overwrite sn, so the last one in list order updated within 60 000 ms wins;
      // the result is null if none was.
      if (rec.updateMillis > (now - (seconds*1000))) sn = rec.songId;
    }
  
    return sn;
  }

  @Override
  public String toString() {
  StringBuffer buf = new StringBuffer();
    for (SongInfo rec : (Iterable<SongInfo>) this) {
      buf.append("         " + rec.toString() + '\n');
    }
    
    return buf.toString();
  }
      
}
