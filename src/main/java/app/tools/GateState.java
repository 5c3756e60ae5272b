/*
 * Per-performer gate record for GateTool: it starts free with an unset limit and holds its own
 * copy of the given direction.
 */
package app.tools;

import java.awt.Point;

class GateState {

	final GateTool owner;
	Point offset;
	float radius;
	double baseAngle;
	int state;
	int limit;

	public GateState (GateTool owner, Point vector) {
		this.owner = owner;
		radius = 0.0f;
		baseAngle = 0.0;
		state = GateTool.STATE_FREE;
		limit = GateTool.UNSET;
		offset = new Point (vector);
	}

}
