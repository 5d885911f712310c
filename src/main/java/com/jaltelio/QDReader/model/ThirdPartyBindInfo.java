package com.jaltelio.QDReader.model;

/**
 * A user's bound weibo accounts.
 */
public class ThirdPartyBindInfo {
	public String	sinaToken;
	public long		sinaExpireTime;
	public String	qqToken;
	public long		qqExpireTime;
}
