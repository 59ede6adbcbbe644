/*
 * MyBatis mapper for template records: insert, delete, update by template id or by a set/where
 * pair, example-based lookup and list, paged list and batch insert.
 */
package com.zenronix.glutton.dao;

import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.dao.po.GluttonTemplatePo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface GluttonTemplateMapper {


	int insert(GluttonTemplatePo templatePo);

	int deleteBy(GluttonTemplatePo templatePo);

	int updateByTemplateId(GluttonTemplatePo templatePo);

	/**
	 * Bound as set and where; returns the affected row count.
	 */
	int updateBy(@Param("set") GluttonTemplatePo set ,@Param("where") GluttonTemplatePo where );

	int getCheckBy(GluttonTemplatePo templatePo);

	GluttonTemplatePo getModelBy(GluttonTemplatePo templatePo);

	List<GluttonTemplatePo> getList(GluttonTemplatePo templatePo);

	List<GluttonTemplatePo> getListPage(GluttonTemplatePo templatePo, Page<GluttonTemplatePo> page);

	void insertBatch(List<GluttonTemplatePo> templatePoList);
}
