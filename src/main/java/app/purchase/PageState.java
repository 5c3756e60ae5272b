/*
 * Holds an OrderItem set through setState; getDescription always returns null.
 */
package app.purchase;

public class PageState {

	OrderItem state;
	
	public void setState(OrderItem forState) {
		state = forState;
	}

	public PageState() {
	}
	public String getDescription() {
		return null;
	}

}
