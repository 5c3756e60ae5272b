/*
 * Action listener that enables the plug-in controls of its PurchasePanel whenever it fires.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmAltListener
		implements ActionListener{
final PurchasePanel owner;
ConfirmAltListener(PurchasePanel owner){
	this.owner = owner;
}
@Override
public void actionPerformed(ActionEvent e){
	owner.setPlugInsEnabled(true);
}
}
