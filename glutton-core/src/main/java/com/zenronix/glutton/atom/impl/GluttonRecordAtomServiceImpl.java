/*
 * Clears and inspects the per-task rows kept in a main record table and a sub record table. Both
 * operations first require a task ID and answer a missing one with an error response instead of
 * throwing. They then call the main-table mapper before the sub-table mapper, and each call
 * filters by the same task ID.
 */
package com.zenronix.glutton.atom.impl;

import com.zenronix.glutton.atom.GluttonRecordAtomService;
import com.zenronix.glutton.atom.bo.GluttonRecordAtomReqBo;
import com.zenronix.glutton.atom.bo.GluttonRecordAtomRspBo;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonSubDataRecordMapper;
import com.zenronix.glutton.dao.po.GluttonMainDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonSubDataRecordPo;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @Description: 数据持久化 原子服务
 */
@Service("gluttonRecordAtomService")
public class GluttonRecordAtomServiceImpl implements GluttonRecordAtomService {

    private GluttonMainDataRecordMapper gluttonMainDataRecordMapper;

    private GluttonSubDataRecordMapper gluttonSubDataRecordMapper;

    /**
     * Both mappers are passed in through the constructor, which is how Spring fills this bean.
     */
    public GluttonRecordAtomServiceImpl(GluttonMainDataRecordMapper gluttonMainDataRecordMapper,
                                        GluttonSubDataRecordMapper gluttonSubDataRecordMapper) {
        this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
        this.gluttonSubDataRecordMapper = gluttonSubDataRecordMapper;
    }


    /**
     * @Description: 清空当前任务的主子表数据记录
     */
    @Override
    public GluttonRecordAtomRspBo deleteAllRecord(GluttonRecordAtomReqBo reqBo) {
        // 参数校验
        if (null == reqBo.getTaskId()) {
            return GluttonRspUtil.getRspBo(GluttonRspConstants.RESP_CODE_ERROR, "处理数据记录任务ID不能为空", GluttonRecordAtomRspBo.class);
        }
        // 清除主表记录
        GluttonMainDataRecordPo gluttonMainDataRecordPo = new GluttonMainDataRecordPo();
        // Only the task ID is set on the filter object, and the same ID is used again for the sub
        // table below.
        gluttonMainDataRecordPo.setTaskId(reqBo.getTaskId());
        gluttonMainDataRecordMapper.deleteBy(gluttonMainDataRecordPo);
        // 清除子表记录
        GluttonSubDataRecordPo gluttonSubDataRecordPo = new GluttonSubDataRecordPo();
        gluttonSubDataRecordPo.setTaskId(reqBo.getTaskId());
        gluttonSubDataRecordMapper.deleteBy(gluttonSubDataRecordPo);
        // Success is returned without checking how many rows either delete affected.
        return GluttonRspUtil.getSuccessRspBo(GluttonRecordAtomRspBo.class);
    }

    /**
     * @Description: 查询当前主子表记录的失败原因
     */
    @Override
    public GluttonRecordAtomRspBo qryAllRecordFailReason(GluttonRecordAtomReqBo reqBo) {
        // 参数校验
        if (null == reqBo.getTaskId()) {
            return GluttonRspUtil.getRspBo(GluttonRspConstants.RESP_CODE_ERROR, "处理数据记录任务ID不能为空", GluttonRecordAtomRspBo.class);
        }
        GluttonRecordAtomRspBo rspBo = GluttonRspUtil.getSuccessRspBo(GluttonRecordAtomRspBo.class);
        // Reasons are collected from the main table first, then the sub table, each in the order
        // its mapper returns them. Null and empty strings are dropped, so a task with no failures
        // gives an empty list rather than null.
        List<String> allFailReasonList = new ArrayList<>();
        // 查询主表失败记录的原因
        List<String> failReasonList = gluttonMainDataRecordMapper.getRecordFailReasonByTaskId(reqBo.getTaskId());
        // Duplicate reasons are kept, one entry for each value returned.
        failReasonList.forEach(t -> {
            if (!StringUtils.isEmpty(t)) {
                allFailReasonList.add(t);
            }
        });
        // 查询子表失败记录的原因
        List<String> subFailReasonList = gluttonSubDataRecordMapper.getRecordFailReasonByTaskId(reqBo.getTaskId());
        subFailReasonList.forEach(t -> {
            if (!StringUtils.isEmpty(t)) {
                allFailReasonList.add(t);
            }
        });
        // Example: main reasons [bad date, empty, null] and sub reasons [missing code] leave [bad
        // date, missing code].
        rspBo.setAllFailReasonList(allFailReasonList);
        return rspBo;
    }
}
