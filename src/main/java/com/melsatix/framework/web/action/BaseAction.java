/*
 * Base Struts action that runs one business call through an IAO using request and response
 * envelopes. Struts injects the servlet request, response and session through the Aware setters.
 * execute() or a subclass then calls invokeInteraction, which puts the login user and method name
 * into reqEnv and stores the IAO's reply in resEnv. It also copies the reply's error and messages
 * onto the action. putRequestData feeds the call beforehand, and getResponseData reads its reply
 * afterwards.
 */
package com.melsatix.framework.web.action;

import com.melsatix.components.qxgl.user.User;
import com.melsatix.framework.core.envelope.BaseRequestEnvelope;
import com.melsatix.framework.core.envelope.BaseResponseEnvelope;
import com.melsatix.framework.core.exception.APPException;
import com.melsatix.framework.core.helper.UserHelper;
import com.melsatix.framework.iao.BaseIAO;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Action父类
 * 
 * @param <T>
 *            IAO of Action
 */
public abstract class BaseAction<T extends BaseIAO> extends ActionSupport
		implements ServletResponseAware, ServletRequestAware, SessionAware {
    private static final long serialVersionUID = 1L;
    /**
     * Must be set through setIao before invokeInteraction runs.
     */
    private T iao;
    // --------SERVLET OBJECT----------
    protected HttpServletResponse response;
    protected HttpServletRequest request;
    protected Map<String, Object> session;
    // -----------REQ/RES SEND ENVELOP----------
    protected BaseRequestEnvelope reqEnv = new BaseRequestEnvelope();
    /**
     * Null until invokeInteraction returns; afterwards it holds the reply of the most recent call.
     */
    protected BaseResponseEnvelope resEnv = null;

    @Override
    public String execute() throws Exception {
        final String dealMethod = "dealMethod";
        // The literal dealMethod is sent as the method name. The reply is ignored here, and
        // SUCCESS is returned even when the reply carries an error.
        invokeInteraction(dealMethod);
        return SUCCESS;
    }
    
    /**
     * 初始化交易请求环境信息
     *
     * @return BaseRequestEnvelope 请求环境信息
     */
    protected BaseRequestEnvelope init() {
        return reqEnv;
    }

    /**
     * 执行指定交易，并返回结果
     * 
     * @param dealMethod
     *            执行方法
     * @return BaseResponseEnvelope 交易结果
     */
    protected BaseResponseEnvelope invokeInteraction(
            final String dealMethod) {
        // The assert only runs when assertions are enabled in the JVM.
        assert iao != null : "IAO没有设置";
        // 初始化登陆用户信息
        if (reqEnv.getLoginUser() == null) {
            // The user is looked up only when the envelope has none, which needs the request
            // injected through setServletRequest first.
            final User user = UserHelper.getLoginUserFromRequest(request);
            reqEnv.setLoginUser(user);
        }
        reqEnv.setDealMethod(dealMethod);
        // The previous reply is replaced on every call, even by null.
        resEnv = iao.execute(reqEnv);

        // 转发响应消息
        if (resEnv != null) {
            final APPException e = resEnv.getAPPException();
            if (e != null) {
                // Only the exception's message is kept, as an action error.
                this.addActionError(e.getMessage());
            }
            final List<String> msgs = resEnv.getMessages();
            for (final String msg : msgs) {
                this.addActionMessage(msg);
            }
        }
        return resEnv;
    }

    //--- START 获取/设置Servelt相关对象--------------------------------------------------
    @Override
    public void setServletResponse(final HttpServletResponse response) {
        this.response = response;
    }
    
    @Override
    public void setServletRequest(final HttpServletRequest request) {
        this.request = request;
    }
    
    @Override
    public void setSession(final Map<String, Object> session) {
        this.session = session;
    }

    public HttpServletResponse getResponse() {
        return response;
    }
    
    public HttpServletRequest getRequest() {
        return request;
    }
    
    public Map<String, Object> getSession() {
        return session;
    }
    //--- END 获取/设置Servelt相关对象--------------------------------------------------
    
    //--- START 获取/设置IAO--------------------------------------------------
    public T getIao() {
        return iao;
    }
    
    public void setIao(final T iao) {
        this.iao = iao;
    }
    
    public void setResponse(final HttpServletResponse response) {
        this.response = response;
    }
    
    public void setRequest(final HttpServletRequest request) {
        this.request = request;
    }
    // --- END 获取/设置IAO--------------------------------------------------
    
    // --- START 设置/获取交易数据--------------------------------------------------
    /**
     * 设置请求数据到交易属性
     * @param name String
     * @param obj <T>
     */
    public <T> void putRequestData(final String name, final T obj) {
        reqEnv.putData(name, obj);
    }
    
    public <T> T getRequestData(final String name) {
        return reqEnv.getData(name);
    }
    
    /**
     * 获取交易返回属性
     * @param name String
     * @return <T> T
     */
    public <T> T getResponseData(final String name) {
        // Reads from the reply of the last invokeInteraction call, so it belongs after that call.
        // The method's own T shadows the class's IAO type. Because the cast is unchecked, a wrong
        // target type fails with ClassCastException where the caller assigns the result.
        final Object obj = resEnv.getData(name);
        if (obj == null) {
            return null;
        }
        return (T) obj;
    }
    // --- END 设置/获取交易数据--------------------------------------------------
}
