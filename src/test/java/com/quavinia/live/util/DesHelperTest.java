/*
 * Checks that DesHelper.decrypt with the same key turns encrypt's single-line output, even for
 * long non-ASCII input, back into the text. A different key must not restore it, whether it throws
 * IllegalArgumentException or returns something else.
 */
package com.quavinia.live.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.quavinia.live.AppTest;

import org.junit.Test;

public class DesHelperTest extends AppTest {

	@Test
	public void roundTripsWithItsKeyAndNotWithAnother() {
		String text = "http://127.0.0.1:5656/play?url='http://live.example/频道?a=1&b=2'"
				+ " and more text, long enough for Base64 to need several lines";
		String sealed = DesHelper.encrypt(text, "top11688");
		assertNotEquals(text, sealed);
		assertFalse(sealed.contains("\n"));
		assertEquals(text, DesHelper.decrypt(sealed, "top11688"));
		String other;
		try {
			other = DesHelper.decrypt(sealed, "down1688");
		} catch (IllegalArgumentException e) {
			other = null;
		}
		assertNotEquals(text, other);
	}
}
