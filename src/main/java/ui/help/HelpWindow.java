package ui.help;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import web.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Help window: the list of all helper topics beside the text of the one selected, with a button to
 * the online guide.
 */
public class HelpWindow extends JDialog
{
    private final MainController context;
    private final HelpListPane topics;
    private final JTextArea text = new JTextArea();
    private final JButton guideButton = new JButton();
    private final JButton closeButton = new JButton();

    public HelpWindow( Frame parent, MainController context )
    {
        // false makes the window modeless, so the main frame stays usable while help is open.
        super( parent, LocalizedStrings.getString("HelpWindow.Title"), false );
        this.context = context;
        topics = new HelpListPane( context );

        // Closing by the frame disposes the window, the same as the Close button does.
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        // The help tips are modal and open it with their More Help button; it stays usable then.
        setModalExclusionType( ModalExclusionType.APPLICATION_EXCLUDE );
        buildLayout();
        // Sized before centring, and the text is filled only after the layout exists.
        setSize( DisplayUtil.scaleDimension( 620, 420 ));
        DisplayUtil.centerDialog( this );
        showSelected();
    }

    private void buildLayout()
    {
        text.setEditable( false );
        text.setLineWrap( true );
        text.setWrapStyleWord( true );
        text.setFont( DisplayUtil.plainFont( 12 ));
        text.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ));

        guideButton.setText( LocalizedStrings.getString("HelpWindow.Guide"));
        guideButton.setActionCommand( "Guide" );
        guideButton.addActionListener( new HelpActionForwarder( this ));
        closeButton.setText( LocalizedStrings.getString("HelpWindow.Close"));
        closeButton.setActionCommand( "Close" );
        closeButton.addActionListener( new HelpActionForwarder( this ));
        // Only "UserInput" changes from the topic list refresh the text.
        topics.addPropertyChangeListener( "UserInput", new HelpPropertyForwarder( this ));

        // One row, two columns: topic list and text get equal halves with a 6 px gap.
        JPanel center = new JPanel( new GridLayout( 1, 2, 6, 0 ));
        center.add( topics );
        center.add( new JScrollPane( text ));
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ));
        buttons.add( guideButton );
        buttons.add( closeButton );

        getContentPane().setLayout( new BorderLayout());
        getContentPane().add( center, BorderLayout.CENTER );
        getContentPane().add( buttons, BorderLayout.SOUTH );
    }

    /**
     * Shows the body of the selected topic; with no body the text is emptied.
     */
    private void showSelected()
    {
        String body = topics.getSelectedBody();
        text.setText( body == null ? "" : body );
        // Setting the text leaves the caret at its end, so without this a long topic would open
        // scrolled to the bottom.
        text.setCaretPosition( 0 );
    }

    /**
     * Any command other than "Guide" closes the window.
     */
    void handleAction( ActionEvent e )
    {
        if( "Guide".equals( e.getActionCommand()))
            new BrowserLauncher( DisplayUtil.getMainFrame()).open( context.getLastEvent().faqUrl());
        else
            dispose();
    }

    /**
     * Any change of the selection re-reads the selected topic.
     */
    void handlePropertyChange( PropertyChangeEvent e )
    {
        showSelected();
    }
}
