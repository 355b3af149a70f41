/*
 * Checks that a proxy built on DraleroProxyHandler passes each call through to the SystemImpl or
 * PsamImpl it wraps, and hands back that object's result. It also checks that an exception thrown
 * by the wrapped object reaches the caller as its own type. Both tests build their proxy with the
 * proxy helper; only the first registers the device beforehand.
 */
package com.dralero.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class DraleroProxyHandlerTest {

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Object target) {
		// The proxy implements just the one interface, which is why the unchecked cast to T holds.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new DraleroProxyHandler(target));
	}

	@Test
	public void callsReachTheWrappedImplementations() {
		Devices.register();
		Context context = RuntimeEnvironment.getApplication();
		ISystem system = proxy(ISystem.class, new SystemImpl(context));
		assertEquals("SN-1", system.getSN());
		// Expects 3, the UTF-8 byte length of "abc", which is what the device's writeProductNv
		// returns.
		assertEquals(3, system.writeProductNv("abc"));
		assertEquals("abc", system.readProductNv());

		IPsam psam = proxy(IPsam.class, new PsamImpl(context));
		assertTrue(psam.open());
		assertArrayEquals(Devices.ATR, psam.reset());
	}

	@Test(expected = NullPointerException.class)
	public void targetExceptionsReachTheCallerUnwrapped() {
		// No "maidu_service" here, so SystemImpl.getSN throws NullPointerException itself.
		ISystem system = proxy(ISystem.class, new SystemImpl(RuntimeEnvironment.getApplication()));
		system.getSN();
	}
}
