package com.ellavel.common.resources;

import com.ellavel.common.factory.Factory;
import com.ellavel.common.factory.FactoryInstance;
import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.common.stateholder.StateHolder;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads resource strings in the user's locale. Its params map each bundle key (such as
 * globalResources) to a bundle base name, in the order that a key without bundle is looked up.
 * The locale is kept per user through the configured {@link StateHolder}, English until switched.
 */
public class ResourceManager implements FactoryInstance {

	public static final Locale AR_LOCALE = new Locale("ar");
	public static final Locale EN_LOCALE = new Locale("en");

	private static final String KEY_NOT_FOUND = "Resource key '%s' not found";
	private static final String LOCALE_STATE = ResourceManager.class.getName() + ".locale";

	private Map<String, String> bundlesMap;

	@Override
	public void initialize(FactoryInstanceConfig factoryInstanceConfig) {
		bundlesMap = factoryInstanceConfig.getParamsMap();
	}

	public Locale getLocale() {
		Locale locale = (Locale) getStateHolder().get(LOCALE_STATE);
		return locale == null ? EN_LOCALE : locale;
	}

	public void setLocale(Locale locale) {
		getStateHolder().set(LOCALE_STATE, locale);
	}

	/**
	 * Reads the key from the first configured bundle that holds it.
	 */
	public String getString(String key) {
		for (String bundleKey : bundlesMap.keySet()) {
			ResourceBundle bundle = getBundle(bundleKey);
			if (bundle.containsKey(key)) {
				return bundle.getString(key);
			}
		}
		throw new MissingResourceException(String.format(KEY_NOT_FOUND, key), getClass().getName(), key);
	}

	public String getString(String bundleKey, String key) {
		return getBundle(bundleKey).getString(key);
	}

	@Override
	public void terminate() {
		bundlesMap = null;
	}

	private ResourceBundle getBundle(String bundleKey) {
		return ResourceBundle.getBundle(bundlesMap.get(bundleKey), getLocale(), SharedUtils.getClassLoader());
	}

	private StateHolder getStateHolder() {
		return (StateHolder) Factory.getInstance(StateHolder.class);
	}
}
