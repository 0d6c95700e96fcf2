/*
 * Holds a three-level place tree: data.list holds the provinces, each province's citiesList holds
 * its cities, and each city's areaList holds its districts by name.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The places a user can live in: provinces, their cities, the cities' districts.
 */
public class CityJsonBean {
    public DataBean data;

    public static class DataBean {
        /**
         * Starts as an empty list, so code reading an instance that was never filled sees zero
         * provinces instead of null.
         */
        public List<ListBean> list = new ArrayList<>();

        public static class ListBean {
            public String province;
            public List<CitiesListBean> citiesList = new ArrayList<>();

            public static class CitiesListBean {
                public String city;
                public List<AreaListBean> areaList = new ArrayList<>();

                public static class AreaListBean {
                    public String name;
                }
            }
        }
    }
}
