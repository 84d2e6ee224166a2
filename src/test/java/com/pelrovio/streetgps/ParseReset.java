/*
 * A Robolectric lifecycle plugin that runs before each test's application state is set up. By
 * reflection it resets Parse's two plugin singletons and empties Parse's static eventuallyQueue
 * field.
 */
package com.pelrovio.streetgps;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric makes a new Application for each test in one sandbox, and SgApplication
 * initialises Parse again: clears Parse's static state first (registered in META-INF/services).
 */
public class ParseReset implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		try {
			ClassLoader loader = getClass().getClassLoader();
			invoke(loader.loadClass("com.parse.ParsePlugins"), null, "reset");
			Class<?> core = loader.loadClass("com.parse.ParseCorePlugins");
			invoke(core, invoke(core, null, "getInstance"), "reset");
			Field queue = loader.loadClass("com.parse.Parse").getDeclaredField("eventuallyQueue");
			queue.setAccessible(true);
			queue.set(null, null);
		} catch (Exception e) {
			// Any reflection failure stops setup rather than letting a test run with stale Parse
			// state.
			throw new RuntimeException(e);
		}
	}

	private static Object invoke(Class<?> type, Object target, String name) throws Exception {
		// getDeclaredMethod with setAccessible reaches non-public, no-argument methods; a null
		// target makes the call static.
		Method method = type.getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(target);
	}
}
