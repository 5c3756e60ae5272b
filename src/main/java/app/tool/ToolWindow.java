package app.tool;

import app.core.DisplayUtil;
import app.core.MainController;

import java.awt.BorderLayout;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * The window holding the tool palette while it is detached from the main window.
 */
public class ToolWindow extends JDialog {
    public ToolWindow(MainController context, ToolPalette palette) {
        super(DisplayUtil.getMainFrame(), palette.getHeaderTitle(), false);
        // The window never takes focus, so keys keep going to the main window while a tool button
        // is pressed.
        setFocusableWindowState(false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(palette, BorderLayout.CENTER);
        // A palette hidden by closing an earlier window is shown again in the new one.
        palette.setVisible(true);
        pack();
        setLocationRelativeTo(DisplayUtil.getMainFrame());
        // Closed, the palette counts as hidden, so View > Tool Palette shows it again.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                palette.setVisible(false);
            }
        });
        // The palette taken out (into the console, back onto the stage or into a new window), the window goes.
        getContentPane().addContainerListener(new ContainerAdapter() {
            @Override
            public void componentRemoved(ContainerEvent e) {
                dispose();
            }
        });
    }
}
