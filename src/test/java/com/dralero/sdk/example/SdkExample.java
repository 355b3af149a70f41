/*
 * The README's example: Robolectric is the Android host, and the stand-in of the device is
 * registered as "maidu_service". Then it uses the SDK as an app would. Run it with
 * mvn -B test -Dtest=SdkExample (its name keeps it out of a plain mvn test).
 */
package com.dralero.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.dralero.sdk.DraleroProxyHandler;
import com.dralero.sdk.IFinishListener;
import com.dralero.sdk.IPointEventListener;
import com.dralero.sdk.IPsam;
import com.dralero.sdk.ISystem;
import com.dralero.sdk.PsamImpl;
import com.dralero.sdk.SystemImpl;
import com.maidu.service.MaiduSystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	@Test
	public void run() throws Exception {
		// The host's part: the device and its system service
		MaiduSystemManager device = new MaiduSystemManager("DR20261216001", "ROM_1.0.3", "860000000000001",
				"460000000000001", "02:00:00:12:34:56", new byte[] {0x3B, 0x68, 0x00, 0x00, (byte) 0x81, 0x31});
		shadowOf(RuntimeEnvironment.getApplication()).setSystemService("maidu_service", device);
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();

		// The app's part
		ISystem system = (ISystem) Proxy.newProxyInstance(ISystem.class.getClassLoader(),
				new Class<?>[] {ISystem.class}, new DraleroProxyHandler(new SystemImpl(context)));
		System.out.println("serial: " + system.getSN());
		System.out.println("NV bytes written: " + system.writeProductNv("batch=42"));
		System.out.println("NV read: " + system.readProductNv());

		File apk = new File(Files.createTempDirectory("sdk-example").toFile(), "com.example.pos.apk");
		Files.write(apk.toPath(), new byte[] {0x50, 0x4B, 0x03, 0x04});
		system.installApk(apk.getPath(), new IFinishListener() {
			@Override
			public void onFinished() {
				System.out.println("install finished");
			}

			@Override
			public void onError(int returnCode, String msg) {
				System.out.println("install error " + returnCode + ": " + msg);
			}
		});

		system.registerTouchListener(new IPointEventListener() {
			@Override
			public void onInputEvent(int code) {
				System.out.println("touch code: " + code);
			}
		});
		device.touch(1);

		IPsam psam = new PsamImpl(context);
		System.out.println("PSAM open: " + psam.open());
		System.out.println("ATR: " + hex(psam.reset()));
		System.out.println("SELECT: " + hex(psam.sendApdu(new byte[] {0x00, (byte) 0xA4, 0x04, 0x00, 0x02, 0x3F, 0x00})));
		System.out.println("PSAM close: " + psam.close());
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X ", b));
		}
		return sb.toString().trim();
	}
}
