/*
 * Sends one multipart/form-data request over HTTPS. The constructor opens the connection and its
 * output stream at once. addFile writes a part header and streams a file's bytes while updating
 * the progress counters, and finishUpload writes the closing boundary and returns the response
 * body, so calls must come in that order. cancel sets a flag that addFile checks between chunks.
 */
package udb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class MultipartUploader {
private final String boundary;
private HttpsURLConnection httpConn;
private String charset;
private OutputStream outputStream;
private PrintWriter writer;
private boolean cancelled = false;
/**
 * Holds the length of the file most recently passed to addFile, while bytesSent keeps growing
 * across files.
 */
double totalBytes = 0;
int bytesSent = 0;

  /**
  * Constructor initializes instance.
  */
  public MultipartUploader(String requestURL, String charset, boolean isPut, String token)
                  throws IOException {
    this.charset = charset;
    cancelled = false;
    
    // fixed multipart boundary
    boundary = "----WebKitFormBoundary7MA4YWxkTrZu0gW";

    URL url = new URL(requestURL);
    httpConn = (HttpsURLConnection) url.openConnection();
    httpConn.setUseCaches(false);
    // With output enabled and no method set, the connection sends POST. isPut switches to PUT, and
    // only a PUT carries the token header.
    httpConn.setDoOutput(true); // indicates POST method
    if (isPut) httpConn.setRequestMethod("PUT");
    if (isPut && (token != null)) httpConn.setRequestProperty("token",token);
    httpConn.setDoInput(true);
    httpConn.setRequestProperty("Content-Type",
               "multipart/form-data; boundary=" + boundary);
    // A non-positive chunk length selects the default size, so the body is streamed without
    // knowing its total length in advance.
    httpConn.setChunkedStreamingMode(-1);
    outputStream = httpConn.getOutputStream();
    // This auto-flushing writer carries headers in the given charset. File bytes bypass it and go
    // straight to outputStream, which is why the writer is flushed before and after the binary
    // copy.
    writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
            true);
  }

  /**
  * Adds a upload file section to the request
  */
  public void addFile(String fieldName, File uploadFile)
          throws IOException {
    String fileName = uploadFile.getName();
    writer.append("--" + boundary).append("\r\n");
    // Content-Disposition: form-data; name="fupload"; filename="1-component.zip"
    writer.append(
            "Content-Disposition: form-data; name=\"" + fieldName
                    + "\"; filename=\"" + fileName + "\"")
            .append("\r\n");
    writer.append("Content-Type: application/zip" )
            .append("\r\n");
    writer.append("Content-Transfer-Encoding: binary")
            .append("\r\n");
    writer.append("\r\n");
    writer.flush();

    totalBytes = uploadFile.length();
    FileInputStream inputStream = new FileInputStream(uploadFile);
    byte[] buffer = new byte[4096];
    int bytesRead = -1;
    // read runs before the cancelled test, so after cancel one more chunk is read but not written.
    while ((bytesRead = inputStream.read(buffer)) != -1 && !cancelled) {
      outputStream.write(buffer, 0, bytesRead);
      bytesSent += bytesRead;
    }

    outputStream.flush();
    inputStream.close();
    writer.append("\r\n");
    writer.flush();
    // The flag is reset before throwing, so a later addFile starts uncancelled.
    if (cancelled) {
      cancelled = false;
      throw new IOException ("Upload cancelled by user.");
    } 
    
  }

  /**
  * Completes the request and receives response from the server.
  *
  * @return the response text in case the server returned
  * status OK, otherwise an exception is thrown.
  * @throws IOException
  */
  public String finishUpload(boolean isCompressed) throws IOException {
    String sResponse = "";
    
    writer.append("\r\n").flush();
    writer.append("--" + boundary + "--").append("\r\n");
    writer.close();

    // checks server's status code first
    int status = httpConn.getResponseCode();
    // Only HTTP 200 reads a body, gunzipped when isCompressed, with its lines joined without line
    // breaks. Any other status throws with the status in the message.
    if (status == HttpsURLConnection.HTTP_OK) {
      BufferedReader reader;
      if (isCompressed) {
        reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(httpConn.getInputStream())));
      }
      else reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
      String line = null;
      while ((line = reader.readLine()) != null) {
        sResponse += line;
      }
      reader.close();
      httpConn.disconnect();
    } else {
      throw new IOException("Server returned non-OK status: " + status);
    }

    return sResponse;
  }
  
  public double getTotalBytes() {
    return totalBytes;
  }
  
  public int getBytesSent() {
    return bytesSent;
  }
  
  public void cancel() {
    cancelled = true;
  }

}
