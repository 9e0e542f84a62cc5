package com.fennefen.kfapp.entity;

/**
 * The login.do answer: the company of the user.
 */
public class Login {

    private String compcode;

    public String getCompcode() {
        return compcode;
    }

    public void setCompcode(String compcode) {
        this.compcode = compcode;
    }
}
