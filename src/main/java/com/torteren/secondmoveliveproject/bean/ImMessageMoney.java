package com.torteren.secondmoveliveproject.bean;

/** The answer to a gift given in a chat: what it brings its receiver. */
public class ImMessageMoney {
    public String money;
}
