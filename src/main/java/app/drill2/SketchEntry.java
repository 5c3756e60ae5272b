/*
 * Holds one row of the sketch library list: a file or folder name, the directory it was found in,
 * and a title read from the sketch. getFullPath joins directory and name directly, so the
 * directory must end with a separator.
 */
package app.drill2;

// SketchEntry
// ==========================================

class SketchEntry {
    
    String name;
    String label;
    String directory;
    boolean isDirectory;
    
    final SketchLibraryDialog owner;

    public SketchEntry( SketchLibraryDialog owner, String entryName, String label, String dir, boolean directory) {
        this.owner = owner;
        this.name = entryName;
        this.label = label;
        this.directory = dir;
        this.isDirectory = directory;
    }

    public String getFullPath() {
        return directory + name;
    }
    
    public boolean isCurrentSketch() {
        String curPath = getFullPath();
        return curPath.equalsIgnoreCase(owner.project.getParentDrill().getFileNameRaw());
    }
    
    /**
     * Folders show only their name. A file titled "Opener" and named "a.3ds" shows as "Opener
     * (File: a.3ds) ".
     */
    @Override
    public String toString() {
        return isDirectory ? name : (label + " (File: " + name + ") ");
    }
}
