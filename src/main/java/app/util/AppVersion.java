package app.util;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Edition and machine facts for the licence checks. The edition is read from the [Licensing]
 * section of the settings store the program registers with setLicensing; without one, or
 * without a registered name and serial number, the program counts as a trial.
 */
public class AppVersion
{
	private static final String SECTION = "Licensing";

	// serial-number prefixes of the editions
	private static final String PREFIX_BASIC = "3DJH";
	private static final String PREFIX_PRO = "3DJPRO";
	private static final String PREFIX_PLATINUM = "3DPLAT";
	private static final String PREFIX_VIEWER = "3DJV";

	private static final String METHOD_MAC = "MAC";
	private static final String METHOD_HOST = "HOST";

	private static IniFile licensing = null;

	private AppVersion()
	{
	}

	/** The settings store holding the [Licensing] section. */
	public static void setLicensing(IniFile store)
	{
		licensing = store;
	}

	private static String value(String key)
	{
		return (licensing == null) ? "" : licensing.getValue(SECTION, key, "");
	}

	private static boolean isRegistered()
	{
		// value returns "" when no store is set, so the && chain stops before licensing.getBoolean
		// can be reached with a null store. A set Deauthorized flag makes a stored name and serial
		// count as unregistered.
		return (value("Name").length() > 0) && (value("SN").length() > 0) && !licensing.getBoolean(SECTION, "Deauthorized", false);
	}

	/** The serial-number prefix of the registered edition; the viewer's prefix when there is none. */
	public static String getVersion()
	{
		String prefix = value("SNPrefix");
		// An empty SNPrefix also falls back to the viewer prefix.
		return (isRegistered() && (prefix.length() > 0)) ? prefix : PREFIX_VIEWER;
	}

	public static String getCurrentVersion()
	{
		return getVersion();
	}

	public static boolean isTrialVersion()
	{
		return !isRegistered();
	}

	public static boolean isPro()
	{
		// Platinum counts as Pro, and the prefix compare ignores case.
		return isRegistered() && (getVersion().equalsIgnoreCase(PREFIX_PRO) || getVersion().equalsIgnoreCase(PREFIX_PLATINUM));
	}

	public static boolean isBasic()
	{
		return isRegistered() && getVersion().equalsIgnoreCase(PREFIX_BASIC);
	}

	// the hardware address of the first network interface that has one, as hex, or null
	private static String hardwareAddress()
	{
		try
		{
			// getNetworkInterfaces may return null when no interface is found. Any exception below
			// also ends in null.
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces == null)
			{
				return null;
			}
			for (Object item : Collections.list(interfaces))
			{
				byte[] address = ((NetworkInterface) item).getHardwareAddress();
				// Interfaces without a hardware address, such as loopback, give null or an empty
				// array and are skipped.
				if ((address != null) && (address.length > 0))
				{
					return Utils.toHex(address).toUpperCase();
				}
			}
		}
		catch (Exception exception)
		{
		}
		return null;
	}

	/** How getSerialNumber identifies this computer: "MAC" (network address) or "HOST" (user and system names). */
	public static String getSerialNumberMethod()
	{
		return (hardwareAddress() != null) ? METHOD_MAC : METHOD_HOST;
	}

	/** The identifying number of this computer; index 0 is the first network interface's address. */
	public static String getSerialNumber(int index)
	{
		String address = hardwareAddress();
		// Any index other than 0, or a machine with no hardware address, falls back to the system
		// hash.
		if ((index == 0) && (address != null))
		{
			return address;
		}
		return LicenseKey.getSystemHash();
	}

	/** A short id of this computer, derived from its identifying number. */
	public static String getComputerId()
	{
		// hashString gives eight hex digits, the CRC-32 of the identifying number.
		return Checksum.hashString(getSerialNumber(0));
	}
}
