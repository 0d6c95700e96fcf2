/*
 * Serializable holder for an entry with a name, an icon string, a description, an int iconRes and
 * a typeId; the fields are public and the full constructor only copies its arguments.
 */
package com.torteren.secondmoveliveproject.utils;

import java.io.Serializable;

public final class IconItem implements Serializable {

    public String name;
    public String icon;
    public String  description;
    public int iconRes;
    public String typeId;

    public IconItem() {
    }

    public IconItem(String name, String icon, String  description,int iconRes,String typeId) {
        super();
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.iconRes = iconRes;
        this.typeId = typeId;

    }
}
