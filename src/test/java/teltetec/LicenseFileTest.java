package teltetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/** The install rules the online activation rests on. */
class LicenseFileTest {

	private static LicenseFile licence(String cids) {
		LicenseFile f = new LicenseFile();
		f.setValue("Install", "ValidCIDs", cids);
		return f;
	}

	@Test
	void computersAreCountedAndReleased() {
		LicenseFile f = licence("AAA,BBB,CCC");
		assertEquals(3, f.getValidCidCount());
		assertTrue(f.isValidCid("BBB"));
		f.registerSection("BBB");
		// registerSection takes a computer out of the list and keeps the order of the rest.
		assertEquals("AAA,CCC", f.getValidCids());
		f.registerSection("CCC");
		assertEquals("AAA", f.getValidCids());
		assertEquals(1, f.getValidCidCount());
		assertFalse(f.isValidCid("CCC"));
		// "000" stands for any computer.
		assertTrue(f.isValidCid("000"));
		// After readLines the list is empty, so the values set in memory are gone.
		f.readLines();
		assertEquals(0, f.getValidCidCount());
	}

	@Test
	void accountExpiresAfterItsDays() {
		LicenseFile f = licence("");
		assertFalse(f.isAccountExpired());
		f.setInt("Limits", "AccountExpire", 30);
		// Created 31 days ago with a 30-day limit is expired. Created 10 days ago leaves 20 days.
		f.setTimestamp("Account", "Created", new Timestamp(System.currentTimeMillis() - 31L * 86400000L));
		assertTrue(f.isAccountExpired());
		assertEquals(0, f.getDaysRemaining());
		f.setTimestamp("Account", "Created", new Timestamp(System.currentTimeMillis() - 10L * 86400000L));
		assertFalse(f.isAccountExpired());
		assertEquals(20, f.getDaysRemaining());
	}
}
