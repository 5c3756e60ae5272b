package perspective;

import app.figurine.Figure;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * The Class FileSelectionPane.
 * A single selection list where every item represents a figurine file name.
 * Names ending in '.all' are shown as group headers, the others indented.
 */
public class FileSelectionPane extends JScrollPane
{
	private JList list = new JList();
	ListItem[] items;

	/**
     * Instantiates a new FileSelectionPane.
     */
    public FileSelectionPane ()
    {
		try{
            initComponents();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}   // FileSelectionPane()
	
    private void initComponents()
	{
    // The renderer asks the pane for its enabled state, so disabling the pane greys every row.
    list.setCellRenderer(new ItemCellRenderer(this));
    list.getSelectionModel().addListSelectionListener(new SelectionForwarder(this));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.getViewport().add(list);
	}   // initComponents()
	
	/*
	 * when an item is clicked the parent panel is notified
	 */
	void onSelectionChanged(ListSelectionEvent e)
	{
    	// Fires only once the selection settles, so a drag produces one notification; listeners
    	// read the value back through getSelectedName().
    	if (!e.getValueIsAdjusting()){
            firePropertyChange("UserInput","","Selection"); // the "getSelectedName" gets the data
    	}
	}   // onSelectionChanged()

    final boolean isItemEnabled()
    {
		return isEnabled();
	}   // isItemEnabled()

    /**
     * Requires items to be set; calling it before setItems() would throw.
     */
    private void selectFirst() {
    	if (items.length>0){
    		list.setSelectedIndex(0);
    	}
	}   // selectFirst()

	/**
     * Sets the items.
     */
     public void setItems (Figure figure)
	{
		if (figure==null){
			return;
		}
		final String[] names = figure.getUniformNames();
		final String[] labels = figure.getUniformValues();
		final Vector vector = new Vector();
		// Names are added in reverse order, so the last uniform name appears first in the list.
		for(int i=names.length-1; i>=0; i--){
			vector.addElement(new ListItem(this, names[i], labels[i]));
		}
		items = new ListItem[vector.size()];
		vector.copyInto(items);
		// select the first item when the current selection is out of range
		final boolean outOfRange = list.getSelectedIndex()>=items.length;
		list.setModel(new ItemListModel(this));
		if (outOfRange) {
			selectFirst();
		}
        firePropertyChange("UserInput","","Selection");
	}   // setItems()
	
	/**
     * Gets the selected name.
     */
     public String getSelectedName ()
	{
    	final ListItem item=(ListItem)list.getSelectedValue();
		return (item==null) ? null : item.getFileName();
	}   // getSelectedName()

    /**
     * Returns the file names of the group the current selection belongs to,
     * i.e. all names sharing the selected name's prefix before its first dot.
     * Returns null when nothing is selected or the name has no dot.
     */
    public String[] getMatchingNames()
	{
		final String name = getSelectedName();
		if (name==null){
			return null;
		}
		final int location = name.indexOf('.');
		if (location==-1){
			return null;
		}
		final String groupName=name.substring(0, location);
		final Vector group=new Vector();
		// Matching ignores case and includes the group header itself, e.g. prefix "band" matches
		// "Band.all" and "band.x".
		for(int i=0; i<items.length; i++){
			final ListItem item=items[i];
			if (item.isInGroup(groupName)){
				group.addElement(item.getFileName());
			}
		}
		final String[] results=new String[group.size()];
		group.copyInto(results);
		return results;
	}   // getMatchingNames()

    /* 
     * Enables or disables the list together with the pane
     */
    @Override
    public void setEnabled(boolean value)
	{
		// The list is disabled as well so it stops accepting clicks, not only the enclosing scroll
		// pane.
		list.setEnabled(value);
		super.setEnabled(value);
	}   // setEnabled()

    public boolean isAllSelected()
	{
    	final ListItem item=(ListItem)list.getSelectedValue();
		return (item==null) ? false : item.isAll();
	}   // isAllSelected()
	
    public boolean isNoneSelected()
	{
    	final ListItem item=(ListItem)list.getSelectedValue();
		return (item==null) ? false : item.isNone();
	}   // isNoneSelected()

}   // class FileSelectionPane
