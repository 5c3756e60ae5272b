/*
 * One line of a set's sheet: a group name, a description built from a Command and its Timing, and
 * free-form notes. dispose detaches the timing and drops the owner, after which getEndPoint can no
 * longer be used.
 */
package drill.stagger;

import app.drill.SheetEntry;

public class Group {
	private String name;
	private String description = "";
	private String notes = "";
	private String label = "";
	private String tag = "";
	private String comment = "";
	private StepSet owner;
	private Timing timing;
	
	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getNotes() { return notes; }
	public String getLabel() { return label; }
	public String getTag() { return tag; }
	public String getComment() { return comment; }
	/**
	 * Delegates to the owning set, so this fails once dispose has cleared owner.
	 */
	public SheetEntry getEndPoint() { return owner.getEndPoint(); }
	
	public void setNotes(String notes) { this.notes = notes; }
	/**
	 * Unlike setTag, setComment and setLabel require a non-null argument, because trim is called
	 * on it directly.
	 */
	public void setComment(String comment) { this.comment = comment.trim(); }
	public void setLabel(String label) { this.label = label.trim(); }
	public void setTag(String tag) { this.tag = (tag==null) ? "" : tag.trim(); }
	
	/**
	 * Leaves name and timing null; the other constructors fill them in.
	 */
	public Group(StepSet set) { owner = set; }
	
	public Group(StepSet set, String name, String description) {
		this(set);
		this.name = name;
		this.timing = new Timing();
		this.description = description;
	}
	
	/**
	 * timing is assigned before buildText because buildText reads it.
	 */
	public Group(StepSet set, Command command, Timing timing) {
		this(set);
		this.name = command.getGroup();
		this.timing = timing;
		this.description = buildText(command, false);
		this.notes = "";
	}
	
	/**
	 * Builds the detailed text: the command's active transition and a total count with no
	 * preposition. addGroups uses this for a single tracked item.
	 */
	public Group(StepSet set, Command command, Timing timing, long trackedItemId) {
		this(set);
		this.name = command.getGroup();
		this.timing = timing;
		this.description = buildText(command, true);
		this.notes = "";
	}
	
	public void dispose() {
		if (timing != null) timing.detach();
		owner = null;
		timing = null;
	}
	
	/**
	 * With the Before anchor, the Before and At edges give complete and the After edge gives
	 * continue. The At and After anchors give perform, except with the After edge, which gives
	 * begin.
	 */
	private String actionVerb() {
		if (timing.isOutOfRange()) return "";
		if (timing.hasRelation(Anchor.Before, Edge.Before)) return "complete";
		if (timing.hasRelation(Anchor.Before, Edge.At)) return "complete";
		if (timing.hasRelation(Anchor.Before, Edge.After)) return "continue";
		if (timing.hasRelation(Anchor.At, Edge.Before)) return "perform";
		if (timing.hasRelation(Anchor.At, Edge.At)) return "perform";
		if (timing.hasRelation(Anchor.At, Edge.After)) return "begin";
		if (timing.hasRelation(Anchor.After, Edge.Before)) return "perform";
		if (timing.hasRelation(Anchor.After, Edge.At)) return "perform";
		if (timing.hasRelation(Anchor.After, Edge.After)) return "begin";
		return "";
	}
	
	private String preposition() {
		if (timing.isOutOfRange()) return "";
		return "for";
	}
	
	/**
	 * Fills a placeholder template. The "(startCount) " token, trailing space included, is
	 * replaced by the timing's leading text. Detail mode uses the active transition, removes the
	 * preposition and wraps the count as "(Total ...)".
	 */
	private String buildText(Command c, boolean bDetail) {
		if (c==null) return "";
		String format = "(transitionName) (startCount) (inOrFor) (countsInCommand)";
		format = format.replace("(startCount) ", timing.leadingText());
		format = format.replace("(actionVerb)", actionVerb());
		format = format.replace("(transitionName)", (bDetail) ? c.getActiveTransition() : c.getTransition());
		if (bDetail) format = format.replace("(inOrFor)", "").replace("(countsInCommand)", "(Total "+timing.countText()+")");
		else format = format.replace("(inOrFor)", preposition()).replace("(countsInCommand)", timing.countText());
		return format;
	}
	
	/**
	 * Six spaces go before the text and after every newline, so "a\nb" becomes "      a\n      b".
	 */
	private String indentLines(String text) {
		StringBuffer result = new StringBuffer(""+"      ");
		for (int i=0; i<text.length(); i++) {
			char c = text.charAt(i);
			result.append(c);
			if (c=='\n') result.append("      ");
		}
		return result.toString();
	}

	/**
	 * The opening group has an empty name and a fixed description, and gets a fresh Timing.
	 */
	static Group createOpening(StepSet owner) { 
		return new Group(owner, "", "Opening Formation");
	}
	
	public String toString() {
		return "Group " + name+"\n"
		+ "      "+description+"\n"+ indentLines(notes);
	}
}
