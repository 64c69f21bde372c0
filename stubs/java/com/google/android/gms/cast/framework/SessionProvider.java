// Stand-in for the Google Cast framework, which the registry here does not serve: only the members
// this app calls (the type only); no session provider is ever used, since Cast finds no device.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
