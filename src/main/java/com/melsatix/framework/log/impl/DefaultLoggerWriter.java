/*
 * Keeps a list of listeners and passes each fired event to every one of them in turn, so a
 * listener can change the event's data before the caller reads it back. Listeners are added one at
 * a time or built by class name from a comma-separated string.
 */
package com.melsatix.framework.log.impl;

import com.melsatix.framework.core.util.ClassUtil;
import com.melsatix.framework.log.helper.LoggerEvent;
import com.melsatix.framework.log.helper.LoggerListener;
import com.melsatix.framework.log.helper.LoggerWriter;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class DefaultLoggerWriter implements LoggerWriter {
	private transient ArrayList listeners = new ArrayList();
	public void addLoggerListener(LoggerListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	public void removeLoggerListener(LoggerListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	public void fireLoggerEvent(String type, Object data){
		if(!HaveListeners()) return;
		LoggerEvent event = new LoggerEvent(this, type, data);
		LoggerListener[] list = new LoggerListener[0];
		synchronized (listeners) {
			// Listeners run on a copy of the list taken under the lock, so they are called without
			// holding it.
			list = (LoggerListener[])listeners.toArray(list);
		}

		for(int i = 0; i< list.length; i++){
			list[i].LoggerEvent(event);
		}
	}
	public void registerListeners(String listeners){
		if(listeners ==null||"".equals(listeners)){
			return;
		}
		StringTokenizer st = new StringTokenizer(listeners, ",");
		try{
			while(st.hasMoreElements()){
				this.addLoggerListener((LoggerListener)ClassUtil.applicationInstance(st.nextToken()));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public boolean HaveListeners(){
		if(listeners.size()>0) return true;
		return false;
	}
}
