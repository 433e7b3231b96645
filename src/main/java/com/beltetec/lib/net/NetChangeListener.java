package com.beltetec.lib.net;

// 网络状态变更监听器
public interface NetChangeListener {

	/**
	 *
	 * @param oldState              旧的网络状态
	 * @param newState              新的网络状态
	 * @param durationFromOldState  旧状态持续的时间
	 */
	void onNetChange( int oldState , int newState , long durationFromOldState );
}
