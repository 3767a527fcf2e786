// Stand-in for Dragger (com.github.ppamorim:dragger) DraggerPosition: the side the screen is dragged from.
package com.github.ppamorim.dragger;

public enum DraggerPosition {
    LEFT, RIGHT, TOP, BOTTOM
}
