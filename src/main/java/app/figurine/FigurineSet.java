/*
 * Reads the .fig files of a directory into Figure objects when constructed, indexing them by file
 * base name, by lower-cased toString() and by the symbols each maps, with the figure stored as
 * "default" serving as the lookup fallback. Texture generation then runs on a background thread
 * started by startAsync; the state field tracks that work and each transition is reported to the
 * Drill listener. load, cancel and setAllEnabled move the state back toward stopped or unloaded,
 * and the static helpers list, copy and delete a directory's figurine files.
 */
package app.figurine;

import app.drill.Drill;

import app.util.FileUtil;

import java.awt.Color;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FigurineSet implements Runnable {
    // 0 unloaded, 1 loading, 2 ready, 3 stopping, 4 stopped, 5 stop requested while loading
    private int state = 0;
    private Drill listener = null;				// Used to notify original caller of load events
    private Frame frame;
    private Thread loadThread = null;
    private String directory;
    /**
     * Keyed by file base name without extension; the default figure is stored under "default".
     */
    private final Hashtable figurines = new Hashtable();        	// All loadable figurines
    /**
     * Keyed by the lower-cased toString() of each figure; a later figure with the same key
     * replaces an earlier one.
     */
    private final Hashtable figurinesByName = new Hashtable();    // All loadable figurines
    /**
     * Holds the listed figures in directory order, without the default figure.
     */
    private final Vector figurineList = new Vector();
    public static String iniFileName = "figurineSet.ini";
    private Color colour;
    private String[] names = null;
    /**
     * Indexed by the character code; only codes 0 to 254 fit, and other codes are not mapped.
     */
    private final Figure[] charTable = new Figure[255];    // map for directly retrieving symbol to figurine

    public FigurineSet(Frame frame, String directory, Color theColour, String[] theNames, Drill theListener) {
        this.frame = frame;
        listener = theListener;
        this.directory = directory;
        colour = theColour;
        names = theNames;
        loadFiles();
    }

    public FigurineSet(Frame frame, String directory, Drill theListener) {
        this(frame, directory, null, null, theListener);
    }

    public FigurineSet(Frame frame, String directory, String[] theNames, Drill theListener) {
        this(frame, directory, null, theNames, theListener);
    }

    /**
     * Moves the set toward stopped: while loading (state 1) it only records state 5 so run
     * completes the stop after its loop; otherwise it passes through stopping (3) to stopped (4),
     * notifying the listener at each step. A call during stopping is ignored.
     */
    public void load() {
        if (isState(3)) return;
        if (isState(1)) {
            state = 5;
            return;
        }
        state = 3;
        if (listener != null) listener.onStopping(this);
        state = 4;
        // propagate stop event
        if (listener != null) listener.onStopped(this);
    }

    /**
     * Runs on the load thread: generates textures for each figure, giving the listener the
     * figure's name before each. A stop requested meanwhile (state 5) is then completed through
     * load, ending in state 4; otherwise the set becomes ready (state 2) and onLoaded fires.
     */
    public void run() {
        System.out.println("Loading Figurine Set: " + directory);
        state = 1;
        Enumeration enm = figurineEnumeration();
        while (enm.hasMoreElements()) {
            Figure fig = (Figure) enm.nextElement();
            if (!accepts(fig)) continue;
            // Simultaneously notify progress
            if (listener != null) listener.onFigurineLoaded(this, fig.toString());
            fig.generateTextures();
        }
        loadThread = null;
        if (isState(5)) {
            load();
            return;
        }
        state = 2;
        if (listener != null) listener.onLoaded(this);
    }

    /**
     * In-place quicksort on display names, case-insensitive, pivoting on the middle element; a
     * range of one or zero elements returns at once, so an empty array (right = -1) needs no
     * special case.
     */
    private void sortByName(Figure[] thelist, int left, int right) {
        int i = left;
        int j = right;
        if (left >= right) return;
        Figure pivot = thelist[(left + right) >> 1];
        while (true) {
            while (thelist[i].getDisplayName().compareToIgnoreCase(pivot.getDisplayName()) < 0)
                i++;
            while (thelist[j].getDisplayName().compareToIgnoreCase(pivot.getDisplayName()) > 0)
                j--;
            if (i <= j) {
                Figure tmpfigure = thelist[i];
                thelist[i] = thelist[j];
                thelist[j] = tmpfigure;
                i++;
                j--;
            }
            if (i > j) {
                sortByName(thelist, left, j);
                sortByName(thelist, i, right);
                return;
            }
        }
    }

    /**
     * Starts only from unloaded (0) or stopped (4). If every figure's textures are already ready
     * it goes straight to state 2 without a thread; allReady is false for an empty set, so an
     * empty set still starts one.
     */
    public void startAsync() {
        //start preview loading in separate thread
        if ((!isState(0)) && (!isState(4)))
            return;
        if (allReady()) {
            state = 2;
            if (listener != null) listener.onLoaded(this);
            return;
        }
        state = 1;
        System.out.println("new FigurineSet thread started");
        loadThread = new Thread(this);
        loadThread.setName("Loading Figurines");
        loadThread.start();
    }

    /**
     * Resets to unloaded and notifies only from stopped, unloaded or ready; during loading or
     * stopping (1, 3, 5) the call is ignored.
     */
    public void cancel() {
        // turn off all side effects
        if (isState(4) |
                isState(0) |
                isState(2)) {
            state = 0;
            if (listener != null) listener.onCancelled(this);
        }
    }

    public void stopAll() {
        Enumeration enm = figurineEnumeration();
        while (enm.hasMoreElements())
            ((Figure) enm.nextElement()).saveConfig();
    }

    /**
     * Builds the default figure first under the key "default", then one figure per .fig file,
     * skipping default.fig, which is already loaded, and any figure that reports itself untitled.
     * Default links and the char table are built only after all figures exist, since both walk the
     * full set.
     */
    private void loadFiles() {
        String[] thelist = FileUtil.listDirectory(directory);
        // load the Default figure first (doesn't alter listing order)
        Figure tmpfigure = new Figure(this, directory, "default", colour);
        if (tmpfigure == null) return;
        figurines.put("default", tmpfigure);
        figurinesByName.put(tmpfigure.toString().toLowerCase(), tmpfigure);
        for (int i = 0; i < thelist.length; i++) {
            String lkup = thelist[i];
            if (!FileUtil.hasExtension(lkup, "fig")) continue;
            if (lkup.equalsIgnoreCase("default.fig")) continue;
            lkup = FileUtil.removeExtension(lkup, "fig");
            tmpfigure = new Figure(this, directory, lkup, colour);
            if (tmpfigure.isUntitled()) continue;
            figurines.put(lkup, tmpfigure);
            figurinesByName.put(tmpfigure.toString().toLowerCase(), tmpfigure);
            figurineList.add(tmpfigure);
        }
        propagateDefault();
        buildCharTable();
    }

    /**
     * Each figure writes itself into the slot of every symbol in its map that is below 255.
     * Hashtable enumeration order is unspecified, so when two figures map the same symbol the one
     * enumerated last wins.
     */
    private void buildCharTable() {
        Enumeration enm = figurines.elements();
        while (enm.hasMoreElements()) {
            Figure fig = (Figure) enm.nextElement();
            String map = fig.getSymbolMap();
            for (int i = 0; i < map.length(); i++)
                if (map.charAt(i) < charTable.length) charTable[map.charAt(i)] = fig;
        }
    }

    private boolean accepts(Figure tmpfigure) {
        // every figure is accepted
        return true;
    }


    Frame getFrame() {
        return frame;
    }

    /**
     * Collects .fig files, the ini file and .gif files whose name starts with "fig." in any case.
     * With fullPath the directory is prepended as is, so it must end with a separator;
     * copyFigurines and hasDefaultFile join paths the same way.
     */
    public static Vector listFiles(String theDirectory, boolean fullPath) {
        Vector vec = new Vector();
        String prefix = "";
        if (fullPath) prefix = theDirectory;
        String[] strarray = FileUtil.listDirectory(theDirectory);
        for (int i = 0; i < strarray.length; i++) {
            String filename = strarray[i];
            if (FileUtil.hasExtension(filename, "fig"))
                vec.add(prefix + filename);
            else if (filename.equalsIgnoreCase(iniFileName))
                vec.add(prefix + filename);
            else if (FileUtil.hasExtension(filename, "gif") &&
                    filename.toLowerCase().startsWith("fig."))
                vec.add(prefix + filename);
        }
        return vec;
    }

    public static void copyFigurines(String fromDir, String toDir) {
        Vector vec = listFiles(fromDir, false);
        for (int i = 0; i < vec.size(); i++) {
            String filename = (String) vec.elementAt(i);
            FileUtil.copyFile(fromDir + filename, toDir + filename);
        }
    }

    public static void deleteFigurines(String dir) {
        Vector vec = listFiles(dir, true);
        for (int i = 0; i < vec.size(); i++)
            FileUtil.deleteFile((String) vec.elementAt(i));
    }


    public static boolean hasDefaultFile(String dir) {
        if (dir == null) return false;
        return FileUtil.fileExists(dir + "default.fig");
    }

    public static boolean isLoadable(Drill level) {
        return level.hasSheetInfo() | level.hasDrillInfo();
    }

    public static boolean isDefaultLoaded(Drill level) {
        if (!isLoadable(level)) return false;
        return hasDefaultFile(level.getSheetInfo().getFolder());
    }

    public boolean isState(int theState) {
        return state == theState;
    }

    public void setNames(String[] theNames) {
        names = theNames;
    }

    public boolean containsFigurine(String s) {
        if (s == null) return false;
        if (s.length() == 0) return false;
        return figurinesByName.get(s.toLowerCase()) != null;
    }

    /**
     * Case-insensitive; null, empty or unknown names give the default figure, which is null only
     * if none was stored.
     */
    public Figure getFigurine(String s) {
        if (s == null) return getDefaultFigurine();
        if (s.length() == 0) return getDefaultFigurine();
        Figure figure = (Figure) figurinesByName.get(s.toLowerCase());
        if (figure == null)
            return getDefaultFigurine();
        else
            return figure;
    }

    public Figure getFigurineForChar(char ch) {
        // A char above 254 is out of range for the 255-entry table and falls back to the default.
        Figure figure = ch < charTable.length ? charTable[ch] : null;
        if (figure != null)
            return figure;
        else {
            return getDefaultFigurine();
        }
    }

    public Figure getDefaultFigurine() {
        return (Figure) figurines.get("default");
    }

    public void propagateDefault() {
        Figure figure = getDefaultFigurine();
        if (figure == null) return;
        Enumeration enm = figurineEnumeration();
        while (enm.hasMoreElements()) {
            Figure fig = (Figure) enm.nextElement();
            fig.setDefaultFigure(figure);
        }
    }

    public Enumeration figurineEnumeration() {
        return figurines.elements();
    }

    /**
     * Built from figurinesByName, so the default figure is included and only one figure per
     * distinct lower-cased toString() appears.
     */
    public Figure[] getSortedFigurines() {
        Enumeration enm = figurinesByName.elements();
        Figure[] thelist = new Figure[figurinesByName.size()];
        int i = 0;
        while (enm.hasMoreElements())
            thelist[i++] = (Figure) enm.nextElement();
        sortByName(thelist, 0, thelist.length - 1);
        return thelist;
    }

    /**
     * False for an empty set and as soon as one figure's textures are not ready.
     */
    public boolean allReady() {
        Enumeration enm = figurineEnumeration();
        if (!enm.hasMoreElements()) return false;
        while (enm.hasMoreElements()) {
            Figure fig = (Figure) enm.nextElement();
            if (!accepts(fig)) continue;
            if (!fig.areTexturesReady()) return false;
        }
        return true;
    }

    /**
     * Reloads each figure with the flag, then forces state 4 so cancel accepts it, returning the
     * set to unloaded and firing onCancelled; startAsync can then run again.
     */
    public void setAllEnabled(boolean enable) {
        Enumeration enm = figurineEnumeration();
        while (enm.hasMoreElements())
            ((Figure) enm.nextElement()).reload(enable);
        state = 4;
        cancel();
    }

    public boolean anyModified() {
        Enumeration enm = figurineEnumeration();
        while (enm.hasMoreElements())
            if (((Figure) enm.nextElement()).isDirty())
                return true;
        return false;
    }
}
