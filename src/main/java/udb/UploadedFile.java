/*
 * Holds the result of one file upload read from JSON: whether it succeeded, plus its description,
 * server path and size as text.
 */
package udb;

import org.json.simple.JSONObject;

/**
 * Upload result read from a JSON object.
 * @see UdbTaskManager
 */
public class UploadedFile {

   final UdbTaskManager owner;

   String description;
   String path;
   String size;
   boolean uploaded;

   /**
    * status, description, path and size must all be present. uploaded is true when status reads
    * "true" in any letter case, as with a JSON true or the string "TRUE".
    */
   public UploadedFile(UdbTaskManager owner, JSONObject json) {
      this.owner = owner;
      this.owner.log("   UploadedFile values");
      owner.log("      Upload: " + json.get("status"));
      owner.log("      Status Description: " + json.get("description"));
      owner.log("      Upload Path: " + json.get("path"));
      owner.log("      File Size: " + json.get("size"));
      uploaded = json.get("status").toString().equalsIgnoreCase("true");
      description = json.get("description").toString();
      path = json.get("path").toString();
      size = json.get("size").toString();
   }

   public void close() {
   }
}
