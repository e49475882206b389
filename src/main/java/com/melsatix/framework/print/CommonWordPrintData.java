/*
 * Map of values for a simple print template. put stores a value, turning null into an empty
 * string, and returns this for chaining. Every getter returns the stored value's toString(), or an
 * empty string for a missing key; the getters differ only in name and none formats dates, money or
 * numbers.
 */
package com.melsatix.framework.print;

import com.melsatix.framework.print.interfaces.ISimplePrintData;

import java.util.HashMap;
import java.util.Map;

public class CommonWordPrintData implements ISimplePrintData {
	
	private Map printData = new HashMap();
	
	public CommonWordPrintData(){
		
	}
	public CommonWordPrintData(Map map){
		// The given map is used as is, so later puts write into it.
		this.printData = map;
	}
	
	public CommonWordPrintData put(Object key,Object value){
		if(value==null){
			value = "";
		}
		printData.put(key,value);
		return this;
	}
	
	public String getString(String dataName) {
		if(printData.containsKey(dataName)){
			return printData.get(dataName).toString();
		}
		return "";
	}

	public String getDateSCN(String dataName) {
		if(printData.containsKey(dataName)){
			return printData.get(dataName).toString();
		}
		return "";
	}

	public String getDateUCN(String dataName) {
		if(printData.containsKey(dataName)){
			return printData.get(dataName).toString();
		}
		return "";
	}

	public String getMoney(String dataName) {
		if(printData.containsKey(dataName)){
			return printData.get(dataName).toString();
		}
		return "";
	}

	public String getNumber(String dataName) {
		if(printData.containsKey(dataName)){
			return printData.get(dataName).toString();
		}
		return "";
	}

}
