/*
 * Modal dialog for choosing which helpers are enabled. HelpListPane lists the helpers with a check
 * each, and every property change it fires shows the selected helper's body and refreshes the
 * accept and reject buttons. Accept and reject set the check of the selected entry; enable and
 * disable set every entry. OK saves the checks through saveSelections and hides the dialog, while
 * Close only hides it. On first opening, the dialog shows its own "HelperEditor" helper when that
 * helper is enabled. Each button reaches its handler through a small listener class, except
 * reject, which uses an inline listener.
 */
package ui.help;

import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import app.util.Utils;

import app.core.MainController;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

// ============================================================================

public class HelperEditorDialog extends JDialog
{
    // ============================================================================
    // Fields
    // ============================================================================

    private HelpBroker helpers;
    /**
     * Helper list with a check state per entry; its selection drives helpText and the accept and
     * reject buttons.
     */
    private HelpListPane editor;

    private final VerticalFlowLayout buttonsLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
    private final JScrollPane helpScroll = new JScrollPane();
    private final ScalableButton enableOptionButton = new ScalableButton();
    private final ScalableButton disableOptionButton = new ScalableButton();
    private final ScalableButton closeButton = new ScalableButton();
    private final ScalableButton okButton = new ScalableButton();
    private final ScalableButton acceptButton = new ScalableButton();
    private final ScalableButton rejectButton = new ScalableButton();
    private final ScalableLabel headingLabel = new ScalableLabel();
    private final ScalableLabel noteLabel = new ScalableLabel();
    private final ScalableLabel hintLabel = new ScalableLabel();
    private final ScaledTextArea descriptionArea = new ScaledTextArea();
    private final ScaledTextArea usageArea = new ScaledTextArea();
    private final ScaledTextArea detailsArea = new ScaledTextArea();
    private final ScaledTextArea helpText = new ScaledTextArea();
    private final JPanel hintPanel = new JPanel();
    private final JPanel spacerPanel = new JPanel();
    private final JPanel optionsPanel = new JPanel();
    private final JPanel buttonsPanel = new JPanel();
    private final JPanel editorPanel = new JPanel();
    private final JPanel textPanel = new JPanel();
    private final JPanel scrollHolder = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel actionPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final JPanel rootPanel = new JPanel();


    // ============================================================================
    // Construction
    // ============================================================================

    public HelperEditorDialog( Frame parent, MainController project )
    {
        // true makes the dialog modal.
        super( parent, LocalizedStrings.getString("crew.HelperEditor.1"), true );
        // getClock returns the HelpBroker used to check and open this dialog's own helper.
        helpers = project.getClock();

        editor = new HelpListPane( project );

        // A failure while building the layout is printed, and construction continues with whatever
        // was built.
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            buildLayout();

            Utils.installButtons( getRootPane(), okButton, closeButton);

            project.getDisplay();
            DisplayUtil.centerDialog(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs after buildLayout, so this colour replaces the orange set there.
        southPanel.setBackground( DisplayUtil.getBackgroundColorAlt());
        // Sets the initial button state; with no selection, accept and reject start disabled.
        updateButtons();

        // The dialog's own helper is opened only once the window has first appeared.
        addWindowListener( new WindowOpenedListener(this));
    }

    // ============================================================================
    // Layout
    // ============================================================================

    private void buildLayout()
    {
        // Keeps the dialog above other windows on macOS.
        if( Utils.isMac())
        {
            setAlwaysOnTop(true);
        }

        enableOptionButton.setFont( DisplayUtil.plainFont( 11 ));
        enableOptionButton.setText( LocalizedStrings.getString("crew.HelperEditor.3"));
        // Each button forwards to its handler through a listener that holds this dialog.
        enableOptionButton.addActionListener( new EnableListener(this));

        disableOptionButton.setFont( DisplayUtil.plainFont( 11 ));
        disableOptionButton.setText( LocalizedStrings.getString("crew.HelperEditor.5"));
        disableOptionButton.addActionListener( new DisableListener(this));

        closeButton.setFont( DisplayUtil.plainFont( 11 ));
        closeButton.setText( LocalizedStrings.getString("crew.HelperEditor.7"));
        closeButton.addActionListener( new CloseListener(this));

        okButton.setFont( DisplayUtil.plainFont( 11 ));
        okButton.setText( LocalizedStrings.getString("crew.HelperEditor.9"));
        okButton.addActionListener( new OkListener(this));

        acceptButton.setFont( DisplayUtil.plainFont( 11 ));
        acceptButton.setText( LocalizedStrings.getString("crew.HelperEditor.11"));
        acceptButton.addActionListener( new AcceptListener(this));

        rejectButton.setFont( DisplayUtil.plainFont( 11 ));
        rejectButton.setText( LocalizedStrings.getString("crew.HelperEditor.13"));
        rejectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
              onReject(e);
            }
        });

        // No property name is given, so any property change from the editor updates the text and
        // buttons.
        editor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
              onEditorChanged(e);
            }
        });

        helpText.setBorder( BorderFactory.createEmptyBorder(4, 4, 4, 4));
        helpText.setFont( DisplayUtil.plainFont( 11 ));
        helpText.setEditable( false );
        // Placeholder text shown until a helper is selected.
        helpText.setText( LocalizedStrings.getString("crew.HelperEditor.15"));
        helpText.setLineWrap( true );
        helpText.setWrapStyleWord( true );
        helpScroll.getViewport().add(helpText);

        descriptionArea.setFont( DisplayUtil.styledFont( 11, Font.ITALIC ));
        descriptionArea.setEditable( false );
        descriptionArea.setText( LocalizedStrings.getString("crew.HelperEditor.19"));
        descriptionArea.setLineWrap( true );
        descriptionArea.setWrapStyleWord( true );

        usageArea.setFont( DisplayUtil.styledFont( 11, Font.ITALIC ));
        usageArea.setEditable( false );
        usageArea.setText( LocalizedStrings.getString("crew.HelperEditor.21"));
        usageArea.setLineWrap( true );
        usageArea.setWrapStyleWord( true );

        detailsArea.setFont( DisplayUtil.styledFont( 11, Font.ITALIC ));
        detailsArea.setEditable( false );
        detailsArea.setText( LocalizedStrings.getString("crew.HelperEditor.23"));
        detailsArea.setLineWrap( true );
        detailsArea.setWrapStyleWord( true );

        headingLabel.setFont( DisplayUtil.boldFont( 11 ));
        headingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headingLabel.setText( LocalizedStrings.getString("crew.HelperEditor.17"));

        noteLabel.setFont( DisplayUtil.styledFont( 11, Font.ITALIC ));
        noteLabel.setHorizontalAlignment(SwingConstants.CENTER);
        noteLabel.setText( LocalizedStrings.getString("crew.HelperEditor.25"));

        hintLabel.setFont( DisplayUtil.styledFont( 11, Font.ITALIC ));
        hintLabel.setText( LocalizedStrings.getString("crew.HelperEditor.27"));
        // A preferred width of 0 lets the surrounding layout decide the width; only the height of
        // 30, scaled, is requested.
        hintPanel.setPreferredSize(DisplayUtil.scaleDimension(0, 30));
        hintPanel.add(hintLabel);

        spacerPanel.setPreferredSize(DisplayUtil.scaleDimension(0, 20));
        optionsPanel.setLayout( optionsLayout );
        optionsPanel.setBorder( BorderFactory.createLineBorder( Color.GRAY ));

        optionsPanel.add(noteLabel);
        optionsPanel.add(acceptButton);
        optionsPanel.add(rejectButton);

        // Right-hand column, top to bottom: heading, description, the accept and reject box, a
        // spacer, then enable and disable, each followed by its explanation.
        buttonsPanel.setLayout(buttonsLayout);
        buttonsPanel.add(headingLabel);
        buttonsPanel.add( descriptionArea );
        buttonsPanel.add(optionsPanel);
        buttonsPanel.add(spacerPanel);
        buttonsPanel.add( enableOptionButton);
        buttonsPanel.add( usageArea );
        buttonsPanel.add( disableOptionButton);
        buttonsPanel.add( detailsArea );

        actionPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        actionPanel.add( okButton);
        actionPanel.add( closeButton);

        editorPanel.setLayout(new BorderLayout());
        editorPanel.setBorder( BorderFactory.createLoweredBevelBorder());
        editorPanel.add(editor, BorderLayout.CENTER);

        scrollHolder.setLayout(new BorderLayout());
        scrollHolder.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        scrollHolder.add(helpScroll, BorderLayout.CENTER);

        textPanel.setLayout(new BorderLayout());
        // The text area strip below the list asks for a scaled height of 250.
        textPanel.setPreferredSize(DisplayUtil.scaleDimension(0, 250));
        textPanel.add( scrollHolder, BorderLayout.CENTER);
        textPanel.add( hintPanel, BorderLayout.NORTH);

        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorder( BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // The helper list fills the centre, with the selected helper's text below it.
        centerPanel.add( editorPanel, BorderLayout.CENTER);
        centerPanel.add( textPanel, BorderLayout.SOUTH);

        // Overridden in the constructor after this method returns.
        southPanel.setBackground(Color.orange);
        southPanel.setBorder( BorderFactory.createLoweredBevelBorder());
        southPanel.setLayout( new BorderLayout());
        southPanel.add( actionPanel, BorderLayout.EAST);

        rootPanel.setLayout(new BorderLayout());
        rootPanel.setBackground(DisplayUtil.getBackgroundColor());
        rootPanel.add( southPanel, BorderLayout.SOUTH);
        // Buttons on the right, OK and Close along the bottom, the list in the centre.
        rootPanel.add( buttonsPanel, BorderLayout.EAST);
        rootPanel.add( centerPanel, BorderLayout.CENTER);

        // Base size 600 by 500, scaled for the display.
        setSize( DisplayUtil.scaleDimension( 600, 500 ));

        getContentPane().add(rootPanel);
    }

    // ============================================================================
    // Event Handlers

    private void updateButtons()
    {
        // No selection disables both buttons. Otherwise only the button that would change the
        // check is enabled: a checked helper enables reject, an unchecked one enables accept.
        if( ! editor.hasSelection()) {
            acceptButton.setEnabled(false);
            rejectButton.setEnabled(false);
        }
        else {
            boolean isOn = editor.isSelectedChecked();
            acceptButton.setEnabled(! isOn);
            rejectButton.setEnabled(isOn);
        }
    }

    private void onEditorChanged(PropertyChangeEvent e)
    {
        // Shows the body of whatever is now selected.
        helpText.setText( editor.getSelectedBody());
        updateButtons();
    }

    void onClose(ActionEvent e)
    {
        // Hides without calling saveSelections, so check changes made since opening are not
        // stored.
        setVisible(false);
    }

    final void onOk(ActionEvent e)
    {
        // Checks are saved before the dialog is hidden.
        editor.saveSelections();
        setVisible(false);
    }

    final void onAccept(ActionEvent e)
    {
        // Only the selected entry changes; updateButtons then swaps which of accept and reject is
        // enabled.
        editor.setSelectedChecked(true);
        updateButtons();
    }

    final void onReject(ActionEvent e)
    {
        editor.setSelectedChecked(false);
        updateButtons();
    }

    final void onEnable(ActionEvent e)
    {
        // Sets every entry; the accept and reject buttons are refreshed for the current selection.
        editor.setAllChecked(true);
        updateButtons();
    }

    final void onDisable(ActionEvent e)
    {
        editor.setAllChecked(false);
        updateButtons();
    }

    void onWindowOpened( WindowEvent e)
    {
        // The helper is shown without its help button, and the entries are then reloaded and the
        // dialog repainted.
        if (helpers.isEnabled("HelperEditor"))
        {
            helpers.openHelper("HelperEditor", false);
            editor.reloadEntries();
            repaint();
        }
    }

    // ============================================================================
    // End of Class
}

// End of File
