package app.geom;

import com.jme3.math.FastMath;

import java.util.Vector;

/**
 * PatternVector class.<br>
 * A Vector of float values with an additional bias term.<br>
 * <br>
 * PatternVector contains:
 * <ul>
 * <li>Public field bias
 * <li>append(), adds a value at the end of the vector
 * <li>parse(), fills a new object with numbers coming from a formula.
 * </ul>
 */

public class PatternVector extends Vector { 

  /**
   * Offset carried along with the values and added to the total.
   */
  public float  bias = 0.0f;

  public PatternVector() {
    super();
  }

  public PatternVector(float first) {
    super();
    append(first);
  }

  /**
   * Sum values
   * @return Sum of all values in vector, plus bias.
   */
  public float total() {
    float total = bias;
    for (int i=0; i<size(); i++)
      total = total + valueAt(i);
    return total;
  }

  /**
   * Subtracts two<br> 
   * Keep biasing on result
   * @param other PatternVector
   * @return PatternVector new, or null if other is null or has another size
   */
  public PatternVector subtract(PatternVector other) {
    if (other==null) return null;
    if (other.size() != size()) return null;
    PatternVector result = new PatternVector();
    for (int i=0; i<size(); i++)       
      result.append(valueAt(i) - other.valueAt(i));
    result.bias = bias - other.bias;
    return result;
  }

  /** 
  * Retrieve a value in ith position of vector, the index being clamped to the valid range
  * @param i Position in vector to retrieve
  * @return float, 0 for an empty vector
  */

  public float valueAt(int i) {
    if (isEmpty()) {
      return 0;
    }
    // The index is clamped: -3 reads the first value and size()+5 reads the last. Elements must be
    // Float, or the cast throws.
    return (Float) (elementAt(Math.min(Math.max(i, 0), size() - 1)));
  }

  /** Sets a value in ith position of vector
  * @param value Value to set
  * @param i Position in vector
  */
  public void setValue(float value, int i) {
    // Unlike valueAt, the index is not clamped; an out-of-range index throws.
    setElementAt(value, i);
  }

  public float append(float value) {
    addElement(value);
    return value;
  }

  /**
   * Scales all of components of vector to a specific value
   * 
   * @param scale Scale
   * @return PatternVector new
   */
  public PatternVector scale(float scale) {
    PatternVector result = new PatternVector();
    for (int i=0; i<size(); i++) 
      result.append(valueAt(i) * scale);
    result.bias = bias * scale;
    return result;
  }

  /** Sum the vector with other vector.
   * The result is a new PatternVector with bias is addition*/
  public PatternVector plus(PatternVector other) {
    if (other==null) return null;
    PatternVector result = new PatternVector(); 
    // The loop runs over other's size. A shorter this repeats its last value through clamping (0
    // if empty). Example: [1,2] plus [10,20,30] gives [11,22,32].
    for (int i=0; i<other.size(); i++) 
      result.append(valueAt(i) + other.valueAt(i));
    result.bias = bias+other.bias;
    return result;
  }

  /**
   * Makes a tween between two vectors
   * @param other The other vector to interpolate
   * @param factor interpolation factor, 0 returns this vector
   * @return PatternVector new
   */
  public PatternVector interpolate(PatternVector other, float factor) {
    // Returns this itself, not a copy, for a null other or a factor of 0.
    if (other==null) return this;
    if (this.size() != other.size()) return null;
    if (factor==0.0f) return this;
    PatternVector result = new PatternVector();
    for (int i=0; i<size(); i++) {
      float contrib = valueAt(i);
      result.append(contrib + (other.valueAt(i) - contrib) * factor);
    }
    result.bias = bias + (other.bias - bias) * factor;
    return result;
  }

 /**
   * Creates a <code>PatternVector</code> holding the magnitude of the pair (xAmp, zAmp).
   * @param xAmp First component.
   * @param zAmp Second component.
   * @return The resulting new <code>PatternVector</code>.
   */
  public static PatternVector fromMagnitude(float xAmp, float zAmp) {
    // Example: (3, 4) gives [5].
    float magnitude = FastMath.sqrt(xAmp * xAmp + zAmp * zAmp);
    return new PatternVector(magnitude);
  }

  /**
   * Creates a new <code>PatternVector</code> by parsing a <code>String</code>.
   * @param spec <code>String</code> of comma separated "count X value" entries,
   * e.g. "4x30,10x40" for four times 30 followed by ten times 40.
   * @param time Single value used when spec contains no X.
   * @return The resulting new PatternVector.
   */
  public static PatternVector parse(String spec, float time) {
    // Upper-casing makes "x" and "X" both act as the separator.
    spec = spec.toUpperCase().trim();
    PatternVector result = new PatternVector();
    int total = 0;

    int ix=spec.indexOf("X");
    int start=0;
    int cp;
    float value=0, lastvalue = 0;

    // Without any X, the rest of spec is ignored and the result is [time].
    if (ix==-1) { // no count x value formula, simplest form.
      result.append(time);
      start=-1;
    }

    // the loop ends when an entry fails to parse, at the latest past the end of spec
    while (start!=-1) {
      ix = spec.indexOf("X", start + 1);
      if (ix==-1) {
        ix = spec.length();
      }
      cp = spec.indexOf(",", ix + 1);

      if (cp == -1) cp = spec.length();
      try {
        // A count or value that fails to parse ends the loop, and the entries already appended are
        // kept.
        int freq   = Integer.parseInt(spec.substring(start, ix));
        total     += freq;
        value      = Float.parseFloat(spec.substring(ix + 1, cp));
        result.append(value);
        // The value is always appended at least once, even for a count of 0 or less.
        for (int i = 1; i < freq; i++) result.append(value);
      }
      // Abandon strings as soon as we hit an error
      catch (Exception err) {
        break;
      }
      start = cp + 1;
    }

    // Trims at most one surplus value. Example: "2x5,0x7" appends 5,5,7 with total 2, leaving
    // [5,5].
    if ( (total > 0) && (result.size() > total))
      result.removeElementAt(result.size() - 1);

    value = 0;

    // raise each value to the preceding original value when that one is larger and non-zero
    for (int j = 0; j < result.size(); j++) {
      lastvalue = result.valueAt(j);
      // Compares with the preceding original value, not the raised one. Example: [5,3,1] becomes
      // [5,5,3].
      if ( (value > lastvalue) && (value != 0)) {
        result.setValue(value, j);
      }
      value = lastvalue;
    }

    return result;
  }

}
