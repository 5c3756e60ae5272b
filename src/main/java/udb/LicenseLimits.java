/*
 * Holds upper limits and reports which of them an account or print record exceeds, as a
 * comma-separated list of limit names.
 */
package udb;

public class LicenseLimits {

  public int maxDirectors;
  public int maxSNs;
  public int maxUsers;
  public int maxSongs;
  public int maxSubTime;
  public int maxPrintJobs;
  
  private void appendLimit(StringBuffer buf, String nm) {
    if (buf.length() > 0) buf.append(",");
    buf.append(nm);
  }
  
  /**
   * Each check that fails appends its name. With too many directors and songs the result is
   * "maxDirectors,maxSongs"; an empty string means nothing was exceeded. Songs are counted as
   * distinct titles.
   */
  public String describeLimitExceeded(UdbAccount acc) {
  StringBuffer buf = new StringBuffer();
    if (acc.directors.size() > maxDirectors) appendLimit(buf, "maxDirectors");
    if (acc.snHistory.size() > maxSNs) appendLimit(buf, "maxSNs");
    if (acc.maxUsers > maxUsers) appendLimit(buf, "maxUsers");
    if (acc.license.countUnique() > maxSongs) appendLimit(buf, "maxSongs");
    if (acc.getDaysRemaining() > maxSubTime) appendLimit(buf, "maxSubTime");
    
    return buf.toString();
  }
  
  public String describePrintLimitExceeded(UdbPrintRecord rcd) {
    StringBuffer buf = new StringBuffer();
    if (rcd.jobLimit > maxPrintJobs) appendLimit(buf, "maxPrintJobs");
    
    return buf.toString();
  }
  
}
