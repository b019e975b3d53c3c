/*
 * Runs UserService.main with no arguments and checks the paging summary it prints: a total of one
 * and an empty list. It then queries t_user directly to confirm that only John remains, with that
 * password.
 */
package com.cy.mybatis.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void mainPagesTheNewUserThenLeavesJohnAlone() throws Exception {
        String out = Jobs.run("main", (Object) new String[0]);
        assertTrue(out.contains("总数量：1\n当前页查询记录：1\n当前页码：1\n每页显示数量：5\n总页：1\n[]\n"), out);
        assertEquals("1 John 13145210", Jobs.sql("select id || ' ' || name || ' ' || convert_from(password, 'UTF8') from t_user"));
        assertEquals("1", Jobs.sql("select count(*) from t_user"));
    }
}
