package com.selvirix.flitzen.baankalocker.Connections;

/**
 * The backend's endpoints. Every request is BASE_URL followed by one of the names below.
 */
public class URLs {

    /**
     * A setting: it points at this machine's loopback, and the start or a test sets it to the
     * backend's port.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    public static final String FETCH_ALL_DATA = "fetch_all_data";
    public static final String LOCKER_LIST = "locker_list";
    public static final String ADD_CUSTOMER = "add_customer";
    public static final String EDIT_CUSTOMER = "edit_customer";
    public static final String DELETE_CUSTOMER = "delete_customer";
    public static final String ASSIGN_LOCKER = "assign_locker";
    public static final String ADD_TIMELOG = "add_timelog";
}
