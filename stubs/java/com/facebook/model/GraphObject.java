// Stand-in for the Facebook Android SDK interface GraphObject: a Graph answer's JSON object, readable through any interface of getters.
package com.facebook.model;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;

public interface GraphObject {
	/** The same object seen through the given interface, whose getFooBar() reads the key "foo_bar". */
	<T extends GraphObject> T cast(Class<T> graphObjectClass);

	JSONObject getInnerJSONObject();

	final class Factory {
		private Factory() {
		}

		public static GraphObject create(JSONObject json) {
			return create(GraphObject.class, json);
		}

		static <T extends GraphObject> T create(Class<T> type, final JSONObject json) {
			return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
				@Override
				@SuppressWarnings("unchecked")
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					String name = method.getName();
					if (method.getDeclaringClass() == Object.class)
						return method.invoke(json, args);
					if (name.equals("cast"))
						return create((Class<? extends GraphObject>) args[0], json);
					if (name.equals("getInnerJSONObject"))
						return json;
					if (name.startsWith("get") && args == null) {
						String key = name.substring(3).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.US);
						// The value is returned as org.json holds it, while the SDK's proxy
						// converts nested objects and arrays to the getter's GraphObject or list
						// type.
						Object value = json.opt(key);
						return value == JSONObject.NULL ? null : value;
					}
					throw new UnsupportedOperationException(name);
				}
			}));
		}
	}
}
