/*
 * Stand-in for the inpay card-charging component: the card to charge.
 */
package inpay;

public class EPCard {
	private String number = "";
	private int cardType, expMonth, expYear, cvvPresence;
	private String cvvData = "";

	public void setNumber(String v) { number = v; }
	public void setCardType(int v) { cardType = v; }
	public void setExpMonth(int v) { expMonth = v; }
	public void setExpYear(int v) { expYear = v; }
	public void setCVVPresence(int v) { cvvPresence = v; }
	public void setCVVData(String v) { cvvData = v; }
	public String getNumber() { return number; }
	public int getExpMonth() { return expMonth; }
	public int getExpYear() { return expYear; }
}
