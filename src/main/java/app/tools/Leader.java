/*
 * Pairs a handle with the shape step it leads for a StaggerTool; each leader is highlighted on
 * creation, and highlighting doubles the handle's size scale.
 */
package app.tools;

import app.handles.BaseHandle;

class Leader
{
    public BaseHandle marker;
    public long time;
    final StaggerTool owner;

    public Leader(StaggerTool tool, BaseHandle handle, long shape)
    {
	owner = tool;
	marker = handle;
	time = shape;
	setHighlighted(true);
    }

    public void setHighlighted(boolean highlighted)
    {
	if (marker == null) {
	    return;
	}
	if (highlighted) {
	    marker.setSizeScale(2);
	} else {
	    marker.setSizeScale(1);
	}
    }
}
