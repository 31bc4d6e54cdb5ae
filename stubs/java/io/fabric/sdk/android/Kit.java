// Stand-in for Fabric's kit type (the crash-reporting SDK is not served): a kit that Fabric.Builder takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
