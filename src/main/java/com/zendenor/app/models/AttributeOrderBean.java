/*
 * Holds a single string, attr_value, which stays null until setAttr_value is called.
 */
package com.zendenor.app.models;

public class AttributeOrderBean {
    private String attr_value = null;

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }
}
