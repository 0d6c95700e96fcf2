package com.torteren.secondmoveliveproject.bean.circle;

/**
 * A circle's settings were changed; bean is the circle as changed.
 */
public class CircleInfoChangeEvent {
    public final CircleBean bean;

    public CircleInfoChangeEvent(CircleBean bean) {
        this.bean = bean;
    }
}
