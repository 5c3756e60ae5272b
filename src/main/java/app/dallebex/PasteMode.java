/*
 * Declares four plain constants, New, SameMatch, DiffMatch and Sketch, without fields.
 */
package app.dallebex;

public enum PasteMode {
    New,
    SameMatch,
    DiffMatch,
    Sketch
}
