package com.cy.mybatis.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UserRowsTest {

    @Test
    void userIsFoundByIdAndByNameThenDeleted() throws Exception {
        // The table is rebuilt with one row, so this test does not depend on what ran before it.
        Jobs.run("createTable");
        Jobs.run("insertUser");
        // Only a prefix is matched because the password prints as a byte list.
        assertTrue(Jobs.run("selectUserById").startsWith("UserBean [id=1, username=Mary, password="));
        // The map has offset2 but no offset: the offset binds as null and the row is still found.
        assertTrue(Jobs.run("selectUserByName").startsWith("UserBean [id=1, username=Mary, password="));
        Jobs.run("deleteUser");
        assertEquals("0", Jobs.sql("select count(*) from t_user"));
    }
}
