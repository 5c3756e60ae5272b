/*
 * Holds a group id, the new group number mapped to it, and its owning list.
 */
package app.drill;

class GroupValue {
   final TrackList owner;           
   long groupId, groupVal;
     
   
   public GroupValue(TrackList self, long fig, long val) {
      super();
      owner = self;
      groupId = fig;
      groupVal = val;
   }
}
