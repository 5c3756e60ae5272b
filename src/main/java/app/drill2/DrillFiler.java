/*
 * Opens, creates, reloads and saves drill documents, using modal dialogs to ask the user what to
 * do and a Drill instance that it refills in place. Before most opens and new drills,
 * confirmUnsaved may save the pending work. Loading goes through openDrillFile or loadDrill, and
 * both end in refreshAfterOpen. Every save reaches saveDrillFile, which writes to a temporary
 * file, renames it onto the target and, for package editions, also repacks the package. The
 * readOnly and version fields are shared across calls. setView must run before any method that
 * touches the view, including the ones newDrill and refreshAfterOpen call.
 */
package app.drill2;

import java.awt.Frame;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import R.MessageDialog;
import analysis.grid.GridModel;
import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.PathConfig;
import app.core.ViewPreferences;
import app.lordevik.DesignFileUtils;
import app.lordevik.FileNamePart;
import app.externals.ExternalFilesMonitor;
import app.dialogs3.CountEditorDialog;
import app.drill.Drill;
import app.drill.DrillPackage;
import app.drill.Page;
import app.drill.PageTabList;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.drill.Production;
import app.drill.SheetEntry;
import app.drill.SymbolMap;
import app.drill.TabType;
import app.drill3.NewFileDialog2;
import app.mideTor.ProductionFiler2;
import app.tools.OffstageTool;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScalableLabel;
import app.wizard.ProductionWizardDialog;
import cast.CastList;
import model2.DocumentController;
import realview.AppContext;
import render3d.MainPanelManager;

public class DrillFiler
{
	private Frame frame;
	private MainController app;
	private MainPanelManager view;
	private DocumentController desktop;
	private PathConfig fileSystem;
	/**
	 * License manager taken from app.getGameWindow(); its MODE_1 and MODE_3 restrictions and
	 * FLAG_GAME flag gate grid sizes, performer counts, appends and saves.
	 */
	private LicenseManager options;;
	/**
	 * Default format code: it is passed to every loadFile and used by each save that does not name
	 * its own format, and 14 selects saveV14 in saveDrillFile.
	 */
	private int version = 14;
	/**
	 * Set only by openFromDialog and read by openDrillFile, so it carries over into later opens
	 * that never showed the dialog.
	 */
	private boolean readOnly = false;
	
	/**
	 * The view is not known here; it arrives later through setView.
	 */
	public DrillFiler(MainController app, DocumentController layout)
	{
		this.app = app;
		this.desktop = layout;
		
		frame = DisplayUtil.getMainFrame();
		fileSystem = app.getProfile();
		options = app.getGameWindow();
	}
	
	public void setView(MainPanelManager view)
	{
		this.view = view;
	}
	
	
	
	/**
	 * Returns true when the caller may go on and replace the drill's contents, and false to
	 * cancel. An unmodified drill passes without showing a dialog.
	 */
	private boolean confirmUnsaved(Drill drill)
	{
		if (drill.modified == false)
			return true;
		
		SaveFirstDialog dlg = new SaveFirstDialog(app, drill);
		dlg.setVisible(true);

		// Save continues whatever saveOrPrompt returns. SaveAndSync continues only when the save
		// succeeds, and only then calls activate(false). A dialog closed with no choice falls
		// through to false.
		if (dlg.hasChoice(SaveChoice.Save) == true)
		{
			saveOrPrompt(drill);
			return true;
		}
		if (dlg.hasChoice(SaveChoice.SaveAndSync) == true)
		{
			if (saveOrPrompt(drill) == true)
			{
				app.getLordeVikManager().activate(false);
				return true;
			}
			else return false;
		}
		if (dlg.hasChoice(SaveChoice.DontSave) == true)
			return true;
		
		return false;
	}
	
	/**
	 * Only checkDataset decides the result. The source attachment check at most shows a warning,
	 * and fgame true suppresses that warning.
	 */
	public boolean checkFileNames(Drill drill, String filename, boolean fgame)
	{
		boolean fok = true;
		drill.attachFrame(this.frame, fgame);
		
		if (checkDataset(drill.getUnitSet(), filename, fgame) == false)
			fok = false;
		
		// attachSource runs only when the file IO has a source, because the && skips it otherwise.
		if (drill.getFileIo().hasSource() && drill.getFileIo().attachSource(filename) == false)
		{
			if (fgame == false)
				MessageDialog.showMessage(frame, LocalizedStrings.getString("drill.DrillFiler.13") + drill.getFileIo().getSource(), 
					LocalizedStrings.getString("drill.DrillFiler.14"), JOptionPane.WARNING_MESSAGE);
		}
		return fok;
	}
	
	/**
	 * Checks the layout's cover, source and ground against their profile folders and returns false
	 * if any of the three resolves with code 2.
	 */
	public boolean checkDataset(GridModel unitSet, String filename, boolean fgame)
	{
		boolean fok = true;
		String floorcoversDirectory = app.getProfile().getFloorCoversDir();
		
		// Each resolve call returns a code. -1 warns, unless fgame is set, but does not change the
		// result; 2 turns the result false; any other value is ignored. For example, cover -1,
		// source 0 and ground 2 give one warning and a false result.
		int ival = unitSet.resolveCover(floorcoversDirectory, filename);
		if (ival == -1 && fgame == false)
		{
			MessageDialog.showMessage(frame, LocalizedStrings.getString("drill.DrillFiler.9") + unitSet.getCover(), 
				LocalizedStrings.getString("drill.DrillFiler.10"), JOptionPane.WARNING_MESSAGE);
		}
		if (ival == 2) fok = false;
		
		String surfacesDirectory = app.getProfile().getSurfacesDir();
		ival = unitSet.resolveSource(surfacesDirectory, filename);
		if (ival == -1 && fgame == false)
		{
			MessageDialog.showMessage(frame, LocalizedStrings.getString("drill.DrillFiler.11") + unitSet.getSource(), 
				LocalizedStrings.getString("drill.DrillFiler.12"), JOptionPane.WARNING_MESSAGE);
		}
		if (ival == 2) fok = false;

		String groundsDirectory = app.getProfile().getGroundsDir();
		ival = unitSet.resolveGround(groundsDirectory, filename);
		if (ival == -1 && fgame == false)
		{
			MessageDialog.showMessage(frame, LocalizedStrings.getString("drill.DrillFiler.95") + unitSet.getGround(), 
				LocalizedStrings.getString("drill.DrillFiler.12"), JOptionPane.WARNING_MESSAGE);
		}
		if (ival == 2) fok = false;

		return fok;
	}
	
	/**
	 * Common end of every successful open or new drill: it clears the load-time flags, tells the
	 * user about lock and read-only state, refreshes the desktop and shows the panels.
	 */
	private void refreshAfterOpen(Drill drill, boolean fhistory)
	{
		// openFromDialog sets dirty and loaded from dialog options just before loading; clearing
		// them here limits those options to the load itself.
		drill.dirty = false;
		drill.loaded = false;

		if (drill.isLocked() == true)
			MessageDialog.showInfo(frame, LocalizedStrings.getString("drill.DrillFiler.15"));
		
		if (drill.isReadOnly() == true)
		{
			MessageDialog.showMessage(frame, drill.getFileName(), 
					LocalizedStrings.getString("drill.DrillFiler.18"), JOptionPane.INFORMATION_MESSAGE);
		}
        if (fhistory == true)
		{
			desktop.fullRefresh();
			// A full refresh also fits the field into the view with a margin of 6.
			view.getScrollView().getZoom().zoomBy(6.0F);
		}
		desktop.selectAll();
		view.setPanelsVisible(true);
	}
	
	/**
	 * Returns true when the caller should fire a structure change. That is always the case when
	 * RealView is off, because nothing is filled then.
	 */
	public boolean applyDisplaySettings(GridModel unitSet)
	{
		ViewPreferences opt = app.getSessionState();
		AppContext realView = view.getPerspectiveView().getViewport();

		String ground = opt.getNewDrillString("Ground", null);
		String surface = opt.getNewDrillString("Surface", null);
		String satelliteUrl = opt.getNewDrillString("SatelliteView", null);

		if (realView.isRealViewActive() == false)
		{
			// RealView is not currently active, do nothing
			return true;
		}
		// Session preferences for new drills supply ground, surface and satellite URL. Venue and
		// sky fall back to the RealView viewport's default entries when no preference is stored.
		return unitSet.fillMissing(ground, surface, opt.getNewDrillInt("Venue", realView.getVenues().getDefault().getId()),
				opt.getNewDrillInt("Sky", realView.getSkies().getDefault().getSkyId()), satelliteUrl);
	}
	

	/**
	 * Looks for an attachments file beside the package and returns its path, or null when neither
	 * candidate exists or there is no package.
	 */
	private String resolveAttachment(DrillPackage dff) 
	{
		if (dff == null) return null;

		String altPath = FileUtil.withExtension(dff.getPackagePath(), ".3dzatt");
		
		if (FileUtil.fileExists(altPath) == true)
			return altPath;
		
		// The second candidate is built from the file-family part of the name, and only for names
		// that DesignFileUtils accepts as design files.
		if (DesignFileUtils.isValidDesignFile(altPath) == true)
		{
			altPath = DesignFileUtils.parseNamePart(FileNamePart.FileFamily, altPath) + ".3dzatt";
		}
		if (FileUtil.fileExists(altPath) == true)
			return altPath;
		
		return null;
	}
	
	/**
	 * Resets the drill to a blank one built on the profile's default.grd layout. openDrillFile
	 * also calls it to recover after a failed open.
	 */
	public void newDrill(Drill drill)
	{
		try{
			// Passed as resetDrill's first argument, the slot loadDrill fills with the performer
			// count; MODE_1 lowers it from 300 to 80.
			int gridSize = 300;
			if (options.isRestrictionSet(LicenseManager.MODE_1) == true)
				gridSize = 80;
			
			GridModel unitSet = new GridModel(app.getProfile().resolveLayoutPath("default.grd"));
			
			drill.resetDrill(gridSize, unitSet);
			
			if (applyDisplaySettings(drill.getUnitSet()) == true)
				drill.fireStructureChanged();
			
			drill.setSymbolMap(new SymbolMap(app.getSessionState().getPrefs()));
			drill.modified = false;
			
			// Under FLAG_GAME the tempo type is set to 64, as loadDrill also does for a drill made
			// from the current one.
			if (options.hasFlag(LicenseManager.FLAG_GAME)){
				drill.setTempoType((byte) 64);
			}
			drill.setLabelColor(app.getSessionState().getLockedColor());
			
			refreshAfterOpen(drill, true);
			
	        app.getExternalFilesMonitor().close();
		}
		catch (IOException ex)
		{
			// Only a failure to read default.grd ends here; the drill is then left partly reset
			// and the panels are not refreshed.
			MessageDialog.showMessage(frame, LocalizedStrings.getString("drill.DrillFiler.19") + app.getProfile().resolveLayoutPath("default.grd"), 
				LocalizedStrings.getString("drill.DrillFiler.20"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Fills the drill's sheet from the external source file; if open fails, nothing happens and no
	 * message is shown.
	 */
	private void importMideTor(Drill drill, String filePath, String title)
	{
		ProductionFiler2 pdf = new ProductionFiler2();
		
		if (pdf.open(filePath, title))
		{
			pdf.populateSheet(drill);
		}
	}
	
	/**
	 * Expands the cast's quantities, groups them against the drill's dots and then starts
	 * OffstageTool so the user places them interactively. A null or empty cast does nothing.
	 */
	private void addEntity(Drill drill, CastList troup)
	{
		if (troup == null || troup.isEmpty()) return;
		
		troup.expandQuantities();
		troup.computeGroups(drill.getDotList());
		
		OffstageTool dlg = new OffstageTool(desktop, app);
		dlg.setSymbolSource(troup);
		app.getModel().getToolBar().runTool(dlg, false);
		dlg.startInteraction();
	}
	
	/**
	 * The three options are independent, so any combination of source URL, source import and cast
	 * placement may run.
	 */
	private void applyTemplateOptions(NewFileDialog2 dlg, Drill drill)
	{
		if (dlg.isSourceSelected())
		{
			drill.getFileIo().setSource(dlg.getFileUrl(), true);
		}
		if (dlg.isSourceValid())
		{
			importMideTor(drill, dlg.getSourceFile(), dlg.getSeparator());
		}
		
		if (dlg.isCastSelected())
		{
			addEntity(drill, dlg.getCurrentCast());
		}
	}
	
	/**
	 * Runs the new-file dialog and builds the next drill in one of three ways: from the current
	 * drill saved under a new name, appended from the current drill's pages, or reset fresh on the
	 * chosen skin layout. It returns false on cancel or error.
	 */
	private boolean loadDrill(Drill drill)
	{
		NewFileDialog2 dlg = new NewFileDialog2(app);
		dlg.showFor(FileUtil.getDisplayName(drill.getFileNameRaw()));
		if (dlg.isConfirmed() == false) return false;
		
		try{
			// The monitor is closed before anything is built, so even a later refusal leaves it
			// closed.
			app.getExternalFilesMonitor().close();
			GridModel grid = new GridModel(dlg.getSkinPath());
			// A skin with a floor cover is refused outright when the Floor Covers plug-in is off.
			if (grid.hasCover() == true && app.getSessionState().isPlugInEnabled("Floor Covers") == false)
			{
				MessageDialog.showMessage(this.frame, LocalizedStrings.getString("drill.DrillFiler.21"), 
						LocalizedStrings.getString("drill.DrillFiler.22"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// The current drill is saved under the dialog's output name, and then in memory it
			// becomes "Untitled" with the chosen font and count. The skin grid read above is not
			// used on this path.
			if (dlg.canUseDrill() == true)
			{
				drill.setFileNameInternal(dlg.getOutputName());
				drill.modified = false;
				saveCurrent(drill);
				
				if (options.hasFlag(LicenseManager.FLAG_GAME)){
					drill.setTempoType((byte) 64);
				}
				drill.setFileNameInternal("Untitled");
				drill.setFontName(dlg.getFontName());
				
				new CountEditorDialog(app, drill).setSequenceLength(dlg.getCountValue());
				
				drill.getFileIo().reset();
				drill.fireLoaded();
				
				applyTemplateOptions(dlg, drill);
				return true;
			}
			// When continuing from the source file, the layout is a copy of the current drill's
			// unit set rather than the skin.
			if (dlg.canUseSourceFile() == true)
			{
				grid = new GridModel(drill.getUnitSet());
			}
			if (grid == null)
				grid = new GridModel(app.getProfile().resolveLayoutPath("default.grd"));
			if (applyDisplaySettings(grid) == true)
				drill.fireStructureChanged();
			
			// Under MODE_1 the count is capped at 80 for the reset path. The append path passes
			// the uncapped dialog value, but appendDrill refuses every MODE_1 request anyway.
			int performerCount = dlg.getCountValue();
			if (options.isRestrictionSet(LicenseManager.MODE_1) == true && performerCount > 80)
			{
				MessageDialog.showInfo(this.frame, LocalizedStrings.getString("drill.DrillFiler.23"));
				performerCount = 80;
			}
			
			if (dlg.canUseSourceFile() == true)
			{
				// Skip value -1 continues after the last page and -2 after the last page tab. For
				// example, with 10 pages, -1 becomes 9.
				int cont = dlg.getSkipValue();
				int startNumber = 1;
				// a drill without page tabs continues from the end, as there is no last tab
				if (cont == -2 && drill.getStepList().copyForSectionIndex(0).getLastTab() == null)
					cont = -1;
				if (cont == -1)
				{
					//continuing from the end of the file
					cont = drill.getPageCount() - 1;
				}
				else if (cont == -2)
				{
					PageTabList tabs = drill.getStepList().copyForSectionIndex(0);
					SheetEntry selected = tabs.getLastTab();
					// Steps back over waypoint tabs to the nearest real tab, whose page index
					// becomes the continuation point.
					while (selected.hasTabType(TabType.Waypoint))
					{
						selected = tabs.getTabBefore(selected.index);
					}
					cont = selected.index;
					// The start number keeps only the digits of the tab label. A sub-tab labelled
					// 12A gives 12 + 1 = 13, and a plain tab labelled 12 gives 12.
					if (selected.isSubTab())
					{
						startNumber = Integer.parseInt(tabs.getLabelForPage(selected.index, true).replaceAll("[^0-9]", "")) + 1;
					}
					else startNumber = Integer.parseInt(tabs.getLabelForPage(selected.index, true).replaceAll("[^0-9]", ""));
				}
				System.out.println("Continuation Count: " + cont);
				
				if (appendDrill(drill, dlg.getCountValue(), cont, startNumber) == false)
					return false;
			}
			else
			{
				// A fresh drill gets the performer count and the grid read from the skin or copied
				// from the current drill.
				drill.resetDrill(performerCount, grid);
				drill.touchSaveTime();
			}
			drill.touchPaintTime();
			drill.setSymbolMap(new SymbolMap(app.getSessionState().getPrefs()));
			drill.setFileNameInternal("Untitled");
			drill.setFontName(dlg.getFontName());
			// Package and production are cleared, so the new drill is a standalone untitled file.
			drill.setPackage(null);
			drill.setProduction(null);
			
			drill.resetView();
			drill.getSketchData().reset();

			// The dialog's surface, ground, venue and sky go onto the grid after the drill has
			// been reset or appended.
			grid.setSource(dlg.getSurfaceName());
			grid.setGround(dlg.getGroundName());
			grid.setVenue(dlg.getVenueIndex());
			grid.setSkyLevel(dlg.getSkyIndex());
			
			// With a null filename, the dataset resources are resolved against the profile
			// folders; warnings are shown because fgame is false.
			checkFileNames(drill, null, false);
			
			drill.fireStructureChanged();
			refreshAfterOpen(drill, true);
			
			applyTemplateOptions(dlg, drill);
			
			return true;
		}
		catch (IOException ex)
		{
			MessageDialog.showMessage(this.frame, ex.getMessage(), 
					LocalizedStrings.getString("drill.DrillFiler.25"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Pauses the toolbar, then stops if the user cancels the unsaved-changes check; otherwise
	 * builds the new drill.
	 */
	public boolean confirmAndLoad(Drill drill)
	{
		view.getToolBar().pause();
		
		if (confirmUnsaved(drill) == false) return false;
		
		else return loadDrill(drill);
	}


	/**
	 * Creates a separate sketch drill and writes it to disk at once; the current drill is not
	 * replaced. Returns null on cancel or on a failed save.
	 */
	public Drill createNewDrill()
	{
		view.getToolBar().pause();
		
		NewSketchDialog newSketchDlg = new NewSketchDialog(this.app, this.desktop);
		newSketchDlg.setVisible(true);
		if (!newSketchDlg.isConfirmed()) return null;
		
		Drill dff = Drill.createWithName(newSketchDlg.getFullPath());
		// The dialog's directory is stored through setFontName.
		dff.setFontName(newSketchDlg.getDirectory());
		// The sketch keeps the layout it is drawn on, as a new drill from the current one does
		// (loadDrill); opened alone, it has no other.
		dff.setGridModel(new GridModel(desktop.getDocument().getUnitSet()));
		
		if (newSketchDlg.isCheckBoxSelected()) 
		{			
			// With the checkbox set, the current sheet is copied into the sketch; the secondary
			// option is passed through.
			desktop.getCursorLayer().copySheet(dff, newSketchDlg.isSecondaryChecked());
		}
		
		// force true skips the MODE_3 and editing checks in saveDrillFile.
		boolean fok = saveDrillFile(dff, dff.getFileNameRaw(), 
				ProductEdition.Drill, version, false, false, true);
		
		if (fok == true)
			return dff;
		else 
			return null;
	}
	
	/**
	 * Despite its name, this picks a sketch from the library and attaches it to the drill as an
	 * overlay.
	 */
	public boolean editProperties(Drill drill)
	{
		SketchLibraryDialog dialog = new SketchLibraryDialog(app, drill);
		dialog.setVisible(true);
		
		if (!dialog.hasSelectedSketch()) return false;
		
		return loadAsOverlay(drill, dialog.getSelectedPath());
	}
	
	public boolean saveDrill(Drill drill)
	{
		if (drill == null) return false;
		// An untitled drill has no file to write to: it goes through the save dialog, as in saveOrPrompt.
		if (!drill.hasFileName()) return saveWithDialog(drill);
		
		// Saves in place with no prompts: plain Drill edition, the default version and force true.
		return saveDrillFile(drill, drill.getFileNameRaw(), 
				ProductEdition.Drill, version, false, false, true);
	}
	
	/**
	 * Builds a production with the wizard and moves the drill into one of its entries before
	 * saving.
	 */
	public boolean saveAsNew(Drill drill)
	{
		view.getToolBar().pause();
		
		if (confirmUnsaved(drill) == false) return false;
		
		String oldDrillName = null;
		if (drill.hasFileName())
			oldDrillName = FileUtil.fileName(drill.getFileNameRaw());
		
		ProductionWizardDialog wiz = new ProductionWizardDialog(app, drill);
		if (wiz.showWizard(ProductionWizardDialog.MODE_SECOND, null) == true)
		{
			try
			{
				Production production = wiz.getProject();
				DrillPackage ddp = null;
				// The entry whose name matches the old drill file is preferred, then the
				// production's first entry. If neither exists, the drill keeps its name and is
				// saved as before.
				if (oldDrillName != null)
					ddp = production.findEntry(oldDrillName);
				if (ddp == null)
					ddp = production.findEntry(FileUtil.fileName(production.getEntryPath(0)));
				if (ddp != null)
				{
					drill.setFileNameInternal(ddp.getFullPath());
					drill.setPackage(ddp);
					drill.setProduction(production);
				}
				// saveCurrent uses the Production edition, so the production is packed as well.
				return saveCurrent(drill);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * fvariant chooses the wizard mode. The drill's existing production is handed to the wizard
	 * and then searched for the entry.
	 */
	public boolean saveAsVariant(Drill drill, boolean fvariant)
	{
		view.getToolBar().pause();
		
		if (confirmUnsaved(drill) == false) return false;
		
		int mode = ProductionWizardDialog.MODE_FOURTH;
		if (fvariant == true) mode = ProductionWizardDialog.MODE_THIRD;
		ProductionWizardDialog wiz = new ProductionWizardDialog(app, drill);
		Production production = drill.getDrillInfo();
		String oldDrillName = FileUtil.fileName(drill.getFileNameRaw());
		
		if (wiz.showWizard(mode, production) == false) return false;
		try
		{
			// A null production or a missing entry throws here; the catch prints it and the method
			// returns false.
			DrillPackage ddp = production.findEntry(oldDrillName);
			if (ddp == null)
				ddp = production.findEntry(FileUtil.fileName(production.getEntryPath(0)));
			drill.setFileNameInternal(ddp.getFullPath());
			drill.setPackage(ddp);
			drill.setProduction(production);
			return saveCurrent(drill);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Shows the open dialog, copies its options onto the drill and this filer, and opens the
	 * chosen file.
	 */
	public boolean openFromDialog(Drill drill, boolean inArchive, boolean historyFlag)
	{
		if (confirmUnsaved(drill) == false) return false;
		
		OpenFileDialog dlg = new OpenFileDialog(app, inArchive);
		dlg.setVisible(true);
		
		if (dlg.isConfirmed() == false) return false;
		
	    try{
			
			// With modified cleared, the confirmUnsaved call inside openDrillFile passes without
			// asking a second time.
			drill.modified = false;
			readOnly = dlg.isReadOnly();
			drill.dirty = dlg.isBetaUpdate();
			drill.loaded = dlg.isConvertTabs();
			
			return openDrillFile(drill, dlg.getSelectedPath(), 
					dlg.getDrill(), historyFlag);
	    }
	    catch (Exception e)
			{
	    	e.printStackTrace();
			return false;
			}
	}
	
	/**
	 * Opens through the dialog with a full refresh and reports afterwards when the drill's file IO
	 * flag is off.
	 */
	public boolean saveAndNotify(Drill drill, boolean fopen)
	{
		boolean fok = openFromDialog(drill, fopen, true);
		if (fok && drill.fileIoFlag() == false)
			MessageDialog.showInfo(this.frame, LocalizedStrings.getString("drill.DrillFiler.110"));

		return fok;
	}
	
	public boolean saveCurrent(Drill drill)
	{
		return saveOrPrompt(drill);
	}
	
	/**
	 * Rereads the drill from its own file name. Unlike openDrillFile, a failure shows a message
	 * but leaves the drill as the failed load left it.
	 */
	public boolean reloadDrill(Drill drill)
	{
		view.setWaitCursor();
		
		try{
			drill.fireBeforeLoad();

			drill.loadFile(drill.getFileNameRaw(), version, false);
				
			if (checkFileNames(drill, drill.getFileNameRaw(), false) == false)
				drill.fireStructureChanged();

			drill.compressGroupNumbers();
			drill.fireLoaded();
	        
			if (app.getSessionState().getDisplayBoolean("PerspectiveV4", false))
				drill.setPanel(view.getClassicPanelContent());
			else drill.resetView();
			
			drill.setLabelColor(app.getSessionState().getLockedColor());
		}
		catch (Exception e)
		{
			// The message text is preferred when it is non-empty; otherwise the exception's
			// toString is used.
			String msg = e.toString();
			if (e.getMessage() != null && !e.getMessage().equals(""))
				msg = e.getMessage();
			MessageDialog.showMessage(frame, LocalizedStrings.getString("drill.DrillFiler.28") + msg + LocalizedStrings.getString("drill.DrillFiler.29"), 
				LocalizedStrings.getString("drill.DrillFiler.30"), JOptionPane.ERROR_MESSAGE);
			view.resetCursor();
			return false;
		}
		
		view.resetCursor();
		drill.setLabelColor(app.getSessionState().getLockedColor());
		refreshAfterOpen(drill, true);
		return true;
	}
	
	/**
	 * Opens autoStart.3dj from the profile's drill folder, outside any production, with a full
	 * refresh.
	 */
	public boolean loadAutoStart(Drill drill)
	{
		String path = app.getProfile().resolveDrillPath("autoStart.3dj");
		return openDrillFile(drill, path, null, true);
	}
	
	/**
	 * Loads a drill file or package into the drill in place and returns false when the user
	 * cancels, the file is unreadable or loading throws. copyCluster only decides whether
	 * refreshAfterOpen does a full refresh.
	 */
	public boolean openDrillFile(Drill drill, String drillPath, Production production, boolean copyCluster)
	{
		if (confirmUnsaved(drill) == false) return false;
		
		if (FileUtil.isReadable(drillPath) == false) return false;
		
		view.setWaitCursor();
		
		try{
			DrillPackage dff = null;
			
			// An entry from a given production wins; otherwise .3dz and .3dg files are opened as
			// packages in the temp directory. Other extensions load directly with no package.
			if (production != null)
			{
				dff = production.findEntry(FileUtil.fileName(drillPath));
			}
			else if (FileUtil.hasExtension(drillPath, ".3dz") == true)
			{
				dff = new DrillPackage(drillPath, fileSystem.getTempDir());
			}
			else if (FileUtil.hasExtension(drillPath, ".3dg") == true)
			{
				dff = new DrillPackage(drillPath, fileSystem.getTempDir());
			}
			if (dff != null)
			{
				if (dff.usesAttachment()) 
				{
					dff.addAttachments(resolveAttachment(dff));
				}
				// From here on, the load reads the package's inner drill file instead of the
				// archive path.
				drillPath = dff.getFullPath();
			}
			// Selection, dots, steps and file IO are emptied before loadFile, so the load starts
			// from a clean drill.
			drill.getCurrentSelection().clear();
			drill.getDotList().clear();
			drill.clearSteps();
			drill.getFileIo().reset();
			// readOnly holds the read-only choice from the most recent openFromDialog. Other open
			// paths reuse whatever value it last had.
			drill.setTrailFlag(readOnly);
			drill.fireBeforeLoad();
			
			drill.loadFile(drillPath, version, false);
		
			drill.setPackage(dff);
			
			// fgame is true when running on the event dispatch thread, so the dataset warnings are
			// suppressed there and shown otherwise.
			if (checkFileNames(drill, drillPath, 
					SwingUtilities.isEventDispatchThread()) == false)
				drill.fireStructureChanged();
			
			drill.compressGroupNumbers();
			drill.setSelectedId(-1L, 0);
			drill.setProduction(production);
			drill.setParentDrill(null);
			
			drill.fireLoaded();
			
			if (app.getSessionState().getDisplayBoolean("PerspectiveV4", false))
				drill.setPanel(view.getClassicPanelContent());
			else drill.resetView();
			app.getExternalFilesMonitor().openFor(dff);
			// A cluster type of 10 on a drill that has performer groups opens a helper that lists
			// the step names.
			if (drill.getClusterType() == 10 && drill.hasPerformerGroups()){
				app.getClock().openHelperWithContent("UnknownCluster", LocalizedStrings.getString("drill.DrillFiler.33") + options.getProductName() + LocalizedStrings.getString("drill.DrillFiler.34") + 10 + ".\n\n" + LocalizedStrings.getString("drill.DrillFiler.36") + drill.joinStepNames() + LocalizedStrings.getString("drill.DrillFiler.37"));
			}
			drill.setLabelColor(app.getSessionState().getLockedColor());
		}
		catch (Exception e)
		{
			String msg = e.toString();
			if (e.getMessage() != null && !e.getMessage().equals(""))
				msg = e.getMessage();
			e.printStackTrace();
			DisplayUtil.showMessageDialog(LocalizedStrings.getString("drill.DrillFiler.39") + msg + LocalizedStrings.getString("drill.DrillFiler.40"), 
				LocalizedStrings.getString("drill.DrillFiler.41"), JOptionPane.ERROR_MESSAGE);
			// After any load failure the drill is replaced by a blank default drill, so no partly
			// loaded state remains.
			newDrill(drill);
            view.resetCursor();
			return false;
		}
		
		view.resetCursor();
		drill.setLabelColor(app.getSessionState().getLockedColor());
		refreshAfterOpen(drill, copyCluster);
		return true;
	}
	
	/**
	 * Loads another file into a separate Drill and attaches it as the current drill's parent
	 * overlay; the current drill's own content is not touched.
	 */
	private boolean loadAsOverlay(Drill drill, String drillPath)
	{
		if (FileUtil.isReadable(drillPath) == false) return false;
		
		view.setWaitCursor();
		
		try{
			Drill overlay = Drill.createWithName(drillPath);

			overlay.loadFile(drillPath, version, false);
			overlay.compressGroupNumbers();
			// The cluster type comes from the overlay, but the group check and step names come
			// from the current drill.
			if (overlay.getClusterType() == 10 && drill.hasPerformerGroups()){
				app.getClock().openHelperWithContent("UnknownCluster", LocalizedStrings.getString("drill.DrillFiler.33") + options.getProductName() + LocalizedStrings.getString("drill.DrillFiler.34") + 10 + ".\n\n" + LocalizedStrings.getString("drill.DrillFiler.36") + drill.joinStepNames() + LocalizedStrings.getString("drill.DrillFiler.37"));
			}
			drill.setParentDrill(overlay);
			drill.fireOverlayChanged();
		}
		catch (Exception e)
		{
			String msg = e.toString();
			if (e.getMessage() != null && !e.getMessage().equals(""))
				msg = e.getMessage();
			e.printStackTrace();
			MessageDialog.showMessage(frame, LocalizedStrings.getString("drill.DrillFiler.39") + msg + LocalizedStrings.getString("drill.DrillFiler.40"), 
				LocalizedStrings.getString("drill.DrillFiler.41"), JOptionPane.ERROR_MESSAGE);
			
            view.resetCursor();
			return false;
		}
		view.resetCursor();
		return true;
	}


	// Confirms older save formats with the user; returns the save mode to write, or -1 if cancelled
	private int confirmVersion(Drill drill, int fileType, boolean dialog)
	{
		// With dialog false no prompt appears. result then stays 0, which equals
		// JOptionPane.OK_OPTION, so the higher base version is chosen silently.
		if (fileType == 4)
		{
			if (dialog == true)
			{
			if (MessageDialog.showOkCancel(
					this.frame, LocalizedStrings.getString("drill.DrillFiler.42"), LocalizedStrings.getString("drill.DrillFiler.43"), 1) != JOptionPane.OK_OPTION)
				return -1;
			}
			int baseVersion = 0;
			
			if (drill.hasSheet())
			{
				int result = 0;
				if (dialog == true)
				{
					result = MessageDialog.showOkCancel(this.frame, LocalizedStrings.getString("drill.DrillFiler.44") +
						LocalizedStrings.getString("drill.DrillFiler.45") + LocalizedStrings.getString("drill.DrillFiler.46") +
						LocalizedStrings.getString("drill.DrillFiler.47"), 
							LocalizedStrings.getString("drill.DrillFiler.48"), 1);
				}
				// Type 4 gives base 0, or 1 when the drill has a sheet; a cancel at either prompt
				// gives -1.
				if (result == JOptionPane.OK_OPTION)
					baseVersion = 1;
				else return -1;
			}
			
			return baseVersion;
		}
		else if (fileType == 5)
		{
			if (dialog == true)
			{
			if (MessageDialog.showOkCancel(
					this.frame, LocalizedStrings.getString("drill.DrillFiler.49") + 
					LocalizedStrings.getString("drill.DrillFiler.50"), LocalizedStrings.getString("drill.DrillFiler.51"), 1) != JOptionPane.OK_OPTION)
				return -1;
			}
			
			int baseVersion = 2;
			
			if (drill.hasPerformers())
			{
				int result = 0;
				if (dialog == true)
				{
					result = MessageDialog.showOkCancel(this.frame, LocalizedStrings.getString("drill.DrillFiler.52") + 
						LocalizedStrings.getString("drill.DrillFiler.53") + 
							LocalizedStrings.getString("drill.DrillFiler.54"), 
								LocalizedStrings.getString("drill.DrillFiler.55"), 1);
				}
				// Type 5 gives base 4 with performers, 3 with only a sheet, and 2 otherwise. For
				// example, dialog false with performers gives 4.
				if (result == JOptionPane.OK_OPTION)
					baseVersion = 4;
				else return -1;
			}

			else if (drill.hasSheet())
			{
				int result = 0;
				if (dialog == true)
				{
				result = MessageDialog.showOkCancel(this.frame, LocalizedStrings.getString("drill.DrillFiler.56") + 
					LocalizedStrings.getString("drill.DrillFiler.57") +
						LocalizedStrings.getString("drill.DrillFiler.58"), 
							LocalizedStrings.getString("drill.DrillFiler.59"), 1);
				}
				if (result == JOptionPane.OK_OPTION)
					baseVersion = 3;
				else return -1;
			}
			
			return baseVersion;
		}
		else if (fileType == 6)
		{
			if (dialog == true)
			{
			if (MessageDialog.showOkCancel(
					this.frame, LocalizedStrings.getString("drill.DrillFiler.60") + 
					LocalizedStrings.getString("drill.DrillFiler.61"), 
					LocalizedStrings.getString("drill.DrillFiler.62"), 1) != JOptionPane.OK_OPTION)
				return -1;
			}
			
			return 6;
		}
		else if (fileType == 7)
		{
			// Types 7 to 15 need no confirmation and return their own code as the base version.
			return 7;
		}
		else if (fileType == 8)
		{
			return 8;
		}
		else if (fileType == 9)
		{
			
			return 9;
		}
		else if (fileType == 10)
		{
			return 10;
		}
		else if (fileType == 11)
		{
			return 11;
		}
		else if (fileType == 12)
		{
			return 12;
		}
		else if (fileType == 13)
		{
			return 13;
		}
		else if (fileType == 14)
		{
			return 14;
		}
		else if (fileType == 15)
		{
			return 15;
		}
		// Any other code gives -1, so saveDrillFile refuses to write it.
		return -1;
	}
	
	/**
	 * Saves the drill under its current file name with the given edition and format.
	 */
	public boolean saveAsType(Drill drill, ProductEdition ps, int versionCode, 
			boolean dialog, boolean reEnablePlayback, boolean force)
	{
		return saveDrillFile(drill, drill.getFileNameRaw(), ps, versionCode,
				dialog, reEnablePlayback, force);
	}
	
	/**
	 * Central writer: it runs the license, editing and format checks, writes the chosen format
	 * through a temporary file and then optionally repacks the package and production. Returns
	 * true only when every step completed.
	 */
	public boolean saveDrillFile(Drill drill, String drillFileName, ProductEdition ps, int versionCode, boolean dialog, boolean propagateToDesktop, boolean force)
	{
		if (Utils.isNullOrEmpty(drillFileName)) return false;
		
		boolean fexport = false;
		boolean fpackage = false;
		// Drill writes only the file; DrillPackage and GamePackage also update the package;
		// Production also packs the production. A null edition leaves both flags off.
		if (ps == ProductEdition.Drill)
		{
			fexport = false;
			fpackage = false;
		}
		else if (ps == ProductEdition.DrillPackage)
		{
			fexport = true;
			fpackage = false;
		}
		else if (ps == ProductEdition.Production)
		{
			fexport = true;
			fpackage = true;
		}
		else if (ps == ProductEdition.GamePackage)
		{
			fexport = true;
			fpackage = false;
		}

		// Without force, MODE_3 blocks every save.
		if (options.isRestrictionSet(LicenseManager.MODE_3) == true && force == false)
		{
			MessageDialog.showInfo(this.frame, LocalizedStrings.getString("drill.DrillFiler.63"));
			return false;
		}
		
		// While the drill is being edited, an unforced save goes ahead only if the typed text
		// matches the drill's note.
		if (drill.isEditing() == true && force == false)
		{
			String txt = MessageDialog.showInputSimple(this.frame, LocalizedStrings.getString("drill.DrillFiler.64"));
			if (drill.matchesNote(txt) == false)
			{
				MessageDialog.showInfo(this.frame, LocalizedStrings.getString("drill.DrillFiler.65"));
				return false;
			}
		}
		
		int baseVersion = confirmVersion(drill, versionCode, dialog);
		if (baseVersion == -1) return false;
		
		System.out.println("Starting save...");
		long millis = System.currentTimeMillis();
		long seconds = 0;
		
		drill.fireAfterChange();
		try{
			view.setWaitCursor();

	        // The temp name comes from the current time in milliseconds, and the target's parent
	        // folders are created so the rename below has a destination.
	        String tempPath = app.getProfile().getTempDir() + System.currentTimeMillis() + ".3dj";
	        System.out.println("...Safe save setup");
	        (new File(drillFileName)).getParentFile().mkdirs();
			File file = new File(tempPath);
			file.getParentFile().mkdirs();
			if (!file.exists()) 
				file.createNewFile();
			
			FileOutputStream fos = new FileOutputStream(tempPath);
			DataOutputStream dos = new DataOutputStream(fos);

			System.out.println("...Cleaning up drill");
			// cleanUp runs on the live drill before any format is written.
			drill.cleanUp();
			System.out.println("...Writing V" + versionCode + " data");
			// Version 15 writes with saveV14 without the snapshot and recall. Versions 12, 13 and
			// 14 also use saveV14, but between them.
			if (versionCode == 15){
				drill.saveV14(dos, baseVersion, options.getProductCode(), false, true);
			}
            else{
            	// The older writers renumber the performer ids in memory (IdCompressor); the recall
            	// further down puts the drill back as it was. It is the save's own snapshot, not the
            	// session's pending one, so a running tool's open edit stays. The dumpPerformerIds
            	// calls on either side of the recall log performer ids before and after it runs.
            	status.UndoSnapshot recall = new status.UndoSnapshot(app.getEditSession(), this, "SaveAs");
            	try {
            	if (0 != 0 | versionCode == 4){
            		drill.saveV4(dos, baseVersion);
            	}
            	else if (versionCode == 5)
            		drill.saveV5(dos, baseVersion);
            	else if (versionCode == 6)
            		drill.saveV6(dos, baseVersion);
            	else if (versionCode == 7)
            		drill.saveV7(dos, baseVersion, false);
            	else if (versionCode == 8)
            		drill.saveV8(dos, baseVersion, false);
            	else if (versionCode == 9){
            		drill.saveV9(dos, baseVersion, false, true);
            	}
            	else if (versionCode == 10){
            		drill.saveV10(dos, baseVersion, options.getProductCode(), false, true);
            	}
            	else if (versionCode == 11){
            		drill.saveV11(dos, baseVersion, options.getProductCode(), false, true);
            	}
            	else if (versionCode == 12){
            		drill.saveV14(dos, baseVersion, options.getProductCode(), false, true);
            	}
            	else if (versionCode == 13){
            		drill.saveV14(dos, baseVersion, options.getProductCode(), false, true);
            	}
            	else if (versionCode == 14){
            		drill.saveV14(dos, baseVersion, options.getProductCode(), false, true);
            	}
            	else System.out.println("SaveAs Version " + versionCode + " is not available.");
            	
            	} finally {
            	drill.dumpPerformerIds("before recall");
            	recall.restoreUndo(false);
            	drill.dumpPerformerIds("after recall");
            	}
            }
			
			
			dos.close();
			fos.close();
			
			// The target is replaced only after the stream closes, so a failure while writing
			// leaves the old file alone.
			FileUtil.renameFile(tempPath, drillFileName);
			FileUtil.deleteFile(tempPath);
			// The recall puts back the snapshot's modified flag; the drill is now saved.
			drill.modified = false;

			// The package is filled from the saved drill, written through the temp directory and
			// handed to the external files monitor. propagateToDesktop is passed inverted only
			// when an external folder exists.
			if (drill.hasSheetInfo() && (fpackage | fexport))
			{
				System.out.println("...Preparing package for " + drill.getTitle());
				
				DrillPackage dff = drill.getSheetInfo();
				
				dff.populateFrom(drill);
				
				System.out.println("...Packing(a)");
				dff.save(fileSystem.getTempDir());
				
				System.out.println("...Updating desktop folder");
				ExternalFilesMonitor dataLoader = app.getExternalFilesMonitor();
				if (dataLoader.hasExternalFolder())
				{
					dataLoader.refreshFor(dff, !propagateToDesktop);
				}
				else dataLoader.refreshFor(dff, true);
			}
			
			// Only the Production edition packs the production.
			if (drill.hasDrillInfo() && fpackage)
			{
				Production production = drill.getDrillInfo();
				System.out.println("...Packing(b)");
				production.pack();
			}
			view.resetCursor();
			
			seconds = (System.currentTimeMillis() - millis)/1000;
			System.out.println("Finished save (" + seconds + " sec.)");
			System.out.println();
			drill.fireSaveFinished();
			
			// A save that took more than 30 seconds is logged as LongSave.
			if (seconds > 30){
				app.getClock().log("LongSave");
			}
			return true;
		}
		catch (Exception e)
		{
		    e.printStackTrace();
			
			MessageDialog.showMessage(this.frame, LocalizedStrings.getString("drill.DrillFiler.80") + e + 
				LocalizedStrings.getString("drill.DrillFiler.81"), 
					LocalizedStrings.getString("drill.DrillFiler.82"), JOptionPane.ERROR_MESSAGE);
			
		}
		finally
		{
			// This runs after success and failure alike, resuming the toolbar that the callers'
			// pause() calls stopped.
			view.getToolBar().resume();
			view.resetCursor();
			view.getFrame().requestFocus();
		}

		// This line is reached only after an exception, so fireSaveFailed runs only when the save
		// failed.
		drill.fireSaveFailed();
		
		if (seconds > 30){
			app.getClock().log("LongSave");
		}
		return false;
	}
	
	/**
	 * Saves in place as a Production without force, so the MODE_3 and editing checks apply. An
	 * untitled drill goes to the save dialog instead.
	 */
	public boolean saveOrPrompt(Drill drill)
	{
			if (drill.hasFileName())
			{
				return saveDrillFile(drill, drill.getFileNameRaw(), 
						ProductEdition.Production, version, false, false, false);
			}
			else return saveWithDialog(drill);
	}
	
	/**
	 * Moves the drill's inner file into the package folder under the package's display name,
	 * deletes the old inner file and saves as DrillPackage with force.
	 */
	public boolean saveToPackage(String packAge, Drill drill)
	{
		DrillPackage dff = drill.getSheetInfo();
		String drillName = FileUtil.getDisplayName(packAge);
		
		String drillPath = dff.getFolder() + FileUtil.withExtension(drillName, ".3dj");

		drill.setFileNameInternal(drillPath);
		drill.getSheetInfo().setPackagePath(packAge);
		
		// The old inner file is deleted before the save, so a failed save leaves no copy of it.
		FileUtil.deleteFile(dff.getFullPath());
		return saveAsType(drill, ProductEdition.DrillPackage, version, false, false, true);
	}
	
	/**
	 * Runs the save dialog, records the folder as the recent drill path and hands off to
	 * applySaveDialog; sketch data is reset only when overwriting.
	 */
	public boolean saveWithDialog(Drill drill)
	{
		SaveFileDialog2 dlg = new SaveFileDialog2(this.frame, app, drill);
		dlg.setVisible(true);
		if (!dlg.isConfirmed()) return false;
		
		if (dlg.isOverwriting() == true)
		{
			drill.getSketchData().reset();
		}
		app.getSessionState().setRecentPath("Drill", dlg.getFolderPath());
		drill.getSketchData().setSessionId(0L);
		
		return applySaveDialog(dlg, drill);
	}
	
	/**
	 * Chooses among four cases from whether the drill already has a package and whether the dialog
	 * asks for an archive. Each case saves with dialog true, so older formats prompt in
	 * confirmVersion.
	 */
	public boolean applySaveDialog(SaveFileDialog2 dlg, Drill drill)
	{
		if (dlg.isAttachmentsSelected() && 
				dlg.isArchiveFormat())
		{
			// Packing attachments into an archive needs a confirmation first; any answer other
			// than option 0 cancels.
			if (DisplayUtil.showOptionDialog(LocalizedStrings.getString("drill.DrillFiler.111"), 
				LocalizedStrings.getString("drill.DrillFiler.112"), 
				1) != 0)
				return false;
		}
		
		boolean fresult = false;
		
		String path = dlg.getSavePath();
		String name = FileUtil.getDisplayName(path);
		// A refused or failed save gives these back, as saveWithBackup and saveAsTemplate do.
		String oldFileName = drill.getFileNameRaw();
		DrillPackage oldDff = drill.getSheetInfo();
		String oldPackagePath = (oldDff == null) ? null : oldDff.getPackagePath();
		
		if (drill.hasSheetInfo() == true && dlg.isArchiveFormat() == true)
		{
			// if the current Drill belongs to a package, and
			// they're saving the file in a package; 
			DrillPackage dff = drill.getSheetInfo();
			
			// set any include/exclude flags
			dff.setIncludes(dlg.isAudioSelected(), dlg.isPropsSelected(), dlg.isFloorCoverSelected(),
					dlg.isFigurinesSelected(), dlg.isFabricSelected(), dlg.isSurfaceSelected(),
					dlg.isGroundSelected(), dlg.isAttachmentsSelected());
			
			String drillPath = dff.getFolder() + FileUtil.withExtension(name, ".3dj");
			
			drill.setFileNameInternal(drillPath);
			drill.getSheetInfo().setPackagePath(path);
			
			FileUtil.deleteFile(dff.getFullPath());
			// FLAG_GAME picks the GamePackage edition; otherwise DrillPackage is used.
			fresult = saveAsType(drill, options.hasFlag(LicenseManager.FLAG_GAME) ? ProductEdition.GamePackage : ProductEdition.DrillPackage,
					dlg.getFormatCode(), true, true, false);
		}
		else if (drill.hasSheetInfo() == false && dlg.isArchiveFormat() == true)
		{
			// if the current Drill does NOT belong to a package, and
			// they're saving the file in a package
			DrillPackage dff = DrillPackage.createPackage(path, fileSystem.getTempDir());
			
			// set any include/exclude flags
			dff.setIncludes(dlg.isAudioSelected(), dlg.isPropsSelected(), dlg.isFloorCoverSelected(),
					dlg.isFigurinesSelected(), dlg.isFabricSelected(), dlg.isSurfaceSelected(), 
					dlg.isGroundSelected(), dlg.isAttachmentsSelected());
			
			String drillPath = dff.getFolder() + FileUtil.withExtension(name, ".3dj");

			drill.setPackage(dff);
			drill.setFileNameInternal(drillPath);
			// Failures while filling the new package are ignored and the save still goes ahead.
			try
			{
				dff.populateFrom(drill);
				drill.fireOverlayChanged();
			}
			catch (Exception ex)
			{
			}
			
			fresult = saveAsType(drill, options.hasFlag(LicenseManager.FLAG_GAME) ? ProductEdition.GamePackage : ProductEdition.DrillPackage,
					dlg.getFormatCode(), true, true, false);
		}
		else if (dlg.isArchiveFormat() == false && drill.hasSheetInfo() == true)
		{
			// if the current Drill DOES belong to a package, and
			// they're NOT saving the file in a package;
			drill.setFileNameInternal(path);
			fresult = saveAsType(drill, ProductEdition.Drill, dlg.getFormatCode(), true, true, false);
		}
		else
		{
			// if the current Drill doesn't belong to a package, and
			// we're saving it to a simple file;
			drill.setFileNameInternal(path);
			fresult = saveAsType(drill, ProductEdition.Drill, dlg.getFormatCode(), true, true, false);
		}

		// On failure the previous name, package and package path are put back. That includes a
		// null package in the case where one was just created.
		if (fresult == false)
		{
			drill.setFileNameInternal(oldFileName);
			drill.setPackage(oldDff);
			if (oldDff != null) oldDff.setPackagePath(oldPackagePath);
		}
		return fresult;
	}
	
	
	/**
	 * Asks first, then saves a hold copy to the temp folder, detaches the drill so the save dialog
	 * writes a new file, and reloads the hold copy so the original drill comes back.
	 */
	public boolean saveWithBackup(Drill drill)
	{
		String message = LocalizedStrings.getString("drill.DrillFiler.84")
				+ LocalizedStrings.getString("drill.DrillFiler.85")
				+ LocalizedStrings.getString("drill.DrillFiler.86")
				+ LocalizedStrings.getString("drill.DrillFiler.87");
		
		if (MessageDialog.showConfirm(
				this.frame, message, LocalizedStrings.getString("drill.DrillFiler.88"), 1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
		{
			return false;
		}
		
		String backupFileName = fileSystem.resolveTempPath("saveAsHold.3dj");
		
		String oldFileName = drill.getFileNameRaw();
		DrillPackage oldDff = drill.getSheetInfo();
		Production oldProduction = drill.getDrillInfo();
		
		// Without the hold copy there is nothing to restore from: the drill stays as it is.
		if (saveDrillFile(drill, backupFileName, ProductEdition.Drill, version, false, false, false) == false)
			return false;
		
		// Clearing name, package and production makes saveWithDialog treat the drill as new.
		drill.setFileNameInternal(null);
		drill.setPackage(null);
		drill.setProduction(null);
		
		// The dialog's result is ignored: whether it saved or was cancelled, the hold copy is
		// reloaded.
		saveWithDialog(drill);
		
		try{
			// restore the original drill from the backup copy
			drill.fireBeforeLoad();

			drill.loadFile(backupFileName, version, false);
        
			drill.setFileNameInternal(oldFileName);
			drill.setPackage(oldDff);
			drill.setProduction(oldProduction);

			drill.fireLoaded();
		}
		catch (IOException ex)
		{
			// If the hold copy cannot be read, the drill falls back to a blank default and false
			// is returned.
			newDrill(drill);
			return false;
		}
		catch (Exception ex)
		{
			// Any other exception is only logged, and true is still returned.
			Logger.getLogger(DrillFiler.class.getName()).log(Level.SEVERE, null, ex);
		}
		return true;
	}
	
	/**
	 * Writes the drill to templatePath with format prompts and then restores its file name. Unless
	 * ftemp is set, pages are reset for the save inside a snapshot and restored afterwards.
	 */
	public boolean saveAsTemplate(Drill drill, String templatePath, boolean ftemp)
	{
		String oldDrillPath = drill.getFileNameRaw();
		if (ftemp == false)
		{
			this.app.getEditSession().takeSnapshot(this, "SaveAsTemplate");
			desktop.resetPages();
			desktop.commitChanges();
		}
		boolean freturn = saveDrillFile(drill, templatePath, ProductEdition.Drill, version, true, false, false);
		drill.setFileNameInternal(oldDrillPath);
		if (ftemp == false)
			this.app.getEditSession().restorePendingSnapshot(false);
		
		return freturn;
	}
	
	/**
	 * Turns the drill into a continuation: the page at index format is copied to the front, the
	 * later pages are emptied, steps, notes and markers are cleared and step numbering starts at
	 * stepNumber.
	 */
	private void newFromTemplate(Drill drill, int performerCount, int format, int stepNumber)
	{
		Page sourcePage = drill.getPage(format);
		
		// Shape data is copied per performer so that the new page does not share visuals with the
		// page it came from.
		Page page = new Page(drill, sourcePage);
		// give each performer its own copy of its shape data
		for (Performer performer: page)
		{
			PerformerVisuals dotTrack = performer.getShape();
			if (dotTrack != null)
				performer.replaceTrack(new PerformerVisuals(dotTrack));
		}
		
		drill.addPage(page, 0);
		drill.setFileNameInternal("Untitled");
		drill.setCountGridSize(performerCount);
		
		// Without the Floor Covers plug-in, the unit set's entries are cleared.
		if (app.getSessionState().isPlugInEnabled("Floor Covers") == false)
			drill.getUnitSet().clearEntries();
		
		// Pages 1 up to getPageCount()-1 are refilled with empty pages after the template
		// page is inserted.
		for (int p = 1; p < drill.getPageCount(); p++)
		{
			drill.addPage(new Page(drill), p);
		}
		drill.clearSteps();
		Page firstPage = drill.getPage(0);
		int performers = firstPage.size();
		for (int i = 0; i < performers; i++)
		{
			Performer dot = firstPage.getItem(i);
			// Every performer on the new first page is set to kind 1.
			dot.setKind((byte) 1);
		}
		drill.setCountGridCell(0, 1);
		
		drill.getFileIo().reset();
		desktop.getMarkerLayer().setFlagAt(0, 4, true);
		desktop.getMarkerLayer().clear();
		drill.clearNotes();
		drill.getStepList().setStartNumber(stepNumber);
	}
	
	
	/**
	 * Refuses with a message for a count of zero or less, under MODE_1, on a locked drill or while
	 * editing; otherwise rebuilds the drill from page continueAt.
	 */
	public boolean appendDrill(Drill drill, int count, int continueAt, int startNumber)
	{
		if (count <= 0)
		{
			MessageDialog.showInfo(this.frame, LocalizedStrings.getString("drill.DrillFiler.91"));
			return false;
		}
		
		if (options.isRestrictionSet(LicenseManager.MODE_1))
		{
			MessageDialog.showInfo(this.frame, LocalizedStrings.getString("drill.DrillFiler.92"));
			return false;
		}
		
		if (drill.isLocked())
		{
			MessageDialog.showInfo(this.frame, LocalizedStrings.getString("drill.DrillFiler.93"));
			return false;
		}
		
		if (drill.isEditing())
		{
			MessageDialog.showInfo(this.frame, LocalizedStrings.getString("drill.DrillFiler.94"));
			return false;
		}
				
		newFromTemplate(drill, count, continueAt, startNumber);
		return true;
	}
	
	

}
