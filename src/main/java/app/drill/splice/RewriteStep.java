package app.drill.splice;

/**
 * Various steps for the rewrite.
 */
public enum RewriteStep { PickGuide, PickSpacing, Finished, None }
