/*
 * Stand-in for the jazz3d outline renderer: face edges in a pen colour.
 */
package com.sygem.jazz3d3;

public class RenderOutline extends Render
{
	public Render cloneRenderer()
	{
		return new RenderOutline();
	}

	public void setPenColour(int r, int g, int b)
	{
		lred = r;
		lgreen = g;
		lblue = b;
	}
}
