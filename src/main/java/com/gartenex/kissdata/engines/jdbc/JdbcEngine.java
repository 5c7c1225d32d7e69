/*
 * Runs petitions and questions against a database through a BoneCP connection pool that init
 * builds from a JdbcConfig; init must run before tell or ask. Both pick a plain Statement when
 * there are no parameters and a PreparedStatement with positional parameters otherwise. Each call
 * borrows one connection, runs one statement, then closes statement and connection on success or
 * failure, wrapping SQLExceptions in DataBite. ask hands every row to the listener through a
 * single JdbcLine bound to the ResultSet and drops null results.
 */
package com.gartenex.kissdata.engines.jdbc;

import com.gartenex.kissdata.DataListener;
import com.gartenex.kissdata.IStoreConfig;
import com.gartenex.kissdata.bites.ConfigBite;
import com.gartenex.kissdata.bites.DataBite;
import com.gartenex.kissdata.bites.KissBite;
import com.gartenex.kissdata.engines.IKissEngine;
import com.jolbox.bonecp.BoneCP;
import com.jolbox.bonecp.BoneCPConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC-based implementation of the Engine. It works on top of BoneCP.
 * 
 *
 */
public class JdbcEngine implements IKissEngine {

	
	/**
	 * Kept from init, where only the driver, URL and credentials are read from it.
	 */
	private JdbcConfig config;
	private BoneCP connectionPool = null;

	public JdbcEngine() {
		super();
	}

	@Override
	public void init(IStoreConfig configInterface) throws ConfigBite {
		// Only a JdbcConfig carries driver, URL and credentials, so any other configuration is
		// rejected before the field is set.
		if (!(configInterface instanceof JdbcConfig)) {
			throw new ConfigBite(
					"Configuration instance is not a JdbcConfig");
		}
		config = (JdbcConfig) configInterface;

		// Loading the driver class by name lets it register with DriverManager before the pool
		// opens its first connections.
		try { Class.forName(config.getDriverClassName()); }  catch(ClassNotFoundException e) {
			throw new ConfigBite("Driver not found",e);
		}

		BoneCPConfig bcpConfig = new BoneCPConfig();
		bcpConfig.setJdbcUrl(config.getConnectionString());
		bcpConfig.setUsername(config.getUsername());
		bcpConfig.setPassword(config.getPassword());

		// One partition holding between 5 and 10 pooled connections.
		bcpConfig.setMinConnectionsPerPartition(5);
		bcpConfig.setMaxConnectionsPerPartition(10);
		bcpConfig.setPartitionCount(1);

		try {
			connectionPool = new BoneCP(bcpConfig);
		} catch (SQLException e1) {
			throw new ConfigBite("Could not create the ConnectionPool", e1);
		}
	}
	
	/**
	 * Shuts the pool down once the garbage collector reclaims the engine.
	 */
	protected void finalize() throws Throwable {
		connectionPool.shutdown();
		super.finalize();
	}

	@Override
	public void tell(String petition, Object[] parameters) throws KissBite {

		// A null or empty array takes the plain Statement path, so tell("DELETE FROM t", new
		// Object[0]) never prepares a statement.
		if (parameters == null || parameters.length == 0)
			tellPetition(petition);
		else
			tellPetition(petition, parameters);
	}

	private void tellPetition(String petition, Object[] parameters)
			throws KissBite {
		Connection connection = null;
		PreparedStatement stmt = null;
		try {
			connection = connectionPool.getConnection();
			// This DataBite is not caught below, and nothing is open yet, since the connection is
			// null.
			if (connection == null)
				throw new DataBite("Could not get a Connection from the pool");

			stmt = connection.prepareStatement(petition);

			// JDBC parameter positions start at 1: with parameters {a, b}, a fills the first ? and
			// b the second.
			int position = 1;

			for (Object parameter : parameters) {
				stmt.setObject(position, parameter);
				position++;
			}

			stmt.executeUpdate();

			// Closing and nulling the statement first means that if closing the connection fails,
			// the catch block skips both: the connection is set to null before the exception is
			// rethrown.
			stmt.close();
			stmt = null;
			try {
				connection.close();
			} catch (SQLException e) {
				connection = null;
				throw e;
			}

		} catch (SQLException e) {

			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e1) {
				}
			}

			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e1) {
				}
			}

			// Errors while cleaning up are swallowed so the DataBite carries the original
			// SQLException as its cause.
			throw new DataBite(e);
		}
	}

	/**
	 * Same flow as the prepared variant, but the petition text is executed as is, with nothing
	 * bound.
	 */
	private void tellPetition(String petition) throws KissBite {
		Connection connection = null;
		Statement stmt = null;
		try {
			connection = connectionPool.getConnection();
			if (connection == null)
				throw new DataBite("Could not get a Connection from the pool");

			stmt = connection.createStatement();

			stmt.executeUpdate(petition);
			
			stmt.close();
			stmt = null;
			try { connection.close(); } catch(SQLException e) {
				connection = null;
				throw e;
			}

		} catch (SQLException e) {

			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e1) {
				}
			}

			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e1) {
				}
			}

			throw new DataBite(e);
		}

	}

	@Override
	public <T> List<T> ask(String question, DataListener<T> listener,
			Object[] parameters) throws KissBite {
		// Same split as tell: e.g. ask(q, l, null) runs q as a plain query.
		if (parameters == null || parameters.length == 0)
			return askQuestion(question, listener);
		else
			return askQuestion(question, listener, parameters);
	}

	private <T> List<T> askQuestion(String question, DataListener<T> listener,
			Object[] parameters) throws KissBite {
		Connection connection = null;
		PreparedStatement stmt = null;
		try {
			connection = connectionPool.getConnection();
			if (connection == null)
				throw new DataBite("Could not get a Connection from the pool");

			stmt = connection.prepareStatement(question);

			int position = 1;

			for (Object parameter : parameters) {
				stmt.setObject(position, parameter);
				position++;
			}

			// Closing the statement below also closes this ResultSet, as JDBC requires.
			ResultSet rs = stmt.executeQuery();
			
			// The JdbcLine wraps the live ResultSet, so each listener call reads the row rs.next
			// last moved to; a line kept past its call would show a later row.
			JdbcLine line = new JdbcLine(rs);

			List<T> results = new ArrayList<>();

			// Null results from the listener are dropped, as in the plain path.
			while (rs.next()) {
				T tmp = listener.listenLine(line);
				if(tmp != null)
					results.add(tmp);
			}

			stmt.close();
			stmt = null;
			try { connection.close(); } catch(SQLException e) {
				connection = null;
				throw e;
			}

			return results;

		} catch (SQLException | KissBite e) {

			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e1) {
				}
			}

			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e1) {
				}
			}

			// A listener's bite passes on as it is, once the statement and connection are closed.
			if (e instanceof KissBite)
				throw (KissBite) e;
			throw new DataBite(e);
		}
	}

	/**
	 * Same flow as the prepared variant, except the question text is executed directly with no
	 * parameter binding.
	 */
	private <T> List<T> askQuestion(String question, DataListener<T> listener) throws KissBite {
		Connection connection = null;
		Statement stmt = null;
		try {
			connection = connectionPool.getConnection();
			if (connection == null)
				throw new DataBite("Could not get a Connection from the pool");

			stmt = connection.createStatement();

			ResultSet rs = stmt.executeQuery(question);
			
			JdbcLine line = new JdbcLine(rs);

			List<T> results = new ArrayList<>();

			// Null results from the listener are dropped.
			while (rs.next()) {
				T tmp = listener.listenLine(line);
				if(tmp != null)
					results.add(tmp);
			}

			stmt.close();
			stmt = null;
			try { connection.close(); } catch(SQLException e) {
				connection = null;
				throw e;
			}

			return results;

		} catch (SQLException | KissBite e) {

			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e1) {
				}
			}

			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e1) {
				}
			}

			// A listener's bite passes on as it is, once the statement and connection are closed.
			if (e instanceof KissBite)
				throw (KissBite) e;
			throw new DataBite(e);
		}
	}

}
