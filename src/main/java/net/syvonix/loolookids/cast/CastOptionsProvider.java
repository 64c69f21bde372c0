package net.syvonix.loolookids.cast;

import B2.c_2;
import B2.h_2;
import B2.u_2;

import android.content.Context;

import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CastOptionsProvider implements h_2 {
    @Override
    public c_2 getCastOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        NotificationOptions build = new NotificationOptions.Builder()
                .b(ExpandedControlsActivity.class.getName()).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");


        CastMediaOptions build2 = new CastMediaOptions.Builder()
                .setNotificationOptions(build)
                .b(ExpandedControlsActivity.class.getName())
                .build();
        Intrinsics.checkNotNullExpressionValue(build2, "build(...)");


        // Sets the receiver application id for cast sessions.
        c_2 build3 = new c_2.a_2()
                .c("CC1AD845")
                .b(build2)
                .a();
        Intrinsics.checkNotNullExpressionValue(build3, "build(...)");
        return build3;
    }

    @Override
    public List<u_2> getAdditionalSessionProviders(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returning null means no session providers beyond the default one.
        return null;
    }
}
