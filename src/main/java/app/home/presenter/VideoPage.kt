package app.home.presenter

/**
 * One row's page of items (Video or RelatedApp). A new key starts a new page; the same key is an
 * update of the page shown.
 */
data class VideoPage(
    val key: String?,
    val items: List<Any>
)
