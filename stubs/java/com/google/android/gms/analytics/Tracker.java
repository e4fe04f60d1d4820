// Stand-in for Google Analytics' Tracker (not served here): the type of a field MainActivity holds.
package com.google.android.gms.analytics;

public class Tracker {
}
