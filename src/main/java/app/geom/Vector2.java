/*
 * A mutable two-dimensional float point. Most helpers (arithmetic, distance, angle, rotation about
 * an origin, interpolation) return a new Vector2 and leave both operands unchanged, while setXY
 * and copyFrom change it in place. Uses jME's FastMath for the math.
 */
package app.geom;

import java.awt.Point;

import com.jme3.math.FastMath;

public class Vector2 {

	public float x = 0;
	public float y = 0;

	public Vector2(){}

	public Vector2(float x_value, float y_value){
		x = x_value;
		y = y_value;
	}
  
  public Vector2(double x_value, double y_value){
    setXY((float)x_value, (float)y_value);
  }

	public Vector2(Vector2 other){
		copyFrom(other);
  }

	public void copyFrom(Vector2 other){
		this.setXY(other.x, other.y);
  }

	public void setXY(float x_value, float y_value){
		x = x_value;
		y = y_value;
	}

	public boolean equalsPoint(Vector2 other){
		if (other==null) return false;
		// Compares exact float values, with no tolerance.
		return (other.x==this.x && other.y==this.y);
	}

	public boolean isNear(Vector2 o){
		// The .4 tolerance applies to each axis on its own, giving a square test area rather than
		// a circle, and the limits themselves are excluded.
		return this.isWithin(o, .4f);
	}

	public boolean isWithin(Vector2 other, float d){
		return FastMath.abs(other.x-x)<d && FastMath.abs(other.y-y)<d;
	}

	public float distanceTo(Vector2 other){
		// A null argument gives a distance of 0.
		if (other==null) return 0;
		float d = FastMath.abs(x-other.x)*FastMath.abs(x-other.x)+FastMath.abs(y-other.y) * FastMath.abs(y-other.y);
		if (d==0) return 0f;
		return FastMath.sqrt(d);
	}

	public float angleTo(Vector2 other){
		Vector2 diff = minus(other);
		// minus gives this minus other, so adding PI turns it into the direction from this to
		// other, in (0, 2π]. With this at (0,0) and other at (1,0), atan2(0,-1) = π, giving 2π.
		return (FastMath.PI + FastMath.atan2(diff.y, diff.x));
	}

	// returns new point at distance and direction from point
	// angle offset (radians) is clockwise from angleTo baseline.
	public Vector2 pointAt(Vector2 origin, float offset){
		// Rotates this point about origin and keeps its distance. With origin (0,0), this (1,0)
		// and offset π/2, the angle is 2π and the result is (0,-1).
		float distance = origin.distanceTo(this);
		float angle = origin.angleTo(this);
		float x = FastMath.cos(angle - offset)*distance;
		float y = FastMath.sin(angle - offset)*distance;
		return new Vector2(origin.x+x,origin.y+y);
	}

	public Vector2 minus(Vector2 other){
		// A null argument returns a copy of this point; plus does the same.
		if (other==null) return new Vector2(x,y);
		return new Vector2(x-other.x, y-other.y);
	}

	public Vector2 plus(Vector2 other){
		if (other==null) return new Vector2(x,y);
		return new Vector2(x+other.x, y+other.y);
	}

	public Vector2 scale(float factor){
		return new Vector2(x*factor, y*factor);
	}

	public Vector2 translate(float dx, float dy){
    return new Vector2(x+dx, y+dy);
	}

	public Vector2 addTo(Vector2 other){
		// Gives the same sum as plus, but with no null check on other.
		return new Vector2(other.x+x, other.y+y);
	}

	public Vector2 negate(){
		return new Vector2(-x, -y);
	}

	public boolean isZero(){
		return x==0 && y==0;
	}
  
  public boolean isNaN2(){
    return (new Double(x).isNaN() || new Double(y).isNaN());
  }

	public Vector2 midpoint(Vector2 w){
		return new Vector2((x+w.x)/2f,(y+w.y)/2f);
	}

	public Vector2 lerp(Vector2 w, float stage){
		// A stage of 0 gives this point and a stage of 1 gives w.
		float x_= FastMath.interpolateLinear(stage, x, w.x);  // interim x value
		float y_ = FastMath.interpolateLinear(stage, y, w.y);  // interim y value
		return new Vector2(x_, y_);
	}

	/** The point with both coordinates rounded to whole numbers. */
	public Point toPoint(){
		return new Point(Math.round(x), Math.round(y));
	}

  @Override
	public String toString(){
		return "x="+Float.toString(x)+" y="+Float.toString(y);
	}
}
