/*
 * Caches one persistence manager per data source name in the current thread's attributes and
 * records which ones were created there. getPm looks up the attribute keyed by prefix plus name.
 * On a miss it builds an OracleDBPersistenceManagerImpl over the context's data source, stores it,
 * and appends its key to a semicolon-joined list. getAllLocalPMs turns that list back into an
 * array. closeAllLocalPMs and closePMs close connections and clear the matching attributes, so
 * callers fetch the array first and close afterwards.
 */
package com.melsatix.framework.db;

import com.melsatix.framework.context.WebAppContext;
import com.melsatix.framework.context.WebThreadLocal;
import com.melsatix.framework.core.exception.APPException;
import com.melsatix.framework.db.support.OracleDBPersistenceManagerImpl;

import javax.sql.DataSource;

public class DBHelper {
	/**
	 * Key of the thread attribute that holds the joined keys, e.g.
	 * "DataSourcePreName_dataSource;DataSourcePreName_other".
	 */
	public static final String PMNamesName="PMNamesName";
	public static final String DataSourcePreName="DataSourcePreName_";
	public static final String DefaultDataSourceName="dataSource";
	
	public static DBPersistenceManager getPm(){
		return getPm(DefaultDataSourceName);
	}	
	/**
	 * A null or blank name is rejected with APPException before any lookup. Repeated calls on one
	 * thread with the same name return the same instance.
	 */
	public static DBPersistenceManager getPm(String dataSourceName){	
		if(dataSourceName==null||"".equals(dataSourceName.trim()))
			throw new APPException("数据源名称未指定！");
		
		DBPersistenceManager pm=(DBPersistenceManager) WebThreadLocal.getThreadAttribute(DataSourcePreName+dataSourceName);
		if(pm==null){
			String PMNames=(String) WebThreadLocal.getThreadAttribute(PMNamesName);
			DataSource dataSource=WebAppContext.getDataSource(dataSourceName);
			
			pm=new OracleDBPersistenceManagerImpl(dataSource,dataSourceName);
			WebThreadLocal.setThreadAttribute(DataSourcePreName+dataSourceName, pm);
			
			String sourceNames=null;
			// The first manager on a thread makes the list just its own key. Each later one is
			// appended after a ";".
			if(PMNames==null)
				sourceNames=DataSourcePreName+dataSourceName;
			else
				sourceNames=PMNames+";"+DataSourcePreName+dataSourceName;
			WebThreadLocal.setThreadAttribute(PMNamesName, sourceNames);
		}
		return pm;
	}	
	
	/**
	 * Returns null when no manager was created on this thread. An array slot is null if its
	 * attribute was removed while its key stayed in the list.
	 */
	public static DBPersistenceManager[] getAllLocalPMs(){
		DBPersistenceManager[] pms=null;
		String PMNames=(String) WebThreadLocal.getThreadAttribute(PMNamesName);
		if(PMNames!=null){
			String[] pmNames=PMNames.split(";");
			pms=new DBPersistenceManager[pmNames.length];
			int index=0;
			for(String pmName:pmNames){
				pms[index++]=(DBPersistenceManager) WebThreadLocal.getThreadAttribute(pmName);
			}
			return pms;
		}else{
			return pms;
		}
	}
	
	public static void closeAllLocalPMs(DBPersistenceManager[] pms){
		// Each non-null manager is closed and its attribute removed. The list attribute is then
		// dropped even when some slots were null.
		if(pms==null)return;
		for(DBPersistenceManager pm:pms){
			if(pm!=null){
				pm.closeConn();
				String name=pm.getDataSourceName();
				WebThreadLocal.removeThreadAttribute(DataSourcePreName+name);
			}
		}
		WebThreadLocal.removeThreadAttribute(PMNamesName);
	}
	
	/**
	 * Closes the given managers and cuts each one's key out of the list, checking four positions:
	 * sole entry, middle, last, first.
	 */
	public static void closePMs(DBPersistenceManager[] pms){
		if(pms==null)return;
		for(DBPersistenceManager pm:pms){
			if(pm!=null){
				pm.closeConn();
				String name=pm.getDataSourceName();
				WebThreadLocal.removeThreadAttribute(DataSourcePreName+name);
				
				String PMNames=(String) WebThreadLocal.getThreadAttribute(PMNamesName);
				if(PMNames.equals(DataSourcePreName+name)){
					WebThreadLocal.removeThreadAttribute(PMNamesName);
				}else if(PMNames.indexOf((";"+DataSourcePreName+name+";"))!=-1){
					for (int j = 0; j < 10; j++) {
						System.out.println("##############注意PM关连接的方法###############");
					}
					System.out.println("总共连接："+PMNames);
					System.out.println("关闭连接："+(DataSourcePreName+name));
					// Middle case: closing B in "A;B;C" turns ";B;" into ";" and leaves "A;C".
					PMNames=PMNames.replaceAll((";"+DataSourcePreName+name+";"), ";");
					WebThreadLocal.setThreadAttribute(PMNamesName, PMNames);
					System.out.println("还剩连接："+WebThreadLocal.getThreadAttribute(PMNamesName));
				}else if(PMNames.endsWith((";"+DataSourcePreName+name))){
					for (int j = 0; j < 10; j++) {
						System.out.println("##############注意PM关连接的方法###############");
					}
					System.out.println("总共连接："+PMNames);
					System.out.println("关闭连接："+(DataSourcePreName+name));
					// Last case: closing B in "A;B" keeps the text before ";B" and leaves "A".
					PMNames=PMNames.substring(0, PMNames.lastIndexOf(";"+DataSourcePreName+name));
					WebThreadLocal.setThreadAttribute(PMNamesName, PMNames);
					System.out.println("还剩连接："+WebThreadLocal.getThreadAttribute(PMNamesName));				
				}
				else if(PMNames.startsWith((DataSourcePreName+name+";"))){
					for (int j = 0; j < 10; j++) {
						System.out.println("##############注意PM关连接的方法###############");
					}
					System.out.println("总共连接："+PMNames);
					System.out.println("关闭连接："+(DataSourcePreName+name));
					// First case: closing B in "B;C" keeps the text after "B;" and leaves "C".
					PMNames=PMNames.substring(PMNames.indexOf((DataSourcePreName+name+";"))+(DataSourcePreName+name+";").length());
					WebThreadLocal.setThreadAttribute(PMNamesName, PMNames);	
					System.out.println("还剩连接："+WebThreadLocal.getThreadAttribute(PMNamesName));				
				}
			}
		}
	}

	public static void main(String[] args) {
		// Prints the text after the first "C;": "CC;CCCC;CCCCC;CCC;CCCCCC;C".
		String s="C;CC;CCCC;CCCCC;CCC;CCCCCC;C";
		System.out.println(s.substring( s.indexOf("C;")+"C;".length()));
	}
}
