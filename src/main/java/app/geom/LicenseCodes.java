/*
 * Derives three-letter codes from fields in the "Licensing" section of an IniFile, using a
 * fallback string for each absent field. Each code method adds up the position-weighted checksums
 * of a fixed set of fields. It then scales that sum by 1.2, 1.4 and 1.8, rounds each product, and
 * turns each result modulo 26 into a character counted from 'A'. licenseCode and
 * offlineLicenseCode differ only in reading ComputerID or OfflineSessionID. installCode reads
 * fewer fields plus Install. Every method is static, and no state is shared.
 */
package app.geom;

import app.util.IniFile;

/**
 * Verification code generation from licensing data.
 */
public class LicenseCodes {


  /**
   * Each char is cut to its signed low byte and weighted by its 1-based position, so "AB" gives
   * 1*65 + 2*66 = 197. An empty string gives 0, and a low byte of 128 or more counts as negative.
   */
  public static int checksum(String str) {
    int cs = 0;
    int l = str.length();
    byte b;
    for (int i = 0; i < l; i++) {
      b = (byte) (str.charAt(i));
      // Position weighting makes the sum depend on order: "BA" gives 1*66 + 2*65 = 196, not 197.
      // Very long strings can wrap the int.
      cs = cs + (i + 1) * b;
    }
    return cs;
  }

  /**
   * Calculates verification code from license data in item.
   * @param item
   * Entry to be used for calculation
   * @return The code
   */
  public static String licenseCode(IniFile item) {
    Long v;
    long min = 26, plus = 65; // ASCII A-Z
    char c1, c2, c3;
    // A field missing from the file still adds the fixed checksum of its default, so absent and
    // default-valued fields give the same code.
    int cs = checksum(item.getValue("Licensing", "Name", "untitled"));
    cs += checksum(item.getValue("Licensing", "SN", "xxxxx"));
    cs += checksum(item.getValue("Licensing", "SNPrefix", "xxxx"));
    cs += checksum(item.getValue("Licensing", "Encryptor", "0"));
    cs += checksum(item.getValue("Licensing", "Restrictions", "xxxxxxxx"));
    cs += checksum(item.getValue("Licensing", "Security", "xxxxxxxx"));
    cs += checksum(item.getValue("Licensing", "InstallDate", "date"));
    cs += checksum(item.getValue("Licensing", "DDate", "date"));
    cs += checksum(item.getValue("Licensing", "ComputerID", "xxx"));
    // An empty default adds 0, so an absent BlockDate or MADDR has no effect.
    cs += checksum(item.getValue("Licensing", "BlockDate", ""));
    cs += checksum(item.getValue("Licensing", "MADDR", ""));

    // With cs = 197: round(236.4) = 236, and 236 % 26 = 2 gives 'C'; 1.4 gives 276 % 26 = 16,
    // which is 'Q'; 1.8 gives 355 % 26 = 17, which is 'R'; the result is "CQR".
    v = new Long(Math.round((double) cs * 1.2));
    // Java's % keeps the sign of the dividend, so a negative sum gives a char below 'A'.
    c1 = (char) ((v.longValue() % min) + plus);
    v = new Long(Math.round((double) cs * 1.4));
    c2 = (char) ((v.longValue() % min) + plus);
    v = new Long(Math.round((double) cs * 1.8));
    c3 = (char) ((v.longValue() % min) + plus);

    return "" + c1 + c2 + c3;
  }

    /**
     * The same steps as licenseCode, with OfflineSessionID in place of ComputerID; the addition
     * ignores field order, so only the set of fields matters.
     */
    public static String offlineLicenseCode(IniFile item) {
    Long v;
    long min = 26, plus = 65; // ASCII A-Z
    char c1, c2, c3;
    int cs = checksum(item.getValue("Licensing", "Name", "untitled"));
    cs += checksum(item.getValue("Licensing", "SN", "xxxxx"));
    cs += checksum(item.getValue("Licensing", "SNPrefix", "xxxx"));
    cs += checksum(item.getValue("Licensing", "Encryptor", "0"));
    cs += checksum(item.getValue("Licensing", "Restrictions", "xxxxxxxx"));
    cs += checksum(item.getValue("Licensing", "Security", "xxxxxxxx"));
    cs += checksum(item.getValue("Licensing", "InstallDate", "date"));
    cs += checksum(item.getValue("Licensing", "DDate", "date"));
    cs += checksum(item.getValue("Licensing", "OfflineSessionID", "xxx"));
    cs += checksum(item.getValue("Licensing", "BlockDate", ""));
    cs += checksum(item.getValue("Licensing", "MADDR", ""));

    v = new Long(Math.round((double) cs * 1.2));
    c1 = (char) ((v.longValue() % min) + plus);
    v = new Long(Math.round((double) cs * 1.4));
    c2 = (char) ((v.longValue() % min) + plus);
    v = new Long(Math.round((double) cs * 1.8));
    c3 = (char) ((v.longValue() % min) + plus);

    return "" + c1 + c2 + c3;
  }

  /**
   * Leaves out Encryptor, Security, ComputerID, BlockDate and MADDR and adds Install, so editing
   * those fields does not change this code.
   */
  public static String installCode(IniFile item) {
    Long v;
    long min = 26, plus = 65; // ASCII A-Z
    char c1, c2, c3;
    int cs = checksum(item.getValue("Licensing", "Name", "untitled"));
    cs += checksum(item.getValue("Licensing", "SN", "xxxxx"));
    cs += checksum(item.getValue("Licensing", "SNPrefix", "xxxx"));
    cs += checksum(item.getValue("Licensing", "Restrictions", "xxxxxxxx"));
    cs += checksum(item.getValue("Licensing", "InstallDate", "date"));
    cs += checksum(item.getValue("Licensing", "DDate", "date"));
    cs += checksum(item.getValue("Licensing", "Install", ""));

    v = new Long(Math.round((double) cs * 1.2));
    c1 = (char) ((v.longValue() % min) + plus);
    v = new Long(Math.round((double) cs * 1.4));
    c2 = (char) ((v.longValue() % min) + plus);
    v = new Long(Math.round((double) cs * 1.8));
    c3 = (char) ((v.longValue() % min) + plus);

    return "" + c1 + c2 + c3;
  }

}
