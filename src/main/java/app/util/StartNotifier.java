/*
 * Swing timer action queued by Zipper.notifyStart; when the timer fires it passes the stored start
 * event to onStart of each listener registered on the zipper at that moment.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartNotifier implements ActionListener {


 final ZipEvent event;
 final Zipper zipper;

 StartNotifier(Zipper zipper, ZipEvent event){
  this.zipper=zipper;
  this.event=event;
 } // StartNotifier(Zipper zipper, ZipEvent event){

 public void actionPerformed(ActionEvent e){
  for(int i=0;i<zipper.listeners.size();i++){
   ((ZipListener)zipper.listeners.elementAt(i)).onStart(event);
  } // for(int i=0;i<zipper.listeners.size();i++){
 } // public void actionPerformed(ActionEvent e){

}
