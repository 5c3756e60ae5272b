/*
 * Relays a click on a sort-source radio button to the owning cast editor's selectSort method.
 */
package cast;

import app.widgets.NoFocusRadioButton;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FigurineSourceListener implements ActionListener
	{
	
//==========================
// Fields
//==========================
	
	final CastEditor owner;
	
//==========================
// Constructors
//==========================
	
	FigurineSourceListener(CastEditor ownerPanel)
		{
		owner = ownerPanel;
		}
		
//==========================
// Public Methods
//==========================
	
	public void actionPerformed(ActionEvent ae)
		{
		// Only NoFocusRadioButton sources are accepted; any other source throws ClassCastException
		// here.
		NoFocusRadioButton rb = (NoFocusRadioButton)ae.getSource();
		owner.selectSort(rb);
		}

	}
