/*
 * Holds one process-wide network state and reports each change to registered NetChangeListener
 * objects. getInstance lazily builds the single instance with double-checked locking. setState
 * records the new value, measures from lastChangeTime how long the old value lasted, then calls
 * notifyNetChange. Listeners are copied under the items lock and called outside it, so a listener
 * may add or remove listeners during its own callback.
 */
package com.beltetec.lib.net;

import java.util.ArrayList;
import java.util.List;

// 网络状态监听, 主要监听wifi \ mobile 之间的切换状态
public class NetworkMonitor extends ObserverList< NetChangeListener > {
	
	private static NetworkMonitor instance;
	public static NetworkMonitor getInstance(){
		if( instance == null ){
			synchronized ( NetworkMonitor.class ){
				if( instance == null ){
					instance = new NetworkMonitor();
				}
			}
		}
		return instance;
	}
	
	private NetworkMonitor(){
		state = 3;
		lastChangeTime = System.currentTimeMillis();
	}
	
	// 初始状态为 3 (未知)
	private int state = 3;
	private long lastChangeTime = 0;
	
	/**
	 * 是否有网络连接 (未知状态也视为已连接)
	 */
	public boolean isConnected(){
		return state != NetworkUtils.TYPE_NONE;
	}
	
	void setState( int newState ){
		if( this.state != newState ){
			int oldState = this.state;
			this.state  = newState;
			// 回调 interface接口
			long now = System.currentTimeMillis();
			long duration = now - lastChangeTime;
			this.lastChangeTime = now;
			
			notifyNetChange( oldState , newState , duration );
		}
	}
	
	protected void notifyNetChange( int oldState , int newState , long durationFromOldState ){
		List< NetChangeListener > snapshot;
		synchronized ( items ){
			snapshot = new ArrayList< NetChangeListener >( items );
		}
		for( NetChangeListener item : snapshot ){
			item.onNetChange( oldState , newState , durationFromOldState );
		}
	}
	
	
	
}
