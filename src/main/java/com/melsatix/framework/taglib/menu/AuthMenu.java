/*
 * Holds the top-level menu items in a list and sorts that list in place by the numeric display
 * order of each item's Auth.
 */
package com.melsatix.framework.taglib.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AuthMenu {
	
	private List<AuthMenuItem> menuItems = new ArrayList<AuthMenuItem>();

	public void addMenuItem(AuthMenuItem menuItem){
		this.menuItems.add(menuItem);
	}
	
    public void sort(){
    	Collections.sort(menuItems, new Comparator<AuthMenuItem>() {
            public int compare(AuthMenuItem o1, AuthMenuItem o2) {
            	// Items without an Auth compare equal to any item. Otherwise getXS_SX must parse
            	// as an integer, so 2 sorts before 10, and a non-numeric value throws
            	// NumberFormatException.
            	if(o1.getAuth()==null||o2.getAuth()==null){
            		return 0;
            	}
            	int sx1 = Integer.parseInt(o1.getAuth().getXS_SX());
            	int sx2 = Integer.parseInt(o2.getAuth().getXS_SX());
                return sx1 - sx2;
            }
        });
    }
	
	public List<AuthMenuItem> getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(List<AuthMenuItem> menuItems) {
		this.menuItems = menuItems;
	}
}
