/*
 * Reads permission rows from the USER_AUTH_CACHE and ROLE_AUTH_CACHE caches and turns them into
 * menus. getUserAuth and getRoleAuth pick the rows for one user or role and key them by AUTH_DM.
 * getMergeAuth unions two such maps, and getMenu groups the result into top-level items holding
 * their child entries.
 */
package com.melsatix.framework.cache.gwincache;

import com.melsatix.components.qxgl.auth.Auth;
import com.melsatix.components.qxgl.role.Role;
import com.melsatix.components.qxgl.user.User;
import com.melsatix.framework.taglib.menu.AuthMenu;
import com.melsatix.framework.taglib.menu.AuthMenuItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class QxglCacheManager {

	public QxglCacheManager() {

	}
	
	public static void main(String args[]){
		
	}
	
	public static Map<String,Map<String,Object>> getUserAuth(User user){
		return getUserAuth(user.getUSER_DM());
	}
	
	/**
	 * Cache keys take the form owner@suffix. Including "@" in the prefix test keeps user "u1" from
	 * matching a key such as "u10@A5". A missing cache yields an empty map.
	 */
	public static Map<String,Map<String,Object>> getUserAuth(String USER_DM){
		Map<String,Map<String,Object>> links = new HashMap<String,Map<String,Object>>();
		Map<String,Map<String,Object>> map = CacheManager.getCache("USER_AUTH_CACHE");
		if(map==null){return links;}
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()){
			String userAuth = it.next();
			if(userAuth.startsWith(USER_DM+"@")){
				Map<String, Object> auth = map.get(userAuth);
				links.put((String)auth.get("AUTH_DM"), auth);
			}
		}
		return links;
	}
	
	/**
	 * The Role overload passes ROLE_LSH as the role code.
	 */
	public static Map<String,Map<String,Object>> getRoleAuth(Role role){
		return getRoleAuth(role.getROLE_LSH());
	}
	
	/**
	 * Uses the same prefix lookup as getUserAuth, but against ROLE_AUTH_CACHE.
	 */
	public static Map<String,Map<String,Object>> getRoleAuth(String roleDm){
		Map<String,Map<String,Object>> links = new HashMap<String,Map<String,Object>>();
		Map<String,Map<String,Object>> map = CacheManager.getCache("ROLE_AUTH_CACHE");
		if(map==null){return links;}
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()){
			String roleAuth = it.next();
			if(roleAuth.startsWith(roleDm+"@")){
				Map<String, Object> auth = map.get(roleAuth);
				links.put((String)auth.get("AUTH_DM"), auth);
			}
		}
		return links;
	}
	
	/**
	 * An entry in roleAuth2 replaces an entry in roleAuth1 that has the same key.
	 */
	public static Map<String,Map<String,Object>> getMergeAuth(Map<String,Map<String,Object>> roleAuth1,Map<String,Map<String,Object>> roleAuth2){
		Map<String,Map<String,Object>> links = new HashMap<String,Map<String,Object>>();
		Iterator<String> it = roleAuth1.keySet().iterator();
		while(it.hasNext()){
			String roleAuth = it.next();
			links.put(roleAuth, roleAuth1.get(roleAuth));
		}
		it = roleAuth2.keySet().iterator();
		while(it.hasNext()){
			String roleAuth = it.next();
			links.put(roleAuth, roleAuth2.get(roleAuth));
		}
		return links;
	}
	
	
	public static  AuthMenu getMenu(Map<String,Map<String,Object>> links){
		AuthMenu menu = new AuthMenu();
		Map<String,AuthMenuItem> map = new HashMap<String,AuthMenuItem>();
		Set<String> keys = links.keySet();
		for(String key:keys){
			Map<String,Object> cache = links.get(key);
			Auth auth = new Auth();
			auth.setAUTH_CC((String)cache.get("AUTH_CC"));
			auth.setAUTH_DM((String)cache.get("AUTH_DM"));
			auth.setAUTH_LJ((String)cache.get("AUTH_LJ"));
			auth.setAUTH_MC((String)cache.get("AUTH_MC"));
			auth.setSJ_AUTH_DM((String)cache.get("SJ_AUTH_DM"));
			auth.setTARGET((String)cache.get("TARGET"));
			// XS_SX is read with toString, so each row is expected to carry a non-null value of
			// any type.
			auth.setXS_SX(cache.get("XS_SX").toString());
			// AUTH_CC "1" marks a top-level entry, keyed by its own AUTH_DM. Any other value files
			// the entry under its parent SJ_AUTH_DM. If a child is seen before its parent, an
			// empty item is created first, and setAuth fills it in later.
			if("1".equals(auth.getAUTH_CC())){
				AuthMenuItem item = map.get(auth.getAUTH_DM());
				if(item==null){
					item = new AuthMenuItem(auth);
					map.put(auth.getAUTH_DM(), item);
				}else{
					item.setAuth(auth);
				}
			}else{
				AuthMenuItem item = map.get(auth.getSJ_AUTH_DM());
				if(item==null){
					item = new AuthMenuItem();
					map.put(auth.getSJ_AUTH_DM(), item);
				}
				item.addAuth(auth);
			}
		}
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();	
			// Items keyed null or "" are left out of the menu; these are children with no parent
			// code. Item order follows HashMap iteration.
			if(key==null || "".equals(key)){continue;}
			menu.addMenuItem(map.get(key));
		}
		return menu;
	}

}
