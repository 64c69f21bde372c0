/*
 * Loads an image resource or URL into an ImageView through Picasso, always cropped to a circle by
 * CircleTransformation.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public final class ImageViewKt {
    public static final void loadResource(ImageView imageView, int resId) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        // Cancelling first stops an earlier pending load for this view from landing after the new
        // one.
        Picasso.get().cancelRequest(imageView);
        Picasso.get().load(resId).transform(new CircleTransformation()).into(imageView);
    }

    public static final void loadUrl(ImageView imageView, String url) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Picasso.get().cancelRequest(imageView);
        // A null or blank string still cancels but loads nothing.
        if (url != null) {
            if (!StringsKt.isBlank(url)) {
                Picasso.get().load(url).transform(new CircleTransformation()).into(imageView);
            }
        }
    }
}
