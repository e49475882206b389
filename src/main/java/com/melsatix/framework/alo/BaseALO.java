/*
 * Runs one service call per execute. A fresh response envelope is created and the request is
 * stored, then the subclass's doService reads input through getData and writes output through
 * putData. Any exception leaves as an APPException, and an application exception is also recorded
 * on the response first.
 */
package com.melsatix.framework.alo;

import com.melsatix.framework.core.envelope.BaseRequestEnvelope;
import com.melsatix.framework.core.envelope.BaseResponseEnvelope;
import com.melsatix.framework.core.exception.APPException;
import com.melsatix.framework.db.DBHelper;
import com.melsatix.framework.db.DBPersistenceManager;

public abstract class BaseALO {

    protected BaseRequestEnvelope reqEnv;
    protected BaseResponseEnvelope resEnv;

    /**
     * Returns the default persistence manager from DBHelper. The overload below asks for a named
     * data source.
     */
    protected DBPersistenceManager getPM() {
        DBPersistenceManager pm = DBHelper.getPm();
        return pm;
    }

    protected DBPersistenceManager getPM(String dataSourceName) {
        DBPersistenceManager pm = DBHelper.getPm(dataSourceName);
        return pm;
    }

    /**
     * 实现定义的service服务功能。
     */
    protected abstract void doService();

    /**
     * Both fields are overwritten on each call, so getData and putData only work once execute has
     * started.
     */
    public final BaseResponseEnvelope execute(BaseRequestEnvelope reqEnv) {
        resEnv = new BaseResponseEnvelope();
        this.reqEnv = reqEnv;
        try {
            this.doService();
        } catch (Exception e) {
            if (e instanceof APPException) {
                this.resEnv.setAPPException((APPException) e);
                // The exception is rethrown after being set on resEnv, so no envelope is returned
                // in this case.
                throw (APPException) e;
            } else {
                e.printStackTrace();
                // Any other exception is wrapped with a generic message, and the cause is kept.
                throw new APPException("出错，请联系管理员。", e);
            }
        }
        return resEnv;

    }

    /**
     * 向响应中放入数据
     * @param name
     * @param data
     */
    public <T> void putData(String name, T data) {
        resEnv.putData(name, data);
    }

    /**
     * 从请求中获取数据
     * @param name
     * @return
     */
    public <T> T getData(String name) {
       return this.reqEnv.getData(name);
    }

}
