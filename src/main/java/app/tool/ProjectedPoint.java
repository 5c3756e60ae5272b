package app.tool;

import app.geom.Vector2;

class ProjectedPoint
{
    
Vector2 start;
Vector2 end;
// position of the target along start..end, as a fraction of the segment 
float ratio;    
final QuadWarpTool owner;

public ProjectedPoint(QuadWarpTool owner, Vector2 start, Vector2 stop,Vector2 target)
{
    this.owner = owner;
    this.start = start;
    this.end = stop;

    // Vertical segments divide by the y run; a zero-length segment divides zero by zero and gives
    // NaN.
    float diffy = end.y - start.y;
    float diffx = end.x - start.x;
// measure along y when the segment is vertical, else along x
    if (diffx == 0)
    {
        ratio = (target.y - start.y) / diffy;
    }else
    {
        ratio = (target.x - start.x) / diffx;
    }

}

/**
 * Point on the segment at the stored ratio.
 */
public Vector2 point()
{
    // Ratio 0 gives start, 1 gives end; values outside 0..1 extrapolate beyond the segment.
    return new Vector2(start.x + (end.x - start.x) * ratio, start.y + (end.y - start.y) * ratio);
}

}
