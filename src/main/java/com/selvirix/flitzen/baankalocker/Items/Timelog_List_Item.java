/*
 * Holds one time log entry. The date and time are strings that can be read back, and the id can
 * only be set.
 */
package com.selvirix.flitzen.baankalocker.Items;

public class Timelog_List_Item {

    String id, date, time;

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
