/*
 * Renders a pagination bar as HTML from a PageBean for a Struts tag. start() reads the forwarded
 * request URI and builds an extra query string from value-stack entries named in includes. It then
 * writes a span holding text links, numbered links or both, chosen by theme. Text links are plain
 * hrefs of the form url?pageNo=N plus the extra parameters. Numbered links call an emitted
 * setPageNo script that stores the page in a hidden input. pageBean must be set before start()
 * runs, since both renderers read it.
 */
package com.melsatix.framework.taglib.splitpage;

import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.struts2.StrutsStatics;
import org.apache.struts2.components.Component;
import org.apache.struts2.dispatcher.StrutsRequestWrapper;

public class PageComponent extends Component {
	/** 封装分页数据对象的名称 */
	private String pageBeanName = "pageBean";
	
	/** 分页数据对象 */
	private PageBean pageBean;
	
	/** 样式 */
	private String styleClass;
	
	/** 主题 */
	private String theme;
	
	/** 包含在url中的参数名 */
	private String includes;
	
	public PageComponent(ValueStack stack) {
		super(stack);
	}

	
	@Override
	public boolean start(Writer writer) {
		// The parent's return value is passed back unchanged after the markup is written, so body
		// handling follows Component's default.
		boolean result = super.start(writer);
		
		try{
			Map<?,?> cont = getStack().getContext();
			// The request is taken from the value stack context and cast to StrutsRequestWrapper,
			// so this only works when Struts has wrapped the request.
			StrutsRequestWrapper req = (StrutsRequestWrapper) cont.get(StrutsStatics.HTTP_REQUEST);
			
			// The servlet forward URI attribute holds the path of the original request before it
			// was forwarded to the view, so links point back to that path. It is escaped because
			// it is placed inside a single-quoted href.
			String url = escapeAttribute((String) req.getAttribute("javax.servlet.forward.request_uri"));

			StringBuffer perUrl = new StringBuffer("");
			
			// url后增加的参数
			if (includes != null) {
				// includes is a comma-separated list of value-stack expressions; names are used as
				// written, so spaces around commas become part of the name.
				String[] perm = includes.split(",");
				String permName = "";
				Object obje = null;
				
				for (int i = 0; i < perm.length; i++) {
					permName = perm[i];
					obje = getStack().findValue(permName);

					if (obje != null) {
						// getClass().toString() gives e.g. "class java.lang.String", and the text
						// after the last dot, "String", selects the branch below.
						String vType = obje.getClass().toString();
						vType = vType.substring(vType.lastIndexOf(".") + 1, vType.length());
						
						// The name is appended before the type check, so a value of any other
						// type, such as a Date, yields a bare &name with no value. Each pair
						// starts with & because it follows ?pageNo=N in the text links.
						perUrl.append("&" + permName);
						
						if (vType.equals("String")) {
							String tmp = (String) getStack().findValue(permName);
							// Only strings are URL-encoded as UTF-8; the numeric and Boolean
							// values below are appended through their toString, e.g. &count=5.
							perUrl.append("=" + URLEncoder.encode(tmp, "UTF-8"));
						}else if (vType.equals("Long")) {
							Long tmp = (Long) getStack().findValue(permName);
							perUrl.append("=" + tmp);
						}else if (vType.equals("Float")) {
							Float tmp = (Float) getStack().findValue(permName);
							perUrl.append("=" + tmp);
						}else if (vType.equals("Integer")) {
							Integer tmp = (Integer) getStack().findValue(permName);
							perUrl.append("=" + tmp);
						}else if (vType.equals("Boolean")) {
							Boolean tmp = (Boolean) getStack().findValue(permName);
							perUrl.append("=" + tmp);
						}
					}
				}
			}
		
			StringBuffer str = new StringBuffer();
			str.append("<span ");
			if (styleClass != null) {
				str.append(" class='" + styleClass + "'>");
			}else {
				str.append(">");
			}
			// Any theme other than text or number, including null, renders both, numbers first.
			if ("text".equals(theme)) {
				str.append(getTextString(url, perUrl.toString()));
			}else if ("number".equals(theme)) {
				str.append(getNumberString(url, perUrl.toString()));
			}else {
				str.append(getNumberString(url, perUrl.toString())).append(getTextString(url, perUrl.toString()));
			}

			writer.write(str.toString());
		}catch (IOException e){
			// A write failure is only printed; start still returns the parent's result.
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	
	/**
	 * 转义HTML属性值中的特殊字符
	 * @param value
	 * @return
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		// Each of the five HTML-significant characters becomes an entity and all others are
		// copied, e.g. /list?a=1&b=2 becomes /list?a=1&amp;b=2.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * 生成文本链接
	 * @param url
	 * @param perUrl
	 * @return
	 */
	private String getTextString(String url, String perUrl){
		StringBuffer str = new StringBuffer();
		Integer cpageInt = pageBean.getPageno();			//当前请求页面的页号
		Integer total = pageBean.getTotalpages();			//总纪录数/每页显示数=总页数
		
		// Three layouts: on the last page only first, previous, current and last are shown, or
		// just [1] when there is one page. Page 1 shows first, current, next and last, and any
		// other page shows all five. equals compares values, so the test holds for Integers of any
		// size.
		if (cpageInt.equals(total)) {
			if (total == 1) {
				str.append("[1]");
			}else {
				str.append("<a href='" + url + "?pageNo=1" + perUrl + "'>[首页]</a> ");
				str.append("<a href='" + url + "?pageNo=" + (cpageInt - 1) + perUrl + "'>[上一页]</a>");
				str.append(cpageInt);
				str.append(" <a href='" + url + "?pageNo=" + (total) + perUrl +"'>[末页]</a> ");
			}
			
		}else if (cpageInt == 1) {
			str.append("<a href='" + url + "?pageNo=1" + perUrl + "'>[首页]</a>");
			str.append(cpageInt);
			str.append("<a href='" + url + "?pageNo=" + (cpageInt + 1) + perUrl + "'>[下一页]</a>");
			str.append("<a href='" + url + "?pageNo=" + total + perUrl + "'>[末页]</a>");
		}else {
			str.append("<a href='" + url + "?pageNo=1" + perUrl + "'>[首页]</a>");
			str.append("<a href='" + url + "?pageNo=" + (cpageInt - 1) + perUrl + "'>[上一页]</a>");
			str.append(cpageInt);
			str.append("<a href='" + url + "?pageNo=" + (cpageInt + 1) + perUrl + "'>[下一页]</a>");
			str.append("<a href='" + url + "?pageNo=" + (total) + perUrl + "'>[末页]</a>");
		}
		return str.toString();
	}
	
	
	/**
	 * 生成数字页码链接及页码提交脚本
	 * @param url
	 * @param perUrl
	 * @return
	 */
	private String getNumberString(String url, String perUrl){
		StringBuffer str = new StringBuffer();
		Integer totalInt = pageBean.getTotalpages();			//总纪录数/每页显示数=总页数
		// A null page number is written back to the shared bean as 1, so later reads of pageBean
		// also see 1.
		if(pageBean.getPageno() == null) {		//未设置页号时默认第一页
			pageBean.setPageno(1);
		}
		int cpageInt = pageBean.getPageno();	//当前请求页面的页号		
		// With exactly one page only a bold 1 is shown; the totals, script and hidden input below
		// are still emitted.
		if (totalInt != 1) {
			// On page 1 the first and previous entries are anchors without href, so they render
			// but do nothing.
			if (cpageInt > 1) {
				str.append("<a href='javascript:setPageNo(\"1\")' >[首页]</a>");
				str.append("<a href='javascript:setPageNo(\"" + (cpageInt - 1) +"\")' >[上一页]</a>");
			}else {
				str.append("<a>[首页]</a> ");
				str.append("<a>[上一页]</a> ");
			}
			
			int number = pageBean.getShownumbers();			//显示几个页数
			// The window runs from about half of shownumbers before the current page to about half
			// after it, clamped to 1 and totalpages. With shownumbers 20 and page 15 of 50: v =
			// 15-10-1 = 4 and v1 = 15+10-1 = 24, giving 21 numbers.
			int v = cpageInt - (number / 2) - 1 > 0 ? (cpageInt - (number / 2) - 1) : 1;
			int v1 = cpageInt + (number / 2) - 1 < totalInt ? (cpageInt + (number / 2) -1) : totalInt;
			
			// A window that reaches the end is stretched back by shownumbers: page 48 of 50 gives
			// v1 = 50, then v = 30. With 5 pages v would be negative and is clamped to 1.
			if(v1 == totalInt) {
				v = totalInt - number;
				if(v < 1) {
					v =1;
				}
			}else if(v == 1 && v1 < totalInt) {
				v1 = totalInt > number ? number : totalInt;
			}
			
			for(int i = v; i <= v1; i++){
				// The current page is shown bold, without a link.
				if (cpageInt == i) {
					str.append("<strong>" +  i + "</strong>&nbsp;");
				}else{
					str.append("<a href='javascript:setPageNo(\"" + i + "\")' >" + i + "</a>&nbsp;");
				}
			}
			
			if (cpageInt < totalInt) {
				str.append("<a href='javascript:setPageNo(\"" + (cpageInt + 1) + "\")' >[下一页]</a>");
				str.append("<a href='javascript:setPageNo(\"" + totalInt +"\")' >[末页]</a>");
			}else {
				str.append("<a>[下一页]</a> ");
				str.append("<a>[末页]</a> ");
			}
		}else {
			str.append("<strong>1</strong> ");
		}
		
		str.append("[共").append(pageBean.getTotalpages()).append("页，共").append(pageBean.getTotalitems()).append("条]");
		// setPageNo stores the chosen page in the hidden input below, then calls a page-defined
		// list() if present, otherwise next("list"). If neither exists it alerts and returns
		// false. The script and input are emitted on every call of this method.
		str.append("<script type='text/javascript'>"
				+ "function setPageNo(pageno) {"
				+ "\tdocument.getElementById('nextpageno').value=pageno;"
				+ "try{"
				+ "if(typeof(eval(list))=='function'){"
				+ "list();"
				+ "}"
				+ "}catch(e){"
				+ "try{"
				+ "if(typeof(eval(next))=='function'){"
				+ "next(\"list\");"
				+ "}"
				+ "}catch(e){"
				+ "alert(\"请实现list函数\");"
				+ "return false;"
				+ "}"
				+ "};"
				+ "return true;"
				+ "}</script>");
		// A form that is submitted after setPageNo runs carries the chosen page under the
		// parameter name pageBean.pageno.
		str.append("<input id='nextpageno' type='hidden' name='pageBean.pageno' value='1'></input>");
		
		return str.toString();
	}


	public PageBean getPageBean() {
		return pageBean;
	}


	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}


	/**
	 * @return the styleClass
	 */
	public String getStyleClass() {
		return styleClass;
	}


	/**
	 * @param styleClass the styleClass to set
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}


	/**
	 * @return the theme
	 */
	public String getTheme() {
		return theme;
	}


	/**
	 * @param theme the theme to set
	 */
	public void setTheme(String theme) {
		this.theme = theme;
	}


	/**
	 * @return the includes
	 */
	public String getIncludes() {
		return includes;
	}


	/**
	 * @param includes the includes to set
	 */
	public void setIncludes(String includes) {
		this.includes = includes;
	}


	/**
	 * @return the pageBeanName
	 */
	public String getPageBeanName() {
		return pageBeanName;
	}


	/**
	 * @param pageBeanName the pageBeanName to set
	 */
	public void setPageBeanName(String pageBeanName) {
		this.pageBeanName = pageBeanName;
	}
	
}
