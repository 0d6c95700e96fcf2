/*
 * Holds a user's gift wall next to profile fields under data: getGiftList returns the gifts, each
 * a picture and a giftnum count. The other getters return the profile values, all strings except
 * the int age. Every field is private with only a getter, so other code can read an instance but
 * not change it.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * A user's gift wall and profile fields.
 */
public class PersonalDataGiftBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GiftListBean> giftList;
        private String biaoqian;
        /**
         * An int, so when never set it reads as 0, which cannot be told apart from a real 0.
         */
        private int age;
        private String xueli;
        private String address;
        private String nianshouru;
        private String xingzuo;
        private String shengao;
        private String zhiye;
        private String accountNumber;

        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        public String getBiaoqian() {
            return biaoqian;
        }

        public int getAge() {
            return age;
        }

        public String getXueli() {
            return xueli;
        }

        public String getAddress() {
            return address;
        }

        public String getNianshouru() {
            return nianshouru;
        }

        public String getXingzuo() {
            return xingzuo;
        }

        public String getShengao() {
            return shengao;
        }

        public String getZhiye() {
            return zhiye;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public static class GiftListBean {
            private String picture;
            /**
             * Reads as 0 when never set.
             */
            private int giftnum;

            public String getPicture() {
                return picture;
            }

            public int getGiftnum() {
                return giftnum;
            }
        }
    }
}
