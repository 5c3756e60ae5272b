/*
 * Stand-in for the jazz3d renderer's world settings: the fog range shared by the renderers.
 */
package com.sygem.jazz3d3;

public class World
{
	public static float fogstart = 50f;

	public static float fogend = 100f;
}
