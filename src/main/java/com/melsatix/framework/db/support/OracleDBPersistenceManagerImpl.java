/*
 * Implements DBPersistenceManager by sending each statement to one GwinJdbcTemplate, which gets
 * its data source in the constructor. The methods build on one another. The int and string
 * shorthands go through queryForObject, and the typed list methods pick a row mapper by element
 * type. queryPageList runs a count query and then a LIMIT page query. Arguments are bound as
 * positional parameters, except in the bean overload of executeUpdate, which binds named
 * parameters from bean properties.
 */
package com.melsatix.framework.db.support;

import com.melsatix.framework.db.DBPersistenceManager;
import com.melsatix.framework.taglib.splitpage.PageBean;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.CallableStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * DBPersistenceManager的实现，所有语句经GwinJdbcTemplate执行，因而加入数据源上的Spring事务。
 * 连接在每个语句之后归还（事务中由事务管理器持有），管理器本身不持有连接。
 * 只用标准SQL与LIMIT分页，在MariaDB上运行。
 */
public class OracleDBPersistenceManagerImpl implements DBPersistenceManager {
	/**
	 * Every method below runs through this one template, so all statements from a manager use the
	 * data source given to the constructor.
	 */
	private final GwinJdbcTemplate jdbcTemplate = new GwinJdbcTemplate();
	/**
	 * Only returned by getDataSourceName; no statement uses it.
	 */
	private final String dataSourceName;

	public OracleDBPersistenceManagerImpl(DataSource dataSource, String dataSourceName) {
		this.jdbcTemplate.setDataSource(dataSource);
		this.dataSourceName = dataSourceName;
	}

	/**
	 * Builds one IN parameter per valueTypes entry and binds values index by index with the
	 * matching type, so values must not be longer than valueTypes; for example, types {VARCHAR,
	 * INTEGER} with values {"a", 5} bind placeholders 1 and 2.
	 */
	public Object call(final String callSql, final int[] valueTypes, final Object[] values) {
		List<SqlParameter> params = new ArrayList<SqlParameter>();
		for (int type : valueTypes) {
			params.add(new SqlParameter(type));
		}
		return jdbcTemplate.call(new CallableStatementCreator() {
			public CallableStatement createCallableStatement(Connection con) throws SQLException {
				CallableStatement cs = con.prepareCall(callSql);
				for (int i = 0; i < values.length; i++) {
					// JDBC parameter indexes start at 1, hence i + 1.
					cs.setObject(i + 1, values[i], valueTypes[i]);
				}
				return cs;
			}
		}, params);
	}

	public int executeUpdate(final String sql) {
		return jdbcTemplate.update(sql);
	}

	public int executeUpdate(final String sql, final Object[] args) {
		return jdbcTemplate.update(sql, args);
	}

	/**
	 * Binds :name placeholders in sql to same-named properties of t; each call wraps the shared
	 * template in a new NamedParameterJdbcTemplate, and the update count is discarded.
	 */
	public <T> void executeUpdate(final String sql, T t) {
		new NamedParameterJdbcTemplate(jdbcTemplate).update(sql, new BeanPropertySqlParameterSource(t));
	}

	public int[] executeUpdateBatch(final String[] sqls) {
		return jdbcTemplate.batchUpdate(sqls);
	}

	/**
	 * Converts the list to an array and delegates to the array form.
	 */
	public int[] executeUpdateBatch(final List<String> sqls) {
		return executeUpdateBatch(sqls.toArray(new String[sqls.size()]));
	}

	public SqlRowSet quereyForRowSet(final String sql) {
		return jdbcTemplate.queryForRowSet(sql);
	}

	public SqlRowSet quereyForRowSet(final String sql, Object[] args) {
		return jdbcTemplate.queryForRowSet(sql, args);
	}

	public <T> T queryForObject(final String sql, Class<T> requiredType) {
		return jdbcTemplate.queryForObject(sql, requiredType);
	}

	public <T> T queryForObject(final String sql, Class<T> requiredType, Object[] args) {
		return jdbcTemplate.queryForObject(sql, args, requiredType);
	}

	/**
	 * 第一行第一列的图像，没有记录时返回null
	 */
	public BufferedImage queryImage(final String sql) {
		// Takes the first column of every row as bytes and uses only the first row; using a list
		// avoids queryForObject's exception when no row comes back.
		List<byte[]> images = jdbcTemplate.queryForList(sql, byte[].class);
		if (images.isEmpty()) {
			return null;
		}
		try {
			// ImageIO.read returns null when no reader recognises the bytes, so a row holding a
			// non-image also yields null.
			return ImageIO.read(new ByteArrayInputStream(images.get(0)));
		} catch (IOException e) {
			throw new DataRetrievalFailureException("读取图像失败", e);
		}
	}

	/**
	 * sql中只有一个参数，绑定为图像的字节
	 */
	public boolean saveImage(final String sql, ByteBuffer imageStream) {
		// Copies from the buffer's position to its limit, which advances the position, so the
		// caller's buffer is consumed.
		byte[] bytes = new byte[imageStream.remaining()];
		imageStream.get(bytes);
		// True when at least one row changed.
		return jdbcTemplate.update(sql, new Object[] { bytes }) > 0;
	}

	public int queryForInt(final String sql) {
		// An empty array binds nothing, for SQL without placeholders.
		return queryForInt(sql, new Object[0]);
	}

	/**
	 * 值为SQL NULL时返回0
	 */
	public int queryForInt(final String sql, Object[] args) {
		// queryForObject throws when the query returns no row or more than one, so the 0 here
		// comes only from a single row whose value is NULL.
		Integer value = queryForObject(sql, Integer.class, args);
		return value == null ? 0 : value;
	}

	public String queryForString(final String sql) {
		return queryForObject(sql, String.class);
	}

	public String queryForString(final String sql, Object[] args) {
		return queryForObject(sql, String.class, args);
	}

	public List<Map<String, Object>> queryForList(final String sql) {
		return jdbcTemplate.queryForList(sql);
	}

	public List<Map<String, Object>> queryForList(final String sql, Object[] args) {
		return jdbcTemplate.queryForList(sql, args);
	}

	public <T> List<T> queryForList(final String sql, Class<T> elementType) {
		return queryForList(sql, elementType, new Object[0]);
	}

	/**
	 * 简单类型取单列，其它类型按列名=属性名每行生成一个bean
	 */
	public <T> List<T> queryForList(final String sql, Class<T> elementType, Object[] args) {
		return jdbcTemplate.query(sql, args, rowMapper(elementType));
	}

	/**
	 * 查询pageBean当前页的记录，并把总记录数设到pageBean
	 */
	public <T> List<T> queryPageList(final String sql, Class<T> elementType, Object[] args, PageBean pageBean) {
		// null args are treated as no parameters in both queries.
		Object[] params = args == null ? new Object[0] : args;
		// Wraps the page SQL as a derived table for the count; MariaDB requires an alias on a
		// derived table, hence PAGE_T.
		pageBean.setTotalitems(queryForInt("SELECT COUNT(*) FROM (" + sql + ") PAGE_T", params));
		List<Object> pageArgs = new ArrayList<Object>(Arrays.asList(params));
		// Offset is (page - 1) * page size with pages counted from 1; for example, page 3 with 10
		// items per page skips 20 rows and returns rows 21 to 30.
		pageArgs.add((pageBean.getPageno() - 1) * pageBean.getPageitems());
		pageArgs.add(pageBean.getPageitems());
		// The caller's args are bound first, then the offset and the row count, so sql must end
		// where LIMIT can be appended, without its own LIMIT or a semicolon.
		return queryForList(sql + " LIMIT ?, ?", elementType, pageArgs.toArray());
	}

	public <T> List<T> query(final String sql, RowMapper<T> rowMapper) {
		return jdbcTemplate.query(sql, rowMapper);
	}

	/**
	 * 连接在每个语句后已归还，这里没有需要释放的资源
	 */
	public void close() {
		closeConn();
	}

	public void closeConn() {
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	private static <T> RowMapper<T> rowMapper(Class<T> elementType) {
		// SingleColumnRowMapper throws if a row has more than one column, so queries for simple
		// types must select exactly one column.
		if (BeanUtils.isSimpleValueType(elementType)) {
			return new SingleColumnRowMapper<T>(elementType);
		}
		return new BeanPropertyRowMapper<T>(elementType);
	}
}
