package com.gartenex.kissdata;

import com.gartenex.kissdata.bites.KissBite;
import com.gartenex.kissdata.tools.DefaultDataListener;
import com.google.inject.ImplementedBy;

/**
 * Listen any Line
 * 
 * The implementations of this interface listen a line and returns something
 * according to that line
 * 
 * @param <T>
 *            the Object type to be returned
 */
@ImplementedBy(DefaultDataListener.class)
public interface DataListener<T> {
	/**
	 * Listen a line and return something according to that line
	 * 
	 * @param line
	 *            an accessor or the actual line data
	 * @return an Object instance related to the line data
	 * @throws KissBite
	 */
	public abstract T listenLine(Line line) throws KissBite;
}
