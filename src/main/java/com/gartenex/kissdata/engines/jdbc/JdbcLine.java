/*
 * Line view over a JDBC ResultSet's current row, where each word is a column value. Reads go
 * straight to getObject; when one fails, the metadata decides between NoWordBite for a missing
 * column and DataBite wrapping the original error.
 */
package com.gartenex.kissdata.engines.jdbc;

import com.gartenex.kissdata.Line;
import com.gartenex.kissdata.bites.DataBite;
import com.gartenex.kissdata.bites.KissBite;
import com.gartenex.kissdata.bites.NoWordBite;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class JdbcLine implements Line {

	private final ResultSet resultSet;

	public JdbcLine(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	@Override
	public Object word(String which) throws KissBite {
		try {
			// Reads by label; on failure every column label is checked to tell a missing column
			// from a failed read.
			return resultSet.getObject(which);
		} catch (SQLException e) {
			try {
				ResultSetMetaData metadata = resultSet.getMetaData();
				int count;
				try {
					count = metadata.getColumnCount();
				} catch (SQLException ex) {
					throw new DataBite(e);
				}
				// JDBC column indexes start at 1
				for (int i = 1; i <= count; i++) {
					String label;
					try {
						label = metadata.getColumnLabel(i);
					} catch (SQLException ex) {
						throw new DataBite(e);
					}
					// The column exists (labels match regardless of case, as in getObject), so the original
					// error was a real read failure.
					if (label.equalsIgnoreCase(which)) {
						throw new DataBite(e);
					}
				}
				// No label matched, e.g. asking for 'age' on a row with columns id and name.
				throw new NoWordBite(
						"The line has not the word '" + which + "'");
			} catch (SQLException ex) {
				throw new DataBite(e);
			}
		}
	}

	@Override
	public Object word() throws KissBite {
		try {
			// The unnamed word is the first column.
			return resultSet.getObject(1);
		} catch (SQLException e) {
			ResultSetMetaData metadata;
			try {
				metadata = resultSet.getMetaData();
			} catch (SQLException ex) {
				throw new DataBite(e);
			}
			int count = 0;
			try {
				count = metadata.getColumnCount();
			} catch (SQLException ex) {
				throw new DataBite(e);
			}
			// Only a row without columns counts as missing a word; any other failure on column 1
			// becomes a DataBite.
			if (count <= 0) {
				throw new NoWordBite("The line has no words");
			}
			throw new DataBite(e);
		}
	}

}
