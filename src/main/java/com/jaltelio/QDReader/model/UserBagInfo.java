package com.jaltelio.QDReader.model;

/**
 * The user's month bags, as the server sends them.
 */
public class UserBagInfo {
	public int		availableBag;
	public int		currentBagCount;
	public int		expiredCount;
	public long		createTime;
	public long		expiredTime;
	public long		lastUpdateTime;
}
