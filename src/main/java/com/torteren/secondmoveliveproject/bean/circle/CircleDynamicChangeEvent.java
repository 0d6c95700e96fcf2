package com.torteren.secondmoveliveproject.bean.circle;

/**
 * Posted when a post changed on its detail page (liked, browsed), so the list at position can show it.
 */
public class CircleDynamicChangeEvent {
    public final int position;
    public final CircleDynamicBean bean;

    public CircleDynamicChangeEvent(int position, CircleDynamicBean bean) {
        this.position = position;
        this.bean = bean;
    }
}
