package app.figurine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import analysis.grid.PlotModel;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.Vector2;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class SceneCanvasTest
{
	/**
	 * Counts the pixels whose colour differs from the background.
	 */
	private static int drawn(BufferedImage img, int background)
	{
		int n = 0;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if ((img.getRGB(x, y) & 0xFFFFFF) != (background & 0xFFFFFF))
					n++;
		return n;
	}

	/**
	 * The classic perspective view draws each performer of the page as a marker on the field, and
	 * an empty page leaves the view empty.
	 */
	@Test
	void performersOfThePageAreDrawnInTheView()
	{
		PlotModel plot = new PlotModel();
		SceneCanvas view = new SceneCanvas(null, null, null);
		int background = view.getBackground().getRGB();

		view.setTrackList(new TrackList());
		// An empty page must leave every one of the 200 × 150 pixels at the background colour.
		assertEquals(0, drawn(view.render(200, 150), background));

		TrackList page = new TrackList();
		page.add(new Performer(new Vector2(0, 0), plot));
		view.setTrackList(page);
		assertNotEquals(0, drawn(view.render(200, 150), background));
	}

	/** The classic view's field image is laid out in its panel; that resize keeps the main field's size. */
	@Test
	void theFieldImageLeavesTheMainFieldSize()
	{
		PlotModel plot = new PlotModel();
		plot.setDimensions(800, 600);
		analysis.grid.RenderPanel panel = new SceneCanvas(null, null, null).createRenderPanel(plot, 1024, 1024);
		panel.setSize(300, 150);
		// The panel is never shown in a window, so the resize event is dispatched by hand.
		panel.dispatchEvent(new ComponentEvent(panel, ComponentEvent.COMPONENT_RESIZED));
		// The plot's 800 × 600 must survive the panel's resize to 300 × 150.
		assertEquals(new Dimension(800, 600), plot.getDimensions());
	}

	/** In the figurine style a performer stands as its figurine: the set's frame, not a marker. */
	@Test
	void performersStandAsTheFigurinesOfTheSet() throws Exception
	{
		java.io.File fig = new java.io.File(getClass().getResource("/lib/factory/forAppDataLib/figurines/default.fig").toURI());
		// The top-left pixel of the default front frame is the colour that is counted below.
		int grey = javax.imageio.ImageIO.read(new java.io.File(fig.getParentFile(), "fig.default.front.gif")).getRGB(0, 0);
		PlotModel plot = new PlotModel();
		SceneCanvas view = new SceneCanvas(new java.awt.Frame(), fig.getParent() + java.io.File.separator, null);
		view.setStyle(1);
		// The figurine set loads in the background; this waits up to 5 seconds for state 2 before
		// drawing.
		for (int i = 0; i < 50 && !view.getFigurineSet().isState(2); i++)
			Thread.sleep(100);
		TrackList page = new TrackList();
		page.add(new Performer(new Vector2(0, 0), plot));
		view.setTrackList(page);
		// Pixels equal to the frame's colour are 200 × 150 minus those that differ; at least one
		// must exist.
		assertNotEquals(0, 200 * 150 - drawn(view.render(200, 150), grey), "figurine pixels drawn");
	}

	/** The classic view opened on a drill shows the performers of its page, no tool running. */
	@Test
	void theViewOpensOnThePerformersOfTheDrill() throws Exception
	{
		app.core.MainController app = render3d.TestApp.app();
		java.util.List<Integer> shown = new java.util.ArrayList<>();
		render3d.TestApp.onEdt(() -> {
			// The 38 passed here is the sprite count asserted at the end.
			render3d.TestApp.cast(38, 100, 200);
			app.getSessionState().setDisplayBoolean("PerspectiveClassicView", true);
			app.getModel().createClassicPanel();
			SceneCanvas view = render3d.TestApp.find(app.getModel().getPerspectiveClassicWindow(), SceneCanvas.class);
			try
			{
				// The sprite list is private, so it is read by reflection on the event thread,
				// after the panel was built there.
				java.lang.reflect.Field sprites = SceneCanvas.class.getDeclaredField("sprites");
				sprites.setAccessible(true);
				shown.add(((ObjectList) sprites.get(view)).size());
			}
			catch (ReflectiveOperationException e)
			{
				// Wrapped so a reflection failure fails the test instead of being lost on the
				// event thread.
				throw new AssertionError(e);
			}
		});
		assertEquals(java.util.List.of(38), shown);
	}
}
