/*
 * Holds the recharge screen's data: data.list is the tiles, each with an id, a money price, a
 * diamonds string, a give count and a name. Next to the list sit rechargeRatio and the yue string.
 * All fields are private and read-only through getters.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * The recharge tiles, the diamonds per unit of money, and the balance.
 */
public class JewelListDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private int rechargeRatio;
        private String yue;

        public List<ListBean> getList() {
            return list;
        }

        public int getRechargeRatio() {
            return rechargeRatio;
        }

        public String getYue() {
            return yue;
        }

        public static class ListBean {
            private int id;
            /**
             * money is a double, so a price of 6 reads back as 6.0 when turned straight into text.
             */
            private double money;
            private String diamonds;
            private int give;
            private String name;

            public int getId() {
                return id;
            }

            public double getMoney() {
                return money;
            }

            public String getDiamonds() {
                return diamonds;
            }

            public int getGive() {
                return give;
            }

            public String getName() {
                return name;
            }
        }
    }
}
