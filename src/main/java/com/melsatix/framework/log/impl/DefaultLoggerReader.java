/*
 * Reads one day's BUSINESS_LOG rows ordered by LOG_ID and copies them into a CachedRowSet, which
 * stays readable after JdbcTemplate has closed the connection. The no-argument read formats
 * today's date as yyyy-MM-dd and delegates.
 */
package com.melsatix.framework.log.impl;

import com.melsatix.framework.log.LoggerReader;
import com.melsatix.util.MelsaTixUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;
import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * 按日期读取BUSINESS_LOG表中的业务日志，返回断开连接的RowSet。
 */
public class DefaultLoggerReader implements LoggerReader
{
    private JdbcTemplate jdbcTemplate;

    public void setDataSource( DataSource ds )
    {
        jdbcTemplate = new JdbcTemplate( ds );
    }

    /**
     * @param dateStr yyyy-MM-dd
     */
    public RowSet read( String dateStr )
    {
        // DATE(LOG_TIME) compares only the date part, so rows at any time of the given day match.
        return jdbcTemplate.query( "SELECT * FROM BUSINESS_LOG WHERE DATE(LOG_TIME) = ? ORDER BY LOG_ID", new ResultSetExtractor<RowSet>()
        {
            public RowSet extractData( ResultSet rs ) throws SQLException
            {
                // populate copies every row into memory, so the whole day's log is loaded at once.
                CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
                rowSet.populate( rs );
                return rowSet;
            }
        }, dateStr );
    }

    public RowSet read()
    {
        return read( MelsaTixUtil.getFormatDate( MelsaTixUtil.getSysDate(), "yyyy-MM-dd" ) );
    }
}
