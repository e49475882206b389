/*
 * Builds a JSON tree of the active roles of one organisation. A SQL query marks each role with '1'
 * when the user code held in name already has that role. Each row becomes a child of a fixed root
 * node, under parent "0".
 */
package com.melsatix.framework.cache.gwincache;

import com.melsatix.components.qxgl.role.Role;
import com.melsatix.framework.db.DBHelper;
import com.melsatix.framework.db.DBPersistenceManager;
import com.melsatix.framework.iao.BaseIAO;
import com.melsatix.framework.web.action.BaseAction;

import java.util.List;

import net.sf.json.JSONArray;

public class RoleTreeAction extends BaseAction<BaseIAO> {
	private static final long serialVersionUID = 1L;
	private String orgdm;
	private String name;
	private String result;
	
	public String getResult() {
		return result;
	}
	
	// 生成机构下角色树的JSON，勾选用户已拥有的角色
	public String test() {
		TreeNode root = new TreeNode("0","-1","全部","0");
		DBPersistenceManager pm = DBHelper.getPm();
		List<Role> values = null;
		try{
			String safeName = escapeSql(name);
			String safeOrgdm = escapeSql(orgdm);
			// The left join keeps every active role of the organisation. LRRY_DM is '1' only where
			// a qx_user_role row for that user exists.
			String sql = "SELECT A.ROLE_LSH,A.ROLE_MC,(CASE WHEN B.USER_DM='"+safeName+"' THEN '1' ELSE '0' END) LRRY_DM FROM " +
			  		 "(SELECT * FROM QX_ROLE where ORG_DM_JG='"+safeOrgdm+"'  AND YX_BJ='1') A LEFT OUTER JOIN qx_user_role B " +
			  		 "ON A.ROLE_LSH=B.ROLE_LSH AND (B.USER_DM='"+safeName+"' OR B.USER_DM IS NULL)";
			values = pm.queryForList(sql, Role.class);
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally{
			// The manager is closed in finally. When the query fails, the exception is rethrown
			// before values is used.
			pm.close();
		}
		for(int i=0;i<values.size();i++){
			Role role = values.get(i);
			String dm = role.getROLE_LSH();
			String mc = role.getROLE_MC();
			String checked = role.getLRRY_DM();
			TreeNode node = new TreeNode(dm, "0", mc, checked);
			root.addChildNode(node);	
		}
		root.setIsExpand(true);
		JSONArray json = JSONArray.fromObject(root);
		// The JSON text is read back through getResult.
		result = json.toString();
		return "success";
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubling quotes turns a value such as a'b into a''b inside the quoted literal. Null
		// stays null.
		return value == null ? null : value.replace("'", "''");
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setOrgdm(String orgdm) {
		this.orgdm = orgdm;
	}


}
