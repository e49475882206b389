package com.melsatix.framework.taglib.menu;

import com.melsatix.components.qxgl.auth.Auth;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/**
 * Writes, for each sorted first-level item of the authorised menu, the list of its sorted
 * second-level links, with the item's AUTH_DM as the list's id.
 */
public class LeftMenuComponent extends GwinMenuComponent {

	public LeftMenuComponent(ValueStack stack, HttpServletRequest request) {
		super(stack, request);
	}

	@Override
	public boolean start(Writer writer) {
		StringBuilder str = new StringBuilder();
		AuthMenu menu = getMenu();
		menu.sort();
		for (AuthMenuItem item : menu.getMenuItems()) {
			item.sort();
			str.append("<ul id=\"").append(item.getAuth().getAUTH_DM()).append("\">");
			for (Auth auth : item.getAuths()) {
				str.append("<li>").append(TopMenuComponent.link(auth)).append("</li>");
			}
			str.append("</ul>");
		}
		return TopMenuComponent.write(writer, str);
	}
}
