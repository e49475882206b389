/*
 * Checks that BaseIAO.execute runs performTask inside a transaction, on either a plain or an XA
 * data source. InsertIAO writes one row, then acts on the request's deal method: it returns,
 * throws APPException, throws another exception, or marks the JTA transaction rollback-only. Only
 * the row from the successful run may remain, and each run must leave the thread with no
 * persistence managers open.
 */
package com.melsatix.framework.iao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.atomikos.icatch.jta.UserTransactionImp;
import com.melsatix.WebApp;
import com.melsatix.framework.core.envelope.BaseRequestEnvelope;
import com.melsatix.framework.core.envelope.BaseResponseEnvelope;
import com.melsatix.framework.core.exception.APPException;
import com.melsatix.framework.db.DBHelper;

import javax.transaction.SystemException;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class BaseIAOTest {
	private JdbcTemplate jdbc;

	/** Inserts the request's row through the named data source, then fails as the request says. */
	static class InsertIAO extends BaseIAO {
		private final String dataSourceName;

		InsertIAO(String dataSourceName, boolean xa) {
			this.dataSourceName = dataSourceName;
			// Marks the IAO to run its task under an XA transaction.
			setXaTransaction(xa);
		}

		protected BaseResponseEnvelope performTask(BaseRequestEnvelope reqEnv) {
			// The request's id is the value inserted, so the table shows which runs were
			// committed.
			DBHelper.getPm(dataSourceName).executeUpdate("INSERT INTO T_IAO (ID) VALUES (?)", new Object[] { reqEnv.getData("id") });
			if ("app".equals(reqEnv.getDealMethod())) {
				throw new APPException("业务失败");
			}
			if ("other".equals(reqEnv.getDealMethod())) {
				throw new IllegalStateException("other");
			}
			if ("rollbackOnly".equals(reqEnv.getDealMethod())) {
				try {
					// Marks the current JTA transaction rollback-only without throwing, so the
					// task returns normally and the failure only shows at commit.
					new UserTransactionImp().setRollbackOnly();
				} catch (SystemException e) {
					throw new IllegalStateException(e);
				}
			}
			BaseResponseEnvelope resEnv = new BaseResponseEnvelope();
			resEnv.putData("id", reqEnv.getData("id"));
			return resEnv;
		}
	}

	@Before
	public void setUp() throws Exception {
		jdbc = WebApp.jdbc();
		// InnoDB makes the table transactional, so rolled-back inserts really disappear.
		jdbc.update("CREATE TABLE IF NOT EXISTS T_IAO (ID VARCHAR(10)) ENGINE = InnoDB");
		jdbc.update("DELETE FROM T_IAO");
	}

	private BaseResponseEnvelope run(BaseIAO iao, String method, String id) {
		BaseRequestEnvelope req = new BaseRequestEnvelope();
		req.setDealMethod(method);
		req.putData("id", id);
		return iao.execute(req);
	}

	/**
	 * Runs the same IAO three times: a success, a business failure and an unexpected failure.
	 */
	private void commitsAndRollsBack(BaseIAO iao) {
		assertEquals("ok", run(iao, "ok", "ok").getData("id"));
		// execute catches the APPException and returns it in the response envelope, and its insert
		// is rolled back.
		assertEquals("业务失败", run(iao, "app", "app").getAPPException().getMessage());
		try {
			// Any other exception is rethrown as an APPException with the commit-failure message.
			run(iao, "other", "other");
			fail();
		} catch (APPException e) {
			assertEquals("提交事务失败！", e.getMessage());
		}
		// Of the three inserts, only ok is committed.
		assertEquals("[ok]", jdbc.queryForList("SELECT ID FROM T_IAO", String.class).toString());
		// execute closes the managers opened on the thread during the task.
		assertNull(DBHelper.getAllLocalPMs());
	}

	@Test
	public void plainTransaction() {
		commitsAndRollsBack(new InsertIAO("dataSource", false));
	}

	@Test
	public void xaTransaction() {
		commitsAndRollsBack(new InsertIAO("xaDataSource", true));
		try {
			// A rollback-only mark makes the commit fail in the same way, and the marked row is
			// not stored.
			run(new InsertIAO("xaDataSource", true), "rollbackOnly", "marked");
			fail();
		} catch (APPException e) {
			assertEquals("提交事务失败！", e.getMessage());
		}
		assertEquals("[ok]", jdbc.queryForList("SELECT ID FROM T_IAO", String.class).toString());
	}
}
