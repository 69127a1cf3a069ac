package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of Fabric. It reports nothing.
 */
public class Crashlytics {
}
