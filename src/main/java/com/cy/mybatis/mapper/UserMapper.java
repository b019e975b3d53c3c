/*
 * Declares table-level and row-level calls for t_user. The table calls take SQL text or a table
 * name as a string. The row calls cover insert, batch update, delete and lookups by id, by name or
 * by a map of paging values.
 */
package com.cy.mybatis.mapper;

import com.cy.mybatis.bean.UserBean;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface UserMapper {
	
	public int createTable(@Param("sql")String sql) throws Exception;

	public int dropTable(@Param("table")String table) throws Exception;
	
	public int insertUser(@Param("username")String username,@Param("password")byte[] password,@Param("sex")boolean sex,@Param("sex2")int sex2,@Param("ldt")LocalDateTime ldt) throws Exception;

	/**
	 * The whole list goes in as one call, so every bean in it is updated under the caller's single
	 * commit or rollback.
	 */
	public int updateUser(List<UserBean> list) throws Exception;

	public int deleteUser(int id) throws Exception;

	public UserBean selectUserById(int id) throws Exception;

	public UserBean selectUserByName(Map<String,Object> map) throws Exception;
	
	public List<Map<String,Object>> selectAllUser(Map<String,Object> map) throws Exception;

	public ArrayList<UserBean> getUserList();
	
}
