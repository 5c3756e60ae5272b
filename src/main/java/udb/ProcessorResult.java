/*
 * Tracks one server processing task read from a JSON object: its id, file name, ensemble id,
 * status and message. The constructor logs the raw values through the UdbTaskManager and then
 * loads them; refresh reloads the fields from a newer object. isDone is true once the status is
 * success or error.
 */
package udb;

import org.json.simple.JSONObject;

public class ProcessorResult {

   final UdbTaskManager owner;

   String taskId;
   String fileName;
   String ensembleId;
   int    status;           // 1 = in line; 2 = in progress; 3 = success; 4 = error
   String message;
   String sourceTag;
   String sourceName;

   /**
    * Raw values are logged before parsing, so they appear even if loadFields throws.
    */
   public ProcessorResult(UdbTaskManager owner, JSONObject data, String sourceTag, String sourceName) {
      this.owner = owner;
      this.owner.log("   UDBProcessorResult.setFields values");
      owner.log("      Task ID: " + data.get("_id"));
      owner.log("      File Name: " + data.get("file"));
      owner.log("      Ensemble ID: " + data.get("ensembleId"));
      owner.log("      Processing Status: " + data.get("status"));
      owner.log("      Processing Message: " + data.get("message"));
      loadFields(data);
      this.sourceTag = sourceTag;
      this.sourceName = sourceName;
   }

   /**
    * _id, file, ensembleId and status must be present, since toString is called on each; message
    * may be absent and then becomes null. Status matches case-insensitively, so "In Progress"
    * gives 2; unknown text keeps the previous code, which is 0 at first.
    */
   private void loadFields(JSONObject o) {
      taskId = o.get("_id").toString();
      fileName = o.get("file").toString();
      ensembleId = o.get("ensembleId").toString();
      message = (o.get("message") == null) ? null: o.get("message").toString();
      String txt = o.get("status").toString();
      if (txt.equalsIgnoreCase("in line"))
         status = 1;
      if (txt.equalsIgnoreCase("in progress"))
         status = 2;
      if (txt.equalsIgnoreCase("success"))
         status = 3;
      if (txt.equalsIgnoreCase("error"))
         status = 4;
   }

   /**
    * The source tag and name set by the constructor stay unchanged.
    */
   public void refresh(JSONObject o) {
      loadFields(o);
      owner.log("   UDBProcessorResult Status=" + statusText());
   }

   public void finish() {
   }

   public boolean isDone() {
      return ( hasStatus(3) || hasStatus(4));
   }

   public boolean hasStatus(int n) {
      return status == n;
   }

   public String statusText() {
      if (status == 1)
         return "in line";
      if (status == 2)
         return "in progress";
      if (status == 3)
         return "success";
      if (status == 4)
         return "error";
      // Returned for any code outside 1 to 4, including the initial 0.
      return "?";
   }

}
