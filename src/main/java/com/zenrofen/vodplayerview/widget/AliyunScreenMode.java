package com.zenrofen.vodplayerview.widget;

/**
 * How the player view is shown: in its place on the screen, or over the whole (landscape) screen.
 */
public enum AliyunScreenMode {
    Small, Full
}
