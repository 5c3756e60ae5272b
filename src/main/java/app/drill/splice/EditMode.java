package app.drill.splice;

/**
 * The rewrite chosen in the splice panel: jam (splice out) or hole (splice in), equalize the row,
 * collapse the row, or extend it at the performer's or the guide's end.
 */
enum EditMode { None, JamOrHole, Equalize, Collapse, ExtendPerformerEnd, ExtendGuideEnd }
