/*
 * Declares six levels, Nobody through Everybody, with Unknown declared last.
 */
package app.lordevik;

public enum VisibilityLevel {
   Nobody,
   OnlyLocations,
   OnlyVisuals,
   OnlyLabels,
   Everybody,
   Unknown;
}
