/*
 * Declares mapper calls for raw SQL text, stored procedures and functions; callers pass IN values
 * in a map or bean and read OUT values back from that same object afterwards.
 */
package com.cy.mybatis.mapper;

import com.cy.mybatis.bean.UserBean;

import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface CallMapper {
	
	public int executeSql(@Param("sql")String sql) throws Exception;

	public void callProcedure(Map<String,Object> map);

	public void callFunction(Map<String,Object> map);

	public String getName(UserBean user);

	public Map getPerson(Map<String,Object> map);

	public Map getPerson2(@Param("name")String a,@Param("name2")String b,@Param("name3")String c);

	public Map getTest(Map<String,Object> map);
}
