package app.util;

import java.io.File;

/**
 * Holds a progress snapshot; percent starts at 0 and changes only through setPercent.
 */
public class ZipProgress {

 public static int EVENT_START=1;
 public static int EVENT_ENTRY=2;
 public static int EVENT_FINISH=3;

 private int percent=0;
 private File file;
 private int processed=0;
 private int total=0;
 /**
  * Constructor without a file; getFile then returns null.
  */
 public ZipProgress(int processed, int total){
  this.processed=processed;
  this.total=total;
 } // public ZipProgress(int processed, int total){

 public ZipProgress(File file, int processed, int total){
  this.file=file;
  this.processed=processed;
  this.total=total;
 } // public ZipProgress(File file, int processed, int total){

 public void setPercent(int percent){
  this.percent=percent;
 } // public void setPercent(int percent){

 public File getFile(){
  return file;
 } // public File getFile(){
}
