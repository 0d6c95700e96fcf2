/*
 * Holds a user's verifications as a list, each entry with a name, a status and two logo strings.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * A user's verifications (real name, voice, ...): status 2 means passed.
 */
public class UserAuth {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String authName;
        /**
         * An Integer rather than an int, so it is null when never set. Unboxing it then, as in
         * getStatus() == 2, throws a NullPointerException.
         */
        private Integer status;
        private String logo;
        private String blackLogo;

        public String getAuthName() {
            return authName;
        }

        public Integer getStatus() {
            return status;
        }

        public String getLogo() {
            return logo;
        }

        public String getBlackLogo() {
            return blackLogo;
        }
    }
}
