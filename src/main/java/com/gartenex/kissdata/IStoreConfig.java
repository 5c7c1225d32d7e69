/*
 * Names the engine class a Store gets from the injector; without another binding, Guice supplies
 * JdbcConfig.
 */
package com.gartenex.kissdata;

import com.gartenex.kissdata.engines.IKissEngine;
import com.gartenex.kissdata.engines.jdbc.JdbcConfig;
import com.google.inject.ImplementedBy;

@ImplementedBy(value = JdbcConfig.class)
public interface IStoreConfig
{
	public abstract Class<? extends IKissEngine> getEngine();
}
