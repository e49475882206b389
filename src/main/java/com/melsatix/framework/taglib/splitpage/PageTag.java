/*
 * Struts tag support for the paging tag. getBean creates a PageComponent. populateParams first
 * lets the superclass set the common attributes, then copies the four tag attributes onto the
 * component. It also looks up the stack value named by pageBeanName and casts it to PageBean, so a
 * value of another type fails with ClassCastException.
 */
package com.melsatix.framework.taglib.splitpage;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

/**
 * JSP tag that builds a PageComponent, passes its attributes on and hands it the PageBean found on
 * the value stack under pageBeanName.
 */
public class PageTag extends ComponentTagSupport {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to pageBean, so a page whose bean is stored under that name need not set the
	 * attribute.
	 */
	private String pageBeanName = "pageBean";
	private String styleClass;
	private String theme;
	private String includes;

	public Component getBean(ValueStack stack, HttpServletRequest req, HttpServletResponse res) {
		return new PageComponent(stack);
	}

	protected void populateParams() {
		super.populateParams();

		PageComponent page = (PageComponent) component;
		page.setPageBeanName(pageBeanName);
		page.setStyleClass(styleClass);
		page.setTheme(theme);
		page.setIncludes(includes);
		page.setPageBean((PageBean) getStack().findValue(pageBeanName));
	}

	public void setPageBeanName(String pageBeanName) {
		this.pageBeanName = pageBeanName;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setIncludes(String includes) {
		this.includes = includes;
	}
}
