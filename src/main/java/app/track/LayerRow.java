/*
 * A layer row button that places itself by its index in the panel's rows and shows the icon for
 * the panel's current mode.
 */
package app.track;

import app.core.DisplayUtil;
import R.MenuItemButton;

class LayerRow extends MenuItemButton{
	boolean selected = false;
	LayerItem item;
	final LayerListPanel panel;
	int initButton(){
		// Gives -1 while the row is not yet in rows.
		return panel.rows.indexOf(this);
	}
	public LayerRow(LayerListPanel panel_, LayerItem item_){
		super();
		this.panel = panel_;
		
		this.item = item_;
		// The width leaves a scaleInt(2) margin on each side, matching the x of scaleInt(2) in
		// updatePosition.
		setSize(panel.host.tabWidth -DisplayUtil.scaleInt(4), panel.host.rowHeight);
		syncMenuItem();
		updatePosition();
	}
	
	public void updatePosition(){
		// Slot y is the index times rowHeight plus a scaleInt(4) top gap; index 2 with row height
		// 20 at scale 1 gives y 44.
		setLocation(DisplayUtil.scaleInt(2), initButton() *panel.host.rowHeight + DisplayUtil.scaleInt(4));
	}
	
	/**
	 * Icon follows the panel mode: the slider icon in Move, the visibility icon otherwise; dark
	 * variants when DisplayUtil.isDarkTheme() is true.
	 */
	void syncMenuItem(){

		String rowIcons = (DisplayUtil.isDarkTheme() ? panel.host.config.getProfile().resolveImagePath("tabRowSlider.dark.png") :  panel.host.config.getProfile().resolveImagePath("tabRowSlider.png"));
		String addDelIcons = (DisplayUtil.isDarkTheme() ? panel.host.config.getProfile().resolveImagePath("visibleOff.dark.png") :  panel.host.config.getProfile().resolveImagePath("visibleOff.png"));
		
		// Called again by setMode for each row, so a mode change updates icons without rebuilding
		// rows.
		this.setAllIconsScaled(panel.isMode(EditMode.Move) ? rowIcons : addDelIcons, panel.host.tabWidth - DisplayUtil.scaleInt(4));
	}
}
