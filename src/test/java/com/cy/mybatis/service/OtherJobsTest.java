/*
 * Runs the remaining UserService jobs and checks what they leave in PostgreSQL. The init script
 * must run twice without printing errors, testSelectT must page rows of t newest first, and
 * selectInterval must add one day to a date.
 */
package com.cy.mybatis.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cy.mybatis.mapper.OtherMapper;
import com.cy.mybatis.tool.DBTool;

import java.sql.Date;
import java.sql.Timestamp;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.Test;

class OtherJobsTest {

    @Test
    void initScriptRunsTwiceAndLeavesTableAndProcedures() throws Exception {
        // ScriptRunner prints a failed statement and goes on, so what it printed is read.
        assertFalse(Jobs.run("executeSql").contains("Error"));
        // A second run must also print no error, so the script can run on a database that already
        // has its objects.
        assertFalse(Jobs.run("executeSql").contains("Error"));
        // The count is 2 when calc and gettest each have one entry, under those lowercase names.
        assertEquals("2", Jobs.sql("select count(*) from pg_proc where proname in ('calc', 'gettest')"));
    }

    @Test
    void selectTPagesTheNewestRowsFirst() throws Exception {
        Jobs.run("executeSql");
        Jobs.sql("delete from t");
        // generate_series starts at 1, so the seven rows run from the 2nd to the 8th of January.
        Jobs.sql("insert into t(createDate) select timestamp '2026-01-01' + n * interval '1 day' from generate_series(1, 7) n");
        String out = Jobs.run("testSelectT");
        // Seven rows at five per page give two pages, with five rows on the first.
        assertTrue(out.contains("总数量：7\n当前页查询记录：5\n当前页码：1\n每页显示数量：5\n总页：2\n"), out);
        String page = out.substring(out.indexOf("Page1:"));
        int last = -1;
        // Each date from the 8th down to the 4th must appear after the one before it; a missing
        // date gives -1 and fails. The first page therefore holds the five newest rows in
        // descending order.
        for (int day = 8; day >= 4; day--) {
            int at = page.indexOf("2026-01-0" + day);
            assertTrue(at > last, page);
            last = at;
        }
        assertFalse(page.contains("2026-01-03"), page);
    }

    @Test
    void selectIntervalAddsADayToTheGivenDate() throws Exception {
        Jobs.run("testSelectInterval");
        try (SqlSession session = DBTool.getSession()) {
            // 2024 is a leap year, so the day after 28 February is the 29th, returned as a
            // Timestamp at midnight.
            Object next = session.getMapper(OtherMapper.class).selectInterval(Date.valueOf("2024-02-28")).get("next_day");
            assertEquals(Timestamp.valueOf("2024-02-29 00:00:00"), next);
        }
    }
}
