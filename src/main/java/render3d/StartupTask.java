/*
 * Sets the Swing look and feel before building Main3D with the given path, so the window is
 * created under that theme.
 */
package render3d;

import app.core.DisplayUtil;
import app.util.Utils;

import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLightLaf;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

class StartupTask implements Runnable{

	final String path ;
	StartupTask(String path){
		this.path = path;
	}
	
	public void run() {
		try {
			// Metal is used when isAlwaysOn is true; otherwise the dark theme setting picks
			// FlatDarkLaf or FlatLightLaf.
			if (DisplayUtil.isAlwaysOn()) {
				System.out.println("Using Metal Look and Feel-------");
				UIManager.setLookAndFeel(new MetalLookAndFeel());
			}else {
				if (DisplayUtil.isDarkTheme()) {
					System.out.println("Using Dark Look and Feel-------");
					UIManager.setLookAndFeel(new FlatDarkLaf());					
				}else {
					System.out.println("Using Light Look and Feel-------");
					UIManager.setLookAndFeel(new FlatLightLaf());					
				}			
			}
		    if (Utils.isMac()){
		    }
			new Main3D(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
