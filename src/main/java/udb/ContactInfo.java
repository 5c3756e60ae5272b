/*
 * Holds a contact name and email, built directly or from a JSON object whose "name" and "email"
 * values must both be present.
 */
package udb;

import org.json.simple.JSONObject;

class ContactInfo {
  String name;
  String email;
  
  public ContactInfo(String nm, String em) {
    name = nm;
    email = em;
  }
  
  public ContactInfo(JSONObject obj) {
    this (obj.get("name").toString(),obj.get("email").toString());
  }
  
  @Override
  public String toString() {
    return (name + " (" + email + ")");
  }
  
    
}
