// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

/** Stand-in for the login SDK's channel setting: setting it does nothing. */
public final class ChannelConfig {
	public static void setChannel(String value) {
	}
}
