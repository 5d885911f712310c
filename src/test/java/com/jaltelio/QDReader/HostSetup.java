package com.jaltelio.QDReader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
		// Robolectric's Activity.getParent() answers its own field: hand it the parent that
		// ActivityThread attached to the child activity.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ParentLink());
	}

	private static final class ParentLink implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPreCreated(Activity activity, Bundle state) {
			try {
				Field parent = Activity.class.getDeclaredField("mParent");
				parent.setAccessible(true);
				if (parent.get(activity) != null) {
					Shadows.shadowOf(activity).setParent((Activity) parent.get(activity));
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		public void onActivityCreated(Activity activity, Bundle state) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}
}
