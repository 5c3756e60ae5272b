/*
 * Keeps a list of ActivationRange records in which no two share both start and end, and converts
 * it to and from a comma-separated text of start:end:count records. getOrAddRange is the one way
 * records are added, so loading and account code both pass its zero check and duplicate lookup.
 * toStorageString writes the same form that loadFromString reads back.
 */
package udb;

import java.util.Vector;

public class ActivationRangeList extends Vector
{
    /////////////////////////
   // private methods
   
   private ActivationRange findRange(long vs, long ve)
   {
      // Linear search returning the first record whose start and end both equal vs and ve, or
      // null.
      for (Object to : this)
      {
         ActivationRange tr = (ActivationRange)to;
         if (tr.matches(vs, ve))
            return tr;  //----------------------------------------------------->
      }
      return null;  //-------------------------------------------------------->
   }

    /////////////////////////
   // public methods
   
   public ActivationRange getOrAddRange(long vs, long ve, int na)
   {
      // A zero bound means no period, so nothing is stored and null is returned.
      if ((ve == 0) || (vs == 0))
         return null;  //-------------------------------------------------------->
      

      // find a match and return it.
      ActivationRange tr = findRange(vs, ve);

      // check for no-record
      if (tr == null)
      {
         // add it
         tr = new ActivationRange(vs, ve, na);
         add(tr);
      }
      
      // For a range already listed, the stored record comes back unchanged and na is not applied.
      return tr;  //---------------------------------------------------------->
   }
   
   public void loadFromString(String s)
   {
      // Clearing first makes the list hold exactly the parsed content; a blank string leaves it
      // empty.
      clear();
      
      //eg: "1651041606:1939037001:15"
      
      // empty string is okay
      if (s.trim().isEmpty())
         return;  //-------------------------------------------------------->
      
      // split csv content into records
      String[] s2 = s.trim().split(",");
         
      for (String ts : s2)
      {
         // split each record into parts
         String[] tv = ts.split(":");
      
         // Each record needs three numeric parts: '1651041606:1939037001:15' becomes start
         // 1651041606, end 1939037001 and 15 activations, while a missing part or a non-number
         // throws.
         getOrAddRange(Long.parseLong(tv[0].trim()),
             Long.parseLong(tv[1].trim()),
             Integer.parseInt(tv[2].trim()));
      }

   }
   
   /**
    * Writes records in list order joined by commas, so two records give 'a:b:n,c:d:m'.
    */
   public String toStorageString()
   {
      //eg: "1651041606:1939037001:15"

      StringBuffer sb = new StringBuffer();
      for (Object to : this)
      {
         ActivationRange tr = (ActivationRange)to;
         if (sb.length() > 0)
            sb.append(","); // records delimiter
         sb.append(tr.start + "");  // start
         sb.append(":");            // part delimiter
         sb.append(tr.end + "");    // end
         sb.append(":");            // part delimiter
         sb.append(tr.activations + "");  // number of activations
      }               

      return sb.toString();
   }
   
   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      
      for (Object to : this)
      {
         ActivationRange tr = (ActivationRange)to;
         sb.append("         ");  // sub-indent for list
         sb.append(tr.toString());
         sb.append('\n');
      }
      return sb.toString();
   }
   
}
