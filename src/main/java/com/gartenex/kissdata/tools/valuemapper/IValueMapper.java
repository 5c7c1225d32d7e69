package com.gartenex.kissdata.tools.valuemapper;

import com.google.inject.ImplementedBy;

@ImplementedBy(BasicValueMapper.class)
public interface IValueMapper<T>
{
	/**
	 * Converts the in object to Class target
	 */
	T map(Object in, Class<?> target);
	
	/**
	 * Returns true if this mapper can manage class target
	 */
	boolean known(Class<?> target);
	
	/**
	 * True only when target has a converter and in can be turned into it.
	 */
	boolean isConvertible(Object in, Class<?> target);
}
