/*
 * Stand-in for the inpay card-charging component: the card holder's billing details.
 */
package inpay;

public class EPCustomer {
	private String firstName = "", lastName = "", address = "", city = "", state = "", zip = "",
			country = "", phone = "", email = "";

	public void setFirstName(String v) { firstName = v; }
	public void setLastName(String v) { lastName = v; }
	public void setAddress(String v) { address = v; }
	public void setCity(String v) { city = v; }
	public void setState(String v) { state = v; }
	public void setZip(String v) { zip = v; }
	public void setCountry(String v) { country = v; }
	public void setPhone(String v) { phone = v; }
	public void setEmail(String v) { email = v; }
	public String getFirstName() { return firstName; }
	public String getLastName() { return lastName; }
	public String getAddress() { return address; }
	public String getZip() { return zip; }
}
