/*
 * MyBatis mapper over function records, registered as a Spring repository; each method is bound by
 * name to a mapped statement, and a single object parameter serves as criteria or values.
 */
package com.zenronix.glutton.dao;

import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface GluttonFunctionMapper {


	int insert(GluttonFunctionPo functionPo);

	int deleteBy(GluttonFunctionPo functionPo);

	int updateByFunctionId(GluttonFunctionPo functionPo);

	/**
	 * The two objects are bound as set and where, so new values come from one and row criteria
	 * from the other; returns the affected row count.
	 */
	int updateBy(@Param("set") GluttonFunctionPo set ,@Param("where") GluttonFunctionPo where );

	int getCheckBy(GluttonFunctionPo functionPo);

	GluttonFunctionPo getModelBy(GluttonFunctionPo functionPo);

	List<GluttonFunctionPo> getList(GluttonFunctionPo functionPo);

	/**
	 * The Page argument travels with the criteria object for paged queries; getListPageWithNames
	 * has the same shape.
	 */
	List<GluttonFunctionPo> getListPage(GluttonFunctionPo functionPo, Page<GluttonFunctionPo> page);

	void insertBatch(List<GluttonFunctionPo> functionPoList);

	/**
	 * Takes a bare function code string rather than a criteria object.
	 */
	GluttonFunctionPo getFunctionInfoByCode(String functionCode);

	int getCheckRepeat(GluttonFunctionPo functionPo);

	List<GluttonFunctionPo> getListPageWithNames(GluttonFunctionPo functionPo, Page<GluttonFunctionPo> page);

	GluttonFunctionPo getModelWithNames(GluttonFunctionPo functionPo);
}
