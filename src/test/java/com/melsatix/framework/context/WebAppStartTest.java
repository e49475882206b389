/*
 * Starts the application and checks that its startup log records each step: the transaction
 * manager, the context, the cache counts for users and roles, and the three print helpers.
 */
package com.melsatix.framework.context;

import static org.junit.Assert.assertTrue;

import com.melsatix.WebApp;

import org.junit.Test;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public class WebAppStartTest {

	@Test
	public void theStartLogsEachStep() throws Exception {
		WebApp.start();
		String log = WebApp.startLog();
		assertTrue(WebAppContext.getTransactionManager() instanceof DataSourceTransactionManager);
		assertTrue(log, log.contains("WebAppContext init success."));
		// The (?s) flag lets .* match across line breaks in the multi-line log, and \\d+ requires
		// a count after the full-width colon.
		assertTrue(log, log.matches("(?s).*USER_AUTH_CACHE缓存条数：\\d+.*"));
		assertTrue(log, log.matches("(?s).*ROLE_AUTH_CACHE缓存条数：\\d+.*"));
		for (String helper : new String[] { "ComplexExcelPrint", "SimpleWordPrint", "BatchHtmlPrint" }) {
			assertTrue(log, log.contains("成功加载帮助类：" + helper + ","));
		}
		assertTrue(log, log.contains("通用打印服务初始化完成！"));
	}
}
