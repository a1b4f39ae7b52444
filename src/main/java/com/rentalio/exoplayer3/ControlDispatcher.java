package com.rentalio.exoplayer3;

/**
 * Dispatches operations to a {@link Player}.
 */
public interface ControlDispatcher {

  /**
   * Dispatches a seek operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param windowIndex The window index to seek to.
   * @param positionMs The seek position in the specified window.
   */
  boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

  /**
   * Dispatches a play-when-ready change.
   *
   * @param player The player to which the operation should be dispatched.
   * @param playWhenReady Whether playback should proceed when ready.
   */
  boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

  /**
   * Dispatches a shuffle mode change.
   *
   * @param player The player to which the operation should be dispatched.
   * @param shuffleModeEnabled Whether shuffling is enabled.
   */
  boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);

  /**
   * Dispatches a repeat mode change.
   *
   * @param player The player to which the operation should be dispatched.
   * @param repeatMode The repeat mode.
   */
  boolean dispatchSetRepeatMode(Player player, int repeatMode);

  /**
   * Dispatches a stop operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param reset Whether the player should also be reset.
   */
  boolean dispatchStop(Player player, boolean reset);
}
