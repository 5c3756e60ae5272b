/*
 * Enumerates the two ways a tab layer's label is shown.
 */
package app.drill;

public enum LabelStyle {
	Numbers, Letters
}
