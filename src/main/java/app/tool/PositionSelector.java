package app.tool;

import app.geom.Vector2;
import app.handles.BaseHandle;

/**
 * Holds four projected points, each built from one pair of adjacent handles, and intersects them.
 */
class PositionSelector {
  final QuadWarpTool owner;
  ProjectedPoint aSlot;
  ProjectedPoint bSlot;
  ProjectedPoint cSlot;
  ProjectedPoint dSlot;
  
  /**
   * Handles pair in a ring: c-b, b-a, a-d, d-c, all with the same t.
   */
  public PositionSelector(QuadWarpTool owner, BaseHandle c, BaseHandle b, BaseHandle a, BaseHandle d, Vector2 t){
     this.owner = owner;
     cSlot = new ProjectedPoint( owner, c,b, t );
     bSlot = new ProjectedPoint( owner, b,a, t );
     dSlot = new ProjectedPoint( owner, a,d, t );
     aSlot = new ProjectedPoint( owner, d,c, t );
  }
  
  
  public Vector2 combine(){
    Vector2 cd = aSlot.point();
    Vector2 ac = bSlot.point();
    Vector2 ba = cSlot.point();
    Vector2 db = dSlot.point();
    // The aSlot and bSlot points (left and right edges) form one line and cSlot and dSlot (top and
    // bottom edges) the other, so changing the order changes the result.
    return owner.intersect( cd, ac, ba, db );
  }
 
  
  }
