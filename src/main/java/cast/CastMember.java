package cast;

import app.drill.DrillRecord;
import app.util.Utils;

/** contains info for each cast member and methods to have it read or transfer that info */
public class CastMember {
  String name = null;
  String label = null;
  char symbol = 0; // 0 or '?' to mean no symbol set
  String note = null;
  HeightValue height = new HeightValue(this); 
  String grouping = null;
  int quantity = 0; // number of individuals, if any, who should be automatically copied at this position or positions
  long id = 0;
  
  // getters

  public String getName() {
    return name;
  }
  
  public String getLabel() {
    return label;
  }
  
  public char getSymbol() {
    return symbol;
  }
  
  public int getHeightInches() {
    return height.inches;
  }
  
  public String getHeightText() {
    return height.toString();
  }
  
  public String getGrouping() {
    return grouping;
  }
  
  public int getQuantity() {
    return quantity;
  }
  
  /** constructor without arguments */
  public CastMember() {
  }
  
  /** constructor for making copies when quantity is larger than 1 -- adds number to name and label, but not ID */
  public CastMember(CastMember copy, int number, String grouping) {
    // A blank name or label stays null instead of turning into just the number, e.g. "Tuba" with
    // number 3 becomes "Tuba3".
    this.name = Utils.isNullOrEmpty(copy.name)? null : copy.name + number;
    this.label = Utils.isNullOrEmpty(copy.label)? null : copy.label + number;
    this.symbol = copy.symbol;
    this.note = copy.note;
    this.height = new HeightValue(this, copy.getHeightInches());
    this.grouping = grouping;
    // A copy never expands again, because expandQuantities only copies rows whose quantity is
    // above zero.
    this.quantity = 0; // should be zeroed out since was used to create the striped copies
    this.id = 0; // presumably the copy should not have same id as the original

  }
  
  /** constructor for making a record from existing DrillRecord, e.g. when loading database */
  public CastMember(DrillRecord record, String track) {
    this.name = record.getName();
    this.label = record.getLabel();
    this.symbol = record.symbol;
    this.note = record.getDetail();
    this.height = new HeightValue(this, Math.round(record.getPlacement() / 2.54f));
    this.grouping = track;
    this.id = record.getId();
    this.quantity = 0;
  }
  
  /** Apply info to a drill record to match what's in castlist */
  public void applyTo(DrillRecord record) {
    if (!Utils.isNullOrEmpty(name)) record.setName(name);
    if (!Utils.isNullOrEmpty(label)) record.setLabel(label);
    // Zero or '?' means no symbol, so neither overwrites the record's symbol.
    if ((symbol != 0) && (symbol != '?')) record.symbol = symbol;
    if (!Utils.isNullOrEmpty(note)) record.setDetail(note);
    if (height.inches > 0) record.setPlacement(Math.round(height.inches * 2.54f));
  }
  
  public void setName(String nameIn) {
    // Throws on null input; callers must pass a string, even an empty one.
    this.name = nameIn.trim();
  }
  
  public void setLabel(String labelIn) {
    this.label = labelIn.trim();
  }
  
  public void setSymbol(String symbolIn) {
    String symb = symbolIn.trim();
    // A blank input stores '?', which like 0 means no symbol set.
    this.symbol = symb.isBlank()? '?' : symb.charAt(0); 
  }
  
  public void setHeight(String heightIn) {
    height.parse(heightIn);
  }
  
  public void setGrouping(String groupingIn) {
    // The empty check runs before trim, so an all-space grouping becomes an empty string, not "1".
    if (groupingIn.length() < 1) this.grouping = "1"; // not allowed to be zero-length or null -- NOTE: consider if this is actually necessary
    else this.grouping = groupingIn.trim().toLowerCase();
  }
  
  public void setQuantityText(String quantityText) {
    try {
      // Text that does not parse leaves the previous quantity unchanged.
      this.quantity = Integer.parseInt(quantityText);
    } catch (Exception e) {
      // do nothing
    }
  }

  public void setQuantity(int quantIn) {
    this.quantity = quantIn;
  }
  
  public void setId(String idIn) {
    try {
      // The ID is read in base 36, which matches how save writes it.
      this.id = Long.parseLong(idIn, 36);
    } catch (Exception e) {
      // do nothing
    }
  }
  
  /** return true if this candidate for importing - if it has a grouping or if quantity and label are both set */
  public boolean isImportable() {
    if (!Utils.isNullOrEmpty(grouping)) return true;
    // A label is needed along with a quantity, so a nameless count alone is not imported.
    if ((this.quantity > 0) && !Utils.isNullOrEmpty(label)) return true;
    return false;
  }
  
  /** true if all of the fields except the note are blank or zero */
  public boolean isEmpty() {
    if (!Utils.isNullOrEmpty(this.name)) return false;
    if (!Utils.isNullOrEmpty(this.label)) return false;
    // '?' counts as blank here, as does 0.
    if ((this.symbol != 0) && (this.symbol != '?')) return false;
    if (this.height.inches > 0) return false;
    if (!Utils.isNullOrEmpty(this.grouping)) return false;
    if (this.quantity > 0) return false;
    if (this.id > 0) return false;
    return true;
  }
}
