package com.cy.mybatis.tool;

import java.io.IOException;
import java.io.Reader;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

public class DBTool {

    /**
     * Built once when the class loads and shared by every session.
     */
    private static final SqlSessionFactory factory;

    static {
        try (Reader reader = Resources.getResourceAsReader("mybatis-config.xml")) {
            factory = new SqlSessionFactoryBuilder().build(reader);
        } catch (IOException e) {
            // A missing or unreadable config fails the first use of DBTool, and later uses get
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Each call opens a new session with auto-commit off, so the caller commits or rolls back.
     */
    public static SqlSession getSession() {
        return factory.openSession();
    }
}
