/*
 * Renders the top menu: it sorts the first-level items of GwinMenuComponent's menu and writes each
 * as a link inside one ul. The static write and link helpers are shared with LeftMenuComponent.
 */
package com.melsatix.framework.taglib.menu;

import com.melsatix.components.qxgl.auth.Auth;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/**
 * Writes the sorted first-level items of the authorised menu as one list of links.
 */
public class TopMenuComponent extends GwinMenuComponent {

	public TopMenuComponent(ValueStack stack, HttpServletRequest request) {
		super(stack, request);
	}

	@Override
	public boolean start(Writer writer) {
		StringBuilder str = new StringBuilder("<ul>");
		AuthMenu menu = getMenu();
		menu.sort();
		for (AuthMenuItem item : menu.getMenuItems()) {
			str.append("<li>").append(link(item.getAuth())).append("</li>");
		}
		str.append("</ul>");
		return write(writer, str);
	}

	/**
	 * Prints the trace of a failed write instead of throwing, and returns true in both cases;
	 * start passes that back as its result.
	 */
	static boolean write(Writer writer, StringBuilder str) {
		try {
			writer.write(str.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Field values are joined as they are, so a null field appears as the text null.
	 */
	static String link(Auth auth) {
		return "<a href=\"" + auth.getAUTH_LJ() + "\" target=\"" + auth.getTARGET() + "\">" + auth.getAUTH_MC() + "</a>";
	}
}
