package com.gartenex.kissdata.tools.pojoanalizer;

import com.google.inject.ImplementedBy;

import java.util.Collection;

@ImplementedBy(BasicAuthomaticMapper.class)
public interface IAuthomaticMapper<T> {

	/**
	 * Hint related to the type used in this mapper
	 * 
	 * @param clazz	the type that will be get from dataListener
	 */
	public void initialize(Class<? extends T> clazz);
	
	
	/**
	 * Give a list with the names of the fields that can be mapped
	 * 
	 * @return A list with the "Which" 
	 */
	public Collection<String> getListOfWhich();
	
	/**
	 * Method used to try to set a mapped value to the object,
	 * silently ignoring failures
	 */
	public void tryToSetValue(T target, String which, Object value);

	/**
	 * Declared type of the named field, which may be a primitive class.
	 */
	public Class<?> getTypeOfWhich(String which);
}
