/*
 * Holds one customer as the server's customer list reports it. fromJson copies nine keys from a
 * JSON object into string fields, and the getters and setters read and replace them.
 */
package com.selvirix.flitzen.baankalocker.Items;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer_List_Item {

    /**
     * Every field is a string, including the dates and the photo, which are kept exactly as the
     * server sends them.
     */
    String id, customer_Id, name, contact_No, email, address, city, join_Date, photo;

    /** One entry of the server's customer list. A missing field throws. */
    public static Customer_List_Item fromJson(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when a key is absent, so one missing key rejects the
        // whole entry. A numeric value is turned into its string, so an id of 5 becomes "5".
        Customer_List_Item customerListItem = new Customer_List_Item();
        // The lowercase "id" is the server row id, and it is the value matched against locker
        // holder lists.
        customerListItem.setId(jsonObject.getString("id"));
        // The bank's own customer number, kept apart from the row id above. The keys are case
        // sensitive.
        customerListItem.setCustomer_Id(jsonObject.getString("Customer_Id"));
        customerListItem.setName(jsonObject.getString("Name"));
        customerListItem.setContact_No(jsonObject.getString("Contact_No"));
        customerListItem.setEmail(jsonObject.getString("Email"));
        customerListItem.setAddress(jsonObject.getString("Address"));
        customerListItem.setCity(jsonObject.getString("City"));
        customerListItem.setJoin_Date(jsonObject.getString("Join_Date"));
        customerListItem.setPhoto(jsonObject.getString("Photo"));
        return customerListItem;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomer_Id() {
        return customer_Id;
    }

    public void setCustomer_Id(String customer_Id) {
        this.customer_Id = customer_Id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact_No() {
        return contact_No;
    }

    public void setContact_No(String contact_No) {
        this.contact_No = contact_No;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getJoin_Date() {
        return join_Date;
    }

    public void setJoin_Date(String join_Date) {
        this.join_Date = join_Date;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
