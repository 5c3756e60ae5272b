package realview;

import app.geom.Vector2;
import app.util.FileUtil;
import app.util.IniFile;

import com.jme3.app.SimpleApplication;
import com.jme3.asset.AssetManager;
import com.jme3.bounding.BoundingBox;
import com.jme3.bounding.BoundingVolume;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.input.InputManager;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.KeyTrigger;
import com.jme3.input.controls.MouseAxisTrigger;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.light.SpotLight;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Caps;
import com.jme3.renderer.Renderer;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Box;
import com.jme3.system.AppSettings;
import com.jme3.system.awt.AwtPanel;
import com.jme3.system.awt.AwtPanelsContext;
import com.jme3.system.awt.PaintMode;
import com.jme3.texture.Texture;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The jMonkeyEngine application behind the 3D view. It renders off screen into an AWT panel that
 * sits inside a Swing panel (getPanel, getContentArea); scene changes from other threads are
 * handed to the render thread, and listener callbacks run on the Swing thread.
 */
public class AppContext extends SimpleApplication
{
	public static boolean debug = false;

	public static boolean debugMode = false;

	public static boolean debugEnabled = false;

	/* The engine's own fields, re-exposed to the helper classes of this package. */
	Node rootNode = super.rootNode;

	Node guiNode = super.guiNode;

	InputManager inputManager;

	AssetManager assetManager;

	AppSettings settings;

	/* Scene */
	Node scene = super.rootNode;

	final Node sceneRoot = new Node("sceneRoot");

	final Node performerNode = new Node("performers");

	final Node partNode = new Node("parts");

	final Node labelNode = new Node("labels");

	Spatial floorSpatial;

	Spatial wallSpatial;

	Spatial groundSpatial;

	Spatial venueSpatial;

	Spatial skySpatial;

	String dataPath = "";

	String assetPath = "";

	IniFile iniFile;

	DirectionalLight keyLight;

	DirectionalLight fillLight;

	AmbientLight ambientLight;

	SpotLight spotLight1, spotLight2, spotLight3, spotLight4;

	float spotRange = 300;

	float spotInnerAngle = 30;

	float spotOuterAngle = 45;

	Geometry spotlightCylinder;

	Geometry focusPoint;

	Node focusNode;

	final FocusControl focusControl = new FocusControl();

	/* Catalogues read from realViewAssets.ini */
	final ViewList bodyLoader = new ViewList(this);

	final EquipmentList equipmentLoader = new EquipmentList(this);

	final PropAssetList propLoader = new PropAssetList(this);

	final PartContext partLoader = new PartContext(this);

	final VenueList venueLoader = new VenueList(this);

	final SkyList skyLoader = new SkyList(this);

	/** Downloaded assets the account may not use (the portal's ignore list), left out of the catalogues. */
	private java.util.List excludedAssets = new ArrayList();

	final IdList fabricItems = new IdList();

	final SpatialRecycler recycler = new SpatialRecycler();

	final CameraRigManager cameras = new CameraRigManager(this);

	final Vector partLists = new Vector();

	final Vector pendingLists = new Vector();

	private long nextNodeId = 1;

	/* Status */
	final Vector<WorldListener> listeners = new Vector<WorldListener>();

	StartupWatchdog startupWatchdog;

	final Engine engine = new Engine();

	volatile boolean ready = false;

	private volatile boolean started = false;

	private volatile boolean complete = false;

	private volatile boolean running = false;

	private volatile boolean suspended = false;

	private volatile boolean rendering = true;

	private long frameCount = 0;

	private float fpsTime = 0;

	private int fpsFrames = 0;

	private boolean fpsMeasured = false;

	private String renderOptions = "";

	private boolean shadows = true;

	private boolean unshaded = false;

	private Exception failure;

	/* Input */
	final HashMap keyBindings = new HashMap();

	boolean shift, ctrl, alt, meta;

	boolean shiftDown, ctrlDown, altDown, metaDown;

	boolean leftButtonActive, rightButtonActive;

	/* Playback */
	private volatile CinematicDriver driver;

	/** Set when a cinematic starts playing: its first drawn frame is sent as onEvent. */
	private volatile boolean playCue;

	/* Swing side */
	private final JPanel panel = new JPanel(new BorderLayout());

	private AwtPanel canvas;

	private BitmapText[] hudText = new BitmapText[0];

	private String[] hudLines = new String[0];

	private String[] viewNames = { "Sky" };

	private boolean cameraNameVisible = true;

	private String documentName = "";

	private final Vector searchPaths = new Vector();

	private Thread renderThread;

	public AppContext()
	{
		super((com.jme3.app.state.AppState[]) null);
		panel.setBackground(Color.black);
		setShowSettings(false);
		setPauseOnLostFocus(false);
	}

	/**
	 * Watches the start-up phases: configure moves to a phase with a timeout, start lets the
	 * render loop draw the scene.
	 */
	class Engine
	{
		void configure(int phase, int delay)
		{
			new StartupWatchdog(AppContext.this, phase).setDelay(delay);
		}

		void setTimeout(int delay)
		{
			if (startupWatchdog != null)
			{
				startupWatchdog.setDelay(delay);
			}
		}

		void start()
		{
			running = true;
		}
	}

	// ------------------------------------------------------------------ lifecycle

	/**
	 * Starts the engine: width and height of the render area, multisampling, shadows, the render
	 * options of the account ("Name;Name"), and whether materials are unshaded (safe display).
	 */
	public void start(int width, int height, int multiSampling, boolean useShadows, String options, boolean useUnshaded)
	{
		if (started)
		{
			return;
		}
		shadows = useShadows;
		unshaded = useUnshaded;
		renderOptions = options == null ? "" : options;
		new StartupWatchdog(this, 1);
		try
		{
			AppSettings s = new AppSettings(true);
			s.setCustomRenderer(AwtPanelsContext.class);
			s.setResolution(Math.max(width, 64), Math.max(height, 64));
			s.setSamples(Math.max(multiSampling, 0));
			s.setFrameRate(60);
			s.setAudioRenderer(null);
			setSettings(s);
			settings = s;
			started = true;
			start();
			if (!(getContext() instanceof AwtPanelsContext))
			{
				throw new Exception("No 3D renderer available.");
			}
			AwtPanelsContext ctx = (AwtPanelsContext) getContext();
			canvas = ctx.createPanel(PaintMode.Accelerated);
			canvas.setPreferredSize(new java.awt.Dimension(width, height));
			ctx.setInputSource(canvas);
			panel.add(canvas, BorderLayout.CENTER);
			panel.revalidate();
			startupWatchdog.setPhase(2, 10000);
		}
		catch (Throwable e)
		{
			reportFailure(new Exception("The 3D renderer could not start: " + e, e));
		}
	}

	@Override
	public void simpleInitApp()
	{
		renderThread = Thread.currentThread();
		if (startupWatchdog != null)
		{
			startupWatchdog.setPhase(3, 10000);
		}
		complete = true;
		if (canvas != null)
		{
			canvas.attachTo(true, viewPort, guiViewPort);
		}
		Material floorMat = new Material(getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
		floorMat.setColor("Color", new ColorRGBA(0.18f, 0.45f, 0.18f, 1f));
		floorSpatial = new Geometry("floor", new Box(80, 0.01f, 140));
		floorSpatial.setMaterial(floorMat);
		// The field's top lies below the drill's props, which PropBuilder sets just below ground level (-0.01).
		floorSpatial.setLocalTranslation(0, -0.03f, 0);
		Material wallMat = new Material(getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
		wallMat.setColor("Color", new ColorRGBA(0.3f, 0.3f, 0.3f, 1f));
		wallSpatial = new Geometry("wall", new Box(80, 3, 0.5f));
		wallSpatial.setMaterial(wallMat);
		wallSpatial.setLocalTranslation(0, 3, -140);
		rootNode.attachChild(sceneRoot);
		new SceneInitTask(this).initScene();
	}

	@Override
	public void simpleUpdate(float tpf)
	{
		frameCount++;
		// Every three seconds the mean frame rate goes to the listeners (a slow view offers lighter
		// settings); a drill load's few slow frames are no slow view.
		fpsTime += tpf;
		fpsFrames++;
		if (ready && fpsTime >= 3f)
		{
			// The first span after a scene is set (canvas not yet shown, catalogue and drill being
			// built) is not the drawing speed.
			if (fpsMeasured)
			{
				WorldEvent ev = new WorldEvent(this);
				ev.value = Integer.valueOf(Math.round(fpsFrames / fpsTime));
				SwingUtilities.invokeLater(new NotifyListenersTask(this, ev));
			}
			fpsMeasured = true;
			fpsTime = 0;
			fpsFrames = 0;
		}
		if (cameras.isAnyRigActive())
		{
			refreshView();
		}
		// Each frame the listeners get a command: the view controller brings the drill into the scene
		// here on the render thread, where its "now" (queue false) scene changes belong.
		if (ready)
		{
			fireCommand();
		}
	}

	/** The first frame of a playback is drawn: listeners start what waits on it (the music). */
	@Override
	public void simpleRender(com.jme3.renderer.RenderManager rm)
	{
		if (playCue)
		{
			playCue = false;
			setBusy(true);
		}
	}

	@Override
	public void update()
	{
		if (suspended || !rendering)
		{
			// Keeps the queue flowing but draws nothing while paused.
			runQueuedTasks();
			return;
		}
		super.update();
	}

	@Override
	public void handleError(String message, Throwable t)
	{
		reportFailure(t instanceof Exception ? (Exception) t : new Exception(message, t));
	}

	/**
	 * Frees what the scene holds on to (called once a drill is loaded, and when the view closes):
	 * the playback stops and the recycled spatials are dropped. The engine runs on until the
	 * program ends.
	 */
	public void release()
	{
		if (!started)
		{
			return;
		}
		stopView();
		run(new Callable()
		{
			public Object call()
			{
				recycler.releaseAll();
				return null;
			}
		}, true);
	}

	/** Rebuilds the scene content: all performers and parts leave, the catalogues stay. */
	public void rebuild()
	{
		for (Object list : partLists)
			((PartList) list).releaseAll(true);
		for (Object list : pendingLists)
			((PendingPropList) list).clearItems(true);
		run(new SceneRefreshTask(this), true);
		SwingUtilities.invokeLater(new NotifyStartTask(this));
	}

	public void clear()
	{
		clearScene();
	}

	public void reset()
	{
		applyKeyframe(cameras.orbitRig == null ? null : cameras.orbitRig.getSavedState(), true);
	}

	void refreshAll()
	{
		performerNode.detachAllChildren();
		partNode.detachAllChildren();
		labelNode.detachAllChildren();
		recycler.releaseAll();
	}

	public void setRendering(boolean paused)
	{
		rendering = !paused;
	}

	public void setSuspended(boolean suspended)
	{
		this.suspended = suspended;
	}

	/** Swaps the views: the second view shown moves to the first place of the layout. */
	public void setLocked(boolean swap)
	{
		if (!swap)
			return;
		run(new Callable()
		{
			public Object call()
			{
				ViewCamera second = null;
				int shown = 0;
				for (Object o : cameras)
				{
					if (((ViewCamera) o).isViewActive() && shown++ == 1)
						second = (ViewCamera) o;
				}
				if (second != null)
				{
					cameras.moveRigToFront(second);
					applyNameList(viewNames, true);
				}
				return null;
			}
		}, true);
	}

	public boolean isReady()
	{
		return ready;
	}

	public boolean isStarted()
	{
		return started && getContext() != null && getContext().isCreated();
	}

	public boolean isComplete()
	{
		return complete;
	}

	public boolean isRealViewActive()
	{
		return started && ready;
	}

	/** Whether the account may use the 3D assets; false when the catalogues did not load. */
	public boolean isAllowed()
	{
		return ready && failure == null;
	}

	void setReady(boolean value)
	{
		ready = value;
	}

	public long getFrameCount()
	{
		return frameCount;
	}

	boolean hasRequiredCaps()
	{
		Renderer r = getRenderer();
		if (r == null)
		{
			return false;
		}
		EnumSet<Caps> caps = r.getCaps();
		return caps.contains(Caps.GLSL100) && caps.contains(Caps.FrameBuffer);
	}

	String getGraphicsCardInfo()
	{
		Renderer r = getRenderer();
		StringBuilder b = new StringBuilder("Graphics card capabilities:\n");
		if (r == null)
		{
			return b.append("no renderer\n").toString();
		}
		for (Caps c : r.getCaps())
		{
			b.append("  ").append(c).append('\n');
		}
		b.append("Multisampling: ").append(settings == null ? 0 : settings.getSamples()).append('\n');
		return b.toString();
	}

	/** Writes the graphics card report to the given file. */
	public void openFile(String path)
	{
		try (FileWriter w = new FileWriter(path))
		{
			w.write("Drill: " + documentName + "\n");
			w.write(getGraphicsCardInfo());
			if (failure != null)
			{
				w.write("Error: " + failure + "\n");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	boolean checkOption(String name)
	{
		for (String option : renderOptions.split(";"))
		{
			if (option.trim().equalsIgnoreCase(name))
			{
				return true;
			}
		}
		return false;
	}

	String getAnimName(int index)
	{
		for (Object o : bodyLoader)
		{
			AvatarPart p = (AvatarPart) o;
			com.jme3.animation.AnimControl c = p.getSpatial() == null ? null : findAnimControl(p.getSpatial());
			if (c != null && c.getAnimationNames().size() > index)
			{
				return new ArrayList<String>(c.getAnimationNames()).get(index);
			}
		}
		return "";
	}

	private com.jme3.animation.AnimControl findAnimControl(Spatial s)
	{
		com.jme3.animation.AnimControl c = s.getControl(com.jme3.animation.AnimControl.class);
		if (c == null && s instanceof Node)
		{
			for (Spatial child : ((Node) s).getChildren())
			{
				c = findAnimControl(child);
				if (c != null)
				{
					break;
				}
			}
		}
		return c;
	}

	void applySettings(AppSettings s)
	{
		for (Object o : cameras)
		{
			((ViewCamera) o).setShadowsEnabled(shadows);
		}
		applyNameList(viewNames, true);
	}

	void finishInit()
	{
		loadCustomAssets();
		ready = true;
		SwingUtilities.invokeLater(new NotifyStatusTask(this, new WorldStatus(this)));
		fireCommand();
	}

	void fireStatusChanged()
	{
		SwingUtilities.invokeLater(new NotifyReadyTask(this, new WorldStatus(this)));
	}

	/** Shows a start-up error in the view and tells the listeners. */
	void showError(Exception e)
	{
		failure = e;
		if (startupWatchdog != null)
		{
			startupWatchdog.cancel();
		}
		setHudLines(new String[] { "3D view error: " + e.getMessage() });
		SwingUtilities.invokeLater(new NotifyUpdateTask(this, new WorldStatus(this, e)));
	}

	void reportFailure(Exception e)
	{
		if (failure == e)
		{
			return;
		}
		failure = e;
		// One failure is reported once: the start-up watchdog stops with it.
		if (startupWatchdog != null)
		{
			startupWatchdog.cancel();
		}
		System.out.println("RVWorld failure: " + e);
		SwingUtilities.invokeLater(new NotifyUpdateTask(this, new WorldStatus(this, e)));
	}

	private void fireCommand()
	{
		WorldEvent ev = new WorldEvent(this);
		for (Object l : (Vector) listeners.clone())
		{
			try
			{
				((WorldListener) l).onCommand(ev);
			}
			catch (RuntimeException e)
			{
				// A failed update is retried at the next frame; it does not stop the engine.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Busy while a preview, export or playback runs: listeners turn their buttons off and on again.
	 * onEvent is also the cue that the first frame of a playback is drawn.
	 */
	public void setBusy(final boolean busy)
	{
		final WorldEvent ev = new WorldEvent(this);
		Runnable r = new Runnable()
		{
			public void run()
			{
				for (Object l : (Vector) listeners.clone())
				{
					if (busy)
						((WorldListener) l).onEvent(ev);
					else
						((WorldListener) l).onNotify(ev);
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	// ------------------------------------------------------------------ listeners and input

	public void addListener(WorldListener l)
	{
		if (!listeners.contains(l))
		{
			listeners.add(l);
		}
	}

	public void removeListener(WorldListener l)
	{
		listeners.remove(l);
	}

	/** Playback state changes of the cinematic go to this listener. */
	public void setActionListener(final ActionListener l)
	{
		run(new Callable()
		{
			public Object call()
			{
				if (driver != null)
				{
					driver.stopAndDetach();
				}
				driver = new CinematicDriver(AppContext.this, l);
				return null;
			}
		}, true);
	}

	/** Hands a key typed on the canvas to the main window. */
	void invokeKeyTarget(final realview.KeyInput input)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (Object l : (Vector) listeners.clone())
				{
					((WorldListener) l).onWorldChange(input);
				}
			}
		});
	}

	void initControls()
	{
		inputManager.addMapping("LeftMouseButtonActive", new MouseButtonTrigger(MouseInput.BUTTON_LEFT));
		inputManager.addMapping("RightMouseButtonActive", new MouseButtonTrigger(MouseInput.BUTTON_RIGHT));
		inputManager.addListener(new MouseButtonListener(this), "LeftMouseButtonActive", "RightMouseButtonActive");
		inputManager.addMapping("MouseMoveLeft", new MouseAxisTrigger(MouseInput.AXIS_X, true));
		inputManager.addMapping("MouseMoveRight", new MouseAxisTrigger(MouseInput.AXIS_X, false));
		inputManager.addMapping("MouseMoveDown", new MouseAxisTrigger(MouseInput.AXIS_Y, true));
		inputManager.addMapping("MouseMoveUp", new MouseAxisTrigger(MouseInput.AXIS_Y, false));
		inputManager.addListener(new AnalogMouseListener(this), "MouseMoveLeft", "MouseMoveRight", "MouseMoveDown", "MouseMoveUp");
		String[][] modifiers = { { "LSHIFT", "" + KeyInput.KEY_LSHIFT }, { "RSHIFT", "" + KeyInput.KEY_RSHIFT },
				{ "LCONTROL", "" + KeyInput.KEY_LCONTROL }, { "RCONTROL", "" + KeyInput.KEY_RCONTROL },
				{ "LMENU", "" + KeyInput.KEY_LMENU }, { "RMENU", "" + KeyInput.KEY_RMENU },
				{ "LMETA", "" + KeyInput.KEY_LMETA }, { "RMETA", "" + KeyInput.KEY_RMETA } };
		ModifierKeyListener modifierListener = new ModifierKeyListener(this);
		for (String[] m : modifiers)
		{
			inputManager.addMapping(m[0], new KeyTrigger(Integer.parseInt(m[1])));
			inputManager.addListener(modifierListener, m[0]);
		}
		// Keys forwarded to the main window: arrows, page keys, space, home/end, delete.
		int[][] keys = { { KeyInput.KEY_LEFT, KeyEvent.VK_LEFT }, { KeyInput.KEY_RIGHT, KeyEvent.VK_RIGHT },
				{ KeyInput.KEY_UP, KeyEvent.VK_UP }, { KeyInput.KEY_DOWN, KeyEvent.VK_DOWN },
				{ KeyInput.KEY_PGUP, KeyEvent.VK_PAGE_UP }, { KeyInput.KEY_PGDN, KeyEvent.VK_PAGE_DOWN },
				{ KeyInput.KEY_HOME, KeyEvent.VK_HOME }, { KeyInput.KEY_END, KeyEvent.VK_END },
				{ KeyInput.KEY_SPACE, KeyEvent.VK_SPACE }, { KeyInput.KEY_DELETE, KeyEvent.VK_DELETE } };
		InputActionListener keyListener = new InputActionListener(this);
		for (int[] k : keys)
		{
			String name = "Key" + k[1];
			keyBindings.put(name, new KeyCodeInfo(this, name, k[1]));
			inputManager.addMapping(name, new KeyTrigger(k[0]));
			inputManager.addListener(keyListener, name);
		}
		cameras.addCameras(focusNode, focusNode);
	}

	/** Turns the mouse deltas into camera moves while a button is held (see AnalogMouseListener). */
	void moveCamera(float value, boolean sideways)
	{
		shift = shiftDown;
		ctrl = ctrlDown;
		alt = altDown;
		meta = metaDown;
		if (!rightButtonActive || cameras.orbitRig == null)
		{
			return;
		}
		Vector3f d = sideways ? new Vector3f(value * 20, 0, 0) : new Vector3f(0, 0, value * 20);
		cameras.orbitRig.setTargetLocation(cameras.orbitRig.getTargetLocation().addLocal(d), false);
	}

	/** Tells the listeners that the visible area changed. */
	void refreshView()
	{
		final WorldEvent ev = new WorldEvent(this);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (Object l : (Vector) listeners.clone())
				{
					((WorldListener) l).onChange(ev);
				}
			}
		});
	}

	void setCameraEnabled(boolean enabled)
	{
		if (flyCam != null)
		{
			flyCam.setEnabled(enabled);
		}
	}

	// ------------------------------------------------------------------ scene build helpers

	void initAvatars()
	{
		sceneRoot.attachChild(performerNode);
		sceneRoot.attachChild(partNode);
		sceneRoot.attachChild(labelNode);
		sceneRoot.attachChild(focusControl.node);
	}

	void initPanels()
	{
		BitmapFont font = getAssetManager().loadFont("Interface/Fonts/Default.fnt");
		hudText = new BitmapText[3];
		for (int i = 0; i < hudText.length; i++)
		{
			hudText[i] = new BitmapText(font, false);
			hudText[i].setSize(font.getCharSet().getRenderedSize());
			hudText[i].setColor(ColorRGBA.White);
			guiNode.attachChild(hudText[i]);
		}
		applyHud();
	}

	void setupPickable(Geometry g, boolean pickable)
	{
		g.setUserData("pickable", pickable);
	}

	DirectionalLight getSun()
	{
		return keyLight;
	}

	// ------------------------------------------------------------------ render thread

	/** Runs a scene change now on the render thread, or queues it there. */
	private void run(Callable task, boolean queue)
	{
		if (Thread.currentThread() == renderThread || renderThread == null || !started)
		{
			try
			{
				task.call();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			enqueue(task);
		}
	}

	public void attach(Spatial s, boolean queue)
	{
		attachSpatial(sceneRoot, s, queue);
	}

	public void detach(Spatial s, boolean queue)
	{
		detachSpatial(sceneRoot, s, queue);
	}

	void attachSpatial(Node node, Spatial s, boolean queue)
	{
		if (s != null)
			run(new AttachChildTask(this, node, s), queue);
	}

	void detachSpatial(Node node, Spatial s, boolean queue)
	{
		if (s != null)
			run(new DetachChildTask(this, node, s), queue);
	}

	void detachSpatial(Spatial s, boolean queue)
	{
		if (s != null && s.getParent() != null)
			detachSpatial(s.getParent(), s, queue);
	}

	/** Places a spatial at x, y, z (ViewCamera lays its label at the viewport's corner with it). */
	void moveSpatial(Spatial s, float x, float y, float z, boolean queue)
	{
		if (s != null)
			run(new SetTranslationTask(this, s, x, y, z), queue);
	}

	void moveSpatialTo(Spatial s, Vector3f v, boolean queue)
	{
		if (s != null)
			run(new SetTranslationTask(this, s, v.x, v.y, v.z), queue);
	}

	void attachLabel(BitmapText text, boolean queue)
	{
		attachSpatial(labelNode, text, queue);
	}

	void detachLabel(BitmapText text, boolean queue)
	{
		detachSpatial(labelNode, text, queue);
	}

	void linkNode(Node parent, Spatial child, boolean queue)
	{
		attachSpatial(parent, child, queue);
	}

	void unlinkNode(Node parent, Spatial child, boolean queue)
	{
		detachSpatial(parent, child, queue);
	}

	void disposeSpatial(Spatial s)
	{
		releaseSpatial(s);
	}

	Spatial copySpatial(Spatial s)
	{
		return s == null ? null : s.clone();
	}

	void placeLabel(BitmapText text, float x, float y, float z, boolean queue)
	{
		run(new SetTranslationTask(this, text, x, y, z), queue);
	}

	void rotateNode(Node node, float yaw, boolean queue)
	{
		run(new SetRotationTask(this, node, new float[] { 0, yaw, 0 }), queue);
	}

	/**
	 * Places a prop's node at its centre on the field (PropBuilder.setPitchRoll gets the drill
	 * position x, y: the builder centres the shape on the node), keeping its height.
	 */
	void placeNode(Node node, float x, float z, boolean queue)
	{
		moveSpatialTo(node, new Vector3f(x, node.getLocalTranslation().y, z), queue);
	}

	void rotateChild(Spatial child, float base, float yaw, float flip, boolean queue)
	{
		run(new SetRotationTask(this, child, new float[] { base, yaw, flip }), queue);
	}

	/** A part's model is shared: each user gets its own copy. */
	Spatial prepareSpatial(Spatial s)
	{
		return recycler.cloneSpatial(s);
	}

	Spatial cloneSpatial(Spatial s)
	{
		return recycler.cloneSpatial(s);
	}

	void releaseSpatial(Spatial s)
	{
		if (s != null)
			s.removeFromParent();
	}

	public Spatial getSpatial(Node node)
	{
		return recycler.cloneSpatial(node);
	}

	long registerNode(Node node)
	{
		return nextNodeId++;
	}

	Vector3f measureSize(Node node)
	{
		if (node == null)
			return new Vector3f();
		node.updateGeometricState();
		BoundingVolume b = node.getWorldBound();
		if (b instanceof BoundingBox)
		{
			return ((BoundingBox) b).getExtent(null).mult(2);
		}
		return new Vector3f();
	}

	Vector3f computeTargetVector(Spatial s)
	{
		return s instanceof Node ? measureSize((Node) s) : new Vector3f(1, 1, 1);
	}

	void scalePropNode(Node node, Vector3f size, Vector3f natural, boolean uniform, boolean queue)
	{
		if (node != null)
			run(new ScaleToBoundsTask(this, node, natural == null ? new Vector3f(1, 1, 1) : natural, size, uniform), queue);
	}

	void scaleBodySpatial(Spatial s, Vector3f bodySize, Vector3f defaultSize, boolean unused, boolean queue)
	{
		if (s == null)
			return;
		float f = 1f / defaultSize.y;
		run(new BoundsScaleTask(this, s, new Vector3f(f, f, f), bodySize), queue);
	}

	void scaleAttachment(final Spatial s, final Vector3f offset, final Vector3f scale, boolean queue)
	{
		run(new Callable()
		{
			public Object call()
			{
				s.setLocalScale(scale);
				return null;
			}
		}, queue);
	}

	// ------------------------------------------------------------------ performers

	public void addPerformer(RVPerformer p, boolean queue)
	{
		run(new ItemApplyTask(this, p), queue);
	}

	void applyPerformer(RVPerformer p)
	{
		Spatial s = p.getModelSpatial();
		if (s != null && s.getParent() != performerNode)
		{
			performerNode.attachChild(s);
		}
		p.refreshPosition(true);
	}

	void attachPerformer(RVPerformer p, boolean queue)
	{
		addPerformer(p, queue);
	}

	void detachPerformer(RVPerformer p, boolean release, boolean queue)
	{
		detachSpatial(performerNode, p.getModelSpatial(), queue);
		if (p.getAccessory() != null)
			p.getAccessory().setVisible(false, queue);
		if (release)
			cameras.clearTarget(p);
	}

	void releasePerformer(RVPerformer p, boolean release, boolean queue)
	{
		detachPerformer(p, release, queue);
	}

	public void destroyPerformer(final RVPerformer p, boolean release, final boolean queue)
	{
		detachPerformer(p, release, queue);
		// The parts leave their bodies (removeFromParent) on the render thread, after the detach.
		run(new Callable()
		{
			public Object call()
			{
				p.dispose(queue);
				return null;
			}
		}, queue);
	}

	/** Places a performer at a field position (x across, z along the field). */
	void placePerformer(RVPerformer p, float x, float z, boolean queue)
	{
		Spatial s = p.getModelSpatial();
		if (s == null)
			return;
		// A performer hidden by setDisplayed(false) is drawn again once it is placed.
		p.setDisplayed(true);
		Vector3f w = toWorldPosition(new Vector2(x, z), s);
		run(new SetTranslationTask(this, s, w.x, w.y, w.z), queue);
	}

	void placePerformer3D(RVPerformer p, float x, float y, float z, boolean queue)
	{
		Spatial s = p.getModelSpatial();
		if (s != null)
			run(new SetTranslationTask(this, s, x, y, z), queue);
	}

	void rotatePerformer(RVPerformer p, float angle, boolean queue)
	{
		Spatial s = p.getModelSpatial();
		if (s != null)
			run(new SetRotationTask(this, s, new float[] { 0, angle, 0 }), queue);
	}

	Vector3f toWorldPosition(Vector2 p, Spatial model)
	{
		return new Vector3f(p.x, model == null ? 0 : model.getLocalTranslation().y, p.y);
	}

	Vector3f toDefaultWorldPosition(Vector2 p)
	{
		return new Vector3f(p.x, 0, p.y);
	}

	void setIdleAnimation(final RVPerformer p, final String name, boolean queue)
	{
		run(new Callable()
		{
			public Object call()
			{
				p.playAnimation(name);
				return null;
			}
		}, queue);
	}

	private void applyImage(final RVPerformer p, final int slot, final String path)
	{
		run(new Callable()
		{
			public Object call()
			{
				switch (slot)
				{
				case 0: p.setHatTexture(path); break;
				case 1: p.setEquipmentTexture(path); break;
				case 2: p.setEquipmentTextureAlt(path); break;
				case 3: p.setEquipmentTextureAlt2(path); break;
				case 4: p.setEquipmentTextureAlt3(path); break;
				case 5: p.setAccessory1Texture(path); break;
				case 6: p.setAccessory2Texture(path); break;
				default: p.setAccessory3Texture(path); break;
				}
				return null;
			}
		}, true);
	}

	void applyHatImage(RVPerformer p, String path, boolean fade) { applyImage(p, 0, path); }

	void applyBrassImage(RVPerformer p, String path, boolean fade) { applyImage(p, 1, path); }

	void applyWoodwindImage(RVPerformer p, String path, boolean fade) { applyImage(p, 2, path); }

	void applyPercussionImage(RVPerformer p, String path, boolean fade) { applyImage(p, 3, path); }

	void applyGuardImage(RVPerformer p, String path, boolean fade) { applyImage(p, 4, path); }

	void applyAccessory1Image(RVPerformer p, String path, boolean fade) { applyImage(p, 5, path); }

	void applyAccessory2Image(RVPerformer p, String path, boolean fade) { applyImage(p, 6, path); }

	void applyAccessory3Image(RVPerformer p, String path, boolean fade) { applyImage(p, 7, path); }

	public void addPartList(PartList list)
	{
		partLists.add(list);
	}

	public void addPendingList(PendingPropList list)
	{
		pendingLists.add(list);
	}

	void attachPart(PropBuilder part, boolean queue)
	{
		if (part != null)
			attachSpatial(partNode, part.getPropNode(), queue);
	}

	void detachPart(PropBuilder part, boolean queue)
	{
		if (part != null)
			detachSpatial(partNode, part.getPropNode(), queue);
	}

	/** Adds an event to the cinematic being built (see lockUpdates). */
	public void scheduleEvent(float beat, realview.events.BaseEvent event)
	{
		if (driver != null)
			driver.addEvent(beat, event);
	}

	/**
	 * Opens (true) or closes (false) the cinematic for building; false when no initialized
	 * cinematic is there to build.
	 */
	public boolean lockUpdates(boolean begin)
	{
		if (driver == null)
			return false;
		try
		{
			driver.setPlaying(begin);
			return true;
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			return false;
		}
	}

	public void playView()
	{
		if (driver != null)
			enqueue(new Runnable() { public void run() { driver.play(); playCue = true; } });
	}

	public void stopView()
	{
		final CinematicDriver d = driver;
		driver = null;
		if (d != null)
		{
			enqueue(new Runnable() { public void run() { d.stopAndDetach(); } });
			setBusy(false);
		}
	}

	public void pauseView()
	{
		if (driver != null)
			enqueue(new Runnable() { public void run() { driver.pause(); } });
	}

	public void resumeView()
	{
		if (driver != null)
			enqueue(new Runnable() { public void run() { driver.resume(); } });
	}

	// ------------------------------------------------------------------ catalogues and assets

	public ViewList getViewList() { return bodyLoader; }

	public ViewList getAvatarParts() { return bodyLoader; }

	public EquipmentList getEquipmentList() { return equipmentLoader; }

	public PropAssetList getAssets() { return propLoader; }

	public PartContext getParts() { return partLoader; }

	public VenueList getVenues() { return venueLoader; }

	public SkyList getSkies() { return skyLoader; }

	/** The uniform fabrics of the loaded bodies, refreshed from the body catalogue. */
	public IdList getFabricItems()
	{
		fabricItems.mergeSources(bodyLoader);
		return fabricItems;
	}

	/** The folder of the custom assets, or null when the scene folder has none. */
	public String getSourcePath()
	{
		return new File(assetPath).isDirectory() ? assetPath : null;
	}

	public CameraRigManager getCameraManager() { return cameras; }

	void addAssetPath(String path)
	{
		if (path == null || path.length() == 0 || searchPaths.contains(path))
			return;
		searchPaths.add(path);
		getAssetManager().registerLocator(path, com.jme3.asset.plugins.FileLocator.class);
	}

	public void setBasePath(String path)
	{
		dataPath = FileUtil.addSeparator(path == null ? "" : path);
		assetPath = dataPath + "customAssets";
		installPlaceholders();
	}

	/**
	 * A scene folder without the asset catalogue gets the shipped placeholders (an empty
	 * catalogue and archive, and the default prop picture), so the view can start without art.
	 */
	private void installPlaceholders()
	{
		if (dataPath == null || dataPath.length() == 0)
			return;
		for (String name : new String[] { "realViewAssets.ini", "realViewAssets.zip", "logo.3d.100x64.png" })
		{
			File target = new File(dataPath + name);
			if (target.exists())
				continue;
			try (java.io.InputStream in = AppContext.class.getResourceAsStream("/realViewData/" + name))
			{
				if (in == null)
					continue;
				target.getParentFile().mkdirs();
				java.nio.file.Files.copy(in, target.toPath());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/** The scene folder, ending in a separator. */
	public String getBasePath()
	{
		return dataPath;
	}

	public boolean useUnshaded() { return unshaded; }

	public boolean isUnshaded() { return unshaded; }

	public boolean usesUnshadedMaterial() { return unshaded; }

	/** Materials take their texture as ColorMap (the unshaded material) rather than DiffuseMap. */
	public boolean usesPbr() { return unshaded; }

	/** Adds a folder to the asset search (texture folders of equipment). */
	void setSearchPath(String path)
	{
		addAssetPath(path);
	}

	/** Adds the folder of a prop picture to the asset search. */
	void setBackground(String path)
	{
		addAssetPath(path);
	}

	public void setDocumentName(String name)
	{
		documentName = name;
	}

	// ------------------------------------------------------------------ field, venue and sky

	public void setGround(String path)
	{
		final Texture t = loadTexture(path);
		run(new Callable()
		{
			public Object call()
			{
				Material m = new Material(getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
				if (t != null)
					m.setTexture("ColorMap", t);
				else
					m.setColor("Color", new ColorRGBA(0.18f, 0.45f, 0.18f, 1f));
				floorSpatial.setMaterial(m);
				return null;
			}
		}, true);
	}

	private Texture loadTexture(String path)
	{
		if (path == null || path.length() == 0 || !new File(path).exists())
			return null;
		try
		{
			// The chosen file itself is read, so no other folder or cached image of the same name stands in.
			com.jme3.asset.TextureKey key = new com.jme3.asset.TextureKey(new File(path).getName(), true);
			key.setGenerateMips(true);
			try (java.io.InputStream in = new java.io.FileInputStream(path))
			{
				return getAssetManager().loadAssetFromStream(key, in);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private Spatial overlay(String name, String path, float height)
	{
		Texture t = loadTexture(path);
		if (t == null)
			return null;
		Material m = new Material(getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
		m.setTexture("ColorMap", t);
		m.getAdditionalRenderState().setBlendMode(com.jme3.material.RenderState.BlendMode.Alpha);
		Geometry g = new Geometry(name, new Box(80, 0.001f, 140));
		g.setMaterial(m);
		g.setQueueBucket(com.jme3.renderer.queue.RenderQueue.Bucket.Transparent);
		g.setLocalTranslation(0, height, 0);
		return g;
	}

	private final HashMap overlays = new HashMap();

	private void setOverlay(String name, String path, float height)
	{
		clearOverlay(name);
		Spatial s = overlay(name, path, height);
		if (s != null)
		{
			overlays.put(name, s);
			attach(s, true);
		}
	}

	private void clearOverlay(String name)
	{
		Spatial old = (Spatial) overlays.remove(name);
		if (old != null)
			detach(old, true);
	}

	public void setCover(String path) { setOverlay("cover", path, 0.004f); }

	public void clearCover() { clearOverlay("cover"); }

	public void setSatellite(String path) { setOverlay("satellite", path, 0.002f); }

	public void clearSatellite() { clearOverlay("satellite"); }

	public void setSource(String path) { setOverlay("source", path, 0.003f); }

	public void clearSource() { clearOverlay("source"); }

	public void setVenue(int id)
	{
		final Venue v = venueLoader.findById(id) != null ? venueLoader.findById(id) : venueLoader.getDefault();
		clearVenue();
		if (v == null || v.getSpatial() == null)
			return;
		venueSpatial = v.getSpatial();
		attach(venueSpatial, true);
		float[][] lights = { vec(v.getStadiumLight1()), vec(v.getStadiumLight2()), vec(v.getStadiumLight3()), vec(v.getStadiumLight4()) };
		float[][] points = { vec(v.getStadiumLight1Point()), vec(v.getStadiumLight2Point()), vec(v.getStadiumLight3Point()), vec(v.getStadiumLight4Point()) };
		SpotLight[] spots = { spotLight1, spotLight2, spotLight3, spotLight4 };
		spotRange = v.getSpotRange();
		spotInnerAngle = v.getSpotInnerAngle();
		spotOuterAngle = v.getSpotOuterAngle();
		for (int i = 0; i < spots.length; i++)
		{
			if (spots[i] == null || lights[i] == null || points[i] == null)
				continue;
			Vector3f pos = new Vector3f(lights[i][0], lights[i][1], lights[i][2]);
			spots[i].setPosition(pos);
			spots[i].setDirection(new Vector3f(points[i][0], points[i][1], points[i][2]).subtract(pos));
			spots[i].setSpotRange(spotRange);
			spots[i].setSpotInnerAngle(spotInnerAngle * FastMath.DEG_TO_RAD);
			spots[i].setSpotOuterAngle(spotOuterAngle * FastMath.DEG_TO_RAD);
			run(new AddLightTask(this, sceneRoot, spots[i]), true);
		}
	}

	private static float[] vec(Vector3f v)
	{
		return v == null ? null : new float[] { v.x, v.y, v.z };
	}

	public void clearVenue()
	{
		if (venueSpatial != null)
			detach(venueSpatial, true);
		venueSpatial = null;
		for (SpotLight s : new SpotLight[] { spotLight1, spotLight2, spotLight3, spotLight4 })
		{
			if (s != null)
				run(new RemoveLightTask(this, sceneRoot, s), true);
		}
	}

	public void setSkyLevel(int id, boolean queue)
	{
		clearSkyLevel(queue);
		Sky sky = skyLoader.findById(id) != null ? skyLoader.findById(id) : skyLoader.getDefault();
		if (sky == null || sky.getSky() == null)
			return;
		skySpatial = sky.getSky();
		attachSpatial(rootNode, skySpatial, queue);
		if (keyLight != null)
			keyLight.setColor(ColorRGBA.White.mult(sky.getSunIntensity()));
		if (ambientLight != null)
			ambientLight.setColor(ColorRGBA.White.mult(sky.getAmbientIntensity()));
	}

	public void clearSkyLevel(boolean queue)
	{
		if (skySpatial != null)
			detachSpatial(rootNode, skySpatial, queue);
		skySpatial = null;
	}

	/** Sets the scene source: the folder holding realViewAssets.zip and .ini. */
	public void setScene(String source)
	{
		// The frame rate is measured afresh once the new scene is built (see simpleUpdate).
		fpsMeasured = false;
		fpsTime = 0;
		fpsFrames = 0;
		setBasePath(source);
		if (ready)
			run(new Callable()
			{
				public Object call()
				{
					loadCatalogues();
					// the editors refill their choice lists from the new catalogues, as at start
					SwingUtilities.invokeLater(new NotifyStatusTask(AppContext.this, new WorldStatus(AppContext.this)));
					return null;
				}
			}, true);
	}

	/**
	 * Adds the downloaded assets (customAssets/realViewAssets.ini under the scene folder) to the
	 * catalogues, leaving out the ids given: assets the account may not use. The ids are kept for
	 * the later catalogue loads (start, scene changes), which add the downloaded assets again.
	 */
	public void reloadAssets(final java.util.List excludedIds)
	{
		excludedAssets = new ArrayList(excludedIds);
		run(new Callable()
		{
			public Object call()
			{
				loadCustomAssets();
				// the editors refill their choice lists from the catalogues, as at start
				SwingUtilities.invokeLater(new NotifyStatusTask(AppContext.this, new WorldStatus(AppContext.this)));
				return null;
			}
		}, true);
	}

	private void loadCustomAssets()
	{
		String path = FileUtil.addSeparator(assetPath) + "realViewAssets.ini";
		if (!new File(path).exists())
			return;
		IniFile custom = new IniFile(path);
		ArrayList names = new ArrayList();
		ArrayList numbers = new ArrayList();
		for (Object id : excludedAssets)
		{
			names.add(String.valueOf(id));
			try
			{
				numbers.add(Integer.valueOf(String.valueOf(id).trim()));
			}
			catch (NumberFormatException e)
			{
				// not a numeric id: only the name list holds it
			}
		}
		propLoader.loadAuthorized(custom, names);
		equipmentLoader.loadNewEquipment(custom, numbers);
		bodyLoader.loadMissing(custom, numbers);
	}

	/**
	 * Reads the catalogues of realViewAssets.ini (bodies, equipment, props, parts, venues, skies)
	 * and then the downloaded assets.
	 */
	void loadCatalogues()
	{
		iniFile = new IniFile(dataPath + "realViewAssets.ini");
		bodyLoader.load(iniFile);
		equipmentLoader.loadEquipment(iniFile);
		propLoader.loadAll(iniFile);
		partLoader.load(iniFile);
		venueLoader.load(iniFile);
		skyLoader.load(iniFile);
		loadCustomAssets();
	}

	public void clearScene()
	{
		clearVenue();
		clearSkyLevel(true);
		clearCover();
		clearSatellite();
		clearSource();
	}

	// ------------------------------------------------------------------ cameras and views

	public JPanel getPanel()
	{
		return panel;
	}

	public Container getContentArea()
	{
		return panel;
	}

	public void setPanelVisible(boolean visible)
	{
		panel.setVisible(visible);
		setRendering(!visible);
	}

	public void applyKeyframe(CameraKeyframe kf, boolean queue)
	{
		if (kf != null)
			run(new ApplyKeyframeTask(this, kf), queue);
	}

	void applyKeyframe(CameraKeyframe kf)
	{
		ViewCamera sky = cameras.orbitRig;
		if (sky == null || kf == null || kf.position == null)
			return;
		sky.setDefaultHorizontalRotation(kf.position.x);
		sky.setDefaultVerticalRotation(kf.position.y);
		sky.setDefaultDistance(kf.position.z);
		if (kf.focus != null)
			sky.setTargetLocation(kf.focus, false);
	}

	public void applyCamera(CameraKeyframe kf, boolean queue)
	{
		applyKeyframe(kf, !queue);
	}

	public CameraKeyframe captureKeyframe()
	{
		return cameras.orbitRig == null ? new CameraKeyframe() : cameras.orbitRig.captureState();
	}

	public CameraKeyframe getCurrentKeyframe()
	{
		return captureKeyframe();
	}

	public CameraKeyframe getCameraKeyframe()
	{
		return captureKeyframe();
	}

	public void setCameraKeyframe(CameraKeyframe kf, boolean queue)
	{
		applyKeyframe(kf, queue);
	}

	public void setFocusMode(boolean on, boolean queue)
	{
		if (focusPoint == null)
			return;
		if (on)
			attachSpatial(focusControl.node, focusPoint, queue);
		else
			detachSpatial(focusControl.node, focusPoint, queue);
	}

	public void focusOn(float x, float z, boolean queue)
	{
		moveSpatialTo(focusControl.node, new Vector3f(x, 0, z), queue);
	}

	/** The spot disc on the field that marks where the stage spotlight points. */
	public Geometry getSpotlight()
	{
		return spotlightCylinder;
	}

	public void setSpotlightPosition(Geometry disc, Vector3f p, boolean queue)
	{
		if (disc == null)
			return;
		moveSpatialTo(disc, new Vector3f(p.x, 0.02f, p.z), queue);
		if (spotLight1 != null)
			spotLight1.setDirection(new Vector3f(p.x, 0, p.z).subtract(spotLight1.getPosition()));
	}

	public Vector3f toPropPosition(Vector2 drillPosition, Node prop)
	{
		return new Vector3f(drillPosition.x, prop == null ? 0 : prop.getLocalTranslation().y, drillPosition.y);
	}

	public void setPropPosition(Node prop, Vector3f p, boolean queue)
	{
		moveSpatialTo(prop, p, queue);
	}

	/** Shows the views named (Sky, Helmet, Ground, Blimp) side by side. */
	public void setDisplayStrings(String[] names, boolean queue)
	{
		if (names == null || names.length == 0)
			names = new String[] { "Sky" };
		if (queue)
			run(new NamesApplyTask(this, names), true);
		else
			applyNameList(names, false);
	}

	void applyNameList(String[] names, boolean refresh)
	{
		viewNames = names;
		if (cameras.isEmpty())
			return;
		Vector active = new Vector();
		for (Object o : cameras)
		{
			ViewCamera c = (ViewCamera) o;
			boolean show = false;
			for (String n : names)
				if (c.hasName(n))
					show = true;
			if (show)
				active.add(c);
			else
				c.deactivate(refresh);
		}
		int n = active.size();
		for (int i = 0; i < n; i++)
		{
			ViewCamera c = (ViewCamera) active.get(i);
			float l, r, b, t;
			if (n == 1)
			{
				l = 0; r = 1; b = 0; t = 1;
			}
			else if (n == 2)
			{
				l = i * 0.5f; r = l + 0.5f; b = 0; t = 1;
			}
			else
			{
				l = (i % 2) * 0.5f; r = l + 0.5f; t = 1 - (i / 2) * 0.5f; b = t - 0.5f;
			}
			c.deactivate(refresh);
			c.activate(n > 1, l, r, b, t, shadows, refresh);
		}
		cameras.setInputEnabled(cameraNameVisible);
	}

	public void setCameraNameVisible(boolean visible)
	{
		cameraNameVisible = visible;
		run(new Callable()
		{
			public Object call()
			{
				cameras.setInputEnabled(cameraNameVisible);
				return null;
			}
		}, true);
	}

	public void setShadowsEnabled(boolean enabled)
	{
		shadows = enabled;
		run(new Callable()
		{
			public Object call()
			{
				cameras.setDragEnabled(shadows);
				return null;
			}
		}, true);
	}

	public void setFpsVisible(boolean visible)
	{
		enqueue(new Runnable() { public void run() { setDisplayFps(visible); } });
	}

	public void setStatsVisible(boolean visible)
	{
		enqueue(new Runnable() { public void run() { setDisplayStatView(visible); } });
	}

	public void setHudLines(String[] lines)
	{
		hudLines = lines == null ? new String[0] : lines.clone();
		run(new Callable()
		{
			public Object call()
			{
				applyHud();
				return null;
			}
		}, true);
	}

	private void applyHud()
	{
		for (int i = 0; i < hudText.length; i++)
		{
			hudText[i].setText(i < hudLines.length && hudLines[i] != null ? hudLines[i] : "");
			hudText[i].setLocalTranslation(6, 6 + (hudText.length - i) * hudText[i].getLineHeight(), 1);
		}
	}

	/** Scrolls the sky camera's focus over the field (scrollbars run from -100 to 100). */
	public void setScroll(int x, int z)
	{
		ViewCamera sky = cameras.orbitRig;
		if (sky != null)
			sky.setTargetLocation(new Vector3f(x, 0, z), true);
	}

	public void setZoom(float distance)
	{
		final ViewCamera sky = cameras.orbitRig;
		if (sky != null)
			enqueue(new Runnable() { public void run() { sky.setDefaultDistance(distance); } });
	}

	public Rectangle getVisibleBounds()
	{
		return panel.isShowing() ? new Rectangle(panel.getLocationOnScreen(), panel.getSize()) : new Rectangle(panel.getBounds());
	}

	/** Fits the render canvas to the panel after a resize. */
	public void updateLayout()
	{
		panel.revalidate();
		run(new Callable()
		{
			public Object call()
			{
				applyNameList(viewNames, true);
				applyHud();
				return null;
			}
		}, true);
	}

	/** While the drill plays in the editor the 3D view keeps drawing even if paused. */
	public void setPlaying(boolean playing)
	{
		if (playing)
			rendering = true;
	}

	public void repaint()
	{
		panel.repaint();
	}

	/**
	 * Puts the drill's fabrics on the bodies, equipment and uniform parts. folders are the places
	 * a fabric file is looked for, in order ("" takes its stored path as is); the drill's own
	 * fabric map comes first, the user's default map fills in the models it leaves out.
	 */
	public void exportPreview(final java.util.List folders, final IdList drillFabrics, final IdList defaultFabrics)
	{
		final Vector paths = new Vector(folders);
		run(new Callable()
		{
			public Object call()
			{
				bodyLoader.updateAll(paths, drillFabrics, defaultFabrics);
				equipmentLoader.refreshAll(paths, drillFabrics, defaultFabrics);
				partLoader.apply(paths, drillFabrics, defaultFabrics);
				return null;
			}
		}, true);
	}
}
