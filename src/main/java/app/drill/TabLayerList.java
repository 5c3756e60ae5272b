/*
 * Keeps a Drill's tab layers and their display order: a positive order per layer, with 0 meaning
 * no place in the sequence. Membership and order changes are reported to the owning Drill through
 * layersChanged. A new layer takes one past the highest order and is then placed by insertLayerAt,
 * which renumbers the ordered layers 1..n. The list is stored as a "TLL2" block with a byte length
 * and a short count.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;
import app.core.LocalizedStrings;

public class TabLayerList extends Vector<TabLayerInfo> {

	private Drill owner;

	/**
	 * Starts with the single default layer, so the owner is already notified during construction.
	 */
	public TabLayerList(Drill pOwner) {
		this.owner = pOwner;
		resetToDefault();
	}

	/**
	 * Each TabLayerInfo reads itself from the stream and its stored size is subtracted from the
	 * length. Leftover bytes are skipped so the stream ends at the block's end.
	 */
	void readFrom(DataInputStream scan) throws IOException {
		this.removeAllElements();
		int pRemain = scan.readInt();
		short pBlockSize = scan.readShort();
		pRemain -= 2;
		for (int i = 0; i < pBlockSize; i++) {
			TabLayerInfo newLayer = new TabLayerInfo(this, scan);
			pRemain -= newLayer.computeStoredSize();
			this.addElement(newLayer);
		}
		if (pRemain > 0) {
			scan.skipBytes(pRemain);
		}
	}

	void writeTo(DataOutputStream writer) throws IOException {
		if (this.isEmpty()) {
			return;
		}
		writer.writeBytes("TLL2");
		int pLength = computeSize();
		writer.writeInt(pLength);
		writer.writeShort(this.size());
		for (TabLayerInfo info: (Iterable<TabLayerInfo>) this) {
			info.writeTo(writer);
		}
	}

	private int computeSize() throws UnsupportedEncodingException {
		int pLength = 2;
		for (TabLayerInfo info: (Iterable<TabLayerInfo>) this) {
			pLength += info.computeSize();
		}
		return pLength;
	}

	private TabLayerInfo findMinOrderLayer() {
		TabLayerInfo layer = null;
		int pOrder = Integer.MAX_VALUE;
		for (TabLayerInfo info: (Iterable<TabLayerInfo>) this) {
			int pOrderEnum = info.getOrder();
			if (pOrderEnum <= 0) {
				continue;
			}
			if (pOrderEnum < pOrder) {
				pOrder = pOrderEnum;
				layer = info;
			}
		}
		return layer;
	}

	/**
	 * Doubling every order and giving the target twice its old order minus one puts it just before
	 * the layer that held that order. The implode loop then repeatedly takes the smallest positive
	 * order and marks it with the next negative number, so it drops out of the search. Finally abs
	 * restores 1..n. For example, A=1, B=2, C=2 with target C become A=2, B=4, C=3, then A=1, C=2,
	 * B=3. Layers ordered 0 stay 0.
	 */
	public void insertLayerAt(TabLayerInfo target) {
		int pIndex;
		if (target != null) {
			// explode orders
			pIndex = Math.max(target.getOrder() * 2 - 1, 0);
			for (TabLayerInfo layer: (Iterable<TabLayerInfo>) this) {
				layer.setOrder(layer.getOrder() * 2, true);
			}
			target.setOrder(pIndex, true);
		}
		pIndex = 1;
		// implode orders
		boolean imIndex = true;
		while (imIndex) {
			TabLayerInfo first = findMinOrderLayer();
			if (first == null) {
				imIndex = false;
				continue;
			}
			first.setOrder(-pIndex, true);
			pIndex++;
		}
		for (TabLayerInfo layer: (Iterable<TabLayerInfo>) this) {
			layer.setOrder(Math.abs(layer.getOrder()), true);
		}
		owner.layersChanged(this);
	}

	public void normalizeOrder() {
		insertLayerAt(null);
	}

	public void copyOrders(TabLayerList source, boolean silent) {
		boolean isChanged = false;
		// Pairs layers by position over the shorter list and writes the order field directly. A
		// null source entry gives 0, and the owner is told only if some order changed and silent
		// is false.
		for (int i = 0; i < source.size() && i < this.size(); i++) {
			TabLayerInfo src = source.elementAt(i);
			TabLayerInfo info = this.elementAt(i);
			int save = info.order;
			info.order = src == null ? 0 : src.order;
			if (info.order != save) {
				isChanged = true;
			}
		}
		if (isChanged && !silent) {
			owner.layersChanged(this);
		}
	}

	/**
	 * The target gets 2 and every other layer at 2 or above moves up one. After normalizing, the
	 * target sits right after the layer ordered 1; for example, A=1, B=2, C=3 with C promoted
	 * gives A=1, C=2, B=3.
	 */
	public void promoteByName(String pName) {
		TabLayerInfo target = findByName(pName);
		if (target == null)
			return;
		for (TabLayerInfo layer: (Iterable<TabLayerInfo>) this) {
			if (layer == target) {
				layer.order = 2;
			} else if (layer.order >= 2) {
				layer.order++;
			}
		}
		this.normalizeOrder();
		owner.layersChanged(this);
	}

	public TabLayerInfo getLayerAt(int i) {
		return (i < 0 | i >= this.size()) ? null : this.elementAt(i);
	}

	/**
	 * Counts up from 0 until getLayerAt returns null, so the result equals the current size.
	 */
	public int firstFreeOrder() {
		int same = 0;
		boolean imIndex = false;
		while (!imIndex) {
			TabLayerInfo pLayer = getLayerAt(same);
			imIndex = (pLayer == null);
			if (imIndex) {
				break;
			}
			same++;
		}
		return same;
	}

	public TabLayerInfo findByOrder(int order) {
		for (TabLayerInfo info: (Iterable<TabLayerInfo>) this) {
			if (order == info.getOrder()) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Highest order plus one, or 1 for an empty list.
	 */
	public int nextOrder() {
		int same = 0;
		for (TabLayerInfo info: (Iterable<TabLayerInfo>) this) {
			if (same < info.getOrder()) {
				same = info.getOrder();
			}
		}
		return same + 1;
	}

	/**
	 * Gathers orders 1, 2, and so on, stopping at the first missing one, so layers ordered 0 or
	 * after a gap are left out; where two layers share an order, findByOrder gives the first.
	 */
	public Vector collectInOrder() {
		Vector pList = new Vector();
		int same = 1;
		boolean imIndex = true;
		while (imIndex) {
			TabLayerInfo layer = findByOrder(same++);
			imIndex = (layer != null);
			if (!imIndex) {
				continue;
			}
			pList.add(layer);
		}
		return pList;
	}

	public void resetOrders() {
		for (TabLayerInfo info: (Iterable<TabLayerInfo>) this) {
			info.setOrder(0, true);
		}
	}

	public TabLayerInfo findByName(String pName) {
		for (TabLayerInfo layer: (Iterable<TabLayerInfo>) this) {
			if (layer.matchesAlias(pName)) {
				return layer;
			}
		}
		return null;
	}

	public void removeLayer(TabLayerInfo info) {
		this.remove(info);
		owner.layersChanged(this);
	}

	public TabLayerInfo addLayer(String pName) {
		int pOrder = nextOrder();
		int pIndex = firstFreeOrder();
		TabLayerInfo newLayer = new TabLayerInfo(this, pIndex, LabelStyle.Numbers, pName, pOrder);
		this.add(newLayer);
		this.insertLayerAt(newLayer);
		return newLayer;
	}

	public TabLayerInfo getOrAddLayer(TeamFile pFile) {
		TabLayerInfo rc = findByName(pFile.getKey());
		if (rc != null) {
			return rc;
		}
		int pOrder = nextOrder();
		int pIndex = firstFreeOrder();
		rc = new TabLayerInfo(this, pIndex, LabelStyle.Numbers, pFile.getLabel(), pOrder, pFile.getKey());
		this.add(rc);
		this.insertLayerAt(rc);
		return rc;
	}

	public void resetToDefault() {
		removeAllElements();
		TabLayerInfo pLayer = new TabLayerInfo(this, 0, LabelStyle.Numbers, LocalizedStrings.getString("drill.TabLayerList.1"), 1);
		this.add(pLayer);
		notifyChanged();
	}

	public void notifyChanged() {
		owner.layersChanged(this);
	}

}
