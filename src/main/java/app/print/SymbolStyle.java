/*
 * Sort styles that the mode action listeners pass to setSortMode, plus an Undefined value.
 */
package app.print;

enum SymbolStyle {
    LabelSymbol, SymbolLabel, NameSymbol, Original, Undefined
}
