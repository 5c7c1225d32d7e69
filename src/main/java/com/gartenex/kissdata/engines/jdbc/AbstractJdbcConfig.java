/*
 * Base for JDBC configurations whose driver and connection string are fixed: subclasses return
 * both from the getters, while every setter and with-method for them is final and throws
 * NoWayBite, so neither value can be changed after construction.
 */
package com.gartenex.kissdata.engines.jdbc;

import com.gartenex.kissdata.bites.NoWayBite;

public abstract class AbstractJdbcConfig extends JdbcConfig
{

	/**
	 * JdbcEngine.init loads this class name before building the pool.
	 */
	@Override
	abstract public String getDriverClassName();

	@Override
	final public void setDriverClassName(String driverClassName)
	{
		throw new NoWayBite(
				"In a dedicated Configuration instance, the driver can not be specified by hand");
	}

	@Override
	final public AbstractJdbcConfig withDriverClassName(String driverClassName)
	{
		throw new NoWayBite(
				"In a dedicated Configuration instance, the driver can not be specified by hand");
	}

	@Override
	public abstract String getConnectionString();

	@Override
	final public void setConnectionString(String connectionString)
	{
		throw new NoWayBite(
				"In a dedicated Configuration instance, the connection string can not be specified by hand");
	}

	@Override
	final public AbstractJdbcConfig withConnectionString(String connectionString)
	{
		throw new NoWayBite(
				"In a dedicated Configuration instance, the connection string can not be specified by hand");
	}

}
