/*
 * Checks what UserService's call jobs print once the table, a user and the script have run. It
 * then calls the getPerson mapper directly to read the output parameters it writes back into the
 * map.
 */
package com.cy.mybatis.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cy.mybatis.mapper.CallMapper;
import com.cy.mybatis.tool.DBTool;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CallJobsTest {

    @BeforeAll
    static void userAndProcedures() throws Exception {
        // The table must exist before the user row is inserted, so these three jobs run in this
        // order.
        Jobs.run("createTable");
        Jobs.run("insertUser");
        Jobs.run("executeSql");
    }

    /** What each call prints, its lines joined by spaces. */
    @ParameterizedTest
    @CsvSource({ "callProcedure, 4 3", "callFunction, 1.2", "getName, Mary", "getTest, '1,1,1 0 success'" })
    void callPrintsWhatComesBack(String job, String printed) throws Exception {
        // Lines are trimmed and joined with spaces, so callProcedure printing 4 and 3 on two lines
        // compares as "4 3".
        assertEquals(printed, Jobs.run(job).trim().replace('\n', ' '));
    }

    @Test
    void cursorsAreRead() throws Exception {
        // The printed output is the same for the argument ES and for x.
        assertEquals("1\n1\naaa\n", Jobs.run("getPerson", "ES"));
        assertEquals("1\n1\naaa\n", Jobs.run("getPerson", "x"));
        try (SqlSession session = DBTool.getSession()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("a", 1);
            session.getMapper(CallMapper.class).getPerson(map);
            // The call fills the map in place: d comes back as the string 10.2, and b as a cursor
            // that is read while the session is still open.
            assertEquals("10.2", map.get("d"));
            ResultSet person = (ResultSet) map.get("b");
            assertTrue(person.next());
            assertEquals("aaa", person.getString("name"));
        }
    }
}
