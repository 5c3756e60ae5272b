/*
 * Print range choices All, Selection and Undefined, as plain enum constants.
 */
package app.print;

enum RangeType {
    All, Selection, Undefined
}
