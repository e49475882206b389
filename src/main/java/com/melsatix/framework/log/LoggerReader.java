/*
 * Reads stored log records back as a RowSet from a DataSource, either with no argument or for a
 * given date string.
 */
package com.melsatix.framework.log;

import javax.sql.DataSource;
import javax.sql.RowSet;

public interface LoggerReader
{
    public void setDataSource( DataSource ds );

    public RowSet read( String dateStr );

    public RowSet read();
}
