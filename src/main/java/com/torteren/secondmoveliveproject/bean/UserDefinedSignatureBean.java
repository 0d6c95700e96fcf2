package com.torteren.secondmoveliveproject.bean;

/**
 * What a user's IM signature carries as JSON for the seat grid: charm, head wear, halo, noble level.
 */
public class UserDefinedSignatureBean {
    private int charmNum;
    /** Head frame image url. */
    private String headWear;
    private int nobleid;
    /** "0": the speaking halo is shown. */
    private String headHalo;

    public int getCharmNum() {
        return charmNum;
    }

    public String getHeadWear() {
        return headWear;
    }

    public int getNobleid() {
        return nobleid;
    }

    public String getHeadHalo() {
        return headHalo;
    }
}
