/*
 * A contract for running SQL against a single data source. It covers updates and batches,
 * parameterised calls, and queries that return Spring row sets, scalars, row maps, typed or paged
 * lists, images, or RowMapper results, plus two ways to close. DBHelper relies on closeConn and
 * getDataSourceName to close thread-bound instances and unregister them.
 */
package com.melsatix.framework.db;

import com.melsatix.framework.taglib.splitpage.PageBean;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public interface DBPersistenceManager {
	public Object call(final String callSql,final int[] valueTypes,final Object[] values);
	public int executeUpdate(final String sql);
	public int executeUpdate(final String sql,final Object[] args);

	public <T> void executeUpdate(final String sql,T t);
	
	public int[] executeUpdateBatch(final String[] sqls);
	public int[] executeUpdateBatch(final List<String> sqls);	
	public SqlRowSet quereyForRowSet(final String sql);
	public SqlRowSet quereyForRowSet(final String sql,Object[] args);
	public <T> T queryForObject(final String sql, Class<T> requiredType);
	public <T> T queryForObject(final String sql, Class<T> requiredType,Object[] args);
	public BufferedImage queryImage(final String sql);
	public boolean saveImage(final String sql,ByteBuffer imageStream);
	
	public int queryForInt(final String sql);
	public int queryForInt(final String sql,Object[] args);
	
	public String queryForString(final String sql);
	public String queryForString(final String sql,Object[] args);
	
	public List<Map<String, Object>> queryForList(final String sql);
	public List<Map<String, Object>> queryForList(final String sql,Object[] args);
	
	public <T> List<T> queryForList(final String sql, Class<T> elementType);
	public <T> List<T> queryForList(final String sql, Class<T> elementType,Object[] args);
	
	public <T> List<T> queryPageList(final String sql, Class<T> elementType,Object[] args,PageBean pageBean);
	
	public <T> List<T> query(final String sql,RowMapper<T> rowMapper);
	
	public void close();//关连接和Statement
	public void closeConn();//只关连接
	
	/**
	 * DBHelper rebuilds the thread attribute key from this name, so it must equal the name the
	 * manager was registered under. Otherwise the attribute is not removed.
	 */
	public String getDataSourceName();
}
