// Stand-in for the Crashlytics kit of Fabric (not served): it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
