// Stand-in for the Google Cast framework, which the registry here does not serve: only the members
// this app calls; the app's provider is never asked for anything, since Cast finds no device.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
