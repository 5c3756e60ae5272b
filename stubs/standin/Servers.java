/*
 * Starts the stand-ins for the outside servers on this machine and prints the settings that point
 * the program at them. Usage: java -cp CLASSPATH standin.Servers [folder]
 *   licence FTP server (always refuses)  port 2121
 *   portal server                         port 8090  (-Dportal.server=http://localhost:8090)
 *   UDB server, UDB registry and owner registration (HTTPS, /register)   port 8443
 */
package standin;

import java.io.File;

public class Servers {
	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : System.getProperty("java.io.tmpdir") + "/standin-servers");
		LicenseFtpServer ftp = new LicenseFtpServer(2121).start();
		PortalServer portal = new PortalServer(8090, new File(dir, "portal")).start();
		UdbServer udb = new UdbServer(8443, dir).start();
		System.out.println("licence FTP stand-in: FTP Host Name = localhost:" + ftp.getPort());
		System.out.println("portal stand-in: -Dportal.server=http://localhost:" + portal.getPort());
		System.out.println("UDB stand-in: [UDB] ServerAddress = " + udb.getAddress()
				+ ", [3DUDB] ServerAddress = " + udb.getAddress() + ", registration URL = " + udb.getAddress()
				+ "/register");
		System.out.println("  trust it with -Djavax.net.ssl.trustStore=" + udb.trustStorePath()
				+ " -Djavax.net.ssl.trustStorePassword=changeit");
		Thread.currentThread().join();
	}
}
