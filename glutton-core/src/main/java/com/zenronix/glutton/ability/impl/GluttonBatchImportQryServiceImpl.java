/*
 * Reports the import records a user created today for one function. It reads the current time from
 * the database through the task mapper and finds the user's tasks for the function created between
 * that day's start and end. It then loads the import records whose batch numbers are those task
 * IDs and maps each into a data object with a status description. The response also carries the
 * last task's ID as the current batch number, and an empty list when no task matched.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.zenronix.glutton.api.GluttonBatchImportQryService;
import com.zenronix.glutton.api.bo.GluttonBatchImportQryReqBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportQryRspBO;
import com.zenronix.glutton.api.bo.GluttonImportRecordDataBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonImportRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonImportRecordPO;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.enums.ImportRecordStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service("gluttonBatchImportQryService")
public class GluttonBatchImportQryServiceImpl implements GluttonBatchImportQryService {

    private static final Logger log = LoggerFactory.getLogger(GluttonBatchImportQryServiceImpl.class);

    private final GluttonTaskMapper gluttonTaskMapper;
    private final GluttonImportRecordMapper gluttonImportRecordMapper;

    public GluttonBatchImportQryServiceImpl(GluttonTaskMapper gluttonTaskMapper, GluttonImportRecordMapper gluttonImportRecordMapper) {
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonImportRecordMapper = gluttonImportRecordMapper;
    }

    @Override
    public GluttonBatchImportQryRspBO getBatchImportInfo(GluttonBatchImportQryReqBO reqBo) {
        // 校验入参
        validateRequestParam(reqBo);
        // 初始化响应实体
        GluttonBatchImportQryRspBO retBo = GluttonRspUtil.getSuccessRspBo(GluttonBatchImportQryRspBO.class);
        // The list is attached up front so the early return for "no tasks" still hands back an
        // empty list rather than null.
        List<GluttonImportRecordDataBO> importList = new ArrayList<>();
        retBo.setImportList(importList);
        //获取当前时间
        Date nowTime = gluttonTaskMapper.getDdDate();
        // 获取当天创建的任务
        GluttonTaskPo taskPo = new GluttonTaskPo();
        taskPo.setFunctionCode(reqBo.getFunctionCode());
        // userId must parse as a long, otherwise NumberFormatException propagates.
        taskPo.setCreatorId(Long.valueOf(reqBo.getUserId()));
        taskPo.setCreateTimeStart(this.getTodayStartTime(nowTime));
        taskPo.setCreateTimeEnd(this.getTodayEndTime(nowTime));
        taskPo.setQueryInvalidate(GluttonConstants.DicValue.TASK_QUERY_VALIDATE);
        // The last element of this list becomes the current batch below, so the mapper's result
        // ordering decides which task that is.
        List<GluttonTaskPo> taskPoList = gluttonTaskMapper.getList(taskPo);
        if (ObjectUtil.isEmpty(taskPoList)) {
            log.info("该功能【{}】没有进行中的任务", reqBo.getFunctionCode());
            return retBo;
        }
        // 查询这些任务的导入记录
        GluttonImportRecordPO recordConditionPo = new GluttonImportRecordPO();
        // Task IDs serve as the batch numbers when querying import records.
        recordConditionPo.setBatchNoList(taskPoList.stream().map(GluttonTaskPo::getTaskId).collect(Collectors.toList()));
        // One query fetches records for all collected batch numbers. Each record is copied into a
        // data object by matching property names.
        importList = gluttonImportRecordMapper.getList(recordConditionPo).stream()
                .map(record -> {
                    GluttonImportRecordDataBO recordDataBO = new GluttonImportRecordDataBO();
                    BeanUtils.copyProperties(record, recordDataBO);
                    // A state that matches no enum constant leaves stateDesc unset instead of
                    // failing the whole query.
                    ImportRecordStatusEnum.fromState(record.getState())
                            .ifPresent(importStatus -> recordDataBO.setStateDesc(importStatus.getDesc()));
                    return recordDataBO;
                }).collect(Collectors.toList());
        // Replaces the placeholder list. The batch number set next is the task ID of the final
        // element. For example, tasks returned as [101, 105] give batch number 105.
        retBo.setImportList(importList);
        // 当前批次为当天最新创建的任务
        retBo.setBatchNo(taskPoList.get(taskPoList.size() - 1).getTaskId());
        return retBo;
    }

    /**
     * Each failure throws REQUEST_PARAM_IS_EMPTY. The user ID is only checked for emptiness here,
     * not for being numeric.
     */
    private void validateRequestParam(GluttonBatchImportQryReqBO reqBo) {
        if (ObjectUtil.isEmpty(reqBo)) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参不能为空");
        }
        if (StrUtil.isEmpty(reqBo.getFunctionCode())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "功能编码不能为空");
        }
        if (StrUtil.isEmpty(reqBo.getUserId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "用户ID不能为空");
        }
    }

    /**
     * Uses the JVM default time zone and keeps nowTime's milliseconds, e.g. 14:35:20.123 becomes
     * 00:00:00.123.
     */
    public Date getTodayStartTime(Date nowTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * Same rules as the start time, e.g. 14:35:20.123 becomes 23:59:59.123, so the range is
     * inclusive up to that millisecond.
     */
    public Date getTodayEndTime(Date nowTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowTime);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }

}
