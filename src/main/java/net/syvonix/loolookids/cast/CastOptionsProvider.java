/*
 * Supplies the Cast framework configuration. The media notification and the expanded controller
 * both open ExpandedControlsActivity, and sessions target the receiver application id set below.
 * No additional session providers are offered.
 */
package net.syvonix.loolookids.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Tapping the media notification opens the expanded controls screen.
        NotificationOptions build = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName()).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");


        CastMediaOptions build2 = new CastMediaOptions.Builder()
                .setNotificationOptions(build)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        Intrinsics.checkNotNullExpressionValue(build2, "build(...)");


        // The receiver application id is what the sender launches on the Cast device.
        CastOptions build3 = new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setCastMediaOptions(build2)
                .build();
        Intrinsics.checkNotNullExpressionValue(build3, "build(...)");
        return build3;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Null means no session providers beyond the Cast one.
        return null;
    }
}
