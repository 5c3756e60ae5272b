package app.figurine;

import analysis.grid.PlotModel;
import analysis.grid.RenderPanel;
import app.drill.Drill;
import app.drill.Performer;
import app.drill.TrackList;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.RenderSolid;
import com.sygem.jazz3d3.Vertex;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The classic perspective view: the field image laid on the ground and the performers of the
 * current page standing on it as figurine sprites (or pyramids while their figurines load),
 * seen by a camera that orbits the field centre. Drawn in software into an image.
 */
public class SceneCanvas extends Canvas
{
	public static Color backgroundColor = new Color(64, 64, 64);

	public static Color COLOR_PRIMARY = Color.white;

	public static Color COLOR_SECONDARY = Color.yellow;

	/** Field units per drill step. */
	static final double UNIT = 0.01;

	/** Renderer shared by the pyramid markers. */
	public final RenderSolid renderer = new RenderSolid();

	/** Maps symbol characters to figurine names; null keeps the character lookup. */
	public SymbolNames symbolsPreview = new SymbolNames();

	private final Frame frame;

	private final String figurineDir;

	private final Drill drill;

	private final FigureCache figureCache;

	private final Hashtable objects = new Hashtable();

	private final ObjectList sprites = new ObjectList(this);

	private TrackList tracks;

	private Image groundImage;

	private BufferedImage buffer;

	private boolean ready = false;

	private boolean renderEnabled = true;

	private boolean flashEnabled = true;

	private int style = 0;

	private int rendererVersion = 0;

	private int page = 0;

	private long selected = -1;

	/** Tilt above the ground and turn about the vertical axis, in degrees; camera distance. */
	private double tilt = 35, spin = 0, distance = 2.5;

	private int dragX, dragY;

	public SceneCanvas(Frame frame, String figurineDir, Drill drill)
	{
		this.frame = frame;
		this.figurineDir = figurineDir;
		this.drill = drill;
		// The drill's page in view until the timeline selects another.
		selected = drill == null ? -1 : drill.getCurrentPage();
		this.figureCache = new FigureCache(frame, null);
		setBackground(backgroundColor);
	}

	/** Names the figurine of a symbol character (custom "<U..." symbols). */
	public static class SymbolNames
	{
		private final Hashtable names = new Hashtable();

		public String getNameForChar(char ch)
		{
			return (String) names.get(Character.valueOf(ch));
		}

		public void setName(char ch, String name)
		{
			names.put(Character.valueOf(ch), name);
		}
	}

	public void start()
	{
		ready = true;
		refresh();
	}

	public void startRendering()
	{
		renderEnabled = true;
		refresh();
	}

	public boolean isReady()
	{
		return ready;
	}

	public void setRenderEnabled(boolean enabled)
	{
		renderEnabled = enabled;
		if (enabled)
			refresh();
	}

	public void setFlashEnabled(boolean enabled)
	{
		flashEnabled = enabled;
	}

	public void setStyle(int style)
	{
		this.style = style;
		setTrackList(tracks);
	}

	public void setRendererVersion(int version)
	{
		rendererVersion = version;
		refresh();
	}

	public FigureCache getFigureCache()
	{
		return figureCache;
	}

	/** The figurine set of the render resources folder, loading in the background. */
	public FigurineSet getFigurineSet()
	{
		if (figurineDir == null)
			return null;
		FigurineSet set = figureCache.find(figurineDir);
		if (set == null)
		{
			// A new set builds its textures in the background; markers are pyramids until then.
			set = figureCache.getOrCreate(figurineDir, null);
			set.startAsync();
		}
		return set;
	}

	// ------------------------------------------------------------------ objects

	public int addObject(Object3d o)
	{
		objects.put(Integer.valueOf(o.getID()), o);
		return o.getID();
	}

	public void deleteObject(int id)
	{
		objects.remove(Integer.valueOf(id));
	}

	/** Shows the performers of a page: a tool's layer, or without one the drill's page in view. */
	public void setTrackList(TrackList list)
	{
		tracks = list;
		sprites.clearAll();
		TrackList shown = (list != null || drill == null) ? list : drill.getPage((int) selected);
		if (shown != null)
		{
			for (Performer p : shown)
			{
				if (p.position == null)
					continue;
				// Style 0 draws plain markers; other styles draw the figurines.
				FigurineMarker m = style == 0
						? FigurineMarker.createPyramid(this, p.position.x * UNIT, p.position.y * UNIT, COLOR_PRIMARY)
						: FigurineMarker.createTextured(this, null, p.getSymbol(), p.position.x * UNIT, p.position.y * UNIT);
				m.setDirection(0);
				sprites.add(p.getId(), m);
			}
		}
		refresh();
	}

	public void setLabelLayout(Object layout)
	{
		refresh();
	}

	public int getPage()
	{
		return page;
	}

	/**
	 * The timeline's page (the cursor's set) and count, as the perspective panel gives them: without
	 * a tool's layer that page is shown.
	 */
	public void selectPerformer(long id, int page)
	{
		this.page = page;
		boolean moved = selected != id;
		selected = id;
		if (moved && tracks == null)
			setTrackList(null);
		sprites.removeOutline();
		if (tracks != null)
		{
			for (Performer p : tracks)
			{
				if (p.getId() == id && p.position != null)
					sprites.moveOutline(p.position.x * UNIT, p.position.y * UNIT);
			}
		}
		refresh();
	}

	public long getSelectedPerformer()
	{
		return selected;
	}

	public void resetSelection()
	{
		selected = -1;
		sprites.removeOutline();
		refresh();
	}

	// ------------------------------------------------------------------ camera

	public void beginRotate(int x, int y)
	{
		dragX = x;
		dragY = y;
	}

	public void rotate(int x, int y)
	{
		rotateBy(x - dragX, y - dragY);
		dragX = x;
		dragY = y;
	}

	public void endRotate(int x, int y)
	{
		rotate(x, y);
	}

	public void rotateBy(double dx, double dy)
	{
		spin += dx * 0.5;
		tilt = Math.max(5, Math.min(90, tilt + dy * 0.5));
		refresh();
	}

	public double[] getRotation()
	{
		return new double[] { tilt, spin, distance };
	}

	public void setRotation(double[] r)
	{
		if (r == null || r.length < 2)
			return;
		tilt = r[0];
		spin = r[1];
		if (r.length > 2)
			distance = r[2];
		refresh();
	}

	public void setZoom(double delta)
	{
		distance = Math.max(0.5, Math.min(10, distance + delta));
		refresh();
	}

	public void resetCamera()
	{
		tilt = 35;
		spin = 0;
		distance = 2.5;
		refresh();
	}

	public void reset()
	{
		sprites.clearAll();
		objects.clear();
		tracks = null;
		selected = -1;
		resetCamera();
	}

	// ------------------------------------------------------------------ field image

	/**
	 * Renders the field of the grid into an image panel of the given size. The panel draws from a
	 * copy: its resize sets its model's dimensions, and the main field draws from the model given.
	 */
	public RenderPanel createRenderPanel(PlotModel model, int width, int height)
	{
		RenderPanel panel = new RenderPanel(new PlotModel(model))
		{
			// The field is drawn before the panel is shown, when it has no peer to make images with.
			@Override
			public Image createImage(int w, int h)
			{
				Image image = super.createImage(w, h);
				return image != null ? image : new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			}
		};
		panel.setSize(width, height);
		panel.createBuffer();
		return panel;
	}

	public void setImage(Image image)
	{
		groundImage = image;
		refresh();
	}

	public void redrawImage()
	{
		refresh();
	}

	// ------------------------------------------------------------------ drawing

	public void refresh()
	{
		if (!renderEnabled || !ready)
			return;
		repaint();
	}

	@Override
	public void update(Graphics g)
	{
		paint(g);
	}

	@Override
	public void paint(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0)
			return;
		BufferedImage image = render(w, h);
		g.drawImage(image, 0, 0, null);
	}

	/** Draws the scene into an image of the given size. */
	BufferedImage render(int w, int h)
	{
		if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h)
			buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int[] colours = new int[w * h];
		float[] depths = new float[w * h];
		Arrays.fill(colours, 0xFF000000 | getBackground().getRGB());
		Arrays.fill(depths, Float.MAX_VALUE);
		drawGround(colours, depths, w, h);
		Vector list = new Vector(objects.values());
		for (Object o : list)
		{
			Object3d obj = (Object3d) o;
			if (!obj.getVisible())
				continue;
			project(obj, w, h);
			obj.getRenderer().draw(obj, colours, depths, w, h);
		}
		buffer.setRGB(0, 0, w, h, colours, 0, w);
		return buffer;
	}

	/** Projects the object's vertices (object space plus its position) to the screen. */
	void project(Object3d obj, int w, int h)
	{
		Vertex c = obj.getCenter();
		for (int i = 0; i < obj.getNumVertices(); i++)
		{
			Vertex v = obj.getVertex(i);
			float[] s = toScreen(c.getX() + v.getX(), c.getY() + v.getY(), c.getZ() + v.getZ(), w, h);
			v.screenx = s[0];
			v.screeny = s[1];
			v.cz = s[2];
		}
	}

	/** Field point (x across, y along, z up) to screen x, y and camera depth. */
	float[] toScreen(double x, double y, double z, int w, int h)
	{
		double a = Math.toRadians(spin), t = Math.toRadians(tilt);
		double xr = x * Math.cos(a) - y * Math.sin(a);
		double yr = x * Math.sin(a) + y * Math.cos(a);
		// camera looks at the origin from distance, raised by tilt
		double depth = distance + yr * Math.cos(t) - z * Math.sin(t);
		double up = yr * Math.sin(t) + z * Math.cos(t);
		double f = Math.min(w, h) * 1.2;
		if (depth <= 0.01)
			return new float[] { 0, 0, -1 };
		return new float[] { (float) (w / 2 + xr * f / depth), (float) (h / 2 - up * f / depth), (float) depth };
	}

	private void drawGround(int[] colours, float[] depths, int w, int h)
	{
		if (groundImage == null)
			return;
		int iw = groundImage.getWidth(null), ih = groundImage.getHeight(null);
		if (iw <= 0 || ih <= 0)
			return;
		BufferedImage src = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
		src.getGraphics().drawImage(groundImage, 0, 0, null);
		double half = 0.8, halfY = half * ih / iw;
		// Renderer version 1 samples the field image at full resolution, version 0 at half.
		int step = rendererVersion == 1 ? 1 : 2;
		for (int j = 0; j < ih; j += step)
		{
			for (int i = 0; i < iw; i += step)
			{
				double x = -half + 2 * half * i / iw, y = halfY - 2 * halfY * j / ih;
				float[] s = toScreen(x, y, 0, w, h);
				int px = (int) s[0], py = (int) s[1];
				if (s[2] <= 0 || px < 0 || py < 0 || px >= w - 1 || py >= h - 1)
					continue;
				int rgb = src.getRGB(i, j);
				for (int k = 0; k < 4; k++)
				{
					int o = (py + k / 2) * w + px + k % 2;
					if (s[2] + 0.5f < depths[o])
					{
						colours[o] = rgb | 0xFF000000;
						depths[o] = s[2] + 0.5f;
					}
				}
			}
		}
	}
}
