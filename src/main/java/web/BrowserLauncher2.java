/*
 * Opens a URI outside the program: on Mac via the FileManager openURL method loaded by reflection,
 * elsewhere via the rundll32 URL handler with a Desktop fallback. Failures surface as IOException.
 * toFileUri builds the file URIs these methods accept from local paths.
 */
package web;

import app.util.Utils;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URI with the Mac file manager or, elsewhere, with the Windows URL
 * protocol handler.
 */

public class BrowserLauncher2 {

    private boolean isMac;

    /**
     * Create a BrowserLauncher2 instance.
     */
    public BrowserLauncher2(Frame parent) {
        isMac = Utils.isMac();
    }

    /**
     * When rundll32 cannot be started, file URIs are opened and others browsed through Desktop; if
     * Desktop is unsupported or throws a RuntimeException, the original IOException is rethrown,
     * while an IOException from Desktop itself propagates.
     */
    private void openWithRundll32(URI uri) throws IOException {
        try {
            Runtime.getRuntime().exec(
                new String[] { "rundll32", "url.dll,FileProtocolHandler",
                        uri.toString() });
        } catch ( IOException e ) {
            // Without the Windows handler, the desktop opens the location if it can.
            if ( !Desktop.isDesktopSupported() ) throw e;
            try {
                if ( "file".equalsIgnoreCase(uri.getScheme()) ) {
                    Desktop.getDesktop().open(new File(uri));
                } else {
                    Desktop.getDesktop().browse(uri);
                }
            } catch ( RuntimeException unsupported ) {
                throw e;
            }
        }
    }

    /**
     * Only spaces and dollar signs are percent-encoded, for example "a b$c" becomes "a%20b%24c";
     * every other character is copied unchanged.
     */
    private static String encodeUri(String uri) {
        StringBuffer buf = new StringBuffer();
        for ( int i = 0; i < uri.length(); i++ ) {
            char c = uri.charAt(i);
            if ( c == ' ' ) {
                buf.append("%20");
            } else if ( c == '$' ) {
                buf.append("%24");
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    private void openWithFileManager(URI uri) throws IOException {
        try {
            // Loaded reflectively, so this compiles without the Mac class; any failure, including
            // a missing class, becomes an IOException carrying the cause's text.
            Class fManager = Class.forName("com.apple.eio.FileManager");
            Method openURL = fManager.getMethod("openURL", String.class);
            openURL.invoke(null, new Object[] { encodeUri(uri.toString()) });
        } catch ( Exception e ) {
            throw new IOException("Could not open URI: " + uri + " - " + e);
        }
    }

    public void open(URI uri) throws IOException {
        if ( isMac ) {
            openWithFileManager(uri);
        } else {
            openWithRundll32(uri);
        }
    }

    public void openLocation(String location) throws IOException,
            URISyntaxException {

        // A malformed location throws URISyntaxException before any launch is attempted.
        URI uri = new URI(location);
        open(uri);
    }

    public static URI toFileUri(String localFile, String notUsedInWindows)
            throws URISyntaxException {
        // Always use forward slashes in the file URI.
        localFile = localFile.replace('\\', '/');
        String uriStr = "file:///" + localFile + notUsedInWindows;
        uriStr = encodeUri(uriStr);
        return new URI(uriStr);
    }

}
