/*
 * Pairs a serial, stored trimmed and upper-cased, with an activation count. matchesSerial
 * normalizes its argument the same way, so " ab12 " matches "AB12".
 */
package udb;

class SerialNumber {
  String serial;
  int activations;
  
  public SerialNumber(String sn, int act) {
    serial = sn.trim().toUpperCase();
    activations = act;
  }
  
  public boolean matchesSerial(String sn) {
    return (sn.trim().toUpperCase().equals(serial));
  } 
  
  @Override
  public String toString() {
    return ("SN=" + serial + " Activations=" + activations);
  }
  
}
