/*
 * Renumbers ids in the document as small consecutive shorts. collectIds first gathers them into
 * three sorted IdSet instances: performer, dot-list, note-group and page-model ids into pageIds,
 * each performer's shape at index 0 into itemIds, and grid element stamps into linkIds. remapIds
 * then writes each id back as its 1-based position in its set. compress runs the two passes in
 * that order and then stores the three set sizes as the document's id counts.
 */
package app.drill;

import java.util.Vector;
import drill.stagger.Command;
import drill.stagger.LayerItem;

public class IdCompressor {
	private Drill document;
	private IdSet pageIds = new IdSet(this);
	private IdSet itemIds = new IdSet(this);
	private IdSet linkIds = new IdSet(this);

	public IdCompressor(Drill document) {
		this.document = document;
	}
	
	/**
	 * Only fills the sets and changes nothing, because each mapped id depends on the final sorted
	 * order of all collected ids and would shift if ids were added after remapping began.
	 */
	private void collectIds() {
		for (Page s : document.pages) {
			for (Performer a : s) {
				pageIds.add(a.getId());
				itemIds.add(a.getShapeAt(0));
			}
			if (s.grid != null) {
				for (Element ge : s.grid) {
					linkIds.add(ge.getStamp());
				}
			}
		}
		for (DrillRecord dr : document.dotList) {
			pageIds.add(dr.getId());
		}
		for (ElementGroup elg : document.globalNotes) {
			Vector<Long> ids = elg.getIds();
			for (long id : ids) {
				pageIds.add(id);
			}
		}
		for (Command cmd : document.pageModel) {
			for (LayerItem item : (Iterable<LayerItem>) cmd.getIds()) {
				pageIds.add(item.getId());
			}
		}
	}

	/**
	 * Expects collectIds to have run on the same document state; with pageIds holding 7, 42 and
	 * 900, an id of 42 becomes 2.
	 */
	private void remapIds() {
		for (Page s : document.pages) {
			for (Performer a : s) {
				a.setIdShort(pageIds.getMappedId(a.getId()));
				a.setPrimaryShape(itemIds.getMappedId(a.getShapeAt(0)));
			}
			if (s.grid != null) {
				for (Element ge : s.grid) {
					ge.setStamp(linkIds.getMappedId(ge.getStamp()));
				}
			}
		}
		for (DrillRecord dr : document.dotList) {
			dr.setId(pageIds.getMappedId(dr.getId()));
		}
		for (ElementGroup elg : document.globalNotes) {
			Vector<Long> ids = elg.getIds();
			for (int i = 0; i < ids.size(); i++) {
				ids.setElementAt((long) pageIds.getMappedId(ids.elementAt(i)), i);
			}
		}
		for (Command cmd : document.pageModel) {
			for (LayerItem item : (Iterable<LayerItem>) cmd.getIds()) {
				item.setId(pageIds.getMappedId(item.getId()));
			}
		}
	}
	
	/**
	 * Compress identifiers in the document.
	 */
	public void compress() {
		document.dumpPerformerIds("before compress");
		collectIds();
		remapIds();
		
		// Sizes are cast to short, the same width as the ids that remapIds wrote.
		short pics = (short) pageIds.size();
		short jumps = (short) linkIds.size();
		short steps = (short) itemIds.size();
			document.setIdCounts(pics, steps, jumps);
		document.dumpPerformerIds("after compress");
	}
	
}
