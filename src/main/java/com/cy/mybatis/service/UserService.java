/*
 * Runs demo scenarios against the database through MyBatis mappers, each with its own session from
 * DBTool. Each scenario opens a session, gets a mapper and runs its statements, then commits on
 * success or prints the stack trace and rolls back, and finally closes the session. main chains
 * five scenarios over t_user, so each step relies on the table state the previous one left. The
 * other methods exercise paging, scripts, stored procedures, functions and ref-cursor results on
 * their own.
 */
package com.cy.mybatis.service;

import com.cy.mybatis.bean.UserBean;
import com.cy.mybatis.mapper.CallMapper;
import com.cy.mybatis.mapper.OtherMapper;
import com.cy.mybatis.mapper.UserMapper;
import com.cy.mybatis.tool.DBTool;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.session.SqlSession;

public class UserService {

    /**
     * createTable must run first because it drops and recreates t_user, which clears earlier rows
     * and restarts the serial id. updateUser then targets the inserted row by id. test catches
     * nothing, so an exception there ends main, while the other steps log and continue.
     */
    public static void main(String[] args) throws SQLException, IOException {
        createTable();
        insertUser();
        test();
        updateUser();
        selectAllUser();
    }

    /**
     * Runs the classpath script init.sql through ScriptRunner on the session's own JDBC connection
     * rather than through a mapper statement.
     */
    public static void executeSql() throws IOException {
        SqlSession session = DBTool.getSession();
        ScriptRunner runner = new ScriptRunner(session.getConnection());
        // statements in init.sql are separated by ";;"
        runner.setDelimiter(";;");
        Reader reader = Resources.getResourceAsReader("init.sql");
        runner.runScript(reader);
        reader.close();
        session.close();
    }

    public static void testSelectT() {
        SqlSession session = DBTool.getSession();
        OtherMapper mapper = session.getMapper(OtherMapper.class);
        // PageHelper pages only the next query issued on this thread, so startPage must come
        // directly before selectT: page 1, five rows, newest createDate first.
        PageHelper.startPage(1, 5, "createDate desc");
        List<Map<String, Object>> list = mapper.selectT();
        // PageInfo reads the totals the paging plugin attached to the returned list. For example,
        // 12 matching rows give a total of 12, 5 rows on this page and 3 pages.
        PageInfo<Map<String, Object>> page1 = new PageInfo<Map<String, Object>>(list);
        System.out.println("总数量：" + page1.getTotal());
        System.out.println("当前页查询记录：" + page1.getList().size());
        System.out.println("当前页码：" + page1.getPageNum());
        System.out.println("每页显示数量：" + page1.getPageSize());
        System.out.println("总页：" + page1.getPages());

        System.out.println("Page" + page1.getPageNum() + ":" + page1.getList().toString());
        session.close();
    }

    public static void testSelectInterval() {
        SqlSession session = DBTool.getSession();
        OtherMapper mapper = session.getMapper(OtherMapper.class);
        // Passes the current date as a java.sql.Date; the returned map is ignored, so the call
        // only exercises the statement.
        Date date = new Date(System.currentTimeMillis());
        mapper.selectInterval(date);
        session.close();
    }

    public static void createTable() {
        SqlSession session = DBTool.getSession();
        UserMapper mapper = session.getMapper(UserMapper.class);
        try {
            // The columns line up with insertUser's arguments: name text, password bytes, sex as
            // boolean, sex2 as int and birthday as timestamp.
            String sql = "create table t_user(id serial primary key,name clob,password bytea,sex boolean,sex2 int,birthday timestamp)";
            // Dropping first lets reruns start empty; if the drop throws, the catch rolls back and
            // create is skipped.
            mapper.dropTable("t_user");
            mapper.createTable(sql);
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    public static void test() {
        SqlSession session = DBTool.getSession();
        UserMapper mapper = session.getMapper(UserMapper.class);
        // Page 1 with five rows per page; the limit applies only to getUserList, the next query on
        // this thread.
        PageHelper.startPage(1, 5);
        ArrayList<UserBean> list = mapper.getUserList();
        PageInfo<UserBean> page1 = new PageInfo<UserBean>(list);
        System.out.println("总数量：" + page1.getTotal());
        System.out.println("当前页查询记录：" + page1.getList().size());
        System.out.println("当前页码：" + page1.getPageNum());
        System.out.println("每页显示数量：" + page1.getPageSize());
        System.out.println("总页：" + page1.getPages());
        session.close();
    }

    private static void insertUser() throws SQLException {
        SqlSession session = DBTool.getSession();
        UserMapper mapper = session.getMapper(UserMapper.class);
        try {
            LocalDateTime ldt = LocalDateTime.now();
            // The password is stored as the string's bytes in the platform default charset; true
            // and 0 fill the boolean and int sex columns.
            mapper.insertUser("Mary", "1314520".getBytes(), true, 0, ldt);
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void updateUser() throws SQLException {
        SqlSession session = DBTool.getSession();
        UserMapper mapper = session.getMapper(UserMapper.class);
        UserBean user = new UserBean(1, "John", "13145210".getBytes());
        UserBean user2 = new UserBean(2, "John", "13145210".getBytes());
        try {
            List<UserBean> list = new ArrayList<UserBean>();
            list.add(user);
            list.add(user2);
            // Both updates go in one call and share the commit below, so a failure rolls back
            // both.
            mapper.updateUser(list);
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void deleteUser() {
        SqlSession session = DBTool.getSession();
        UserMapper mapper = session.getMapper(UserMapper.class);
        try {
            mapper.deleteUser(1);
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void selectUserById() {
        SqlSession session = DBTool.getSession();
        UserMapper mapper = session.getMapper(UserMapper.class);
        try {
            // If no row has id 1 the result is null and toString throws; the catch then prints the
            // trace and rolls back.
            UserBean user = mapper.selectUserById(1);
            System.out.println(user.toString());
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void selectUserByName() {
        SqlSession session = DBTool.getSession();
        UserMapper mapper = session.getMapper(UserMapper.class);
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", "Mary");
            map.put("offset2", 10);
            map.put("limit", 10);
            // A null result from the name lookup makes the println below throw into the catch, as
            // with the lookup by id.
            UserBean user = mapper.selectUserByName(map);
            System.out.println(user.toString());
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void selectAllUser() {
        SqlSession session = DBTool.getSession();
        UserMapper mapper = session.getMapper(UserMapper.class);
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // Paging values go in as map entries; the result comes back as one map per row and is
            // printed as a single list.
            map.put("offset", 10);
            map.put("limit", 10);
            List<Map<String, Object>> user = mapper.selectAllUser(map);
            System.out.println(user.toString());
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void callProcedure() {
        SqlSession session = DBTool.getSession();
        CallMapper mapper = session.getMapper(CallMapper.class);
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // a and b are inputs, and c and d start at zero. For callable statements MyBatis
            // writes OUT values back into the parameter map, so the printed c and d are what the
            // procedure set.
            map.put("a", 1);
            map.put("b", new BigDecimal(3));
            map.put("c", new BigDecimal(0));
            map.put("d", new BigDecimal(0));
            mapper.callProcedure(map);
            System.out.println(map.get("c"));
            System.out.println(map.get("d"));
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void callFunction() {
        SqlSession session = DBTool.getSession();
        CallMapper mapper = session.getMapper(CallMapper.class);
        try {

            // Each setup statement runs on its own through executeSql: person is recreated with
            // one row named aaa, then getA is defined to return the id for a given name.
            mapper.executeSql("drop table if exists person;");
            mapper.executeSql("create table person(id number,name clob);");
            mapper.executeSql("insert into person values(1.2,'aaa');");

            mapper.executeSql("create or replace function getA(b in varchar(15)) \r\n" + "returns number \r\n" + "as $$\r\n" + "declare \r\n" + "    a number;\r\n" + "begin\r\n"
                    + "    select id into a from person where name=b;\r\n" + "    return a;\r\n" + "end;\r\n" + "$$ language plsql;");

            Map<String, Object> map = new HashMap<String, Object>();
            // b is the name to look up; the function result is read from entry a afterwards, so it
            // is the id stored for aaa.
            map.put("b", "aaa");
            mapper.callFunction(map);
            System.out.println(map.get("a"));
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void getName() {
        SqlSession session = DBTool.getSession();
        CallMapper mapper = session.getMapper(CallMapper.class);
        try {
            mapper.executeSql("create or replace function getName(a in int,b out clob) \r\n" + "as $$\r\n" + "begin\r\n"
                    + "    select name into b from t_user where id = a;\r\n" + "end;\r\n" + "$$ language plsql;");

            // The bean is both input and output: id 1 goes in, and the name is read from its
            // username property after the call.
            UserBean user = new UserBean();
            user.setId(1);
            mapper.getName(user);
            System.out.println(user.getUsername());
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void getTest() {
        SqlSession session = DBTool.getSession();
        CallMapper mapper = session.getMapper(CallMapper.class);
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // All three inputs are 1; o_info, o_code and o_msg are read from the map after the
            // call.
            map.put("i_ip", 1);
            map.put("i_operuid", 1);
            map.put("i_operunm", 1);
            mapper.getTest(map);
            System.out.println(map.get("o_info"));
            System.out.println(map.get("o_code"));
            System.out.println(map.get("o_msg"));
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }

    private static void getPerson(String database) {
        SqlSession session = DBTool.getSession();
        CallMapper mapper = session.getMapper(CallMapper.class);
        try {
            // Setup depends on the database name: ES and Oracle each build person with rows (1,
            // aaa) and (2, bbb) plus their procedures. Any other name skips setup and relies on
            // objects already present.
            if (database.equals("ES")) {
                mapper.executeSql("drop table if exists person;");
                mapper.executeSql("create table person(id int,name clob);");
                mapper.executeSql("insert into person values(1,'aaa');");
                mapper.executeSql("insert into person values(2,'bbb');");
                mapper.executeSql("create or replace procedure getPerson(a int,d out varchar,b out refcursor) \r\n" + "as $$\r\n" + "begin\r\n"
                        + "d := 10.2;    open b for select rowid,* from person;\r\n" + "end;\r\n" + "$$ language plsql;");
                mapper.executeSql("create or replace function getPerson2(a varchar, b varchar) returns refcursor \r\n" + "as $$\r\n"
                        + "declare b refcursor;begin\r\n" + "    open b for select rowid,* from person;\r\n" + "    return b;\r\n" + "end;\r\n" + "$$ language plsql;");
            } else if (database.equals("Oracle")) {
                // The drop is wrapped so that a table or procedure missing on the first run does
                // not abort the rest of the setup.
                try {
                    mapper.executeSql("drop table person");
                } catch (Exception e) {
                }
                mapper.executeSql("create table person(id int,name clob)");
                mapper.executeSql("insert into person values(1,'aaa')");
                mapper.executeSql("insert into person values(2,'bbb')");

                try {
                    mapper.executeSql("drop procedure getPerson");
                } catch (Exception e) {
                }
                mapper.executeSql("create or replace procedure getPerson(a in numeric,b out sys_refcursor) \r\n" + "as\r\n" + "begin\r\n"
                        + "    open b for select * from person where id = a;\r\n" + "end;");
            }
            // All three named parameters are null; the ref cursor comes back in the map under the
            // key getperson2 and is cast to a JDBC ResultSet.
            Map<String, Object> map = mapper.getPerson2(null, null, null);
            ResultSet o = (ResultSet) map.get("getperson2");
            // Only the first row is read, and the return value of next is not checked, so an empty
            // cursor makes getString throw into the catch. With the ES setup the query selects
            // rowid, id and name, so columns 1 to 3 hold those three values.
            o.next();
            System.out.println(o.getString(1));
            System.out.println(o.getString(2));
            System.out.println(o.getString(3));
            o.close();
            session.commit();
        } catch (Exception e) {
            e.printStackTrace();
            session.rollback();
        } finally {
            session.close();
        }
    }
}
