/*
 * JSP tag whose only job is to hand Struts a TopMenuComponent built from the value stack and
 * request; Struts then drives that component.
 */
package com.melsatix.framework.taglib.menu;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

public class TopMenuTag extends ComponentTagSupport {
	public Component getBean(ValueStack stack, HttpServletRequest req, HttpServletResponse res) {
		TopMenuComponent menu = new TopMenuComponent(stack,req);
		return menu;
	}
}
