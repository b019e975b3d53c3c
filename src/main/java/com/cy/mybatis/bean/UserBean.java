/*
 * Holds one user as an id, a name and a password kept as raw bytes, filled by the constructors or
 * by setId.
 */
package com.cy.mybatis.bean;

import java.util.Arrays;

/**
 * A row of t_user; MyBatis fills and reads the fields directly.
 */
public class UserBean {

    private int id;
    private String username;
    private byte[] password;

    public UserBean() {
    }

    public UserBean(int id, String username, byte[] password) {
        this.id = id;
        this.username = username;
        this.password = password;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the password bytes as a bracketed list of numbers, and a null
        // array as null.
        return "UserBean [id=" + id + ", username=" + username + ", password=" + Arrays.toString(password) + "]";
    }
}
