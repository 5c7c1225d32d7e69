/*
 * Guice helpers: getKeyForGenerics wraps a raw class and its type arguments in a ParameterizedType
 * so a generic binding can be looked up by key. protectFromBaseTypes replaces a primitive class
 * with its wrapper, since primitives can't be type arguments. The primitive-to-wrapper table is
 * filled lazily on first use.
 */
package com.gartenex.kissdata.tools;

import com.google.inject.Key;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GuiceTools
{
    /**
     * For example, (IValueMapper.class, Integer.class) yields the key for IValueMapper<Integer>.
     */
    @SuppressWarnings("unchecked")
    public static <T> Key<T> getKeyForGenerics(Class<? extends T> base, Class<?>... generics) {
        return (Key<T>) Key.get(new ParameterizedType() {
    
            @Override
            public Type getRawType() {
                return base;
            }
    
            @Override
            public Type getOwnerType() {
                // This is null for a top-level class, which ParameterizedType allows.
                return base.getEnclosingClass();
            }
    
            @Override
            public Type[] getActualTypeArguments() {
                return generics;
            }
        });
    }


	private static Map<Class<?>, Class<?>> baseTypeToBoxingType = null;

	public static Class<?> protectFromBaseTypes(Class<?> in)
	{
		if (in == null)
		{
			throw new NullPointerException("Could not protect a null class");
		}
		
		initBaseTypeToBoxingTypeMap();
		
		Class<?> r = baseTypeToBoxingType.get(in);
		
		// Non-primitive classes, and void.class, come back unchanged.
		if (r == null) return in;
		
		return r;
	}

	private static synchronized void initBaseTypeToBoxingTypeMap() 
	{
		// Later calls return here, so the table is filled only once.
		if (baseTypeToBoxingType != null) return;
		baseTypeToBoxingType = new HashMap<Class<?>, Class<?>>();
		baseTypeToBoxingType.put(boolean.class, Boolean.class);
		baseTypeToBoxingType.put(byte.class, Byte.class);
		baseTypeToBoxingType.put(char.class, Character.class);
		baseTypeToBoxingType.put(short.class, Short.class);
		baseTypeToBoxingType.put(int.class, Integer.class);
		baseTypeToBoxingType.put(long.class, Long.class);
		baseTypeToBoxingType.put(float.class, Float.class);
		baseTypeToBoxingType.put(double.class, Double.class);
	}
}
