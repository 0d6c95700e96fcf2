/*
 * Subclass of ItemBase whose constructor only sets the inherited id and text.
 */
package com.torteren.secondmoveliveproject.utils;

public final class TaggedItem extends ItemBase {

    public TaggedItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
