// Plain stand-in for the video player library (a renderer, not rebuilt): it keeps the player's
// state and reports it to listeners, and decodes nothing.
package com.google.android.exoplayer2.trackselection;

/** Chooses the tracks a player plays. */
public abstract class TrackSelector {
}
