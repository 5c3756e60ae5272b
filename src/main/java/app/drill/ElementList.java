/*
 * A Vector of elements that adds lookup by stamp, forwards prepare and reset to every element, and
 * can update every element before emptying itself.
 */
package app.drill;

import java.util.Iterator;
import java.util.Vector;

import analysis.grid.PlotModel;

public class ElementList extends Vector<Element> {
	public void updateAndClear(){
		for(Iterator i=iterator();i.hasNext();)
		 ((Element)i.next()).update();
		clear();
	}
	public int itemCount(){
	  return size();
	}
	public Element append(Element e){
		addElement(e);  return e;
	}
	public void removeItem(Element e){  removeElement(e);  }

	//removes the items whose stamps match those in top
	public void removeAllMatching(ElementList top){
		int i=top.size()-1;
		for(;i>=0;i--){
			Element m=top.itemAt(i);
			// Walks top from its last item to its first and removes the first element here whose
			// stamp equals that item's stamp.
			removeItem(findMatch(m));
		}
	}
	/**
	 * Returns null instead of throwing for an index outside 0 to itemCount()-1.
	 */
	public Element itemAt(int i){ return ((i<0)|(i>=itemCount()))?null:elementAt(i); }

	public Element findById(long lStamp){
	  Element m;
	  for(Iterator i=iterator();i.hasNext();) if((m=(Element)i.next()).getStamp()==lStamp) return m; 
	  return null;
	}
	public Element findMatch(Element m){ return findById(m.getStamp()); }
	public void prepareAll(PlotModel stage){
	  for(Iterator i=iterator();i.hasNext();) ((Element)i.next()).prepare(stage); 
	}
	public void resetAll(){
	  for(Iterator i=iterator();i.hasNext();) ((Element)i.next()).reset(); 
	}
}
