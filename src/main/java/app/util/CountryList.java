package app.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Loads country rows from a fixed-width text file, one entry per line in file order.
 */
public class CountryList extends Vector {


 static public int COLUMN_NAME=0;
 static public int COLUMN_ALPHA2=1;
 static public int COLUMN_ALPHA3=2;

 private int usIndex=-1;

 private CountryEntry getEntry(int i){
  return (CountryEntry)elementAt(i);
 } // private CountryEntry getEntry(int i){

 public CountryList(String textPath) throws IOException{
  loadFile(textPath);
  // Stays -1 when no name matches "UNITED STATES", ignoring case.
  usIndex=findCountry("UNITED STATES");
 } //  public CountryList(String textPath) throws IOException{

 private void loadFile(String textPath) throws IOException{

  BufferedReader reader=new BufferedReader(new FileReader(textPath));
  String line="";
  while ((line=reader.readLine()) != null){
   CountryEntry country=new CountryEntry(this);
   // Fixed columns: name 0-47, two-letter code 48-49, three-letter code 56-58, numeric code from
   // 64 on. Shorter lines throw StringIndexOutOfBoundsException.
   country.name=line.substring(0,48).trim();
   country.alpha2=line.substring(48,50);
   country.alpha3=line.substring(56,59);
   country.numericCode=line.substring(64,line.length()).trim();
   add(country);
  }//while ((line=reader.readLine()) != null){

  reader.close();
 } // private void loadFile(String textPath) throws IOException{

 private int findCountry(String name){
  for(int i=0;i<size();i++){
   if(getEntry(i).name.equalsIgnoreCase(name)) return i;
  }//for(int i=0;i<size();i++){
  return -1;
 } // private int findCountry(String name){

 public int getUsIndex(){ return usIndex;}

 /**
  * select is a row index, so a value outside 0..size()-1 throws.
  */
 public String getValue(int column, int select){
  return getEntry(select).getColumn(column);
 } // public String getValue(int column, int select){

}
