/*
 * Stand-in for the jazz3d software renderer's vertex (the renderer itself cannot be had): a point
 * in object space plus its projected screen position and camera depth.
 */
package com.sygem.jazz3d3;

public class Vertex
{
	float x, y, z;

	/** Screen position and camera depth, set by the projection. */
	public float screenx, screeny, cz;

	public Vertex()
	{
	}

	public Vertex(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() { return x; }

	public float getY() { return y; }

	public float getZ() { return z; }

	public void setX(float v) { x = v; }

	public void setY(float v) { y = v; }

	public void setZ(float v) { z = v; }

	public void set(Vertex v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
		screenx = v.screenx;
		screeny = v.screeny;
		cz = v.cz;
	}
}
