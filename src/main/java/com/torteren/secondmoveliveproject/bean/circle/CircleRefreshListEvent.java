package com.torteren.secondmoveliveproject.bean.circle;

/**
 * The membership of the circle with this id changed (e.g. after a payment), so lists reload it.
 */
public class CircleRefreshListEvent {
    public final String circleId;

    public CircleRefreshListEvent(String circleId) {
        this.circleId = circleId;
    }
}
