/*
 * Singleton that supplies app-wide dependencies. The remote and local data sources are each
 * created once from the application context and cached in static fields. provideRepository builds
 * a new RepositoryImpl around these two sources on every call, holding the instance lock. The
 * class also hands out a network-change handler and chooses a TV or activity navigator from the
 * application's tv flag.
 */
package net.syvonix.loolookids;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.navigation.ActivityNavigator;
import app.navigation.Navigator;
import app.navigation.TvNavigator;

import remote.RemoteVideoRepository;

import app.repository.LocalDataSource;
import app.repository.RemoteDataSource;
import app.repository.Repository;
import app.repository.RepositoryImpl;

import app.storage.LocalVideoRepository;

import app.util.ConnectivityChangeReceiver;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    private static RemoteDataSource storeInstance = null;
    private static LocalDataSource cacheInstance = null;

    private ServiceLocator() {
    }

    /**
     * Called only from the synchronized provideRepository, so the check and the assignment of
     * storeInstance cannot interleave between threads.
     */
    private final RemoteDataSource createStore(Context context) {
        RemoteDataSource result;
        RemoteDataSource store = storeInstance;
        if (store == null) {
            // The application context is kept rather than the caller's, so a cached source does
            // not hold on to an activity.
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            result = new RemoteVideoRepository(applicationContext);
            storeInstance = result;
        } else {
            result = store;
        }
        return result;
    }


    private final LocalDataSource createCache(Context context) {
        LocalDataSource cache = cacheInstance;
        if (cache == null) {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            cache = new LocalVideoRepository(applicationContext);
            cacheInstance = cache;
        }
        return cache;
    }

    public final synchronized Repository provideRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        RepositoryImpl repositoryImpl;
        // Each call returns a distinct repository; only the remote and local sources are shared
        // between the repositories returned.
        repositoryImpl = new RepositoryImpl(context, createStore(context), createCache(context));
        return repositoryImpl;
    }

    /**
     * From API 23 the network callback reports changes through this handler, which does what the
     * connectivity broadcast receiver does on older releases.
     */
    public final NetworkStateHandler provideNetworkStateHandler(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Each onNetworkChanged call runs a new connectivity receiver with the given context and a
        // null intent.
        return () -> new ConnectivityChangeReceiver().onReceive(context, null);
    }

    public interface NetworkStateHandler {
        void onNetworkChanged();
    }

    public final Navigator provideNavigator(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "context");
        // The is_tv flag picks the TV navigator.
        return LooLooApplication.Companion.isTv() ? new TvNavigator(fragmentActivity) : new ActivityNavigator(fragmentActivity);
    }
}
