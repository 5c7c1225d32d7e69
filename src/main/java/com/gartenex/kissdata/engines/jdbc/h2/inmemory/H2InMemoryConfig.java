/*
 * Builds an H2 in-memory JDBC URL from a settable database name; the default name "test" gives
 * jdbc:h2:mem:test.
 */
package com.gartenex.kissdata.engines.jdbc.h2.inmemory;

import com.gartenex.kissdata.engines.jdbc.h2.H2BaseConfig;

public class H2InMemoryConfig extends H2BaseConfig 
{
	private String databaseName = "test";
	
	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}
	
	/**
	 * Same as setDatabaseName but returns this, so configuration calls can be chained.
	 */
	public H2InMemoryConfig withDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
		return this;
	}
	
	@Override
	public String getDriverClassName() 
	{
		return "org.h2.Driver";
	}

	@Override
	public String getConnectionString() 
	{
		return new StringBuilder("jdbc:h2:mem:").append(databaseName).toString();
	}
}
