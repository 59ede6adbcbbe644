/*
 * Deletes a batch of tasks by id, then the main and sub data records stored under the same ids.
 * The id list is validated before any mapper call, and only the task delete's row count can fail
 * the call; the method either returns the prebuilt success response or throws
 * GluttonBusinessException.
 */
package com.zenronix.glutton.busi.impl;

import com.zenronix.glutton.busi.GluttonDealTaskBusiService;
import com.zenronix.glutton.busi.bo.GluttonDealTaskBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealTaskBusiRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonSubDataRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Deletes tasks together with their main and sub data records.
 */
@Service("gluttonDealTaskBusiService")
public class GluttonDealTaskBusiServiceImpl implements GluttonDealTaskBusiService {

    /**
     * Its delete count alone decides whether the request fails.
     */
    private final GluttonTaskMapper gluttonTaskMapper;

    private final GluttonMainDataRecordMapper gluttonMainDataRecordMapper;

    private final GluttonSubDataRecordMapper gluttonSubDataRecordMapper;

    public GluttonDealTaskBusiServiceImpl(GluttonTaskMapper gluttonTaskMapper, GluttonMainDataRecordMapper gluttonMainDataRecordMapper, GluttonSubDataRecordMapper gluttonSubDataRecordMapper) {
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
        this.gluttonSubDataRecordMapper = gluttonSubDataRecordMapper;
    }

    /**
     * 删除任务
     * @param busiReqBo 入参 taskIdList
     * @return rsp
     */
    @Override
    public GluttonDealTaskBusiRspBO deleteTaskInfo(GluttonDealTaskBusiReqBO busiReqBo) {
        GluttonDealTaskBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealTaskBusiRspBO.class);
        // Both a null list and an empty list are rejected.
        if (CollectionUtils.isEmpty(busiReqBo.getTaskIdList())) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TASK_DELETE_ERROR, "删除任务时，【taskIdList:任务Id列表】不能为空");
        }
        List<Long> taskIdList = busiReqBo.getTaskIdList();
        // Task rows are deleted first. If none match, the error below stops before any record rows
        // are touched.
        int quantity = gluttonTaskMapper.deleteByTaskIds(taskIdList);
        // Partial matches pass: for taskIdList [7, 8, 9] with only 8 in the table, quantity is 1,
        // so the record deletes still run for all three ids.
        if (quantity < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_GLUTTON_TASK_DELETE_ERROR, "任务信息表删除失败");
        }
        //删除主数据信息
        gluttonMainDataRecordMapper.deleteByTaskIds(taskIdList);
        //删除副数据信息
        gluttonSubDataRecordMapper.deleteByTaskIds(taskIdList);
        // The counts from the two record deletes are ignored, so tasks without main or sub records
        // still get this success response.
        return busiRspBO;
    }
}
