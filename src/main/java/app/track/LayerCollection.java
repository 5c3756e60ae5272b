/*
 * Holds layer items in display order and finds them by layer number, which addItem keeps unique by
 * refusing a number already present. loadFrom clears the collection and refills it from a
 * TabLayerList in that list's collected order. numberAt maps a vertical pixel offset to the number
 * of the item shown at that row.
 */
package app.track;

import java.util.Iterator;
import java.util.Vector;

import app.core.DisplayUtil;
import app.drill.LabelStyle;
import app.drill.TabLayerInfo;
import app.drill.TabLayerList;

/**
 * Ordered collection of layer items.
 */
public class LayerCollection extends Vector{
	
	int numberAt(int idx){
		if(this.isEmpty()){
			return 0;
		}
		// Each row is DisplayUtil.scaleInt(20) pixels tall: at scale 1, offset 45 gives row 2, and
		// offsets past the end clamp to the last item.
		idx = Math.min(idx/DisplayUtil.scaleInt(20), size() - 1);

		// Negative offsets clamp to the first item.
		LayerItem item = (LayerItem)this.elementAt(Math.max(idx,0));
		return item.number;
	}
	
	LayerItem itemByNumber(int number){
		for(LayerItem item : (Iterable<LayerItem>) this){
			if(item.matchesNumber(number)){
				return item;
			}
		}
		return null;
	}
	
	LayerItem addItem(int number, String name, LabelStyle type){
		LayerItem item = this.itemByNumber(number);
		if(item != null){
			// A duplicate number adds nothing and returns null.
			return null;
		}
		item = new LayerItem(this, this, number, name, type);
		this.add(item);
		return item;
	}
	
	LayerItem removeItemByNumber(int number){
		LayerItem item = itemByNumber(number);
		if(item == null){
			return null;
		}
		this.remove(item);
		return item;
	}
	
	int indexOfNumber(int numb){
		LayerItem item = itemByNumber(numb);
		if(item != null){
			// Compares by identity, so this finds the exact item itemByNumber returned; -1 when no
			// item has the number.
			for(int i = 0; i < this.size(); i++){
				if(item == this.elementAt(i)){
					return i;
				}
			}
		}
		return -1;
	}
	
	String[] names(){
		String[] sa = new String[this.size()];
		int i = 0;
		for(LayerItem item : (Iterable<LayerItem>) this){
			sa[i++] = item.name;
		}
		return sa;
	}
	
	void loadFrom(TabLayerList list){
		this.removeAllElements();
		
		Iterator it = list.collectInOrder().iterator();
		while(it.hasNext()){
			TabLayerInfo tl = (TabLayerInfo)it.next();
			this.addItem(tl.getIndex(), tl.getName(), tl.getLabelStyle());
		}
	}
}
