/*
 * Servlet whose init stores the servlet context and the Spring root web application context in
 * static fields, so static lookups anywhere can fetch beans by name. The data source, transaction
 * manager and transaction definition getters each pass a fixed bean name to getBean, so this
 * servlet's init must run before any of them is called.
 */
package com.melsatix.framework.context;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Web应用程序环境类。
 * 提供了获取DataSource、spring 配置中定义的Bean对象等方法。
 */
public final class WebAppContext extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	private static ServletContext servletContext; // WebApp容器环境
	/**
	 * Stays null until init runs, and also stays null if no root Spring context was registered in
	 * the servlet context before this servlet started.
	 */
	private static ApplicationContext appContext = null;  // spring应用程序context相关

	/**
	 * Bean name used by getDefaultDataSource; the Spring configuration must define a DataSource
	 * under this name.
	 */
	private static final String DataSource_Name = "dataSource"; // 设置spring配置文件中数据源的名称
	private static final String TransactionManager_Name = "platformTransactionManager";  // 设置spring配置文件中事务管理器的名称
	private static final String transactionDefinitionName = "defaultTransactionDefinition"; // 设置spring配置文件中事务定义的名称

	public void init() throws ServletException
	{
		servletContext = this.getServletContext();
		appContext = WebApplicationContextUtils.getWebApplicationContext(servletContext);

		System.out.println("WebAppContext init success.");
	}

	/***
	 * 用于在整个Spring项目范围内从Bean配置文件中得到所需的Bean对象。
	 * 返回值按调用处需要的类型T进行转换。
	 */
	public static <T> T getBean(String spring_bean_name)
	{
		// Asserts are checked only when the JVM runs with -ea; otherwise a call before init fails
		// on the next line with a NullPointerException.
		assert (appContext != null) : "WebAppContext未 初始化";
		Object obj = appContext.getBean(spring_bean_name);
		if (obj == null)
		{
			return null;
		}
		else
		{
			// Unchecked cast: because of erasure, a wrong type shows up as a ClassCastException
			// where the caller assigns the result.
			return (T) obj;
		}
	}

	/***
	 * 取得spring中定义的 DataSource.
	 */
	public static DataSource getDataSource(String spring_bean_name)
	{
		return (DataSource) getBean(spring_bean_name);
	}

	/**
	 * 获取默认的 DataSource.
	 * @return javax.sql.DataSource
	 */
	public static DataSource getDefaultDataSource()
	{
		return (DataSource) getBean(DataSource_Name);
	}

	/**
	 * 得到一个事务管理器实例。
	 * @return org.springframework.transaction.PlatformTransactionManager
	 */
	public static PlatformTransactionManager getTransactionManager()
	{
		return (PlatformTransactionManager) getBean(TransactionManager_Name);
	}

	/**
	 * 得到一个TransactionDefinition实例。
	 * @return org.springframework.transaction.support.DefaultTransactionDefinition
	 */
	public static DefaultTransactionDefinition getTransactionDefinition()
	{
		return (DefaultTransactionDefinition) getBean(transactionDefinitionName);
	}
}
