/*
 * Swing timer action queued by Zipper.notifyFinish; when it fires it passes the stored event
 * carrying the extracted names to onStart of every listener then registered.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishNotifier implements ActionListener {


 final ZipEvent event;
 final Zipper zipper;
 FinishNotifier(Zipper zipper, ZipEvent event){
  this.zipper=zipper;
  this.event=event;
 } // FinishNotifier(Zipper zipper, ZipEvent event){

 public void actionPerformed(ActionEvent e){
  for(int i=0;i<zipper.listeners.size();i++){
   ((ZipListener)zipper.listeners.elementAt(i)).onStart(event);
  } // for(int i=0;i<zipper.listeners.size();i++){
 } // public void actionPerformed(ActionEvent e){

}
