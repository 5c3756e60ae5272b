package app.drill.splice;

import app.geom.Vector2;

/**
 * Pairs a point with a millisecond time for the given panel.
 */
class TimedPoint
{
	Vector2 point;
	long time;
	final DrillRewritePanel2 panel;

	public TimedPoint( DrillRewritePanel2 panel, Vector2 point, long m )
	{ this.panel = panel; this.point = point; this.time = m; }
}
