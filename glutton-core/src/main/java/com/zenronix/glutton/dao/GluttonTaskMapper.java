/*
 * MyBatis mapper for task records, with generic CRUD by example, plus deletion by a task id list,
 * detail and latest-task lookups and a paged list joined with template names.
 */
package com.zenronix.glutton.dao;

import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.dao.po.GluttonTaskPo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface GluttonTaskMapper {


	int insert(GluttonTaskPo taskPo);

	int deleteBy(GluttonTaskPo taskPo);

	int updateById(GluttonTaskPo taskPo);

	int updateBy(@Param("set") GluttonTaskPo set ,@Param("where") GluttonTaskPo where );

	int getCheckBy(GluttonTaskPo taskPo);

	GluttonTaskPo getModelBy(GluttonTaskPo taskPo);

	List<GluttonTaskPo> getList(GluttonTaskPo taskPo);

	List<GluttonTaskPo> getListPage(GluttonTaskPo taskPo, Page<GluttonTaskPo> page);

	void insertBatch(List<GluttonTaskPo> taskPoList);

	/**
	 * Takes no parameters and returns a single Date.
	 */
	Date getDdDate();

	/**
	 * Ids are bound as taskIdList; returns the number of rows removed.
	 */
	int deleteByTaskIds(@Param("taskIdList") List<Long> taskIdList);

	GluttonTaskPo getTaskInfo(GluttonTaskPo taskPo);

	List<GluttonTaskPo> getListPageWithTemplateName(GluttonTaskPo qPo, Page<GluttonTaskPo> page);

	GluttonTaskPo getLastTaskInfo(GluttonTaskPo gluttonTaskPo);
}
