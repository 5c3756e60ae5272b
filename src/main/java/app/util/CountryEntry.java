package app.util;

/**
 * One row of the country file; owner points back to the list that read it.
 */
class CountryEntry {
 String name;
 String alpha2;
 String alpha3;
 String numericCode;

 final CountryList owner;

 public CountryEntry(CountryList owner){
  this.owner=owner;
 } // public CountryEntry(CountryList owner){

 public String toString(){
  return name;
 } // public String toString(){

 /**
  * Each column constant returns the following field, so COLUMN_NAME yields alpha2; an unknown
  * column gives null.
  */
 public String getColumn(int column){
  if(column == CountryList.COLUMN_NAME){
   return alpha2;
  }else if(column == CountryList.COLUMN_ALPHA2){
   return alpha3;
  }else if(column == CountryList.COLUMN_ALPHA3){
   return numericCode;
  } // if(column == CountryList.COLUMN_NAME){
  return null;
 } // public String getColumn(int column){

}
