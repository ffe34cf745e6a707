package com.ellavel.common.shared;

import com.ellavel.common.dao.DAOManager;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.resources.ResourceManager;

/**
 * The class loader of the application and the shared instances of the factory.
 */
public final class SharedUtils {

	private static ClassLoader classLoader;

	private SharedUtils() {
	}

	public static void setClassLoader(ClassLoader loader) {
		classLoader = loader;
	}

	/**
	 * The loader set by the application, else the one that loaded this class.
	 */
	public static ClassLoader getClassLoader() {
		return classLoader != null ? classLoader : SharedUtils.class.getClassLoader();
	}

	public static ResourceManager getResourceManager() {
		return (ResourceManager) Factory.getInstance(ResourceManager.class);
	}

	public static DAOManager getDAOManager() {
		return (DAOManager) Factory.getInstance(DAOManager.class);
	}

	/**
	 * Orders null first, then false before true.
	 */
	public static int compareBoolean(Boolean b1, Boolean b2) {
		if (b1 == null || b2 == null) {
			return b1 == b2 ? 0 : (b1 == null ? -1 : 1);
		}
		return b1.compareTo(b2);
	}
}
