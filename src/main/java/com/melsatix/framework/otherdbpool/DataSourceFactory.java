/*
 * Holds one shared connection-pool data source: createMySQLDataSource builds a MySQL pool source,
 * filling in a built-in URL, user or password for any null argument, and stores it, replacing any
 * earlier one; createDataSource then returns that stored instance.
 */
package com.melsatix.framework.otherdbpool;

import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource;

import javax.sql.ConnectionPoolDataSource;

public class DataSourceFactory {

	private static ConnectionPoolDataSource dataSource;


    public static ConnectionPoolDataSource createDataSource()
    throws Exception
    {
        // Calling this before createMySQLDataSource has run throws a RuntimeException.
        if (dataSource == null) {
            throw new RuntimeException("数据源未初始化。");
        } else  {
            return dataSource;
        }
    }

    public static ConnectionPoolDataSource createMySQLDataSource(String URL,String User,String Password){

    	if(URL==null){
    		URL="jdbc:mysql://localhost:3306/taxation?useUnicode=true&characterEncoding=UTF-8";
    	}
    	if(User==null){
    		User="root";
    	}
    	if(Password==null){
    		Password="PASSWORD_PLACEHOLDER";
    	}

        MysqlConnectionPoolDataSource ds = new MysqlConnectionPoolDataSource();

        ds.setURL(URL);

        ds.setUser(User);

        ds.setPassword(Password);

        dataSource =  ds;

         return  ds;

	}

}
