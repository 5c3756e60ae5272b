package app.figurine;

import com.sygem.jazz3d3.Render;
import com.sygem.jazz3d3.RenderOutline;
import com.sygem.jazz3d3.Shape;
import com.sygem.jazz3d3.Vertex;
import com.sygem.jazz3d3.World;

/**
 * Draws each face as a single z-buffered line from its second to its third vertex, with optional
 * linear fog.
 */
public class OutlineRenderer extends RenderOutline
{
	int red, green, blue;
	int fogAmount, fogScale;
	double fogFactor;
	double nearClip, farClip, fogStart, fogEnd;

	public Render cloneRenderer() { return new OutlineRenderer(); }

	protected final void draw_face(int iTriangle)
	{
		Shape poly;
		poly = obj.getFace(iTriangle);

		if(hidden)
		{	if(obj.culled(poly)) return;
			// In hidden mode only culled-free faces that are not visible are drawn; otherwise only
			// visible ones are.
			if(obj.visible(poly)) return;		// If it's visible, don't draw it.
		}
		else
		{	if(!obj.visible(poly)) return;
		}


		// Reset vertical range of this face.
		ymax = 0;
		ymin = height;

		col=(lred<<16)+(lgreen<<8)+lblue;

		fogFactor = 1.0/(World.fogend-World.fogstart);
		// Fixed-point fog scale, 256 times the reciprocal of the fog range; a fog range of 100
		// gives 2.
		fogScale = (int)(fogFactor*256);

		v1=obj.getVertex(poly.getVertexID(1));
		v2=obj.getVertex(poly.getVertexID(2));

		// For speed, store these camera/clipping variables locally...
		nearClip = hither;
		farClip = yon;
		fogStart = World.fogstart;
		fogEnd= World.fogend;

		drawLine(v1,v2);
	}

	final void drawLine(Vertex v1, Vertex v2)
	{
		int x0 = (int)v1.screenx;
		int x1 = (int)v2.screenx;
		int y0 = (int)v1.screeny;
		int y1 = (int)v2.screeny;
		float z0 = v1.cz;
		float z1 = v2.cz;

		int dx = x1-x0;
		int dy = y1-y0;
		float dz = z1-z0;

		int iStep, iSlope, iScreenLen;

		if(dy<0)
		{	iStep = -1; dy = -dy;
		} else iStep = 1;

		if(dx<0)
		{	iSlope = -1; dx = -dx;
		} else iSlope = 1;

		// Bresenham line: the longer axis steps every pixel and the error term decides steps on
		// the other axis.
		iScreenLen = (dx > dy) ? dx : dy;	// Choose the greater of dx/dy as # screen pixels.

		int iSteep = dy << 1;		// NOTE: Multiplying by 2 is same as bit-shift.
		int iAngle = dx << 1;
		plotPoint(x0,y0,z0);		// Plot the pixel

		// When both endpoints fall on the same pixel, iScreenLen is 0 and this gives NaN or
		// infinity, but neither loop then runs.
		float dzslice = dz/(float)(iScreenLen);		// Z step per screen pixel.

		if(iAngle > iSteep)
		{
			int iError = iSteep - (iAngle >> 1);
			while(x0!=x1)
			{  if(iError>=0)
				{	y0+=iStep;
					iError-=iAngle;
				}
				x0+=iSlope;
				z0+=dzslice;
				iError+=iSteep;
				plotPoint(x0,y0,z0);		// Plot the pixel
			}
		}
		else
		{
			int iError = iAngle - (iSteep >> 1);
			while(y0!=y1)
			{  if(iError>=0)
				{	x0+=iSlope;
					iError-=iSteep;
				}
				y0+=iStep;
				z0+=dzslice;
				iError+=iAngle;
				plotPoint(x0,y0,z0);		// Plot the pixel
			}
		}
	}

	final void plotPoint(int x, int y, float z)
	{
		// Clip the pixel if outside viewing area. Limited support for clipping.
		if( (x<0) || (x>width-1) || (y<0 || (y>height-1)) ) return;
		// The offset is row-major over a buffer of width times height.
		plotPixel(width*y+x,z);		// Plot the pixel
	}

	final void plotPixel(int offset, float z)
	{
		if(fog_on && z>fogStart)		// Fog effect.
		{
			if(z<zbuff[offset] && z<farClip)		// Only plot if nearer than the stored z value.
			{
				// Fog amount runs from 0 at fogStart up to 256 at fogEnd, and stays 256 beyond it.
				fogAmount = (z<fogEnd) ? (int)(256-((fogEnd-z)*fogScale)) : 256;

				red = lred<<16;			// 0xFF << 16 = 0xFF0000
				green = lgreen<<8;		// 0xFF << 8  = 0x00FF00
				blue = lblue;			// 0x00FF

				// The fog colour is blended in with an 8-bit fraction (shift by 8), so 128 moves
				// each channel halfway toward fog.
				red += ((fogr-red)*fogAmount)>>8;
				green+= ((fogg-green)*fogAmount)>>8;
				blue+= ((fogb-blue)*fogAmount)>>8;

				sbuff[offset] = (red & 0x00FF0000) | (green & 0x0000FF00) | blue;
				zbuff[offset]=z;		// Store Z-Pixel value
			}
		}
		else
		{
			// The near-clip test is made only on this unfogged path.
			if(z<zbuff[offset] && z>nearClip && z<farClip)	// No fog case.
			{
				sbuff[offset] = (lred<<16) | (lgreen<<8) | lblue;
				zbuff[offset]=z;	// Set Z-Pixel value
			}
		}
	}
}
