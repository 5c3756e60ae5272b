/*
 * Keeps a 3D scene in step with the drill: performer nodes, path and prop nodes, spotlight and
 * camera follow the drill's pages. Swing-side calls only set flags, queue performers or change
 * settings. releaseNodes then drains the queue, reuses pooled nodes and redraws the current page
 * through updateView, which calls loadPage, markHighlights, applyLayout, checkAssets and
 * applyOverlay in that order. layoutAll works out each performer's shape page by page, and
 * layoutRange turns a page range into timed scene events. checkAssetsAll scans every page for
 * asset ids the scene lacks, then downloads them or reports the highest version they need.
 */
package app.portal;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.CastList;
import app.drill.ClientListener;
import app.drill.Drill;
import app.drill.Element;
import app.drill.ElementList;
import app.drill.HyperlinkElement;
import app.drill.ImageItem;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.drill.TrackList;
import app.geom.Vector2;
import R.MessageDialog;
import app.util.FileUtil;
import analysis.grid.PlotModel;
import model2.AnchorList;
import model2.CellSelection;
import realview.AppContext;
import realview.CameraKeyframe;
import realview.PartList;
import realview.PendingPropList;
import realview.PropBuilder;
import realview.PropList;
import realview.RVPerformer;
import realview.WorldListener;
import realview.events.MoveCameraEvent;
import realview.events.MovePropEvent;
import realview.events.MoveSpotlightEvent;

import com.jme3.scene.Node;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JOptionPane;

/*
 * RealViewController - Keeps the RealView 3D scene in step with the Drill data.
 */

public class RealViewController
{
    /**
     * Values for viewMode, which setMode sets. applyPlayback, timeAt and layoutRange test only
     * MODE_STILL and MODE_SPACED. Any other value, MODE_PAGED and MODE_OFF included, takes the
     * tempo-based timing branch.
     */
    public static int MODE_STILL = 1, MODE_SPACED = 2, MODE_PAGED = 3, MODE_OFF = -1;
    /**
     * Values for modeValue, which setViewMode sets. They reuse numbers from the line above
     * (MODE_PAGES equals MODE_STILL, MODE_SCROLL equals MODE_PAGED), but they only drive pagedMode
     * and animated and never change viewMode.
     */
    public static int MODE_PAGES = 1, MODE_SCROLL = 3, MODE_FLOW = 2;

    /**
     * Static, so every instance shares it. show() stores modeValue here and finishEdit() passes it
     * back to setViewMode, so show must run before finishEdit for the restore to bring back the
     * earlier mode.
     */
    private static int savedMode = MODE_FLOW;

    // The 3D scene.
    AppContext sceneHost;

    // Data for presentation.
    private Drill pageSet;

    /**
     * Supplies the session display flags, the audio service (listener, asset lookup, downloads,
     * versions) and the profile directories used by the constructor, checkAssetsAll and
     * showPreview.
     */
    MainController app;

    // Layout assistant
    private PlotModel layoutSettings;
    /**
     * Given to the host as its pending list in the constructor. markHighlights only adds to it,
     * and reset clears it.
     */
    private PendingPropList highlighted;

    // Viewer objects (Scene 3D objects).
    PropList pageNodes;

    // Path and target objects.
    private PartList pathNodes;

    // Nodes handed out since the last recycle.
    PropList pendingNodes;

    /**
     * Performers whose shapes replace the default style in processQueue. When animated is false,
     * loadPage also hides their nodes. setSelection appends to it, and only a null argument
     * empties it.
     */
    private TrackList selection;

    // View state Misc.
    private int pageIndex = -1;
    /**
     * Gates placeBoundary in layoutRange, so turning it off drops the camera keyframe moves from
     * the schedule.
     */
    private boolean showMarkers = true;
    /**
     * Passed to createItem for new nodes and to setAllActive when it changes.
     */
    private boolean showLabels = true;
    /**
     * While true, releaseNodes returns at once, so no queue processing or page redraw happens.
     * beginEdit and suspendUpdates set it; finishEdit and resumeUpdates clear it.
     */
    private boolean busy = false;
    /**
     * Reported by isRefreshing. show() sets it, and the finally block of layoutRange, beginEdit
     * and finishEdit clear it.
     */
    private boolean refreshing = false;
    /**
     * Start time of the last scheduled camera move. layoutRange resets it to zero and
     * placeBoundary never schedules earlier than it.
     */
    private float runningOffset = 0.0f;
    /**
     * Timing mode from the MODE_STILL/MODE_SPACED/MODE_PAGED group, changed only through setMode.
     */
    private int viewMode = MODE_PAGED;

    /**
     * Page last drawn by updateView. Both this and pageIndex start at -1, so the first update does
     * nothing until setPageIndex, invalidate or a reset flag is set.
     */
    private int lastPageIndex = -1;
    /**
     * Starts at -1, the value of MODE_OFF, so a first setViewMode(MODE_OFF) returns early and does
     * not invalidate.
     */
    private int modeValue = -1;

    /**
     * When false, processQueue only recycles nodes and leaves pendingQueue untouched, so queued
     * performers wait until paged mode is on. Only setViewMode(MODE_PAGES) sets it true.
     */
    boolean pagedMode = false;
    /**
     * When false, loadPage hides the nodes of selected performers. Only MODE_PAGES makes it false.
     */
    boolean animated = true;

    // Marks the current drill position as changed.
    private boolean needsRefresh = false, needsReset = false, needsLayout = false;

    /**
     * applyLayout adds path markers only while this is true. setShowBody also sets needsLayout, so
     * the existing path nodes are released on the next layout pass.
     */
    private boolean showBody = true;

    // True if cache must be flushed.
    private boolean needsCacheRefresh = false;

    // Queued performers and pools of reusable nodes.
    private final ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();
    /**
     * idleNodes takes nodes whose state is 0 and busyNodes those whose state is 1. obtainNode
     * draws from busyNodes for body types of 12000 or more and from idleNodes otherwise. Nodes in
     * any other state are dropped from pendingNodes without being pooled.
     */
    private final ConcurrentLinkedQueue idleNodes = new ConcurrentLinkedQueue();
    private final ConcurrentLinkedQueue busyNodes = new ConcurrentLinkedQueue();

    // Removed nodes kept for reuse.
    private final Hashtable cachedByKey = new Hashtable();
    // Queue marker that recycles the pending nodes.
    private final Performer sentinel = new Performer();
    /**
     * Style given to queued performers in processQueue when the selection is empty. When it is
     * null, the drill's print options are used instead.
     */
    private PerformerVisuals defaultStyle = null;
    /**
     * Read from the session state in the constructor, with true as the default. While true,
     * updateView applies the page's camera keyframe.
     */
    boolean showSkyCam = true;
    /**
     * The adapters get this controller and are registered with the scene host, the drill and the
     * audio service in the constructor.
     */
    private WorldListener assetListener = new GraphicsCardLogAdapter(this);
    private ClientListener trackListener = new ModelSelectionAdapter(this);

    private final AssetDownloadListener stateListener = new AssetDownloadListener(this);
    ActionListener actionListener = new FlagActionListener(this);

    /**
     * Creates the node lists bound to the host, reads the sky-cam flag and registers the
     * listeners. It hands the path list and pending list to the host. Nothing is drawn until a
     * page index is set or an update is requested.
     */
    public RealViewController(AppContext givenHost, MainController main, Drill data, PlotModel givenPlotModel)
    {
        // Set local fields.
        this.sceneHost = givenHost;
        this.pageSet = data;
        this.app = main;
        this.layoutSettings = givenPlotModel;

        this.highlighted = new PendingPropList(givenHost);
        pageNodes = new PropList(givenHost);
        selection = new TrackList();
        pendingNodes = new PropList(givenHost);
        pathNodes = new PartList(sceneHost);

        showSkyCam = main.getSessionState().getDisplayBoolean("ShowRealViewSkyCam", true);

        main.getAudio().addListener(stateListener);
        givenHost.addListener(assetListener);
        data.addClientListener(trackListener);
        givenHost.addPartList(pathNodes);
        givenHost.addPendingList(highlighted);
    }

    /**
     * Unpacks a downloaded asset archive into the custom assets and adds it to the catalogues, as
     * for the assets this controller downloads itself: the asset library's downloads come here.
     *
     * @param path the downloaded zip file
     * @param id   the asset's id in the portal's list
     */
    public void installAsset(String path, String id)
    {
        // Delegates to the audio-state listener, so both paths share one install routine.
        stateListener.install(path, id);
    }

    /**
     * Moves used nodes back to their pools.
     */
    private void recycleNodes()
    {
        // Each node handed out since the last recycle is moved back to the origin before pooling.
        // Otherwise a reused node would sit at its old place until obtainNode moves it.
        for (Iterator<RVPerformer> it = pendingNodes.iterator(); it.hasNext(); )
        {
            RVPerformer rv = null;

            rv = it.next();
            rv.moveToOrigin(false);

            // The node's state picks the pool. 1 goes to busyNodes and 0 to idleNodes; other
            // states are not kept.
            if (rv.getState() == 1)
            {
                busyNodes.add(rv);
            } else
            {
                if (rv.getState() == 0)
                {
                    idleNodes.add(rv);
                }
            }
        }
        // Empties the hand-out list so the next batch starts fresh and no node is pooled twice.
        this.pendingNodes.removeAllElements();
    }

    /**
     * Takes a pooled or new scene node for the given performer.
     */
    private RVPerformer obtainNode(Performer given)
    {
        RVPerformer node = null;

        PerformerVisuals s = given.getShape();
        // Three branches on the performer's shape. No shape takes the idle pool or a new body-1000
        // node built from the print options. A body type of 12000 or more takes the busy pool or a
        // new body-12001 node. Anything else takes the idle pool or a new body-1000 node. Example:
        // body 12500 with an empty busy pool yields a new node with body 12001, equipment 1 and
        // hat 0.
        if (s == null)
        {
            if (this.idleNodes.isEmpty())
            {
                if (s == null)
                {
                    s = this.pageSet.getPrintOptions();
                }
                // A new node starts from a PerformerVisuals built from s, with body, equipment and
                // hat forced to fixed values. The remaining type fields are written back with
                // their own current values.
                PerformerVisuals shapeCopy = new PerformerVisuals(s);
                shapeCopy.setBodyTypeId(1000);
                shapeCopy.setEquipmentType(1);
                shapeCopy.setHatType(0);
                shapeCopy.setTossType(shapeCopy.getTossType());
                shapeCopy.setSpinType(shapeCopy.getSpinType());
                shapeCopy.setCarveType(shapeCopy.getCarveType());
                shapeCopy.setPinType(shapeCopy.getPinType());
                shapeCopy.setPitType(shapeCopy.getPitType());
                shapeCopy.setPoseType(shapeCopy.getPoseType());
                shapeCopy.setStanceType(shapeCopy.getStanceType());
                shapeCopy.setLiftType(shapeCopy.getLiftType());
                shapeCopy.setKneelType(shapeCopy.getKneelType());

                // A node created here must be added to the host, unlike one taken from a pool.
                node = new RVPerformer(sceneHost, given.getId(), shapeCopy, given.position, false, false, this.pageSet);
                this.sceneHost.addPerformer(node, false);
            } else
            {
                // The emptiness check above guarantees poll returns a node. The cast relies on the
                // pools holding only RVPerformer objects put there by recycleNodes.
                node = (RVPerformer) this.idleNodes.poll();
                node.setId(given.getId());
                node.moveTo(given.position, false);

                if (s != null)
                {
                    node.setTypeAndUpdate(s.getBodyTypeId(), false);

                    s.setSpinType(s.getSpinType());
                    node.applyHat(s, false);

                    s.setTossType(s.getTossType());
                    node.applyAnimationState(s, false);

                    s.setCarveType(s.getCarveType());
                    s.setPinType(s.getPinType());
                    s.setPitType(s.getPitType());
                    s.setPoseType(s.getPoseType());
                    node.applyAccessory1(s, false);
                    node.applyAccessory2(s, false);
                    node.applyAccessory3(s, false);
                    s.setStanceType(s.getStanceType());
                    s.setLiftType(s.getLiftType());
                    s.setKneelType(s.getKneelType());
                    node.refreshStance(); node.refreshHand();
                }
            }
        } else if (s.getBodyTypeId() >= 12000)
        {
            // Performers with body types of 12000 or more draw from the busy pool.
            if (this.busyNodes.isEmpty())
            {
                if (s == null)
                {
                    s = this.pageSet.getPrintOptions();
                }
                PerformerVisuals shapeCopy = new PerformerVisuals(s);
                shapeCopy.setBodyTypeId(12001);
                shapeCopy.setEquipmentType(1);
                shapeCopy.setHatType(0);

                node = new RVPerformer(this.sceneHost, given.getId(), shapeCopy, given.position, false, false, this.pageSet);
                this.sceneHost.addPerformer(node, false);
            } else
            {
                // A reused node takes the new id and position first, then every visual field from
                // the shape.
                node = (RVPerformer) this.busyNodes.poll();
                node.setId(given.getId());
                node.moveTo(given.position, false);

                if (s != null)
                {
                    node.setTypeAndUpdate(s.getBodyTypeId(), false);
                    // On this branch the pooled node is added to the host again after its type is
                    // set.
                    this.sceneHost.addPerformer(node, false);

                    node.setFacing(s.getPropCollisionStyle());

                    node.setHandIndex(s.getEquipmentType(), false);
                    node.setWoodwindImage(s.getCarveType(), s.getCarveName(this.pageSet), false, true);
                    node.setBrassImage(s.getPinType(), s.getPinName(this.pageSet), false, true);
                    node.setPercussionImage(s.getPitType(), s.getPitName(this.pageSet), false, true);
                    node.setGuardImage(s.getPoseType(), s.getPoseName(this.pageSet), false, true);
                    node.setAccessory1Index(s.getAccessory1Id(), false);
                    node.setAccessory2Index(s.getAccessory2Id(), false);
                    node.setAccessory3Index(s.getAccessory3Id(), false);
                    node.setAccessory1Image(s.getStanceType(), s.getStanceName(this.pageSet), false, true);
                    node.setAccessory2Image(s.getLiftType(), s.getLiftName(this.pageSet), false, true);

                    node.setAccessory3Image(s.getKneelType(), s.getKneelName(this.pageSet), false, true);
                    node.setHatIndex(s.getHatType(), false);
                    node.setHatImage(s.getTossType(), s.getTossName(this.pageSet), false, true);
                    node.setHeadingAngle(s.getFaceAngle(), false);
                    node.setIdle(s.getSpinType(), s.getSpinName(this.pageSet), false, true);

                    node.updateMarkers(false);
                }
            }
        } else
        {
            // Performers with a shape whose body type is below 12000 draw from the idle pool.
            if (this.idleNodes.isEmpty())
            {
                if (s == null)
                {
                    s = this.pageSet.getPrintOptions();
                }
                PerformerVisuals shapeCopy = new PerformerVisuals(s);
                shapeCopy.setBodyTypeId(1000);
                shapeCopy.setEquipmentType(1);
                shapeCopy.setHatType(0);
                shapeCopy.setSpinType(shapeCopy.getSpinType());
                shapeCopy.setTossType(shapeCopy.getTossType());
                shapeCopy.setCarveType(shapeCopy.getCarveType());
                shapeCopy.setPinType(shapeCopy.getPinType());
                shapeCopy.setPitType(shapeCopy.getPitType());
                shapeCopy.setPoseType(shapeCopy.getPoseType());
                shapeCopy.setStanceType(shapeCopy.getStanceType());
                shapeCopy.setLiftType(shapeCopy.getLiftType());
                shapeCopy.setKneelType(shapeCopy.getKneelType());

                node = new RVPerformer(this.sceneHost, given.getId(), shapeCopy, given.position, false, false, this.pageSet);
                this.sceneHost.addPerformer(node, false);
            } else
            {
                // A reused idle node gets the new id and position, then body type, hat, animation
                // state and the three accessories from the shape.
                node = (RVPerformer) this.idleNodes.poll();
                node.setId(given.getId());
                node.moveTo(given.position, false);

                if (s != null)
                {
                    node.setTypeAndUpdate(s.getBodyTypeId(), false);
                    node.applyHat(s, false);
                    node.applyAnimationState(s, false);
                    node.applyAccessory1(s, false);
                    node.applyAccessory2(s, false);
                    node.applyAccessory3(s, false);
                }
            }
        }
        // Every returned node, new or pooled, is recorded so the next recycleNodes gives it back
        // to a pool.
        pendingNodes.add(node);

        return node;
    }

    /**
     * Handles all queued performers.
     */
    private void processQueue()
    {
        // Outside paged mode the queue is not read. Only nodes handed out earlier are returned to
        // the pools.
        if (!pagedMode)
        {
            recycleNodes();
            return;
        }

        // Drains the queue into a local list first. Performers added by another thread while this
        // loop runs wait for the next call.
        Vector pendingList = new Vector();
        while (!this.pendingQueue.isEmpty())
        {
            pendingList.add((Performer) this.pendingQueue.poll());
        }

        for (Iterator<Performer> it = pendingList.iterator(); it.hasNext(); )
        {
            Performer item = null;

            item = (Performer) it.next();

            // The sentinel marks a batch boundary. Nodes handed out for earlier items are pooled
            // again before later items take theirs. Example: enqueuePages queues [sentinel, A, B],
            // so recycling runs, then A and B each get a node.
            if (item == sentinel)
            {
                recycleNodes();
                continue;
            }

            // Locked performers get no node at all.
            if (item.isLocked())
            {
                continue;
            }

            RVPerformer rv = null;

            rv = obtainNode(item);
            PerformerVisuals p = null;
            // Style choice: with an empty selection, defaultStyle or else the print options. With
            // a selection, the matching performer's shape, or none. With none, the node keeps what
            // obtainNode gave it.
            if (selection.isEmpty())
            {
                if (this.defaultStyle != null)
                {
                    p = this.defaultStyle;
                } else
                {
                    p = pageSet.getPrintOptions();
                }
            } else
            {
                Performer match = this.selection.findMatching(item);

                if (match != null)
                {
                    p = match.getShape();
                }
            }

            if (p != null)
            {
                rv.setFacing(p.getPropCollisionStyle());
                rv.setTypeAndUpdate(p.getBodyTypeId(), false);
                rv.setIdle(p.getSpinType(), p.getSpinName(this.pageSet), false, true);
                rv.setHandIndex(p.getEquipmentType(), false);
                rv.setWoodwindImage(p.getCarveType(), p.getCarveName(this.pageSet), false, true);
                rv.setBrassImage(p.getPinType(), p.getPinName(this.pageSet), false, true);
                rv.setPercussionImage(p.getPitType(), p.getPitName(this.pageSet), false, true);
                rv.setGuardImage(p.getPoseType(), p.getPoseName(this.pageSet), false, true);
                rv.setHatIndex(p.getHatType(), false);
                rv.setHatImage(p.getTossType(), p.getTossName(this.pageSet), false, true);
                rv.setAccessory1Index(p.getAccessory1Id(), false);
                rv.setAccessory2Index(p.getAccessory2Id(), false);
                rv.setAccessory3Index(p.getAccessory3Id(), false);
                rv.setAccessory1Image(p.getStanceType(), p.getStanceName(this.pageSet), false, true);
                rv.setAccessory2Image(p.getLiftType(), p.getLiftName(this.pageSet), false, true);
                rv.setAccessory3Image(p.getKneelType(), p.getKneelName(this.pageSet), false, true);
                // The node is visible only when the performer's size is non-zero.
                rv.setVisibleFlag(item.getSize() != 0);
                rv.updateMarkers(false);
                rv.playHand(p.getBodyMovement());
                rv.playStance(p.getEquipmentMovement());
            }
        }
    }

    /**
     * True if the selection holds the given performer id.
     */
    private boolean hasSelection(long eventId)
    {
        // Returns false at once for an empty selection, before searching by id.
        if (this.selection.isEmpty())
        {
            return false;
        }
        Performer match = this.selection.searchById(eventId);
        return match != null;
    }

    /**
     * Handles Drill->Scene updates at the dance page level.
     */
    private void loadPage(Page page, boolean freshStart)
    {
        // On a fresh start each current node is first filed in cachedByKey under its id as a
        // decimal string, then destroyAll runs. The loop below can then take a node back by id
        // instead of creating it again.
        if (freshStart)
        {
            for (Iterator it = pageNodes.iterator(); it.hasNext(); )
            {
                RVPerformer rv = null;

                rv = (RVPerformer) it.next();
                this.cachedByKey.put(rv.getId() + "", rv);
            }

            this.pageNodes.destroyAll(false, false);
        }

        CastList cast = this.pageSet.getCastList();
        // Sorted before the findById lookups in the loop below.
        this.pageNodes.sortById();

        // The page is the Swing thread's, which changes it while the cast is laid: this (render)
        // thread walks a copy, taken under the page's own lock.
        for (Iterator<Performer> it = new Vector<Performer>(page).iterator(); it.hasNext(); )
        {
            Performer pageItem = it.next();
            long performerId = 0;

            performerId = pageItem.getId();

            RVPerformer rv = this.pageNodes.findById(performerId);
            PerformerVisuals shape = pageItem.getShape();

            // Visible if all conditions are met.
            boolean goodForDisplay = this.animated || !hasSelection(performerId);
            if (shape == null)
            {
                goodForDisplay = false;
            }
            if (pageItem.isLocked())
            {
                goodForDisplay = false;
            }
            if (pageItem.isFailed())
            {
                goodForDisplay = false;
            }

            if (goodForDisplay)
            {
                // Update the drawing of an existing sprite.
                Vector2 linkerPos = null;

                linkerPos = pageItem.position;
                if (rv == null)
                {
                    // Attempt to reclaim a removed node.
                    rv = (RVPerformer) this.cachedByKey.remove(performerId + "");

                    // A node taken back from the cache must rejoin pageNodes so later lookups by
                    // id find it.
                    if (rv != null)
                    {
                        this.pageNodes.addItem(rv);
                    }
                }
                if (rv == null)
                {
                    // A performer with no live or cached node gets a new one, with labels set from
                    // showLabels.
                    rv = this.pageNodes.createItem(performerId, shape, linkerPos, this.showLabels, false, this.pageSet);
                } else
                {
                    // An existing or reclaimed node is brought up to date with the page's position
                    // and every visual field of the shape.
                    rv.setFacing(shape.getPropCollisionStyle());
                    rv.moveTo(linkerPos, false);
                    rv.setTypeAndUpdate(shape.getBodyTypeId(), false);
                    rv.setIdle(shape.getSpinType(), shape.getSpinName(this.pageSet), false, true);
                    rv.setHatIndex(shape.getHatType(), false);
                    rv.setHandIndex(shape.getEquipmentType(), false);
                    rv.setHatImage(shape.getTossType(), shape.getTossName(this.pageSet), false, true);
                    rv.setWoodwindImage(shape.getCarveType(), shape.getCarveName(this.pageSet), false, true);
                    rv.setBrassImage(shape.getPinType(), shape.getPinName(this.pageSet), false, true);
                    rv.setPercussionImage(shape.getPitType(), shape.getPitName(this.pageSet), false, true);
                    rv.setGuardImage(shape.getPoseType(), shape.getPoseName(this.pageSet), false, true);
                    rv.setAccessory1Index(shape.getAccessory1Id(), false);
                    rv.setAccessory2Index(shape.getAccessory2Id(), false);
                    rv.setAccessory3Index(shape.getAccessory3Id(), false);
                    rv.setAccessory1Image(shape.getStanceType(), shape.getStanceName(this.pageSet), false, true);
                    rv.setAccessory2Image(shape.getLiftType(), shape.getLiftName(this.pageSet), false, true);
                    rv.setAccessory3Image(shape.getKneelType(), shape.getKneelName(this.pageSet), false, true);
                    rv.updateMarkers(false);
                }
                // Heading, lighting and animation are applied whether the node is new or reused.
                rv.setHeadingAngle(shape.getFaceAngle(), false);
                rv.setLit(false);
                // Body movement at or below 0 plays the gait animation, and any value below 500
                // plays the hand animation. Example: 0 plays both, 300 plays only the hand, 600
                // plays neither.
                if (shape.getBodyMovement() <= 0)
                {
                    rv.playGaitAnim(shape.getStandStyle(), 0.25f);
                }
                if (shape.getBodyMovement() < 500)
                {
                    rv.playHand(shape.getBodyMovement());
                }
                // Equipment movement strictly between 1002 and 2500 plays stance 1000. Other
                // values play as they are. Example: 1500 plays 1000, while 1002 and 2500 play
                // unchanged.
                if (shape.getEquipmentMovement() > 1002 && shape.getEquipmentMovement() < 2500)
                {
                    rv.playStance(1000);
                } else
                {
                    rv.playStance(shape.getEquipmentMovement());
                }

                // Equipment comes from the cast entry with the same id plus the performer's symbol
                // on this page.
                rv.setEquipment(cast.findById(performerId), pageItem.getSymbol(), false);
            } else
            {
                // Add sprite to a pool for reuse.
                if (rv != null)
                {
                    rv.moveToOrigin(false);
                    this.cachedByKey.put(performerId + "", rv);
                }
                this.pageNodes.removeById(performerId, false, false);
            }
        }
    }

    /**
     * With needsLayout set, all path nodes are released first so the loop rebuilds them. The flag
     * is cleared either way, so one request causes one rebuild.
     */
    private void applyLayout(Page pageItem)
    {
        if (this.needsLayout)
        {
            this.pathNodes.releaseAll(false);
        }
        this.needsLayout = false;

        ElementList list = null;

        // The grid's elements are walked as a copy. Elements with neither flag 4 nor flag 8 get no
        // scene node.
        list = pageItem.getOrCreateGrid();
        if (this.showBody) // Add all markers on the page.
        {
            for (Iterator itr = new Vector(list).iterator(); itr.hasNext(); )
            {
                Element item = null;

                item = (Element) itr.next();

                Vector2 v = null;

                // Image nodes are found or created by stamp, then placed at the element's center
                // with its rotation as yaw.
                if (item.hasFlag(4)) // image element
                {
                    ImageItem pic = (ImageItem) item;
                    PropBuilder rp = null;
                    long itemId = 0;

                    itemId = pic.getStamp();

                    rp = this.pathNodes.findById(itemId);
                    if (rp == null)
                    {
                        rp = this.pathNodes.addFromData(pic, false);
                    }
                    v = pic.getCenter(pageItem);
                    rp.setPitchRoll(v.x, v.y, false);
                    rp.setYaw(pic.rotation, false);
                } else
                {
                    // Link nodes are found or created from their kit and placed at their center.
                    // They get no yaw.
                    if (item.hasFlag(8)) // link element
                    {
                        HyperlinkElement it = (HyperlinkElement) item;
                        PropBuilder rp = null;
                        long itemId = 0;

                        itemId = it.getStamp();

                        rp = this.pathNodes.findById(itemId);
                        if (rp == null)
                        {
                            rp = this.pathNodes.addFromKit(it, false);
                        }
                        v = it.centerFor(pageItem);
                        rp.setPitchRoll(v.x, v.y, false);
                    }
                }
            }
        }
    }

    /**
     * Centers the view on the selected performer, if any.
     */
    private void checkAssets(Page pageItem)
    {
        long selected;

        selected = this.pageSet.getSelectedId();
        // An id of -1 means nothing is selected. With a selection, focus mode is on even when this
        // page lacks the performer; the camera just is not moved.
        if (selected != -1)
        {
            this.sceneHost.setFocusMode(true, false);
            Performer dim = pageItem.findById(selected);
            if (dim != null)
            {
                this.sceneHost.focusOn(dim.position.x, dim.position.y, false);
            }
        } else
        {
            this.sceneHost.setFocusMode(false, false);
        }
    }

    /**
     * Applies the page's camera keyframe when it has one. updateView calls this only when
     * showSkyCam is true.
     */
    private void applyOverlay(Page pageItem)
    {
        CameraKeyframe v = null;

        v = pageItem.getOverlay();
        if (v != null)
        {
            this.sceneHost.applyCamera(v, false);
        }
    }

    /**
     * Redraws the current page once per change. loadPage runs first because markHighlights and
     * checkAssets look up nodes that it creates.
     */
    void updateView()
    {
        // Protect against executing an update many times on one page.
        if (this.lastPageIndex == this.pageIndex && !this.needsRefresh && !this.needsReset)
        {
            return;
        }

        // needsRefresh is cleared before the page is fetched, so a missing page uses up the
        // request. needsReset is cleared only once a page exists, so a pending reset waits for a
        // valid page.
        this.needsRefresh = false;
        this.lastPageIndex = this.pageIndex;
        Page d = this.pageSet.getPage(this.lastPageIndex);
        if (d == null)
        {
            return;
        }
        // The reset flag is read and cleared before loadPage so a new request set during the load
        // is kept for the next call.
        boolean reset1 = this.needsReset;

        this.needsReset = false;

        loadPage(d, reset1);

        markHighlights();

        applyLayout(d);

        checkAssets(d);

        if (this.showSkyCam)
        {
            applyOverlay(d);
        }
    }

    /**
     * Prepares to run the Drill->Scene update (on the render thread, each frame; reset and
     * layoutRange come from the Swing thread and take their turn).
     */
    final synchronized void releaseNodes()
    {
        // Returns early until the host is ready or while updates are suspended. The queue and the
        // page redraw only run when both checks pass.
        if (!this.sceneHost.isReady())
        {
            return;
        }

        if (this.busy)
        {
            return;
        }

        processQueue();
        updateView();

        // After a full reset, all nodes are hidden and needsRefresh is set. The next call then
        // runs updateView again for the same page, as a second pass after the fresh start.
        if (this.needsCacheRefresh)
        {
            this.needsCacheRefresh = false;
            this.pageNodes.setAllVisible(false);
            this.needsRefresh = true;
        }
    }

    /**
     * Schedules a Drill->Scene update.
     */
    public void invalidate()
    {
        // Sets the flag that updateView's guard checks; the work happens on the next releaseNodes.
        this.needsRefresh = true;
    }

    /**
     * Sets the fresh-start flag for loadPage and the cache-refresh flag that hides all nodes and
     * schedules a second pass.
     */
    public void requestFullReset()
    {
        this.needsReset = true;
        this.needsCacheRefresh = true;
    }

    /**
     * needsLayout alone does not pass updateView's guard. The layout rebuild happens on the next
     * update that a page change, invalidate or reset triggers.
     */
    public void requestLayout()
    {
        this.needsLayout = true;
    }

    /**
     * Selects the page in view.
     */
    public void setPageIndex(int index)
    {
        // The new index differs from lastPageIndex or needsRefresh is set, so the next
        // releaseNodes redraws.
        this.pageIndex = index;
        this.needsRefresh = true;
    }

    /**
     * Sets the playback mode.
     */
    public void setViewMode(int value)
    {
        // Returns early for the current value without invalidating. MODE_PAGES is the only value
        // that turns pagedMode on and animated off. MODE_FLOW, MODE_OFF and MODE_SCROLL all set
        // pagedMode false and animated true. An unknown value changes neither flag but still
        // invalidates.
        if (modeValue == value) return;
        modeValue = value;

        if (value == MODE_PAGES)
        {
            pagedMode = true;
            animated = false;
        }
        if (value == MODE_FLOW)
        {
            pagedMode = false;
            animated = true;
        }
        if (value == MODE_OFF)
        {
            pagedMode = false;
            animated = true;
        }
        if (value == MODE_SCROLL)
        {
            pagedMode = false;
            animated = true;
        }
        invalidate();
    }

    /**
     * Queues nothing for an empty list, or unless getGroupState for the current page returns
     * PerformerFilter.Some. The sentinel goes in ahead of the performers so processQueue recycles
     * the previous batch before serving them.
     */
    public void enqueuePages(AnchorList items)
    {
        // Aggregation object may be empty.
        if (items.isEmpty())
        {
            return;
        }
        if (items.getGroupState(this.pageIndex) == model2.PerformerFilter.Some)
        {
            enqueueSentinel();

            for (Iterator it = items.iterator(); it.hasNext(); )
            {
                Performer item = null;

                item = (Performer) it.next();
                this.pendingQueue.add(item);
            }
        }
    }

    /**
     * Queues the sentinel alone so the next processQueue in paged mode returns the nodes handed
     * out so far.
     */
    public void enqueueSentinel()
    {
        this.pendingQueue.add(this.sentinel);
    }

    /**
     * A null argument clears the selection. Otherwise items are appended to what is already there,
     * so replacing a selection means clearing it first.
     */
    public void setSelection(CellSelection highlight)
    {
        if (highlight == null)
        {
            this.selection.removeAllElements();
        } else
        {
            for (Iterator it = highlight.iterator(); it.hasNext(); )
            {
                Performer item = null;

                item = (Performer) it.next();
                this.selection.addItem(item);
            }
        }
    }

    public void clearSelection()
    {
        setSelection(null);
    }

    /**
     * Takes effect for queued performers only while the selection is empty.
     */
    public void setDefaultStyle(PerformerVisuals given)
    {
        this.defaultStyle = given;
    }

    public void clearDefaultStyle()
    {
        this.defaultStyle = null;
    }


    /**
     * For each performer on page 0, walks the following pages and replaces each page's track with
     * its shape minus the previous page's shape. The walk stops at the first page where the
     * performer is missing. It relies on the shapes that layoutPerformer() has set.
     */
    private void linkPages(Drill data)
    {
        for (Iterator it1 = data.getPage(0).iterator(); it1.hasNext(); )
        {
            Performer src = null;

            src = (Performer) it1.next();
            Performer previous = src;
            for (int j = 1; j < data.getPageCount(); j++)
            {
                Page page = data.getPage(j);
                Performer dc = null;

                dc = page.lookupById(previous.getId(), false);
                if (dc == null)
                {
                    break;
                }
                if (dc.hasShape())
                {
                    // previous moves on whether or not this page was rewritten. Each page is
                    // therefore compared with the page directly before it.
                    dc.replaceTrack(dc.getShape().subtract(previous.getShape()));
                }
                previous = dc;
            }
        }
    }

    /**
     * Collects the scene nodes of first-page performers whose body type is above 12000.
     */
    private void markHighlights()
    {
        // Only adds nodes. The contains check keeps a node from being added twice, and nothing
        // here removes a node once it is listed.
        if (pageNodes == null) return;
        if (pageNodes.size() == 0) return;
        Page pageItem = null;

        pageItem = this.pageSet.getPage(0);

        if (pageItem == null)
        {
            return;
        }

        // A copy, as loadPage walks: the Swing thread changes the page.
        for (Iterator it = new Vector(pageItem).iterator(); it.hasNext(); )
        {
            Performer pageItemRecord = (Performer) it.next();
            long p = 0;

            // A null record ends the whole walk, not just this item.
            if (pageItemRecord == null)
            {
                return;
            }

            p = pageItemRecord.getId();
            if (pageItemRecord.getShape() == null) continue;
            // The test is strictly above 12000, so body type 12000 itself is skipped here, though
            // obtainNode's busy-pool branch includes it.
            if (pageItemRecord.getShape().getBodyTypeId() <= 12000) continue;

            if (pageNodes == null)
            {
                System.out.println("page Performers " + pageNodes != null);
                return;
            }

            RVPerformer rv = null;
            rv = this.pageNodes.findById(p);
            if (rv != null && rv != null && !this.highlighted.contains(rv))
            {
                this.highlighted.add(rv);
            }
        }
    }

    /**
     * Works out the shape of one performer on each page from startIndex onward. Each page's track
     * is merged with the previous page's shape, then walk and stand flags and the facing angle are
     * set. On a failed merge the walk stops unless preferPrevLevel is true. layoutAll always
     * passes true.
     */
    private void layoutPerformer(Drill data, int startIndex, long performerId, boolean preferPrevLevel)
    {
        Page pd = data.getPage(startIndex);
        Performer be;
        float angle;

        if (pd == null)
        {
            return;
        }

        be = pd.lookupById(performerId, false);
        if (be == null)
        {
            return;
        }

        // On page 0 the performer is given a track built from the print options if it has none.
        // The track becomes its shape, with walk pace 1 when no pace is set.
        if (startIndex == 0)
        {
            if (!be.hasTrack()) be.replaceTrack(new PerformerVisuals(be, data.getPrintOptions()));
            be.setShape(be.getTrack());

            if (!be.getShape().hasWalkPace())
            {
                be.getShape().setWalkPace(1);
            }
        }

        PerformerVisuals copy = new PerformerVisuals();
        Performer previous = null;

        angle = 0.0f;
        short lastDirection = 0;
        // Pages where the performer is missing are skipped. previous then stays at the last page
        // that had the performer.
        for (int i = startIndex; i < data.getPageCount(); i++)
        {
            pd = data.getPage(i);
            be = pd.lookupById(performerId, false);

            if (be == null)
            {
                continue;
            }
            copy = be.copyTrack();
            if (previous != null)
            {
                PerformerVisuals prevClone = previous.getShape();
                // lastDirection keeps the movement of the page before the latest plie page. A page
                // that follows a plie page takes that movement before merging. Example: movements
                // 5, plie, 7 give 5 for the plie page's memory, and the third page starts with 5
                // instead of 7.
                if (PerformerVisuals.isPlieAction(copy.getBodyMovement()))
                {
                    lastDirection = previous.getShape().getBodyMovement();
                }
                if (PerformerVisuals.isPlieAction(previous.getShape().getBodyMovement()))
                {
                    copy.setBodyMovement(lastDirection);
                }
                // A false merge stops the walk, leaving later pages with the shapes they had. With
                // preferPrevLevel true the result is ignored.
                boolean c = copy.merge(prevClone, false);

                if (!c && !preferPrevLevel)
                {
                    return;
                }
            }

            be.setShape(copy);
            // Flag bits: walk pace 3 sets 6 and pace 2 sets 4. Otherwise stand style 2 or 3 sets
            // 2, and any other stand style sets 0.
            if (copy.getWalkPace() == 3)
            {
                be.setFlagBits(6);
            } else if (copy.getWalkPace() == 2)
            {
                be.setFlagBits(4);
            } else if (copy.getStandStyle() != 2 && copy.getStandStyle() != 3)
            {
                be.setFlagBits(0);
            } else
            {
                be.setFlagBits(2);
            }

            // Calculate angles
            if (copy.getFaceStyle() == 2 || PerformerVisuals.isStyleGroupA(copy.getFaceStyle()) || i == 0)
            {
                angle = copy.getFaceAngle();
            } else
            {
                if (previous != null && copy.getFaceStyle() == 1)
                {
                    if (!previous.position.equalsPoint(be.position))
                    {
                        angle = (float) Math.PI - previous.position.angleTo(be.position) - ((float) Math.PI * 0.5f);
                    }
                } else
                {
                    // Group-B styles face another performer on the same page, with 0 if that
                    // performer is absent. The result is written into the shape. Other styles pass
                    // the carried angle to setAngleAndUpdate with the layout settings.
                    if (copy.hasGroupBStyle())
                    {
                        Performer dim = data.getPage(i).findById(copy.getFacePerformerId());
                        if (dim == null)
                        {
                            angle = (float) 0;
                        } else
                        {
                            angle = (float) Math.PI * 0.5f - dim.position.angleTo(be.position) + (float) Math.PI;
                        }
                        be.getShape().setFaceAngle(angle);
                    } else
                    {
                        be.setAngleAndUpdate(angle, this.layoutSettings);
                    }
                }
            }

            previous = be;
        }
    }

    /**
     * Lays out every performer found on page 0, then has linkPages rewrite later tracks as
     * differences. linkPages reads the shapes the layout just set, so the order matters. A missing
     * page 0 returns before invalidate.
     */
    public void layoutAll(Drill dataSrc)
    {
        Page pageItem = null;

        pageItem = dataSrc.getPage(0);

        if (pageItem == null)
        {
            return;
        }

        for (Iterator it1 = pageItem.iterator(); it1.hasNext(); )
        {
            Performer src;
            long performerId = 0;

            src = (Performer) it1.next();
            performerId = src.getId();
            layoutPerformer(dataSrc, 0, performerId, true);
        }
        linkPages(dataSrc);

        invalidate();
    }

    /**
     * For each performer with a track on each page, checks these ranges against the host's lists.
     * Body 13000 and up uses the asset list, and body 1000–1999 the view list. Hat 8000–8999,
     * equipment 2000–7999 and each accessory 8600–8999 use the equipment list. An id not found
     * locally is downloaded if the audio service has it. Otherwise its version is recorded and
     * counted.
     */
    public void checkAssetsAll(Drill dataSrc)
    {
        boolean toUpdate = false;
        int counter = 0;
        ArrayList<String> id_list = new ArrayList<String>();
        for (int index = 0; index < dataSrc.getPageCount(); index++)
        {
            Page pageItem;
            Performer pageItemRecord1;

            pageItem = dataSrc.getPage(index);

            for (Iterator it1 = pageItem.iterator(); it1.hasNext(); )
            {
                Performer pageItemRecord;
                long id = 0;

                pageItemRecord = (Performer) it1.next();
                id = pageItemRecord.getId();
                // Looks the same id up again on the same page. A null result ends the whole scan,
                // and no dialog is shown.
                pageItemRecord1 = pageItem.lookupById(id, false);

                if (pageItemRecord1 == null)
                {
                    return;
                }

                if (pageItemRecord1.hasTrack())
                {
                    if (pageItemRecord1.getTrack().getBodyTypeId() >= 13000)
                    {
                        if (sceneHost.getAssets().findById(pageItemRecord1.getTrack().getBodyTypeId()) == null)
                        {
                            if (app.getAudio().hasAsset(String.valueOf(pageItemRecord1.getTrack().getBodyTypeId())))
                            {
                                // Downloads go to customAssets/payloads/ under the profile's
                                // required-assets directory.
                                String dir = app.getProfile().getRequiredAssetsDir() + "customAssets/payloads/";
                                try
                                {
                                    System.out.println("Prop Asset to download: " + pageItemRecord1.getTrack().getBodyTypeId());
                                    app.getAudio().download(dir, (long) pageItemRecord1.getTrack().getBodyTypeId(), "Payload");
                                } catch (Exception e)
                                {

                                }
                            } else
                            {
                                toUpdate = true;
                                id_list.add(app.getAudio().getVersion(String.valueOf(pageItemRecord1.getTrack().getBodyTypeId())));
                                counter++;
                                System.out.println("incompatible ID " + pageItemRecord1.getTrack().getBodyTypeId());
                            }
                        }
                    }

                    if (pageItemRecord1.getTrack().getBodyTypeId() >= 1000 && pageItemRecord1.getTrack().getBodyTypeId() < 2000)
                    {
                        if (sceneHost.getViewList().findById(pageItemRecord1.getTrack().getBodyTypeId()) == null)
                        {
                            if (app.getAudio().hasAsset(String.valueOf(pageItemRecord1.getTrack().getBodyTypeId())))
                            {
                                String dir = app.getProfile().getRequiredAssetsDir() + "customAssets/payloads/";
                                try
                                {
                                    System.out.println("Body Asset to download: " + pageItemRecord1.getTrack().getBodyTypeId());
                                    app.getAudio().download(dir, (long) pageItemRecord1.getTrack().getBodyTypeId(), "Payload");
                                } catch (Exception e)
                                {

                                }
                            } else
                            {
                                toUpdate = true;
                                System.out.println("Missing Body ID: " + pageItemRecord1.getTrack().getBodyTypeId());
                                id_list.add(app.getAudio().getVersion(String.valueOf(pageItemRecord1.getTrack().getBodyTypeId())));
                                counter++;
                                System.out.println("incompatible ID " + pageItemRecord1.getTrack().getBodyTypeId());
                            }
                        }
                    }
                    if (pageItemRecord1.getTrack().getHatType() >= 8000 && pageItemRecord1.getTrack().getHatType() < 9000)
                    {
                        if (sceneHost.getEquipmentList().findById(pageItemRecord1.getTrack().getHatType()) == null)
                        {
                            if (app.getAudio().hasAsset(String.valueOf(pageItemRecord1.getTrack().getHatType())))
                            {
                                String dir = app.getProfile().getRequiredAssetsDir() + "customAssets/payloads/";
                                try
                                {
                                    System.out.println("Hat Asset to download: " + pageItemRecord1.getTrack().getHatType());
                                    app.getAudio().download(dir, (long) pageItemRecord1.getTrack().getHatType(), "Payload");
                                } catch (Exception e)
                                {

                                }
                            } else
                            {
                                toUpdate = true;
                                id_list.add(app.getAudio().getVersion(String.valueOf(pageItemRecord1.getTrack().getHatType())));
                                counter++;
                                System.out.println("incompatible ID " + pageItemRecord1.getTrack().getBodyTypeId());
                            }
                        }
                    }
                    if (pageItemRecord1.getTrack().getEquipmentType() >= 2000 && pageItemRecord1.getTrack().getEquipmentType() < 8000)
                    {
                        if (sceneHost.getEquipmentList().findById(pageItemRecord1.getTrack().getEquipmentType()) == null)
                        {
                            if (app.getAudio().hasAsset(String.valueOf(pageItemRecord1.getTrack().getEquipmentType())))
                            {
                                String dir = app.getProfile().getRequiredAssetsDir() + "customAssets/payloads/";
                                try
                                {
                                    System.out.println("Equipment Asset to download: " + pageItemRecord1.getTrack().getEquipmentType());
                                    app.getAudio().download(dir, (long) pageItemRecord1.getTrack().getEquipmentType(), "Payload");
                                } catch (Exception e)
                                {

                                }
                            } else
                            {
                                toUpdate = true;
                                id_list.add(app.getAudio().getVersion(String.valueOf(pageItemRecord1.getTrack().getEquipmentType())));
                                counter++;
                                System.out.println("incompatible ID " + pageItemRecord1.getTrack().getBodyTypeId());
                            }
                        }
                    }
                    if (pageItemRecord1.getTrack().getAccessory1Id() >= 8600 && pageItemRecord1.getTrack().getAccessory1Id() < 9000)
                    {
                        if (sceneHost.getEquipmentList().findById(pageItemRecord1.getTrack().getAccessory1Id()) == null)
                        {
                            if (app.getAudio().hasAsset(String.valueOf(pageItemRecord1.getTrack().getAccessory1Id())))
                            {
                                String dir = app.getProfile().getRequiredAssetsDir() + "customAssets/payloads/";
                                try
                                {
                                    System.out.println("Equipment Asset to download: " + pageItemRecord1.getTrack().getAccessory1Id());
                                    app.getAudio().download(dir, (long) pageItemRecord1.getTrack().getAccessory1Id(), "Payload");
                                } catch (Exception e)
                                {

                                }
                            } else
                            {
                                toUpdate = true;
                                id_list.add(app.getAudio().getVersion(String.valueOf(pageItemRecord1.getTrack().getAccessory1Id())));
                                counter++;
                                System.out.println("incompatible ID " + pageItemRecord1.getTrack().getBodyTypeId());
                            }
                        }
                    }
                    if (pageItemRecord1.getTrack().getAccessory2Id() >= 8600 && pageItemRecord1.getTrack().getAccessory2Id() < 9000)
                    {

                        if (sceneHost.getEquipmentList().findById(pageItemRecord1.getTrack().getAccessory2Id()) == null)
                        {
                            if (app.getAudio().hasAsset(String.valueOf(pageItemRecord1.getTrack().getAccessory2Id())))
                            {
                                String dir = app.getProfile().getRequiredAssetsDir() + "customAssets/payloads/";
                                try
                                {
                                    System.out.println("Equipment Asset to download: " + pageItemRecord1.getTrack().getAccessory2Id());
                                    app.getAudio().download(dir, (long) pageItemRecord1.getTrack().getAccessory2Id(), "Payload");
                                } catch (Exception e)
                                {

                                }
                            } else
                            {
                                toUpdate = true;
                                id_list.add(app.getAudio().getVersion(String.valueOf(pageItemRecord1.getTrack().getAccessory2Id())));
                                counter++;
                                System.out.println("incompatible ID " + pageItemRecord1.getTrack().getBodyTypeId());
                            }
                        }
                    }
                    if (pageItemRecord1.getTrack().getAccessory3Id() >= 8600 && pageItemRecord1.getTrack().getAccessory3Id() < 9000)
                    {
                        if (sceneHost.getEquipmentList().findById(pageItemRecord1.getTrack().getAccessory3Id()) == null)
                        {
                            if (app.getAudio().hasAsset(String.valueOf(pageItemRecord1.getTrack().getAccessory3Id())))
                            {
                                String dir = app.getProfile().getRequiredAssetsDir() + "customAssets/payloads/";
                                try
                                {
                                    System.out.println("Equipment Asset to download: " + pageItemRecord1.getTrack().getAccessory3Id());
                                    app.getAudio().download(dir, (long) pageItemRecord1.getTrack().getAccessory3Id(), "Payload");
                                } catch (Exception e)
                                {

                                }
                            } else
                            {
                                toUpdate = true;
                                id_list.add(app.getAudio().getVersion(String.valueOf(pageItemRecord1.getTrack().getAccessory3Id())));
                                counter++;
                                System.out.println("incompatible ID " + pageItemRecord1.getTrack().getBodyTypeId());
                            }
                        }
                    }
                }
            }
        }
        // When any id could not be fetched, finds the highest version needed. Each version is
        // split on dots into at least three integer parts and compared part by part. The start
        // value is "10.00.00", and "Version Not Found" entries are skipped. Example: "10.03.00"
        // beats it on the second part, while "9.50.00" loses on the first.
        if (toUpdate)
        {

            System.out.println("Incompatible Count: " + counter);
            String max_version = "10.00.00";
            String[] max_ver_number = max_version.split("\\.");
            for (String s : id_list)
            {

                if (!s.equals("Version Not Found"))
                {

                    // max_ver_number is split once from the starting value and is replaced
                    // whenever a higher version is found.
                    String[] compare = s.split("\\.");
                    int diff = Integer.compare(Integer.parseInt(compare[0]), Integer.parseInt(max_ver_number[0]));
                    if (diff == 0)
                    {
                        diff = Integer.compare(Integer.parseInt(compare[1]), Integer.parseInt(max_ver_number[1]));
                    }
                    if (diff == 0)
                    {
                        diff = Integer.compare(Integer.parseInt(compare[2]), Integer.parseInt(max_ver_number[2]));
                    }
                    if (diff > 0)
                    {
                        max_version = s;
                        max_ver_number = compare;
                    }
                }
            }
            // Shows an information dialog with no parent, built from localized strings plus the
            // highest version found.
            MessageDialog.showMessage(null, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.40") + "10.02.01" + LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.41") + " " + max_version, LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.42"), JOptionPane.INFORMATION_MESSAGE);
        }

    }

    private void updateTiming(PerformerVisuals c)
    {

    }

    private void updateAmplitude(PerformerVisuals c)
    {

    }

    private void updateSpread(PerformerVisuals c)
    {

    }

    /**
     * Converts beat counts to playback time for the given data.
     */
    private void applyPlayback(int tick, PerformerVisuals shape)
    {
        // For each count kind the shape has, writes an extra time into its X, Z, Y or W field.
        // Still mode gives 0, and spaced mode gives the drill's delta over the tick span.
        // Otherwise it is 60/tempo times the counts. Negative counts measure backward and negate.
        // Example: tempo 120 and 4 counts give 2.0. Fields whose count is absent are left as they
        // were.
        if (shape == null) // Sanity check.
        {
            return;
        }

        if (shape.hasFaceMoveCounts())
        {
            if (this.viewMode == RealViewController.MODE_STILL)
            {
                shape.extraX = 0.0f;
            } else
            {
                if (this.viewMode == RealViewController.MODE_SPACED)
                {
                    if (shape.getFaceMoveCounts() < 0)
                    {
                        shape.extraX = -(float) this.pageSet.getFileIo().deltaBetween(tick - Math.abs(shape.getFaceMoveCounts()), tick);
                    } else
                    {
                        shape.extraX = (float) this.pageSet.getFileIo().deltaBetween(tick, tick + shape.getFaceMoveCounts());
                    }
                } else
                {
                    shape.extraX = (60.0f / this.pageSet.getTempo()) * shape.getFaceMoveCounts();
                }
            }
        }

        if (shape.hasEquipmentMoveCounts())
        {
            if (this.viewMode == RealViewController.MODE_STILL)
            {
                shape.extraZ = 0.0f;
            } else
            {
                if (this.viewMode == RealViewController.MODE_SPACED)
                {
                    if (shape.getEquipmentMoveCounts() < 0)
                    {
                        shape.extraZ = -(float) this.pageSet.getFileIo().deltaBetween(tick - Math.abs(shape.getEquipmentMoveCounts()), tick);
                    } else
                    {
                        shape.extraZ = (float) this.pageSet.getFileIo().deltaBetween(tick, tick + shape.getEquipmentMoveCounts());
                    }
                    updateTiming(shape);
                } else
                {
                    shape.extraZ = (60.0f / this.pageSet.getTempo()) * shape.getEquipmentMoveCounts();
                    updateTiming(shape);
                }
            }
        }

        if (shape.hasBodyMoveCounts())
        {
            if (this.viewMode == RealViewController.MODE_STILL)
            {
                shape.extraY = 0.0f;
            } else
            {
                if (this.viewMode == RealViewController.MODE_SPACED)
                {
                    if (shape.getBodyMoveCounts() < 0)
                    {
                        shape.extraY = -(float) this.pageSet.getFileIo().deltaBetween(tick - Math.abs(shape.getBodyMoveCounts()), tick);
                    } else
                    {
                        shape.extraY = (float) this.pageSet.getFileIo().deltaBetween(tick, tick + shape.getBodyMoveCounts());
                    }
                    updateAmplitude(shape);
                } else
                {
                    shape.extraY = (60.0f / this.pageSet.getTempo()) * shape.getBodyMoveCounts();
                    updateAmplitude(shape);
                }
            }
        }

        if (shape.hasFaceRotateCounts())
        {
            if (this.viewMode == RealViewController.MODE_STILL)
            {
                shape.extraW = 0.0f;
            } else
            {
                if (this.viewMode == RealViewController.MODE_SPACED)
                {
                    if (shape.getFaceRotateCounts() < 0)
                    {
                        shape.extraW = -(float) this.pageSet.getFileIo().deltaBetween(tick - Math.abs(shape.getFaceRotateCounts()), tick);
                    } else
                    {
                        shape.extraW = (float) this.pageSet.getFileIo().deltaBetween(tick, tick + shape.getFaceRotateCounts());
                    }
                    updateSpread(shape);
                } else
                {
                    shape.extraW = (60.0f / this.pageSet.getTempo()) * shape.getFaceRotateCounts();
                    updateSpread(shape);
                }
            }
        }
    }

    /**
     * Gets the playback time of the given number of beats before the given tick.
     */
    private float timeAt(int tick, int beats)
    {
        // The sign of beats is ignored, so -3 and 3 give the same time. Example: at tempo 120, 3
        // beats give 1.5.
        int used = Math.abs(beats);
        float result = 0.0f;

        // Playback mode indicates method for timing calculation.
        if (viewMode == RealViewController.MODE_STILL)
        {
            result = 0.0f;
        } else if (viewMode == RealViewController.MODE_SPACED)
        {
            result = (float) this.pageSet.getFileIo().deltaBetween(tick - used, tick);
        } else
        {
            // 60 / bpm gives the length of one beat.
            result = (60.0f / this.pageSet.getTempo()) * used;
        }

        return result;
    }

    /**
     * Schedules a camera move to the page's keyframe.
     */
    private void placeBoundary(int tick, float offset, Page page)
    {
        // A negative keyframe duration counts beats back from the tick, converted with timeAt.
        // Otherwise it is a time. The move starts that long before offset but never before the
        // last camera move. Example: offset 4, length 1.5 and runningOffset 3 start it at 3.
        CameraKeyframe keyFrame;
        float off = 0.0f, stop = 0.0f;

        keyFrame = page.getOverlay();
        if (keyFrame == null)
        {
            return;
        }

        if (keyFrame.duration < 0)
        {
            off = Math.max(offset - timeAt(tick, (int) keyFrame.duration), this.runningOffset);
            stop = timeAt(tick, (int) keyFrame.duration);
        } else
        {
            off = Math.max(offset - keyFrame.duration, this.runningOffset);
            stop = keyFrame.duration;
        }
        sceneHost.scheduleEvent(off, new MoveCameraEvent(sceneHost, keyFrame, stop));
        this.runningOffset = off;
    }

    /**
     * Schedules a move of each path node to its place on the given page.
     */
    private void placeNodes(float offset, Page page, float startTime)
    {
        // Template nodes are placed at their template's center for the page with angle 0. Other
        // nodes must be image elements in the page's grid; the first one that is not ends
        // scheduling for the rest of this page.
        for (Iterator<PropBuilder> it = this.pathNodes.iterator(); it.hasNext(); )
        {
            PropBuilder n = null;

            n = it.next();
            Vector2 pitchRolllYaw = null;
            float angle = 0;

            if (n.isTemplated())
            {
                pitchRolllYaw = n.getTemplateData().centerFor(page);
            } else
            { // get local data
                ImageItem data = null;

                if (page.getOrCreateGrid().findById(n.getId()) == null) return;
                if (page.getOrCreateGrid().findById(n.getId()).hasFlag(4))
                {
                    data = (ImageItem) page.getOrCreateGrid().findById(n.getId());
                }
                if (data == null) return;
                pitchRolllYaw = data.getCenter(page);
                angle = data.rotation;
            }
            sceneHost.scheduleEvent(offset, new MovePropEvent(sceneHost, n, pitchRolllYaw, angle, startTime));
        }
    }

    /**
     * Saves the current mode for finishEdit, and switches MODE_PAGES to MODE_FLOW so processQueue
     * stops handing out nodes. refreshing stays true until layoutRange finishes.
     */
    public void show(ActionListener actionCallback)
    {
        this.refreshing = true;
        savedMode = modeValue;
        if (modeValue == MODE_PAGES)
        {
            setViewMode(MODE_FLOW);
        }
        sceneHost.setActionListener(actionCallback);
    }

    /**
     * Schedules the animation of all pages from start to end.
     */
    public synchronized void layoutRange(int start, int end)
    {
        // Synchronized with releaseNodes, so a frame update and scheduling never overlap. If the
        // host refuses the update lock, nothing is scheduled.
        Page src;
        Performer be;
        RVPerformer rv2;

        if (!sceneHost.lockUpdates(true))
        {
            return;
        }
        try
        {

        // The range is ordered and then clamped to existing pages. Example: start 7, end 2 and 5
        // pages give pages 2 through 4.
        int low = Math.min(start, end);
        int high = Math.max(start, end);
        int startIndex, endIndex;

        // Do not move outside the range of pages.
        startIndex = Math.max(Math.min(low, this.pageSet.getPageCount() - 1), 0);
        endIndex = Math.max(Math.min(high, this.pageSet.getPageCount() - 1), 0);

        int tick, totalTicks;
        float duration = 0, elapsed = 0;
        float[] table = null;

        // Per-page time is 60/tempo, or 60/(tempo×4) in still mode. In spaced mode it is the table
        // entry for that page. Example: tempo 120 gives 0.5 s, or 0.125 s in still mode.
        totalTicks = pageSet.getTempo();
        if (this.viewMode == RealViewController.MODE_STILL)
        {
            totalTicks = pageSet.getTempo() * 4;
        }
        if (viewMode == RealViewController.MODE_SPACED)
        {
            table = this.pageSet.getFileIo().toDeltaArray();
        }

        duration = 60f / totalTicks;
        runningOffset = 0.0f;
// Places camera and path node animations.
        for (tick = startIndex; tick <= endIndex; tick++)
        {
            src = this.pageSet.getPage(tick);
            if (table != null)
            {
                duration = table[tick];
            }
            if (showMarkers)
            {
                placeBoundary(tick, elapsed, src);
            }
            placeNodes(elapsed, src, duration);
            elapsed += duration;
        }

// Sets begin location of each sprite.
        src = this.pageSet.getPage(startIndex);
        // Every performer on the first page that has a node is started at its first-page shape and
        // position before any event runs.
        src.sortDefault();
        for (Iterator it = src.iterator(); it.hasNext(); )
        {
            Performer s;
            long eventId;

            s = (Performer) it.next();
            eventId = s.getId();
            be = src.findById(eventId);
            if (be == null)
            {
                continue;
            }
            rv2 = this.pageNodes.findById(eventId);
            if (rv2 == null)
            {
                continue;
            }
            rv2.startPerformer(be.getShape(), be.position, this.pageSet);
        }

        // For each first-page performer, two passes over the range: one for visual events, one for
        // movement. Each page's events go at its start time. Example: durations 0.5, 0.5 and 0.5
        // start pages at 0, 0.5 and 1.0.
        float t2 = 0.0f, t1 = 0.0f;

        // For each performer on the first page.
        for (Iterator it = src.iterator(); it.hasNext(); )
        {
            if (table != null)
            {
                duration = table[startIndex];
            }

            Performer s;
            long eventId;

            s = (Performer) it.next();
            eventId = s.getId();
            t2 = 0.0f;
            float nextStart = duration;
            Performer actual = null;
            Page pageSub = null;
            be = null;

            // Position on the current page and on the page before.
            Vector2 current = null, prev = null;
            for (tick = startIndex; tick <= endIndex; tick++)
            {
                be = this.pageSet.getPage(tick).findById(eventId);
                pageSub = this.pageSet.getPage(tick + 1);
                if (pageSub != null)
                {
                    actual = pageSub.findById(eventId);
                }

                rv2 = this.pageNodes.findById(eventId);

                if (rv2 != null && actual != null && be != null)
                {
                    new Vector2(actual.position);
                    current = new Vector2(be.position);
                    PerformerVisuals shape;

                    shape = be.getShape();
                    // Fills the shape's extra times for this tick before the events read them.
                    applyPlayback(tick, shape);

                    if (this.pageSet.getSelectedId() == eventId)
                    {
                        // The spotlight follows only the selected performer, for one page's time.
                        sceneHost.scheduleEvent(t2, new MoveSpotlightEvent(sceneHost, rv2.toWorldPosition(current), duration));
                    }

                    rv2.addVisualEvents(t2, shape);
                    rv2.addBodyImageEvent(t2, shape, this.pageSet);
                    rv2.addHatImageEvent(t2, shape, this.pageSet);
                    rv2.addHeadEquipment(t2, shape);
                    rv2.addBackEquipment(t2, shape);
                    rv2.addFootEquipment(t2, shape);
                    rv2.addEquipmentMove(t2, shape, current, prev);
                    rv2.addPercussionImageEvent(t2, shape, this.pageSet);
                    rv2.addAccessory3Event(t2, shape, this.pageSet);
                    rv2.addBrassImageEvent(t2, shape, this.pageSet);
                    rv2.addWoodwindImageEvent(t2, shape, this.pageSet);
                    rv2.addGuardImageEvent(t2, shape, this.pageSet);
                    rv2.addAccessory1Event(t2, shape, this.pageSet);
                    rv2.addAccessory2Event(t2, shape, this.pageSet);
                    rv2.addPropOffset(t2, shape, current, prev);
                    rv2.addEquipmentRepeat(t2, shape, duration, current, prev);
                    rv2.addBodyMove(t2, shape, current, prev);
                }

                if (table != null && tick < endIndex)
                {
                    duration = table[tick + 1];
                }
                t2 = nextStart;
                nextStart += duration;
                // prev holds the previous iteration's position and is null on the first page, so
                // move events can tell where the performer came from.
                prev = current;
            }

            if (table != null)
            {
                duration = table[startIndex];
            }

            long stepId = s.getId();
            t1 = 0.0f;
            float nextStep = duration;
            Performer following = null;

            // Second pass: movement from this page's position toward the next page's, using both
            // the track and the shape. On the last page of the range, hazards and markers are
            // cleared.
            for (tick = startIndex; tick <= endIndex; tick++)
            {
                Performer source = this.pageSet.getPage(tick).findById(stepId);
                pageSub = this.pageSet.getPage(tick + 1);
                if (pageSub != null)
                {
                    following = pageSub.findById(stepId);
                }

                RVPerformer rv = this.pageNodes.findById(stepId);

                if (rv != null && following != null && source != null)
                {
                    Vector2 target = new Vector2(following.position);
                    Vector2 origin = new Vector2(source.position);

                    PerformerVisuals targetView = source.getShape();
                    PerformerVisuals be2 = source.getTrack();

                    applyPlayback(tick, targetView);
                    rv.addMovement(t1, be2, targetView, origin, tick, duration, target);

                    if (tick == endIndex)
                    {
                        rv.clearHazards();
                        rv.clearMarkers();
                    }
                }

                if (table != null && tick < endIndex)
                {
                    duration = table[tick + 1];
                }
                t1 = nextStep;
                nextStep += duration;
            }
        }
        } finally
        {
            // Runs even if scheduling throws, so the host's update lock is always released and
            // refreshing is cleared.
            sceneHost.lockUpdates(false);
            this.refreshing = false;
        }
    }

    /**
     * busy stops releaseNodes from redrawing pages while the host plays the scheduled view.
     */
    public void beginEdit()
    {
        this.busy = true;
        this.refreshing = false;
        this.sceneHost.playView();
    }

    /**
     * Stops playback and restores the mode saved by show(). setViewMode invalidates only if that
     * mode differs from the current one.
     */
    public void finishEdit()
    {
        this.sceneHost.stopView();
        setViewMode(savedMode);
        this.busy = false;
        this.refreshing = false;
    }

    /**
     * Resumes the host view and lets releaseNodes run again. Unlike finishEdit, the view mode is
     * left as it is.
     */
    public void resumeUpdates()
    {
        this.sceneHost.resumeView();
        this.busy = false;
    }

    public void suspendUpdates()
    {
        this.busy = true;
        this.sceneHost.pauseView();
    }

    /**
     * Does not invalidate. The new timing takes effect in the next layoutRange or applyPlayback.
     */
    public void setMode(int mode)
    {
        this.viewMode = mode;
    }

    public boolean isSuspended()
    {
        return this.busy;
    }

    public boolean isRefreshing()
    {
        return this.refreshing;
    }

    public void selectNode(long id)
    {
        // An id without a node passes null, the same call clearFocus makes.
        this.sceneHost.getCameraManager().followTarget(this.pageNodes.findById(id), true);
    }

    public void clearFocus()
    {
        this.sceneHost.getCameraManager().followTarget(null, true);
    }

    /* Drop all pooled nodes. */
    private void releaseNodes2()
    {
        // Destroys every pooled node: the cache, then the idle and busy pools. pendingNodes is not
        // touched here.
        Enumeration<RVPerformer> e = this.cachedByKey.elements();
        while (e.hasMoreElements())
        {
            RVPerformer rv = e.nextElement();
            this.sceneHost.destroyPerformer(rv, true, true);
        }
        this.cachedByKey.clear();
        while (!this.idleNodes.isEmpty())
        {
            RVPerformer rv = (RVPerformer) this.idleNodes.remove();
            this.sceneHost.destroyPerformer(rv, true, true);
        }
        while (!this.busyNodes.isEmpty())
        {
            RVPerformer rv = (RVPerformer) this.busyNodes.remove();
            this.sceneHost.destroyPerformer(rv, true, true);
        }

        System.gc();
    }

    /**
     * Release all managed RealView objects.
     */
    public synchronized void reset()
    {
        // Order: highlights, page nodes, selection and path nodes go first. Then the sentinel is
        // queued and the pools destroyed. The flags make the next update a fresh start with
        // rebuilt path nodes; needsReset alone passes updateView's guard.
        this.highlighted.clearItems(true);
        this.pageNodes.destroyAll(true, true);

        this.selection.removeAllElements();

        this.pathNodes.releaseAll(true);
        enqueueSentinel();
        releaseNodes2();

        this.needsReset = true;
        this.needsLayout = true;
    }

    /**
     * Setting needsLayout makes the next update release and rebuild the path nodes, or only
     * release them when hidden.
     */
    public void setShowBody(boolean state)
    {
        this.showBody = state;
        this.needsLayout = true;

        invalidate();
    }

    public void setShowLabels(boolean state)
    {
        // Returns early for an unchanged value, so nodes are not reactivated and no redraw is
        // scheduled.
        if (state == this.showLabels)
        {
            return;
        }

        this.showLabels = state;
        this.pageNodes.setAllActive(state);

        invalidate();
    }

    /**
     * Only affects the next layoutRange, where it gates camera moves. invalidate still redraws the
     * page.
     */
    public void setShowMarkers(boolean state)
    {
        this.showMarkers = state;
        invalidate();
    }

    public void showPreview()
    {
        // Label parts: with a selected id, the sheet folder if present and then the file's base
        // name. Without one, only the base name. Then an empty entry and the profile's fabric
        // directory.
        Vector labelText = new Vector();

        /* Form label parts. */
        if (this.pageSet.hasSelectedId())
        {
            if (this.pageSet.hasSheetInfo())
            {
                labelText.add(this.pageSet.getSheetInfo().getFolder());
            }
            if (this.pageSet.hasFileName())
            {
                labelText.add(FileUtil.baseName(this.pageSet.getFileNameRaw()));
            }
        } else
        {
            if (this.pageSet.hasFileName())
            {
                labelText.add(FileUtil.baseName(this.pageSet.getFileNameRaw()));
            }
        }
        labelText.add("");
        labelText.add(this.app.getProfile().getFabricDir());

        // The host is marked busy during the export and the reset. requestFullReset afterwards
        // makes the next update rebuild the scene from scratch.
        this.sceneHost.setBusy(true);
        this.sceneHost.exportPreview(labelText, this.pageSet.getOverlayOptions(), this.app.getSessionState().createRealViewSettings());

        reset();

        this.sceneHost.setBusy(false);

        requestFullReset();
    }

    /**
     * Queues a sentinel and drops selection and default style. MODE_OFF turns paged mode off, so
     * queued performers wait and only recycling runs. It invalidates only if the mode changed.
     */
    public void resetAll()
    {
        enqueueSentinel();
        clearSelection();
        clearDefaultStyle();
        setViewMode(MODE_OFF);
    }
}
