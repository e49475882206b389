/*
 * JSP tag for the menu. getBean creates a GwinMenuComponent from the value stack and request.
 * After the superclass fills the usual parameters, populateParams copies the nowMenu1 and nowMenu2
 * attributes onto that component.
 */
package com.melsatix.framework.taglib.menu;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

public class GwinMenuTag extends ComponentTagSupport {
	private static final long serialVersionUID = 1L;
	private String nowMenu1 = null;
	private String nowMenu2 = null;
	
	public Component getBean(ValueStack valueStack,
			HttpServletRequest request, HttpServletResponse response) {
		GwinMenuComponent menu = new GwinMenuComponent(valueStack,request);
		return menu;
	}
	protected void populateParams() {
        super.populateParams();

        // The cast holds because Struts stores the object returned by getBean in component before
        // calling populateParams.
        GwinMenuComponent menu = (GwinMenuComponent)component;
        menu.setNowMenu1(getNowMenu1());
        menu.setNowMenu2(getNowMenu2());
    }
	public String getNowMenu1() {
		return nowMenu1;
	}
	public void setNowMenu1(String nowMenu) {
		this.nowMenu1 = nowMenu;
	}
	public String getNowMenu2() {
		return nowMenu2;
	}
	public void setNowMenu2(String nowMenu) {
		this.nowMenu2 = nowMenu;
	}
}
