/*
 * Creates and caches one AssetBackedModule per fully qualified class name, using reflection on its
 * public no-argument constructor. refreshAll calls refresh on every cached module. getSoapUrl
 * builds the SOAP endpoint once from the SysParamConfig module's server URL.
 */
package whisper.config2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import whisper.config.IconPaths;

public final class ServiceRegistry {
	private static Map instances = new Hashtable();
	private static String soapUrl;

	public static AssetBackedModule getService(String name) {
		// On any reflective failure the error is printed, nothing is cached and this call returns
		// null, so the next call tries again. A class that is not an AssetBackedModule fails the
		// cast with an uncaught ClassCastException.
		if (!instances.containsKey(name)) {
			Class cls;
			try {
				cls = Class.forName(name);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			Constructor cons;
			try {
				cons = cls.getConstructor();
			} catch (SecurityException e) {
				e.printStackTrace();
				return null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return null;
			}
			try {
				instances.put(name, (AssetBackedModule) cons.newInstance());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		return (AssetBackedModule) instances.get(name);
	}

	public static void refreshAll() {
		for(Iterator iterator = instances.values().iterator(); iterator.hasNext();) {
			((AssetBackedModule) iterator.next()).refresh();
		}
	}

	public static String getSoapUrl() {
		if (null == soapUrl) {
			final SysParamConfig sysparam = (SysParamConfig) getService(IconPaths.sysParamConfigClassName);
			// SysParamConfig ends serverUrl with a slash, so the script name is appended directly.
			// The result is kept for the process and is not reset by refreshAll.
			soapUrl = sysparam.getServerUrl() + "SoapClient.php";
		}
		return soapUrl;
	}
}
