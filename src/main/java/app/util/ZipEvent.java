package app.util;

import java.io.File;

/**
 * Carries start, finished-files or per-entry data; entry events keep type 0 because createForEntry
 * sets no type.
 */
public class ZipEvent {

 static public int TYPE_START=1;
 static public int TYPE_FILES=2;

 private Zipper zipper;
 private int type=0;

 private File file=null;
 private int processed=0;
 private int total=0;
 private String label=null;
 private String files[];
 public ZipEvent(Zipper zipper){
  this.zipper=zipper;
 } // public ZipEvent(Zipper zipper){

 static public ZipEvent createStart(Zipper zipper){
  ZipEvent event=new ZipEvent(zipper);
  event.type=TYPE_START;
  return event;
 } // static public ZipEvent createStart(Zipper zipper){

 static public ZipEvent createForFiles(Zipper zipper, String files[]){
  ZipEvent event=new ZipEvent(zipper);
  event.type=TYPE_FILES;
  event.files=files;
  return event;
 } // static public ZipEvent createForFiles(Zipper zipper, String files[]){

 /**
  * processed counts entries from 1; total is the archive's entry count, or -1 before one is
  * opened.
  */
 static public ZipEvent createForEntry(Zipper zipper,File file, int processed, int total){
  ZipEvent event=new ZipEvent(zipper);
  event.file=file;
  event.processed=processed;
  event.total=total;
  return event;
 } // static public ZipEvent createForEntry(Zipper zipper,File file, int processed, int total){

 public  File getFile(){ return file; }

 public int getType(){ return type;}

}
