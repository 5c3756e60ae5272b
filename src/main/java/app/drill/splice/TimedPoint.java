package app.drill.splice;

import app.geom.Vector2;

/**
 * Pairs a point with a millisecond time for the given controller.
 */
class TimedPoint
{
	Vector2 point;
	long time;
	final DrillRewriteController controller;

	public TimedPoint( DrillRewriteController controller, Vector2 point, long m )
	{ this.controller = controller; this.point = point; this.time = m; }
}
