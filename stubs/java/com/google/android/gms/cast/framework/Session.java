// Stand-in for the Google Cast framework, which the registry here does not serve: the type only;
// Cast finds no device, so no session ever exists.
package com.google.android.gms.cast.framework;

public abstract class Session {
}
