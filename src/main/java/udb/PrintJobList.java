/*
 * Keeps the print jobs of one record and converts them to and from request text: serialize writes
 * each job as file:title:date:performers:selected:props joined by commas, and parseJobs rebuilds
 * the list from that form.
 */
package udb;

import java.util.Vector;

public class PrintJobList extends Vector {
	final UdbPrintRecord owner;

	public PrintJobList(UdbPrintRecord r){
		super();
		this.owner = r;

	}
	public PrintJob addJob(String file, String title, int panels, long date, int pages, int propsCount){
		PrintJob job = new PrintJob(this.owner, file, title, panels, date, pages, propsCount);		
		this.add(job);
		return job;
	}
	public void parseJobs(String text){
		// Replaces rather than appends, and blank text leaves the list empty. Example:
		// "a.pdf:Song:1000:12:3:2" yields one job with numPerformers 12, selectedPerformers 3 and
		// numPerformerProps 2; missing trailing fields become 0, while fewer than three fields or
		// a non-numeric number throws midway, keeping the jobs parsed so far.
		this.clear();
		String cleanText = text.trim();
		
		if (cleanText.isEmpty()) return;
		String[] jobTokens = cleanText.split(",");
		for (String jobText : jobTokens){
			String[] parts = jobText.split(":");
			String fName = parts[0].trim();
			String title = parts[1].trim();
			long created = Long.parseLong(parts[2].trim());
			int performers = (parts.length>3) ? Integer.parseInt(parts[3].trim()) : 0 ;
			int sideGroups = (parts.length>4) ? Integer.parseInt(parts[4].trim()) : 0 ;
			int props = (parts.length>5) ? Integer.parseInt(parts[5].trim()) : 0 ;
			this.addJob(fName, title, performers, created, sideGroups, props);
		}
	}
	/*
	 * convert to a comma separated text string of colon delimited jobs
	 */
	public String serialize(){		
		StringBuffer buf = new StringBuffer();
		for (PrintJob job : (Iterable<PrintJob>) this) {
			if (buf.length()>0) { buf.append(',');}
			buf.append(job.fileName);
			buf.append(':');

			buf.append(job.title);
			buf.append(':');
			buf.append("" + job.date);
			
			buf.append(':');
			buf.append("" + job.numPerformers);
			buf.append(':');

			buf.append("" + job.selectedPerformers);
			buf.append(':');
			buf.append("" + job.numPerformerProps);

		}
		return buf.toString();
	}
	@Override
	public String toString(){		
		StringBuffer buf = new StringBuffer();
		for (PrintJob job : (Iterable<PrintJob>) this) {
			buf.append("\n         "+ job.toString());
		}
		return buf.toString();
	}
}
