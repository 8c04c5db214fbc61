/*
 * Holds one locker as plain values: its row id, locker id, type, operating type, assigned customer
 * and a list of customer id strings.
 */
package com.selvirix.flitzen.baankalocker.Items;

import java.util.ArrayList;

public class Locker_List_Item {

    /**
     * id and locker_id are separate fields, and nothing here keeps them in step.
     */
    String id, locker_id, type, operating_type, assigned_Customer;
    /**
     * ArrayList<String> is the type an intent carries as a string array list extra. The setter
     * stores the list it is given and makes no copy.
     */
    ArrayList<String> arrayListCustomerId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocker_id() {
        return locker_id;
    }

    public void setLocker_id(String locker_id) {
        this.locker_id = locker_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOperating_type() {
        return operating_type;
    }

    public void setOperating_type(String operating_type) {
        this.operating_type = operating_type;
    }

    public String getAssigned_Customer() {
        return assigned_Customer;
    }

    public void setAssigned_Customer(String assigned_Customer) {
        this.assigned_Customer = assigned_Customer;
    }

    public ArrayList<String> getArrayListCustomerId() {
        return arrayListCustomerId;
    }

    public void setArrayListCustomerId(ArrayList<String> arrayListCustomerId) {
        this.arrayListCustomerId = arrayListCustomerId;
    }
}
