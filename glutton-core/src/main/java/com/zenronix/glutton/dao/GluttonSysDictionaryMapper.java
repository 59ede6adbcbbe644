/*
 * MyBatis mapper for system dictionary entries, with the same generic insert, delete, update and
 * example-based query methods as the other mappers.
 */
package com.zenronix.glutton.dao;

import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.dao.po.GluttonSysDictionaryPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface GluttonSysDictionaryMapper {


	int insert(GluttonSysDictionaryPo dictionaryPo);

	int deleteBy(GluttonSysDictionaryPo dictionaryPo);

	@Deprecated
	int updateById(GluttonSysDictionaryPo dictionaryPo);

	/**
	 * set carries the new values and where the match criteria; updateById is marked deprecated.
	 */
	int updateBy(@Param("set") GluttonSysDictionaryPo set ,@Param("where") GluttonSysDictionaryPo where );

	int getCheckBy(GluttonSysDictionaryPo dictionaryPo);

	GluttonSysDictionaryPo getModelBy(GluttonSysDictionaryPo dictionaryPo);

	List<GluttonSysDictionaryPo> getList(GluttonSysDictionaryPo dictionaryPo);

	List<GluttonSysDictionaryPo> getListPage(GluttonSysDictionaryPo dictionaryPo, Page<GluttonSysDictionaryPo> page);

	void insertBatch(List<GluttonSysDictionaryPo> dictionaryPoList);
}
