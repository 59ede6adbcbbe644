/*
 * MyBatis mapper for main data records, keyed by record id and grouped by task id. Besides the
 * generic example-based methods, it offers batch reads by task and line number and status updates
 * by record ids or by whole task. It also deletes by record or task id lists; list parameters are
 * bound under the names given in @Param.
 */
package com.zenronix.glutton.dao;

import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.dao.po.GluttonDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonMainDataRecordPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface GluttonMainDataRecordMapper {


	int insert(GluttonMainDataRecordPo recordPo);

	int deleteBy(GluttonMainDataRecordPo recordPo);

	/**
	 * Marked deprecated; updateBy and updateBatchByRecordId are the other update paths here.
	 */
	@Deprecated
	int updateById(GluttonMainDataRecordPo recordPo);

	int updateBy(@Param("set") GluttonMainDataRecordPo set, @Param("where") GluttonMainDataRecordPo where);

	int getCheckBy(GluttonMainDataRecordPo recordPo);

	GluttonMainDataRecordPo getModelBy(GluttonMainDataRecordPo recordPo);

	List<GluttonMainDataRecordPo> getList(GluttonMainDataRecordPo recordPo);

	List<GluttonMainDataRecordPo> getListPage(GluttonMainDataRecordPo recordPo, Page<GluttonMainDataRecordPo> page);

	/**
	 * Batch insert takes the shared GluttonDataRecordPo type, not the main record type the other
	 * methods use.
	 */
	void insertBatch(List<GluttonDataRecordPo> dataRecordPoList);

    /**
     * Reads rows of one task for a list of line numbers, both bound by name.
     */
    List<GluttonMainDataRecordPo> getListBatch(@Param("taskId")Long taskId, @Param("lineNumberList") List<Integer> lineNumberList);

	void updateBatchByRecordId(@Param("poList")List<GluttonMainDataRecordPo> subDpList);

	void updateStatusSuccess(@Param("recordIds")List<Long> recordIds);

	void updateStatusSuccessByTaskId(@Param("taskId")Long taskId);

	/**
	 * Marks a whole task's records failed with a single reason string.
	 */
	void updateStatusFailByTaskId(@Param("taskId")Long taskId, @Param("failReason")String failReason);

	List<Long> getRecordListByTaskId(@Param("taskId")Long taskId);

	int deleteByRecordIds(@Param("recordIds")List<Long> recordIds);

	int deleteByTaskIds(@Param("taskIds")List<Long> taskIds);

	/**
	 * Returns only record ids, across several tasks at once.
	 */
	List<Long> getRecordListByTaskIdList(@Param("taskIdList")List<Long> taskIdList);

	List<String> getRecordFailReasonByTaskId(@Param("taskId")Long taskId);

	List<GluttonMainDataRecordPo> getListFailReason(GluttonMainDataRecordPo recordPo);

	void updateFailRecord(GluttonMainDataRecordPo po);

	List<GluttonMainDataRecordPo> getListFailReasonPage(GluttonMainDataRecordPo recordPo);
}
