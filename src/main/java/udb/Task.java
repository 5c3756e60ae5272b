/*
 * Describes one unit of account work, such as login, song list loading, export, upload or logout,
 * as a type code plus the fields that type needs. The static factories set the type and fill only
 * the relevant fields; everything else keeps the constructor's -1 or null defaults.
 */
package udb;

public class Task
{
   int uniqueId ;
   int type ;
   String username;
   String password;
   String payload;
   String filePath;
   String songId;
   int status;

   public static final int LOGIN_TASK = 101;
   public static final int LOAD_SONGLIST_TASK = 102;
   public static final int EXPORT_TASK = 103;
   public static final int UPLOAD_TASK = 104;
   public static final int LOGOUT_TASK = 105;
   public static final int UPLOAD_FILE_TASK = 106;
   
   public Task()
   {
      uniqueId = -1;
      type = -1;
      username = null;
      password = null;
      payload = null;
      filePath = null;
      songId = null;
      status = -1;

      // The id comes from hashCode, which Task does not override, so it is this instance's
      // identity hash.
      uniqueId = hashCode();
   }

   public Task(int vn)
   {
      this();

      type = vn;
   }

   public static Task exportTask()
   {
      return new Task(EXPORT_TASK);
   }

   public static Task loginTask(String vu, String vp)
   {
      Task task = new Task(LOGIN_TASK);
      task.username = vu;
      task.password = vp;
      return task;
   }
   
   public static Task loadSonglistTask()
   {
      return new Task(LOAD_SONGLIST_TASK);
   }
   
   public static Task uploadTask(String vs, String vf)
   {
      Task task;
      // A file path selects UPLOAD_FILE_TASK; with vf null the task is UPLOAD_TASK and filePath
      // stays null.
      if (vf != null)
         task = new Task(UPLOAD_FILE_TASK);
      else
         task = new Task(UPLOAD_TASK);
      
      task.filePath = vf;
      task.songId = vs;
      return task;
   }
   
   public static Task logoutTask()
   {
      return new Task(LOGOUT_TASK);
   }
   
   /**
    * Maps a type code to its constant name for toString; any code not checked here gives '?'.
    */
   public static String typeName(int vn)
   {
      if (vn == LOGIN_TASK)
         return "LOGIN_TASK";
      else
      if (vn == LOAD_SONGLIST_TASK)
         return "LOAD_SONGLIST_TASK";
      else
      if (vn == EXPORT_TASK)
         return "EXPORT_TASK";
      else
      if (vn == UPLOAD_TASK)
         return "UPLOAD_TASK";
      else
      if (vn == LOGOUT_TASK)
         return "LOGOUT_TASK";
      else
      return "?";
   }

   @Override
   public String toString()
   {
      return "TASK: " + typeName(type);
   }

   public boolean isOfType(int vs)
   {
      return (type == vs);
   }
}
