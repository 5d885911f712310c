package com.jaltelio.QDReader;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;

/**
 * The host's part for ActivityGroup under Robolectric: SDK 35's ActivityThread checks the SDK-sandbox
 * activity context flag when LocalActivityManager starts a child activity, and fails without a system
 * context. Turning the flag off lets the tab host start its child activities.
 */
public final class HostSetup {

	private HostSetup() {
	}

	public static void allowChildActivities() throws Exception {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, flags);
	}
}
