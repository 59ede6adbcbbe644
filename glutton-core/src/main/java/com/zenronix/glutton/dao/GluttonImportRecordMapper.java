/*
 * MyBatis mapper for import records, offering insert, delete, update and lookups by an example
 * object, plus paged listing and batch insert.
 */
package com.zenronix.glutton.dao;

import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.dao.po.GluttonImportRecordPO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface GluttonImportRecordMapper {


	int insert(GluttonImportRecordPO recordPo);

	int deleteBy(GluttonImportRecordPO recordPo);

	int updateById(GluttonImportRecordPO recordPo);

	/**
	 * set holds the new values and where the matching criteria; returns the affected row count.
	 */
	int updateBy(@Param("set") GluttonImportRecordPO set ,@Param("where") GluttonImportRecordPO where );

	int getCheckBy(GluttonImportRecordPO recordPo);

	GluttonImportRecordPO getModelBy(GluttonImportRecordPO recordPo);

	List<GluttonImportRecordPO> getList(GluttonImportRecordPO recordPo);

	List<GluttonImportRecordPO> getListPage(GluttonImportRecordPO recordPo, Page<GluttonImportRecordPO> page);

	void insertBatch(List<GluttonImportRecordPO> recordPoList);

	/**
	 * 按批次号列表查询导入记录
	 */
	List<GluttonImportRecordPO> getListByTaskList(@Param("batchNoList") List<Long> batchNoList);
}
