package com.cymevel.base;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
	// Override this activity to inject special behaviour into your application.
	// Otherwise, Unity manages activities for you.
}
