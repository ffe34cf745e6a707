/*
 * Stand-in, not the JDK class: sun.misc.SoftCache is gone from every JDK that can be had here, and
 * no registry serves it. This small replacement keeps only what ContextPathWriterFilter calls: a
 * map whose values are held by soft references, so the garbage collector may drop them under
 * memory pressure and get then answers null.
 */
package sun.misc;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SoftCache {

	private final ConcurrentMap<Object, SoftReference<Object>> map = new ConcurrentHashMap<Object, SoftReference<Object>>();

	public Object get(Object key) {
		SoftReference<Object> ref = map.get(key);
		if (ref == null) {
			return null;
		}
		Object value = ref.get();
		if (value == null) {
			map.remove(key, ref);
		}
		return value;
	}

	public Object put(Object key, Object value) {
		SoftReference<Object> old = map.put(key, new SoftReference<Object>(value));
		return old == null ? null : old.get();
	}
}
