package com.torteren.secondmoveliveproject.event;

import com.torteren.secondmoveliveproject.bean.FindDynamicBean;

/**
 * A post was deleted (isDel) or its comments or likes changed elsewhere in the app.
 */
public class DynamicEvent {
    public final FindDynamicBean bean;
    public final boolean isDel;

    public DynamicEvent(FindDynamicBean bean, boolean isDel) {
        this.bean = bean;
        this.isDel = isDel;
    }
}
