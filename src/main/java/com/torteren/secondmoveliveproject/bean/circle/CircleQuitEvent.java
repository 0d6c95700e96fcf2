package com.torteren.secondmoveliveproject.bean.circle;

/**
 * Someone left a circle; owner tells whether it was the circle's owner.
 */
public class CircleQuitEvent {
    public final boolean owner;

    public CircleQuitEvent(boolean owner) {
        this.owner = owner;
    }
}
