/*
 * Swing timer action that hands one stored per-entry ZipEvent to onEntry of each listener on the
 * zipper, in registration order, reading the list when the timer fires.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryNotifier implements ActionListener {

 final ZipEvent event;
 final Zipper zipper;
 EntryNotifier(Zipper zipper, ZipEvent event){
  this.zipper=zipper;
  this.event=event;
 } // EntryNotifier(Zipper zipper, ZipEvent event){

 public void actionPerformed(ActionEvent e){
  for(int i=0;i<zipper.listeners.size();i++){
   ((ZipListener)zipper.listeners.elementAt(i)).onEntry(event);
  } // for(int i=0;i<zipper.listeners.size();i++){
 } // public void actionPerformed(ActionEvent e){

}
