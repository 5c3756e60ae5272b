/*
 * Presents the owner's items array as a list model, reading it on every call and reporting size
 * zero while the array is unset.
 */
package perspective;

import javax.swing.AbstractListModel;

class ItemListModel extends AbstractListModel
{
	final FileSelectionPane owner;

	ItemListModel(FileSelectionPane owner)
	{
		this.owner=owner;
	}
	@Override
	public int getSize(){
		return (owner.items==null)?0:owner.items.length;
	}

	@Override
	public Object getElementAt(int place){
		return owner.items[place];
	}

}   // class ItemListModel
