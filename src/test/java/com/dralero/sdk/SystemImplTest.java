/*
 * Drives each SystemImpl method against the device that setUp registers, then checks the result
 * through the device's own state. That state is the device's log, its public name fields or its
 * touch method. Callbacks from the finish and touch listeners are added to one shared events list,
 * so one assertion fixes both which callbacks came and in what order. Every test gets a new device
 * and a new SystemImpl from setUp.
 */
package com.dralero.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.maidu.service.MaiduSystemManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemImplTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MaiduSystemManager device;
	private SystemImpl system;
	/**
	 * The callback order is checked against this list, so each event is recorded as text in the
	 * order it arrives.
	 */
	private final List<String> events = new ArrayList<String>();
	private final IFinishListener finish = new IFinishListener() {
		@Override
		public void onFinished() {
			events.add("finished");
		}

		@Override
		public void onError(int returnCode, String msg) {
			events.add("error " + returnCode);
		}
	};
	private final IPointEventListener touch = new IPointEventListener() {
		@Override
		public void onInputEvent(int code) {
			events.add("touch " + code);
		}
	};

	@Before
	public void setUp() {
		device = Devices.register();
		system = new SystemImpl(RuntimeEnvironment.getApplication());
	}

	/**
	 * The device takes the package name from the file name less ".apk" and only installs a file
	 * that exists, so an empty temporary file named after the package is enough.
	 */
	private String apk(String pkg) throws Exception {
		return folder.newFile(pkg + ".apk").getPath();
	}

	/**
	 * Joins the messages logged under the device's tag, one per line, so tests can check for a
	 * message followed by its line end.
	 */
	private String deviceLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MaiduDevice")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	@Test
	public void identityComesFromTheDevice() {
		assertEquals("SN-1", system.getSN());
		assertEquals("ROM-1", system.getRomVersion());
		assertEquals("IMEI-1", system.getIMEI());
		assertEquals("IMSI-1", system.getIMSI());
		assertEquals("02:00:00:00:00:01", system.getWifiMacAddress());
	}

	@Test
	public void rebootAndUpdateReachTheDevice() {
		String update = new File(folder.getRoot(), "update.zip").getPath();
		system.reboot();
		system.updateSystem(update);
		String log = deviceLog();
		assertTrue(log.contains("reboot\n"));
		// The device appends " exists=..." after the path, so only the start of the line can be
		// matched.
		assertTrue(log.contains("updateSystem " + update));
	}

	@Test
	public void installReportsFinishedOrTheDevicesError() throws Exception {
		system.installApk(apk("com.example.a"), finish);
		// This file was never created, so the device fails the isFile check and reports
		// ERROR_FILE_NOT_FOUND, -3.
		system.installApk(new File(folder.getRoot(), "missing.apk").getPath(), finish);
		assertEquals(Arrays.asList("finished", "error " + MaiduSystemManager.ERROR_FILE_NOT_FOUND), events);
	}

	@Test
	public void uninstallReportsFinishedForInstalledAndErrorForUnknown() throws Exception {
		system.installApk(apk("com.example.a"), null);
		system.uninstallApk("com.example.a", finish);
		// The first uninstall removed the package from the installed set, so this second one gets
		// ERROR_UNKNOWN_PACKAGE, -1.
		system.uninstallApk("com.example.a", finish);
		assertEquals(Arrays.asList("finished", "error " + MaiduSystemManager.ERROR_UNKNOWN_PACKAGE), events);
	}

	@Test
	public void touchReachesARegisteredListenerUntilUnregistered() {
		assertTrue(system.registerTouchListener(touch));
		device.touch(7);
		assertTrue(system.unRegisterTouchListener(touch));
		// The listener is gone by now, so code 8 must not show up in events.
		device.touch(8);
		assertEquals(Collections.singletonList("touch 7"), events);
	}

	@Test
	public void unregisterOfAnUnknownOrRemovedListenerGivesFalse() {
		// Nothing is registered yet, so the device's list removal finds nothing and returns false.
		assertFalse(system.unRegisterTouchListener(touch));
		system.registerTouchListener(touch);
		system.unRegisterTouchListener(touch);
		assertFalse(system.unRegisterTouchListener(touch));
	}

	@Test
	public void callbacksToNullListenersAreDropped() throws Exception {
		// Every call in this test passes null, so it passes only if no callback reaches events and
		// no exception escapes.
		system.registerTouchListener(null);
		device.touch(1);
		system.installApk(apk("com.example.a"), null);
		system.uninstallApk("com.example.a", null);
		system.uninstallApk("com.example.a", null);
		assertTrue(events.isEmpty());
	}

	@Test
	public void productNvReadsBackWhatWasWritten() {
		// "NV-001" is 6 bytes in UTF-8.
		assertEquals(6, system.writeProductNv("NV-001"));
		assertEquals("NV-001", system.readProductNv());
	}

	@Test
	public void networkNamesReachTheDevice() {
		system.setTetherSsidName("pos-hotspot");
		system.setDeviceName("pos-7");
		assertEquals("pos-hotspot", device.mTetherSsidName);
		assertEquals("pos-7", device.mDeviceName);
	}

	@Test
	public void permissionWhitelistAddGetDelete() {
		// Names already in the list are skipped when added, and the order is kept, so deleting "a"
		// leaves exactly ["b"].
		system.addPkgNamesToPermissionWhitelist(Arrays.asList("a", "b"));
		system.deletePkgNameFromPermissionWhitelist("a");
		assertEquals(Collections.singletonList("b"), system.getPermissionWhitelist());
	}

	@Test
	public void keepAliveListAddGetDelete() {
		system.addPkgNamesToKeepAliveList(Arrays.asList("a", "b"));
		system.deletePkgNameFromKeepAliveList("b");
		assertEquals(Collections.singletonList("a"), system.getKeepAliveList());
	}

	@Test
	public void installWhitelistKeepsOutOtherPackages() throws Exception {
		// The whitelist has to be enabled for installApk to check it at all.
		assertTrue(system.setEnableInstallWhiteList(true));
		assertTrue(system.setInstallWhiteList(Arrays.asList("com.example.a", "com.example.b")));
		assertTrue(system.deleteInstallWhiteList("com.example.b"));
		assertEquals(Collections.singletonList("com.example.a"), system.getInstallWhiteList());
		system.installApk(apk("com.example.a"), finish);
		// "com.example.b" was deleted above, so this install fails with ERROR_NOT_IN_WHITELIST,
		// -110.
		system.installApk(apk("com.example.b"), finish);
		// This clears the list but leaves the whitelist enabled.
		assertTrue(system.clearWhiteList());
		assertTrue(system.getInstallWhiteList().isEmpty());
		assertEquals(Arrays.asList("finished", "error " + MaiduSystemManager.ERROR_NOT_IN_WHITELIST), events);
	}

	@Test
	public void serialPortSendsAndReceivesItsBytes() {
		// Bytes sent while the port is closed are dropped, so the port is opened first. Receiving
		// returns the bytes sent since the last receive and then empties the buffer.
		system.openCommonSerialPort(115200);
		system.sendCommonSerialPortByte(new byte[] {1, 2, 3});
		assertArrayEquals(new byte[] {1, 2, 3}, system.receviedCommonSerialPortByte());
		system.closeCommonSerialPort();
	}
}
