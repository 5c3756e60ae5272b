/*
 * Holds one past activation period as start and end values plus the number of activations in it,
 * stored as records of ActivationRangeList.
 */
package udb;

class ActivationRange
{
   long start;
   long end;
   int activations;

   public ActivationRange(long start, long end, int activations)
    {
      this.start = start;
      this.end = end;
      this.activations = activations;
    }
   /**
    * Compares only the two bounds; the activation count is ignored.
    */
   public boolean matches(long vs, long ve)
   {
      if (start != vs)
         return false;  //----------------------------------------------------->

      if (end != ve)
         return false;  //----------------------------------------------------->

      return true;
   }
   
   @Override
   public String toString()
   {
      return "Start=" + start +
          " End=" + end +
          " Activations=" + activations;
   }
}
