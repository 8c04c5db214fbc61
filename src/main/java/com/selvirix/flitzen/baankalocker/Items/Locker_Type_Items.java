/*
 * Holds one locker type. id and size can only be set, and type is the only value that can be read
 * back.
 */
package com.selvirix.flitzen.baankalocker.Items;

public class Locker_Type_Items {

    String id, type, size;

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
