/*
 * Records the final outcome of an import task: updateTaskProgress writes the reported progress
 * onto the task row, then sets the task's main data records to success or failure, and finally
 * clears the per-user, per-function execution lock in the cache when executeLock is on. The task
 * row is written first, so it holds the new status even if a later record update fails. The record
 * step is binary: only SUCCESS marks the records successful, and FAIL or any other status marks
 * them failed with the same reason text.
 */
package com.zenronix.glutton.busi.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.cache.CacheClient;
import com.zenronix.glutton.atom.GluttonRecordAtomService;
import com.zenronix.glutton.atom.bo.GluttonRecordAtomReqBo;
import com.zenronix.glutton.atom.bo.GluttonRecordAtomRspBo;
import com.zenronix.glutton.busi.GluttonTaskInfoBusiService;
import com.zenronix.glutton.busi.bo.GluttonTaskInfoBusiReqBo;
import com.zenronix.glutton.busi.bo.GluttonTaskInfoBusiRspBo;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonExceptionConstant;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonSubDataRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.task.bo.TaskProgress;
import com.zenronix.glutton.utils.GluttonRspUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("gluttonTaskInfoBusiService")
public class GluttonTaskInfoBusiServiceImpl implements GluttonTaskInfoBusiService {
    private static final Logger log = LoggerFactory.getLogger(GluttonTaskInfoBusiServiceImpl.class);

    /**
     * Defaults to false when the property is missing, so no unlock happens unless it is set
     * explicitly.
     */
    @Value("${glutton.task.execute.lock:false}")
    private Boolean executeLock;

    /**
     * Used both to write the task row and, through getDdDate, to obtain the update timestamp.
     */
    private final GluttonTaskMapper gluttonTaskMapper;

    /**
     * Its bulk updates keyed by task id carry out the record status step, touching every main
     * record of the task in one call.
     */
    private final GluttonMainDataRecordMapper gluttonMainDataRecordMapper;

    private final GluttonSubDataRecordMapper gluttonSubDataRecordMapper;

    private final GluttonRecordAtomService gluttonRecordAtomService;

    /**
     * Used here only to delete the execution lock key.
     */
    private final CacheClient cacheClient;

    public GluttonTaskInfoBusiServiceImpl(GluttonTaskMapper gluttonTaskMapper,
                                          GluttonMainDataRecordMapper gluttonMainDataRecordMapper,
                                          GluttonSubDataRecordMapper gluttonSubDataRecordMapper,
                                          GluttonRecordAtomService gluttonRecordAtomService,
                                          CacheClient cacheClient) {
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
        this.gluttonSubDataRecordMapper = gluttonSubDataRecordMapper;
        this.gluttonRecordAtomService = gluttonRecordAtomService;
        this.cacheClient = cacheClient;
    }

    /**
     * 更新任务进度（内部业务）
     *
     * @param reqBo
     * @return
     */
    @Override
    public GluttonTaskInfoBusiRspBo updateTaskProgress(GluttonTaskInfoBusiReqBo reqBo) {
        // 任务进度信息
        TaskProgress taskProgress = reqBo.getTaskProgress();
        // The check rejects a missing progress object before any table is touched.
        if (ObjectUtil.isEmpty(taskProgress)) {
            log.error("任务进度不能为空！");
            // Throwing here leaves the task row, the records and the lock untouched.
            throw new GluttonBusinessException(GluttonExceptionConstant.TASK_INFO_BUSI_EXCEPTION, "任务进度不能为空");
        }
        // 更新主表任务状态
        GluttonTaskPo taskPo = new GluttonTaskPo();
        // The task id picks the row that updateById writes, and it also scopes the record status
        // updates below.
        taskPo.setTaskId(taskProgress.getTaskId());
        taskPo.setTaskStatus(taskProgress.getTaskStatus());
        taskPo.setTaskFailReason(taskProgress.getFailReason());
        taskPo.setDataTotal(taskProgress.getTotal());
        // The success count is read once with get(), so later increments are not in this update. A
        // null counter throws before the row is written.
        taskPo.setSuccessTotal(taskProgress.getSuccessTotal().get());
        taskPo.setCompleteTime(taskProgress.getCompleteTime());
        // The update time comes from the mapper's getDdDate query rather than the local clock.
        taskPo.setUpdateTime(gluttonTaskMapper.getDdDate());
        log.info("更新任务状态");
        gluttonTaskMapper.updateById(taskPo);

        // 根据任务状态设置导入数据记录状态
        if (TaskStatusEnum.FAIL.getCode() == taskProgress.getTaskStatus()) {
            // 更新记录表为失败
            updateAllRecordStatusFail(taskProgress.getTaskId(), taskProgress.getFailReason());
        } else if (TaskStatusEnum.SUCCESS.getCode() == taskProgress.getTaskStatus()) {
            // 更新记录表为成功
            updateAllRecordStatus(taskProgress.getTaskId());
        } else {
            // 更新记录表为失败，处理状态总是要成功和失败、最终不是成功就是失败
            updateAllRecordStatusFail(taskProgress.getTaskId(), taskProgress.getFailReason());
        }

        // 如果开启了任务单个用户执行加锁，则这里进行解锁
        if (executeLock) {
            // For user 12 and function F01 the key is GLUTTON_FUNCTION_LOCK_12_F01. It has to
            // match the key used when the lock was taken, or the lock is never cleared.
            cacheClient.delete(StrUtil.format(GluttonConstants.EXECUTE_LOCK_FLAG_FORMAT, reqBo.getUserId(), reqBo.getFunctionCode()));
        }

        // A success response is returned whenever no step has thrown.
        return GluttonRspUtil.getSuccessRspBo(GluttonTaskInfoBusiRspBo.class);
    }

    /**
     * Moves the failure reasons of all records onto the task before the records are deleted. For
     * reasons "a" and "b" the task fail reason becomes the JSON text ["a","b"].
     */
    private void deleteAllRecordByTaskId(Long taskId) {
        // 查询所有记录的失败原因
        GluttonRecordAtomReqBo atomReqBo = new GluttonRecordAtomReqBo();
        atomReqBo.setTaskId(taskId);
        GluttonRecordAtomRspBo atomRspBo = gluttonRecordAtomService.qryAllRecordFailReason(atomReqBo);
        // 失败原因存到任务的失败原因中
        if (GluttonRspConstants.RESP_CODE_SUCCESS.equals(atomRspBo.getRespCode()) && !CollectionUtils.isEmpty(atomRspBo.getAllFailReasonList())) {
            GluttonTaskPo taskPo = new GluttonTaskPo();
            taskPo.setTaskId(taskId);
            taskPo.setTaskFailReason(JSON.toJSONString(atomRspBo.getAllFailReasonList()));
            gluttonTaskMapper.updateById(taskPo);
        }

        // The delete reuses the same request object and runs whether or not the reasons were
        // saved.
        gluttonRecordAtomService.deleteAllRecord(atomReqBo);
    }

    /**
     * Called only for the SUCCESS status, and it marks every main record of the task as
     * successful.
     */
    private void updateAllRecordStatus(Long taskId) {
        gluttonMainDataRecordMapper.updateStatusSuccessByTaskId(taskId);
    }

    /**
     * Called for FAIL and for every other non-success status, and it stamps each record of the
     * task with the same failReason.
     */
    private void updateAllRecordStatusFail(Long taskId, String failReason) {
        gluttonMainDataRecordMapper.updateStatusFailByTaskId(taskId, failReason);
    }
}
