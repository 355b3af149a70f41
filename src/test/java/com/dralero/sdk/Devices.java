/*
 * Test helper: does the host's part, registering a new stand-in of the device as "maidu_service"
 * on the application, so that each test starts from a fresh device.
 */
package com.dralero.sdk;

import static org.robolectric.Shadows.shadowOf;

import com.maidu.service.MaiduSystemManager;

import org.robolectric.RuntimeEnvironment;

final class Devices {
	static final byte[] ATR = {0x3B, 0x68, 0x00, 0x00, (byte) 0x81, 0x31};

	static MaiduSystemManager register() {
		MaiduSystemManager device = new MaiduSystemManager("SN-1", "ROM-1", "IMEI-1", "IMSI-1", "02:00:00:00:00:01", ATR);
		shadowOf(RuntimeEnvironment.getApplication()).setSystemService("maidu_service", device);
		return device;
	}
}
