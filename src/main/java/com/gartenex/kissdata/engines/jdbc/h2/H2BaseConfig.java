/*
 * Names the H2 JDBC driver class for every configuration extending this class.
 */
package com.gartenex.kissdata.engines.jdbc.h2;

import com.gartenex.kissdata.engines.jdbc.AbstractJdbcConfig;

public abstract class H2BaseConfig extends AbstractJdbcConfig
{
	@Override
	public String getDriverClassName() {
		return "org.h2.Driver";
	}
}
