package app.ftpclient;

import app.util.IniFile;

import java.util.Vector;

/**
 * Holds the PurchaseRecord users loaded from an IniFile in a Vector. loadAll rebuilds the list
 * from the ":"-prefixed sections and makes sure a root-level user exists. saveAll writes the list
 * back after removing those sections.
 */
public class SettingsStore extends Vector {

  public PurchaseRecord getUser(int index) {
    return (PurchaseRecord)elementAt(index);
 }

 public void addUser(PurchaseRecord manager) {
   add(manager);
 }

 public PurchaseRecord findAdmin() {
   for (int i = 0; i < size(); i++) {
     if (getUser(i).getLevel() == PurchaseRecord.levelRoot) return getUser(i);
   }
   return null;
 }

 public PurchaseRecord findBlankUser() {
   for (int i = 0; i < size(); i++) {
     if (getUser(i).isBlankName()) return getUser(i);
   }
   return null;
 }

 public void saveAll(IniFile prefs) {
   //
   // Remove existing user sections
   //
   String[] sections = prefs.getSections();
   // Clearing every ":" section first means users deleted from the list do not survive in the
   // file.
   for (int i = 0; i < sections.length; i++) {
     String section = sections[i];
     if (section.startsWith(PurchaseRecord.keyPrefix)) prefs.removeSection(section);
   }

   //
   // Save current set of users
   //
   for (int i = 0; i < size(); i++) {
     getUser(i).save(prefs);
   }
 }

 public void loadAll(IniFile prefs) {
   String[] sections = prefs.getSections();
   // The list is emptied before loading, so calling loadAll twice does not duplicate users.
   removeAllElements();
   for (int i = 0; i < sections.length; i++) {
     String section = sections[i];
     if (section.startsWith(PurchaseRecord.keyPrefix)) {
       //
       // Это указатель на пользователя, читаем полезные данные и создаем запись о нем
       //
       addElement(new PurchaseRecord(prefs, section));
     }
   }
   // When no root-level user exists, the default root user is appended.
   if (findAdmin() == null) {
     //
     // Не найден администратор, значит создаем одного
     //
     addElement(PurchaseRecord.createDefault());
     // A blank user is added only in this no-admin case, and only if none is already present.
     if (findBlankUser() == null) {
       addElement(PurchaseRecord.createBlank());
     }
   }
 }
}
