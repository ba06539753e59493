// Stand-in for Crashlytics (com.crashlytics.android, not served here): the kit handed to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
