package com.cy.mybatis.service;

import com.cy.mybatis.tool.DBTool;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.apache.ibatis.session.SqlSession;

/**
 * Runs UserService's methods, private ones too, as they stand, and returns what they print.
 */
class Jobs {

    /**
     * Methods are matched by name and argument count only; the first match wins, and get() throws
     * when none matches.
     */
    static String run(String name, Object... args) throws Exception {
        Method method = Arrays.stream(UserService.class.getDeclaredMethods())
                .filter(m -> m.getName().equals(name) && m.getParameterCount() == args.length).findFirst().get();
        // Needed so private methods can be invoked too.
        method.setAccessible(true);
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(printed, true, "UTF-8");
        // Both streams go to one autoflushing buffer, so error output is part of the returned
        // text.
        System.setOut(capture);
        System.setErr(capture);
        try {
            // The null target allows only static methods; a thrown exception arrives wrapped in
            // InvocationTargetException.
            method.invoke(null, args);
        } finally {
            // Restored even when the method throws, so later tests print normally.
            System.setOut(out);
            System.setErr(err);
        }
        String text = printed.toString("UTF-8");
        // Echoed so the test log still shows the output.
        out.print(text);
        return text;
    }

    /** Runs one statement in a session of its own and returns the first column of its first row, if any. */
    static String sql(String sql) throws Exception {
        try (SqlSession session = DBTool.getSession(); Statement statement = session.getConnection().createStatement()) {
            String first = null;
            if (statement.execute(sql)) {
                ResultSet rows = statement.getResultSet();
                first = rows.next() ? rows.getString(1) : null;
            }
            // Auto-commit is off, so without this the statement's changes are lost when the
            // session closes.
            session.getConnection().commit();
            return first;
        }
    }
}
