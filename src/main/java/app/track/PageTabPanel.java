package app.track;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.SheetEntry;
import app.drill.TabType;

/**
 * Every child must be a PageTabButton; the lookups cast each component without checking.
 */
public class PageTabPanel extends JPanel {
	/**
	 * Gets the zoom factor of the tab browser
	 * @return
	 */
	public int getZoom() {
		return this.zoom;
	}
	
	/**
	 * Returns the tab offset for the current zoom.
	 * @return
	 */
	public int getTabWidth() {
		return this.getTabOffset();
	}
	
	public PageTabPanel(WaveformPanel owner) {
		super();
		
		try {
			this.owner=owner;
			
			//Set up listeners
			this.addListeners();
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void addListeners() {
		this.setBorder(BorderFactory.createLoweredBevelBorder());
		this.addMouseListener(new PageTabPanelPressListener(this));
	}


	private WaveformPanel owner;
	private int zoom=1;
	
	private int getTabOffset() {
		// Zoom 2 with rowHeight 20 gives 2*20+1+10 = 51 before scaling of the 1.
		int result=zoom*owner.rowHeight +DisplayUtil.scaleInt(1);
		if (this.zoom>1) result=result+(owner.rowHeight/2);
		return result;
	}
	
	void handleClick(MouseEvent evt) {
		// Clicks add tabs only while scrolling is allowed, or on an alt+left click.
		if (!owner.isScrollAllowed() && !(evt.isAltDown()&&evt.getButton()==MouseEvent.BUTTON1)) {
			return;
		}

		// Half a track is subtracted so a click rounds to the nearest page, not the one to its
		// left.
		int page=owner.findTrackIndex(evt.getX()-(owner.trackSize/2));	//offset 1/2 track
		int columnIndex=owner.layers.numberAt(evt.getY());
		if (owner.trackPositions==null||page<0||page>=owner.trackPositions.length||this.findTabAtPosition(page, columnIndex)!=null) return;
		owner.config.getEditSession().takeSnapshot(owner, LocalizedStrings.getString("track.PageTabPanel.1") +page);  //$NON-NLS-1$
		// addTab returns null off layout, out of range or on an occupied spot; those clicks
		// return above before any snapshot is taken.
		PageTabButton tab=this.addTab(page, columnIndex, TabType.StandardTab, null, "", null); //$NON-NLS-1$
		owner.moveCursorTo(tab.getIndex());		
		owner.fireTabAdded(tab);
		owner.fireSelectionChanged();
		owner.config.getEditSession().commitPendingSnapshot(true);
	}
	
	/**
	 * Add a tab at a particular page and column.
	 * @param page - the page of the tab
	 * @param column - the column of the tab
	 * @param text
	 * @return the new tab, or null if the layout is not ready, the page is out of range or a tab is already there
	 */
	PageTabButton addTab(int page, int column, TabType type, Color color, String text,SheetEntry sourceEntry) {
		//don't create tabs unless page is nicely layed out
		if (owner.trackPositions==null) return null;
		
		// Pages must lie within the laid-out positions, from 0 to length-1.
		if (page<0||page>=owner.trackPositions.length) return null;
		PageTabButton present=this.findTabAtPosition(page, column);
		// Only one tab per page and column; a duplicate is refused, not replaced.
		if (present!=null) return null;
		PageTabButton tab=new PageTabButton(owner,page,column,type,color,text,sourceEntry);
		 		
		this.add(tab);
		owner.moveCursorTo(page);
		updateTabs();
		repaint();
		return tab;
	}
	
	void removeTab(int page,int column,boolean ignoreErrors) {
		PageTabButton tab=findTabAtPosition(page, column);
		removeTabComponent(tab, ignoreErrors);	
		
	}

	/**
	 * A null tab, such as an unmatched lookup in removeTab, is ignored.
	 */
	void removeTabComponent(PageTabButton tab,boolean ignoreErrors) {
		if(tab==null) return;
		
		this.remove(tab);
		repaint();
		// ignoreErrors, when true, also suppresses the change event, not only errors.
		if (!ignoreErrors) {
			TrackEvent evt=new TrackEvent(this);
			evt.setLeftAndRightCount(tab.getIndex(), tab.getIndex());
			evt.setLayer(tab.getTrack());
			owner.fireTabRemoved(evt);
		}
	}
	
		
	void clearTabs() {
		this.removeAll();
		this.repaint();
	}
		
	/**
	 * These scans return the first match in child order, which is insertion order and not
	 * necessarily page order.
	 */
	PageTabButton findTabAtOrAfter(int tuneIndex) {
		for (int i=0;i<this.getComponentCount();i++) {
			PageTabButton tab=(PageTabButton)this.getComponent(i);
			if (tuneIndex<=tab.getIndex()) return tab;
		}
		return null;
	}
	PageTabButton findTabAtOrBefore(int tuneIndex) {
		for (int i=this.getComponentCount()-1;i>=0;i--) {
			PageTabButton tab=(PageTabButton)this.getComponent(i);
			if (tuneIndex>=tab.getIndex()) return tab;
		}
		return null;
	}
	PageTabButton findTabAt(int tuneIndex) {
		for (int i=0;i<this.getComponentCount();i++) {
			PageTabButton tab=(PageTabButton)this.getComponent(i);
			if (tab.getIndex()==tuneIndex) return tab;
		}
		return null;
	}
	PageTabButton findTabAtPosition(int tuneIndex, int column) {
		for (int i=0;i<this.getComponentCount();i++) {
			PageTabButton tab=(PageTabButton)this.getComponent(i);
			if (tab.getIndex()==tuneIndex&&tab.matchesTrack(column)) return tab;
		}
		return null;
	}
	/**
	 * Finds the previous TabButton that comes before a specific page.
	 * 
	 * This function is column aware.  If column is set to -1, it'll return the previous tab, regardless of column.  If set to any other column number, it'll only search on this index.
	 * @param page - base page for search
	 * @param acceptNonSynced - when false, sub tabs and synced tabs are skipped
	 * @param columnFilter - set to -1 to look across all columns.
	 * @return
	 */
	PageTabButton findPreviousTab(int page,boolean acceptNonSynced,int columnFilter) {
		// Starting below 0 with a strict comparison lets a tab on page 0 be returned.
		int matchPage=-1;
		PageTabButton matchTab=null;
		for (int i=0;i<this.getComponentCount();i++) {
			PageTabButton tab=(PageTabButton)this.getComponent(i);
			int thisPage=tab.getIndex();
			boolean rejectTab=false;
			if (!acceptNonSynced) {
				rejectTab=tab.isSubTab()||tab.isWaypoint();
			}
			if (columnFilter!=-1&&!rejectTab) {	
				rejectTab=!tab.matchesTrack(columnFilter);
			}
			// Strict limits: a tab on the given page itself is excluded.
			if (thisPage>matchPage&&thisPage<page&&!rejectTab) {
				matchPage=thisPage;
				matchTab=tab;
			}
		}
		return matchTab;
	}
	PageTabButton findPreviousTabDefault(int page,boolean acceptNonSynced) {
		return findPreviousTab(page, acceptNonSynced,-1);
	}

	
	/**
	 * Finds the first tab that occurs after the page
	 * This function is column aware.  If column is set to -1, it'll return the next tab, regardless of column.  If set to any other column number, it'll only search on this index.
	 * @param page
	 * @param acceptNonSynced - when false, sub tabs and synced tabs are skipped
	 * @return
	 */
	PageTabButton findNextTab(int page,boolean acceptNonSynced,int columnFilter) {
		int matchPage=Integer.MAX_VALUE;
		PageTabButton matchTab=null;
		for (int i=0;i<this.getComponentCount();i++) {
			PageTabButton tab=(PageTabButton)this.getComponent(i);
			int thisPage=tab.getIndex();
			boolean rejectTab=false;
			if (!acceptNonSynced) {
				rejectTab=tab.isSubTab()||tab.isWaypoint();
			}
			if (columnFilter!=-1&&!rejectTab) {	
				rejectTab=!tab.matchesTrack(columnFilter);
			}
			// Strict limits: a tab on the given page itself is excluded.
			if (thisPage>page&&thisPage<matchPage&&!rejectTab) {
				matchPage=thisPage;
				matchTab=tab;
			}
		}
		return matchTab;
	}
	
	PageTabButton findNextTabDefault(int page,boolean acceptNonSynced) {
		return findNextTab(page, acceptNonSynced,-1);
	}
	
	
	/** Counts the tabs between two pages (exclusive).
	 * 
	 * @param page1
	 * @param page2
	 * @return
	 */
	int countTabsBetween(int page1,int page2) {
		if (page1>page2) {
			int temp=page1;
			page1=page2;
			page2=temp;
		}
		// Tabs equal to either bound count as outside; pages 2 and 5 with tabs at 2,3,4,5 give
		// 4-1-1 = 2.
		int countAfter=0;
		int countBefore=0;
		
		for (int i=0, ci=this.getComponentCount();i<ci;i++) {
			PageTabButton tab=(PageTabButton)this.getComponent(i);
			if (tab.getIndex()>=page2) countAfter++;
			if (tab.getIndex()<=page1) countBefore++;
		}
		return this.getComponentCount()-countAfter-countBefore;
	}
	
	/**
	 * Sets the zoom factor of the tab browser.
	 * @param zoom
	 */
	boolean setZoom(int zoom) {
		// Zooms below 1 clamp to 1, and an unchanged zoom skips the relayout and returns false.
		zoom=Math.max(zoom, 1);
		if (this.zoom==zoom) return false;
		this.zoom=zoom;
		owner.layoutChildren();
		return true;		
	}


	void updateTabs() {
		for (int i=0;i<getComponentCount();i++) {
			PageTabButton tab=(PageTabButton)getComponent(i);
			tab.placeAt(tab.getIndex(),tab.getTrack());
		}		
	}
	/**
	 * Refresh tabs because a property changes.
	 */
	void refreshTabs() {
		for (int i=0;i<getComponentCount();i++) {
			PageTabButton tab=(PageTabButton)getComponent(i);
			tab.refreshText();
		}
		
	}

	private void drawTabLinks(Graphics g) {
		int componentCount=getComponentCount();
		for (int trackIndex=0;trackIndex<owner.layers.size();trackIndex++) {
			
			PageTabButton trueTab=null;
			PageTabButton tailTab=null;
			PageTabButton colorTab=null;
			for (int i=0;i<componentCount;i++) {
				PageTabButton tab=(PageTabButton)this.getComponent(i);
				if (tab.getTrack()==trackIndex) {
					PageTabButton matchTab=tab;	
					// Shades from the previous tab in the row to this one in this tab's colour at
					// half alpha; the first tab only sets the start.
					if (matchTab.getTabColor()!=null&&colorTab!=null) {
						g.setColor(new Color(
								matchTab.getTabColor().getRed()/255f,
								matchTab.getTabColor().getGreen()/255f,
								matchTab.getTabColor().getBlue()/255f
								,0.5f));
						g.fillRect(colorTab.getLocation().x, colorTab.getLocation().y, matchTab.getLocation().x-colorTab.getLocation().x, owner.rowHeight);
					}
					
					if (matchTab.getTrack()==trackIndex) colorTab=matchTab;
					
				}
			}
		}
	}
		
	private void drawGrid(Graphics g) {
		g.setColor(Color.gray);
		int gutter=DisplayUtil.scaleInt(5)	;
		
		int gapY;
		int selIndex=owner.selectedTrack==null?0:owner.selectedTrack.getTrack();
		//Draw a horizontal line per track, highlighted for the selected track when zoomed
		int trackIndex=1;
		for (Object layerEntry:owner.layers) {
			LayerItem layerItem=(LayerItem)layerEntry;
			// Row lines sit 6 scaled pixels above each row bottom, and the first row's line 3
			// more.
			gapY=trackIndex++ *owner.rowHeight-DisplayUtil.scaleInt(6);
			
			if (trackIndex==2) gapY=gapY-DisplayUtil.scaleInt(3);
			if (layerItem.number==selIndex&&zoom>1) {
			
				g.drawLine(gutter, gapY,this.getWidth()-gutter ,gapY);
				g.setColor(Color.blue);
				g.drawLine(gutter, gapY-1,this.getWidth()-gutter ,gapY-1);
				g.drawLine(gutter, gapY+1,this.getWidth()-gutter ,gapY+1);
				g.setColor(Color.gray);
			}	
			else
				g.drawLine(gutter, gapY,this.getWidth()-gutter ,gapY);
		}
		//Vertical line for each tab past the first column
		for (int i=0,ci=this.getComponentCount();i<ci;i++) {
			PageTabButton tab=(PageTabButton)this.getComponent(i);
			
			if (tab.getTrack()>0) { 
				int x=tab.getLocation().x+(tab.getWidth()/2);
				g.drawLine(x,3,x,this.getHeight()-3);	
			}
		} 
	}

	public void paint(Graphics g) {
		if (owner.isScrollAllowed()) {
			this.setBackground(Color.yellow);
		}
		else if (owner.isLooping()) {
			this.setBackground(DisplayUtil.getBackgroundColorAlt());
		}
		else {
			this.setBackground(Color.red);
		}
		
		// Background is chosen before super.paint so the fill reflects the scroll and loop state.
		super.paint(g);	
		
		this.drawGrid(g);
		this.drawTabLinks(g);
		
    	
		
		// Children are painted again last so tabs sit on top of the grid, links and markers.
		super.paintComponents(g);
	
	}

	
	
	
}
