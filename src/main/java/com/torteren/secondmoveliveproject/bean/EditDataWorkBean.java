/*
 * Holds a two-level list: each DataBean is an industry with a name, and its zhiyeList holds the
 * jobs in it, each a name.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Industries and the jobs in each.
 */
public class EditDataWorkBean {
    public List<DataBean> data = new ArrayList<>();

    public static class DataBean {
        public String name;
        public List<ZhiyeListBean> zhiyeList = new ArrayList<>();

        public static class ZhiyeListBean {
            public String name;
        }
    }
}
