/*
 * Holds one package-visible name; its constructor and close do nothing.
 */
package udb;

public class EmptyRecord {

   String name;

   public EmptyRecord() {
   }

   public void close() {
   }
}
