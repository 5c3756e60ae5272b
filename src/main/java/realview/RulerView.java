package realview;

import analysis.grid.GridModel;
import analysis.grid.PlotModel;
import analysis.grid.Tick;
import com.jme3.asset.AssetManager;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Spatial;

import java.awt.Color;
import java.util.Vector;

/**
 * An object of this {@code class} represents all the grid or view rulers. That is all the vertical and
 * horizontal lines and the numbers. See {@link BoardMarker} to see how numbers are rendered.
 *
 */
public class RulerView {
    
    /** The {@link BoardMarker}'s used to create the grid. */
    private Vector          lines = new Vector();
    /** The spatials of all {@link BoardMarker}'s currently attached to the view. */
    private Vector          spatials = new Vector();
    
    /** The reference to the {@link AppContext} */
    private AppContext      view;
    
    /** The {@link GridModel} which describes the information rendered by this class. */
    private GridModel config  = null;
    
    /* The original grid data */
    PlotModel    settings;
    
    /** 
     * Border offsets read from the BORD entry of the {@link GridModel}.
     * @see #minScale
     */
    static float            offsetX, offsetY;
    
    /**
     * The fourth value of the BORD entry.
     */
    static float            minScale;
    /**
     * The first value of the BORD entry.
     */
    static float            gridStep;
    
    /**
     * Ground extents computed from the border values.
     */
    static float xExtent, yExtent;
    
    /**
     * These counters are never updated within this class.
     */
    int                    majorCount = 0, minorCount = 0, hashCount = 0, markCount = 0, tickCount = 0, labelCount = 0, breakCount = 0;
    
    float                   markSize, markOffset, markFontSize, markBase;
    boolean                 markAlt;

    /**
     * The unit mode read from the UNIT entry. When 0 the computed labels of the major lines are measured
     * from the border offsets.
     * @see #config
     */
    int                     unitMode;

    /**
     * Scale computed from the border values.
     * @see #computeScale()
     */
    float                   scale;
    
    /** 
     * Display flags. The show flags are set through the setters, the others are taken from the {@link GridModel}.
     */
    boolean                 showMinor = false, showMajor = true, imageSource = false, satelliteFile = false, venue = false, skyLevel = false, showHashes = false;

    /**
     * Constructor.
     * @param app   The {@link AppContext} on which to render the grid and view rulers.
     * @param config The original grid data.
     */
    public RulerView(AppContext app, PlotModel config) {
        this.view = app;
        this.settings = config;
    }
    
    // hold on to this effect until we are ready to clear it
    private void addLine(BoardMarker line) {
		lines.add(line);
		for (Spatial spatial: line.getSpatials()) {
			spatials.add(spatial);
			view.attach(spatial, true);
        } 
    }
    
    /**
     * Detach every spatial before emptying both lists so nothing stays attached to the view after
     * a rebuild.
     */
    private void clearLines() {
    	for (Spatial spatial: (Vector<Spatial>)spatials) view.detach(spatial, true);
        spatials.removeAllElements();
    	lines.removeAllElements();
    }
    
    /**
     * Determine the largest of the border extents.
     * @return The largest absolute border value, but at least 1.
     */
    private float computeScale() {
        // Takes the largest of |offsetX|, gridStep, |offsetY| and minScale, floored at 1. For
        // example offsetX=-30, gridStep=10, offsetY=20, minScale=5 gives 30; all zero gives 1.
        float scale;
        
        scale = Math.abs(offsetX);
        if (scale < gridStep) scale = gridStep;
        if (scale < Math.abs(offsetY)) scale = Math.abs(offsetY);
        if (scale < minScale) scale = minScale;

        return Math.max(scale, 1);
    }
    
    /**
     * Translate a {@code Color} to a {@code ColorRGBA}.
     * @param color A {@link Color} value.
     * @return A {@link ColorRGBA} value with the same color as the given {@code Color}.
     */
    private ColorRGBA toColorRGBA(Color color) {
        // Channels are scaled from 0..255 to 0..1 and alpha is always forced to 1, so the source
        // alpha is dropped.
        return new ColorRGBA(color.getRed()/255.f, color.getGreen()/255.f, color.getBlue()/255.f, 1);
    }
    
    /**
     * Apply the settings from the given {@link GridModel} object and construct the ground render.
     * @param config An instance of {@link GridModel} which describes the background grid and view rulers.
     */
    public void applyConfig(GridModel config) {
        String  line;
        
        // A null model leaves the current lines and view state untouched.
        if (config == null) return;
        this.imageSource = config.isImageSource();
        this.venue = config.hasVenue();
        this.skyLevel = config.hasSkyLevel();
        this.satelliteFile = config.hasSatelliteFile();
        
        Object  baseLayer = null, markLayer = null;
        float   mark2 = 0;
        int     markType = Tick.Y_AXIS;
        ColorRGBA          majorColor = ColorRGBA.White, minorColor = ColorRGBA.White, hashColor = ColorRGBA.White, borderColor = ColorRGBA.White;
        Color color;
        ColorRGBA          psplColor = null;
        
        // remember all vertical and horizontal lines that were created and destroy them when
        // the next set of view rulers are created.
        clearLines();
        
        // loop through the list once just to get the colors
        for (int i=0; i < config.size(); i++) {
            line = (String)config.elementAt(i);
            if (line.startsWith("PSPL")) {
                color = GridModel.getColorToken(line, 1);
                psplColor = toColorRGBA(color);
                majorColor = minorColor = hashColor = psplColor;
                borderColor = psplColor;
            }
            if (line.startsWith("PSPC")) {
                color = GridModel.getColorToken(line, 1);
                borderColor = toColorRGBA(color);  
            }
            if (line.startsWith("STND")) {
                color = GridModel.getColorToken(line, 1);
                toColorRGBA(color);
            }
        }
        
        // loop through the actual ruler settings: vertical lines, horizontal lines,
        // colors, etc.
        for (int i=0; i < config.size(); i++) {
            line = (String)config.elementAt(i);
            if (line.startsWith("GRID")) {
            }
            // compute scale here
            if (line.startsWith("BORD")) {
                gridStep = GridModel.getFloatToken(line, 1);
                offsetY = GridModel.getFloatToken(line, 2);
                offsetX = GridModel.getFloatToken(line, 3);
                minScale = GridModel.getFloatToken(line, 4);
                // Only recomputed when a BORD entry is present; otherwise the previous value is
                // kept.
                scale = computeScale();
            }
            if (line.startsWith("UNIT")) {
                unitMode = GridModel.getIntToken(line, 2);
            }
            if (line.startsWith("MAJC") && psplColor == null) {
                color = GridModel.getColorToken(line, 1);
                majorColor = toColorRGBA(color);
            }
            if (line.startsWith("MINC") && psplColor == null) {
                color = GridModel.getColorToken(line, 1);
                minorColor = toColorRGBA(color);
            }
            if (line.startsWith("HASH") && psplColor == null) {
                color = GridModel.getColorToken(line, 1);
                hashColor = toColorRGBA(color);
            }
            
            if (line.startsWith("MARK")) {
                markSize = GridModel.getFloatToken(line, 1);
                markOffset = GridModel.getFloatToken(line, 2);
                markFontSize = GridModel.getFloatToken(line, 3);
                BoardMarker.setFontSize(markFontSize);
                if (psplColor==null) {
                    color = GridModel.getColorToken(line, 4);
                    toColorRGBA(color);
                }		
                // MARK resets markBase to the offset; a later MRK2 entry overrides it, so entry
                // order matters.
                markBase = markOffset;
            }
            if (line.startsWith("MRK2")) { 
                markBase = GridModel.getFloatToken(line, 1);
                markAlt = GridModel.getToken(line, 2).startsWith("1");		
            }
            // Because || binds looser than |, this reads as (!imageSource || !showMinor) && (VT...
            // | HZ...).
            if ((!imageSource || !showMinor) && line.startsWith("VT") | line.startsWith("HZ")) {
                float value = GridModel.getFloatToken(line, 1);
                if (line.startsWith("VT")) {
                    markType = Tick.Y_AXIS;
                }
                if (line.startsWith("HZ")) {
                    markType = Tick.X_AXIS;
                }
                if (line.startsWith("VTMJ") | line.startsWith("HZMJ")) {
                    String units, label;
                    // A second token starting with "0" means prefix; the marker receives the
                    // negation.
                    boolean prefix = GridModel.getToken(line, 2).startsWith("0");
                    
                    // if there is no specified label then we need to figure out what it is.
                    // it is derived from the location and the border offsets.
                    label = GridModel.getToken(line, 3);
                    if (label.equalsIgnoreCase("`")) label = "";    // treat as empty
                    if (label.length() > 0) {
                        units = label;
                        
                    } else {
                        float v;
                        
                        // Worked example with unitMode 0: offsetX=50 and a VT line at 20 gives
                        // label "30". HZ lines use offsetY when the value is negative and minScale
                        // otherwise.
                        if (unitMode == 0) {
                            v = GridModel.getFloatToken(line, 1);
                            if (markType == Tick.Y_AXIS) {
                                units = Float.toString(Math.abs(offsetX)-Math.abs(v));
                            } else {
                                if (v < 0) {
                                    units = Float.toString(Math.abs(offsetY)-Math.abs(v));
                                } else {
                                    units = Float.toString(Math.abs(minScale)-Math.abs(v));
                                }
                            }
                        } else {
                            units = Float.toString(Math.abs(GridModel.getFloatToken(line, 1)));
                        }
                        // "30.0" is trimmed to "30", and a result of exactly "0" becomes "G". A
                        // value such as "-0.0" trims to "-0" and is not replaced.
                        if (units.endsWith(".0")) units = units.substring(0, units.length()-2);
                        if ("0".equals(units)) units = "G";
                    }
                    addLine(new BoardMarker(this, markType, Tick.TYPE_LABEL, majorColor, value, units, !prefix));
                }
                // Here && binds tighter than |, so VTMN is always added and only HZMN depends on
                // showHashes. The same applies to the HM check below.
                if (line.startsWith("VTMN") | line.startsWith("HZMN") && showHashes) {
                    addLine(new BoardMarker(this, markType, Tick.TYPE_TICK, minorColor, value));
                }
                if (line.startsWith("VTHS") | line.startsWith("HZHS")) {
                    addLine(new BoardMarker(this, markType, Tick.TYPE_MAJOR_TICK, hashColor, value));
                }
                if (line.startsWith("VTHM") | line.startsWith("HZHM") && showHashes) {
                    addLine(new BoardMarker(this, markType, Tick.TYPE_MINOR_TICK, hashColor, value));
                }
                if (line.startsWith("VTTK") | line.startsWith("HZTK")) {
                    addLine(new BoardMarker(this, markType, Tick.TYPE_BREAK, hashColor, value));
                }
            }
        }
        
        // The model is kept so the show setters can rebuild from it.
        this.config = config;
        // now construct the field itself, but do this after all the lines are created.
        xExtent = Math.abs(offsetX) + Math.abs(gridStep);
        yExtent = Math.abs(offsetY) + Math.abs(minScale);

        view.setGround(config.getGround());

        if (config.hasCover())
        	view.setCover(config.getCover());
        else
        	view.clearCover();
        
        // Satellite and source layers appear only when showMinor is set and the model supplies
        // them; the venue needs showMajor.
        if (showMinor && satelliteFile) {
        	view.setSatellite(config.getSatellite());
        } else {
        	view.clearSatellite();
        }
        if (showMinor && imageSource) {
        	view.setSource(config.getSource());
        } else {
        	view.clearSource();
        }
        if (venue && showMajor) {
        	view.setVenue(config.getVenue());
        } else {
        	view.clearVenue();
        }
        if (skyLevel) {
        	view.setSkyLevel(config.getSkyLevel(), true);
        } else {
        	view.clearSkyLevel(true);
        }
    }
    
    /**
     * Returns the given value unchanged.
     * @param value A coordinate value.
     * @return The same value.
     */
    float scaleValue(float value) { return  value; }
    
    /** True once a grid model has been applied. */
    public boolean isLoaded() { return config != null; }

    BoardMarker getLine(int i) { return (BoardMarker)lines.elementAt(i); }
    
    int lineCount() { return lines.size(); }

    AssetManager getAssetManager() { return view.getAssetManager(); }
    
    /**
     * Each setter rebuilds only on a real change. Before any model has been applied, applyConfig
     * receives null and returns without doing anything.
     */
    public void setShowMajor(boolean showMajor) {
        if (this.showMajor == showMajor)
            return;
        this.showMajor = showMajor;
        applyConfig(config);
    }
    
    public void setShowMinor(boolean showMinor) {
        if (this.showMinor == showMinor)
            return;
        this.showMinor = showMinor;
        applyConfig(config);
    }
    
    /**
     * Returns the imageSource flag from the model, not a separate labels setting.
     */
    public boolean isShowLabels() { return imageSource; }
    
    public void setShowHashes(boolean showHashes) {
        if (this.showHashes == showHashes)
            return;
        this.showHashes = showHashes;
        applyConfig(config);
    }
}
