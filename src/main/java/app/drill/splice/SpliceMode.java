package app.drill.splice;

/**
 * Current splice modes
 */
public enum SpliceMode { SpliceInPerformer, SpliceOutPerformer, None }
