package app.home.presenter;

/**
 * What the home presenter asks of its screen.
 */
public interface HomeView {
    /**
     * No upsell is due: the screen expands the tapped thumbnail and then opens the video.
     */
    void animateThumbnail();

    /**
     * Loads the given (local or high quality) thumbnail into the expanding overlay.
     */
    void updateThumbnail(String url);
}
