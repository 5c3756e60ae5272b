/*
 * Holds a float min and max that grow to take in single values or other ranges; each include
 * method reports whether it moved a bound.
 */
package app.geom;

public class FloatRange{

  public float max = Float.MIN_VALUE;
  public float min = Float.MAX_VALUE;
  
  public FloatRange(){
    
  }
  
  public FloatRange(float from, float to){
    setRange(from, to);
  }
  
  public boolean extendWith(FloatRange r){
    boolean extnd = false;
    extnd|=includeMax(r.max);
    extnd|=includeMin(r.min);
    return extnd;
  }
  
  public boolean include(float l){
    boolean extnd = false;
    extnd|=includeMax(l);
    extnd|=includeMin(l);
    return extnd;
  }
  
  public boolean includeMax(float l){
    // A value equal to max still counts as an extension and returns true; includeMin behaves the
    // same way.
    if (l<max) return false;
    max = l;
    return true;
  }
  
  public boolean includeMin(float l){
    if (l>min) return false;
    min = l;
    return true;
  }
  
  /**
   * Stores both bounds as given, without ordering them.
   */
  public void setRange(float from, float to){
    min = from;
    max = to;
  }
  
  @Override
  public String toString(){
    return "min="+Float.toString(min)+" max="+Float.toString(max);
  }
}
