package udb;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import lombok.SneakyThrows;
import model2.DocumentController;
import R.MessageDialog;

/**
 * Runs queued tasks (login, song list, export, upload, processing, logout) one after another and
 * reports each step to listeners as a UdbEvent posted on the Swing event thread.
 */
public class UdbTaskManager implements Runnable
{
  // All paths are built from serverPathVersion; change it through setServerPathVersion
  private String serverAddress = "http://203.0.113.10:8084";
  /**
   * The path fields below are derived from this value when the object is created;
   * setServerPathVersion must rebuild them together or they drift apart.
   */
  private String serverPathVersion = "/v1.0";
  private String authPath           = serverPathVersion + "/pyware/auth/";
  private String pywarePath         = serverPathVersion + "/pyware/";
  private String fileUploadPath     = serverPathVersion + "/file_upload/";
  private String songUploadPath     = serverPathVersion + "/song_upload/";
  private String songsPath          = serverPathVersion + "/pyware/songs/";
  private String songPath           = serverPathVersion + "/pyware/song/";
  private String logoutPath         = serverPathVersion + "/pyware/logout/";
  private UdbTaskManager self = this;
  private MainController context = null;
  private Drill settings = null;
  private DocumentController preferences = null;
  private MultipartUploader currentUpload = null;
  private Thread taskThread = null;
  private String token = null;
  private UdbAccount band = null;
  private String lastValue = null;
  private boolean running = false;
  private int responseCode;
  private String responseMessage;
  private String apiCode;
  private String apiMessage;
  private String filePath;
  private ProcessorResult processor;
  private UploadedFile songFile;
  private EmptyRecord updateFile;
  private UdbException lastError;
  private Task currentTask = null;
  /**
   * Holds Task objects in FIFO order; startNextTask takes the head, and finishTask empties the
   * queue.
   */
  private Queue taskQueue = new ArrayDeque();
  private boolean cancelled = false;
  Vector listeners = new Vector();
  private int retries = 11;
  private int startDelay = 0;

  private int maxFileSize = 100 * 1048576; // 100 MB in bytes

  public boolean isLoggedIn() {
    return (token != null);
  }

  public boolean hasUpload() {
    return (currentUpload != null);
  }

  public UdbAccount getBand() {
    return (band);
  }

  public double getUploadProgress() {
    if(!hasUpload()) {return(0.);}
    // Returns a fraction of 0..1 only if the uploader's counters are floating point; with two
    // integer counters the division truncates to 0 until the upload is complete.
    return(currentUpload.getBytesSent() / currentUpload.getTotalBytes());
  }

  public String getProcessorStatus() {
    String s = "not running";
    if(processor != null) s = processor.statusText();
    return(s);
  }

  public UdbTaskManager(MainController ctx, Drill set, UdbAccount acct, DocumentController prefs) {
    context = ctx; settings = set;
    band = acct; preferences = prefs;
    // reset calls band.resetDetails, so acct must be non-null when the manager is built.
    reset();
  }

  public void setServerAddress(String addr) {
    log("UDB's SERVER_ADDRESS: " + addr);
    serverAddress = addr;
  }

  public void setServerPathVersion(String version) {
    log("UDB's SERVER_PATH_VERSION: " + version);
    serverPathVersion = version;
    // Keep this list in step with the field initialisers above so every endpoint uses the same
    // version prefix.
    authPath = serverPathVersion + "/pyware/auth/";
    pywarePath = serverPathVersion + "/pyware/";
    fileUploadPath = serverPathVersion + "/file_upload/";
    songUploadPath = serverPathVersion + "/song_upload/";
    songsPath = serverPathVersion + "/pyware/songs/";
    songPath = serverPathVersion + "/pyware/song/";
    logoutPath = serverPathVersion + "/pyware/logout/";
  }

  public void setRetries(int value) {
    retries = value;
  }

  public void setStartDelay(int value) {
    startDelay = value;
  }

  /**
   * Closes the processor and open files before the references are dropped, then clears the token
   * and the last response codes so a new login starts from a blank state.
   */
  private void reset() {
    if(processor != null) processor.finish();
    if(songFile != null) songFile.close();
    if(updateFile != null) updateFile.close();
    band.resetDetails();
    token = null;
    responseCode = -1;
    responseMessage = null;
    apiCode = null;
    apiMessage = null;
    songFile = null;
    updateFile = null;
    filePath = null;
    processor = null;
    lastError = null;
    cancelled = false;
  }

  private byte[] toUtf8Bytes(String str){
    return str.getBytes(StandardCharsets.UTF_8);
  }

  private void throwConnectionError() throws UdbException {
    throw new UdbException(1,
        "Unable to connect to the UDB server.\n"
        +"Please try again later.\nError Code: "+responseCode+" \n"+responseMessage);
  }

  void log(String msg) {}

  // HTTP POST request
  private String postJson(URL url, byte[] postData, boolean gzip) throws UdbException {
    // Concatenating a byte array prints its identity, not the request body, so the password never
    // reaches the log here.
    log("   connectionPost:\n      url: "+url+"\n      postData: "+postData);
    HttpsURLConnection con = null;
    String response = "";
    try {
      con = (HttpsURLConnection) url.openConnection();
      con.setDoOutput(true);
      // Redirects are not followed, so a 3xx answer is not HTTP_OK and fails the request instead
      // of being resent to another host.
      con.setInstanceFollowRedirects(false);
      con.setRequestMethod("POST");
      con.setRequestProperty("Content-Type","application/json");
      con.setUseCaches(false);
      // The token header is sent only after a login has stored one; the login request itself goes
      // out without it.
      if (token != null) con.setRequestProperty("token",token);
      DataOutputStream wr = new DataOutputStream(con.getOutputStream());
      wr.write(postData);
      responseCode = con.getResponseCode();
      responseMessage = con.getResponseMessage();
      log("   HttpsURLConnection Code="+responseCode+" Message="+responseMessage);
      // throwConnectionError's UdbException is caught below and rewrapped as code 1 with only its
      // message, so the status code survives only inside that message text.
      if (responseCode != HttpsURLConnection.HTTP_OK) throwConnectionError();
      FilterInputStream is;
      if(gzip) {
        is = new GZIPInputStream(con.getInputStream());
      } else {
        is = new BufferedInputStream(con.getInputStream());
      }
      BufferedReader rd = new BufferedReader(new InputStreamReader(is));
      String line;
      // Lines are joined without separators, which is fine for JSON but drops line breaks inside
      // the body.
      while ((line = rd.readLine()) != null) {response += line;}
    } catch (Exception ex) {
      throw new UdbException(1,ex.getMessage());
    } finally {
      if (con != null) con.disconnect();
    }
    // An empty body counts as a connection failure even when the status was 200.
    if(response.isEmpty()) {
      throw new UdbException(1,"Unable to connect to UDB Server.");
    }
    return response;
  }

  private String getJson(URL url) throws UdbException {
    // All GET endpoints require a token; this fails with code 20 before any connection is opened.
    if(!isLoggedIn()) throw new UdbException(20,"Connection not authorized, no token");
    HttpsURLConnection con = null;
    String response = "";
    try {
      con = (HttpsURLConnection) url.openConnection();
      con.setDoOutput(true);
      con.setRequestMethod("GET");
      con.setRequestProperty("Content-Type","application/json");
      con.setRequestProperty("token",token);
      con.setUseCaches(false);
      responseCode = con.getResponseCode();
      responseMessage = con.getResponseMessage();
      log("   HttpsURLConnection Code="+responseCode+" Message="+responseMessage);
      if (responseCode != HttpsURLConnection.HTTP_OK) throwConnectionError();
      // GET responses are always read as gzip; a plain body makes the GZIPInputStream constructor
      // throw, and that is reported as code 1.
      GZIPInputStream is = new GZIPInputStream(con.getInputStream());
      BufferedReader rd = new BufferedReader(new InputStreamReader(is));
      String line;
      while ((line = rd.readLine()) != null) {response += line;}
    } catch (Exception ex) {
      throw new UdbException(1,ex.getMessage());
    } finally {
      if (con != null) con.disconnect();
    }
    return response;
  }

  @SneakyThrows
  private JSONObject parseResponse(JSONParser parser, String response) {
    JSONObject json = null;
    try {
      log("   udbServerResponse="+response);
      // The cast fails with ClassCastException, not ParseException, if the body is valid JSON but
      // not an object, and that exception is thrown on unchanged.
      json = (JSONObject) parser.parse(response);
      apiCode = json.get("code").toString();
      apiMessage = json.get("message").toString();
      log("   API Code="+apiCode+" Message="+apiMessage);
      // Any API code that starts with "200" counts as success; other codes raise code 7, whose
      // message carries the server's text.
      if (!apiCode.startsWith("200")) {
        throw new UdbException(7,
            "UDB server returned an error.\nError Code: "+apiCode+" \n"+apiMessage);
      }
    } catch (ParseException ex ) {
      // A body that cannot be parsed also logs the session out. apiMessage may still hold the
      // previous response's message, or null.
      token = null;
      throw new UdbException(2, apiMessage);
    }
    return json;
  }

  //================================================   Processors

  @SneakyThrows
  private void login() {
    try {
      // Every login first clears the earlier session, so a failed login leaves the manager logged
      // out.
      reset();
      band.udbRef = currentTask.username;
      band.udbCode = currentTask.password;
      log("   band code: "+band.udbRef);
      log("   band password: ****");
      URL url = new URL(null, serverAddress+authPath);
      // Username and password are JSON-escaped, and String.valueOf turns a null into the text
      // "null" rather than failing.
      String postData = "{\n"
          +"\"code\": \""+JSONValue.escape(String.valueOf(band.udbRef))+"\","
          +"\"password\": \""+JSONValue.escape(String.valueOf(band.udbCode))+"\"}";
      String response = postJson(url,toUtf8Bytes(postData),true);
      JSONParser parser = new JSONParser();
      JSONObject responseJson  = parseResponse(parser, response);
      JSONObject data = (JSONObject) parser.parse(responseJson.get("data").toString());
      // The token is stored only after the response passes parseResponse; every failure path below
      // sets it back to null.
      token = data.get("token").toString();
      band.parseUdbResponse(parser, data);
    } catch (UdbException ex) {
      token = null;
      throw ex;
    } catch (ParseException ex) {
      token = null;
      throw new UdbException(2, ex.getMessage());
    } catch (MalformedURLException ex) {
      token = null;
      throw new UdbException(40, ex.getMessage());
    }
    // Code 1 maps to loginSucceeded in UdbEventDispatcher.
    fireStatus(1);
  }

  @SneakyThrows
  private void loadSongList() {
    if(!isLoggedIn()) throw new UdbException(20,"Can't load song list - not logged in");
    try {
      URL url = new URL(serverAddress+songsPath);
      String response = getJson(url);
      JSONParser parser = new JSONParser();
      JSONObject data = parseResponse(parser, response);
      band.license.loadFromJson("data",parser,data);
      band.logInfo("   After loadSongList:");
    } catch (ParseException ex) {
      throw new UdbException(2,"Load song list parsing error - "+ex.getMessage());
    } catch (MalformedURLException ex) {
      throw new UdbException(40, "URL error - "+ex.getMessage());
    }
    fireStatus(3);
  }

  private void prepareFile() throws UdbException {
    // retries and startDelay are passed to the exporter when it is created, so later setter calls
    // affect only later exports.
    UdbFileExporter exporter = new UdbFileExporter(context,settings,preferences,retries,startDelay);
    try {
      exporter.exportPackage();
      filePath = exporter.getOutputPath();
    } catch (UdbException ex) {
      throw ex;
    } finally {
      // The exporter is closed whether the export succeeds or fails.
      exporter.close();
    }
    fireStatus(4);
  }

  /**
   * Order matters: the upload reads filePath set by prepareFile, and processUpload reads songFile
   * set by uploadFiles.
   */
  private void runFullPipeline() throws UdbException {
    prepareFile();
    uploadFiles();
    processUpload();
  }

  private void uploadSongAndProcess(String songID, String songDesc) throws UdbException {
    prepareFile();
    uploadSongFile(songID,songDesc);
    processUpload();
  }

  @SneakyThrows
  private void uploadSongFile(String songID, String songDesc) {
    if (!isLoggedIn()) throw new UdbException(20,"Can't start upload - not logged in");
    fireStatus(5);
    try {
      Path path = Paths.get(filePath);
      // Checked before any bytes are sent; maxFileSize is 100 * 1048576 = 104,857,600 bytes.
      if(Files.size(path) > maxFileSize) throw new UdbException(11, "File size is exceeds maximum size.");
      log("Upload URL:"+serverAddress+songUploadPath+songID+"/"+songDesc);
      currentUpload = new MultipartUploader(serverAddress+songUploadPath+songID+"/"+songDesc, "UTF-8", true, token);
      currentUpload.addFile("song",new File(filePath));
      // Cancellation is checked only between steps, so a transfer already under way runs to its
      // end before this check is reached.
      if(cancelled) throw new UdbException(4,"Upload cancelled by user.");
      String response = currentUpload.finishUpload(false);
      log("Upload Response:"+response);
      JSONParser parser = new JSONParser();
      JSONObject json  = parseResponse(parser, response);
      log("   data: "+json.get("data"));
      JSONObject data = (JSONObject) parser.parse(json.get("data").toString());
      // processor is created here already, so processUpload skips its start request for this path
      // whenever the task's filePath is set.
      processor = new ProcessorResult(this,data,songDesc,"");
      if(cancelled) throw new UdbException(4,"Upload cancelled by user.");
    } catch (ParseException ex) {
      throw new UdbException(2,"Upload response parsing error - "+ex.getMessage());
    } catch (IOException ex) {
      throw new UdbException(3,"Upload IO error - "+ex.getMessage());
    } finally {
      // Cleared on every exit so hasUpload and getUploadProgress stop reporting this upload.
      currentUpload = null;
    }
    fireStatus(7);
  }

  @SneakyThrows
  private void uploadFiles() {
    if (!isLoggedIn()) throw new UdbException(20,"Can't start upload - not logged in");
    fireStatus(5);
    try {
      Path path = Paths.get(filePath);
      if(Files.size(path) > maxFileSize) throw new UdbException(11,"File size is exceeds maximum size.");
      System.out.println("Upload URL: " + serverAddress + fileUploadPath);
      currentUpload = new MultipartUploader(serverAddress + fileUploadPath, "UTF-8", false, token);
      currentUpload.addFile("files", new File(filePath));
      if(cancelled) throw new UdbException(4,"Upload cancelled by user.");
      String response = currentUpload.finishUpload(false);
      log("Upload Response:"+response);
      JSONParser parser = new JSONParser();
      JSONObject json  = parseResponse(parser, response);
      log("   data: "+json.get("data"));
      JSONArray data = (JSONArray) parser.parse(json.get("data").toString());
      for (int i = 0; i < data.size(); i++) {
        JSONObject dataJson = (JSONObject) parser.parse(data.get(i).toString());
        // Each array entry replaces the previous one, so only the last uploaded file is kept in
        // songFile.
        songFile = new UploadedFile(this,dataJson);
      }
      if(cancelled) throw new UdbException(4,"Upload cancelled by user.");
    } catch(UdbException ex) {
      // Oversized file: tell the user and drop the remaining tasks
      if(ex.matchesCode(11)) {
        MessageDialog.showMessage(DisplayUtil.getMainFrame(),
            LocalizedStrings.getString("UDBServer.1"), "UDBapp File Upload Failed",
            0);
        // finishTask clears currentTask and the queue; the exception, thrown on below, ends the
        // pipeline.
        finishTask();
      }
      throw ex;
    } catch (ParseException ex) {
      throw new UdbException(2,"Upload response parsing error - "+ex.getMessage());
    } catch (IOException ex) {
      throw new UdbException(3,"Upload IO error - "+ex.getMessage());
    } finally {
      currentUpload = null;
    }
    fireStatus(7);
  }

  @SneakyThrows
  private void processUpload() {
    if(!isLoggedIn()){ throw new UdbException(20,
        "Can't start UDB processor - not logged in");
    }
    fireStatus(8);
    try {
      // Step 1 - Startup
      String songID = null;
      // For task 106 this holds the song description, which is non-null, so the start request is
      // skipped and the processor created by uploadSongFile is polled instead.
      if(currentTask != null) songID = currentTask.filePath;
      String songFileName = "";
      if(songFile != null) songFileName = songFile.path;
      String songUpdateFileName = "";
      if(updateFile != null) songUpdateFileName = updateFile.name;
      URL url = new URL(null, serverAddress+pywarePath);
      System.out.println("Process URL: " + serverAddress+pywarePath);
      log("   Parameters in startUDBFileProcessor");
      log("      songID: "+songID);
      log("      songFileName: "+songFileName);
      log("      songUpdateFileName: "+songUpdateFileName);
      log("      ensembleID: "+band.ensembleId);
      // If songID is null and no upload set songFile, the request is sent with an empty file name.
      if(songID == null) {
        String postData = "{\n\"file\": \""+JSONValue.escape(songFileName)+"\",\"ensembleId\": \""
            +JSONValue.escape(String.valueOf(band.ensembleId))+"\"}";
        String response = postJson(url,toUtf8Bytes(postData),true);
        JSONParser parser = new JSONParser();
        JSONObject json  = parseResponse(parser, response);
        log("   data: "+json.get("data"));
        JSONObject data = (JSONObject) parser.parse(json.get("data").toString());
        processor = new ProcessorResult(this,data,songID,songFileName);
      }
      // Step 2 - Processor Polling
      int cycles = 0;
      // processor must be non-null by now; it is set by the start request above or earlier by
      // uploadSongFile.
      while(!processor.isDone()) {
        pollProcessorStatus();
        Thread.sleep(1000);
        cycles += 1;
        if(cancelled) throw new UdbException(4,"Upload cancelled by user.");
        // The limit is 180 polls with a one-second sleep each, plus request time. If the status is
        // still 1 at that point, the server is reported busy instead of timed out.
        if(cycles > 180){ // about 3 minutes
          if (processor.hasStatus(1)) {
            throw new UdbException(5,"Sorry, the UDB Server is busy.  Please try again in a few minutes.");
          } else {
            throw new UdbException(5,"Sorry, the UDB Server Processor timed out.  Please try again in a few minutes.");
          }
        }
      }
      // Step 3 - Final status check
      if(processor.hasStatus(4)) {
        throw new UdbException(2,
        "UDB Server Processor parsing error 3.\n"+processor.message+"\n"
        +LocalizedStrings.getString("udb.UDBManager.21"));
      }
    } catch (MalformedURLException ex) {
      throw new UdbException(40, "URL error - "+ex.getMessage());
    } catch (InterruptedException ex){
      throw new UdbException(2,"UDB Processor parsing error 1. "+ex.getMessage());
    } catch (ParseException ex) {
      throw new UdbException(2,"UDB Processor parsing error 2. "+ex.getMessage());
    }
    fireStatus(10);
  }

  @SneakyThrows
  private void pollProcessorStatus() {
    if(!isLoggedIn()) throw new UdbException(20,"Can't retrieve processor status - not logged in");
    try {
      String songID = processor.taskId;
      // Polls by the task id the server returned, not by the local song ID.
      URL url = new URL(serverAddress + songPath + songID + "/");
      System.out.println("Process Status URL: " + serverAddress + songPath + songID + "/");
      String response = getJson(url);
      JSONParser parser = new JSONParser();
      JSONObject json  = parseResponse(parser, response);
      log("   data: "+json.get("data"));
      JSONObject data = (JSONObject) parser.parse(json.get("data").toString());
      processor.refresh(data);
      if(processor.hasStatus(4)) {
        throw new UdbException(2, "UDB Processor parsing error 3.\n"+
            processor.message+"\n"+
            LocalizedStrings.getString("udb.UDBManager.21"));
      }
    } catch (UdbException ex) {
      throw ex;
    } catch (MalformedURLException ex) {
      throw new UdbException(40, "URL error - "+ ex.getMessage());
    } catch (ParseException ex) {
      throw new UdbException(2,"UDB Processor parsing error1. "+ex.getMessage());
    }
  }

  @SneakyThrows
  private void logout() {
    if (!isLoggedIn()) {return;}
    try {
      URL url = new URL(serverAddress+logoutPath);
      String response = getJson(url);
      JSONParser parser = new JSONParser();
      parseResponse(parser, response);
    } catch (MalformedURLException ex) {
      throw new UdbException(40,"URL error - "+ex.getMessage());
    } catch(UdbException ex) {throw ex;
    } finally {token = null;}
    fireStatus(2);
  }

  //================================================   Task Queue etc

  public String getSessionId() {return(band.ensembleId);}
  public void setRunning(boolean onOff) {running = onOff;}
  public boolean isRunning() {return(running);}

  @Override
  public void run() {
    // A thread started with no current task does nothing.
    if(currentTask == null) {return;}
    executeCurrentTask();
    finishTask();
  }

  private void executeCurrentTask() {
    try {
      if(currentTask.isOfType(101)) {
        login();
      } else if (currentTask.isOfType(102)) {
        loadSongList();
      } else if (currentTask.isOfType(103)) {
        prepareFile();
      } else if (currentTask.isOfType(104)) {
        runFullPipeline();
      } else if (currentTask.isOfType(106)) {
        uploadSongAndProcess(currentTask.songId, currentTask.filePath);
      } else if (currentTask.isOfType(105)) {
        logout();
      } else {
        log("ERROR - Unknown task type");
      }
      // The next task starts only after a success; after an error the remaining queue is dropped
      // by finishTask in run.
      startNextTask();
    } catch (UdbException ex) {
      ex.printStackTrace();
      log("Task error - "+ex);
      fireEvent(-1,ex);
    }
  }

  public int enqueueTask(Task task) {
    taskQueue.offer(task);
    return(task.uniqueId);
  }

  public void clearTasks() {
    taskQueue.clear();
    currentTask = null;
  }

  private void startNextTask() {
    currentTask = (Task) taskQueue.poll();
    // An empty queue ends the run and resets the cancel flag, the upload and the thread reference.
    if(currentTask == null) {finishTask(); return;}
    log("...starting next task: "+Task.typeName(currentTask.type));
    // While a worker thread exists, later tasks run in that thread by recursion, so the call stack
    // grows by one level per queued task.
    if(taskThread != null) {
      // Each nested call ends inside its own executeCurrentTask, and finishTask is called only
      // once, after the outermost call returns.
      executeCurrentTask();
    } else {
      taskThread = new Thread(this);
      taskThread.setName("UDBUploader Thread");
      taskThread.setPriority(Thread.MIN_PRIORITY);
      taskThread.start();
    }
  }

  // Starts the next queued task, if any; returns whether one was started.
  public boolean startNextIfPending() {
    if(taskQueue.isEmpty()) {return(false);}
    else {
      startNextTask();
      return(true);
    }
  }

  public void finishTask() {
    // Clearing the tasks also empties the queue, so tasks enqueued while the run was going on are
    // discarded.
    clearTasks();
    if (hasUpload()) currentUpload.cancel();
    cancelled = false;
    currentUpload = null;
    taskThread = null;
  }

  public void dispatchEvent(UdbEvent evt) {
    log("   UDB Event Dispach: "+evt);
    UdbEventDispatcher dispatcher = new UdbEventDispatcher(this,evt);
    // Listeners are always called on the Swing event thread, never on the worker thread.
    try {SwingUtilities.invokeLater(dispatcher);} catch(Exception ex) {ex.printStackTrace();}
  }

  public void fireEvent(int type, UdbException ex) {
    dispatchEvent(new UdbEvent(this,type,currentTask,ex));
  }

  public void fireStatus(int type) {
    fireEvent(type,null);
  }

  public void addListener(EventAdapter obj) {
    listeners.addElement(obj);
  }

  public void removeListener(EventAdapter obj) {
    listeners.removeElement(obj);
  }

}
