/*
 * Ties one drill document to a plot viewport and a set of editing layers, and passes their changes
 * on to registered listeners. The constructor builds every layer with this controller as owner,
 * lets each one bind to its data, and subscribes to viewport changes so that updateViewport
 * reprojects the layers whenever the plot changes. setScene must run next: it hands the scene to
 * the layers that need it, sizes the viewport, subscribes to preference changes and calls
 * loadSettings, which reads from scene. Tool entry points set the performer layer's mode and merge
 * that layer into a page. Each fire method sends a new DocumentEvent to every listener.
 */
package model2;

import app.drill.DocumentInfo;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.drill.TrackList;

import realview.AppContext;

import app.core.LicenseManager;
import app.core.MainController;
import app.core.DisplayUtil;
import app.core.ViewPreferences;

import app.handles.BaseHandle;

import app.geom.Vector2;

import app.setup.AppBrand;

import analysis.grid.ChartView;
import analysis.grid.PlotModel;

import clipboard.LayoutState;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.TreeSet;
import java.util.Vector;

public class DocumentController {
  /**
   * Set only by setScene, so it is null until then; loadSettings, undo, redo, isUndoable and
   * setCursorVisible all call through it and need setScene first.
   */
  protected MainController scene;
  protected Drill document;
  protected LayoutState layout;
  protected AppContext theme=null;

  /**
   * Plot model given to the constructor; its X scale drives scaleToPixels, it converts the stride
   * for getCurrentPageScale, and its change events trigger updateViewport.
   */
  protected PlotModel viewport;
  protected CastEditor pageLayer;

  /**
   * Each layer is created in the constructor with this controller as owner, and the getters return
   * these same instances.
   */
  protected CoordFormatter gridLayer;
  protected ElementList handleLayer;
  protected DataView guideLayer;
  protected AnchorList performerLayer;
  protected MarkerLayer markerLayer;
  protected SelectionManager labelLayer;
  protected Polyline rulerLayer;
  protected SketchController cursorLayer;
  protected ActiveObjectSetter bubbleLayer;
  protected CellAttributeApplier hintLayer;
  protected SelectionList overlayLayer;

  /**
   * Dot size and colour passed to performerLayer.paintItems in paint; these initial values hold
   * only until loadSettings replaces them from NewPerformerSize and NewPerformerColor.
   */
  private int performerSize=7;
  private Color performerColor=Color.blue;

  /**
   * Licence restriction flags filled by loadSettings; while a flag is false, both page checks for
   * that limit return false whatever the page size.
   */
  private boolean warnAbove100=false,warnAbove60=false;

  /**
   * Registration order is dispatch order, and the same listener can be added twice, in which case
   * it is called twice per event.
   */
  private Vector listeners=new Vector();

  /**
   * Label toggles refreshed by each loadSettings from the showNameLabel and showNoteLabel display
   * settings, both off by default.
   */
  private boolean showNameLabel=false,showNoteLabel=false;

  // Pages whose redraw a tool deferred while the view was busy; the tool handles them later.
  private TreeSet<Integer> pending=new TreeSet<Integer>();

  /**
   * Sets the drill's modified flag directly and fires no event.
   */
  public void markDirty() { document.modified=true; }
  public Drill getDocument() { return document; }
  public boolean isReadOnly() { return document.isReadOnly(); }

  public CastEditor getPageLayer() { return pageLayer; }
  public CoordFormatter getGridLayer() { return gridLayer; }
  public ElementList getHandleLayer() { return handleLayer; }
  public DataView getGuideLayer() { return guideLayer; }
  public AnchorList getPerformerLayer() { return performerLayer; }
  public MarkerLayer getMarkerLayer() { return markerLayer; }
  public SelectionManager getLabelLayer() { return labelLayer; }
  public Polyline getRulerLayer() { return rulerLayer; }
  public SketchController getCursorLayer() { return cursorLayer; }
  public ActiveObjectSetter getBubbleLayer() { return bubbleLayer; }
  public CellAttributeApplier getHintLayer() { return hintLayer; }
  public SelectionList getOverlayLayer() { return overlayLayer; }

  public PlotModel getViewport() { return viewport; }
  public MainController getScene() { return scene; }

  public boolean isShowNameLabel() { return showNameLabel; }
  public boolean isShowNoteLabel() { return showNoteLabel; }

  /**
   * Creation and binding run as two passes, so every layer already exists and is reachable through
   * this controller's getters when any layer binds.
   */
  public DocumentController(Drill document,PlotModel viewport) {
    this.document=document; this.viewport=viewport;
    this.pageLayer=new CastEditor(this);
    this.gridLayer=new CoordFormatter(this);
    this.handleLayer=new ElementList(this);
    this.guideLayer=new DataView(this);
    this.performerLayer=new AnchorList(this);
    this.markerLayer=new MarkerLayer(this);
    this.labelLayer=new SelectionManager(this);
    this.rulerLayer=new Polyline(this);
    this.cursorLayer=new SketchController(this);
    this.bubbleLayer=new ActiveObjectSetter(this);
    this.hintLayer=new CellAttributeApplier(this);
    this.overlayLayer=new SelectionList(this);

    // Binding runs in a fixed order, page layer first and overlay layer last.
    pageLayer.bindStore();
    gridLayer.bindStore();
    handleLayer.refreshReferences();
    guideLayer.bindModel();
    performerLayer.refreshSources();
    markerLayer.refreshSources();
    labelLayer.bindSource();
    rulerLayer.syncFromOwner();
    cursorLayer.attachSheet();
    bubbleLayer.refreshSheet();
    hintLayer.refreshSheet();
    overlayLayer.refreshSheet();
    // Added after all layers are bound; from then on, each plot change reprojects the performer,
    // handle, ruler and marker layers through updateViewport.
    viewport.addListener(new ViewportListener(this));
  }

  //---------------------------------------------------------------------------

  public void setScene(MainController scene) {
    // Call once, after construction and before anything reads scene; the grid, handle, performer
    // and label layers take the scene here.
    this.scene=scene;
    gridLayer.setResources(scene);
    handleLayer.setListener(scene);
    performerLayer.setMainFrame(scene);
    labelLayer.initLists(scene);
    layout=scene.getLayoutState();

    // The viewport is sized to the monitor before the first settings load.
    viewport.setDimensions(DisplayUtil.getMonitorSize());
    // Registered before the first load, so every later preference change reruns loadSettings as
    // well.
    scene.getSessionState().getPrefs().addListener(new SettingsListener(this));
    loadSettings();
  }

  //---------------------------------------------------------------------------

  public void setTheme(AppContext theme) { this.theme=theme; }

  //---------------------------------------------------------------------------

  final void loadSettings() {
    ViewPreferences s=scene.getSessionState();
    performerSize=s.getDisplayInt("NewPerformerSize",7);
    performerColor=s.getDisplayColor("NewPerformerColor",AppBrand.blueColor);

    // MODE_2 enables the 100-performer page checks and MODE_4 the 60-performer ones; both are
    // re-read on every reload.
    warnAbove100=scene.getGameWindow().isRestrictionSet(LicenseManager.MODE_2);
    warnAbove60=scene.getGameWindow().isRestrictionSet(LicenseManager.MODE_4);

    handleLayer.setSampleSpacing(s.getDisplayInt("EditHandleSize",9));
    // The drill gets freshly built settings on every reload, not only on the first.
    document.setSettings(s.buildDrillSettings());
    showNameLabel=s.getDisplayBoolean("showNameLabel",false);
    showNoteLabel=s.getDisplayBoolean("showNoteLabel",false);

    // Performer count listeners hear the tool layer's count after a settings load; outside a
    // tool's edit the layer is empty and the status keeps the drill's count.
    if (performerLayer.getCount() > 0) firePerformerCountChanged();
  }

  //---------------------------------------------------------------------------

  public boolean isDocumentValid() { return document.isThreeD(); }

//---------------------------------------------------------------------------

  public void setCursorVisible(boolean b) {
    cursorLayer.setSuspended(b);
    scene.getModel().getScrollView().setSketchVisible(b);
  }

  public boolean isCursorVisible() { return cursorLayer.isBusy(); }

//---------------------------------------------------------------------------

  public boolean isEmpty() {
    return document.isEmpty();
  }

  //---------------------------------------------------------------------------
  //Returns number of pages in the document.

  public int getPageCount() { return document.getPageCount(); }

//---------------------------------------------------------------------------

  public boolean willExceed100(int nPage) {
    // Predicts whether the tool layer's performers would push page nPage past 100: a page of 95
    // with 6 in the layer gives 101, true; 95 with 5 gives exactly 100, false. A missing page or
    // an unset restriction gives false.
    Page page=document.getPage(nPage);
    if (page==null) return false;
    return warnAbove100 && (page.size()+performerLayer.getCount()>100);
  }

  public boolean exceeds100(int nPage) {
    // Counts only the page as it stands and ignores the layer; the test is strictly greater, so a
    // page of exactly 100 gives false.
    Page page=document.getPage(nPage);
    if (page==null) return false;
    return warnAbove100 && page.size()>100;
  }

  public boolean willExceed60(int nPage) {
    // Same prediction at 60: 58 on the page plus 3 in the layer is 61, true; 58 plus 2 is 60,
    // false.
    Page page=document.getPage(nPage);
    if (page==null) return false;
    return warnAbove60 && (page.size()+performerLayer.getCount()>60);
  }

  public boolean exceeds60(int nPage) {
    Page page=document.getPage(nPage);
    if (page==null) return false;
    return warnAbove60 && page.size()>60;
  }

  //---------------------------------------------------------------------------

  public int scaleToPixels(float value) {
    // Uses only the viewport's X scale and rounds half up: value 2.5 at scale 3 is 7.5, giving 8.
    return Math.round(value*viewport.getScaleX());
  }

  //---------------------------------------------------------------------------
  //Returns the drill's max stride in inches, the width a step is held to.

  public float getDocumentWidth() {
    return document.getMaxStride();
  }

  //---------------------------------------------------------------------------

  public boolean isZoomBelowLimit() {
    // True only when both the viewport size and the border mid value are under 31; if either
    // reaches 31 the result is false.
    return (viewport.getSize()<31) && (viewport.getBorderMidValue()<31f);
  }

  //---------------------------------------------------------------------------
  //Returns currently displayed page.

  public int getCurrentPage() {
    return document.getCurrentPage();
  }

  //---------------------------------------------------------------------------

  public float getCurrentPageScale() {
    // Returns the drill's current stride in viewport plot units rather than document units.
    return viewport.toPlotUnits(document.getStride());
  }

  //---------------------------------------------------------------------------
  //Clear all layers.

  public void clearAll() {
    // Clears six layers; the grid, guide, cursor, bubble, hint and overlay layers keep their
    // contents.
    handleLayer.clear();
    performerLayer.clear();
    rulerLayer.clear();
    labelLayer.clearAll();
    pageLayer.clear();
    markerLayer.clear();
  }

  //---------------------------------------------------------------------------
  //Reset layer state and scroll back to the origin.

  public void resetLayers() {
    // Resets only the label layer's current and backup lists; its clipboard and template survive,
    // and fullRefresh resets them too.
    handleLayer.clearAll();
    performerLayer.resetState();
    rulerLayer.reset();
    labelLayer.current.reset();
    labelLayer.backup.reset();
    pageLayer.clearAll();
    markerLayer.resetState();
    // Afterwards listeners get a scroll event with both offsets zero.
    fireScrolled(0,0);
  }

  //---------------------------------------------------------------------------
  //Reset layers, also clearing clipboard and template labels.

  public void fullRefresh() {
    resetLayers();
    labelLayer.clipboard.reset();
    labelLayer.template.reset();
    // Fired last, so listeners read the template size after its reset.
    fireLabelsChanged();
  }

  //---------------------------------------------------------------------------

  public void commitEdits() {
    document.refreshAll();
  }

  // Lays out the pages from one index to the other (either order), as the tools pass them. It
  // fires nothing: the tool's view event tells the views, so the 3D view keeps the page's flags.
  public void layoutPage(int from,int to) {
    document.addTabOfType(viewport,from,to);
  }

  public void layoutPageWithLabel(int from,int to) {
    // Applies the range to the drill first, then makes layoutPage's call with the label layer's
    // current list added; like layoutPage, it fires nothing.
    document.applyRange(viewport,from,to);
    document.addTabOfType(labelLayer.current,viewport,from,to);
  }

  //---------------------------------------------------------------------------

  public DocumentInfo getDocumentInfo() { return document.getColorTable(); }
  public Font getScaledFont(float size) { return document.deriveSymbolFont(size); }

//---------------------------------------------------------------------------

  public Color getPageColor() {
    return document.getSymbolColor();
  }

  //---------------------------------------------------------------------------

  public String getDocumentTitle() {
    return document.getUnitLabel();
  }

//---------------------------------------------------------------------------

  public void updateViewport() {
    // Called by ViewportListener on each plot change; it reprojects four layers in this order and
    // fires nothing itself.
    performerLayer.applyVisitor(viewport);
    handleLayer.refreshAll();
    rulerLayer.projectVertices(viewport);
    markerLayer.prepareAll(viewport);
  }

//---------------------------------------------------------------------------

  public void flushChanges() {
    document.refresh();
  }

  //---------------------------------------------------------------------------

  public ChartView createMeasure() {
    // Each call builds a new ChartView on the shared viewport, loaded with the drill's unit set.
    ChartView measure=new ChartView(viewport);
    measure.load(document.getUnitSet(),false);
    return measure;
  }

//---------------------------------------------------------------------------

  public Page getPage(int nPage) {
    return document.getPage(nPage);
  }

  public Page copyPage(int nPage) {
    // The modified flag is saved before the copy and restored after it, so taking a copy leaves
    // the drill's dirty state as it was.
    boolean modified=document.modified;
    Page page=new Page(getPage(nPage));
    document.modified=modified;
    return page;
  }

//---------------------------------------------------------------------------

  public void startPerformer(int nPage,int cell) {
    // The current label list is announced first, so listeners see it before the layer is merged
    // into the page.
    fireLayoutChanged(labelLayer.current);
    // When isCursorVisible is true the layer takes mode 4 and the page's grid cell is left alone;
    // otherwise it takes mode 1, and after the merge the page's grid cell is set to cell.
    performerLayer.setMode(isCursorVisible()? (byte)4 : (byte)1);
    applyAnchorsAt(nPage,false);
    if (!isCursorVisible()) document.setCountGridCell(nPage,cell);
  }

  public void beginSelect(int nPage) {
    // Mode 2, merged without resize, and no grid cell update.
    performerLayer.setMode((byte)2);
    applyAnchorsAt(nPage,false);
  }

  public void beginResize(int nPage) {
    performerLayer.setMode((byte)3);
    // Only resize passes true; start and select pass false.
    applyAnchorsAt(nPage,true);
  }

  // The tool's layer, numbered in its mode (groups, ranks, ids of new items), is merged into the
  // page: known ids take the layer's values, new ones are added. Highlighted items are left out.
  private void applyAnchorsAt(int nPage,boolean resize) {
    performerLayer.applyDefaultLayout(performerLayer.getMode());
    // A tool kills its layer copies (TrackList.resetAll); performers already on the page keep their
    // own alive state (isAlive() is true for a killed one).
    java.util.ArrayList<Performer> living=new java.util.ArrayList<Performer>();
    Page page=document.getPage(nPage);
    // Collects the page's performers whose isAlive() is false before the merge; for a missing page
    // the list stays empty, but the merge still runs.
    if (page!=null) for (Performer p:page) if (!p.isAlive()) living.add(p);
    document.addItemToPage(nPage,performerLayer,resize);
    // Sets alive again on exactly the performers collected before the merge; performers that the
    // merge added are not touched.
    for (Performer p:living) p.setAlive(true);
  }

  public void movePage(int nPage,int cell) {
    document.setCountGridCell(nPage,cell);
  }

  public Vector2 findPerformer(int nPage,long id) {
    // nPage must name an existing page; the result is null when no performer on that page has the
    // id.
    Performer performer=document.getPage(nPage).findById(id);
    return (performer==null)? null : new Vector2(performer.position);
  }

  /**
   * The set keeps pages sorted and drops repeats: adding 5, 2 and 5 leaves {2, 5}. getPending
   * returns the set itself, so a caller that removes entries changes this controller's state.
   */
  public void addPending(int nPage) { pending.add(nPage); }
  public TreeSet<Integer> getPending() { return pending; }

  public void undo() { scene.getEditSession().undo(); }
  public void redo() { scene.getEditSession().redo(); }
  public void clearSelection() { document.clearSelection(); }

//---------------------------------------------------------------------------

  public void commitChanges() {
    document.saveNotes();
    document.refreshNotes();
  }

  public void refreshPerformers() {
    // Updates every page, first to last, from the performer layer.
    for (int i=0;i<document.getPageCount();i++) {
      Page page=document.getPage(i);
      page.updateFrom(performerLayer);
    }
  }

  public void resetPages() {
    // Resets the item states on every page, first to last.
    for (int i=0;i<document.getPageCount();i++) {
      Page page=document.getPage(i);
      page.resetItemStates();
    }
  }

  //---------------------------------------------------------------------------

  // Drops the performers marked for removal from every page (the Rewrite tool's and the shape
  // deleter's commit).
  public void relayout() { document.removeMarkedItems(); }
  public Vector getPageList() { return document.getLinkedItems(); }

  public void insertItem(TrackList item,Vector2 point) {
    document.insertItem(item,point,viewport);
  }

  //---------------------------------------------------------------------------

  public void selectAll() {
    document.clearPerformers();
  }

  public boolean isUndoable() {
    return !scene.getEditSession().getUndoStack().isEmpty();
  }

  //---------------------------------------------------------------------------

  public void applyPerformersToPage(int nPage) {
    // An empty layer returns at once, so the modified flag and the page refresh happen only when
    // the layer holds performers.
    int size=performerLayer.size();
    if (size==0) return;

    Page page=document.getPage(nPage);
    if (page!=null) {
      for (int i=0;i<size;i++) {
        Performer src=performerLayer.getItem(i);
        // Layer performers with no match on the page are skipped, not added; each match takes the
        // layer performer's heading and size, with the viewport passed along.
        Performer dst=page.findMatching(src);
        if (dst!=null)
          dst.setHeadingAndSize(src.getHeading(),src.getSize(),viewport);
      }

      // The page is marked modified and refreshed even when no layer performer matched, as long as
      // the page exists.
      document.modified=true;
      document.refreshPage(nPage);
    }
  }

  //---------------------------------------------------------------------------

  public synchronized void addListener(DocumentListener listener) {
    // Synchronized on this controller; duplicates are kept, and removeListener drops only the
    // first occurrence.
    listeners.addElement(listener);
  }

  public synchronized void removeListener(DocumentListener listener) {
    listeners.removeElement(listener);
  }

//---------------------------------------------------------------------------

  public void fireStyleChanged(BaseHandle list) {
    // Each fire method builds a new event with this controller as source, fills only the fields
    // its handler reads, and calls every listener in registration order on the caller's thread.
    DocumentEvent e=new DocumentEvent(this);
    e.setBounds(list);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onStyleChanged(e);
  }

  public void fireStyleRemoved(BaseHandle range) {
    DocumentEvent e=new DocumentEvent(this);
    e.setBounds(range);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onStyleRemoved(e);
  }

  public void fireStyleUpdated(BaseHandle range) {
    DocumentEvent e=new DocumentEvent(this);
    e.setBounds(range);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onStyleUpdated(e);
  }

  public void fireModeChanged() {
    DocumentEvent e=new DocumentEvent(this);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onModeChanged(e);
  }

  public void fireModeReset() {
    DocumentEvent e=new DocumentEvent(this);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onModeReset(e);
  }

  public void fireStateChanged() {
    DocumentEvent e=new DocumentEvent(this);
    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onStateChanged(e);
  }

  public void fireRulerChanged() {
    DocumentEvent e=new DocumentEvent(this);
    // dx carries the ruler layer's length measured with false; dy stays 0.
    e.setDx(rulerLayer.measureLength(false));
    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onRulerChanged(e);
  }

  public void fireItemInserted(Performer item) {
    DocumentEvent e=new DocumentEvent(this);
    e.setItem(item);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onItemInserted(e);
  }

  public void fireItemRemoved(Performer item) {
    DocumentEvent e=new DocumentEvent(this);
    e.setItem(item);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onItemRemoved(e);
  }

  public void fireViewChanged() {
    DocumentEvent e=new DocumentEvent(this);
    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onViewChanged(e);
  }

  public void fireFocusChanged() {
    DocumentEvent e=new DocumentEvent(this);
    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onFocusChanged(e);
  }

  public void fireItemMoved(Performer item) {
    DocumentEvent e=new DocumentEvent(this);
    e.setItem(item);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onItemMoved(e);
  }

  public void fireItemResized(Performer item) {
    DocumentEvent e=new DocumentEvent(this);
    e.setItem(item);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onItemResized(e);
  }

  public void firePerformerCountChanged() {
    DocumentEvent e=new DocumentEvent(this);
    // index carries the performer layer's count, the same value fireSizeChanged sends.
    e.setCurrentIndex(performerLayer.getCount());

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onPerformerCountChanged(e);
  }

  public void fireSizeChanged() {
    DocumentEvent e=new DocumentEvent(this);
    e.setCurrentIndex(performerLayer.getCount());

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onSizeChanged(e);
  }

  public void fireLayoutChanged(CellSelection list) {
    DocumentEvent e=new DocumentEvent(this);
    // With a null list the event has no list and index 0; otherwise index is the list's size.
    if (list!=null) {
      e.setList(list);
      e.setIndex(list.size());
    }

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onLayoutChanged(e);
  }

  public void fireLoaded() {
    DocumentEvent e=new DocumentEvent(this);
    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onLoaded(e);
  }

  public void fireClosed() {
    DocumentEvent e=new DocumentEvent(this);
    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onClosed(e);
  }

  public void firePrePaint(Graphics g) {
    DocumentEvent e=new DocumentEvent(this);
    e.setGraphics(g);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onPrePaint(e);
  }

  public void firePostPaint(Graphics g) {
    DocumentEvent e=new DocumentEvent(this);
    e.setGraphics(g);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onPostPaint(e);
  }

  public void fireRangeChanged(BaseHandle oldBounds,BaseHandle newBounds) {
    DocumentEvent e=new DocumentEvent(this);
    // getOldBounds returns oldBounds, while getNewBounds and getBounds both return newBounds.
    e.setBoundsPair(oldBounds,newBounds);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onRangeChanged(e);
  }

  public void fireScrolled(float indexDy,float index) {
    DocumentEvent e=new DocumentEvent(this);
    // dy gets the first argument and dx the second, so fireScrolled(0,0) from resetLayers sends
    // zero for both.
    e.setDy(indexDy);
    e.setDx(index);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onScrolled(e);
  }

  //---------------------------------------------------------------------------

  public void centerView() {
    // dy is the ruler's average spacing for the current performer count, and dx is the ruler's
    // length.
    fireScrolled(rulerLayer.averageSpacing(performerLayer.getCount()),rulerLayer.measureLength(false));
  }

  public void fireLabelsChanged() {
    DocumentEvent e=new DocumentEvent(this);
    // index carries the label template's size.
    e.setIndex(labelLayer.template.size());

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onLabelsChanged(e);
  }

  public void fireFlushed() {
    DocumentEvent e=new DocumentEvent(this);
    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onFlushed(e);
  }

  public void firePageLoaded(int nPage,String label) {
    DocumentEvent e=new DocumentEvent(this);
    e.setText(label);
    // The page number travels as a float in dy, with the label in text: page 3 arrives as 3.0f.
    e.setDy((float)nPage);

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onPageLoaded(e);
  }

  //---------------------------------------------------------------------------

  public void clearDocument() {
    document.clearNotes();
  }

  //---------------------------------------------------------------------------

  public void fireDrawComplete() {
    DocumentEvent e=new DocumentEvent(this);
    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onDrawComplete(e);
  }

  //---------------------------------------------------------------------------

  public void fireCursorMoved(int nPage,int cell) {
    DocumentEvent e=new DocumentEvent(this);
    // Sets the public fields directly rather than through setters: posX holds the page and posY
    // the cell.
    e.posX=nPage; e.posY=cell;

    for (int i=0;i<listeners.size();i++)
      ((DocumentListener)listeners.elementAt(i)).onCursorMoved(e);
  }

  //---------------------------------------------------------------------------

  public void paint(Graphics g) {
    // Drawing order is post-paint listeners, ruler, page entries, handle boundaries, performers
    // and markers, both label lists, then pre-paint listeners; later draws appear on top of
    // earlier ones.
    firePostPaint(g);
    rulerLayer.draw(g);
    pageLayer.paintEntries(g);
    handleLayer.drawBoundaries(g);

    // The label font covers performers, markers and both label lists; the symbol font set at the
    // end stays on g for the pre-paint listeners and for the caller.
    g.setFont(document.getLabelFont());

    // Size and colour come from the latest loadSettings.
    performerLayer.paintItems(g,performerSize,performerColor);
    markerLayer.paintLayers(g,viewport);

    labelLayer.current.drawOn(g);
    labelLayer.backup.drawOn(g);

    g.setFont(document.getSymbolFont());
    firePrePaint(g);
  }
}
