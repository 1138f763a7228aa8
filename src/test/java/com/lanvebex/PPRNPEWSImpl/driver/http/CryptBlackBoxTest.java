/*
 * Checks that cryptPassword's output round-trips through uncryptPassword, that a two-character
 * password gives a fixed two-group dotted string, and that a non-numeric group makes
 * uncryptPassword return null.
 */
package com.lanvebex.PPRNPEWSImpl.driver.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class CryptBlackBoxTest {
	@Test
	void passwordRoundTripsThroughItsNumberList() {
		String crypted = CryptBlackBox.cryptPassword("s3cret pass");
		assertEquals("s3cret pass", CryptBlackBox.uncryptPassword(crypted));
	}

	@Test
	void shortPasswordIsPaddedToTwoGroups() {
		assertEquals("1633820704.538976288", CryptBlackBox.cryptPassword("ab"));
		assertEquals("ab", CryptBlackBox.uncryptPassword("1633820704.538976288"));
	}

	@Test
	void malformedNumberListGivesNull() {
		assertNull(CryptBlackBox.uncryptPassword("1633820704.x"));
	}
}
