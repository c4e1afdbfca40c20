package com.landaren.particlewithmusic.activities;

/** Where the edit-photos screen is. */
public enum ActivityState {
    NONE, SAVED_VIDEO
}
