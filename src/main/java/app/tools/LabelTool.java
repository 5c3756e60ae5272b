package app.tools;

import app.tool.DrawTool2;
import app.dallebex.CategoryScope;
import app.dallebex.LabelToolPanel;
import app.ui.SettingEvent;
import app.drill.DrillRecord;
import app.drill.Page;
import app.drill.Performer;
import app.drill.TaskCategory;
import app.drill.TrackList;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.lordevik.VisibilityLevel;
import app.handles.PointMarker;
import app.stride.ui.StageMouseEvent;
import app.util.Utils;
import model2.CastEditor;
import model2.CellAttributeApplier;
import model2.DocumentController;

import java.awt.Color;
import java.awt.Cursor;

// A tool to add/change performer names and symbols and positions
// and secondaries.
public class LabelTool extends DrawTool2
{
    
    private LabelToolPanel labelOptions = null;
    private Performer currentLabel = null;
    private boolean changed = false;
    private boolean positionsChanged = false;
    private boolean styleChanged = false;
    private boolean repeatMode = false;
    private TrackList pendingLabels = new TrackList();
    private CastEditor labelData;
    private CellAttributeApplier labelEditor;
    
    
    
	public LabelTool(DocumentController controller, MainController mainController)
	{
		super("LabelTool", controller, mainController);
        setPreviewEnabled(false);
        setRecordEnabled(false);
        
        labelData = controller.getPageLayer();
        labelEditor = controller.getHintLayer();
        
        updateIcon(mainController.getProfile().resolveImagePath("labelTool.png"));
        displayName = LocalizedStrings.getString("tools.LabelTool.0");
        setToolTipText(LocalizedStrings.getString("tools.LabelTool.3"));
		setEnabled(false);
	}
    
    
    private void selectLabel(Performer label)
    {
        if (label != null)
        {
            elementStore.clear();
            elementStore.add(new PointMarker(editor, label.position));
            currentLabel = label;
            labelOptions.setLabel(labelData.findEntry(currentLabel.getId()));
            labelOptions.setSymbol(currentLabel.symbol, labelEditor.getCellColor(label));
            labelOptions.selectFocusedText();
        }
    }

    
    
    private String stripTrailingDigits(String label)
    {
        // Scans from the last character back; for "Bar07" the first non-digit is 'r', so "Bar" is
        // returned.
        int length = label.length() - 1;
        // Go from last letter back to find all digits
        for (int I = length; I >= 0; I--)
        {
            char ch = label.charAt(I);
            if ((ch < '0') || (ch > '9'))
            {
                // When first non-digit found return string, ending with that character.
                return label.substring(0, (I + 1));
            }
        }
        // A label made only of digits has no prefix, so "12" becomes "" and renumbering yields
        // bare numbers. An empty label also ends here.
        return ""; // only digits
    }
    
  
    
  
    private int parseTrailingNumber(String label)
    {
        StringBuffer digits = new StringBuffer();
        // Go from last letter back to find all digits
        int length = label.length() - 1;
        for (int I = length; I >= 0; I--)
        {
            char ch = label.charAt(I);
            if ((ch < '0') || (ch > '9'))
            {
                break;
            }
            digits.insert(0, ch);
        }

        String temp = digits.toString();
        // Only the run of digits at the end is kept, so "A12" parses to 12. A label with no
        // trailing digits leaves digits empty and parseInt throws; the caller's catch treats that
        // as zero.
        return Integer.parseInt(temp);
    }

   
    
    // Given the label name of the selected performer, give each following
    // performer the same prefix with the trailing number changed by delta
    // from the previous one. So for example name it A1 and the following
    // labels will be A2, A3 and so on.
    private void renumberLabels(int delta, String newLabel)
    {
        // Walks performers in list order; the order of the list decides which performers count as
        // "following".
        boolean foundSelected = false;
        int lastNumber = 0;
        String newLabelName = new String(newLabel);
        int numLabels = spatialModel.size();
        
        for (int I = 0; I < numLabels; I++)
        {
            Performer check = spatialModel.get(I);
            if (foundSelected)
            {
                try
                {
                    // Increment the previous number to generate the new one.
                    lastNumber = parseTrailingNumber(newLabelName);
                }
                catch(Exception e)
                {
                    // Try for number, if not found just use zero
                    lastNumber = 0;
                }
                lastNumber += delta;
                // The prefix always comes from the label the user typed, while the number comes
                // from the name just generated, so each following performer steps by delta from
                // its predecessor. Leading zeros are lost: "A09" followed by delta 1 gives "A10",
                // and "A01" gives "A2".
                newLabelName = stripTrailingDigits(newLabel)  + (new Integer(lastNumber)).toString();
                applyLabelName(check, newLabelName);
            }
            // The check comes after the rename, so the selected performer keeps the typed label
            // and only those after it in list order are renamed. If currentLabel is not in the
            // list, nothing changes.
            if (check.sameIdAs(currentLabel))
            {
                foundSelected = true;
            }
        }
    }
    
    
    
    // Replaces the label name of the performer given using
    // the drill name entity.
    private void applyLabelName(Performer target, String newLabel)
    {
         DrillRecord has = labelData.findEntry(target.getId());
         if (has == null)
         {
             // A first label takes the drill's label distance (Preferences' new-drill distance).
             if (target.getSize() == 4)
             {
                 target.setSize(editor.getDocument().getLabelDistance(), camera);
             }
             // Create and record a new entity for this label.
             labelData.addEntry(new DrillRecord(target.getId(), newLabel, null));
         }
         else
         {
             // If this is the first time this position has had a label, then we need to fix the size.
             if ((target.getSize() == 4) && "".equals(has.getDetail()))
             {
                 target.setSize(editor.getDocument().getLabelDistance(), camera);
             }
             // Update the existing entity.
             labelData.setEntryLabel(has, newLabel);
         }
         changed = true;
    }
    
    
    
    
    // Sets the name of the entity of the current performer.
    private void setEntryName(String newTag)
    {
        DrillRecord has = labelData.findEntry(currentLabel.getId());
        if (has == null)
        {
             // Create and record a new entity for this label.
            labelData.addEntry(new DrillRecord(currentLabel.getId(), null, newTag));
        }
        else
        {
            labelData.setEntryText(has, newTag);
        }
        changed = true;
    }
    
    
    
    
    
    // Sets the note of the entity of the current performer.
    private void setEntryNote(String newTag)
    {
        DrillRecord has = labelData.findEntry(currentLabel.getId());
        if (has == null)
        {
             // Create and record a new entity for this label.
            labelData.addEntry(new DrillRecord(currentLabel.getId(), null, null, newTag));
        }
        else
        {
            labelData.setEntryTag(has, newTag);
        }
        changed = true;
    }
    
    
   
    
    
    // Sets the given name on the entity of every performer.
    private void applyNameToAll(String newName)
    {
       int total = spatialModel.size();
       for (int I = 0; I < total; I++)
       {
           Performer target = spatialModel.get(I);
           DrillRecord has = labelData.findEntry(target.getId());
           if (has == null)
           {
               // Create and record a new entity for this label.
               labelData.addEntry(new DrillRecord(target.getId(), null, newName));
           }
           else
           {
               labelData.setEntryText(has, newName);
           }
       }
       changed = true;
    }
    
  
 
    
    
    // Like the "name to all" this is used to assign a note to every
    // performer in one step.
    private void applyNoteToAll(String newNote)
    {
       int total = spatialModel.size();
       for (int I = 0; I < total; I++)
       {
           Performer target = spatialModel.get(I);
           DrillRecord has = labelData.findEntry(target.getId());
           if (has == null)
           {
               // Create and record a new entity for this label.
               labelData.addEntry(new DrillRecord(target.getId(), null, null, newNote));
           }
           else
           {
               labelData.setEntryTag(has, newNote);
           }
       }
       changed = true;
    }
    
    
 
    
    
  
    // Change the category value for the entity corresponding to the performer.
    private void applyCategory(short targetCategory)
    {
        DrillRecord has = labelData.findEntry(currentLabel.getId());
         if (has == null)
         {
             // Create and record a new entity for this label.
             labelData.addEntry(new DrillRecord(currentLabel.getId(), null, null, null, targetCategory));
         }
         else
         {
             labelData.setEntryValue(has, targetCategory);
         }
         changed = true;
    }
    
    
    
 
    
    // Like the "name to all" this is used to assign a category to every
    // performer in one step.
    private void applyCategoryToAll(short newCategory)
    {
       int total = spatialModel.size();
       for (int I = 0; I < total; I++)
       {
           Performer target = spatialModel.get(I);
           DrillRecord has = labelData.findEntry(target.getId());
           if (has == null)
           {
               // Create and record a new entity for this label.
               labelData.addEntry(new DrillRecord(target.getId(), null, null, null, newCategory));
           }
           else
           {
               labelData.setEntryValue(has, newCategory);
           }
       }
       changed = true;
    }
    
   
    

    // Given a change to the performer given save it in a compound
    // command to be run when the tool shuts down. If repeat mode
    // is on, nothing is staged.
    private void stagePendingChange(Performer change, char newSymbol, short newColorIndex)
    {
        // Once a repeat action has run, repeatMode stays on until startInteraction resets it, so
        // single symbol or colour edits after that are no longer staged. flushPending then applies
        // the attributes to the whole range instead.
        if (repeatMode)
        {
            // Repeat mode is set so changes are applied to all
            // positions when the tool finishes; nothing is "pending".
            return;
        }
        else
        {
            // Just staged as a pending perfomer change so we can
            // multiple changes and apply as one command
            Performer derivative = pendingLabels.findMatching(change);
            if (derivative != null)
            {
                if (newSymbol != ' ')
                {
                    derivative.symbol = newSymbol;
                }
                // Values of zero or below mean "no colour given" and keep the staged colour; a
                // space for the symbol likewise keeps the staged symbol. applySymbol passes -1 and
                // applyColor passes a space to use these markers.
                if (newColorIndex > 0)
                {
                    derivative.colorIndex = newColorIndex;
                }
            }
            else
            {
                // New change just being added.
                Performer newStaged = new Performer(change);
                newStaged.symbol = newSymbol;
                newStaged.colorIndex = newColorIndex; 
                pendingLabels.add(newStaged);
            }
        }
    }
    
    
       
    
 
    
    // User has changed the symbol that is used to represent the
    // selected person. Change that symbol in the model.
    private void applySymbol()
    {
        char newSymbol = labelOptions.firstChar();
        Performer has = spatialModel.findMatching(currentLabel);
        has.symbol = newSymbol;
        // Record the change as a pending deferred dit for later merge.
        stagePendingChange(currentLabel, newSymbol, (short)-1);
        styleChanged = true;
    }
    
       
    
    
    
    
    // User has changed the color used to represent the
    // selected person. Change that color in the model.
    private void applyColor()
    {
        Color newColor = labelOptions.getColor();
        Performer has = spatialModel.findMatching(currentLabel);
        labelEditor.setCellColor(has, newColor);
        // Record the change as a pending deferred dit for later merge.
        stagePendingChange(currentLabel, ' ', has.colorIndex);
        styleChanged = true;
    }
    
    
    
    // Repeat the current select symbol for all positions in
    // the slide range.
    private void applySymbolToAll()
    {
        int persCount = spatialModel.size();
        
        // Keeps track of the next symbol to check.
        char nextSymbol;
        nextSymbol = labelOptions.firstChar();
 
        for (int I = 0; I < persCount; I++)
        {
            Performer target = spatialModel.get(I);
            target.symbol = nextSymbol;
            // Each following performer gets the panel's next character, so the symbols run in
            // sequence from the first one rather than repeating one symbol.
            nextSymbol = labelOptions.nextChar();
        }
        
        editor.firePerformerCountChanged();
        styleChanged = true;
        repeatMode = true;
    }
  
    
    
    
    
    // Repeat the current select color for all positions in
    // the slide range.
    private void applyColorToAll()
    {
        int persCount = spatialModel.size();
        Color repeatColor = labelOptions.getColor();
        
        for (int I = 0; I < persCount; I++)
        {
            Performer target = spatialModel.get(I);
            labelEditor.setCellColor(target, repeatColor);
        }
        editor.firePerformerCountChanged();
        styleChanged = true;
        repeatMode = true;
    }
    
    
    
    
    // Apply the contour offset settings to all performers.
    private void applyOffset()
    {
        spatialModel.applyDirections(labelOptions.isContourASelected(), labelOptions.isCompassChecked());
        positionsChanged = true;
    }
    
    
    
    // Save all the current pending change (if any) to the model.
    private void flushPending()
    {
         // The three branches follow the panel choice: default, from startIndex + 1 to the last page,
         // or only startIndex to endIndex.
         if (repeatMode)
        {
            // Repeat mode is set so the changes were made on all
            // positions directly, apply the attributes to the range.
            if (labelOptions.isDefaultSelected())
            {
                // Apply to attributes for just the default ink.
                labelEditor.applyToSelection();
            }
            else if (labelOptions.isBottomSelected())
            {
                // Apply to attributes for only the target ink (the panel's "start + 1 to the end").
                labelEditor.applyToRows(startIndex + 1, editor.getPageCount() - 1);
            }
            else
            {
                labelEditor.applyToRows(startIndex, endIndex);
            }
        }
        else
        {
            if (labelOptions.isDefaultSelected())
            {
                labelEditor.applyCellAttributesToAll(pendingLabels);
            }
            else if (labelOptions.isBottomSelected())
            {
                // Apply to attributes for only the target ink.
                labelEditor.applyCellAttributes(pendingLabels, startIndex + 1, editor.getPageCount() - 1);
            }
            else
            {
                labelEditor.applyCellAttributes(pendingLabels, startIndex, endIndex);
            }
        }
    }
    
    
    
   
   
    // If the secondary positions changed, apply the performers
    // to the pages chosen in the label options.
    public void finishPositioning()
    {
        if (!positionsChanged) return;
        // Add secondary changes to all pages in the range up
        // to and including the last track. Not include the tracks
        // before the selection range.
        if (labelOptions.isLeftSelected())
        {
            // Runs up to and including getPageCount() - 1, the last index used in
            // flushPending.
            for (int I = startIndex + 1; I < editor.getPageCount() ; I++)
            {    
                // Add performers for each after test exists.
                editor.applyPerformersToPage(I);
            }
        }
        // Add to all positions including the first and last
        // slides.
        if (labelOptions.isHideSelected())
        {
            for (int I = 0; I < editor.getPageCount() ; I++)
            {    
                // Add performers for each after test exists.
                editor.applyPerformersToPage(I);
            }
        }
        else if (labelOptions.isRightSelected())
        {
            for (int I = (startIndex + 1); I <= endIndex; I++)
            {
                // Add performers to each page that exists.
                editor.applyPerformersToPage(I);
            }
        }
        else
        {
            // The DEFAULT is to add only to the last position
            editor.applyPerformersToPage(endIndex);
        }
    }
    
    
    
    // Set all performers to have compass labels with the angle set by the label
    // dialog panel. If compass is checked, then every other position is set to
    // the opposite angle.
    private void applyCompassLayout()
    {
        int total = spatialModel.size();
        
        double finalAngle = labelOptions.getAngle();
        double offset = 0.0;
        
        for (int I = 0; I < total; I++)
        {
           Performer target = spatialModel.get(I);
 
           if (labelOptions.isCompassChecked())
           {
               // Every other person has label directly opposite.
               offset = (offset == 0.0) ? Math.PI : 0.0;
           }
           // The heading is stored as a byte with 128 steps per PI. For example, PI/2 gives 64.
           // Angles of PI or more go past 127 when cast and wrap to negative values.
           target.setHeading((byte)( ((finalAngle + offset) / Math.PI) * 128), camera);
        }
        positionsChanged = true;
        // This case were all performers were changed, then simply refresh.
        editor.fireLoaded();
    }
    
    
    
    
 
    // Moves the secondary outward (delta = 1) or inward (delta = -1).
    private void shiftDistance(int delta)
    {
        int total = spatialModel.size();
     
        int limit = 0;
        for (int I = 0; I < total; I++)
        {
           Performer target = spatialModel.get(I);
           
           target.setSize(target.getSize() + delta, camera);
        }
        positionsChanged = true;
        // This case were all performers were changed, then simply refresh.
        editor.fireLoaded();
    }
  
    
    
    
    // Alternates the secondary distance from the dot. Even numbered dancers
    // get the normal size, and odd numbered dancers get it increased by 2.
    private void applyStaggerLayout()
    {
       int total = spatialModel.size();
       
       int limit = 0;
       for (int I = 0; I < total; I++)
       {
           Performer target = spatialModel.get(I);
  
           // Set secondary so that alternative ones have larger distance.
           target.setSize(Utils.isOdd(I) ? target.getSize() + 2 : target.getSize(), camera);
       }
       positionsChanged = true;
       editor.fireLoaded();
    }
  
    
    
    // Resets the secondary distance of every label in this range.
    private void resetDistance()
    {
       int total = spatialModel.size();
       
       for (int I = 0; I < total; I++)
       {
           Performer target = spatialModel.get(I);
           target.setSize(editor.getDocument().getLabelDistance(), camera);
       }
       positionsChanged = true;
       editor.fireLoaded();
    }
 
    
    
    // Force the secondary offset and angle all all labels
    // to match those on the given track index. Used on a range
    // so that every single person matches a model position.
    private void applySameSecondary()
    {
        // Every performer copies the heading and size of the performer with the same id on the
        // first page of the range. Performers missing from that page keep their own values.
        Page reference = editor.getPage(startIndex);
        
        for (int I = 0; I < spatialModel.size(); I++)
        {
            Performer has = spatialModel.get(I);
            Performer model = reference.findById(has.getId());
            if (model != null)
            {
                has.setHeadingAndSize(model.getHeading(), model.getSize(), camera);
            }
        }
        
        positionsChanged = true;
        // Labels stay in sync so this case need to be specially processed not just refreshed.
        editor.firePerformerCountChanged();
    }
    
    
    
    
  
    
    
    
    //==================================
    //
    // TOOL OVERRIDES
    // 
    //==================================
   

    
    
    @Override
	public boolean isAvailable()
	{
         // Without restrictions the tool is always available. Otherwise it is available only in
         // the stable state without category mode, with the cast-and-labels category active, or
         // when visibility includes OnlyLabels or Everybody.
         if (!displayOptions.isSessionActive()) return true;
         
         // Without category mode, availability follows the stable flag.
         if (!displayOptions.hasDesignerFile())
         {
                return displayOptions.isTeamOwned();
         } 
              
         // If the tool category "CastListAndLabels" is active then available. 
         if (displayOptions.isLabelOwner(TaskCategory.CastListAndLabels))
         {
             return true;
         }
              
         // Anyone can adjust labels if visibility includes "OnlyLabels"
         if (displayOptions.hasVisibility(VisibilityLevel.OnlyLabels))
         {
             return true; 
         }
         
         // Allow adjusting labels if visibility is "Everybody".
         if (displayOptions.hasVisibility(VisibilityLevel.Everybody))
         {
             return true; 
         }
         return false;
   }

    
    
	 @Override
	 public void onPress(StageMouseEvent ev)
	 {
		super.onPress(ev);
        
        // Ignore setting up the label until we know we have one
        // under the active position.
        if (ev.isConsumed()) return;
        // Pressing on an active handle does not change the selection.
        if (hasActiveElement()) return;

        // A null result, such as a press on empty space, keeps the current selection.
        Performer hasLabel = spatialModel.findByFirstMatch(ev.getHitPosition());
        if (hasLabel != null)
        {
             selectLabel(hasLabel);
        }
	 }
   
    
      
    
	@Override
	public void onKeyAction(String keyName)
	{
		super.onKeyAction(keyName);
        // Keys and setting values are compared with ==, by reference, so they match only when the
        // caller passes the same string instances as these literals.
        if (keyName == "LEFT") labelOptions.goPrevious();
        if (keyName == "RIGHT") labelOptions.goNext();
        if (keyName == "UP") labelOptions.goNext();
        if (keyName == "DOWN") labelOptions.goPrevious();
	}
	
 
   // Handle changes coming from the label options panel.
   @Override
   public void onSettingChanged(SettingEvent evt)
   {
		super.onSettingChanged(evt);

        if (evt.getKey() == "Previous")
		{
          // At either end of the list previousOf or nextOf may return null; selectLabel ignores
          // null, so the selection stays put.
          selectLabel(spatialModel.previousOf(currentLabel)); 
        }
        else if (evt.getKey() == "Next")
        {
          selectLabel(spatialModel.nextOf(currentLabel)); 
        }
        else if (evt.getKey() == "Label Changed")
        {
          applyLabelName(currentLabel, evt.getStringValue());
        }
        else if (evt.getKey() == "Note Changed")
        {
          setEntryNote(evt.getStringValue());
        }
        else if (evt.getKey() == "Name Changed")
        {
          setEntryName(evt.getStringValue());
        }
        else if (evt.getKey() == "Repeat Name")
        {
          applyNameToAll(evt.getStringValue());
        }
        else if (evt.getKey() == "Repeat Notes")
        {
          applyNoteToAll(evt.getStringValue());
        }
        else if (evt.getKey() == "Category Changed")
        {
          applyCategory((short)evt.getIntValue());
        }
        else if (evt.getKey() == "Repeat Categories")
        {
          applyCategoryToAll((short)evt.getIntValue());
        }
        else if (evt.getKey() == "Symbol Changed")
        {
           applySymbol();
        }
        else if (evt.getKey() == "Color Changed")
        {
           applyColor();
        }
        else if (evt.getKey() == "Repeat Symbol")
        {
           applySymbolToAll();
        }
        else if (evt.getKey() == "Repeat Color")
        {
           applyColorToAll();
        }
         else if (evt.getKey() == "AddToEnd")
        {
            renumberLabels(1, evt.getStringValue());
        }
        else if (evt.getKey() == "DecToEnd")
        {
            renumberLabels(-1, evt.getStringValue());
        }
        else if (evt.getKey() == "Label Position")
        {
            if (evt.getStringValue() == "ContourA") applyOffset();
            if (evt.getStringValue() == "ContourB") applyOffset();
            // Alternate uses the compass layout only when neither contour is selected; otherwise
            // it re-applies the contour offsets.
            if (evt.getStringValue() == "Alternate") 
            {
                if (!labelOptions.isContourASelected() && !labelOptions.isContourBSelected())
                {
                    applyCompassLayout();
                }
                else
                {
                    applyOffset();
                }
            }
            if (evt.getStringValue() == "Stagger") applyStaggerLayout();
            if (evt.getStringValue() == "Compass") applyCompassLayout();
            if (evt.getStringValue() == "Farther") shiftDistance(1);
            if (evt.getStringValue() == "Closer") shiftDistance(-1);
            if (evt.getStringValue() == "SameSecondary") applySameSecondary();
            if (evt.getStringValue() == "ResetDistance") resetDistance();
            
        }
        else if (evt.getKey() == "ShowSymbols")
        {
            // Both arguments come from the same checkbox, so the first is always the opposite of
            // the second.
            spatialModel.setFlagsPartial(!labelOptions.isShowSymbols(), labelOptions.isShowSymbols());
        }
    }

 
  
    
    @Override
	public boolean startInteraction()
	{
		if (!super.startInteraction())
		{
			return false;
		}
        overlay.backupCurrent();
     	overlay.current.setIndex(endIndex);
        // The performer list takes the selected performers (as in Push, Gate and Rotate) and the
        // label data starts from the drill's records (finish writes the whole list back, so a list
        // begun empty dropped every other record) before the panel is built; spatialModel.get(0)
        // below reads the list.
        spatialModel.selectModelItems();
        labelData.syncWithStore();
        
		overlay.setAllSelected(false);
		overlay.current.setAllActive(false);
		elementStore.setShowBoundaries(true);

        // Manage special panel for this tool
        labelData.setDrawable(true);
        // The panel must exist before selectLabel and setSymbolsVisible below, since both use
        // labelOptions.
        // The panel lists the category names of the session's items.
        java.util.Vector categories = new java.util.Vector();
        for (Object item : displayOptions.getItems()) categories.add(((app.drill.ItemRecord) item).getName());
        labelOptions = new LabelToolPanel(panel, endIndex, startIndex, categories);
        CategoryScope scope;
        // The scope follows from two flags: stable with the category active allows everything,
        // stable without it allows only the category, and anything else allows all but the
        // category.
        if (displayOptions.isTeamOwned() && displayOptions.isLabelOwner(TaskCategory.CastListAndLabels))
        {
            // Stable mode when category is currently selected. Allow everything.
            scope = CategoryScope.EveryThing;
        }
        else if (displayOptions.isTeamOwned() && !displayOptions.isLabelOwner(TaskCategory.CastListAndLabels))
        {
            // Stable mode category not currently selected. Only allow the category.
            scope = CategoryScope.OnlyCategory;
        }
        else
        {
            // For non-stable designs allow all but the category.
            scope = CategoryScope.AllButCategory;
        }
        labelOptions.setMode(scope);
		activate(labelOptions, LocalizedStrings.getString("tools.LabelTool.27"));

        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        // The flags and pending list are reset for each run, so nothing left from an earlier
        // session is applied at finish.
        changed = false;
        styleChanged = false;
        positionsChanged = false;
        repeatMode = false;
        pendingLabels.clear();
        selectLabel(spatialModel.get(0));
        spatialModel.setFlagsPartial(!labelOptions.isShowSymbols(), labelOptions.isShowSymbols());
        labelOptions.focusLabel();
        enableKeys(true);
		return true;
	}
    

      
    @Override
    public void resetInteraction()
    {
        // The panel is reset before the base reset, while labelOptions is still in use.
        labelOptions.refresh();
        super.resetInteraction();
    }
    
   

	@Override
	   public void finishInteraction()
	{	
		// If the tool is not running nothing happens, so finishing twice does not commit twice.
		if (!isRunning()) return;
        // The label data is committed first, then the staged style attributes, then the page
        // positions; each step runs only if its own flag was set.
        if (changed)
        {
            labelData.commit();
        }
        if (styleChanged)
        {
            flushPending(); 
        }
        if (positionsChanged)
        {
            finishPositioning();
        }
		super.finishInteraction();
		toolbar.refresh();
	}

}
