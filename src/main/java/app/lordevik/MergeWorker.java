/*
 * Merges a second drill, the source, into the drill given at construction, the target. For each
 * task category and each performer view, it decides what may be copied by comparing assignments,
 * handback flags and timestamps in the two team groups. In mergeInto, setSource loads the source
 * and its team data, and collectMerges fills typeActions and trackActions and reports conflicts in
 * one dialog. mergeAllKinds then runs each per-kind merge, and each one checks those decisions
 * before it copies anything. applyChanges copies locks, notes, ordering and slot tabs and shifts
 * saved times without reading the decisions. Both entry points return whether the target changed.
 */
package app.lordevik;

import java.awt.Color;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.CastList;
import app.drill.ColoredItem;
import app.drill.DocumentInfo;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Element;
import app.drill.FloatProp;
import app.drill.ImageItem;
import app.drill.ItemCategory;
import app.drill.ItemRecord;
import app.drill.NodeList;
import app.drill.Page;
import app.drill.PageTabList;
import app.drill.Performer;
import app.drill.PerformerList;
import app.drill.PropList;
import app.drill.TabLayerInfo;
import app.drill.TaskCategory;
import app.drill.TeamFile;
import app.drill.TeamGroup;
import app.drill.ViewMode;
import app.util.Utils;
import model2.DocumentController;

public class MergeWorker {
	
	private MainController app;
	private Drill target;
	private DocumentController history;
	/**
	 * Answers the role queries isSharedWithOthers and isOwner, and supplies the designer email;
	 * together these decide which merge branches run.
	 */
	private LordeVikManager mergeMode;
	private final boolean enabled = true;
	
	private Drill source;
	/**
	 * Team data of the source, set by setSource and compared against the target's team data in
	 * collectMerges.
	 */
	private TeamGroup localState;
	/**
	 * Indexed by performer position in collectMerges but by cast record style in mergeLocations
	 * and mergeVisuals, so both kinds of index must stay below the array length. Entries are null
	 * until resetActions runs.
	 */
	private MergeActions trackActions[] = new MergeActions[21];
	/**
	 * One decision per TaskCategory ordinal. Entries are null until resetActions runs, and
	 * hasTypeAction treats a null entry as an action.
	 */
	private MergeAction typeActions[] = new MergeAction[TaskCategory.values().length];
	
	/**
	 * Set by mergeInto and raised again by applyChanges, so it records whether either call altered
	 * the target.
	 */
	private boolean changed = false;
	
	public MergeWorker(MainController activity, Drill d, DocumentController hist) {
		this.app = activity;
		this.target = d;
		this.history = hist;
		this.mergeMode = activity.getLordeVikManager();
	}
	
	// MERGE ACTIONS
	
	private boolean hasTypeAction(TaskCategory t) {
		return typeActions[t.ordinal()] != MergeAction.NoAction;
	}
	
	private boolean hasTrackAction(ViewMode v, int t) {
		return trackActions[t].getAction(v) != MergeAction.NoAction;
	}		
	
	/**
	 * Scans every slot, including positions collectMerges never reached; those stay NoAction after
	 * resetActions.
	 */
	private boolean hasAnyTrackAction(ViewMode v) {
		for(int i = 0; i < trackActions.length; i++)
			if(hasTrackAction(v, i))
				return true;
		
		return false;
	}

	/**
	 * Fresh MergeActions objects are built rather than reset, so no decision from an earlier merge
	 * survives.
	 */
	private void resetActions() {
		for(int i = 0; i < typeActions.length; i++)
			typeActions[i] = MergeAction.NoAction;
		for(int i = 0; i < trackActions.length; i++)
			trackActions[i] = new MergeActions(this);
	}

	// STATUS MESSAGES
	
	private String buildMessage(MergeMessage msg, String task) {
		// designerName is the source's selected file label and collabName is the target's current
		// file name; only HandingBackEnd names the designer. Example: HandingBackBegin with task T
		// gives localized text 1, T, localized text 2 and the collaborator name, separated by
		// spaces and ended with a newline. A null msg matches no branch and yields null.
		String designerName = localState.getSelectedFileLabel();
		String collabName = target.getSketchData().getCurrentFileName();
		
		if(msg == MergeMessage.HandingBackBegin)
			return LocalizedStrings.getString("lordeVik.MergeWorker.1") + " " + task + " " +
					LocalizedStrings.getString("lordeVik.MergeWorker.2") + " " + collabName + "\n";
		
		if(msg == MergeMessage.TakingBack)
			return collabName + " " + LocalizedStrings.getString("lordeVik.MergeWorker.3") + " " + task + " " +
				LocalizedStrings.getString("lordeVik.MergeWorker.4") + "\n";
		
		if(msg == MergeMessage.TakingAndGivingBack)
			return collabName + " " + LocalizedStrings.getString("lordeVik.MergeWorker.5") + " " + task + " " +
					LocalizedStrings.getString("lordeVik.MergeWorker.6") + "\n";
		
		if(msg == MergeMessage.TakingAndGivingToOther)
			return collabName + " " + LocalizedStrings.getString("lordeVik.MergeWorker.7") + " " + task + " " +
					LocalizedStrings.getString("lordeVik.MergeWorker.8") + "\n";
		
		if(msg == MergeMessage.HandingBackEnd)
			return designerName + " " + LocalizedStrings.getString("lordeVik.MergeWorker.9") + " " + task + " " +
				LocalizedStrings.getString("lordeVik.MergeWorker.10") + "\n";
		
		return null;
	}
	
	// BUILD MODEL
	
	private boolean collectMerges() {
		/*
		 * We do three things in this method:
		 * 
		 *  -	In designer file, for all task assignments assigned to us, merge those not
		 *  	assigned to another designer. Hand back any that have the handed-back flag.
		 *  
		 *  -	Do the same for each performer's locations and visuals.
		 *  
		 *  -	For each conflict, we fetch an appropriate string message and present
		 *  	a list of conflicts.
		 */
		
		boolean hadHandback = false;
		// Clears all decisions first, so any category or performer that matches no rule below
		// stays NoAction.
		resetActions();
		
		String records = "";
		TeamGroup targetTeam = target.getSketchData();
		
		// keyFrom identifies the source's selected file and keyTo the target's current file.
		// Assignment to keyFrom is checked on both sides, assignment to keyTo only on the target.
		String keyFrom = localState.getSelectedFileKey();
        String keyTo = targetTeam.getCurrentFileKey();
        TeamFile upfile = targetTeam.getCurrentFile();
        
        // Find merges assigned to designer

		for(TaskCategory type: TaskCategory.values()) {
			if(type == TaskCategory.Unassigned)
				continue;

			// decide on this task type

			String taskName = DesignFileUtils.describeCategory(type);

			// thisOwner and currOwner test the keyFrom assignment in source and target; fromOwner
			// is hasAssignment on the source, used as the handback test; takenBack tests the keyTo
			// assignment in the target; altMatched tests whether the source was assigned at the
			// target's recorded time.
			boolean thisOwner = localState.isAssignedTo(type, keyFrom);
			boolean fromOwner = localState.hasAssignment(type);
			boolean currOwner = targetTeam.isAssignedTo(type, keyFrom);
			boolean takenBack = targetTeam.isAssignedTo(type, keyTo);
			boolean altMatched = localState.isAssignedAt(type, targetTeam.getAssignedTime(type));

			// The two role checks are separate ifs, so when both roles hold, both blocks run and
			// the owner decision overwrites the shared one. The mismatch messages below fire only
			// when times differ: the first two can both fire for one category, and the third
			// excludes both of them.
			if(mergeMode.isSharedWithOthers()) {

				// nice and clean
				if(altMatched && !fromOwner && currOwner && thisOwner)
					typeActions[type.ordinal()] = MergeAction.Merge;

				// update merged file with new merged time
				if(altMatched && fromOwner && currOwner) {
					typeActions[type.ordinal()] = MergeAction.MergeAndHandbackBegin;
					// Reassigns the category to the target's current file in the target team data;
					// true marks a handback start, while the owner path passes false.
					targetTeam.assignFile(type, upfile, true);
					records += buildMessage(MergeMessage.HandingBackBegin, taskName);
					hadHandback = true;
				}

				// task mismatch
				if(!altMatched && takenBack)
					records += buildMessage(MergeMessage.TakingBack, taskName);

				// task reassigned; retract to designer
				if(!altMatched && currOwner)
					records += buildMessage(MergeMessage.TakingAndGivingBack, taskName);

				// assigned to collab, or nobody... give back again
				if(!altMatched && !takenBack && !currOwner)
					records += buildMessage(MergeMessage.TakingAndGivingToOther, taskName);

			}

			// Owner path: only Merge or a handback end is decided here, and no mismatch messages
			// are produced.
			if(mergeMode.isOwner()) {

				// nice and clean
				if(altMatched && !fromOwner && currOwner && thisOwner)
					typeActions[type.ordinal()] = MergeAction.Merge;

				// update merged file with new merged time
				if(altMatched && fromOwner && currOwner) {
					typeActions[type.ordinal()] = MergeAction.MergeAndHandbackEnd;
					targetTeam.assignFile(type, upfile, false);
					records += buildMessage(MergeMessage.HandingBackEnd, taskName);
					hadHandback = true;
				}

			}
		}

		// Find merges assigned to designer

		PerformerList keyTargets = targetTeam.getPerformers();
		PerformerList keyTreat = localState.getPerformers();
		// Only positions present in both performer lists are compared; extra performers on either
		// side get no decision and stay NoAction.
		int allowed = Math.min(keyTargets.size(), keyTreat.size());

		for(int i = 0; i < allowed; i++) {

			// True for every position when the target team is enabled, otherwise only for position
			// 0. It silences messages only: decisions, setPerformance and hadHandback still apply.
			// Example: a disabled team with three performers reports for position 0 alone.
			boolean reporting =
					targetTeam.isEnabled()||
					!targetTeam.isEnabled() && i == 0;

			ItemRecord stateA = keyTreat.getPerformer(i);
			ItemRecord stateB = keyTargets.getPerformer(i);

			for(ViewMode type: ViewMode.values()) {

				// find task ownership status

				boolean thisOwner = stateA.matchesValue(type, keyFrom);
				// Same meanings as the category flags, read per view from the two performer
				// records, with validStamp comparing their timestamps.
				boolean fromOwner = stateA.isHandedBack(type);
				boolean currOwner = stateB.matchesValue(type, keyFrom);
				boolean takenBack = stateB.matchesValue(type, keyTo);
				boolean validStamp = stateA.hasSameTimestamp(type, stateB);

				// Check what to do with this task

				String taskName = DesignFileUtils.describeVisibility(type);
				// Position 0 uses the bare view description; every later position is prefixed by
				// the target performer's name.
				if(i > 0)
					taskName = stateB.getName() + ' ' + taskName;

				if(mergeMode.isSharedWithOthers()) {

					// nice and clean
					if(validStamp && !fromOwner && currOwner && thisOwner)
						trackActions[i].setAction(type, MergeAction.Merge);

					// update merged file with new merged time
					if(validStamp && fromOwner && currOwner) {
						trackActions[i].setAction(type, MergeAction.MergeAndHandbackBegin);
						// Marks the target performer's view as performed by keyTo, with the
						// handback-start flag.
						targetTeam.setPerformance(i, type, keyTo, true);
						if(reporting)
							records += buildMessage(MergeMessage.HandingBackBegin, taskName);
						hadHandback = true;
					}

					// task mismatch
					if(!validStamp && takenBack && reporting)
						records += buildMessage(MergeMessage.TakingBack, taskName);

					// task reassigned; retract to designer
					if(!validStamp && currOwner && reporting)
						records += buildMessage(MergeMessage.TakingAndGivingBack, taskName);

					// assigned to collab, or nobody... give back again
					if(!validStamp && !takenBack && !currOwner && reporting)
						records += buildMessage(MergeMessage.TakingAndGivingToOther, taskName);

				}

				// Here else-if makes Merge and handback exclusive, although their conditions
				// already differ on fromOwner.
				if(mergeMode.isOwner()) {

					// nice and clean
					if(validStamp && !fromOwner && currOwner && thisOwner)
						trackActions[i].setAction(type, MergeAction.Merge);

					// update merged file with new merged time
					else if(validStamp && fromOwner && currOwner) {
						trackActions[i].setAction(type, MergeAction.MergeAndHandbackEnd);
						targetTeam.setPerformance(i, type, keyTo, false);
						if(reporting)
							records += buildMessage(MergeMessage.HandingBackEnd, taskName);
						hadHandback = true;
					}

				}
			}
		}
		
		// report on failures
		if(!Utils.isNullOrEmpty(records))
			DisplayUtil.showErrorDialog(
					LocalizedStrings.getString("lordeVik.MergeWorker.11") + "\n\n"+
					records + "\n\n" +
					LocalizedStrings.getString("lordeVik.MergeWorker.12") + "\n" +
					LocalizedStrings.getString("lordeVik.MergeWorker.13"));
		
		// This result becomes mergeInto's initial changed value, because handbacks rewrite the
		// target's team data.
		return hadHandback;
		
	}
	
	// INDIVIDUAL MERGES
	
	private boolean mergeColors() {
		
		boolean hadColors = false;
		DocumentInfo colored = target.getColorTable();
		
		// Each source color is checked against the whole target table with equals, so the cost
		// grows with the product of both sizes. Only absent colors are added, and none are
		// removed.
		for(Color key: (Iterable<Color>) source.getColorTable()) {
			boolean alreadyThere = false;
			for(Color check: (Iterable<Color>) colored)
				if(check.equals(key))
					alreadyThere = true;
			
			if(!alreadyThere) {
				colored.add(key);
				hadColors = true;
			}
		}
		
		return hadColors;
	}
	
	private boolean mergeKeyframes() {
		
		boolean hadKeys = false;
		NodeList dNodes = source.getPerformerSets();
		NodeList sNodes = target.getPerformerSets();
		
		// Without a selected source file there is no designer time to match, so nothing is merged.
		TeamFile dfile = localState.getSelectedFile();
		if(dfile == null)
			return false;
		// In both branches below, items whose group id equals this saved time are treated as the
		// designer's.
		long timeDesigner = dfile.getSavedTime();
				
		// Walks up to the longer of the two node lists; pages that come back null on either side
		// are skipped.
		int topNode = Math.max(dNodes.size(), sNodes.size());
		for(int g = 0; g < topNode; g++) {
			Page trackD = source.getPage(g);
			Page trackS = sNodes.getTrack(g);
			if(trackD == null || trackS == null)
				continue;
			
			// Capture deletions from designer
			if(mergeMode.isOwner()) {
				
				// Iterates backwards so that removing an item does not shift the indices still to
				// visit. Source items that are failed and alive are removed from both drills.
				for(int i = trackD.size() - 1; i >= 0; i--) {
				
					// designer deletes pending items
					Performer itemD = trackD.getItem(i);
					if(itemD.isFailed() && itemD.isAlive()) {
						trackD.removeItem(itemD);
						Performer itemS = trackS.findById(itemD.getId());
						if(itemS != null)
							trackS.removeItem(itemS);
						hadKeys = true;
					}
				}
				
				// Target items that are failed, tagged with the designer time and no longer in the
				// source are then dropped.
				for(int i = trackS.size() - 1; i >= 0; i--) {
					
					// remove items deleted by designer
					Performer itemS = trackS.getItem(i);
					if(itemS.isFailed() && itemS.hasGroupId(timeDesigner))
						if(trackD.findById(itemS.getId()) == null) {
							trackS.removeItem(itemS);
							hadKeys = true;
						}
				}
				
			} else {
				
				// Capture deletions from others
				for(Performer itemD: trackD) {
					if(!itemD.isFailed()) continue;
					Performer itemS = trackS.findById(itemD.getId());
					if(itemS != null)
						if(itemD.isAlive() && !itemS.isAlive()) {
							itemS.kill();
							hadKeys = true;
						}
				}
				
			}

			// cover all items that are deleted by designer
			for(Performer itemD: trackD) {
				// Only failed source items tagged with the designer time are covered; the others
				// were handled above or are left alone.
				if(!itemD.isFailed()) continue;
				if(!itemD.hasGroupId(timeDesigner)) continue;
				
				Performer itemS = trackS.findById(itemD.getId());
				if(itemS == null) {
					
					// A missing item is added as a copy that keeps the designer time as group id
					// and starts unlocked and unflagged.
					itemS = new Performer(itemD);
					itemS.setGroupId(timeDesigner);
					itemS.setLocked(false);
					itemS.setFlagged(false);
					trackS.addItem(itemS);
					hadKeys = true;
				
				} else if(!itemS.equalsState(itemD, false)) {
					
					// The target's own lock and flag survive copyFrom, and kill runs when either
					// side reports isAlive.
					boolean locked = itemS.isLocked();
					boolean flagged = itemS.isFlaggedOrSelected();
					boolean dead = itemS.isAlive() || itemD.isAlive();
					
					itemS.copyFrom(itemD, true, 0L);
					itemS.setLocked(locked);
					itemS.setFlagged(flagged);
					if(dead)
						itemS.kill();
					
					hadKeys = true;
				}
			}
		}
		
		return hadKeys;
	}
	
	private boolean mergeCastList() {	
		
		if(!hasTypeAction(TaskCategory.CastListAndLabels))
			return false;
		
		boolean hadCastList = false;
		CastList dCasts = source.getDotList();
		CastList sCasts = target.getDotList();
		
		// perform update merges
		for(DrillRecord sCast: sCasts) {
			
			// Records are matched by id; a target record with no source counterpart is kept but
			// still counts as a change.
			DrillRecord dCast = dCasts.findByIdAuto(sCast.getId());
			if(dCast == null)
				hadCastList = true;
			else if(!sCast.sameAs(dCast, true)) {
				sCast.copyFields(dCast, false);
				hadCastList = true;
			}
		}
		
		// copy new records from designer
		for(DrillRecord dCast: dCasts) {
			
			// Runs after the update pass, so records added here are not compared again.
			DrillRecord sCast = sCasts.findByIdAuto(dCast.getId());
			if(sCast == null) {
				sCasts.addEntry(new DrillRecord(dCast));
				hadCastList = true;
			}
		}
		
		// rebuildCastList runs once, after both passes.
		if(hadCastList)
			target.rebuildCastList();
		
		return hadCastList;
	}
	
	private boolean mergeLocations() {
		
		// Skipped entirely unless collectMerges gave at least one slot a Locations decision.
		if(!hasAnyTrackAction(ViewMode.Locations))
			return false;
		
		boolean hadLocations = false;
		CastList sCasts = target.getDotList();
		NodeList sNodes = target.getPerformerSets();
		NodeList dNodes = source.getPerformerSets();
		// Performers are taken from the source's first page and then looked up by id on every
		// page.
		Page tThis = dNodes.getTrack(0);
		history.getPerformerLayer();
		
		for(Performer src: tThis) {
			if(src.isFailed()) continue;
			
			// find its ID in the original drill file
			long id = src.getId();
			DrillRecord dRec = sCasts.findByIdAuto(id);
			// Style comes from the target cast list, which mergeCastList may already have updated;
			// a missing record falls back to style 0. Example: a record with style 3 merges only
			// when trackActions[3] holds a Locations decision.
			short iStyle = dRec == null ? 0 : dRec.getStyle();
			
			// merge performers according to style
			
			if(!hasTrackAction(ViewMode.Locations, iStyle))
				continue;
			
			// Loops over source pages only, so a page that exists only in the target is never
			// touched.
			for(int i = 0; i < dNodes.size(); i++) {
				Page trackD = dNodes.getTrack(i);
				Page trackS = sNodes.getTrack(i);
				if(trackD == null || trackS == null)
					continue;
					
				Performer srcAlt = trackD.findById(id);
				Performer dstAlt = trackS.findById(id);

				if(srcAlt == null || dstAlt == null)
					continue;
				
				// Position and kind move together, then the Locations properties are compared on
				// their own, so either step can mark a change.
				if(!dstAlt.position.equalsPoint(srcAlt.position)) {
					dstAlt.moveTo(srcAlt.position);
					dstAlt.setKind(srcAlt.getKind());
					hadLocations = true;
				}
				if(!dstAlt.sameAt(srcAlt, ItemCategory.Locations)) {
					dstAlt.copyAt(srcAlt, ItemCategory.Locations);
					hadLocations = true;
				}
			}
		}
		
		// update dot positions if we merged
		if(hadLocations)
			target.refreshLocations();
		
		return hadLocations;
	}
	
	private boolean mergeVisuals() {
		
		if(!hasAnyTrackAction(ViewMode.Visuals))
			return false;
		
		boolean hadVisuals = false;
		CastList sCasts = target.getDotList();
		NodeList sNodes = target.getPerformerSets();
		NodeList dNodes = source.getPerformerSets();
		
		// Unlike mergeLocations, performers here come from the target's first page, so performers
		// that exist only in the source are not visited.
		for(Performer src: sNodes.getTrack(0)) {
			if(src.isFailed()) continue;
			
			// find its ID in the original drill file
			long id = src.getId();
			DrillRecord dRec = sCasts.findByIdAuto(id);
			short iStyle = dRec == null ? 0 : dRec.getStyle();
			
			// merge performers according to style
			
			if(!hasTrackAction(ViewMode.Visuals, iStyle))
				continue;
			
			// compare visual state in each performer
			for(int i = 0; i < dNodes.size(); i++) {
				Page trackD = dNodes.getTrack(i);
				Page trackS = sNodes.getTrack(i);
				if(trackD == null || trackS == null)
					continue;
					
				Performer srcAlt = trackD.findById(id);
				Performer dstAlt = trackS.findById(id);

				if(srcAlt == null || dstAlt == null)
					continue;
				
				// update visual data
				if(!srcAlt.hasTrack() && dstAlt.hasTrack()) {
					System.out.println("prob here maybe");
					// A source without a track clears the target's track; a differing source track
					// replaces the target's with the result of copyTrack.
					dstAlt.clearTrack();
					hadVisuals = true;
				}
				else if(srcAlt.hasTrack() && !srcAlt.getTrack().sameAs(dstAlt.getTrack())) {
					dstAlt.replaceTrack(srcAlt.copyTrack());
					hadVisuals = true;
				}
				
				// update visual positions
				if(!dstAlt.sameAt(srcAlt, ItemCategory.Visuals)) {
					dstAlt.copyAt(srcAlt, ItemCategory.Visuals);
					hadVisuals = true;
				}
			}
		}
		
		// clear notes if we merged
		if(hadVisuals)
			target.clearNotes();
		
		return hadVisuals;
	}
	
	private boolean mergeLabels() {
		
		// Gated by the cast list category decision, not by any per-performer decision, so labels
		// follow the cast list assignment.
		if(!hasTypeAction(TaskCategory.CastListAndLabels))
			return false;
		
		boolean hadLabels = false;
		NodeList sNodes = target.getPerformerSets();
		NodeList dNodes = source.getPerformerSets();
		
		for(Performer src: sNodes.getTrack(0)) {
			if(src.isFailed()) continue;
			
			// find its ID in the original drill file
			long id = src.getId();
			
			for(int i = 0; i < dNodes.size(); i++) {
				Page trackD = dNodes.getTrack(i);
				Page trackS = sNodes.getTrack(i);
				if(trackD == null || trackS == null)
					continue;
					
				Performer srcAlt = trackD.findById(id);
				Performer dstAlt = trackS.findById(id);

				if(srcAlt == null || dstAlt == null)
					continue;
				
				// update appearance
				if(dstAlt.updateAppearance(srcAlt))
					hadLabels = true;

				// copy label positions
				if(!dstAlt.sameAt(srcAlt, ItemCategory.Labels)) {
					dstAlt.copyAt(srcAlt, ItemCategory.Labels);
					hadLabels = true;
				}
			}
		}
		
		return hadLabels;
	}
	
	/**
	 * mode is the grid flag value that selects one item kind; mergeAllKinds pairs Arrows with
	 * ColoredItem.defaultMode, Text with 2 and Props with 4.
	 */
	private boolean mergeTrackItems(TaskCategory cat, int mode) {
		
		if(!hasTypeAction(cat))
			return false;
		
		boolean hadOpposite,
		hadItems = false;
		
		for(int tr=0; tr < source.getPageCount(); tr++) {
			// Reset for each page, so fireSelectionChanged runs only for pages that changed.
			hadOpposite = false;
			Page trackD = source.getPage(tr);
			Page trackS = target.getPage(tr);
			if(trackD == null || trackS == null)
				continue;
			
			// add items for this track in the original drill file
			PropList dList = trackD.getOrCreateGrid();
			PropList sList = trackS.getOrCreateGrid();
			for(int i = 0; i < dList.size(); i++) {
				Element dItem = dList.itemAt(i);
				if(dItem.getFlags() != mode) continue;
					
				// add item to grid if not already there
				Element dClone = null;
				// The clone is cast to the class paired with the mode, so a grid item carrying one
				// of these flags must be of that class or the cast throws.
				if(mode == ColoredItem.defaultMode)
					dClone = (ColoredItem)dItem.clone();
				if(mode == 2)
					dClone = (FloatProp)dItem.clone();
				if(mode == 4)
					dClone = (ImageItem)dItem.clone();

				// Items are matched across drills by stamp: a missing one is appended, and a
				// differing one is replaced at the same index.
				Element sItem = sList.findById(dClone.getStamp());
				if(sItem == null) {
					sList.append(dClone);
					hadOpposite = true;
				}
				else if(!dClone.matches(sItem)) {
					sList.setPropAt(dClone, sList.indexOf(sItem));
					hadOpposite = true;
				}
			}
			
			// check our grid for items of this kind to remove
			for(int i = sList.size() - 1; i >= 0; i--) {
				Element sItem = sList.itemAt(i);
				if(sItem.getFlags() != mode) continue;
				Element dItem = dList.findById(sItem.getStamp());
				
				if(dItem == null) {
					sList.removeItem(sItem);
					hadOpposite = true;
				}
			}
			
			// if we had changed something, then update the track
			if(hadOpposite) {
				target.fireSelectionChanged(tr);
				hadItems = true;
			}
		}
		
		return hadItems;
	}
	
	private boolean mergeVideography() {
		
		if(!hasTypeAction(TaskCategory.Videography))
			return false;
		
		// Returning false when the grids are already equal keeps an unchanged grid from counting
		// as a change.
		if(target.getCountGrid().equals(source.getCountGrid()))
			return false;
		
		target.getCountGrid().copyFrom(source.getCountGrid());
		return true;
	}
	
	private boolean mergeAudioSync() {
		
		if(!hasTypeAction(TaskCategory.AudioSync))
			return false;
		
		if(target.getFileIo().isSameAs(source.getFileIo()))
			return false;

		target.getFileIo().copyFrom(source.getFileIo());
		return true;
	}
	
	private boolean mergeBackground() {
		
		// Background images follow any performer's Visuals decision, and copying them also
		// refreshes the main frame.
		if(!hasAnyTrackAction(ViewMode.Visuals))
			return false;
		
		if(target.getImages().sameEntries(source.getImages()))
			return false;
		
		target.getImages().copyFrom(source.getImages());
		target.refreshFrame(DisplayUtil.getMainFrame(), true);
		return true;
	}
	
	private boolean mergeCommands() {
		
		if(!hasTypeAction(TaskCategory.Commands))
			return false;
		
		// try not to copy something that's already there
		
		if(target.getPageModel().sameAs(source.getPageModel()))
			return false;
		
		target.getPageModel().copyFrom(source.getPageModel());
		return true;
	}
	
	private boolean mergeMainPageTabs() {
		if(!hasTypeAction(TaskCategory.MainPageTabs))
			return false;

		PageTabList sTabs = target.getStepList();
		PageTabList dTabs = source.getStepList();
		
		// copy requested merged tabs
		if(sTabs.matchesTabs(dTabs, 0))
			return false;
		
		PageTabList usTabs = sTabs.copyForSectionIndex(0);
		PageTabList usDrill = dTabs.copyForSectionIndex(0);
		sTabs.removeAll(usTabs);
		sTabs.addAll(usDrill);
		return true;
	}
	
	public boolean applyActiveSlot() {
		
		// copy main page tabs from source file
		
		String uniqueId = localState.getSelectedFileKey();
		TabLayerInfo region = target.getCurrentSelection().findByName(uniqueId);
		
		if(region == null)
			return false;
		
		int fileFlag = region.getIndex();

		PageTabList initialTabs = target.getStepList();
		PageTabList sourceTabs = source.getStepList();
		
		// copy the tabs from the source page
				
		if(initialTabs.matchesTabs(sourceTabs, fileFlag))
			return false;
		
		// Target tabs with that flag are removed and the source's tabs with the same flag are
		// copied in, so the tabs under that flag mirror the source.
		initialTabs.removeTabsWithFlag(fileFlag);
		initialTabs.copyTabsWithFlag(source.getStepList(), fileFlag, false);
		return true;
	}
	
	private void copyFlags() {
		
		// copy locks and selections from source file

		NodeList dNodes = source.getPerformerSets();
		NodeList sNodes = target.getPerformerSets();
		
		// Walks the source pages; performers missing from the target are skipped. Lock and flag
		// state always overwrite the target's values.
		for(int g = 0; g < dNodes.size(); g++) {
			Page trackD = source.getPage(g);
			Page trackS = sNodes.getTrack(g);
			if(trackD == null || trackS == null)
				continue;
			
			for(Performer dPerformer: trackD) {
				Performer sPerformer = trackS.findById(dPerformer.getId());
				if(sPerformer == null)
					continue;
				sPerformer.setLocked(dPerformer.isLocked());
				sPerformer.setFlagged(dPerformer.isFlaggedOrSelected());

				// also kill if it's dead
				if(dPerformer.isAlive())
					sPerformer.kill();
			}
		}
	}
	
	private void copyMetadata() {
		// copy metadata
		target.getCurrentSelection().copyOrders(source.getCurrentSelection(), true);
	}
	
	private void copyDetails() {
		// Global notes are copied over unconditionally, with no decision check.
		target.getGlobalNotes().copyFrom(source.getGlobalNotes());
	}
	
	// MANAGE TIMESTAMP
	
	private boolean shiftTimeline() {
		
		// apply delta to all items marked at designer's time
		
		// find the designer's file on each side
		TeamGroup localNode = target.getSketchData();
		TeamGroup remoteNode = localState;
		// The designer's file is looked up by the designer email in both team groups; if either
		// side lacks it, no shift happens.
		TeamFile localHome = localNode.findFile(mergeMode.getDesignerEmail());
		TeamFile remoteHome = remoteNode.findFile(mergeMode.getDesignerEmail());
		if(localHome == null || remoteHome == null)
			return false;
		
		// adjust the syncing files
		boolean valid = localHome.isActive();
		// Shifts only when the target's copy is active and its modified time differs from the
		// source's. applySavedTimes receives the source saved time first, then the target saved
		// time.
		boolean changed = !localHome.hasSameModifiedTime(remoteHome);
		if(valid && changed) {
			long timeAlt = remoteHome.getSavedTime();
			long timeLocal = localHome.getSavedTime();
			target.applySavedTimes(timeAlt, timeLocal);
			return true;
		}
		
		return false;
	}
	
	// HIGH LEVEL MERGE
	
	private boolean mergeAllKinds() {
		boolean hasChanged = false;
		
		// copy items based on source
		if(mergeCastList())	hasChanged = true;
		if(mergeLabels())	hasChanged = true;
		if(mergeLocations()) hasChanged = true;
		if(mergeVisuals()) hasChanged = true;
		if(mergeTrackItems(TaskCategory.Arrows, ColoredItem.defaultMode)) hasChanged = true;
		if(mergeTrackItems(TaskCategory.Text, 2)) hasChanged = true;
		if(mergeTrackItems(TaskCategory.Props, 4)) hasChanged = true;
		if(mergeAudioSync()) hasChanged = true;
		if(mergeVideography()) hasChanged = true;
		if(mergeCommands()) hasChanged = true;
		if(mergeMainPageTabs()) hasChanged = true;
		
		// major actions: key frames, colors
		if(mergeKeyframes()) hasChanged = true;
		if(mergeColors()) hasChanged = true;
		
		// background image last
		if(mergeBackground()) hasChanged = true;
		
		return hasChanged;
	}
	

	private void setSource(Drill d) {
		source = d;
		// localState must be set before collectMerges, buildMessage or applyActiveSlot run, since
		// they all read it.
		localState = source.getSketchData();
	}

	public boolean mergeInto(Drill d) {
		
		// merge metadata
		setSource(d);
		// Must precede mergeAllKinds, because the per-kind merges read the decisions filled here.
		changed = collectMerges();

		if(mergeAllKinds())
			changed = true;
				
		// A failure while copying sheet info is printed and swallowed, so the merge result is
		// still returned.
		try {
			target.getSheetInfo().copyFrom(d.getSheetInfo());
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return changed;
		
	}
	
	public boolean applyChanges(Drill d) {
		// Only applyActiveSlot and shiftTimeline count as changes; the three copies before them
		// always run but are never reported.
		boolean changed = false;
		
		setSource(d);
		copyMetadata();
		copyDetails();
		copyFlags();
		if(applyActiveSlot())
			changed = this.changed = true;
		
		// Lastly, correct deltas against timeline
		if(shiftTimeline())
			changed = this.changed = true;
		
		return changed;
	}

}
