/*
 * Holds one print job of a print record; the file name and title are cleaned on construction so
 * PrintJobList can write them as delimited text.
 */
package udb;

import java.util.Date;

class PrintJob {
	String fileName;
	String title;
	long	date;
	int 		numPerformers;

	int		selectedPerformers;
	int		numPerformerProps;
	// record that owns this job
	final UdbPrintRecord owner;

	// commas and colons separate the serialized fields
	private String sanitize(String s) {
		// Trims, then swaps separators for underscores, e.g. " My, Song: Live " becomes "My_ Song_
		// Live"; a null argument throws NullPointerException.
		return s.trim().replace(',','_').replace(':', '_');
	}

	public PrintJob(UdbPrintRecord r, String file, String songTitle, int perfCount, long _date, int pages, int _propsCount){
		super();
		this.owner = r;
		this.fileName = sanitize(file);
		this.title = sanitize(songTitle);
		this.numPerformers = perfCount;
		this.numPerformerProps = _propsCount;
		this.date = _date;
		this.selectedPerformers = pages;
	}

	@Override
	public String toString(){
		return "fileName=" + this.fileName + " title="+ this.title 
				+ " numPerformers="+ this.numPerformers
				+ " selectedPerformers="+ this.selectedPerformers
				+ " numPerformerProps="+ this.numPerformerProps
				+ " ("+ new Date(this.date).toString();
	}


}
