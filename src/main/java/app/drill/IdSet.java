/*
 * Keeps a sorted vector of distinct long ids and maps each id to a short equal to its position
 * plus one, so 0 means absent. add re-sorts after every insert, which keeps binarySearchId valid.
 */
package app.drill;

import java.util.Vector;

class IdSet
      extends Vector<Long> {
	final IdCompressor owner;
	
	IdSet(IdCompressor owner) {
		super();
		this.owner = owner;
	}

	public void add(long id) { // adds the id if missing and keeps the set sorted
		if (getMappedId(id) != 0) { 
			return;
		} else {
			addElement(id);
			sort();
		}
	}

	/**
	 * Sorts the elements between begin and end with quicksort.
	 */
	private void quickSort(int begin, int end) {
		// Partitions around the middle element: r moves up past smaller values and l moves down
		// past larger ones, and the two swap until they cross. An empty or one-element range
		// returns at once.
		int r = begin;
		int l = end;
		if (begin >= end) {
			return;
		}
		long pivot = (long) elementAt((begin+end)>>1);
		while (true) {
			while ((long) elementAt(r) < pivot) {
				r++;
			}
			while ((long) elementAt(l) > pivot) {
				l--;
			}
			if (r <= l) {
				long temp = (long) elementAt((r));
				setElementAt((long) elementAt(l), r);
				setElementAt(temp, l);
				r++;
				l--;
			}
			if (r > l) {
				break;
			}
		}
		quickSort(begin, l);
		quickSort(r, end);
	}

	public void sort() {
		quickSort(0, size()-1);
	}

	public int binarySearchId(long id) {
		// On an empty vector r starts at -1, the loop never runs and -1 is returned.
		int r = this.size()-1, l = 0, middle;
		middle = (r+l)>>1;
		boolean ready = false;
		while (!ready && r >= l) {
			long cmp = (long) elementAt(middle);
			if (id == cmp) {
				ready = true;
			} else {
				if (id < cmp) {
					r = middle-1;
				} else {
					l = middle+1;
				}
			}
			middle = (r+l)>>1;
		}
		if (ready) {
			return middle;
		} else {
			return -1;
		}
	}

	public short getMappedId(long id) {
		return (short) (binarySearchId(id)+1);
	}

}
