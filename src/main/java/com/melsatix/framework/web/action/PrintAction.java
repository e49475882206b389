/*
 * Base Struts action that runs the same IAO envelope flow as BaseAction and adds two print entry
 * points. printExcel and printWord put a print helper name, the data, a template name and a print
 * type into request attributes. Each then returns the printService result name, and Struts
 * resolves it to a result configured for the action. Subclasses supply the data and template name
 * for each format through the four abstract methods. These are called only when the matching print
 * method runs.
 */
package com.melsatix.framework.web.action;

import com.melsatix.components.qxgl.user.User;
import com.melsatix.framework.core.envelope.BaseRequestEnvelope;
import com.melsatix.framework.core.envelope.BaseResponseEnvelope;
import com.melsatix.framework.core.exception.APPException;
import com.melsatix.framework.core.helper.UserHelper;
import com.melsatix.framework.iao.BaseIAO;
import com.melsatix.framework.print.PrintServiceConstants;
import com.melsatix.framework.print.interfaces.IComplexPrintData;
import com.melsatix.framework.print.interfaces.ISimplePrintData;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * 支持Excel/Word打印的Action父类
 * 
 * @param <T>
 *            IAO of Action
 */
public abstract class PrintAction<T extends BaseIAO> extends ActionSupport
		implements ServletResponseAware, ServletRequestAware, SessionAware {
	private static final long serialVersionUID = 1L;
	private T iao;

	// --------SERVLET OBJECT----------
	protected HttpServletResponse response;
	protected HttpServletRequest request;
	protected Map<String, Object> session;

	// -----------REQ/RES SEND ENVELOP----------
	protected BaseRequestEnvelope reqEnv = new BaseRequestEnvelope();
	/**
	 * Null until invokeInteraction runs; getResponseData reads it, so response data is only
	 * available after that call.
	 */
	protected BaseResponseEnvelope resEnv = null;

	@Override
	public String execute() throws Exception {
		final String dealMethod = "dealMethod";
		// SUCCESS is returned whether or not the reply holds an error.
		this.invokeInteraction(dealMethod);
		return SUCCESS;
	}

	/**
	 * 初始化交易请求环境信息
	 *
	 * @return BaseRequestEnvelope 请求环境信息
	 */
	protected BaseRequestEnvelope init() {
		return this.reqEnv;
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
		assert this.iao != null : "IAO没有设置";

		// 初始化登陆用户信息
		if (this.reqEnv.getLoginUser() == null) {
			// Looked up only when the envelope has no user yet, so the request must already be
			// injected.
			final User user = UserHelper
					.getLoginUserFromRequest(this.request);
			this.reqEnv.setLoginUser(user);
		}
		this.reqEnv.setDealMethod(dealMethod);
		// Each call replaces the stored reply, even with null.
		this.resEnv = this.iao.execute(this.reqEnv);

		// 转发响应消息
		if (this.resEnv != null) {
			final APPException e = this.resEnv.getAPPException();
			if (e != null) {
				// Only the exception's message is kept, as an action error.
				this.addActionError(e.getMessage());
			}

			final List<String> msgs = this.resEnv.getMessages();
			for (final String msg : msgs) {
				this.addActionMessage(msg);
			}
		}

		return this.resEnv;
	}

	public void setServletResponse(final HttpServletResponse response) {
		this.response = response;
	}

	public void setServletRequest(final HttpServletRequest request) {
		this.request = request;
	}

	public void setSession(final Map<String, Object> session) {
		this.session = session;
	}

	public HttpServletResponse getResponse() {
		return this.response;
	}

	public HttpServletRequest getRequest() {
		return this.request;
	}

	public Map<String, Object> getSession() {
		return this.session;
	}

	public T getIao() {
		return this.iao;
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

	public <T> void putRequestData(final String name, final T obj) {
		this.reqEnv.putData(name, obj);
	}

	public <T> T getRequestData(final String name) {
		return this.reqEnv.getData(name);
	}

	public <T> T getResponseData(final String name) {
		// The envelope's value is returned directly. The method's T shadows the class's IAO type
		// parameter, so the caller's assignment decides the type.
		return this.resEnv.getData(name);
	}

	public String printExcel() {
		// The request must be injected before this runs. The helper name ComplexExcelPrint is
		// paired with the IComplexPrintData from getExcelPrintData.
		this.request.setAttribute(PrintServiceConstants.PRINT_HELPER_NAME_KEY,
				"ComplexExcelPrint");
		// getExcelPrintData is called at this point during the request, so it can use values the
		// action already holds.
		this.request.setAttribute(PrintServiceConstants.PRINT_DATA_KEY, this.getExcelPrintData());
		this.request.setAttribute(PrintServiceConstants.PRINT_TEMPLATE_NAME_KEY,
				this.getExcelTemplateName());
		this.request.setAttribute(PrintServiceConstants.PRINT_TYPE_KEY, PrintServiceConstants.PRINT_TYPE_EXCEL);
		// The four attributes stay on the request for whatever handles the printService result.
		return "printService";
	}

	public abstract IComplexPrintData getExcelPrintData();

	public abstract String getExcelTemplateName();

	public String printWord() {
		// Word printing pairs the SimpleWordPrint helper with ISimplePrintData and
		// PRINT_TYPE_WORD. The order of the setAttribute calls does not matter, since all four are
		// plain request attributes read later.
		this.request.setAttribute(PrintServiceConstants.PRINT_DATA_KEY, this.getWordPrintData());
		this.request.setAttribute(PrintServiceConstants.PRINT_HELPER_NAME_KEY, "SimpleWordPrint");
		this.request.setAttribute(PrintServiceConstants.PRINT_TEMPLATE_NAME_KEY,
				this.getWordTemplateName());
		this.request.setAttribute(PrintServiceConstants.PRINT_TYPE_KEY, PrintServiceConstants.PRINT_TYPE_WORD);
		return "printService";
	}

	public abstract ISimplePrintData getWordPrintData();

	public abstract String getWordTemplateName();
}
