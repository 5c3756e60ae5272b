/*
 * Stand-in for the jazz3d renderer's triangle face.
 */
package com.sygem.jazz3d3;

public class Triangle extends Shape
{
	public Triangle(int a, int b, int c, int r, int g, int bl)
	{
		super(new int[] { a, b, c }, r, g, bl);
	}

	public void setDoubleSided(boolean value)
	{
		doubleSided = value;
	}
}
