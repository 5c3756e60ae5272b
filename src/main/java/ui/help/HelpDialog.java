/*
 * Shows a modal help message built from one content string of the form
 * title>>text<<name=value;name=value. The part before >> becomes the window title, the middle
 * becomes read-only body text, and each ;-separated piece becomes a topic whose selection opens
 * its value in a browser. The topic pane is hidden when no topics are parsed. OK can turn off the
 * named helper in session state, and each setVisible(false) call removes the dialog from the
 * HelpBroker it came from.
 */
package ui.help;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.widgets.ScaledTextArea;

import web.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HelpDialog extends JDialog {
 
    /**
     * The helper name passed at construction. It is matched case-insensitively by matchesName and
     * turned off in session state when OK is pressed with checkBox selected.
     */
    String activeName;
	MainController context;
    /**
     * This is the broker returned by controller.getClock(). Hiding the dialog unregisters it from
     * this broker.
     */
    private HelpBroker helpSource;
    /**
     * Topics parsed from the content string. If the list is empty, the south topic panel is
     * hidden.
     */
    private Vector topics;
    /**
     * This stays false until the first paint, so the body is scrolled to the top only once.
     */
    private boolean initialized;
    private Frame parentFrame;
    private final BorderLayout outerLayout = new BorderLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final Border emptyBorder;
    private final Border panelBorder;
    private final BorderLayout buttonLayout = new BorderLayout();
    private final ScaledLabel topicLabel = new ScaledLabel();
    private final JScrollPane textScroll = new JScrollPane();
    private final ScaledTextArea textArea = new ScaledTextArea();
    private final JList topicList = new JList();
    private final JScrollPane topicScroll = new JScrollPane();
    private final ScaledToggleButton okButton = new ScaledToggleButton();
    private final ScaledToggleButton helpButton = new ScaledToggleButton();
    /**
     * Its selected state decides, when OK is pressed, whether the helper named by activeName is
     * turned off.
     */
    private final ScaledButton checkBox = new ScaledButton();
    private final SizedPanel eastPanel = new SizedPanel();
    private final SizedPanel southPanel = new SizedPanel();
    private final SizedPanel westPanel = new SizedPanel();
    private final SizedPanel mainPanel = new SizedPanel();
    private final SizedPanel buttonPanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();

    /**
     * Any exception thrown while building or parsing is printed and swallowed, leaving the dialog
     * partly filled. A null content, for example, fails inside parseTitle.
     */
    public HelpDialog(MainController controller, String name, String content) {
      super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("crew.HelperMessage.2"), true);
       this.initialized = false;
       this.activeName = null;
       this.emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
       // A lowered bevel wraps a 5-pixel empty margin. It is used as the border of centerPanel.
       this.panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), this.emptyBorder);
      if ( Utils.isMac() )
      {
         setAlwaysOnTop( true );
      }
      this.context = controller;
      this.helpSource = controller.getClock();
      this.parentFrame = DisplayUtil.getMainFrame();
      this.activeName = name;
      try
      {
         setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         Utils.installButtons( getRootPane(), this.okButton, this.okButton );
         buildLayout();
         this.context.getDisplay();
         DisplayUtil.centerDialog( this );
         setTitle(parseTitle(content));
         this.textArea.setText(parseText(content));
         // topics must be parsed before the next two lines, which read it to set the panel's
         // visibility and the list data.
         this.topics = parseTopics(content);
         this.southPanel.setVisible(!this.topics.isEmpty());
         this.topicList.setListData(this.topics);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

    private void buildLayout() {
        okButton.setFont(DisplayUtil.plainFont( 11 ));
        okButton.setText(LocalizedStrings.getString("crew.HelperMessage.13"));
        // The helper is turned off before hiding. Hiding goes through the overridden setVisible,
        // so OK also removes the dialog from the broker.
        okButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
	                if ( isCheckBoxSelected() )
	                {
	                    context.getSessionState().setHelperEnabled(activeName, false);
	                }
                    setVisible(false);
            }

        });
        helpButton.setFont(DisplayUtil.plainFont( 11 ));
        helpButton.setText(LocalizedStrings.getString("crew.HelperMessage.15"));
        helpButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                onHelpClicked(actionevent);
            }

        });
        topicList.setFont(DisplayUtil.plainFont( 11 ));
        topicList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent) {
                onTopicSelected(listselectionevent);
            }

        });
        topicScroll.setViewportView(topicList);
        checkBox.setFont(DisplayUtil.plainFont( 11 ));
        checkBox.setHorizontalAlignment(SwingConstants.RIGHT);
        checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
        checkBox.setText(LocalizedStrings.getString("crew.HelperMessage.11"));
        topicLabel.setFont(DisplayUtil.plainFont( 11 ));
        topicLabel.setText(LocalizedStrings.getString("crew.HelperMessage.17"));
        textArea.setFont(DisplayUtil.plainFont( 11 ));
        textArea.setEditable(false);
        textArea.setMargin(new Insets(5, 5, 5, 5));
        textArea.setText("");
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textScroll.getViewport().add(textArea);
        westPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        westPanel.add(helpButton);
        eastPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        eastPanel.add(okButton);
        // The width of 0 is ignored because BorderLayout stretches the SOUTH panel across. Only
        // the scaled height of 74 matters.
        southPanel.setPreferredSize(DisplayUtil.scaleDimension(0, 74));
        southPanel.setLayout(new BorderLayout());
        southPanel.add(topicLabel, BorderLayout.NORTH);
        southPanel.add(topicScroll);
        centerPanel.setLayout(contentLayout);
        centerPanel.setBorder(panelBorder);
        centerPanel.add(textScroll, BorderLayout.CENTER);
        centerPanel.add(southPanel, BorderLayout.SOUTH);
        buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        buttonPanel.add(eastPanel, BorderLayout.EAST);
        buttonPanel.add(checkBox, BorderLayout.CENTER);
        buttonPanel.add(westPanel, BorderLayout.WEST);
        mainPanel.setBackground(DisplayUtil.getBackgroundColor());
        mainPanel.setLayout(outerLayout);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(centerPanel);
        setSize(DisplayUtil.scaleDimension(400, 400));
        getContentPane().add(mainPanel);
    }

    // Content format: title>>text<<name=value;name=value
    private String parseTitle(String content) {
        int sep = content.indexOf(">>");
        // A title is taken only when >> sits at index 1 to 79. A missing >>, a leading >>, or a
        // title of 80 or more characters yields null.
        return sep > 0 && sep < 80 ? content.substring(0, sep) : null;
    }

    private String parseText(String content) {
        int sep = content.indexOf(">>");
        int textEnd = content.indexOf("<<");
        if(textEnd == -1)
            textEnd = content.length();
        // With "Tips>>Body<<a=b", sep is 4 and textEnd is 10, so the substring from 6 to 10 is
        // "Body". Without >>, sep is -1 and the text starts at index 1. If << comes before >>,
        // substring throws, and the constructor's catch prints the exception.
        return content.substring(sep + 2, textEnd);
    }

    private Vector parseTopics(String content) {
        Vector result = new Vector();
        int topicsStart = content.indexOf("<<");
        if(topicsStart == -1)
            return result;
        // Only the first << counts. An empty tail after << still yields one topic with an empty
        // key, because split returns a single empty element.
        String topics[] = content.substring(topicsStart + 2).split(";");
        for(int i = 0; i < topics.length; i++)
            result.add(new HelpTopic(this, topics[i]));

        return result;
    }

    private void onTopicSelected(ListSelectionEvent listselectionevent) {
        // Interim adjusting events are skipped so that the browser opens once per finished
        // selection.
        if(listselectionevent.getValueIsAdjusting())
            return;
        HelpTopic helptopic = (HelpTopic)topicList.getSelectedValue();
        BrowserLauncher browserlauncher = new BrowserLauncher(parentFrame);
        // Opens the text after the first = of the chosen topic.
        browserlauncher.open(helptopic.value);
    }

    private void onHelpClicked(ActionEvent actionevent) {
        // Each click creates and shows a new HelpWindow on the main frame.
        HelpWindow helpwindow = new HelpWindow(DisplayUtil.getMainFrame(), context);
        helpwindow.setVisible(true);
    }

    public void paint(Graphics g) {
        super.paint(g);
        // Only the first paint resets the body's scroll bar to the top. Later repaints keep the
        // user's scroll position.
        if(!initialized)
            textScroll.getVerticalScrollBar().setValue(0);
        initialized = true;
    }

	public boolean isCheckBoxSelected() {
		return checkBox.isSelected();
	}

	public void setCheckBoxVisible( boolean flag ) {
		checkBox.setVisible( flag );
		
	}

	public void setHelpButtonVisible(boolean flag) {
		helpButton.setVisible(flag);
		
	}

	boolean matchesName( String s )
	{
		// Case-insensitive, so "Intro" matches "intro".
		return activeName.equalsIgnoreCase( s );
	}

	public void setVisible( boolean visible )
	{
		// Only hiding touches the broker. Showing the dialog again does not re-register it.
		if ( visible == false )
			helpSource.removeHelper( this );
		
		super.setVisible( visible );
	}



}
