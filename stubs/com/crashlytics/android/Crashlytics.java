/* Stand-in for the crash-reporting kit (a reporting service; not served by any registry). It reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
