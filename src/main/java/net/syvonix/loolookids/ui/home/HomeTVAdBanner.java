/*
 * A focusable TV banner for one related app. bind loads the app's icon through Picasso, shows or
 * hides the banner, and routes clicks to an OnAppClickListener set separately. Focus changes swap
 * the background between focused and unfocused drawables. Unless the banner is compact, focus also
 * scales it up by about 18 percent; the compact flag is fixed at construction.
 */
package net.syvonix.loolookids.ui.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.HomeTvAdBannerBinding;
import app.util.PlatformInfo;

import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.model.config.RelatedApp;

public final class HomeTVAdBanner extends ConstraintLayout {
    public interface OnAppClickListener {
        void onAppClick(RelatedApp app);
    }

    /**
     * Holds the inflated child views; the layout is inflated with this view as its parent.
     */
    private final HomeTvAdBannerBinding binding;
    /**
     * May stay null, in which case clicks do nothing.
     */
    private OnAppClickListener clickListener;
    public static final Companion Companion = new Companion();
    private final boolean compact;

    public HomeTVAdBanner(Context context, AttributeSet attrs, int defStyle, boolean compact) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        this.compact = compact;
        HomeTvAdBannerBinding inflate = HomeTvAdBannerBinding.inflate(LayoutInflater.from(context), this);

        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        binding = inflate;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Starts with the unfocused look so it matches the state before any focus change.
        setBackgroundResource(R.drawable.home_app_back_unfocused);
        
        // Elevation is only available from Lollipop on, so older devices get a flat banner.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setElevation(getResources().getDimensionPixelSize(R.dimen.tv_elevation));

        if (PlatformInfo.INSTANCE.isDisabled())
            binding.badge.setVisibility(View.GONE);
    }

    public HomeTVAdBanner(Context context, AttributeSet attrs, int defStyle, boolean compact, int defaults, DefaultConstructorMarker marker) {
        // Bit 8 of defaults resets compact to false, alongside the bits for attrs and defStyle.
        this(context, (defaults & 2) != 0 ? null : attrs, (defaults & 4) != 0 ? 0 : defStyle, (defaults & 8) != 0 ? false : compact);
    }

    public HomeTVAdBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0, false);
    }

    public HomeTVAdBanner(Context context) {
        this(context, null, 0, false);
    }

    /**
     * Reads the listener at click time, so a listener set after bind still receives the click.
     */
    private static final void onBannerClick(HomeTVAdBanner banner, RelatedApp app, View v) {
        Intrinsics.checkNotNullParameter(banner, "this$0");
        OnAppClickListener listener = banner.clickListener;
        if (listener != null)
            listener.onAppClick(app);

    }

    public final void bind(final RelatedApp app) {
        if (app == null) {
            // A null app hides the banner and leaves the previous icon and click listener in
            // place.
            setVisibility(View.GONE);
        } else {
            // Cancels any icon load still pending for this view, so a slower earlier request
            // cannot overwrite the new icon when the banner is rebound.
            Picasso.get().cancelRequest(binding.icon);
            Picasso.get().load(app.getIcon()).placeholder(R.drawable.loading_placeholder).into(binding.icon);
            // The click handler goes on the inflated root and carries the app captured by this
            // bind.
            binding.getRoot().setOnClickListener(v -> onBannerClick(this, app, v));
            setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        Intrinsics.checkNotNullExpressionValue(state, "getDrawableState(...)");

        Integer focusState = null;
        int index = 0;

        for(int length = state.length; index < length; ++index) {
            int element = state[index];
            if (element == android.R.attr.state_focused) {
                focusState = element;
                break;
            }
        }

        boolean isFocused = focusState != null;

        // Compact banners skip the scale but still swap backgrounds below.
        if (!this.compact) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{isFocused ? 1.183F : 1.0F});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{isFocused ? 1.183F : 1.0F});

            List<Animator> animations = CollectionsKt.listOf(new Animator[]{scaleX, scaleY});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animations);
            animatorSet.setDuration((long)getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
            animatorSet.start();
        }

        if (isFocused) {
            setBackgroundResource(R.drawable.home_app_back_focused);
        } else {
            setBackgroundResource(R.drawable.home_app_back_unfocused);
        }

    }

    public final OnAppClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(OnAppClickListener listener) {
        this.clickListener = listener;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
