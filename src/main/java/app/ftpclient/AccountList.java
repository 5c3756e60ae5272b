/*
 * Keeps AccountInfo entries in insertion order in a Vector. Once sorted, the list is searched by
 * path prefix.
 */
package app.ftpclient;

import java.util.Vector;

/*
 * Список учетных записей
 */
public class AccountList {
  Vector accounts = new Vector();

  public AccountList() {
  }

  public void add(String path, String label) {
    AccountInfo x = new AccountInfo(path, label);
    accounts.addElement(x);
  }

  /**
   * The index is zero-based, and an index outside 0..size-1 makes Vector.elementAt throw
   * ArrayIndexOutOfBoundsException.
   */
  public AccountInfo getAccount(int zIndex) {
    return (AccountInfo) accounts.elementAt(zIndex);
  }

  private void swap(int a, int b) {
    AccountInfo ia = getAccount(a);
    AccountInfo ib = getAccount(b);

    accounts.setElementAt(ia, b);
    accounts.setElementAt(ib, a);
  }

  /*
   * Сортирует по метке без учета регистра; запись "home" всегда
   * ставится перед записью "guest"
   */
  public void sort() {
    // This exchange sort compares each pair i<j, so it takes O(n²) comparisons, which is fine for
    // the few accounts a settings file holds.
    for (int i = 0; i < accounts.size(); ++i) {
      for (int j = i + 1; j < accounts.size(); ++j) {
        AccountInfo ia = getAccount(i);
        AccountInfo ib = getAccount(j);

        if (ia.getLabel().toLowerCase().startsWith("guest")) {
          if (ib.getLabel().toLowerCase().startsWith("home")) swap(i, j);
        } else if (ia.getLabel().toLowerCase().startsWith("home")) {
          // Skipping the alphabetical test here matters, because "guest" sorts before "home" and
          // that test would otherwise swap the pair.
          if (ib.getLabel().toLowerCase().startsWith("guest")) continue;
        }
        if (ia.getLabel().compareToIgnoreCase(ib.getLabel()) > 0) swap(i, j);
      }
    }
  }

  /**
   * Returns the first account whose path prefix matches case-insensitively, or null when none
   * matches.
   */
  public AccountInfo findByPrefix(String prefix) {
    for (int i = 0; i < accounts.size(); ++i) {
      if (getAccount(i).getPrefix().equalsIgnoreCase(prefix)) {
        return getAccount(i);
      }
    }
    return null;
  }
}
