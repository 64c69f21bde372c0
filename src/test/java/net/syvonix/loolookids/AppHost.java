package net.syvonix.loolookids;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What a device does at process start and Robolectric doesn't: it creates the manifest's content
 * providers (Picasso's context provider, androidx.startup's initializer for ProcessLifecycleOwner).
 * The launcher and the tests that show screens call it before their first activity.
 */
public final class AppHost {
    /**
     * Static helpers only.
     */
    private AppHost() {
    }

    /**
     * Creates every provider the manifest declares, each with its own ProviderInfo. A class that
     * is not a ContentProvider makes asSubclass throw ClassCastException.
     */
    public static void startProviders() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Class<? extends ContentProvider> type = Class.forName(info.name).asSubclass(ContentProvider.class);
            Robolectric.buildContentProvider(type).create(info);
        }
    }
}
