/*
 * Text field that selects all of its text whenever it gains focus and keeps its text in a
 * SignedDecimalDocument, with helpers to read the text as a float, set it from a double and pin
 * its size.
 */
package app.widgets;

import java.awt.Dimension;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

/* JTextField that selects all of its text on focus and uses a custom
 * document model. */
public class FocusSelectTextField extends JTextField {

	public FocusSelectTextField() {
		super();
		try {
			initListeners();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	private void initListeners() {
		this.addFocusListener(new ForwardingFocusListener(this));
	}

	void onFocusGained(FocusEvent event) {
		// Selecting from 0 to the text length highlights the whole content, so typing replaces the
		// old value.
		this.setSelectionStart(0);
		this.setSelectionEnd(this.getText().length());
	}

	@Override
	protected Document createDefaultModel() {
		return new SignedDecimalDocument();
	}

	/**
	 * Empty or unparsable text gives 0f instead of an exception, so an empty field reads as zero.
	 */
	public float getFloatValue() {
		try {
			return Float.parseFloat(this.getText());
		} catch (NumberFormatException err) {
			return 0f;
		}
	}

	public void setDoubleValue(double dval) {
		this.setText(Double.toString(dval));
	}

	/**
	 * Preferred, minimum and maximum are all set to the same size, so layouts can neither stretch
	 * nor shrink the field.
	 */
	public void setFixedSize(Dimension dim) {
		this.setPreferredSize(dim);
		this.setMinimumSize(dim);
		this.setMaximumSize(dim);
	}
}
