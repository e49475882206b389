/*
 * Renders the logged-in user's menu as nested HTML lists when the Struts tag starts. getMenu
 * merges the authorisations of each role of the request's user with the user's own through
 * QxglCacheManager and builds the menu tree from them. start then sorts that tree and writes one
 * <li> per top-level item, with an inner <ul> of its child links. nowMenu1 and nowMenu2 arrive
 * from the tag attributes through the setters.
 */
package com.melsatix.framework.taglib.menu;

import com.melsatix.components.qxgl.auth.Auth;
import com.melsatix.components.qxgl.role.Role;
import com.melsatix.components.qxgl.user.User;
import com.melsatix.framework.cache.gwincache.QxglCacheManager;
import com.melsatix.framework.core.helper.UserHelper;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.components.Component;

public class GwinMenuComponent extends Component {
	
	private String nowMenu1 = null;
	private String nowMenu2 = null;
	private HttpServletRequest request;
	
	public GwinMenuComponent(ValueStack stack, HttpServletRequest request) {
		super(stack);
		this.request = request;
	}

	@Override
    public boolean start(Writer writer) {
        // 一级菜单循环开始部分
        boolean result = super.start(writer);
        try{
        	StringBuilder str = new StringBuilder("<div id=\"menu\" class=\"menu\"><ul>");
        	//获取菜单树别判断权限得到权限菜单树
        	AuthMenu menu = getMenu();
        	menu.sort();
        	List<AuthMenuItem> menuItems = menu.getMenuItems();
        	int i = 0;
        	for(AuthMenuItem item:menuItems){
        		i++;
        		
        		
        		str.append("<li>");
        		item.sort();
        		
        		Auth auth = item.getAuth();
        		String nowClass="main-item";
        		// The anchor is assembled in pieces: this opens the id, JC from the child loop is
        		// appended later, and sb1 starts with the quote that closes it, so the id value is
        		// the base path found below.
        		str.append("<a id=\"");
        		StringBuffer sb1 = new StringBuffer();
        		List<Auth> auths = item.getAuths();
        		// Class haveNodes marks an item with children, and hide marks one without.
        		sb1.append("\" class=\""+(auths.size()>0?"haveNodes":"hide"))
        		   .append("\" href=\""+auth.getAUTH_LJ()+"\" target=\""+auth.getTARGET()).append("\"")
        		   .append(">"+auth.getAUTH_MC()+"</a>");
        		//二级菜单循环开始部分
        		String JC = "";
        		StringBuffer sb2 = new StringBuffer("<ul>");
        		String nowClass2="";
        		for(Auth _auth:auths){
        			if(_auth.getAUTH_MC().equals(nowMenu2)){
        				nowClass2 += ""; 
        			}
        			//设置基础连接
        			if("".equals(JC)){
        				if(_auth.getAUTH_LJ().indexOf("/")==0){
        					if(_auth.getAUTH_LJ().substring(1).indexOf("/")>0){
        						JC = _auth.getAUTH_LJ().substring(1, _auth.getAUTH_LJ().substring(1).indexOf("/")+1);
        					}else{
        						JC = _auth.getAUTH_LJ().substring(1);
        					}
        				}else if( _auth.getAUTH_LJ().indexOf("/")>0){
        					JC = _auth.getAUTH_LJ().substring(0, _auth.getAUTH_LJ().indexOf("/"));
        				}
        			}
        			sb2.append("<li>");
        			sb2.append("<a class=\""+nowClass2+"\" href=\""+_auth.getAUTH_LJ()+"\" target=\""+_auth.getTARGET()+"\""
        				+">"+_auth.getAUTH_MC()+"</a>");
        			
        			sb2.append("</li>");
        		}
        		sb2.append("</ul>");
        		
        		str.append(JC);
        		
    			str.append(sb1.toString());
        		str.append(sb2.toString());
        		
        		//二级菜单循环结束部分
        		str.append("</li>");
			}
        	
        	//一级菜单循环结束部分
        	str.append("</ul></div>");
        	writer.write(str.toString());
        }catch(IOException e){
        	e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Starts from the first role's authorisation map and folds each further role, then the user's
     * own map, in with getMergeAuth. With no roles, the user map is used alone. A logged-in user
     * must be on the request, since its roles are read without a null check.
     */
    protected AuthMenu getMenu(){
		User user = UserHelper.getLoginUserFromRequest(request);
		Map<String, Map<String, Object>> auth = null;
		List<Role> roles = user.getRoles();
		for(int i =0,j=roles.size();i<j;i++){
			Map<String, Map<String, Object>> au = QxglCacheManager.getRoleAuth(roles.get(i));
			if(auth==null){
				auth = au;
			}else{
				auth = QxglCacheManager.getMergeAuth(auth, au);
			}
		}
		Map<String, Map<String, Object>> au = QxglCacheManager.getUserAuth(user.getUSER_DM());
		if(auth==null){
			auth = au;
		}else{
			auth = QxglCacheManager.getMergeAuth(auth, au);
		}
		AuthMenu menu = QxglCacheManager.getMenu(auth);
		
		return menu;
    }
    
    public void setNowMenu1(String nowMenu){
    	this.nowMenu1 = nowMenu;
    }
    
    public void setNowMenu2(String nowMenu){
    	this.nowMenu2 = nowMenu;
    }
}
