/*
 * One layer entry: its number, display name and label style, plus the collection it sits in.
 */
package app.track;

import app.drill.LabelStyle;

public class LayerItem {
	final LayerCollection owner;
	int number = 0;
	String name = "untitled";
	LabelStyle type = LabelStyle.Numbers;
	LayerCollection list;
	
	public int getNumber(){
		return number;
	}
	
	public String getName(){
		return name;
	}
	
	public int getOrdinal(){
		// indexOf yields -1 when the item is not in list, so the ordinal is then 0 instead of
		// 1-based.
		return list.indexOf(this) + 1;
	}
	
	public LayerItem(LayerCollection own_, LayerCollection list_, int number_, String name_, LabelStyle type_){
		this.owner = own_;
		this.list = list_;
		number = number_;
		name = name_;
		type = type_;
	}
	
	/** Returns true if the given number is the number of this layer. */
	public boolean matchesNumber(int number_){
		return number == number_;
	}
}
