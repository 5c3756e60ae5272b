package realview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jme3.math.Vector3f;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import realview.events.MoveCameraEvent;

/** One 3D view for the whole class: the engine is started once per program. */
class AppContextTest
{
	private static AppContext view;

	private static WorldStatus status;

	private static java.io.File sceneFolder;

	private static final BlockingQueue<Object> frameRates = new ArrayBlockingQueue<Object>(64);

	private static final BlockingQueue<Object> commands = new ArrayBlockingQueue<Object>(64);

	private static final BlockingQueue<String> playback = new ArrayBlockingQueue<String>(8);

	@BeforeAll
	static void startView() throws Exception
	{
		final BlockingQueue<WorldStatus> reports = new ArrayBlockingQueue<WorldStatus>(8);
		view = new AppContext();
		view.addListener(new WorldListener()
		{
			public void onStatus(WorldStatus s) { reports.add(s); }
			public void onUpdate(WorldStatus s) { reports.add(s); }
			public void onDetail(WorldEvent e) { frameRates.offer(e.getValue()); }
			public void onCommand(WorldEvent e) { commands.offer(Thread.currentThread()); }
			public void onEvent(WorldEvent e) { playback.offer("drawn"); }
			public void onNotify(WorldEvent e) { playback.offer("stopped"); }
		});
		// A new scene folder gets the placeholder catalogue, so the view starts without art.
		sceneFolder = java.nio.file.Files.createTempDirectory("scene").toFile();
		view.setScene(sceneFolder.getPath());
		view.start(320, 240, 0, false, "", false);
		status = reports.poll(30, TimeUnit.SECONDS);
	}

	@AfterAll
	static void releaseView() throws java.io.IOException
	{
		view.stop(true);
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(sceneFolder.toPath()))
		{
			files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/** Waits until the render thread has run the tasks queued so far. */
	private static void renderQueueDone() throws InterruptedException
	{
		java.util.concurrent.Future<Object> marker = view.enqueue(() -> null);
		for (int i = 0; i < 100 && !marker.isDone(); i++)
			Thread.sleep(100);
		assertTrue(marker.isDone(), "the render thread runs its queue");
	}

	private static CameraKeyframe waitForPose(CameraKeyframe pose) throws InterruptedException
	{
		CameraKeyframe seen = null;
		for (int i = 0; i < 50 && !pose.equals(seen); i++)
		{
			Thread.sleep(100);
			seen = view.captureKeyframe();
		}
		return seen;
	}

	/**
	 * The 3D view either starts (field, lights and the four camera rigs built) or reports why it
	 * could not; it never leaves the program waiting.
	 */
	@Test
	void viewStartsWithItsCameraRigsOrReportsTheFailure() throws Exception
	{
		assertNotNull(status, "neither started nor failed within 30 s");
		assertTrue(new java.io.File(sceneFolder, "realViewAssets.zip").isFile());
		assertTrue(new java.io.File(sceneFolder, "realViewAssets.ini").isFile());
		if (status.error != null)
		{
			assertFalse(view.isReady());
			return;
		}
		assertTrue(view.isReady());
		// The running view reports its frame rate, which the window reads to offer lighter settings.
		assertTrue(frameRates.poll(10, TimeUnit.SECONDS) instanceof Integer);
		// Frame after frame the listeners get a command: the view controller's drill-to-scene update,
		// on the render thread, where its scene changes may be made at once.
		java.util.concurrent.Future<Object> renderThread = view.enqueue(() -> Thread.currentThread());
		commands.clear();
		for (int i = 0; i < 3; i++)
			assertEquals(renderThread.get(), commands.poll(5, TimeUnit.SECONDS), "command in frame " + i);
		assertEquals(4, view.getCameraManager().size());
		assertNotNull(view.getCameraManager().getRigByName("Helmet"));
		CameraKeyframe pose = new CameraKeyframe(new Vector3f(1.2f, 0.5f, 55f), new Vector3f(10f, 0f, -20f));
		view.applyKeyframe(pose, true);
		assertEquals(pose, waitForPose(pose));
	}

	/**
	 * The drill plays as a cinematic: it is built only once initialized, and the scheduled events
	 * (here a camera move) run when it plays.
	 */
	@Test
	void scheduledCameraMovePlaysInTheCinematic() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		final BlockingQueue<Integer> states = new ArrayBlockingQueue<Integer>(8);
		view.stopView();
		assertFalse(view.lockUpdates(true), "nothing to build before a cinematic exists");
		view.setActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) { states.add(e.getID()); }
		});
		assertEquals(CinematicDriver.STATE_INITIALIZED, states.poll(5, TimeUnit.SECONDS));

		CameraKeyframe end = new CameraKeyframe(new Vector3f(0.8f, 0.9f, 33f), new Vector3f(5f, 0f, 5f));
		assertTrue(view.lockUpdates(true));
		assertEquals(CinematicDriver.STATE_BUILDING, states.poll(5, TimeUnit.SECONDS));
		view.scheduleEvent(0, new MoveCameraEvent(view, end, 0));
		assertTrue(view.lockUpdates(false));
		assertEquals(CinematicDriver.STATE_BUILT, states.poll(5, TimeUnit.SECONDS));

		playback.clear();
		view.playView();
		// play with music waits for this cue that the first frame of the playback is drawn
		assertEquals("drawn", playback.poll(5, TimeUnit.SECONDS));
		assertEquals(end, waitForPose(end));
		view.stopView();
		assertEquals("stopped", playback.poll(5, TimeUnit.SECONDS));
	}

	/** Field markings: the lines and numbers of the drill's grid are laid on the field. */
	@Test
	void gridOfTheFieldIsLaidOnTheFieldAsMarkings() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		int before = view.sceneRoot.getQuantity();
		java.net.URL grid = getClass().getResource("/lib/factory/forUserDocuments/Layouts/default.grd");
		new RulerView(view, new analysis.grid.PlotModel()).applyConfig(new analysis.grid.GridModel(new java.io.File(grid.toURI()).getPath()));
		for (int i = 0; i < 50 && view.sceneRoot.getQuantity() <= before + 20; i++)
			Thread.sleep(100);
		assertTrue(view.sceneRoot.getQuantity() > before + 20, "the yard lines and numbers are on the field");
	}

	/** The ground shows the picked picture, not an earlier one of the same name from another folder. */
	@Test
	void theGroundShowsThePickedFileNotAnEarlierOneOfTheSameName() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		for (int size : new int[] { 2, 4 })
		{
			java.io.File ground = new java.io.File(sceneFolder, "ground" + size + "/grass.png");
			ground.getParentFile().mkdirs();
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", ground);
			view.setGround(ground.getPath());
		}
		renderQueueDone();
		assertEquals(4, ((com.jme3.scene.Geometry) view.floorSpatial).getMaterial().getTextureParam("ColorMap").getTextureValue().getImage().getWidth());
	}

	/**
	 * The shipped placeholder art gives the drill's default body (1000: the Bip01 bones a
	 * performer's animation channels use, nine LOD levels) and default hat (8000, group 8).
	 */
	@Test
	void shippedPlaceholderArtGivesTheDefaultBodyAndHat() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		AvatarPart body = view.getAvatarParts().getViewOrDefault(1000);
		assertNotNull(body, "body 1000 loads and copies with its animation channels");
		((com.jme3.scene.Node) body.getSpatial()).getChild(0).setLodLevel(8);
		assertEquals(8, view.getEquipmentList().findById(8000).getGroup());
		// the default sky has its six faces, so no camera sees black above the horizon
		assertNotNull(view.getSkies().getDefault().getSky());
	}

	/** A drill's fabric for a body is put on that body when its file is found. */
	@Test
	void aDrillsFabricIsPutOnItsBody() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		java.io.File fabric = new java.io.File(sceneFolder, "fabric-1000.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", fabric);
		IdList drillFabrics = new IdList();
		drillFabrics.add(new FabricItem(1000, fabric.getPath()));
		view.exportPreview(java.util.List.of(""), drillFabrics, new IdList());
		renderQueueDone();
		com.jme3.material.Material m = ((com.jme3.scene.Geometry) ((com.jme3.scene.Node) view.getAvatarParts().findById(1000).getSpatial()).getChild(0)).getMaterial();
		assertEquals("fabric-1000.png", m.getTextureParam(view.usesUnshadedMaterial() ? "ColorMap" : "DiffuseMap").getTextureValue().getKey().getName());
	}

	/**
	 * Downloaded assets (the custom catalogue) join the catalogues, all but those the account may
	 * not use, and stay there when the scene's catalogues are read again (a drill load).
	 */
	@Test
	void downloadedAssetsJoinTheCataloguesAndStayAfterASceneReload() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		java.io.File custom = new java.io.File(sceneFolder, "customAssets");
		custom.mkdirs();
		StringBuilder ini = new StringBuilder();
		for (int id : new int[] { 1001, 1002 })
			ini.append("[bod" + id + "]\nID=" + id + "\nTitle=Custom " + id + "\nLODHighPath=Models/placeholder/body.j3o\n"
				+ "MaterialPath=Materials/placeholder/body.j3m\nTexturePath=Textures/placeholder/blank.png\n\n");
		java.nio.file.Files.write(new java.io.File(custom, "realViewAssets.ini").toPath(), ini.toString().getBytes());

		java.util.List<Boolean> heard = new java.util.Vector<>();
		WorldListener lists = new WorldListener()
		{
			public void onStatus(WorldStatus s)
			{
				heard.add(javax.swing.SwingUtilities.isEventDispatchThread() && view.getAvatarParts().findById(1001) != null);
			}
		};
		view.addListener(lists);
		view.reloadAssets(java.util.Arrays.asList("1002"));
		renderQueueDone();
		javax.swing.SwingUtilities.invokeAndWait(() -> view.removeListener(lists));
		assertEquals(java.util.List.of(true), heard, "the editors refill their lists on the Swing thread, with the new asset");
		assertNotNull(view.getAvatarParts().findById(1001));
		assertEquals(null, view.getAvatarParts().findById(1002), "an asset the account may not use stays out");

		view.setScene(sceneFolder.getPath());
		renderQueueDone();
		assertNotNull(view.getAvatarParts().findById(1001));
		assertEquals(null, view.getAvatarParts().findById(1002));
	}

	/**
	 * A performer destroyed from another thread (a drill load resets the view from the Swing
	 * thread) leaves the scene on the render thread, never while a frame is being drawn.
	 */
	@Test
	void performerDestroyedFromAnotherThreadLeavesOnTheRenderThread() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		RVPerformer p = new PropList(view).createItem(7, new app.drill.PerformerVisuals(), new app.geom.Vector2(0, 0), false, false, null);
		renderQueueDone();
		com.jme3.scene.Spatial body = p.getModelSpatial();
		assertNotNull(body.getParent());
		java.util.concurrent.CountDownLatch frame = new java.util.concurrent.CountDownLatch(1);
		view.enqueue(() -> frame.await(10, TimeUnit.SECONDS));
		view.destroyPerformer(p, true, true);
		assertNotNull(body.getParent(), "the scene is left alone while the render thread is busy");
		frame.countDown();
		renderQueueDone();
		assertEquals(null, body.getParent());
	}

	/** A shown performer whose equipment label was never made (it was hidden then) still updates its markers. */
	@Test
	void aShownPerformerWithoutALabelUpdatesItsMarkers() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		PropList performers = new PropList(view);
		RVPerformer p = performers.createItem(8, new app.drill.PerformerVisuals(), new app.geom.Vector2(0, 0), false, false, null);
		p.setVisibleFlag(true);
		java.util.concurrent.Future<Object> update = view.enqueue(() -> { performers.setAllEnabled(true); return null; });
		renderQueueDone();
		update.get();
		view.destroyPerformer(p, true, true);
	}

	/** A drill's prop stands at its centre on the field: the builder centres its shape on the node. */
	@Test
	void propStandsAtItsCentreOnTheField() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		app.drill.ImageItem item = new app.drill.ImageItem();
		item.corners[0] = new app.geom.Vector2(2, 4);
		item.corners[1] = new app.geom.Vector2(6, 8);
		PropBuilder prop = new PartList(view).addFromData(item, false);
		prop.setPitchRoll(4, 6, false);
		Vector3f at = prop.getPropNode().getLocalTranslation();
		for (int i = 0; i < 50 && at.x != 4f; i++)
		{
			Thread.sleep(100);
			at = prop.getPropNode().getLocalTranslation();
		}
		com.jme3.texture.Image logo = ((com.jme3.scene.Geometry) prop.getPropNode().getChild(0)).getMaterial()
			.getTextureParam("DiffuseMap").getTextureValue().getImage();
		view.detachPart(prop, false);
		assertEquals(new Vector3f(4, -0.01f, 6), at);
		// a prop without a picture shows the default logo (the blank pixel was see-through)
		assertEquals(100, logo.getWidth());
	}

	/** A hat, an instrument or a uniform part whose model has no animations (a plain mesh) loads. */
	@Test
	void equipmentAndPartsWithoutAnimationsLoad() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		java.io.File custom = new java.io.File(sceneFolder, "customAssets");
		custom.mkdirs();
		java.nio.file.Files.write(new java.io.File(custom, "plain.obj").toPath(), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n".getBytes());
		java.io.File ini = new java.io.File(sceneFolder, "plain.ini");
		String section = "ID=9000\nPath=plain.obj\nMaterialPath=Materials/placeholder/body.j3m\nTexturePath=Textures/placeholder/blank.png\n"
			+ "Translation=0,0,0\nRotation=0,0,0\nScale=1,1,1\n";
		java.nio.file.Files.write(ini.toPath(), ("[Plain.eqp]\n" + section + "[Plain.prp]\n" + section).getBytes());
		app.util.IniFile table = new app.util.IniFile(ini.getPath());
		Object[] loaded = new Object[2];
		// a new thread: the asset manager's folder locators are made per thread, and the folder is new
		Thread loader = new Thread(() -> {
			loaded[0] = new RealViewModel(view.getEquipmentList(), table, "Plain.eqp");
			loaded[1] = new PartAsset(new PartContext(view), table, "Plain.prp");
		});
		loader.start();
		loader.join(10000);
		assertTrue(loaded[0] != null && ((RealViewModel) loaded[0]).hasModel(), "the equipment loads");
		assertNotNull(loaded[1], "the uniform part loads");
	}

	/** A box prop with a height has its front side as well as its other sides. */
	@Test
	void raisedBoxPropHasItsFrontSide() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		app.drill.ImageItem item = new app.drill.ImageItem();
		item.corners[0] = new app.geom.Vector2(0, 0);
		item.corners[1] = new app.geom.Vector2(4, 2);
		item.style = 11;
		item.thickness = 1;
		PropBuilder prop = new PartList(view).addFromData(item, false);
		view.detachPart(prop, false);
		assertNotNull(prop.getPropNode().getChild("Prop Front"));
	}

	/** A flat circle prop turned page after page faces the angle of the last page. */
	@Test
	void flatCirclePropTakesEachNewYaw() throws Exception
	{
		Assumptions.assumeTrue(status != null && status.error == null, "no 3D renderer on this machine");
		app.drill.ImageItem item = new app.drill.ImageItem();
		item.corners[0] = new app.geom.Vector2(0, 0);
		item.corners[1] = new app.geom.Vector2(4, 4);
		item.style = 2;
		PropBuilder prop = new PartList(view).addFromData(item, false);
		prop.setYaw(0.5f, false);
		prop.setYaw(1f, false);
		view.detachPart(prop, false);
		assertEquals(-1f, prop.getPropNode().getLocalRotation().toAngles(null)[1], 1e-4f);
	}
}
