package net.syvonix.loolookids.ui.player.service

/**
 * Playback state the service keeps for its controls: enabled once the service is created, active
 * while a video is being played.
 */
class PlayerServiceControls(private val service: PlayerService) {
    /**
     * Both flags start false and are public, so the owning service sets them.
     */
    var isEnabled = false
    var isActive = false
}
