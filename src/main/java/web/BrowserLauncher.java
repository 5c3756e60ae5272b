/*
 * Opens a URL in a browser and shows a localized message dialog if every attempt fails. On Mac it
 * uses Desktop.browse only; elsewhere it tries a "start" command, then the rundll32 URL handler,
 * then Desktop.browse when the desktop supports browsing.
 */
package web;

import app.ftpclient.Messages;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JOptionPane;

public class BrowserLauncher {
    private Frame parentFrame;
    private boolean isMac;

    public BrowserLauncher(Frame parent) {
	parentFrame = parent;
	// The OS name is lowercased, so any name containing "mac" in any case selects the Mac path.
	isMac = System.getProperty("os.name").toLowerCase().indexOf("mac") !=
		-1;
    }

    public void open(URL url) {
	open(url.toString());
    }

    public void open(String url) {
	boolean success = true;
	if (isMac) {
	    try {	
		Desktop.getDesktop().browse(new URI(url));
	    } catch (URISyntaxException e) {
		System.out.println(e);
		success = false;
	    } catch (IOException e) {
		System.out.println(e);
		success = false;
	    }
	} else {
	    try {
		// Runtime.exec with a single string splits it on whitespace, so a URL containing spaces
		// becomes several arguments.
		Runtime.getRuntime().exec("start " + url);
	    } catch (IOException e) {
		success = false;
	    }

	    if (!success) {
		// The flag is reset before each new attempt so it reflects only that attempt's outcome.
		success = true;
		try {
		    Runtime.getRuntime().exec(
			    new String[] { "rundll32", "url.dll,FileProtocolHandler",
				    url });
		} catch (IOException f) {
		    success = false;
		}
	    }

	    // Where neither Windows launcher exists, the desktop's browser is used if it offers one.
	    if (!success && Desktop.isDesktopSupported()
		    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
		try {
		    Desktop.getDesktop().browse(new URI(url));
		    success = true;
		} catch (Exception e) {
		    System.out.println(e);
		}
	    }
	}

	if (!success) {
	    JOptionPane.showMessageDialog(parentFrame, Messages
		    .getString("URLLauncher.4"));
	}
    }
}
