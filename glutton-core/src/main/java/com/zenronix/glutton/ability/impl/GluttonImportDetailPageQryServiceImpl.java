/*
 * Returns one page of the per-line results of a data import task, together with a summary of that
 * task. The request must carry a task id or a function code, and getTaskInfo resolves either one
 * to a single task row. That task's own id then filters the record query, which getPage sizes and
 * which is sorted by file line. Each record's stored JSON content is parsed and extended with its
 * line number, status, a status label from the data push status dictionary, and its failure
 * reason, and is then returned as a row.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.api.GluttonImportDetailPageQryService;
import com.zenronix.glutton.api.bo.GluttonImportDetailPageQryReqBo;
import com.zenronix.glutton.api.bo.GluttonImportDetailPageQryRspBo;
import com.zenronix.glutton.atom.GluttonDicAtomService;
import com.zenronix.glutton.atom.bo.GluttonDicAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonDicAtomRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonExceptionConstant;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonMainDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.exception.GluttonBusinessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 分页查询数据导入结果
 */
@Service
public class GluttonImportDetailPageQryServiceImpl implements GluttonImportDetailPageQryService {

    private static final Logger log = LoggerFactory.getLogger(GluttonImportDetailPageQryServiceImpl.class);

    private final GluttonTaskMapper gluttonTaskMapper;

    private final GluttonMainDataRecordMapper gluttonMainDataRecordMapper;

    private final GluttonDicAtomService gluttonDicAtomService;

    public GluttonImportDetailPageQryServiceImpl(GluttonTaskMapper gluttonTaskMapper,
        GluttonMainDataRecordMapper gluttonMainDataRecordMapper, GluttonDicAtomService gluttonDicAtomService) {
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
        this.gluttonDicAtomService = gluttonDicAtomService;
    }

    @Override
    public GluttonImportDetailPageQryRspBo getImportDetailPage(GluttonImportDetailPageQryReqBo reqBo) {
        // Either identifier is enough; when both are sent, getTaskInfo uses only the task id.
        if (ObjectUtil.isNull(reqBo.getTaskId()) && StrUtil.isEmpty(reqBo.getFunctionCode())) {
            log.error("参数错误:taskId 和 functionCode二者必传其一");
            throw new GluttonBusinessException(GluttonExceptionConstant.TASK_INFO_BUSI_EXCEPTION, "参数错误:taskId 和 functionCode二者必传其一");
        }
        GluttonImportDetailPageQryRspBo retBo = new GluttonImportDetailPageQryRspBo();
        retBo.setRespCode(GluttonRspConstants.RESP_CODE_SUCCESS);
        retBo.setRespDesc(GluttonRspConstants.RESP_DESC_SUCCESS);
        retBo.setPageNo(reqBo.getPageNo());
        // The rows list is attached to the response now and filled in place later, so an early
        // return still yields an empty list rather than null.
        List<Object> rows = new ArrayList<>();
        retBo.setRows(rows);

        GluttonTaskPo taskPo = getTaskInfo(reqBo);
        retBo.setFailReasonUrl(taskPo.getFailreasonUrl());
        retBo.setTaskStatus(taskPo.getTaskStatus());
        retBo.setTaskFailReason(taskPo.getTaskFailReason());
        retBo.setCreateTime(taskPo.getCreateTime());
        retBo.setSuccessCount(taskPo.getSuccessTotal());
        // Failures are derived rather than stored: a task with dataTotal 100 and successTotal 93
        // reports 7 failures.
        retBo.setFailCount(taskPo.getDataTotal() - taskPo.getSuccessTotal());

        Page<GluttonMainDataRecordPo> page = getPage(reqBo);
        GluttonMainDataRecordPo recordPo = new GluttonMainDataRecordPo();
        // The id comes from the resolved task, so a lookup by function code still narrows the
        // records to that one task, and the request status can further filter them by result.
        recordPo.setTaskId(taskPo.getTaskId());
        recordPo.setStatus(reqBo.getStatus());
        recordPo.setOrderBy("LINENUM asc");

        List<GluttonMainDataRecordPo> recordPoList = gluttonMainDataRecordMapper.getListPage(recordPo, page);
        // When there are no records, the response keeps its success code and task summary but has
        // no total or recordsTotal set.
        if (CollectionUtil.isEmpty(recordPoList)) {
            log.error("未查询到导入详情结果列表");
            return retBo;
        }

        Map<String, String> dicMap = getDicMap();
        rows.addAll(recordPoList.stream().map(recordItem -> {
            // Keys added below overwrite any keys of the same name already present in the imported
            // row content.
            JSONObject jsonObject = JSON.parseObject(recordItem.getDataContent());
            //文件所在行
            jsonObject.put("linenum", recordItem.getLinenum());
            //成功标识
            jsonObject.put("status", recordItem.getStatus());
            //成功描述
            jsonObject.put("statusDesc", dicMap.get(String.valueOf(recordItem.getStatus())));
            //失败原因
            jsonObject.put("failReason", recordItem.getFailReason());
            return jsonObject;
        }).collect(Collectors.toList()));

        // The totals are read from the same page object that was handed to getListPage, after that
        // call has run.
        retBo.setTotal(page.getTotalPages());
        retBo.setRecordsTotal(page.getTotalCount());
        return retBo;
    }

    /**
     * 查询字典项（数据推送状态）
     */
    private Map<String, String> getDicMap() {
        GluttonDicAtomReqBO dicAtomReqBo = new GluttonDicAtomReqBO();
        dicAtomReqBo.setPCode(GluttonConstants.DicCode.DATA_PUSH_STATUS);
        GluttonDicAtomRspBO dicAtomRspBo = gluttonDicAtomService.getDic(dicAtomReqBo);
        // An empty or missing dictionary becomes an empty map, so the per-row label lookup yields
        // null instead of failing.
        return CollectionUtil.isEmpty(dicAtomRspBo.getDicMap()) ? new HashMap<>(1) : dicAtomRspBo.getDicMap();
    }

    private Page<GluttonMainDataRecordPo> getPage(GluttonImportDetailPageQryReqBo reqBo) {

        Page<GluttonMainDataRecordPo> page;
        // A page number above 1 is used as sent, with its page size unchecked. Otherwise the
        // request fields are copied and any value below 1 falls back to page 1 or size 10, so
        // pageNo 0 with pageSize 0 becomes 1 and 10.
        if (1 < reqBo.getPageNo()) {
            page = new Page<>(reqBo.getPageNo(), reqBo.getPageSize());
        } else {
            page = new Page<>();
            BeanUtils.copyProperties(reqBo, page);
            if (1 > page.getPageNo()) {
                //设置默认页数
                page.setPageNo(1);
            }
            if (1 > page.getPageSize()) {
                //设置默认数据条数
                page.setPageSize(10);
            }
        }
        return page;
    }

    /**
     * 获取任务信息
     */
    private GluttonTaskPo getTaskInfo(GluttonImportDetailPageQryReqBo reqBo) {
        GluttonTaskPo taskPo = new GluttonTaskPo();
        if (ObjectUtil.isNotNull(reqBo.getTaskId())) {
            taskPo.setTaskId(reqBo.getTaskId());
        } else {
            taskPo.setFunctionCode(reqBo.getFunctionCode());
        }
        // The lookup uses whichever field was set above; if nothing matches, the request ends with
        // a business exception instead of a response.
        taskPo = gluttonTaskMapper.getLastTaskInfo(taskPo);
        if (ObjectUtil.isNull(taskPo)) {
            throw new GluttonBusinessException(GluttonExceptionConstant.RETRY_TASK_SERVICE_EXCEPTION, "未查询到任务信息");
        }
        return taskPo;
    }

}
