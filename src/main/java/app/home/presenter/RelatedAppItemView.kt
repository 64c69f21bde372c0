package app.home.presenter

/**
 * A related-app tile in the TV rows is the focusable related-app banner.
 */
typealias RelatedAppItemView = net.syvonix.loolookids.ui.home.HomeTVAdBanner
