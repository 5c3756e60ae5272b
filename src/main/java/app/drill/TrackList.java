/*
 * Keeps an ordered, growable list of Performer items, with bulk flag setters, spatial and id
 * lookups, merges and several in-place quicksorts. Id lookups go through searchById, which first
 * sorts the list by id unless sorting is disabled, so a lookup can reorder the list. The state
 * field records which order is current; inserts and reversal reset it, and each sort sets its own
 * value. The cursor field holds the index from the last id lookup, which previousOf and nextOf
 * read right after their own lookup. Merges match incoming items to existing ones by id, copy data
 * into the matches, append copies of the rest and return the appended items.
 */
package app.drill;

import analysis.grid.PlotModel;
import app.geom.Vector2;
import java.util.Vector;

/** List of {@link app.drill.Performer} objects. */
public class TrackList extends Vector<Performer> {
   /**
    * Current sort order, one of the private sort-state constants; NONE means no order is known, so
    * the next searchById sorts by id again before its binary search.
    */
   int state = NONE;
   /** Index of the most recently found item. */
   private int cursor = -1;
   /**
    * When false, every sort method returns false without reordering, and searchById falls back to
    * a linear scan; setEnabled also clears the sort state.
    */
   boolean enabled = true;
   

   // ------------------------------------------------------------------------
   // Constructors. 
   // ------------------------------------------------------------------------

   
   /** Alloc storage for performers. */
   public TrackList() {
   }
   
   
   /** Copy the performers of another TrackList. */
   public TrackList(TrackList other) {
      // Each item is copied with the Performer copy constructor, so the new list holds new
      // objects; addItem resets the new list's sort state as it goes.
      Performer i;
      final int n = other.size(); 
      for(int j = 0; j < n; ++j) {
         i = other.getItem(j);
         addItem(new Performer(i));
      }
   }

   
   // ------------------------------------------------------------------------
   // Add items to TrackList.
   // ------------------------------------------------------------------------

   
   /** Add single new item to tracklist. Null-safe. */
   public Performer addItem(Performer i) {
      // Null is ignored and returned unchanged; appending can break id order, so the sort state is
      // cleared first.
      if(i != null) {
         this.invalidateSort();
         addElement(i);
      }
      return i;
   }
   
   
   /** Clone performers from an existing TrackList and set their mode. */
   public void copyFrom(TrackList others, byte mode) {
      Performer i;
      for(Performer that : others) {
         i = new Performer(that);
         i.setKind(mode);
         // Mode 4 marks every copy as failed and any other mode clears the flag, so a copy never
         // keeps its source's failed setting.
         if(mode == 4) {
            i.setFailed(true);
         } else {
            i.setFailed(false);
         }
         addItem(i);
      }
   }

   
   /** Insert item into tracklist at the given list index. Null-safe. */
   public Performer insertItem(Performer newItem, int j) {
      // Inserting at an arbitrary index breaks any known order; j must lie between 0 and size(),
      // else insertElementAt throws.
      if(newItem != null) {
         this.invalidateSort();
         insertElementAt(newItem, j);
      }
      return newItem;
   }
   
   
   // ------------------------------------------------------------------------
   // Remove & destroy items from tracklist.
   // ------------------------------------------------------------------------
   
   
   /** Remove single item from tracklist. Returns true if item was found and 
    * removed, otherwise false. */
   public boolean removeItem(Performer i) {
      // Removing keeps the remaining items in their relative order, so the recorded sort state
      // still holds and is not reset.
      return removeElement(i);
   }
   
   
   public boolean removeMarked() {
      Performer i;
      boolean calibrate = false;
      // Walks from the end so that removing an item never shifts the indices still to be visited;
      // returns true if at least one highlighted item was removed.
      for(int j = size() - 1; j >= 0; --j) {
         i = getItem(j);
         if(i.isHighlighted()) {
            removeItem(i);
            calibrate = true;
         }
      }
      return calibrate;
   }
   
   
   // ------------------------------------------------------------------------
   // Bulk update items in tracklist.
   // ------------------------------------------------------------------------
 
   
   /** Reverse list. */
   public void reverse() {
      // Swaps pairs from both ends toward the middle; with an odd size the middle item stays put,
      // e.g. size 5 swaps 0 with 4 and 1 with 3.
      final int mid   = size() / 2;
      int e = size() - 1;
      Performer s = null;
      for(int j = 0; j < mid; ++j) {
         s = elementAt(j);
         setElementAt(elementAt(e), j);
         setElementAt(s, e);
         --e;
      }
      // The reversed order is no longer the one the state field recorded.
      invalidateSort();
   }

   
   /** Set the active state of every item. */
   public void setAllActive(final boolean Active) {
      Performer i = null;
      for(int j = size() - 1; j >= 0; --j) {
         i = getItem(j);
         i.setVisible(Active);
      }
   }
   
  
   public void setAllMuted(final boolean Muted) {
      Performer i = null;
      for(int j = size() - 1; j >= 0; --j) {
         i = getItem(j);
         i.setLocked(Muted);
      }
   }

   
   public void setAllStarred(final boolean isStarred) {
      for(int j = size() - 1; j >= 0; --j) {
         getItem(j).setFlagged(isStarred);
      }
   }

   
   public boolean resetPending() {
      Performer i = null;
      boolean Busy = false;
      // Clears the marker on every item and reports whether any item had it set.
      for(int j = size() - 1; j >= 0; --j) {
         i = getItem(j);
         if(i.isMarkerOn()) {
            i.setMarkerOn(false);
            Busy = true;
         }
      }
      return Busy;
   }
   
   
   // ------------------------------------------------------------------------
   // Select or deselect items in a tracklist.
   // ------------------------------------------------------------------------

   
   public void selectFrom(final TrackList filters) {
      Performer I;
      // Item j of filters is matched by id to an item here, so only the first size() filter items
      // are used, and a shorter filter list yields null for the rest, which is skipped; with
      // filters null every item here is locked.
      for(int j = 0; j < size(); ++j) {
         if(filters == null) {
            I = getItem(j);
         } else {
            I = findMatching(filters.getItem(j));
         }
         if(I != null) {
            I.setLocked(true);
         }
      }
   }

   
   /**
    * Same pairing of filter items as selectFrom, but unlocks the matched items.
    */
   public void deselectFrom(final TrackList filters) {
      Performer I;
      for(int j = 0; j < size(); ++j) {
         if(filters == null) {
            I = getItem(j);
         } else {
            I = findMatching(filters.getItem(j));
         }
         if(I != null) {
            I.setLocked(false);
         }
      }
   }
   
   
   /**
    * Same pairing as selectFrom, setting the flagged state instead of the lock.
    */
   public void markFrom(final TrackList filters) {
      Performer I;
      for(int j = 0; j < size(); ++j) {
         if(filters == null) {
            I = getItem(j);
         } else {
            I = findMatching(filters.getItem(j));
         }
         if(I != null) {
            I.setFlagged(true);
         }
      }
   }
   

   /**
    * Same pairing as selectFrom, clearing the flagged state.
    */
   public void unmarkFrom(final TrackList filters) {
      Performer I;
      for(int j = 0; j < size(); ++j) {
         if(filters == null) {
            I = getItem(j);
         } else {
            I = findMatching(filters.getItem(j));
         }
         if(I != null) {
            I.setFlagged(false);
         }
      }
   }
   
   
   /** Highlight every item. */
   public void selectAll() {
      Performer i = null;
      for(int j = size() - 1; j >= 0; --j) {
         i = getItem(j);
         i.setHighlighted(true);
      }
   }
   
   
   /**
    * Calls kill on every item but keeps them all in the list.
    */
   public void resetAll() {
      Performer i = null;
      for(int j = size() - 1; j >= 0; --j) {
         i = getItem(j);
         i.kill();
      }
   }
   

   public void selectMatching(final TrackList filters) {
      Performer i, I = null;
      // Unlike selectFrom, walks the whole filter list and highlights each item here whose id
      // matches; filter items with no match are skipped.
      if(filters == null) {
         return;
      }
      final int siz = filters.size();
      for(int j = 0; j < siz; ++j) {
         i = filters.getItem(j);
         I = findMatching(i);
         if(I != null) {
            I.setHighlighted(true);
         }
      }
   }

   
   /** Remove the highlight from every item. */
   public void deselectAll() {
      Performer i = null;
      for(int j = size() - 1; j >= 0; --j) {
         i = getItem(j);
         i.setHighlighted(false);
      }
   }
   

   /** Set the hover state of every item. */
   public void setAllVisible(final boolean IsVisibleItem) {
      Performer i = null;
      for(int j = size() - 1; j >= 0; --j) {
         i = getItem(j);
         i.setHovered(IsVisibleItem);
      }
   }
   
   
   // ------------------------------------------------------------------------
   // Point filters (searches) aka queries (extract info without modifying it).
   // ------------------------------------------------------------------------

   
   /** Get item at the given index, or null if the index is out of range. */
   public Performer getItem(int n) {
      // The range check lets callers probe neighbours such as cursor - 1 or cursor + 1 without
      // their own bounds tests.
      return (n < 0 ||n >= this.size()) ? null : elementAt(n);
   }
   
   
   /** Convenience method. */
   public boolean matches(TrackList i) {
      // Compares ids and positions only.
      return matches(i, false);
   }
   
   
   /** Check that every item of the given list has an item here with the same id and position, optionally comparing further attributes too. */
   public boolean matches(TrackList I, boolean CheckAllTraits) {
      Performer i, I1;
      for(int j = 0; j < I.size(); ++j) {
         i  = I.getItem(j); // Guaranteed.
         I1 = searchById(i.getId());
         if(I1 == null) {
            return false;
         } else if(!I1.position.equalsPoint(i.position)) {
            return false;
         }
         if(CheckAllTraits) {
            // Only reached when every earlier test passed; the first differing trait ends the
            // check with false.
            if(I1.getFlagBits() != i.getFlagBits()) {
               return false;
            }else if(I1.getOrientation() != i.getOrientation()) {
               return false;
            } else if(I1.colorIndex != i.colorIndex) {
               return false;
            } else if(I1.symbol != i.symbol) {
               return false;
            } else if(I1.isMarkVisible() != i.isMarkVisible()) {
               return false;
            }
         }
      }
      return true;
   }
   
   
   /** Get first item near the given point that is not busy. */
   public Performer findByFirstMatch(Vector2 point) {
      Performer item;
      // Returns the first hit in the current list order, which any sort or id lookup can change;
      // null when nothing is near.
      for(Performer i : this) {
         item = i;
         if((item.isNear(point)) && (!item.isBusy())) {
            return item;
         }
      }
      return null;
   }
   
   
   /** Get first item near the given point that is not busy and for which isFailed() holds. */
   public Performer findEnabledMatch(Vector2 point) {
      Performer i;
      for(Performer I : this) {
         i = I;
         // Same scan as findByFirstMatch with the failed test added.
         if(i.isNear(point) && !i.isBusy() && i.isFailed()) {
            return i;
         }
      }
      return null;
   }
   
   
   /** Retrieve first point at within tolerance i.e. radius. */
   public Performer findWithin(Vector2 point, final Float tolerance) {
      Performer i;
      for(Performer I : this) {
         i = I;
         // tolerance is unboxed, so it must not be null; the first item inside the radius wins,
         // not the closest.
         if(i.isWithin(point, tolerance.floatValue())) {
            return I;
         }
      }
      return null;
   }
   
   
   /** Return the items of the given group. */
   public TrackList filterByGroup(long figureID) {
      Performer i;
      TrackList logImage = new TrackList();
      
      // The result holds the same Performer objects, not copies; a new list has no sort state to
      // clear, so plain add is enough.
      for(Performer P : this) {
         i = P;
         if(i.getCurrentShape() == figureID) {
            logImage.add(i);
         }
      }
      return logImage;
   }

   
   public Performer findNearest(Performer findkey, float radius) {
      Performer nearest = null;
      
      float D = Float.MAX_VALUE, D_min = Float.MAX_VALUE;
      // Skips every item with the key's id, keeps only those inside radius and picks the smallest
      // distance; the strict < keeps the earlier of equal distances, and null means no item
      // qualified.
      for(Performer i : this) {
         if(i.sameIdAs(findkey)) {
            continue;
         } else if(i.isWithin(findkey.position, radius)) {
            D = i.position.distanceTo(findkey.position);  
            if(D < D_min) {
               nearest = i;
               D_min = D;
            }
         }
      }
      return nearest;
   }
   
   
   /** Find the item nearest to the given point. */
   public Performer findClosest(Vector2 point) {
      // A null point or an empty list gives null; ties keep the first item in list order.
      if(point == null) {
         return null;
      }
      Performer item = null;
      float D = Float.MAX_VALUE;
      float D_min = Float.MAX_VALUE;
      
      for(Performer i : this) {
         D = i.position.distanceTo(point);
         if(D < D_min) {
            D_min = D;
            item = i;
         }
      }
      return item;
   }
   
   
   // ------------------------------------------------------------------------
   // Modity point positions, merge results.
   // ------------------------------------------------------------------------
   
   
   private TrackList mergeIntoLegacy(TrackList updates, Drill parent, 
                                     boolean isPresShape) {
      // Used when parent.labelSize is below 11. Each non-highlighted update is matched by id; a
      // match copies the update's data, and an unmatched update is copied in and also collected
      // into the returned list of new items.
      Performer i, I;
      int j;
      boolean FigSeen;
      long fn = -1;
      Vector addedGroups = new Vector();
      GroupValue sFigs;
      TrackList mergeImage = new TrackList();
      
      for(Performer I1 : updates) {
         i = I1;
         if(i.isHighlighted()) {
            continue;
         }
         I = this.searchById(i.getId());
         if(I != null) {
            FigSeen = false;
            // With isPresShape the matched item's current group is mapped to a number from
            // parent.nextGroupNumber(), requested once per distinct old group in this merge; e.g.
            // if old groups 5, 5 and 7 are merged and the calls return 12 then 13, both group-5
            // items get 12 and the group-7 item gets 13.
            if(isPresShape) {
               for(j = 0; j < addedGroups.size(); ++j) {
                  sFigs = (GroupValue) addedGroups.elementAt(j);
                  if(sFigs.groupId == I.getCurrentShape()) {
                     FigSeen = true;
                  }
               }
               if(!FigSeen) {
                  addedGroups.add(new GroupValue(this, I.getCurrentShape(), parent.nextGroupNumber()));
               }
               for(j = 0; j < addedGroups.size(); ++j) {
                  sFigs = (GroupValue) addedGroups.elementAt(j);
                  if(sFigs.groupId == I.getCurrentShape()) {
                     fn = sFigs.groupVal;
                  }
               }
            }
            // FigSeen is only set inside the isPresShape branch, so here it is false and the
            // update's own group is passed on.
            if(!isPresShape) {
               I.copyFrom(i, FigSeen, i.getCurrentShape());
            } else {
               I.copyFrom(i, false, fn);
            } 
         } else {
            // The same new object goes into this list and into the returned list.
            I = new Performer(i);
            addElement(I);
            invalidateSort();
            mergeImage.add(I);
         }
      }
      // Items added above break id order; the state is reset after each addition, so searchById
      // during the loop resorts on the next call.
      invalidateSort();
      return mergeImage;
   }
   
   
   public TrackList mergeInto(TrackList updates, Drill parent, 
                              boolean isPresShape) {
      // Lists whose parent has labelSize below 11 take the legacy merge, which can renumber
      // groups.
      if(parent.labelSize < 11) {
         return(mergeIntoLegacy(updates, parent, isPresShape));
      }
      Performer i, I;
      TrackList mergeImage = new TrackList();

      for(Performer I1 : updates) {
         i = I1;
         if(i.isHighlighted()) {
            continue;
         }
         I = this.searchById(i.getId());
         if(I != null) {
            // A match takes the update's data with group argument -1 and no new group numbers;
            // highlighted updates are skipped as in the legacy path.
            I.copyFrom(i, false, -1);
         } else {
            // Is a completely new entry.
            I = new Performer(i);
            addElement(I);
            invalidateSort();
            mergeImage.add(I);
         }
      }
      invalidateSort();
      return mergeImage;
   }
   
   
   public void updateFrom(TrackList that) {
      Performer i1, i2;
      
      // Only items already present are updated through copyTrackFrom; ids missing here are
      // ignored, and nothing is added or removed.
      for(Performer I : that) {
         i1 = I;
         i2 = this.searchById(i1.getId());
         if(i2 != null) {
            i2.copyTrackFrom(i1);
         } 
      }
   }
   
   
   // ------------------------------------------------------------------------
   // Find, sort, retrieve nth elements etc.
   // ------------------------------------------------------------------------
   
   
   /** Return the item before the given one, located by id. */
   public Performer previousOf(Performer i) {
      // The id lookup sorts the list by id when sorting is enabled and leaves cursor on the found
      // index, so the result is the previous item in id order; at index 0, getItem(-1) gives null.
      if(i == null) {
         return null;
      }
      if(this.searchById(i.getId()) != null) {
         return (cursor < 0) ? null : getItem(cursor - 1);
      } 
      return null;
   }

   
   /** Return the item after the given one, located by id. */
   public Performer nextOf(Performer i) {
      if(i == null) {
         return null;
      }
      // Mirrors previousOf; the bound test returns null when the found item is last.
      if(this.searchById(i.getId()) != null) {
         return (cursor + 1 > this.size() - 1) ? null : getItem(cursor + 1);
      } 
      return null;
   }

   
   /** Find the item with the same id as the given one. */
   public Performer findMatching(Performer P) {
      return (P == null) ? null : this.searchById(P.getId());
   }
   

   
   // ------------------------------------------------------------------------
   // Sort up/down searches.
   // ------------------------------------------------------------------------

   /** Sort states. */
   private final static int NONE = 0, SORTED_ID = 1, SORTED_KEY = 2, SORTED_LABEL = 3,
                            SORTED_ALT = 4;
   
   /**
    * state holds one of the private sort constants; only SORTED_ID and SORTED_KEY have queries,
    * and invalidateSort returns it to NONE.
    */
   public boolean isSortedById() { return (state == SORTED_ID); }
   public boolean isSortedByKey() { return (state == SORTED_KEY); }
   public void invalidateSort() { state = NONE; }
   public void setEnabled(final boolean func) { 
      enabled = func; invalidateSort();
   }
   public boolean isEnabled() { return enabled; }
   
   
   /** Sort by id so that lookups can use binary search. Returns false if sorting is disabled. */
   public boolean sortById() {
      // Cached: an id-sorted list is not sorted again until something resets state.
      if(!enabled) {
         return false;
      }
      if(state == SORTED_ID) {
         return true;
      }
      quickSortById(0, this.size() - 1);
      state = SORTED_ID;
      return true;
   }
   
   
   /**
    * Mode 0 gives ascending key order.
    */
   public boolean sortDefault() {
      return sortByMode(0);
   }
   
   
   public boolean sortByMode(int mode) {
      if(!enabled) {
         return false;
      }
      if(state == SORTED_KEY) {
         return true;
      }
      // Descending order (mode 1) leaves the state at NONE, so it is never taken for the ascending
      // key order; every other mode sorts ascending and records SORTED_KEY.
      if(mode == 1) {
         quickSortByKeyDesc(0, this.size() - 1);
         invalidateSort();
      } else {
         quickSortByKey(0, this.size() - 1);
         state = SORTED_KEY;
      }
      return true;
   }

   
   public boolean sortByLabel(CastList cast) {
      if(!enabled) {
         return false;
      }
      // Label sorts always sort again and replace the state, so the next searchById re-sorts the
      // list by id and this order is lost.
      quickSortByLabel(0, this.size() - 1, cast, 0);
      state = SORTED_LABEL;
      return true;
   }

   
   public boolean sortByPrefix(CastList cast) {
      if(!enabled) {
         return false;
      }
      // Style 1 puts the padded code before the symbol.
      quickSortByLabel(0, this.size() - 1, cast, 1);
      state = SORTED_ALT;
      return true;
   }

   
   public boolean sortBySuffix(CastList cast) {
      if(!enabled) {
         return false;
      }
      // Style 2 keys on the padded label, then symbol, then code.
      quickSortByLabel(0, this.size() - 1, cast, 2);
      state = SORTED_ALT;
      return true;
   }

   
   /** Quicksort by id between the given indices, using the middle element as pivot.
    * @param lo -- Left index 
    * @param hi -- Right index
    */
   private void quickSortById(int lo, int hi) {
      Performer temp;
      int l = lo, r = hi;
      
      // Partition around the middle item's id; the inner scans have no bounds checks and stop at
      // the pivot value or at an item already swapped past it. E.g. ids 3,1,2: the pivot is 1, l
      // stops at 0, r walks down to 1, the swap gives 1,3,2 and the indices cross; sorting 3,2
      // then swaps them, giving 1,2,3.
      if(lo >= hi) return;
      
      long P = getItem((lo + hi) >> 1).getId();
      while(true) {
         while(getItem(l).getId()< P) l++;
         while(getItem(r).getId()> P) r--;
         if(l <= r) {
            temp = getItem(l);
            setElementAt(getItem(r), l);
            setElementAt(temp, r);
            l++;
            r--;
         }
         if(l > r) break;
      }
      // After the pass, items lo..r have ids at most P and items l..hi at least P, so the two
      // ranges are sorted independently.
      quickSortById(lo, r);
      quickSortById(l, hi);
      return;
   } 
   
   
   /** Build the sort key of the item at the given index for the given style. */
   private String labelAt(int i, CastList cast, int style) {
      // Keys are built from the symbol and the cast record found by id; with no record, every
      // style gives the symbol alone.
      Performer P = getItem(i);
      DrillRecord dancer = cast.findByIdAuto(P.getId());
      StringBuffer orderField = new StringBuffer(0); 
      StringBuffer label, code;

      orderField.append(P.symbol);
      if(dancer == null) {
         return orderField.toString();
      }
      label = new StringBuffer(dancer.getLabel());
      
      // Right-align the code in 8 columns and pad the label to 32.
      code = new StringBuffer(dancer.getLabel());
      // Both strings come from getLabel. Leading spaces sort before digits, so "7" becomes seven
      // spaces then 7 and sorts before "12" (six spaces then 12), which keeps short numeric labels
      // in numeric order; longer labels are not cut.
      for(int j = code.length(); j < 8; ++j) {
         code.insert(0, ' ');
      }
      for(int j = label.length(); j < 32; ++j) {
         label.append(' ');
      }

      // Style 0 is symbol then code, 1 is code then symbol, 2 is padded label, symbol and code;
      // any other style is the symbol only.
      if(style == 0) {
         return orderField.toString()+""+code;
      } else if(style == 1) {
         return code+""+orderField.toString();
      } else if(style == 2) {
         return label+""+orderField.toString()+""+code;
      } else {
         return orderField.toString();
      }
   }
   
   
   private void quickSortByLabel(int lo, int hi, CastList cast, int style) {
      Performer temp;
      int l = lo, r = hi;
      if(lo >= hi) return; 
      // The pivot key is built once, but every comparison rebuilds the other key with a cast
      // lookup; compareToIgnoreCase makes letter case irrelevant.
      String P = labelAt((lo + hi) >> 1, cast, style);
      while(true) {
         while(labelAt(l, cast, style).compareToIgnoreCase(P) < 0) l++;
         while(labelAt(r, cast, style).compareToIgnoreCase(P) > 0) r--;
         if(l <= r) {
            temp = getItem(l);
            setElementAt(getItem(r), l);
            setElementAt(temp, r);
            l++;
            r--;
         }
         if(l > r) break;
      }
      quickSortByLabel(lo, r, cast, style);
      quickSortByLabel(l, hi, cast, style);
      return;
   } 
   
 
   /** Quicksort by key in ascending order between the given indices, using the middle element as pivot.
    * @param lo -- Left index 
    * @param hi -- Right index
    */
   private void quickSortByKey(int lo, int hi) {
      Performer temp;
      int l = lo, r = hi;

      if(lo >= hi) return;
      // Same partition as quickSortById, keyed on getSortKey.
      long P = getItem((lo + hi) >> 1).getSortKey();

      while(true) {
         while(getItem(l).getSortKey() < P) l++;
         while(getItem(r).getSortKey() > P) r--;
         if(l <= r) {
            temp = getItem(l);
            setElementAt(getItem(r), l);
            setElementAt(temp, r);
            l++;
            r--;
         }
         if(l > r) break;
      }
      quickSortByKey(lo, r);
      quickSortByKey(l, hi);
      return;
   }   
   
   
   private void quickSortByKeyDesc(int lo, int hi) {
      Performer temp;
      int l = lo, r = hi;
      
      if(lo >= hi) return;
      
      long P = getItem((lo + hi) >> 1).getSortKey();
      // Comparisons are reversed, so larger keys move left and the range ends in descending key
      // order.
      while(true) {
         while(getItem(l).getSortKey() > P) l++;
         while(getItem(r).getSortKey() < P) r--;
         if(l <= r) {
            temp = getItem(l);
            setElementAt(getItem(r), l);
            setElementAt(temp, r);
            l++;
            r--;
         }
         if(l > r) break;
      }
      quickSortByKeyDesc(lo, r);
      quickSortByKeyDesc(l, hi);
      return;
   } 
   
   
   // ------------------------------------------------------------------------
   // Worst case serial search for position by id. 
   // ------------------------------------------------------------------------

   
   public Performer findById(long sonId) {
      final int siz = size();
      Performer i;
      // Uses cursor as its loop index, so after a hit it holds the found index and after a miss it
      // equals size(); the list order is left alone.
      for(this.cursor = 0; cursor < siz; ++cursor) {
         i = getItem(cursor);
         if(i.getId() == sonId) {
            return i;
         }
      }
      return null;
   }
   
   
   public Performer findByItem(Performer I) {
      // Linear lookup that never reorders the list; null input gives null.
      return (I == null) ? null : this.findById(I.getId());
   }
   
 
   public Performer lookupById(long sonId, boolean seek) {
      // seek true or an id-sorted list takes searchById, which may sort; otherwise a linear scan
      // leaves the order unchanged.
      if(seek || this.isSortedById()) {
         return this.searchById(sonId);
      } else {
         return this.findById(sonId);
      }
   }
   
   
   /** This is a binary-search lookup (i.e. search set in half for given integer. Efficient for processing large sets since search space is halved at each step. */
   public Performer searchById(long find) {
      // Sorting by id first means a lookup reorders the list; with sorting disabled it is a linear
      // scan instead.
      if(!this.sortById()) {
         return this.findById(find);
      }
      boolean Seek = false;
      int r = this.size() - 1, l = 0;
      // On an empty list r = -1, l = 0 and cursor = -1, so the loop is skipped and null is
      // returned. E.g. ids 2,5,9 and find 9: cursor 1 sees 5, l becomes 2, cursor 2 sees 9; on a
      // hit r and l are unchanged, so cursor recomputes to the same index, which previousOf and
      // nextOf then use. With duplicate ids, any one of them may be returned.
      cursor = (r + l) >> 1;
      long M; 
      while(!Seek && r >= l) {
         M = getItem(cursor).getId();
         if(find == M) {
            Seek = true;
         }else if(find < M) {
            r = cursor - 1;
         } else {
            l = cursor + 1;
         }
         cursor = (r + l) >> 1;
      }
      return Seek ? getItem(cursor) : null;
   }

   
   // ------------------------------------------------------------------------
   // Count, describe. 
   // ------------------------------------------------------------------------

   
   /** Pass every item to the given model. */
   public void applyVisitor(PlotModel consumer) {
      for(Performer i : this) {
         // Each item is handed the model in current list order.
         i.refreshPoint(consumer);
      }
   }
   
   
   public void refreshAll() {
      for(Performer i : this) {
         i.clearCachedPoint();
      }
   }
   
   
   public short assignGroups() {
      // The list is sorted ascending by key first (skipped when disabled); then a new number
      // starts wherever the current shape differs from the previous item's old shape. E.g. shapes
      // 40, 40, 73 become 1, 1, 2 and 2 is returned; equal shapes that are not adjacent after the
      // sort get separate numbers, and an empty list returns 0.
      this.sortDefault();
      
      short groupNo = 0;
      // Sentinel, so the first item starts group 1 unless its shape equals Long.MIN_VALUE; count
      // keeps the old shape, not the new number.
      long count = Long.MIN_VALUE;
      for(Performer i : this) {
         if(i.getCurrentShape() != count) {
            ++groupNo;
            count = i.getCurrentShape();
         }
         i.setCurrentShape((TrackList) null, groupNo);
      }
      return groupNo;
   }
   
   
   public void linkAll() {
      for(Performer i : this) {
         i.setId(this, 0);
      }
   }
   
   
   public void setAllMode3() {
      for(Performer i : this) {
         i.setKind((byte) 3);
      }
   }
   
   
   public void setAllMode2() {
      for(Performer i : this) {
         i.setKind((byte) 2);
      }
   }
   
   
   /** Return a deep copy. */
   public TrackList copy() {
      // Items are copied with the Performer copy constructor, and the new list starts with no sort
      // state.
      TrackList clip = new TrackList();
      for(Performer i : this) {
         clip.add(new Performer(i));
      }
      return clip;
   }
   
   
   public Vector idList() {
      Vector list = new Vector();
      for(Performer i : this) {
         // Ids come in the current list order, which an earlier id lookup may have changed to id
         // order.
         list.add(new Long(i.getId()));
      }
      return list;
   }
   
   
   public long[] idArray() {
      long[] out = new long[this.size()];
      for(int j = 0; j < this.size(); ++j) {
         // Same ids and order as idList, as primitives.
         out[j] = this.getItem(j).getId();
      }
      return out;
   }
   
   
   /** String representation with one line per item. */
   @Override
   public String toString() {
      StringBuffer buff = new StringBuffer();
      // One line per item, each ending in a newline; an empty list gives an empty string.
      for(Performer I : this) {
         buff.append(I.toString());
         buff.append('\n');
      }
      return buff.toString();
   }
}
