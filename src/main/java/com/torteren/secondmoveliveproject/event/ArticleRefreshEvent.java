package com.torteren.secondmoveliveproject.event;

import com.torteren.secondmoveliveproject.bean.DynamicBean;

/**
 * An article changed elsewhere (its detail screen): its new state, and its row index or -1.
 */
public class ArticleRefreshEvent {
    public final int index;
    public final DynamicBean bean;

    public ArticleRefreshEvent(int index, DynamicBean bean) {
        this.index = index;
        this.bean = bean;
    }
}
