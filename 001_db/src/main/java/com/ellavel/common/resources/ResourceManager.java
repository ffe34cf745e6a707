package com.ellavel.common.resources;

import com.ellavel.common.factory.Factory;
import com.ellavel.common.factory.FactoryInstance;
import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.common.stateholder.StateHolder;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Reads resource strings in the user's locale. Its params map each bundle key (such as
 * globalResources) to a bundle base name; the locale is kept per user through the configured
 * {@link StateHolder}, English until switched.
 */
public class ResourceManager implements FactoryInstance {

	public static final Locale AR_LOCALE = new Locale("ar");
	public static final Locale EN_LOCALE = new Locale("en");

	private static final String DEF_BUNDLE_KEY = "globalResources";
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

	public String getString(String key) {
		return getString(DEF_BUNDLE_KEY, key);
	}

	public String getString(String bundleKey, String key) {
		return ResourceBundle.getBundle(bundlesMap.get(bundleKey), getLocale(), SharedUtils.getClassLoader()).getString(key);
	}

	@Override
	public void terminate() {
		bundlesMap = null;
	}

	private StateHolder getStateHolder() {
		return (StateHolder) Factory.getInstance(StateHolder.class);
	}
}
