/*
 * One filter entry: a drawable resource id used for the thumbnail, a filter config string passed
 * to the GL views, and a select int with its own getter and setter.
 */
package com.bramerel.editor.models;

public class FilterModel {
    public int image;
    String filter;
    int select;

    public String getFilter() {
        return filter;
    }

    public int getImage() {
        return image;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
