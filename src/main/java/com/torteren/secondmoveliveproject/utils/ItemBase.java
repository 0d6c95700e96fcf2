package com.torteren.secondmoveliveproject.utils;

/**
 * A picker entry: its id and the text shown.
 */
public class ItemBase {
    public int id;
    public String text;
}
