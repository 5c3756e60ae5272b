package cast;

import app.core.DisplayUtil;

/**
 * Use a separate class to keep value and string height linked but so text in table doesn't get
 * messed up when user types in height, etc. Also simplifies things because we don't have to maintain
 * separate instances of text and inches fields in both this class and the CastMember one.
 */

public class HeightValue {

  /**
   * Holds whatever DisplayUtil.parseHeightToCm returns when parsed, despite the field name.
   */
  int inches;
  
  /** value string, like 5'4" or 120 cm */
  String text;
  
  boolean hasFeetMarks;
  
  final CastMember member;
  
  /** construct blank value */
  public HeightValue(CastMember member) {
    this.member = member;
    this.inches = 0;
    this.text = "";
    this.hasFeetMarks = false;
  }
  
  /** construct value and set with number (i.e. which was read in a table) */
  public HeightValue(CastMember member, int inchesIn) {
    this.member = member;
    inches = 0;
    text = "";
    hasFeetMarks = false;
    setInches(inchesIn);
  }
   
  /** set number and update text */
  public void setInches(int inches) {
    // Numbers set directly are always formatted without feet marks.
    this.hasFeetMarks = false; // assume false unless this was triggered by parsing
    this.inches = inches;
    this.text = DisplayUtil.formatHeight(inches, this.hasFeetMarks);
    if (this.text == null) this.text = "";
  }
  
  /** figure out number, update string */
  public void parse(String input) {
    input = input.trim().toLowerCase();
    // Any dash, quote, apostrophe, "ft" or "in" in the lowered text selects feet-style formatting
    // for the result.
    this.hasFeetMarks = input.contains("-") || input.contains("\"") || input.contains("'") || input.contains("ft") || input.contains("in");
    this.inches = DisplayUtil.parseHeightToCm(input);
    this.text = DisplayUtil.formatHeight(this.inches, this.hasFeetMarks);
    // The text is never null, so toString always returns a string.
    if (this.text == null) this.text = "";
  }
  
  /** return height value as string */
  @Override public String toString() {
    return this.text;
  }
}
