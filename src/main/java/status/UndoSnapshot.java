/*
 * Captures the whole drill document by serializing it into slot 0 (undo) at construction and,
 * optionally, into slot 1 (redo) later. The data is kept either compressed in memory or in per-id
 * .udo and .rdo files, as the session's keepInMemory chooses. Alongside the document it keeps the
 * track event and the label layer's clipboard and template bindings, which applyState puts back
 * after a restore. A third constructor makes a file-only snapshot pointing at a saved .3dj, which
 * loadFromFile restores instead. Restores clear the dot list before reading, then fire the
 * highlight and page-change events.
 */
package status;

import app.core.DisplayUtil;
import app.tool.DrawTool;
import app.tool.ToolButton;
import app.track.TrackEvent;
import app.track.WaveformPanel;
import app.util.FileUtil;
import app.util.Utils;

import model2.CellSelection;

import R.MessageDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One saved state of the document, kept either compressed in memory or in
 * undo/redo files, or loaded from a saved snapshot file.
 */
public class UndoSnapshot {

    //~ Instance fields ......................................

	private int undoSlot = 0, redoSlot = 1;
	/**
	 * Slot 0 holds the undo state written by the first constructor, and slot 1 the redo state once
	 * createRedoFile runs; both stay null for a snapshot backed by a saved file.
	 */
	private SnapshotFile files[] = new SnapshotFile[2];

    /**
     * Creation time in milliseconds, or an id supplied by the caller. A file-backed snapshot takes
     * the time from its file name, or -1 if the name does not parse.
     */
    long id;
    /**
     * Set only for a snapshot backed by a saved .3dj file; a non-empty path makes restoreUndo read
     * that file.
     */
    String path = null;

    private String label;
    

    /**
     * The action that made the edit; applyState reselects it when it is a ToolButton and gives a
     * DrawTool the template bindings.
     */
    private Object owner;
    private TrackEvent event;

    //== Undo bindings.
    private CellSelection undoBinding;
    private CellSelection redoBinding;

    /**
     * Set by commitPendingSnapshot; a saved pending snapshot keeps its files when discarded.
     */
    boolean saved = false;
	final EditSession manager;
	
	public boolean hasPath() {return !Utils.isNullOrEmpty(path); }
	public String getPath(){return path;}


    //~ Methods ..............................................................................

    public UndoSnapshot(EditSession source, long id, Object action, String text)
            throws IOException {

				this.manager=source;

        // -1 asks for a new id taken from the clock.
        if (id == -1L) {
            this.id=  System.currentTimeMillis();
        } else {this.id=  id;
        }

        this.label = text;


        // Save the label layer bindings.
        this.owner = action;
        this.event=source.lastEvent;

        undoBinding = source.actionContext.clipboard.copy2();
         
        redoBinding = source.actionContext.template.copy2();

        // The undo path ends in <id>.udo; the document is serialized into it, or into memory,
        // right away.
        files[undoSlot = 0] = new SnapshotFile(this,
                source.host.getProfile().resolveUndoPath(this.id + ".udo"));
               
               // After serializing, writeFile sets document.modified back to the value the
               // SnapshotFile read when created, so taking a snapshot leaves the flag unchanged.
               writeFile(files[undoSlot]);


    }

    public UndoSnapshot(EditSession source, Object action, String text)
            throws IOException {
		this(source, -1L, action, text);

		
    }

    /**
     * Backed by a saved snapshot file: there is no I/O here and no event, bindings or slots, so
     * only loadFromFile can restore it.
     */
    public UndoSnapshot(EditSession source, String snapshot , String text) {

		 this.manager=source;
          this.id=EditSession.timeFromFileName(snapshot);

        this.label = text;
		
         this.path=snapshot;   

    }

    //~ Methods ..............................................................................

    public String getTimeText() {
          // Empty for id -1, the id of a file whose name did not parse.
          return (id==-1)?"" :DisplayUtil.formatDateTime(id);
    }

    public long getId() {
        return id;
    }

    /**
     * Adds up the compressed in-memory bytes of both slots; slots kept on disk hold no data and
     * add 0.
     */
    public int getSize() {
        int n = 0;
        for (SnapshotFile file : files) {
			if (file != null) {
				if (file.data != null) {
					n += file.data.length;
				}
			}
        }
        return n;
    }
 
    /**
     * Clears the dot list, reads the .3dj at path, checks file names against the sheet's full path
     * or the raw file name, marks the document modified, and fires the highlight and page-change
     * events. Errors are only printed.
     */
    public void loadFromFile(){
      try {
        FileInputStream m = new FileInputStream(path);
        DataInputStream inx= new DataInputStream(m);
        manager.document.getDotList().clear();
        manager.document.readData(inx,14,false,false);      
            inx.close();
           String dapl= manager.document.hasSheetInfo()?
             manager.document.getSheetInfo().getFullPath() : manager.document.getFileNameRaw();
        manager.host.getBoardView().checkFileNames(manager.document,dapl , true);
         manager.document.modified=true;
         manager.document.fireHighlight();
         manager.document.firePageChanged(manager.document.getCurrentPage());

      } catch (Exception ex) {          ;
         ex.printStackTrace();
      }

   }

   /**
    * Copies the decompressed undo-slot bytes verbatim to the given file, in the format
    * loadFromFile reads back.
    */
   void saveToFile(String primerId){
      try {
          ByteArrayInputStream m = new ByteArrayInputStream(files[undoSlot].getData());
          DataInputStream inx = new DataInputStream(m);
             
          FileOutputStream fo = new FileOutputStream(primerId);
          DataOutputStream cvb=new DataOutputStream(fo );
          inx.transferTo(cvb);
          cvb.close();
          inx.close();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }



	/**
	 * In memory mode the document is serialized into a byte array and stored compressed; otherwise
	 * the parent folders are created and the document is written straight to the slot's path.
	 */
	private synchronized void writeFile(SnapshotFile file) throws IOException {
			long time=System.currentTimeMillis();
			if (manager.keepInMemory) {
				ByteArrayOutputStream mx = new ByteArrayOutputStream();
				DataOutputStream output = new DataOutputStream(mx);
				manager.document.saveV14(output, 14, manager.host.getGameWindow().getProductCode(), false, false);
				file.storeCompressed(mx.toByteArray());
				manager.document.modified = file.dirty;
				output.close();
			} else {
				new File(file.path).getParentFile().mkdirs();
				DataOutputStream vo = new DataOutputStream(new FileOutputStream(file.path));
				manager.document.saveV14(vo, 14, manager.host.getGameWindow().getProductCode(), true, false);
				manager.document.modified = file.dirty;
				vo.close();
			}
	}

	public synchronized void readFile(SnapshotFile file) throws IOException {
			// As the file open does: a snapshot with no cast records holds no cast block, and the
			// reader keeps the list it finds, so records made after the snapshot would stay.
			manager.document.getDotList().clear();
			if (manager.keepInMemory) {
				ByteArrayInputStream st = new ByteArrayInputStream(file.getData());
				DataInputStream vut = new DataInputStream(st);
				manager.document.readData(vut, 14, false, false);
				vut.close();
			} else {
				DataInputStream vut = new DataInputStream(new FileInputStream(file.path));
				manager.document.readData(vut, 14, true, false);
				vut.close();
			}
			manager.host.getBoardView().checkFileNames(manager.document, file.path, true);
			manager.document.modified = file.dirty;
			manager.document.fireHighlight();
			// The 3D view drops the figures of performers the snapshot lacks only on a page change.
			manager.document.firePageChanged(manager.document.getCurrentPage());
	}

    /**
     * Needs an event from a WaveformPanel, as UndoSourceListener records. With restoreCounts, the
     * panel's left, right and center counts come back; markers are cleared and the view refreshed
     * either way, then both bindings are copied back.
     */
    private void applyState(boolean restoreCounts) {
		WaveformPanel view = ((WaveformPanel) event.getSource());
        if (restoreCounts) {
            view.setSelection(event.getLeftCount(), event.getRightCount(), event.getCenterCount());
        }

        view.clearMarkers();
        view.refreshTrackView();

        // Copy the bindings.
          manager.actionContext.clipboard.copyFrom(undoBinding);
          manager.workspace.getLabelLayer().template.copyFrom(redoBinding);

        // If the action came from a tool button, select it again.
        if (owner != null) {
            // For a DrawTool, this overwrites the clipboard bindings just restored with the
            // template ones.
            if (DrawTool.class.isAssignableFrom(owner.getClass())) {			// Drawing tools get the template bindings in the clipboard.
           		  manager.actionContext
                        .clipboard
                        .copyFrom(redoBinding);
                        ;
            }

            if (ToolButton.class.isAssignableFrom(owner.getClass())) {
                ((ToolButton) owner).select();
            }
        }
    }

    /**
     * A file path takes precedence over slot 0. A snapshot loaded from a file has no event or
     * bindings, so only the file is read, as the history's restore does.
     */
    public void restoreUndo(boolean restoreCounts) throws IOException {
		if (!Utils.isNullOrEmpty(path)) {
			this.loadFromFile();
        } else {
            this.readFile(files[undoSlot]);
        	applyState(restoreCounts);
        }
	}
	
	final boolean hasRedo() {return files[redoSlot] != null;}

    /**
     * Without redo data the undo state is read, so redo restores the same state that undo did.
     */
    public void restoreRedo(boolean restoreCounts) throws IOException {
       		if (hasRedo()) {
			this.readFile(files[redoSlot]);
                } else {
           this.readFile(files[undoSlot]);
        }
			applyState(restoreCounts);	}

    /**
     * In memory mode there is nothing on disk to delete; the data goes with the object.
     */
    public void deleteFiles() {
      if (manager.keepInMemory) {return;}

			FileUtil.deleteFile(files[undoSlot].path);
			if (hasRedo()) {
				FileUtil.deleteFile(files[redoSlot].path);
			}
	}

    /** The size for the history list, in kilobytes; 0 KB for a snapshot kept on disk. */
    public String getSizeText() {
        return ((getSize() + 1023) / 1024) + " KB";
    }

    public String getLabel() {
        return label;
    }

    /**
     * Serializes the current document into slot 1 as <id>.rdo, or into memory; returns false after
     * showing the error.
     */
    public boolean createRedoFile() {
		String n = this.id + ".rdo";
			files[redoSlot] = new SnapshotFile(this, manager.host.getProfile().resolveUndoPath(n));
       try {
				this.writeFile(files[redoSlot]);
				return true;
			} catch (IOException ex) {
			   MessageDialog.showInfo(DisplayUtil.getMainFrame(), "Unable to write redo file.\nError: " + ex.getMessage());
			}
			return false;
	}
}
