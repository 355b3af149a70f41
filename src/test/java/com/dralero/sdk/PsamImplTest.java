/*
 * Runs one PSAM session through PsamImpl in the order the device needs: open powers the card, and
 * only then do reset and sendApdu give data instead of null.
 */
package com.dralero.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PsamImplTest {

	@Test
	public void openResetSelectClose() {
		Devices.register();
		PsamImpl psam = new PsamImpl(RuntimeEnvironment.getApplication());
		assertTrue(psam.open());
		assertArrayEquals(Devices.ATR, psam.reset());
		// The device answers instruction byte 0xA4 at index 1 with status 90 00.
		assertArrayEquals(new byte[] {(byte) 0x90, 0x00}, psam.sendApdu(new byte[] {0x00, (byte) 0xA4, 0x04, 0x00, 0x02, 0x3F, 0x00}));
		assertTrue(psam.close());
	}
}
