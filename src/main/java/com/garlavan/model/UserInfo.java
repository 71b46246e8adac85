/*
 * Plain holder for a user id string, with no checks.
 */
package com.garlavan.model;

public class UserInfo {
    private String uId;

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
