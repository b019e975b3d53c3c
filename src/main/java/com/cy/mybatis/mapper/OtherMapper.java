/*
 * Declares two queries: one returning a list of row maps, and one returning a single row looked up
 * by a date.
 */
package com.cy.mybatis.mapper;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OtherMapper {
	
	public List<Map<String,Object>> selectT();

	public Map<String,Object> selectInterval(@Param("date")Date date);
	
}
