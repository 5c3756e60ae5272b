package app.notice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.ftpclient.CredentialsSettings;
import app.util.IniFile;

class MessageFilterTest
{
	@TempDir
	Path dir;

	private IniFile ini(String name, String text) throws Exception
	{
		Path file = dir.resolve(name);
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		return new IniFile(file.toString());
	}

	private CredentialsSettings install(String extra) throws Exception
	{
		// The messages are filtered against these values: version 10.02.01, prefix 3DJV,
		// Restrictions 10000000 and plug-in Floor Covers.
		return new CredentialsSettings(ini("settings.txt",
				"[Version]\nAppPaddedVer=10.02.01\n"
				+ "[Licensing]\nSNPrefix=3DJV\nSN=12345\nInstallDate=2024-01-01 00:00:00.0\n"
				+ "Restrictions=10000000\nSecurity=11111111\n"
				+ "[PlugIns]\nFloor Covers=1\n" + extra));
	}

	private List<Object> visible(String messages, CredentialsSettings cred) throws Exception
	{
		MessageFilter filter = new MessageFilter();
		filter.load(ini("messages.ini", messages), cred);
		// Copied into a list so that assertEquals checks the order as well.
		return Arrays.asList(filter.getSubjects().toArray());
	}

	/** The vendor notices list shows matching messages, and a deleted or snoozed one stays away. */
	@Test
	void deletedAndSnoozedMessagesStayHidden() throws Exception
	{
		String messages = "[Options]\nTotal Messages=3\n"
				+ "[message001]\nSubject=Welcome\nID=w1\n"
				+ "[message002]\nSubject=New textures\nID=t7\n"
				+ "[message003]\nSubject=Sale\nID=s2\n";
		CredentialsSettings cred = install("");
		assertEquals(Arrays.asList("Welcome", "New textures", "Sale"), visible(messages, cred));

		// 24 × 60 × 60 × 1000 = 86,400,000 ms.
		long day = 24L * 60 * 60 * 1000;
		// A time 10000 days ahead snoozes t7.
		cred.getStore().setTimestamp("Pygraphics Messages", "t7", new Timestamp(System.currentTimeMillis() + 10000 * day));
		// A time already past also keeps s2 hidden.
		cred.getStore().setTimestamp("Pygraphics Messages", "s2", new Timestamp(System.currentTimeMillis() - day));
		assertEquals(Arrays.asList("Welcome", "Sale"), visible(messages, cred));
	}

	/** Plug-in, product, version and licence-flag filters decide who sees a message. */
	@Test
	void filtersMatchTheInstall() throws Exception
	{
		String messages = "[Options]\nTotal Messages=7\n"
				+ "[message001]\nSubject=Has covers\nHas Plugin=Floor Covers\n"
				+ "[message002]\nSubject=Needs props\nHas Plugin=Floor Covers, Props\n"
				+ "[message003]\nSubject=Lacks covers\nHas Not Plugin=Floor Covers\n"
				+ "[message004]\nSubject=Other product\nProdCode=3DJH\n"
				+ "[message005]\nSubject=Old versions\nMax Version=09.00.00\n"
				+ "[message006]\nSubject=First flag set\nRestrictions=10000000\n"
				+ "[message007]\nSubject=Second flag set\nRestrictions=01000000\n";
		// Needs props fails because Props is not installed. Lacks covers fails because Floor
		// Covers is installed. 3DJH is not 3DJV. 09.00.00 is below 10.02.01. Only the first
		// Restrictions flag is set.
		assertEquals(Arrays.asList("Has covers", "First flag set"), visible(messages, install("")));
	}

	/** Expiration 0 is for the first run only, -1 for unregistered and -2 for registered installs. */
	@Test
	void expirationSelectsRunAndRegistration() throws Exception
	{
		String messages = "[Options]\nTotal Messages=3\n"
				+ "[message001]\nSubject=First run\nExpiration=0\n"
				+ "[message002]\nSubject=Unregistered\nExpiration=-1\n"
				+ "[message003]\nSubject=Registered\nExpiration=-2\n";
		// With this install, the 0 and -1 messages are both filtered out; only -2 stays.
		assertEquals(Arrays.asList("Registered"), visible(messages, install("")));
	}
}
