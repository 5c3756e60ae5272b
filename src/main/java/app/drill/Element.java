/*
 * A drill element carries a flag mask, an identifying stamp and an enabled switch, and offers
 * empty update, prepare, reset and paint hooks for subclasses to fill. Stamps come from the owning
 * Drill's nextStepNumber, either in the constructor or later through initStamp, and ElementList
 * finds elements by them.
 */
package app.drill;

import java.awt.Graphics;
import java.io.UnsupportedEncodingException;

import analysis.grid.PlotModel;

public class Element {
	int flags=0x00;
	long stamp=0;
	private boolean bEnabled=true;
	  
	public void update(){}

	/**
	 * Compares field values, not identity: the elements match only when flags, stamp and enabled
	 * state are all equal.
	 */
	public boolean equals(Element m){
		if(m==null)
		   return false;

		if(flags!=m.flags)
		  return false;

		if(stamp!=m.stamp)
   		  return false;

		if(bEnabled!=m.bEnabled)
		  return false;

		return true;
	}

	public boolean matches(Element m){ return equals(m); }
	public int getKind() throws UnsupportedEncodingException {
	  System.out.println("THIS MUST BE OVERRIDDEN!");
	  return 0;
	}

	/**
	 * Size passes through a chain of five overridable calls ending at getSizeDefault's 3, so a
	 * subclass can override any link.
	 */
	public int getSize(){  return getSizeCode(); }
	public int getSizeCode(){ return getSizeIndex(); }  	  
	public int getSizeIndex(){ return getSizeBase(); }
	public int getSizeBase()
	{  	
		return getSizeFactor();  	  
	}
	public int getSizeFactor()
	{  	  
		return getSizeDefault();
	}
	public int getSizeDefault(){
	  return 3;
	}
	public void initStamp(Drill ads){
		// A stamp of 0 means none has been assigned yet, so an existing stamp is kept.
		if(stamp==0)
		  stamp=ads.nextStepNumber();
	}

	@Override
	public Object clone(){ return null; }

	public long getStamp(){ return stamp; }
	public void setStamp(short l){ stamp=l; }
  	public int getFlags(){ return flags; }
  	public void setEnabled(boolean TorF){  bEnabled=TorF; }
  	public boolean isEnabled(){ 
		return bEnabled;
	}
	public boolean hasFlag(int i){
	  // True when any bit of i is set in flags; flags 0x06 with i 0x02 gives 2, so true.
	  return (i&flags)>0;
	}
	public void prepare(PlotModel stage){}
	public void reset(){}
	public void paint(Graphics g, PlotModel stage){  }
	public void paintWithScene(Graphics g,Page scene,PlotModel stage){ }
	public Element(){}
	public Element(Drill ads,boolean createStamp){
	  if(createStamp)
		 if(ads!=null) stamp=ads.nextStepNumber();
	}
	public Element(Drill ads){
	  this(ads,true);
	}
}
