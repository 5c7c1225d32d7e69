/*
 * Holds the driver class name, connection string, username and password a JdbcEngine connects
 * with, as plain mutable fields. Each field has a getter, a setter and a with-method that calls
 * the setter and returns this, so calls can be chained. getEngine names JdbcEngine, so a Store
 * built from this config runs on that engine.
 */
package com.gartenex.kissdata.engines.jdbc;

import com.gartenex.kissdata.IStoreConfig;
import com.gartenex.kissdata.engines.IKissEngine;

/**
 * Driver, connection string and credentials that a JdbcEngine connects with.
 */
public class JdbcConfig implements IStoreConfig
{
	private String driverClassName;
	private String connectionString;
	private String username;
	private String password;

	@Override
	public Class<? extends IKissEngine> getEngine()
	{
		return JdbcEngine.class;
	}

	public String getDriverClassName()
	{
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName)
	{
		this.driverClassName = driverClassName;
	}

	public JdbcConfig withDriverClassName(String driverClassName)
	{
		// Every with-method goes through its setter rather than the field. A subclass that
		// overrides a setter therefore governs the chained form too; the tests' H2InMemoryConfig
		// refuses both forms with NoWayBite.
		setDriverClassName(driverClassName);
		return this;
	}

	public String getConnectionString()
	{
		return connectionString;
	}

	public void setConnectionString(String connectionString)
	{
		this.connectionString = connectionString;
	}

	public JdbcConfig withConnectionString(String connectionString)
	{
		setConnectionString(connectionString);
		return this;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public JdbcConfig withUsername(String username)
	{
		setUsername(username);
		return this;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public JdbcConfig withPassword(String password)
	{
		setPassword(password);
		return this;
	}
}
