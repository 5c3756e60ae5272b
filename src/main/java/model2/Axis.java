/*
 * Chooses whether layoutAlong measures spacing along the path, by x, or by y.
 */
package model2;

public enum Axis {
	None, Horz,Vert;
}
