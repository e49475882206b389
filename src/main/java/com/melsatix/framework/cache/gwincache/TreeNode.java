/*
 * A tree node that json-lib turns into JSON through its getters, so each getter becomes a key and
 * getIsExpand yields isExpand. Nodes start collapsed with an empty child list, and addChildNode
 * appends in call order; parentId is only stored and is not used to link nodes.
 */
package com.melsatix.framework.cache.gwincache;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点，由json-lib按getter转换成JSON
 */
public class TreeNode {
	private String id;
	private String parentId;
	private String text;
	private String checked; // 1勾选，0不勾选
	private boolean isExpand = false;
	private List<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode(String id, String parentId, String text, String checked) {
		this.id = id;
		this.parentId = parentId;
		this.text = text;
		this.checked = checked;
	}

	public void addChildNode(TreeNode node) {
		children.add(node);
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getText() {
		return text;
	}

	public String getChecked() {
		return checked;
	}

	public boolean getIsExpand() {
		return isExpand;
	}

	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public List<TreeNode> getChildren() {
		return children;
	}
}
