/*
 * A subclass of Spring's JdbcTemplate that adds no members, so it behaves exactly like
 * JdbcTemplate.
 */
package com.melsatix.framework.db.support;

import org.springframework.jdbc.core.JdbcTemplate;

public class GwinJdbcTemplate extends JdbcTemplate {
}
