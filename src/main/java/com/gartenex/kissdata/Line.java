/*
 * Reads one answer line's values: a named word, or a default one.
 */
package com.gartenex.kissdata;

import com.gartenex.kissdata.bites.KissBite;

public interface Line
{
	public Object word(String which) throws KissBite;

	public Object word() throws KissBite;
}
