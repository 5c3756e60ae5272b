/*
 * Reads and writes a drill document as a tagged binary stream, storing everything into or out of
 * the one shared Drill object. A file opens with a header (a four-character type, a header byte
 * count, major and minor version, group count, page rows and columns, and on newer files two long
 * timestamps). After the header come blocks, each introduced by a four-byte tag; loadDrill
 * dispatches each tag to a reader that fills drill fields, skips unrecognised tags by their int
 * length, and stops at "END." or on a failed skip before running post-load cleanup. Each write
 * method emits one fixed block sequence for a format generation, ends with "END." and clears the
 * modified flag. Each reader must consume fields in the same order and width as its paired writer
 * and size function.
 */
package app.drill;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import R.MessageDialog;
import analysis.grid.GridModel;
import app.core.DisplayUtil;
import app.geom.Messages;
import app.util.FileUtil;
import app.util.Utils;
import realview.IdList;

/**
 * All reads and writes go through the Drill given to the constructor: readers assign its fields in
 * place and writers read from them, so the caller owns that object and the streams passed in.
 */
public class DrillFileIo
{
	

    
    
	private Drill drill;


	public DrillFileIo(Drill d)
	{
		drill = d;
	}

	private void removeOrphanedProps()
	{
		// If there are no pages, or group 0 is missing or empty, nothing is removed.
		if (drill.pages.isEmpty())
		    return;
		// Group 0 is the reference list; later pages may hold elements whose stamp must match an
		// id found in it.
		PropList PT = drill.getGroupList(0);
		if (PT == null) return;
		if (PT.isEmpty()) return;

		int count = 0;
		int pages = 0;		
		// Starts at 1 so the reference group itself is never pruned; a null list for an index is
		// passed over.
		for (int i = 1; i < drill.getPageCount(); i++)
		{
			boolean changes = false;
			PropList list = drill.getGroupList(i);
			if (list == null) continue;
			// Walks backward so that removing index j does not shift the elements still to be
			// visited.
			for (int j = list.size() - 1; j >= 0; j--)
			{
			    Element e = list.get(j);
			    // Only elements carrying flag 4 are candidates, and each is dropped when findById
			    // on group 0 finds nothing for its stamp.
			    if (e.hasFlag(4) && PT.findById(e.stamp) == null)
			    {
				 count++;
				 changes = true;
				 list.remove(j);
			    }
			}
			// pages counts pages that lost at least one element, not removals; if page 1 loses two
			// and page 3 loses two, the log reads "Props=4 Pages=2".
			if (changes) pages++;
		}
		if (count > 0) System.out.println("Orphaned props removed from drill file. (Props=" + count + " Pages=" + pages + ")");
	}
	
    
    /**
     * Adds a tag to drill.clusters only when an equal string is not already there, so a tag that
     * appears several times in one file is listed once. The scan is linear over the vector.
     */
    private void recordCluster(String name)
    {
	for (String n : (Vector<String>) drill.clusters)
	{
	    if (n.equals(name)) return;
	}
	drill.clusters.add(name);
    }
    
    /**
     * Handles an unrecognised block: records its tag, reads the int length that follows the tag,
     * and skips that many bytes. DataInputStream.skipBytes does not throw at end of stream, so a
     * short final block still returns true; false comes only from an IOException, typically
     * readInt finding no bytes left, and loadDrill treats false as the end of reading.
     */
    private boolean loadCluster(String s, DataInputStream dis)
    {
		try
		{
			System.out.println("\nAttempt Cluster: " + s);
			recordCluster(s);
			int len = dis.readInt();
			dis.skipBytes(len);
		} catch (IOException ex)
		{
			System.out.println("\nSkip Cluster Exception: " + ex.toString());
			return false;
		}
		return true;
    }

    /**
     * Bytes used by writeShortString: a two-byte length plus two bytes per char, or just the
     * length for null. For "Show" this is 4 * 2 + 2 = 10.
     */
    private int stringBlockSize(String s)
    {
		if (s == null)
		{
		    return 2;
		}
		else
		{
		    return (s.length() * 2) + 2;
		}
    }


    /**
     * The buffer is pre-filled so that a short or failed read still yields a four-character
     * string; at end of stream that string matches no known tag, and the readInt inside
     * loadCluster then fails, which ends the load loop.
     */
    private String readTag(DataInputStream dis) throws IOException
    {
    	byte c[] = new byte[4];
		c[0] = 0;
		c[1] = 0;
		c[2] = 0;
		c[3] = 0;
		dis.read(c, 0, 4);
		return new String(c);
    }

    /**
     * Rebuilds the drill from a stream positioned at the start of a file. The header is read first
     * (it throws on a bad type or version), then the collections are reset so that blocks absent
     * from this file leave defaults instead of the previous document's data. The tag loop reads
     * blocks in file order, and the post-load steps after the loop run even when the loop stopped
     * early on an unreadable block. Any Throwable, checked or not, is rethrown unchanged through
     * sneakyThrow, so IOException reaches callers without a throws clause.
     */
    protected void loadDrill(DataInputStream dis, int max_version, boolean skip, boolean compress) 
    {
		try
		{
			boolean skipped = false;
		    readHeader(dis, max_version);
		    // Emptied here so that after loading, clusters lists only the unknown tags of this
		    // file.
		    drill.clusters.removeAllElements();
		    drill.pages = new NodeList(drill);
		    drill.stepList = new PageTabList(drill);
		    drill.charMap = new CharMap();
		    drill.fontMap = new SymbolMap();
		    drill.globalNotes = new SelectionList();
		    drill.printOptions = new PerformerVisuals(drill.settings);
		    drill.overlayOptions = new IdList(drill.settings);
		    drill.symbolList = new TeamGroup(drill);
		    drill.pageModel.releaseAll();
		    drill.symbolList = new TeamGroup(drill);
		    String name = "    ";

		    boolean done = false;
		    while (!done)
		    {
				name = readTag(dis);
				// When the OVERRIDE_SECURITY setting is on, each tag name is echoed to standard
				// output, comma separated, giving a trace of the block order.
				if (drill.settings.getBoolean("OVERRIDE_SECURITY") | false) System.out.print(name);
				if (name.equals("PRPT"))
				{
				    readPrpt(dis);
				} else
				if (name.equals("PRP1"))
				{
				    readDocumentInfo(dis);
				} else
				if (name.equals("PREF"))
				{
				    readFontRef(dis);
				} else
				if (name.equals("PRF2"))
				{
				    readFontStyle(dis);
				} else
				if (name.equals("PRF3"))
				{
				    readFontBlock(dis);
				} else
				if (name.equals("PTL1"))
				{
				    readTextLabel(dis);
				} else
				if (name.equals("COVR"))
				{
				    drill.textTable.readLegacy(dis);
				} else
				if (name.equals("CVR1"))
				{
				    drill.textTable.readCompact(dis);
				} else
				if (name.equals("GRID"))
				{
				    // GRID and GRD1 differ only in the version number, 10 or 11, handed to the
				    // GridModel constructor.
				    drill.unitSet = new GridModel(dis, 10);
				} else
				if (name.equals("GRD1"))
				{
				    drill.unitSet = new GridModel(dis, 11);
				} else
				if (name.equals("CAST"))
				{
				    // CAST, CST6 and CST7 replace dotList with a newly read list, while CST2 and
				    // CST3 extend whatever dotList holds, so in a file they follow the block that
				    // created it, as writeDrillV7 emits them.
				    drill.dotList = CastList.readFromStreamSorted(dis);
				} else
				if (name.equals("CST2"))
				{
				    drill.dotList.readFormat2(dis);
				} else
				if (name.equals("CST3"))
				{
				    drill.dotList.readFormat3(dis);
				} else
				if (name.equals("CST6"))
				{
				    drill.dotList = CastList.readFromStream(dis);
				} else
				if (name.equals("CST7"))
				{
				    drill.dotList = CastList.readFromSizedStream(dis);
				} else
				if (name.equals("PTAB"))
				{
				    drill.stepList = PageTabList.loadTabsV5(drill, dis);
				} else
				if (name.equals("PTB2"))
				{
				    // PTB2, PTBC, PTBT, PTBI and PTB7 act on the current stepList; it was reset
				    // above, so they work even without an earlier PTAB-family block, but when one
				    // is present it must come first.
				    drill.stepList.readFlags(dis);
				} else
				if (name.equals("PTB5"))
				{
				    drill.stepList = PageTabList.loadTabsV6(drill, dis);
				} else
				if (name.equals("PTB6"))
				{
				    drill.stepList = PageTabList.loadTabs(drill, dis);
				} else
				if (name.equals("PTBC"))
				{
				    drill.stepList.readColors(dis);
				} else
				if (name.equals("PTBT"))
				{
				    drill.stepList.readNames(dis);
				} else
				if (name.equals("PTBI"))
				{
				    drill.stepList.readIds(dis);
				} else
				if (name.equals("PTB7"))
				{
				    drill.stepList.readTabs(dis);
				} else
				if (name.equals("TLL2"))
				{
				    drill.currentSelection.readFrom(dis);
				} else
				if (name.equals("FMAP"))
				{
				    drill.charMap = new CharMap(dis);
				} else
				if (name.equals("RMAP"))
				{
				    drill.fontMap = new SymbolMap(dis);
				} else
				if (name.equals("COLR"))
				{
				    drill.colorTable = new DocumentInfo(drill, dis);
				} else
				if (name.equals("PLST"))
				{
				    drill.images = new PropList2(drill, dis, 8);
				} else
				if (name.equals("PLS1"))
				{
				    drill.images = new PropList2(drill, dis, 9);
				} else
				if (name.equals("PLS2"))
				{
				    drill.images = new PropList2(drill, dis, 11);
				} else
				if (name.equals("PAGE"))
				{
				    // With stopOnPage set, the loop ends right after this first page block,
				    // leaving later blocks unread; the post-load steps still run.
				    if (drill.stopOnPage) done = true;
				    drill.pages.readTrackExtended(dis);
				} else
				if (name.equals("PG11"))
				{
				    if (drill.stopOnPage) done = true;
				    drill.pages.readTrackCompact(dis);
				} else
				if (name.equals("PG15"))
				{
				    if (drill.stopOnPage) done = true;
				    drill.pages.readTrack(dis);
				} else
				if (name.equals("PROP"))
				{
				    // PROP, PRP6, PRP7 and PRP8 differ in the version number given to readProp;
				    // PRP8 passes 11, not 8.
				    drill.pages.readProp(dis, 5);
				} else
				if (name.equals("PRP6"))
				{
				    drill.pages.readProp(dis, 6);
				} else
				if (name.equals("PRP7"))
				{
				    drill.pages.readProp(dis, 7);
				} else
				if (name.equals("PRPM"))
				{
				    // The readLast* calls below apply data to pages already read, so their tags
				    // are only useful after a page or prop block.
				    drill.pages.readLastProp(dis);
				} else
				if (name.equals("PRP8"))
				{
				    drill.pages.readProp(dis, 11);
				} else
				if (name.equals("SEL1"))
				{
				    drill.pages.readLastExtra(dis, 10);
				} else
				if (name.equals("SEL2"))
				{
				    drill.pages.readLastExtra(dis, 11);
				} else
				if (name.equals("VIS1"))
				{
				    drill.pages.readLastExtended(dis);
				} else
				if (name.equals("VIS2"))
				{
				    drill.pages.readLastCompact(dis);
				} else
				if (name.equals("CAM1"))
				{
				    drill.pages.readLastRaw(dis);
				} else
				if (name.equals("VsD1"))
				{
				    drill.printOptions = PerformerVisuals.read(dis);
				} else
				if (name.equals("TxD1"))
				{
				    drill.overlayOptions = new IdList(drill.settings, dis);
				} else
				if (name.equals("FAB1"))
				{
				    // FAB1 carries a single int that is read and discarded.
				    dis.readInt();
				} else
				if (name.equals("FAV1"))
				{
				    drill.globalNotes = SelectionList.readCompact(dis);
				} else
				if (name.equals("FAV2"))
				{
				    drill.globalNotes = SelectionList.read(dis);
				} else
				if (name.equals("SYNC"))
				{
				    drill.fontStore = new ExportedResource(drill, dis);
                } else
				if (name.equals("HYP1"))
				{
				    drill.symbolStore = new HypList(drill, dis);
				} else
				if (name.equals("FACE"))
				{
				    FaceWriter fw = new FaceWriter(drill);
				    fw.read(dis);
				} else
				if (name.equals("COM1"))
				{
				    drill.pageModel.readCom1(dis);
				} else
				if (name.equals("COM2"))
				{
				    drill.pageModel.readCom2(dis);
				} else
				if (name.equals("CORD"))
				{
				    readCord(dis);
				} else
				if ((name.equals("DT01")) && (!drill.isThreeDJG()))
				{
				    drill.symbolList.readFrom(dis);
				} else
				if (name.equals("END."))
				{
				    done = true;
				} else if (!loadCluster(name, dis))
				{
					done = true;
					MessageDialog.showMessage(DisplayUtil.getMainFrame(), "Unable to Load File. All valid drill data will not be loaded.", "Unable to Load Drill", JOptionPane.ERROR_MESSAGE);
				}
				if (drill.settings.getBoolean("OVERRIDE_SECURITY") | false)
				{
					System.out.print(", ");
				}
		    }
		    if (drill.settings.getBoolean("OVERRIDE_SECURITY") | false) System.out.println();
		    
		    // The stream is closed before cleanup because none of the following steps read from
		    // it.
		    dis.close();
		    
		    if (skipped)
		    {
		    	drill.pages.restoreFilteredProps();
		    }
		    // The count grid is sized from the number of page entries just loaded.
		    drill.setCountGridSize(drill.pages.size());
			drill.removeMarkedItems();
			
		    // Ids are renumbered only for compressing loads, and this happens before orphan
		    // removal so that stamps are matched against the final ids.
		    if (compress) drill.fixIds();
		    removeOrphanedProps();
		    // Tabs pointing past the last page index are dropped, e.g. with 12 pages any tab after
		    // page 11 goes.
		    drill.stepList.removeTabsAfterPage(drill.getPageCount() - 1);
		    if (drill.settings.getBoolean("COUNT_RESTRICTION"))
		    {
		    	drill.stepList.setPageLimit(drill.settings.getInt("COUNT_RESTRICTION_LIMIT"));
		    }
		    // Runs after the COUNT_RESTRICTION limit, so with optionE set the limit is 80 whatever
		    // that setting holds.
		    if (drill.optionE)
		    {
		    	drill.stepList.setPageLimit(80);
		    }
		    // Missing ids are assigned before sections are refreshed so that every tab has an id
		    // when sections are built.
		    drill.stepList.assignMissingIds();
	    	drill.stepList.refreshSections(true);
		    drill.finishLoad();
			// The step list and selection views are refreshed only on the Swing event thread; a
			// load on another thread skips these two refreshes, while the font refresh and note
			// clearing below always run.
			if (SwingUtilities.isEventDispatchThread())
			{
			    drill.refreshStepList(drill.stepList);
			    drill.refreshSelection(drill.currentSelection, this);
			}
		    drill.refreshFonts(drill.fontStore);
		    drill.clearNotes();
	 	} catch (Throwable oops)
		{
		    throw sneakyThrow(oops);
		}
    }

    
    /**
     * Loads with a version ceiling of 14 and id compression on, then runs the style optimizer over
     * the loaded drill. If loading throws, the optimizer is not reached.
     */
    protected void loadDrillFile(String s) 
    {
		loadDrillFromPath(s, 14, false, true);
	    StyleOptimizer opt = new StyleOptimizer(drill);
	    opt.optimizeStyles();
    }
	
	
	
    /**
     * Records the path in drill.fileName before opening, then reads the file through loadDrill.
     * The internal file name is set and modified cleared only after a load that returns normally.
     * An IOException, whether from opening the file or rethrown from loadDrill such as a bad
     * header, first fires the drill's load-failed notification and is then rethrown; other
     * throwables skip that notification.
     */
    protected void loadDrillFromPath(String name, int max_version, boolean skip, boolean compress)
    {
		try
		{
			drill.fileName = name;
		    DataInputStream dis;
		    try
		    {
				File f = new File(name);
				dis = new DataInputStream(new FileInputStream(f));
				loadDrill(dis, max_version, false, compress);
				drill.setFileNameInternal(name);
				drill.modified = false;
	 	    	 
		    } catch (IOException e)
		    {
	    	  	drill.fireLoadFailed();
	    	  	throw e;
		    }
		} catch (Throwable oops)
		{
		    throw sneakyThrow(oops);
		}
    }
    
    

    
    
    /**
     * Checks a file by opening it, validating the header (type 3DJV or 3DJG, version at most 14),
     * and walking tags until a font block (PREF or PRF3), "END.", or a block that cannot be
     * skipped. It returns false only when an IOException escapes; a failed skip just ends the walk
     * with true. readHeader and the block readers store into the drill, so checking a file
     * overwrites fields such as version, file type, title and fonts.
     */
    protected boolean isValidDrillFile(String s)
    {
		DataInputStream dis;
		String name = "    ";
		try
		{
		    File f = new File(s);
		    dis = new DataInputStream(new FileInputStream(f));
	
		    readHeader(dis, 14);
	
		    boolean done = false;
		    while (!done)
		    {
				name = readTag(dis);
				if (name.equals("PRPT"))
				{
				    readPrpt(dis);
				}
				if (name.equals("PRP1"))
				{
				    readDocumentInfo(dis);
				 } 
				else if (name.equals("PREF"))
				{
				    readFontRef(dis);
				    done = true;
				}
				else if (name.equals("PRF3"))
				{
				    readFontBlock(dis);
				    done = true;
				}
				else if (name.equals("END."))
				{
				    done = true;
				}
				else if (!loadCluster(name, dis))
				{
				    done = true;
				}
		    }
		    dis.close();
		} catch (IOException ex)
		{
		    return false;
		}
		return true;
    }
    
    
    

    /**
     * Writes the current full format: the header with timestamps, then PRP1, PRF3, PTL1, CVR1, the
     * grid when present, cast format 7, colours, images, selection, tabs, all pages, options,
     * resources, maps, FAV2 notes, COM2 and CORD, with the symbol list only for non-3DJG drills,
     * then "END.". Missing tab ids are assigned first so every written tab has one. An IOException
     * is printed and rethrown, leaving modified untouched; the caller owns and closes the stream.
     */
    protected void writeDrill(DataOutputStream dos, int version, String type, boolean compact, boolean compress) throws IOException
    {
			long start = System.currentTimeMillis();
			boolean noAudio = false;
		    if (noAudio) drill.pages.markSaveFilter();
		    drill.stepList.assignMissingIds();
			try
		    {
				writeHeader(dos, version, type);
				writeDocumentInfo(dos); // PRP1
				writeFontBlock(dos);  // PRF3
				writeTextLabel(dos);
				drill.textTable.writeCompact(dos); //CVR1
				if (drill.unitSet != null) drill.unitSet.writeGrd(dos);
				drill.dotList.writeFormat7(dos);
				drill.colorTable.writeTo(dos);
				drill.images.writePls2(dos, compress);
				drill.currentSelection.writeTo(dos);
				drill.stepList.writeTabsV7(dos);
				drill.pages.writeAll(dos, noAudio);
				drill.printOptions.writeTaggedFormat(dos);
				drill.overlayOptions.write(dos, version);
				drill.fontStore.writeChunk(dos);
				drill.symbolStore.write(dos);
				drill.charMap.write(dos);
				drill.fontMap.writeEntries(dos);
				drill.globalNotes.writeWithHeader("FAV2", dos);
				drill.pageModel.writeCom2(dos);
			    writeCord(dos);
		
				if (!drill.isThreeDJG()) drill.symbolList.writeTo(dos);
				dos.writeBytes("END.");
				drill.modified = false;
		    }	
		    catch (IOException e)
		    {
		    	e.printStackTrace();
				throw e;
			}	    

    }
    
    


    
    /**
     * Produces the same block sequence as writeDrill; the only difference is that pages are
     * written through writeAllCompact.
     */
    protected void writeDrillCompact(DataOutputStream dos, int version, String type, boolean compact, boolean compress) throws IOException
    {
			long start = System.currentTimeMillis();
			boolean noAudio = false;
		    if (noAudio) drill.pages.markSaveFilter();
		    drill.stepList.assignMissingIds();
			try
		    {
				writeHeader(dos, version, type);
				writeDocumentInfo(dos); // PRP1
				writeFontBlock(dos);  // PRF3
				writeTextLabel(dos);
				drill.textTable.writeCompact(dos); //CVR1
				if (drill.unitSet != null) drill.unitSet.writeGrd(dos);
				drill.dotList.writeFormat7(dos);
				drill.colorTable.writeTo(dos);
				drill.images.writePls2(dos, compress);
				drill.currentSelection.writeTo(dos);
				drill.stepList.writeTabsV7(dos);
			    drill.pages.writeAllCompact(dos, noAudio);
				drill.printOptions.writeTaggedFormat(dos);
				drill.overlayOptions.write(dos, version);
				drill.fontStore.writeChunk(dos);
				drill.symbolStore.write(dos);
				drill.charMap.write(dos);
				drill.fontMap.writeEntries(dos);
				drill.globalNotes.writeWithHeader("FAV2", dos);
				drill.pageModel.writeCom2(dos);
				writeCord(dos);	
				if (!drill.isThreeDJG()) drill.symbolList.writeTo(dos);
				dos.writeBytes("END.");
				drill.modified = false;
		    }	
		    catch (IOException e)
		    {
		    	e.printStackTrace();
				throw e;
			}	    

    }
    

	
	
	
	
    /**
     * Writes the older block set: a header without timestamps, PRPT, PREF and PRF2 instead of PRP1
     * and PRF3, COVR, GRID, cast format 6, PLS1 images, FAV1 and COM1, with no symbol store or
     * symbol list. IdCompressor is run on the drill before any block is written.
     */
    protected void writeDrillLegacy(DataOutputStream dos, int version, String type, boolean compact, boolean compress) throws IOException
    {
			long start = System.currentTimeMillis();
			boolean noAudio = false;
		    if (noAudio) drill.pages.markSaveFilter();
		    drill.stepList.assignMissingIds();
		    new IdCompressor(drill).compress();
			try
		    {
				writeHeaderShort(dos, version, type);
				writePrpt(dos);       // PRPT
				writeFontRef(dos);   //PREF
				writeFontStyle(dos); //PRF2
		
				writeTextLabel(dos);
				drill.textTable.writeLegacy(dos); //COVR
				if (drill.unitSet != null) drill.unitSet.writeGrid(dos);
				drill.dotList.writeFormat6(dos);
				drill.colorTable.writeTo(dos);
				drill.images.writePls1(dos, compress);
				drill.stepList.writeTabsFull(dos);
			    drill.pages.writeAllExtended(dos, noAudio);
				drill.printOptions.writeTaggedFormat(dos);
				drill.overlayOptions.write(dos, version);
				drill.fontStore.writeChunk(dos);
				drill.charMap.write(dos);
				drill.fontMap.writeEntries(dos);
				drill.globalNotes.writeCompact("FAV1", dos);
				drill.pageModel.writeCom1(dos);
			    writeCord(dos);
				dos.writeBytes("END.");
				drill.modified = false;
		    }	
		    catch (IOException e)
		    {
		    	e.printStackTrace();
				throw e;
			}	    
    }
    
    

    /**
     * Like writeDrillLegacy but the header type is always 3DJV, no PTL1 block is written, the grid
     * is written unconditionally so unitSet must be non-null, tabs carry names, and step ids are
     * appended after CORD.
     */
    protected void writeDrillV3(DataOutputStream dos, int version, boolean compact, boolean compress) throws IOException
    {
		long start = System.currentTimeMillis();
		boolean noAudio = false;
	    if (noAudio) drill.pages.markSaveFilter();
	    drill.stepList.assignMissingIds();
	    new IdCompressor(drill).compress();
		try
	    {
			writeHeaderShortNoTag(dos, version);
			writePrpt(dos);       // PRPT
			writeFontRef(dos);   //PREF
			writeFontStyle(dos); //PRF2 
			drill.textTable.writeLegacy(dos); //COVR
			drill.unitSet.writeGrid(dos);
			drill.dotList.writeFormat6(dos);
			drill.colorTable.writeTo(dos);
			drill.images.writePls1(dos, compress);
			drill.stepList.writeTabsWithNames(dos);
		    drill.pages.writeAllExtended(dos, noAudio);
			drill.printOptions.writeTaggedFormat(dos);
			drill.overlayOptions.write(dos, version);
			drill.fontStore.writeChunk(dos);
			drill.charMap.write(dos);
			drill.fontMap.writeEntries(dos);
			drill.globalNotes.writeCompact("FAV1", dos);
			drill.pageModel.writeCom1(dos);
		    writeCord(dos);
			drill.stepList.writeIds(dos);
			dos.writeBytes("END.");
			drill.modified = false;
		    }	
	    catch (IOException e)
	    {
	    	e.printStackTrace();
			throw e;
		}	    
	    
    }	
	 
	    
    
    

    
    /**
     * Unlike the later writers this one does not assign missing tab ids, writes PLST images and
     * tabs with colours, uses the legacy page writer, and emits no CORD block.
     */
    protected void writeDrillV4(DataOutputStream dos, int version, boolean compact) throws IOException
    {
		long start = System.currentTimeMillis();
		boolean noAudio = false;
	    if (noAudio) drill.pages.markSaveFilter();
	    new IdCompressor(drill).compress();
		try
	    {
			writeHeaderShortNoTag(dos, version);
			writePrpt(dos);       // PRPT
			writeFontRef(dos);   //PREF
			writeFontStyle(dos); //PRF2 
			drill.textTable.writeLegacy(dos); //COVR
			drill.unitSet.writeGrid(dos);
			drill.dotList.writeFormat6(dos);
			drill.colorTable.writeTo(dos);
			drill.images.writePlst(dos);
			drill.stepList.writeTabsWithColors(dos);
		    drill.pages.writeAllLegacy(dos, noAudio);
			drill.printOptions.writeTaggedFormat(dos);
			drill.overlayOptions.write(dos, version);
			drill.fontStore.writeChunk(dos);
			drill.charMap.write(dos);
			drill.fontMap.writeEntries(dos);
			drill.globalNotes.writeCompact("FAV1", dos);
			drill.pageModel.writeCom1(dos);
			dos.writeBytes("END.");
			drill.modified = false;
		    }	
	    catch (IOException e)
	    {
	    	e.printStackTrace();
			throw e;
		}	    
    
    }
    

    /**
     * Has no catch block, so an IOException reaches the caller without being printed; it also
     * drops the COM1 block and writes pages in raw form.
     */
    protected void writeDrillV5(DataOutputStream dos, int version, boolean compact) throws IOException
    {
		boolean noAudio = false;
	    if (noAudio) drill.pages.markSaveFilter();
	    new IdCompressor(drill).compress();
		    
		writeHeaderShortNoTag(dos, version);
		writePrpt(dos);       // PRPT
		writeFontRef(dos);   //PREF
		writeFontStyle(dos); //PRF2 
		drill.textTable.writeLegacy(dos); //COVR
		drill.unitSet.writeGrid(dos);
		drill.dotList.writeFormat6(dos);
		drill.colorTable.writeTo(dos);
		drill.images.writePlst(dos);
		drill.stepList.writeTabsSimple(dos);
		drill.pages.writeAllRaw(dos, noAudio);
		drill.printOptions.writeTaggedFormat(dos);
		drill.overlayOptions.write(dos, version);
		drill.fontStore.writeChunk(dos);
		drill.charMap.write(dos);
		drill.fontMap.writeEntries(dos);
		drill.globalNotes.writeCompact("FAV1", dos);
		dos.writeBytes("END.");
		drill.modified = false;
	}
    
    
    /**
     * Pages go through writeTrack, and the print options, overlay options and font map blocks are
     * left out.
     */
    protected void writeDrillV6(DataOutputStream dos, int version) throws IOException
    {
	    new IdCompressor(drill).compress();
		writeHeaderShortNoTag(dos, version);
		writePrpt(dos);       // PRPT
		writeFontRef(dos);   //PREF
		writeFontStyle(dos); //PRF2 
		drill.textTable.writeLegacy(dos); //COVR
		drill.unitSet.writeGrid(dos);
		drill.dotList.writeFormat6(dos);
		drill.colorTable.writeTo(dos);
		drill.images.writePlst(dos);
		drill.stepList.writeTabsSimple(dos);
		drill.pages.writeTrack(dos);
		drill.fontStore.writeChunk(dos);
		drill.charMap.write(dos);
		drill.globalNotes.writeCompact("FAV1", dos);
		dos.writeBytes("END.");
		drill.modified = false;
	}
    

    
    /**
     * The only writer here that skips IdCompressor; it writes the normalised grid, the cast in
     * three parts (base, format 2, format 3) and a FACE block through FaceWriter.
     */
    protected void writeDrillV7(DataOutputStream dos, int version) throws IOException
    {
		writeHeaderShortNoTag(dos, version);
		writePrpt(dos);       // PRPT
		writeFontRef(dos);   //PREF
		writeFontStyle(dos); //PRF2 
		drill.textTable.writeLegacy(dos); //COVR
		drill.unitSet.writeGridNormalized(dos);
		drill.dotList.writeCast(dos);
		drill.dotList.writeFormat2(dos);
		drill.dotList.writeFormat3(dos);
		drill.colorTable.writeTo(dos);
		drill.images.writePlst(dos);
		drill.stepList.writeTabsV5(dos);
		drill.pages.writeTrackCompact(dos);
		drill.fontStore.writeChunk(dos);
		
		FaceWriter fw = new FaceWriter(drill);
		fw.write(dos);

		dos.writeBytes("END.");
		drill.modified = false;
	}
    
    
    
    /**
     * Uses writeHeaderMinimal, so the minor version is written as 0; tabs are written in the old
     * layout followed by their flags, and pages in extended track form.
     */
    protected void writeDrillV8(DataOutputStream dos, int version) throws IOException
    {
	    new IdCompressor(drill).compress();
		writeHeaderMinimal(dos, version);
		writePrpt(dos);       // PRPT
		writeFontRef(dos);   //PREF
		writeFontStyle(dos); //PRF2 
		drill.textTable.writeLegacy(dos); //COVR
		drill.unitSet.writeGridDefault(dos);
		drill.dotList.writeCast(dos);
		drill.dotList.writeFormat2(dos);
		drill.colorTable.writeTo(dos);
		drill.images.writePlst(dos);
		drill.stepList.writeTabsOld(dos);
		drill.stepList.writeFlags(dos);
		drill.pages.writeTrackExtended(dos);
		drill.fontStore.writeChunk(dos);
		
		FaceWriter fw = new FaceWriter(drill);
		fw.write(dos);
		
		dos.writeBytes("END.");
		drill.modified = false;
	}
    
    

    /**
     * Reads a signed short char count followed by that many UTF-16 chars; a count of 0 returns
     * null, so an empty string written by writeShortString reads back as null. A count of 3
     * consumes 2 + 3 * 2 = 8 bytes.
     */
    protected String readShortString(DataInputStream dis) throws IOException
    {
		int size = dis.readShort(); // get length
		if (size == 0) return null;
		StringBuffer sb = new StringBuffer(size);
		for (int i=0;i<size;i++) sb.append(dis.readChar());
		return sb.toString();
    }
    
    
    /**
     * Mirror of readShortString; null and the empty string both write a zero count.
     */
    protected void writeShortString(DataOutputStream dos, String s) throws IOException
    {
		if (s == null)
		{
		    dos.writeShort(0);
		} else
		{
		    int size = s.length();
		    dos.writeShort((short) size);
		    for (int i=0; i<size; i++)
		    {
				dos.writeChar(s.charAt(i));
		    }
		}
    }
    
    
    /**
     * Accepts only the 3DJV and 3DJG types and stores the type on the drill. The int after the
     * type counts the header bytes that follow it; version and the three shorts use 10 of them.
     */
    private void readHeader(DataInputStream dis, int max_version) throws IOException
    {
		String s = readTag(dis);
		boolean valid = false;
		if (s.equals("3DJV")) valid = true;
		if (s.equals("3DJG")) valid = true;
		if (!valid) throw new IOException(Messages.getMessage("drill.Drill.0"));
	
		drill.fileType = s;
		int size = dis.readInt();
		readVersion(dis,max_version);
		size -= 4;
		drill.groupCount = dis.readShort();
		size -= 2;
		drill.pageRows = dis.readShort();
		size -= 2;
		drill.pageCols = dis.readShort();
		size -= 2;
		// The two timestamps are read for major version 11 or later, or when the declared count
		// exceeds the fixed 10 bytes, as the 26 written by writeHeader does.
		if (drill.version >= 11 || size > 0)
		{
	    	drill.lastSaveTime = dis.readLong();
	    	size = -8;
	    	drill.lastPaintTime = dis.readLong();
	    	size = -8;	    	
		}
	 	if (size > 0)
		{
            dis.skipBytes(size);
        }
	    if (drill.version > 14) throw new IOException(Messages.getMessage("drill.Drill.137"));
    }
    
    
    /**
     * The type tag is the given group string only when it is exactly four characters, otherwise
     * 3DJV. The declared 26 bytes are 4 for the version shorts, 6 for the three shorts and 16 for
     * the two longs, and must match what readHeader consumes.
     */
    private void writeHeader(DataOutputStream dos, int max_version, String group) throws IOException //Caution: Not Tagged
    {
		if (Utils.isNullOrEmpty(group) || group.length() != 4)
		{
			dos.writeBytes("3DJV");     //4 chars.
		}
		else dos.writeBytes(group);
		
    	int size = 10 + 16;
     	dos.writeInt(size);    // records the size of the header.
		writeVersion(dos,max_version);
		dos.writeShort(drill.groupCount);
		dos.writeShort(drill.pageRows);
		dos.writeShort(drill.pageCols);
	    dos.writeLong(drill.lastSaveTime);
	    dos.writeLong(drill.lastPaintTime);
    }
    
    
    /**
     * Declares 10 header bytes: the version pair and three shorts, with no timestamps.
     */
    private void writeHeaderShort(DataOutputStream dos, int max_version, String group) throws IOException //Caution: Not Tagged
    {
		if (Utils.isNullOrEmpty(group) || group.length() != 4)
		{
			dos.writeBytes("3DJV");     //4 chars.
		}
		else dos.writeBytes(group);
		
    	int size = 10;
     	dos.writeInt(size);    // records the size of the header (10).
		writeVersion(dos,max_version);
		dos.writeShort(drill.groupCount);
		dos.writeShort(drill.pageRows);
		dos.writeShort(drill.pageCols);
    }
    
    
    private void writeHeaderShortNoTag(DataOutputStream dos, int max_version) throws IOException
    {
    	// A null group makes the type tag 3DJV.
    	writeHeaderShort(dos,max_version, null);
    }
    
    
    /**
     * Always writes type 3DJV and a zero minor version instead of the DRILL_FILE_MINOR_VERSION
     * setting.
     */
    private void writeHeaderMinimal(DataOutputStream dos, int max_version) throws IOException //Caution: Not Tagged
    {
			dos.writeBytes("3DJV");
    	int size = 10;
     	dos.writeInt(size);    // records the size of the header (10).
		writeZeroVersion(dos,max_version);
		dos.writeShort(drill.groupCount);
		dos.writeShort(drill.pageRows);
		dos.writeShort(drill.pageCols);
    }
    

    /**
     * Reads major and minor as shorts and fixes fileVersion at 14 and subVersion at 0. A major
     * above 14, or above the caller's ceiling, throws. oldFormat marks any major below 14: with
     * the ceiling of 14 from loadDrillFile, a version-12 file loads with oldFormat true.
     */
    private void readVersion(DataInputStream dis, int max_version) throws IOException
    {
	    drill.version = ((int) dis.readShort());
	    drill.minorVersion = ((int) dis.readShort());
	    drill.fileVersion = 14;
	    drill.subVersion = 0;
		if (drill.version > 14) throw new IOException(Messages.getMessage("drill.Drill.141"));
		if (drill.version > max_version) throw new IOException(Messages.getMessage("drill.Drill.142"));
		drill.oldFormat = (drill.version < 14);
    }
    
    private void writeVersion(DataOutputStream dos, int max_version) throws IOException
    {
    	// The caller's max_version is written as the file's major version; the minor comes from
    	// settings.
    	dos.writeShort(max_version);
		dos.writeShort(drill.settings.getInt("DRILL_FILE_MINOR_VERSION"));	
    }
    
    private void writeZeroVersion(DataOutputStream dos, int max_version) throws IOException
    {
    	dos.writeShort(max_version);
		dos.writeShort(0);	
    }


    /**
     * PRP1 holds an int length, title and subtitle as modified UTF-8, and six booleans. Each
     * field's bytes are subtracted from the length, and whatever is left is skipped, so readers
     * tolerate fields appended by newer writers; this only lines up if Utils.encodedLengthOf
     * counts the same bytes writeUTF produced.
     */
    private void readDocumentInfo(DataInputStream dis) throws IOException
    {
		int blockSize = dis.readInt();
		drill.title = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.title);
		drill.subtitle = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.subtitle);
		drill.optionA = dis.readBoolean();
		blockSize--;
		drill.optionB = dis.readBoolean();
		blockSize--;
		drill.optionC = dis.readBoolean();
		blockSize--;
		drill.optionD = dis.readBoolean();
		blockSize--;
		drill.optionE = dis.readBoolean();
		blockSize--;
		drill.optionF = dis.readBoolean();
		blockSize--;
		if (blockSize > 0) dis.skipBytes(blockSize);
    }
    
    
    /**
     * A null title or subtitle is written as an empty string, so it reads back as "" rather than
     * null.
     */
    private void writeDocumentInfo(DataOutputStream dos) throws IOException //PRP1
    {
		dos.writeBytes("PRP1");
		int size = documentInfoSize();
		dos.writeInt(size);	
		String title = drill.title;
		if (title == null) title = "";
		dos.writeUTF(title);
		if (drill.subtitle == null)
		{
		    dos.writeUTF("");
		} else
		{
		    dos.writeUTF(drill.subtitle);
		}
		dos.writeBoolean(drill.optionA);
		dos.writeBoolean(drill.optionB);
		dos.writeBoolean(drill.optionC);
		dos.writeBoolean(drill.optionD);
		dos.writeBoolean(drill.optionE);
		dos.writeBoolean(drill.optionF);

    }
	
    
    /**
     * The two encoded string lengths plus one byte for each of the six booleans, matching
     * writeDocumentInfo after its length int.
     */
    private int documentInfoSize() throws UnsupportedEncodingException
    {  
		int size = 0;
		size += Utils.encodedLengthOf(drill.title);
		size += Utils.encodedLengthOf(drill.subtitle);
		size++;
		size++;
		size++;
		size++;
		size++;
		size++;
		return(size);
    }
    
	
    /**
     * Bytes used by writeByteString: one length byte plus two per char, or one for null. A
     * subtitle of "Act" gives 3 * 2 + 1 = 7.
     */
    private int textSize()
    {
		if (drill.subtitle == null)
		{
		    return 1;
		} else
		{
		    return drill.subtitle.length() * 2 + 1;
		}
    }


	/**
	 * Reads a signed byte count and that many two-byte chars, each stored one higher than its
	 * value, so a stored 66 reads back as 65. A count of 0 sets the subtitle to null.
	 */
	private void readByteString(DataInputStream dis) throws IOException
    {
		int size = dis.readByte(); // get length
		if (size == 0)
		{
		    drill.subtitle = null;
		} else
		{
		    StringBuffer sb = new StringBuffer(size);
		    for (int i = 0; i < size; i++) sb.append((char) (dis.readChar() - 1));
		    drill.subtitle = sb.toString();
		}
    }
    
	/**
	 * Writes the subtitle length as one byte, then each char narrowed to a byte and raised by one,
	 * written as a two-byte char, the inverse of readByteString.
	 */
	private void writeByteString(DataOutputStream dos) throws IOException
    {
		if (drill.subtitle == null)
		{
		    dos.writeByte(0);
		} else
		{
		    int size = drill.subtitle.length();
		    dos.writeByte((byte) size);
		    for (int i = 0; i < size; i++)
		    {
				dos.writeChar(((byte) drill.subtitle.charAt(i)) + 1);
		    }
		}
    }
  

    /**
     * Legacy PRPT layout: an int length, the title via readShortString, the subtitle via
     * readByteString, then six booleans.
     */
    private void readPrpt(DataInputStream dis) throws IOException
    {
		int blockSize = dis.readInt();
		drill.title = readShortString(dis);
		blockSize -= stringBlockSize(drill.title);
		readByteString(dis);
		blockSize -= textSize();
		drill.optionA = dis.readBoolean();
		blockSize--;
		drill.optionB = dis.readBoolean();
		blockSize--;
		drill.optionC = dis.readBoolean();
		blockSize--;
		drill.optionD = dis.readBoolean();
		blockSize--;
		drill.optionE = dis.readBoolean();
		blockSize--;
		drill.optionF = dis.readBoolean();
		blockSize--;
    }

    private void writePrpt(DataOutputStream dos) throws IOException
    {
		dos.writeBytes("PRPT");
		// Starts at 6 for the booleans; a title of "Show" (10 bytes) and a null subtitle (1 byte)
		// give a declared size of 17.
		int size = 6;
		size += stringBlockSize(drill.title);
		size += textSize();
		dos.writeInt(size);
		writeShortString(dos, drill.title);
		writeByteString(dos);
		dos.writeBoolean(drill.optionA);
		dos.writeBoolean(drill.optionB);
		dos.writeBoolean(drill.optionC);
		dos.writeBoolean(drill.optionD);
		dos.writeBoolean(drill.optionE);
		dos.writeBoolean(drill.optionF);

    }
    
    

    /**
     * PRF3 order: title override, symbol font name, style and size, label font name, style and
     * size, then flags, stride, style and label fields, tempo values, and the symbol colour as
     * three unsigned bytes. Trailing bytes beyond those fields are skipped using the declared
     * length.
     */
    private void readFontBlock(DataInputStream dis) throws IOException
    {
	int blockSize = dis.readInt();
	drill.titleOverride = dis.readUTF();
	blockSize -= Utils.encodedLengthOf(drill.titleOverride);
	String font_stuff = dis.readUTF();
	blockSize -= Utils.encodedLengthOf(font_stuff);
	int font_style = (int) dis.readShort();
	blockSize -= 2;
	int font_width = (int) dis.readShort();
	blockSize -= 2;
	// The symbol font goes through loadFont so that installed families and bundled font files are
	// tried before a plain Font is built.
	loadFont(font_stuff, font_style, font_width);

	font_stuff = dis.readUTF();
	blockSize -= Utils.encodedLengthOf(font_stuff);
	font_style = (int) dis.readShort();
	blockSize -= 2;
	font_width = (int) dis.readShort();
	blockSize -= 2;
	drill.labelFont = new Font(font_stuff, font_style, font_width);

	drill.lFlag = dis.readBoolean();
	blockSize--;
	drill.stride = dis.readFloat();
	blockSize -= 4;
	drill.changed = (int) dis.readShort();
	blockSize -= 2;
	// labelPosn and labelDistance are stored as shorts in this block and narrowed to byte on read.
	drill.labelPosn = (byte) dis.readShort();
	blockSize -= 2;
	drill.fixedTempo = dis.readShort();
	blockSize -= 2;
	drill.labelDistance = (byte) dis.readShort();
	blockSize -= 2;
	drill.labelScale = dis.readFloat();
	blockSize -= 4;
	drill.gridEnabled = dis.readBoolean();
	blockSize--;
	drill.printSymbolSize = (int) dis.readShort();
	blockSize -= 2;
	drill.printLabelSize = (int) dis.readShort();
	blockSize -= 2;
	drill.nFlag = dis.readBoolean();
	blockSize--;
	drill.tempoValue = (int) dis.readShort();
	blockSize -= 2;
	drill.oFlag = dis.readBoolean();
	blockSize--;
	int rd = dis.readUnsignedByte();
	blockSize--;
	int grn = dis.readUnsignedByte();
	blockSize--;
	int bl = dis.readUnsignedByte();
	blockSize--;
	drill.symbolColor = new Color(rd,grn,bl);
	if (blockSize > 0) dis.skipBytes(blockSize);
    }	


    /**
     * Field order and widths must match readFontBlock and fontBlockSize; the title written here is
     * what the reader stores as titleOverride.
     */
    private void writeFontBlock(DataOutputStream dos) throws IOException //PRF3
    {
	dos.writeBytes("PRF3");
	int size = fontBlockSize();
	dos.writeInt(size);	// PRF3
	dos.writeUTF(drill.getTitle());
	dos.writeUTF(drill.symbolFont.getName());
	dos.writeShort(drill.symbolFont.getStyle());
	dos.writeShort(drill.symbolFont.getSize());
	dos.writeUTF(drill.labelFont.getName());
	dos.writeShort(drill.labelFont.getStyle());
	dos.writeShort(drill.labelFont.getSize());
	dos.writeBoolean(drill.lFlag);
	dos.writeFloat(drill.stride);
	dos.writeShort(drill.getTextStyle());
	dos.writeShort(drill.labelPosn);
	dos.writeShort(drill.fixedTempo);
	dos.writeShort(drill.labelDistance);
	dos.writeFloat(drill.labelScale);
	dos.writeBoolean(drill.gridEnabled);
	dos.writeShort(drill.printSymbolSize);
	dos.writeShort(drill.printLabelSize);
	dos.writeBoolean(drill.nFlag);
	dos.writeShort(drill.tempoValue);
	dos.writeBoolean(drill.oFlag);
	dos.writeByte(drill.symbolColor.getRed());
	dos.writeByte(drill.symbolColor.getGreen());
	dos.writeByte(drill.symbolColor.getBlue());

    }

    /**
     * Adds the encoded lengths of the title and both font names to the fixed widths of the shorts,
     * floats, booleans and colour bytes written by writeFontBlock.
     */
    private int fontBlockSize() throws UnsupportedEncodingException
    {
		int size = 0;;
	
		size += Utils.encodedLengthOf(drill.getTitle());
		size += Utils.encodedLengthOf(drill.symbolFont.getName());

		size += 2;
		size += 2;
		size += Utils.encodedLengthOf(drill.labelFont.getName());
		size += 2;
		size += 2;
		size++;
		size += 4;
		size += 2;
		size += 2;
		size += 2;
		size += 2;
		size += 4;
		size++;
		size += 2;
		size += 2;
		size++;
		size += 2;
		size++;
		size++;
		size++;
		size++;
		
		return(size);
    }


    /**
     * PREF stores strings as a signed byte count plus one byte per char; the symbol font's style
     * and size are ints, while the label font carries lFlag as a short, a short style and an int
     * size, followed by the stride float and the title override.
     */
    private void readFontRef(DataInputStream dis) throws IOException //PREF
    {
	int blockSize = dis.readInt();

	int size = (int) dis.readByte(); // get length
	StringBuffer sb = new StringBuffer(size);
	for (int i = 0; i < size; i++) sb.append((char) dis.readByte());
	int fontStyle = dis.readInt();
	int fontSize = dis.readInt();
	loadFont(sb.toString(), fontStyle, fontSize);

	size = (int) dis.readByte(); // get length
	sb = new StringBuffer(size);
	for (int i = 0; i < size; i++) sb.append((char) dis.readByte());
	String fontStuff = sb.toString();
	drill.lFlag = ((int) dis.readShort() != 0);
	fontStyle = (int) dis.readShort();
	fontSize = dis.readInt();
	drill.labelFont = new Font(fontStuff, fontStyle, fontSize);

	drill.stride = dis.readFloat();
	size = (int) dis.readByte(); // get length
	sb = new StringBuffer(size);
	for (int i = 0; i < size; i++) sb.append((char) dis.readByte());
	drill.titleOverride = sb.toString();
    }


    /**
     * Chars are narrowed to single bytes, and the title is capped at 126 chars so its count fits
     * the one-byte length.
     */
    private void writeFontRef(DataOutputStream dos) throws IOException
    {
		dos.writeBytes("PREF");
		int size = fontRefSize();
		dos.writeInt(size);	// PREF
		// write primary font
		String s = drill.symbolFont.getName();
		dos.writeByte(s.length());
		for (int i = 0; i < s.length(); i++)
		{
		    dos.writeByte((byte) s.charAt(i));
		}
		dos.writeInt(drill.symbolFont.getStyle());
		dos.writeInt(drill.symbolFont.getSize());
	
		// write secondary font
		s = drill.labelFont.getName();

		dos.writeByte(s.length());
		for (int i = 0; i < s.length(); i++)
		{
		    dos.writeByte((byte) s.charAt(i));
		}
		if (drill.lFlag == true) dos.writeShort((short) 1);
		else
		    dos.writeShort((short) 0);
		dos.writeShort(drill.labelFont.getStyle());
		dos.writeInt(drill.labelFont.getSize());
		dos.writeFloat(drill.stride);
	
		// write header text
		s = drill.getTitle();

		int stringLength = s.length();
		if (stringLength > 126) stringLength = 126;
		dos.writeByte(stringLength);
		for (int i = 0; i < stringLength; i++) dos.writeByte((byte) s.charAt(i));
    }
    
    

    /**
     * Counts 4 for the stride, each font name plus 9 bytes (a count byte and 8 bytes of style and
     * size data) and the title plus its count byte. A 5-char symbol font, 5-char label font and
     * 4-char title give 4 + 5 + 9 + 5 + 9 + 4 + 1 = 37.
     */
    private int fontRefSize()
    {
		int size = 0;
		size += 4;
		size += drill.symbolFont.getName().length();
		size += 9;
		size += drill.labelFont.getName().length();
		size += 9;
		size += drill.getTitle().length();
		size += 1;
		return(size);
    }
    
    
    
    /**
     * Each guard sets available to the declared size minus the bytes needed through the next field
     * and returns early when negative, so a shorter block from an older writer leaves the
     * remaining fields at their current values. A declared size of 18 takes the first branch,
     * which stops after oFlag and reads no colour.
     */
    private void readFontStyle(DataInputStream dis) throws IOException //PRF2
    {
    	int available = 33;
		int blockSize = dis.readInt();
		if (blockSize == 18) // alternate font style version
		{
		    drill.changed = (int) dis.readShort();
		    if ((available = blockSize - 3) < 0) return;
		    drill.labelPosn = dis.readByte();
		    if ((available = blockSize - 7) < 0) return;
		    drill.labelScale = dis.readFloat();
		    if ((available = blockSize - 8) < 0) return;
		    drill.gridEnabled = dis.readBoolean();
		    if ((available = blockSize - 12) < 0) return;
		    drill.printSymbolSize = (int) dis.readShort();
		    drill.fixedTempo = dis.readShort();
		    if ((available = blockSize - 13) < 0) return;
		    drill.labelDistance = dis.readByte();
		    if ((available = blockSize - 15) < 0) return;
		    drill.printLabelSize =(int) dis.readShort();
		    if ((available = blockSize - 16) < 0) return;
		    drill.nFlag = dis.readBoolean();
		    if ((available = blockSize - 17) < 0) return;
		    drill.tempoValue = (int) dis.readShort();
		    if ((available = blockSize - 18) < 0) return;
		    drill.oFlag = dis.readBoolean();
		    if (available > 0) dis.skipBytes(available);
		    return;
		}
	
		drill.changed = (int) dis.readShort();
		if ((available = blockSize - 3) < 0) return;
		drill.labelPosn = dis.readByte();
		if ((available = blockSize - 7) < 0) return;
		drill.labelScale = dis.readFloat();
		if ((available = blockSize - 8) < 0) return;
		drill.gridEnabled = dis.readBoolean();
		if ((available = blockSize - 12) < 0) return;
		drill.printSymbolSize = (int) dis.readShort();
		drill.fixedTempo = dis.readShort();
		if ((available = blockSize - 13) < 0) return;
		drill.labelDistance = dis.readByte();
		if ((available = blockSize - 15) < 0) return;
		drill.printLabelSize =(int) dis.readShort();
		if ((available = blockSize - 16) < 0) return;
		drill.nFlag = dis.readBoolean();
		if ((available = blockSize - 18) < 0) return;
		drill.tempoValue = (int) dis.readShort();
		if ((available = blockSize - 19) < 0) return;
		drill.oFlag = dis.readBoolean();
		// The colour is read only when the declared size reaches 22; for the 22 written by
		// writeFontStyle, the final subtraction leaves 0 and nothing is skipped.
		if ((available = blockSize - 22) < 0) return;
		int rd = dis.readUnsignedByte();
		int grn = dis.readUnsignedByte();
		int bl = dis.readUnsignedByte();
		drill.symbolColor = new Color(rd, grn, bl);
		if ((available = blockSize - 22) > 0) dis.skipBytes(available);
    }


    private void writeFontStyle(DataOutputStream dos) throws IOException //PRF2
    {
	dos.writeBytes("PRF2");
	// 22 is the sum of the fields below: 2 + 1 + 4 + 1 + 2 + 2 + 1 + 2 + 1 + 2 + 1 + 3.
	dos.writeInt(22);
	dos.writeShort(drill.getTextStyle());
	dos.writeByte(drill.labelPosn);
	dos.writeFloat(drill.labelScale);
	dos.writeBoolean(drill.gridEnabled);
	dos.writeShort(drill.printSymbolSize);
	dos.writeShort(drill.fixedTempo);
	dos.writeByte(drill.labelDistance);
	dos.writeShort(drill.printLabelSize);
	dos.writeBoolean(drill.nFlag);
	dos.writeShort(drill.tempoValue);
	dos.writeBoolean(drill.oFlag);
	dos.writeByte(drill.symbolColor.getRed());
	dos.writeByte(drill.symbolColor.getGreen());
	dos.writeByte(drill.symbolColor.getBlue());

    }

    
    /**
     * PTL1 holds one UTF string stored as labelText and a tempo type byte passed to setTempoType;
     * any bytes after them are skipped.
     */
    private void readTextLabel(DataInputStream dis) throws IOException //PTL1
    {
		int blockSize = dis.readInt();
		drill.labelText = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.labelText);
		byte defaultType = dis.readByte();
		drill.setTempoType(defaultType);
		blockSize--;
		if (blockSize > 0) dis.skipBytes(blockSize);
    }
    
    
    private void writeTextLabel(DataOutputStream dos) throws IOException //PTL1
    {
		dos.writeBytes("PTL1");
		int size = textLabelSize();
		dos.writeInt(size);	
		// The string written here is the drill's file type, which readTextLabel stores into
		// labelText.
		dos.writeUTF(drill.getFileType());
		dos.writeByte(drill.getTempoType());
    }
    
    
    private int textLabelSize() throws UnsupportedEncodingException
    {
		int size = 0;
		size += Utils.encodedLengthOf(drill.getFileType());
		size++;
		return(size);
    }
    
    
    /**
     * Sum of the thirteen notes' encoded lengths, the whole CORD payload after its length int.
     */
    private int cordSize() throws UnsupportedEncodingException
    {
		int size = 0;
		size += Utils.encodedLengthOf(drill.note1);
		size += Utils.encodedLengthOf(drill.note2);
		size += Utils.encodedLengthOf(drill.note3);
		size += Utils.encodedLengthOf(drill.note4);
		size += Utils.encodedLengthOf(drill.note5);
		size += Utils.encodedLengthOf(drill.note6);
		size += Utils.encodedLengthOf(drill.note7);
		size += Utils.encodedLengthOf(drill.note8);
		size += Utils.encodedLengthOf(drill.note9);
		size += Utils.encodedLengthOf(drill.note10);
		size += Utils.encodedLengthOf(drill.note11);
		size += Utils.encodedLengthOf(drill.note12);
		size += Utils.encodedLengthOf(drill.note13);
		return(size);
    }
    

    /**
     * Reads the thirteen notes in fixed order and skips any bytes left in the declared length, so
     * extra trailing data does not break the tag stream.
     */
    private void readCord(DataInputStream dis) throws IOException //CORD
    {
		int blockSize = dis.readInt();
		drill.note1 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note1);
		drill.note2 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note2);
		drill.note3 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note3);
		drill.note4 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note4);
		drill.note5 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note5);
		drill.note6 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note6);
		drill.note7 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note7);
		drill.note8 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note8);
		drill.note9 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note9);
		drill.note10 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note10);
		drill.note11 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note11);
		drill.note12 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note12);
		drill.note13 = dis.readUTF();
		blockSize -= Utils.encodedLengthOf(drill.note13);
    	if (blockSize > 0) dis.skipBytes(blockSize);
    }
       
    
    /**
     * writeUTF throws on a null string, so all thirteen notes must be non-null before any writer
     * that emits CORD is called.
     */
    private void writeCord(DataOutputStream dos) throws IOException 
    {
		dos.writeBytes("CORD");
		int size = cordSize();
		dos.writeInt(size);	
		dos.writeUTF(drill.note1);
		dos.writeUTF(drill.note2);
		dos.writeUTF(drill.note3);
		dos.writeUTF(drill.note4);
		dos.writeUTF(drill.note5);
		dos.writeUTF(drill.note6);
		dos.writeUTF(drill.note7);
		dos.writeUTF(drill.note8);
		dos.writeUTF(drill.note9);
		dos.writeUTF(drill.note10);
		dos.writeUTF(drill.note11);
		dos.writeUTF(drill.note12);
		dos.writeUTF(drill.note13);

    }
       

    /**
     * Lists the entries of the given folder; File.list returns null when the path is not a
     * readable directory, and that case becomes an empty array.
     */
    private String[] listFontFiles(String dir)
    {
    	File d = new File(FileUtil.join(dir, "."));
    	
    	return d.list() == null ? new String[0] : d.list(); 
    }
    
    

    /**
     * Resolves a symbol font in three steps: an installed family whose name matches
     * case-insensitively, then a file in the Fonts folder named exactly like the font, then a file
     * with the ttf extension added by FileUtil.withExtension. Files are loaded as TrueType and
     * derived to the requested style and size. Any exception, such as an unreadable font file, is
     * swallowed and reported as false, and drill.symbolFont is changed only on success.
     */
    private boolean tryLoadFont(String name, int style, int size)
    {
		try
		{
		    String fonts[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	
		    // If the requested font is in the system, use it.
		    for (int i = 0; i < fonts.length; i++)
		    {
				if (fonts[i].equalsIgnoreCase(name))
				{
				    drill.symbolFont = new Font(fonts[i], style, size);
				    return true;
				}
		    }
		    // Otherwise look for a matching file in the fonts folder
		    FileInputStream fin;
	
		    String filename[] = listFontFiles(drill.settings.getPath("Fonts"));
	
		    for (int i = 0; i < filename.length; i++)
		    {
				if (filename[i].equalsIgnoreCase(name))
				{
				    fin = new FileInputStream(drill.settings.getPathSuffixed("Fonts", filename[i]));
				    Font fm = Font.createFont(Font.TRUETYPE_FONT, fin);
				    fin.close();
				    drill.symbolFont = fm.deriveFont(style, (float) size);
				    return true;
				}
		    }
	
		    String font_file_name = FileUtil.withExtension(name, "ttf");
	
		    String fileName[] = listFontFiles(drill.settings.getPath("Fonts"));
	
		    for (int i = 0; i < fileName.length; i++)
		    {
				if (fileName[i].equalsIgnoreCase(font_file_name))
				{
				    fin = new FileInputStream(drill.settings.getPathSuffixed("Fonts", fileName[i]));
				    Font fm = Font.createFont(Font.TRUETYPE_FONT, fin);
				    fin.close();
				    drill.symbolFont = fm.deriveFont(style, (float) size);
				    return true;
				}
		    }
		} catch (Exception ex)
		{
		}
	
		return false;
    }
    
    
    

    private void loadFont(String name, int style, int size)
    {
		// Falls back through two settings-named font names: when the requested name matches
		// either, the viewer font named by SPECIAL_3D_VIEWER_FONTNAME is tried with the same style
		// and size.
		if (tryLoadFont(name, style, size)) return;
	
		if (name.equalsIgnoreCase(drill.settings.getString("SPECIAL_3D_FONTNAME")) && tryLoadFont(drill.settings.getString("SPECIAL_3D_VIEWER_FONTNAME"), style, size)) return;
	
		if (name.equalsIgnoreCase(drill.settings.getString("PYWARE_3D_FONTNAME")) && tryLoadFont(drill.settings.getString("SPECIAL_3D_VIEWER_FONTNAME"), style, size)) return;
	
		// When no lookup succeeds a Font is built from the name anyway, so symbolFont is always
		// set after loadFont returns.
		drill.symbolFont = new Font(name, style, size);
    }
    
    
    /**
     * Returns false only for a file whose version is exactly 7.0 and whose overlay options exist
     * and are non-empty; a 7.0 file with empty overlay options returns true.
     */
    protected boolean shouldSkipTextures()
    {
		boolean skip = drill.version != 7;
		skip |= (drill.minorVersion != 0);
		if (drill.overlayOptions == null) skip = true;
		else if (drill.overlayOptions.isEmpty()) skip = true;
		return skip;    	
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
		// The cast to T is unchecked and erased at runtime, so the original throwable propagates
		// as is; the RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
    }
}
