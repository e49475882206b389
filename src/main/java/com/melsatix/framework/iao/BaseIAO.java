/*
 * Runs a subclass's performTask inside a transaction and turns the outcome into a response
 * envelope. execute picks one of two paths from the xaTransaction flag: an Atomikos JTA
 * UserTransaction, or the Spring PlatformTransactionManager and definition taken from
 * WebAppContext. On both paths an APPException from the task is rolled back and returned inside
 * the envelope, while any other exception is rolled back and rethrown as a new APPException. Each
 * path closes all local DBPersistenceManagers through DBHelper in a finally block, and on a normal
 * return calls validate, which prints any manager still reported.
 */
package com.melsatix.framework.iao;

import com.atomikos.icatch.jta.UserTransactionImp;
import com.melsatix.framework.context.WebAppContext;
import com.melsatix.framework.core.envelope.BaseRequestEnvelope;
import com.melsatix.framework.core.envelope.BaseResponseEnvelope;
import com.melsatix.framework.core.exception.APPException;
import com.melsatix.framework.db.DBHelper;
import com.melsatix.framework.db.DBPersistenceManager;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public abstract class BaseIAO
{
    /**
     * Starts false, so execute takes the Spring path unless setXaTransaction(true) was called on
     * this instance first.
     */
    private boolean xaTransaction = false;

    /**
     * Final, so subclasses change only performTask and never the transaction handling around it.
     */
    public final BaseResponseEnvelope execute( BaseRequestEnvelope reqEnv )
    {
        if ( xaTransaction )
        {
            return executeXa( reqEnv );
        }
        return executeNoXa( reqEnv );
    }

    private BaseResponseEnvelope executeXa( BaseRequestEnvelope reqEnv )
    {
        BaseResponseEnvelope resEnv = null;
        UserTransactionImp uti = new UserTransactionImp();
        try
        {
            // JTA takes this timeout in seconds, and it must be set before begin to apply to this
            // transaction. A failure here is only printed, and the call goes on.
            uti.setTransactionTimeout( 300 );
        }
        catch ( SystemException e1 )
        {
            e1.printStackTrace();
        }
        boolean isRollback = false;
        // Set once the commit succeeds; a failed commit gets the same APPException as the plain path.
        boolean isCommitted = false;
        try
        {
            // begin sits inside the try, so a failure to begin is also handled as a rollback case.
            uti.begin();
            // 调用各个子类实现的方法
            resEnv = performTask( reqEnv );
        }
        catch ( Exception ex )
        {
            // performTask threw before its result was assigned, so resEnv is still null here and
            // the check below always builds a new envelope.
            isRollback = true;
            ex.printStackTrace();
            if ( ex instanceof APPException )
            {
                if ( resEnv == null )
                {
                    resEnv = new BaseResponseEnvelope();
                }
                resEnv.setAPPException( (APPException) ex );
            }
            else
            {
                // execute declares no throws clause, so APPException is unchecked. Throwing here
                // still runs the finally block, which rolls back and closes the managers, but it
                // skips the commit check and validate below.
                throw new APPException( "提交事务失败！" );
            }
        }
        finally
        {
            if ( isRollback )
            {
                try
                {
                    // Rollback failures are only printed; the envelope or exception already chosen
                    // is kept.
                    uti.rollback();
                }
                catch ( IllegalStateException e )
                {
                    e.printStackTrace();
                }
                catch ( SecurityException e )
                {
                    e.printStackTrace();
                }
                catch ( SystemException e )
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // 提交事务
                try
                {
                    // Every commit failure below is only printed. isCommitted stays false, and the
                    // check after finally turns that into an APPException.
                    uti.commit();
                    isCommitted = true;
                }
                catch ( IllegalStateException e )
                {
                    e.printStackTrace();
                }
                catch ( SecurityException e )
                {
                    e.printStackTrace();
                }
                catch ( RollbackException e )
                {
                    e.printStackTrace();
                }
                catch ( HeuristicMixedException e )
                {
                    e.printStackTrace();
                }
                catch ( HeuristicRollbackException e )
                {
                    e.printStackTrace();
                }
                catch ( SystemException e )
                {
                    e.printStackTrace();
                }
            }
            /** 关闭本地的DBPersistenceManager */
            DBHelper.closeAllLocalPMs( DBHelper.getAllLocalPMs() );
        }
        // Reached only when the catch threw nothing. In the rollback case the envelope carrying
        // the APPException is returned. A commit that did not succeed throws instead.
        if ( !isRollback && !isCommitted )
        {
            throw new APPException( "提交事务失败！" );
        }
        /** 强制验证 */
        validate();
        return resEnv;
    }

    private BaseResponseEnvelope executeNoXa( BaseRequestEnvelope reqEnv )
    {
        BaseResponseEnvelope resEnv = null;
        /** 开始事务 */
        DefaultTransactionDefinition definition = WebAppContext.getTransactionDefinition();
        PlatformTransactionManager transactionManager = WebAppContext.getTransactionManager();
        // getTransaction runs outside the try. If it fails, the exception propagates as is, and
        // the close step in finally does not run.
        TransactionStatus status = transactionManager.getTransaction( definition );
        try
        {
            // 调用各个子类实现的方法
            resEnv = performTask( reqEnv );
            // Commit is inside the try, so a failed commit also goes to the catch.
            transactionManager.commit( status );
        }
        catch ( Exception ex )
        {
            // Rollback runs before the exception type is checked, so both branches roll back. A
            // failed commit has already completed the status, so it is not rolled back again.
            if ( !status.isCompleted() )
            {
                transactionManager.rollback( status );
            }
            // If performTask returned and a later step threw an APPException, resEnv already holds
            // the task's result and is reused. Otherwise a new envelope is made.
            if ( ex instanceof APPException )
            {
                // This branch prints only the message to standard output, while the other branch
                // prints the full stack trace.
                System.out.println( ex.getMessage() );
                if ( resEnv == null )
                {
                    resEnv = new BaseResponseEnvelope();
                }
                resEnv.setAPPException( (APPException) ex );
            }
            else
            {
                ex.printStackTrace();
                throw new APPException( "提交事务失败！" );
            }
        }
        finally
        {
            /** 关闭本地的DBPersistenceManager */
            DBHelper.closeAllLocalPMs( DBHelper.getAllLocalPMs() );
        }
        /** 强制验证 */
        validate();
        return resEnv;
    }

    /**
     * 校验逻辑，如果是本地管理的持久化层没有关闭，则进行提示
     */
    private void validate()
    {
        // Runs after closeAllLocalPMs, so any non-null entry still returned here is printed by
        // data source name. Nothing is thrown.
        DBPersistenceManager[] pms = DBHelper.getAllLocalPMs();
        if ( pms != null )
        {
            for ( DBPersistenceManager pm : pms )
            {
                if ( pm != null )
                {
                    System.out.println( pm.getDataSourceName() + "未关闭！" );
                }
            }
        }
    }

    // 由子类实现的方法
    protected abstract BaseResponseEnvelope performTask( BaseRequestEnvelope reqEnv );

    public boolean isXaTransaction()
    {
        return xaTransaction;
    }

    public void setXaTransaction( boolean xaTransaction )
    {
        this.xaTransaction = xaTransaction;
    }
}
