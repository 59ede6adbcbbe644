/*
 * Deletes one or more tasks: the request is checked for an id, copied into a busi request, its ids
 * are put into list form, and the busi delete is called. The success response is created before
 * any work and returned unchanged, so every failure reaches the caller only as a
 * GluttonBusinessException.
 */
package com.zenronix.glutton.ability.impl;

import com.zenronix.glutton.api.GluttonDealTaskAbilityService;
import com.zenronix.glutton.api.bo.GluttonDealTaskReqBO;
import com.zenronix.glutton.api.bo.GluttonDealTaskRspBO;
import com.zenronix.glutton.busi.GluttonDealTaskBusiService;
import com.zenronix.glutton.busi.bo.GluttonDealTaskBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealTaskBusiRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 描述: 任务处理
 **/
@Service("gluttonDealTaskAbilityService")
public class GluttonDealTaskAbilityServiceImpl implements GluttonDealTaskAbilityService {

    private final GluttonDealTaskBusiService gluttonDealTaskBusiService;

    public GluttonDealTaskAbilityServiceImpl(GluttonDealTaskBusiService gluttonDealTaskBusiService) {
        this.gluttonDealTaskBusiService = gluttonDealTaskBusiService;
    }


    /**
     * 描述: 删除任务
     */
    @Override
    public GluttonDealTaskRspBO deleteTaskInfo(GluttonDealTaskReqBO reqBO) {

        GluttonDealTaskRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealTaskRspBO.class);

        // At least one of taskId or taskIdList must be given. A non-empty list alone is enough.
        if (StringUtils.isEmpty(reqBO.getTaskId()) && CollectionUtils.isEmpty(reqBO.getTaskIdList())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[taskId:任务Id]和[taskIdList:任务Id列表]不能同时为空");
        }

        GluttonDealTaskBusiReqBO busiReqBo = new GluttonDealTaskBusiReqBO();
        // Properties are copied by matching name, so the busi request carries the caller's taskId
        // and taskIdList as given.
        BeanUtils.copyProperties(reqBO, busiReqBo);

        // 只传了单个任务Id时，转成列表
        if (CollectionUtils.isEmpty(busiReqBo.getTaskIdList())) {
            // The list wins whenever it is non-empty. For example, taskId 7 with an empty list
            // becomes [7], but taskId 7 with list [3, 4] sends [3, 4] and drops 7.
            List<Long> taskIdList = new ArrayList<>();
            taskIdList.add(busiReqBo.getTaskId());
            busiReqBo.setTaskIdList(taskIdList);
        }

        // The busi layer always receives a non-empty taskIdList.
        GluttonDealTaskBusiRspBO busiRspBO = gluttonDealTaskBusiService.deleteTaskInfo(busiReqBo);

        // Any code other than "0000" is rethrown with the busi code and description.
        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            // A null respCode also fails the equals check and is rethrown here.
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }

        return rspBO;
    }


}
