package app.player

/**
 * What the player screen asks of PlayerService through PlayerService.createIntent.
 */
enum class PlayerAction {
    PlayPauseClicked,
    RepeatClicked,
    ShuffleClicked,
    LockClicked,
    UnlockClicked,
    CastConnected,
    CastDisconnected,
    OnPause,
    OnResume,
    StopService,
}
