/*
 * MyBatis mapper for sub data records, with the same generic methods as the main record mapper. It
 * adds id lookups and deletes by task, fail-reason listing, and a batch read and update driven by
 * a list of record objects.
 */
package com.zenronix.glutton.dao;

import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.dao.po.GluttonDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonSubDataRecordPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface GluttonSubDataRecordMapper {


	int insert(GluttonSubDataRecordPo recordPo);

	int deleteBy(GluttonSubDataRecordPo recordPo);

	@Deprecated
	int updateById(GluttonSubDataRecordPo recordPo);

	int updateBy(@Param("set") GluttonSubDataRecordPo set ,@Param("where") GluttonSubDataRecordPo where );

	int getCheckBy(GluttonSubDataRecordPo recordPo);

	GluttonSubDataRecordPo getModelBy(GluttonSubDataRecordPo recordPo);

	List<GluttonSubDataRecordPo> getList(GluttonSubDataRecordPo recordPo);

	List<GluttonSubDataRecordPo> getListPage(GluttonSubDataRecordPo recordPo, Page<GluttonSubDataRecordPo> page);

	/**
	 * As in the main mapper, batch insert takes GluttonDataRecordPo elements.
	 */
	void insertBatch(List<GluttonDataRecordPo> list);

	List<Long> getRecordListByTaskId(@Param("taskId")Long taskId);

	int deleteByRecordIds(@Param("recordIds")List<Long> recordIds);

	int deleteByTaskIds(@Param("taskIds")List<Long> taskIds);

	List<Long> getRecordListByTaskIdList(@Param("taskIdList")List<Long> taskIdList);

	List<String> getRecordFailReasonByTaskId(@Param("taskId")Long taskId);

    /**
     * Criteria come from the elements of poList, not from a task id and line-number list as in the
     * main mapper.
     */
    List<GluttonSubDataRecordPo> getListBatch(@Param("poList") List<GluttonSubDataRecordPo> poList);

	/**
	 * Rows are matched per element of poList by record id.
	 */
	void updateBatchByRecordId(@Param("poList") List<GluttonSubDataRecordPo> poList);
}
