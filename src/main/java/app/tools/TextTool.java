/*
 * Lets the user draw, select, move, fill and delete rectangular text boxes on the page at
 * endIndex. Each box is a FloatProp in a marker layer, and each has up to two BaseHandles in
 * elementStore that point back to it: refPrimary holds the box's stamp, and refSecondary is 0 for
 * the start corner or 1 for the end corner. currentTemplate, startHandle and endHandle hold the
 * box being edited, and its text is edited in a JTextPane hosted in a dock panel placed over the
 * box. startInteraction loads the page's boxes and builds their handles, mouse and style-bar
 * events change them, and finishInteraction writes deleted and edited boxes back to the page
 * group.
 */
package app.tools;

import R.DockPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Element;
import app.drill.ElementList;
import app.drill.FloatProp;
import app.drill.PropList;
import app.drill.SheetEntry;
import app.drill.TaskCategory;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.stride.ui.StageMouseEvent;
import app.dallebex.AbstractToolPanel;
import app.dallebex.TextToolPanel;
import app.tool.TextTemplateEditor;
import app.tool.TextTemplateWorker;
import app.tool.ToolButton;
import app.track.TrackEvent;
import app.ui.SettingEvent;

import model2.DocumentController;
import model2.DocumentEvent;
import model2.MarkerLayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextTool
  extends ToolButton
{
	/**
	 * Built anew in each startInteraction, so any method that reads it must run after that call.
	 */
	private AbstractToolPanel styleBar=null;
	
  /**
   * Boxes deleted in this session; finishInteraction removes their matches from the page's group.
   */
  private MarkerLayer editedTemplates=null;
  /**
   * Box being edited, or null; its endpoints[1] stays null while the box is half drawn, after the
   * first click and before the second.
   */
  private FloatProp currentTemplate=null;
  /**
   * Corner handles of currentTemplate; positionEditor does nothing unless both are set.
   */
  private BaseHandle startHandle=null;
  private BaseHandle endHandle=null;
  private DockPanel editorWindow;
  private JTextPane textPane=new JTextPane();
  private JPanel editorPanel=new JPanel();
  /**
   * Header size saved by startInteraction before it sets the header to 0, and restored by
   * resetInteraction.
   */
  private int headerSize;
  private TextTemplateWorker dateStamper;
  /**
   * The controller's marker layer, which holds the page's boxes during the session.
   */
  private MarkerLayer templateList;
  
  public TextTool(DocumentController model2_, MainController app_)
  {
    super("TextToolV5",16,model2_,app_);
    templateList=model2_.getMarkerLayer();
    updateIcon(app_.getProfile().resolveImagePath("textTool.png"));
    displayName=LocalizedStrings.getString("tools.TextToolV5.2");
    setToolTipText(LocalizedStrings.getString("tools.TextToolV5.3"));
    setEnabled(true);
    // The dock panel is fetched once here and reused for every box; hiding it also moves it to
    // -2000,-2000.
    editorWindow=sceneView.getMiscPanel();
    dateStamper=new TextTemplateWorker(sceneView.getFrame(),model2_);
  }
  
  /**
   * Needs currentTemplate and styleBar set; the style bar label shows the font size as a plain
   * integer.
   */
  private void updateFont()
  {
    textPane.setFont(currentTemplate.buildFont());
    styleBar.setLabel(Integer.toString(currentTemplate.fontSize));
  }
  
  /**
   * First click of a new box: creates the box and its start handle, then clears the pane. The box
   * stays half drawn until the next press adds the end corner.
   */
  private void startText(StageMouseEvent event)
  {
    currentTemplate=editor.getMarkerLayer().addLinkAt(event.getPosition());
    BaseHandle handle=elementStore.addAt(event.getPosition(),event.getScreenPoint());
    handle.refPrimary=currentTemplate.getStamp();
    handle.refSecondary=0;
    // Endpoint 0 is taken back from the handle's centre in plot coordinates, so the box corner
    // sits where the handle actually landed.
    currentTemplate.setEndpoint(0, camera.toPlotCoords(handle.getCenter()), camera);
    startHandle=handle;
    updateFont();
    textPane.setText("");
  }
  
  /**
   * Drops the editing state without saving the pane text; deleteTemplate calls it last because it
   * nulls currentTemplate.
   */
  private void closeTemplate()
  {
    if(currentTemplate==null)
      return;
    selectionModel.clear();
    editorWindow.setVisible(false);
    editorWindow.setLocation(-2000,-2000);
    startHandle=null;
    endHandle=null;
    currentTemplate=null;
    updateAllButtons();
  }
  
  /**
   * Saves the open box first, then finds the chosen box's handles by scanning kind-1 handles whose
   * refPrimary matches the stamp.
   */
  private void selectTemplate(long stamp)
  {
    // sync start and end handle selection to current text template selection
    if(currentTemplate!=null)
      saveEditedText();
    currentTemplate=(FloatProp)templateList.findById(stamp);
    for(int i=0;i<elementStore.count();i++)
    {
      BaseHandle handle=elementStore.itemAt(i);
      if(!handle.hasKind(1))
        continue;
      if(handle.refPrimary!=stamp)
        continue;
      if(handle.refSecondary==0)
        startHandle=handle;
      else
        endHandle=handle;
    }
    styleBar.setDimOthers(currentTemplate.transparent);
    styleBar.setMirrorCenter(currentTemplate.serif);
    styleBar.setSpacing(false,0);
    // A selected box has both corners, so the null end point is never read here.
    updateEndpoints(null);
    updateFont();
    textPane.setText(currentTemplate.getText());
    positionEditor();
    updateAllButtons();
  }

  /**
   * Copies the pane text and the two style flags into the box, then clears currentTemplate and
   * hides the editor; startHandle and endHandle are left as they are.
   */
  private void saveEditedText()
  {
    if(currentTemplate==null)
      return;
    try
    {
      Document document=textPane.getDocument();
      StringBuffer text=new StringBuffer(document.getText(0,document.getLength()));
      currentTemplate.setText(text.toString());
    }
    catch(BadLocationException e) {}
    currentTemplate.transparent=styleBar.isDimOthers();
    currentTemplate.serif=styleBar.isMirrorCenter();
    currentTemplate=null;
    editorWindow.setVisible(false);  
    editorWindow.setLocation(-2000,-2000);
  }

  /**
   * Walks backwards so removing an item does not shift the indices still to be visited.
   */
  private void removeTemplateShapes(long stamp)
  {
    for(int i=elementStore.count()-1;i>=0;i--)
    {
      BaseHandle handle=elementStore.itemAt(i);
      if(handle.refPrimary!=stamp)
        continue;
      elementStore.removeItem(handle);
    }
  }
  
  /**
   * For each element with flag 2, adds one handle per non-null corner, tagged with the element's
   * stamp and the corner index (0 or 1).
   */
  private void loadTemplateShapes()
  {
    int count=templateList.itemCount();
    for(int i=0;i<count;i++)
    {
      Element element=templateList.itemAt(i);
      if(!element.hasFlag(2))
        continue;
      FloatProp template=(FloatProp)element;
      for(int j=0;j<2;j++)
      {
        if(template.endpoints[j]==null)
          continue;
        BaseHandle handle=elementStore.addItem(template.endpoints[j]);
        handle.refPrimary=element.getStamp();
        handle.refSecondary=j;
      }
    }
  }
  
  private void deleteTemplate()
  {
    if(currentTemplate==null)
      return;
    // On page 0 the box is marked dirty when dateStamper finds a matching event for it.
    if(endIndex==0)
      if(dateStamper.containsMatchingEvent(currentTemplate))
        currentTemplate.dirty=true;
    // append edit to history
    editedTemplates.append(currentTemplate);
    editor.getMarkerLayer().remove(currentTemplate);
    // delete edited key and shapes
    removeTemplateShapes(currentTemplate.getStamp());
    // reset state
    closeTemplate();
  }
  
  /**
   * Rebuilds the outline as a closed loop of five vertices. Corners (0,0) and (4,3) give (0,0),
   * (0,3), (4,3), (4,0), (0,0). While the box is half drawn, end stands in for the missing corner
   * and must not be null.
   */
  private void updateEndpoints(Vector2 end)
  {
    if(currentTemplate==null)
      return;
    selectionModel.clear();
    if(currentTemplate.endpoints[1]==null)
    {
      selectionModel.addVertex(currentTemplate.endpoints[0]);
      selectionModel.addVertex(new Vector2(currentTemplate.endpoints[0].x,end.y));
      selectionModel.addVertex(end);
      selectionModel.addVertex(new Vector2(end.x,currentTemplate.endpoints[0].y));
      selectionModel.addVertex(currentTemplate.endpoints[0]);
    }
    else
    {
      selectionModel.addVertex(currentTemplate.endpoints[0]);
      selectionModel.addVertex(new Vector2(currentTemplate.endpoints[0].x,currentTemplate.endpoints[1].y));
      selectionModel.addVertex(currentTemplate.endpoints[1]);
      selectionModel.addVertex(new Vector2(currentTemplate.endpoints[1].x,currentTemplate.endpoints[0].y));
      selectionModel.addVertex(currentTemplate.endpoints[0]);
    }
  }
  
  /**
   * Places the editor at the smaller x and y of the two handle centres, shifted by 3 px and by 19
   * scaled px. For centres (10,20) and (110,80) at scale 1, the location is (13,39) and the size
   * is (99,60).
   */
  private void positionEditor()
  {
    if(startHandle==null || endHandle==null)
      return;
    Point start=startHandle.getCenter();
    Point end=endHandle.getCenter();
    int x=Math.min(start.x,end.x);
    int y=Math.min(start.y,end.y);
    editorWindow.setLocation(x+3,y+Math.round(19*DisplayUtil.getUiScale()));
    editorWindow.setSize(Math.abs(end.x-start.x-1),Math.abs(end.y-start.y));
    editorWindow.setVisible(true);
    textPane.requestFocus();
  }
  
  /**
   * While a start handle sits on the copy's start corner, shifts both corners by (-1.5, +1.5) and
   * checks again, so repeated copies cascade instead of stacking. For example, (10,10) becomes
   * (8.5,11.5). The copy must have both corners set.
   */
  private FloatProp expandTemplate(FloatProp t)
  {
    boolean expand=false;
    Vector2 corner=t.endpoints[0];
    for(int i=0;i<elementStore.count();i++)
    {
      BaseHandle handle=elementStore.itemAt(i);
      if(!handle.equalsPoint(corner))
        continue;
      if(handle.getKind()!=1)
        continue;
      if(handle.refSecondary!=0)
        continue;
      t.endpoints[0]=t.endpoints[0].translate(-1.5f,1.5f);
      t.endpoints[1]=t.endpoints[1].translate(-1.5f,1.5f);
      t.computeScreenPoints(camera);
      expand=true;
    }
    return expand?expandTemplate(t):t;
  }
  
  /**
   * Puts a copy of the chosen template on the page with both corner handles and filled-in text,
   * ready to edit at once.
   */
  private void useTemplate(FloatProp template)
  {
    // save template text
    if(currentTemplate!=null)
      if(currentTemplate.endpoints[1]!=null)
        saveEditedText();
    // copy static template into current insertion templates
    currentTemplate=editor.getMarkerLayer().addCopy(expandTemplate(new FloatProp(template)));
    // attach drag handles to template
    BaseHandle first=elementStore.addItem(currentTemplate.endpoints[0]);
    first.refPrimary=currentTemplate.getStamp();
    first.refSecondary=0;
    currentTemplate.setEndpoint(0, camera.toPlotCoords(first.getCenter()), camera);
    startHandle=first;
    BaseHandle second=elementStore.addItem(currentTemplate.endpoints[1]);
    second.refPrimary=currentTemplate.getStamp();
    second.refSecondary=1;
    currentTemplate.setEndpoint(1, camera.toPlotCoords(second.getCenter()), camera);
    endHandle=second;
    // component set and position it
    updateFont();
    // Text comes from the source template, filled by dateStamper using the page index and the
    // selected tab index.
    textPane.setText(dateStamper.fillTemplate(template.getText(),endIndex,sceneView.getMideTor().selectedTabIndex()));
    positionEditor();
    updateAllButtons();
    // On page 0, the dirty flag follows whether dateStamper is active.
    if(endIndex==0)
      currentTemplate.dirty=dateStamper.isActive();
  }
  
  // find the start handle of the text box that contains the screen point
  private BaseHandle startHandleAt(Point screenPoint)
  {
    // Pairs each start handle with the end handle of the same stamp. The hit test assumes the
    // start centre is the top-left corner, which onRelease ensures. Returns the first match.
    for(int i=0;i<elementStore.count();i++)
    {
      BaseHandle root=elementStore.itemAt(i);
      if(root.refSecondary!=0)
        continue;
      for(int j=0;j<elementStore.count();j++)
      {
        BaseHandle corner=elementStore.itemAt(j);
        if(corner.refSecondary!=1)
          continue;
        if(corner.refPrimary!=root.refPrimary)
          continue;
        Point p1=root.getCenter();
        Point p2=corner.getCenter();
        if(
          !(screenPoint.x<p1.x ||
          screenPoint.x>p2.x ||
          screenPoint.y<p1.y ||
          screenPoint.y>p2.y)
          )
          return root;
      }
    }
    return null;
  }
  
  // remove a date and time stamp (digits/digits/digits digits:digits AM or PM) from the text
  private void stripDateStamp()
  {
    String buffer=textPane.getText();
    int firstSlash=buffer.indexOf('/');
    // Only the first '/' in the text is examined. The second slash must come within 3 characters
    // of it, the colon within 6 of the second slash, and AM or PM within 4 of the colon.
    if(firstSlash<1 || firstSlash==-1)
      return;
    int secondSlash=buffer.indexOf('/',firstSlash+1);
    if(secondSlash==-1 || secondSlash>firstSlash+3)
      return;
    int colon=buffer.indexOf(':',secondSlash+1);
    if(colon==-1 || colon>secondSlash+6)
      return;
    int pm=buffer.indexOf("AM",colon);
    if(pm!=-1)
    {
      if(pm>colon+4)
        return;
    }
    else
    {
      pm=buffer.indexOf("PM",colon);
      if(pm==-1 || pm>colon+4)
        return;
    }
    // The stamp begins at the one or two digits just before the first slash. With the slash at 7
    // and digits at 5 and 6, start is 5.
    int start=firstSlash-1;
    if(!Character.isDigit(buffer.charAt(start)))
      return;
    if(start>0)
      if(Character.isDigit(buffer.charAt(start-1)))
        start--;
    // Cuts from start through 5 characters past the colon, and replace removes every copy of that
    // text. The caret then goes where the stamp began.
    String dateStr=buffer.substring(start,colon+6);
    String s=buffer.replace(dateStr,"");
    System.out.println("dateStr <"+dateStr+">");
    System.out.println("s <"+s+">");
    textPane.setText(s);
    textPane.setCaretPosition(start);
  }
  
  /**
   * Inserts the text of the given note line of the current page's sheet at the caret, and leaves
   * the caret after it. Nothing changes if there is no sheet or the line is null or empty.
   */
  private void importNote(int line)
  {
    SheetEntry sheet=editor.getDocument().getStepList().findByPageNumber(endIndex);
    if(sheet==null)
      return;
    String text=sheet.getText(line);
    if(text==null)
      return;
    if(text.length()==0)
      return;
    try
    {
      Document document=textPane.getDocument();
      StringBuffer s=new StringBuffer(document.getText(0,document.getLength()));
      int pos=textPane.getCaretPosition();
      s.insert(pos,text);
      textPane.setText(s.toString());
      textPane.setCaretPosition(pos+text.length());
    }
    catch(BadLocationException e) {}
  }
  
  private void importDateTime()
  {
    try
    {
      // Stripping first leaves the caret where the old stamp started, so the new stamp takes its
      // place instead of adding a second one.
      stripDateStamp();
      Document document=textPane.getDocument();
      StringBuffer s=new StringBuffer(document.getText(0,document.getLength()));
      int pos=textPane.getCaretPosition();
      String dateStr=dateStamper.formatDateTime();
      s.insert(pos,dateStr);
      textPane.setText(s.toString());
      textPane.setCaretPosition(pos+dateStr.length());
    }
    catch(BadLocationException e) {}
  }

  /**
   * The button for a line is enabled only when the page sheet has non-blank text for that line and
   * a box is open.
   */
  private void updateButtonState(int line)
  {
    String text=null;
    SheetEntry sheet=editor.getDocument().getStepList().findByPageNumber(endIndex);
    if(sheet!=null)
      text=sheet.getText(line);
    if(text==null)
      styleBar.setSpacing(false,line);
    else
      if(text.trim().length()==0)
        styleBar.setSpacing(false,line);
      else
        if(currentTemplate==null)
          styleBar.setSpacing(false,line);
        else
          styleBar.setSpacing(true,line);
  }
  
  private void updateAllButtons()
  {
    // Six note lines, indexes 0 to 5.
    for(int i=0;i<6;i++)
      updateButtonState(i);
  }
  
  @Override
  public void onPrePaint(DocumentEvent event)
  {
    if(!isRunning())
      return;
    event.getGraphics2D().setColor(Color.red);
    if(currentTemplate!=null)
      currentTemplate.paint(event.getGraphics2D(),camera);
  }
  
  @Override
  public void onPress(StageMouseEvent event)
  {
    super.onPress(event);
		if(event.isConsumed())
			return;
    // The hit test runs before any state changes, so the checks below see the box under the
    // pointer.
    BaseHandle handle=startHandleAt(event.getPoint());
    // While a box is open, a click inside another box is ignored when the open box has no end
    // handle yet or its start and end handles belong to different templates.
    if(startHandle!=null)
      if(handle!=null && (endHandle==null || startHandle.refPrimary!=endHandle.refPrimary))
        return;
    boolean contained=handle!=null;
    // An active handle or a click inside a box selects that box; otherwise the press draws a new
    // box.
    if(hasActiveElement() || contained)
    {
      // clicked text panel handle or button while text panel handle selected
      if(contained && activeElement==null)
      {
        activeElement=handle;
      }
      if(currentTemplate!=null)
        {
          // Clicking the box already open leaves it alone, so the unsaved pane text is not
          // reloaded.
          if(currentTemplate.getStamp()==activeElement.refPrimary)
            return;
        }
      selectTemplate(activeElement.refPrimary);
    }
    else
    {
      // clicked or dragged out new text panel
      if(currentTemplate!=null && currentTemplate.endpoints[1]!=null)
        saveEditedText();
      if(currentTemplate==null)
        startText(event);
      else
      {
        // Second click of a new box: adds the end handle, shows the editor over the box and
        // refreshes the buttons.
        if(currentTemplate.endpoints[1]==null)
        {
          BaseHandle endPoint=elementStore.addAt(event.getPosition(),event.getScreenPoint());
          endPoint.refPrimary=currentTemplate.getStamp();
          endPoint.refSecondary=1;
          currentTemplate.setEndpoint(1, camera.toPlotCoords(endPoint.getCenter()), camera);
          endHandle=endPoint;
          positionEditor();
          updateAllButtons();
        }
      }
    }
  }
  
  /**
   * Draws the stretching outline only while a box is half drawn.
   */
  @Override
  public void onHover(StageMouseEvent event)
  {
    if(currentTemplate==null)
      return;
    if(currentTemplate.endpoints[1]!=null)
      return;
    updateEndpoints(event.getPosition());
  }

  /**
   * Moves the corner the active handle stands for; currentTemplate must be set whenever a handle
   * is active.
   */
  @Override
  public void onDrag(StageMouseEvent event)
  {
    super.onDrag(event);
    if(!hasActiveElement())
      return;
      currentTemplate.setEndpoint((int)activeElement.refSecondary, event.getPosition(), camera);
      // Dragging the start corner also moves the end corner and end handle by the same offset, so
      // the whole box moves.
      if(activeElement.refSecondary==0)
      {
        Vector2 move=activeElement.getSelectedOffset();
        if(currentTemplate.endpoints[1]!=null)//move second point
        {
          currentTemplate.endpoints[1].x+=move.x;
          currentTemplate.endpoints[1].y+=move.y;
        }
        if(endHandle!=null)//move second handle
          endHandle.addTo(move);
      }
      updateEndpoints(event.getPosition());//paints selection pad
      positionEditor();
  }
	
	@Override
	public void onRelease(StageMouseEvent event)
	{
      if(currentTemplate!=null)
        if(currentTemplate.endpoints[1]!=null)
        {
          // reorder endpoints so the start is the minimum and the end the maximum in x,y
          Vector2 p1=startHandle.getLocation();
          Vector2 p2=endHandle.getLocation();
          // For example, start (50,40) and end (10,80) become start (10,40) and end (50,80).
          startHandle.moveToLocation(new Vector2(Math.min(p1.x,p2.x),Math.min(p1.y,p2.y)));
          endHandle.moveToLocation(new Vector2(Math.max(p1.x,p2.x),Math.max(p1.y,p2.y)));
          startHandle.refSecondary=0L;
          endHandle.refSecondary=1L;
          // update template with references to endpoints
          currentTemplate.setEndpoint(0, startHandle, camera);
          currentTemplate.setEndpoint(1, endHandle, camera);
          // draw the template selection
          updateEndpoints(null);
        }
      super.onRelease(event);
    }	
	
  @Override
	public void applyRange(TrackEvent event)
	{
		// After the range update, the tool is re-enabled, subject to the setEnabled check, and any
		// interaction in progress is cancelled.
		super.applyRange(event);
    setEnabled(true);
		cancelInteraction();
	}
  
  @Override
  public void onSettingChanged(SettingEvent event)
  {
    // Keys are compared with ==, by reference, so an event key only matches when it is the same
    // string instance, such as a literal.
    super.onSettingChanged(event);
    if(event.getKey()=="Use Template")
      useTemplate((FloatProp)event.getObjectValue());
    if(event.getKey()=="Edit Template List")
    {
      // Saving nulls currentTemplate; selecting by the same stamp restores it, its handles and the
      // pane before the template editor opens.
      if(currentTemplate!=null)
      {
        long stamp=currentTemplate.getStamp();
        saveEditedText();
        selectTemplate(stamp);
      }
      TextTemplateEditor templateEditor=new TextTemplateEditor(workspace,currentTemplate);
      templateEditor.setVisible(true);
      // isModified is read right after setVisible returns; only then is the pane refilled with the
      // edited text.
      if(templateEditor.isModified())
      textPane.setText(dateStamper.fillTemplate(templateEditor.getText(),endIndex,sceneView.getMideTor().selectedTabIndex()));
      styleBar.refresh();
    }
    // Only the two keys above are handled with no box open.
    if(currentTemplate==null)
      return;
    if(event.getKey()=="Delete")
    {
      deleteTemplate();
      editor.updateViewport();
    }
    if(event.getKey()=="Serif")
    {
      currentTemplate.serif=styleBar.isMirrorCenter();
      updateFont();
    }
    if(event.getKey()=="Font Up")
    {
      // Font size is kept between 4 and 32.
      currentTemplate.fontSize=Math.min(currentTemplate.fontSize+1,32);
      updateFont();
    }
    if(event.getKey()=="Font Down")
    {
      currentTemplate.fontSize=Math.max(currentTemplate.fontSize-1,4);
      updateFont();
    }
    if(event.getKey()=="Import Notes")
    {
      int line=event.getIntValue();
      importNote(line);
    }
    if(event.getKey()=="Import DateTime")
      importDateTime();
  }
  
  /**
   * Clears the dirty flag on every flag-2 element in the marker layer.
   */
  private void clearEditFlags()
  {
    for(Element element:(Iterable<Element>)editor.getMarkerLayer())
    {
      if(!element.hasFlag(2))
        continue;
      FloatProp t=(FloatProp)element;
      t.dirty=false;
    }
  }
  
  @Override
  public void setEnabled(boolean enabled)
  {
    // The tool is forced off unless displayOptions reports it owns TaskCategory.Text labels; the
    // constructor's setEnabled(true) also goes through this check.
    if(!displayOptions.isLabelOwner(TaskCategory.Text))
      enabled=false;
    super.setEnabled(enabled);
  }
	
  @Override
	public boolean startInteraction()
	{
		if(!super.startInteraction())
			return false;
    styleBar=new TextToolPanel(panel);
    elementStore.setShowBoundaries(true);
    templateList.setVisible(true);
    selectionModel.setVisible(true);
    // The handles are built from the page's group only after it is copied and flagged.
    templateList.copyGroup(endIndex, 2);
    clearEditFlags();
    templateList.setFlagAt(endIndex, 2, false);
    loadTemplateShapes();
    this.currentTemplate=null;
    this.editedTemplates=new MarkerLayer(editor);
    this.editorPanel.setLayout(new BorderLayout());
    this.editorPanel.setBackground(Color.white);
    this.editorPanel.add(textPane,BorderLayout.CENTER);
    // The header is saved before being zeroed, so resetInteraction can restore it.
    headerSize=editorWindow.getHeaderSize();
    editorWindow.setVisible(false);
    editorWindow.setLocation(-2000,-2000);
    editorWindow.setHeaderSize(0);
    editorWindow.setCenterPanel(editorPanel);
    this.startHandle=null;
    this.endHandle=null;
    updateAllButtons();
    activate(styleBar,LocalizedStrings.getString("tools.TextToolV5.24"));
    enableKeys(false);
    return true;
	}
	
	@Override
	public void resetInteraction()
	{
		styleBar.refresh();
    // Sets flag 2 back on the page that startInteraction cleared.
    templateList.setFlagAt(endIndex, 2, true);
    deactivate();
    editorWindow.setVisible(false);
    editorWindow.setLocation(-2000,-2000);
		editorWindow.setHeaderSize(headerSize);
		editorWindow.setCenterPanel(null);
		super.resetInteraction();
	}
	
  @Override
	public void finishInteraction()
	{
    if(!isRunning())
      return;
    // A half-drawn box, with no end handle, is not saved.
    if(startHandle!=null && endHandle!=null)
      saveEditedText();
    // The page's boxes become the edited ones: the deleted boxes leave the page, then the new and
    // changed boxes are written over it (matched by stamp).
    PropList boxes=editor.getDocument().getGroupList(endIndex);
    if(boxes!=null)
      boxes.removeAllMatching(editedTemplates);
    editor.getDocument().addGroupToPageAll(endIndex,templateList);
    if(endIndex==0)
    {
      // On page 0, dateStamper gets a copy of the box list and the deleted boxes.
      dateStamper.setItems((ElementList)templateList.clone());
      dateStamper.setDocument(editedTemplates);
    }
		super.finishInteraction();
	}
    
}
