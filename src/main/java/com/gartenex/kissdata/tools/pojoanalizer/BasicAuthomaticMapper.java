/*
 * Indexes a class's own declared fields by upper-cased name and makes them accessible, so callers
 * can list keys, read a field's type and set a field reflectively on an instance. initialize must
 * come first; until then the other methods throw NoWayBite. Inherited fields are left out, and
 * names that differ only in case share one key.
 */
package com.gartenex.kissdata.tools.pojoanalizer;

import com.gartenex.kissdata.bites.NoWayBite;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BasicAuthomaticMapper<T> implements IAuthomaticMapper<T> {
	private Map<String, Field> map = null;
	
	@Override
	public void initialize(Class<? extends T> clazz) {
		map = new HashMap<String, Field>();
		for (final Field field : clazz.getDeclaredFields())
		{
			field.setAccessible(true);
			map.put(field.getName().toUpperCase(), field);
		}
	}

	@Override
	public Collection<String> getListOfWhich() {
		if (map == null) throw new NoWayBite("You must initialize the authomatic mapper first");
		return map.keySet();
	}

	@Override
	public void tryToSetValue(T target, String which, Object value) {
		if (map == null) throw new NoWayBite("You must initialize the authomatic mapper first");
		try {
			// An unknown key makes get return null, so keys should come from getListOfWhich.
			map.get(which).set(target, value);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			//TODO: logger
		}
	}

	@Override
	public Class<?> getTypeOfWhich(final String which) {
		if (map == null) throw new NoWayBite("You must initialize the authomatic mapper first");
		return map.get(which).getType();
	}
}
