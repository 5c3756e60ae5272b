/*
 * Stand-in for the jazz3d renderer's object: vertices in object space, faces, a position, a
 * visibility flag and the renderer that draws it. Rotations are in degrees.
 */
package com.sygem.jazz3d3;

public class Object3d
{
	private static int nextId = 1;

	protected Vertex[] vertex_array = new Vertex[0];

	protected Shape[] face_array = new Shape[0];

	protected int num_faces = 0;

	protected int type = 0;

	private final int id = nextId++;

	private double px, py, pz;

	private boolean visible = true;

	private Render renderer = new RenderOutline();

	private int red = 255, green = 255, blue = 255;

	public Object3d()
	{
	}

	public Object3d(double x, double y, double z)
	{
		px = x;
		py = y;
		pz = z;
	}

	public int getID() { return id; }

	public boolean getVisible() { return visible; }

	public void setVisible(boolean v) { visible = v; }

	public Render getRenderer() { return renderer; }

	public void setRenderer(Render r)
	{
		renderer = r;
		applyColour();
	}

	public void setColour(int r, int g, int b)
	{
		red = r;
		green = g;
		blue = b;
		applyColour();
	}

	private void applyColour()
	{
		if (renderer != null)
		{
			renderer.lred = red;
			renderer.lgreen = green;
			renderer.lblue = blue;
		}
	}

	/** The position of the object (its centre). */
	public Vertex getCenter()
	{
		return new Vertex((float) px, (float) py, (float) pz);
	}

	public void setPosition(double x, double y, double z)
	{
		px = x;
		py = y;
		pz = z;
	}

	protected void addVertex(int index, float x, float y, float z)
	{
		if (index >= vertex_array.length)
		{
			Vertex[] grown = new Vertex[index + 1];
			System.arraycopy(vertex_array, 0, grown, 0, vertex_array.length);
			vertex_array = grown;
		}
		vertex_array[index] = new Vertex(x, y, z);
	}

	protected void addTriangle(Shape face)
	{
		if (num_faces >= face_array.length)
		{
			Shape[] grown = new Shape[num_faces + 4];
			System.arraycopy(face_array, 0, grown, 0, num_faces);
			face_array = grown;
		}
		face_array[num_faces++] = face;
	}

	/** Trims the arrays to the vertices and faces added. */
	protected void cleanUp()
	{
		Shape[] faces = new Shape[num_faces];
		System.arraycopy(face_array, 0, faces, 0, num_faces);
		face_array = faces;
	}

	protected void prepForDisplay(boolean flag)
	{
		cleanUp();
	}

	public int getNumFaces() { return num_faces; }

	public Shape getFace(int i) { return face_array[i]; }

	public Vertex getVertex(int i) { return vertex_array[i]; }

	public int getNumVertices() { return vertex_array.length; }

	public void scaleObject(double sx, double sy, double sz)
	{
		for (Vertex v : vertex_array)
		{
			v.x *= sx;
			v.y *= sy;
			v.z *= sz;
		}
	}

	public void rotateLocal(int ax, int ay, int az)
	{
		rotateLocal((double) ax, (double) ay, (double) az);
	}

	/** Turns the vertices about the object's own axes, x then y then z (degrees). */
	public void rotateLocal(double ax, double ay, double az)
	{
		double[] s = { Math.sin(Math.toRadians(ax)), Math.sin(Math.toRadians(ay)), Math.sin(Math.toRadians(az)) };
		double[] c = { Math.cos(Math.toRadians(ax)), Math.cos(Math.toRadians(ay)), Math.cos(Math.toRadians(az)) };
		for (Vertex v : vertex_array)
		{
			double y = v.y * c[0] - v.z * s[0], z = v.y * s[0] + v.z * c[0];
			double x = v.x * c[1] + z * s[1];
			z = -v.x * s[1] + z * c[1];
			double x2 = x * c[2] - y * s[2], y2 = x * s[2] + y * c[2];
			v.x = (float) x2;
			v.y = (float) y2;
			v.z = (float) z;
		}
	}

	/** A face is culled when it is seen from behind (and is not double sided). */
	public boolean culled(Shape face)
	{
		if (face.doubleSided || face.size() < 3)
			return false;
		Vertex a = vertex_array[face.getVertexID(0)], b = vertex_array[face.getVertexID(1)], d = vertex_array[face.getVertexID(2)];
		float cross = (b.screenx - a.screenx) * (d.screeny - a.screeny) - (b.screeny - a.screeny) * (d.screenx - a.screenx);
		return cross > 0;
	}

	/** A face is visible when all its vertices lie in front of the camera. */
	public boolean visible(Shape face)
	{
		for (int i = 0; i < face.size(); i++)
		{
			if (vertex_array[face.getVertexID(i)].cz <= 0)
				return false;
		}
		return true;
	}
}
