package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.geom.LicenseCodes;

class LicenseKeyTest
{
	private static final String SEED = "installation-seed";

	@AfterEach
	void forgetLicensing()
	{
		// AppVersion keeps the licensing settings statically; clearing them lets the next test
		// start as a trial.
		AppVersion.setLicensing(null);
	}

	private LicenseKey check(String serial)
	{
		LicenseKey key = new LicenseKey("Jo Smith", serial, SEED, false);
		// Every serial passed in here must fail validation; the message then gives the reason.
		assertFalse(key.validate(true));
		return key;
	}

	@Test
	void activationCodesAreRefusedWithTheirReason()
	{
		assertTrue(check("3DJH-X00001-QQQ").getMessage().contains("has expired"));
		assertTrue(check("3DJH-K00001-QQQ").getMessage().contains("expired subscription"));
		assertTrue(check("3DJH-M12345678-QQQ").getMessage().contains("different Computer ID"));
		assertTrue(check("3DJH-1234-QQQQQQQQ").getMessage().startsWith("Incorrect"));
	}

	@Test
	void aRegistrationKeyBuiltOnThisMachineDoesNotActivate()
	{
		// A key built with the same name and seed must still fail both validate modes.
		String key = Checksum.buildKey("3DJH-1234" + Checksum.encodeGrace(5), "Jo Smith", SEED);
		assertFalse(new LicenseKey("Jo Smith", key, SEED, false).validate(true));
		assertFalse(new LicenseKey("Jo Smith", key, SEED, false).validate(false));
	}

	@Test
	void theEditionCountsOnlyForARegisteredLicence()
	{
		assertTrue(AppVersion.isTrialVersion());
		IniFile settings = new IniFile();
		settings.setValue("Licensing", "SNPrefix", "3DJPRO");
		AppVersion.setLicensing(settings);
		// A prefix alone does not register the licence: it is still a trial and not Pro.
		assertTrue(AppVersion.isTrialVersion());
		assertFalse(AppVersion.isPro());

		settings.setValue("Licensing", "Name", "Jo Smith");
		settings.setValue("Licensing", "SN", "1234");
		// Name and SN together register the licence, and only then does the stored SNPrefix make
		// it Pro.
		assertFalse(AppVersion.isTrialVersion());
		assertTrue(AppVersion.isPro());
		// Deauthorizing falls back to a trial and drops the edition.
		settings.setBoolean("Licensing", "Deauthorized", true);
		assertTrue(AppVersion.isTrialVersion());
		assertFalse(AppVersion.isPro());
	}

	@Test
	void theOfflineLicenceCodeChangesWithTheLicensingData()
	{
		IniFile settings = new IniFile();
		settings.setValue("Licensing", "Name", "Jo Smith");
		settings.setValue("Licensing", "SN", "1000");
		// Changing only SN must change the code, which is three characters long.
		String code = LicenseCodes.licenseCode(settings);
		settings.setValue("Licensing", "SN", "1001");
		assertNotEquals(code, LicenseCodes.licenseCode(settings));
		assertEquals(3, code.length());
	}
}
