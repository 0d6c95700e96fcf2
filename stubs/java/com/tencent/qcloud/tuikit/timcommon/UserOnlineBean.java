// Stand-in for TUIKit's UserOnlineBean (TUIKit is not served in a JVM-runnable form).
package com.tencent.qcloud.tuikit.timcommon;

import java.util.List;

/**
 * Users' online states: onlinestatus 2 means offline; region is where they are.
 */
public class UserOnlineBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int onlinestatus;
        private String region;

        public int getOnlinestatus() {
            return onlinestatus;
        }

        public String getRegion() {
            return region;
        }
    }
}
