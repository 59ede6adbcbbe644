/*
 * Registers uploaded import files against a batch task and keeps the batch state, stored in the
 * cache under FILE_BATCH_INFO plus the request's cache key, consistent with the task and
 * import-record tables. dealBatchImport runs first: it checks the cached batch, creates the task
 * row once per batch number and inserts one import record per file MD5 within that batch. When the
 * request carries no file path, the record stays in the uploading state and the cache entry is
 * kept until updateBatchImport supplies the path, marks the record uploaded and deletes the entry.
 * invalidateRecord separately flags tasks of one function as invalidated.
 */
package com.zenronix.glutton.busi.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.cache.CacheClient;
import com.zenronix.glutton.api.bo.GluttonFileCacheDataBO;
import com.zenronix.glutton.busi.GluttonBatchImportBusiService;
import com.zenronix.glutton.busi.bo.GluttonBatchImportBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonBatchImportBusiRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonFunctionMapper;
import com.zenronix.glutton.dao.GluttonImportRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;
import com.zenronix.glutton.dao.po.GluttonImportRecordPO;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.enums.ImportRecordStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;
import com.zenronix.glutton.utils.Sequence;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("gluttonBatchImportBusiService")
public class GluttonBatchImportBusiServiceImpl implements GluttonBatchImportBusiService {

    private static final Logger log = LoggerFactory.getLogger(GluttonBatchImportBusiServiceImpl.class);

    private final GluttonTaskMapper gluttonTaskMapper;
    private final GluttonImportRecordMapper gluttonImportRecordMapper;
    private final GluttonFunctionMapper gluttonFunctionMapper;

    /**
     * Shared by all three flows; the entry under FILE_BATCH_INFO plus the cache key holds the JSON
     * form of the file cache data, whose batch number, import id and finish flag are read and
     * rewritten here.
     */
    private final CacheClient cacheClient;

    public GluttonBatchImportBusiServiceImpl(GluttonTaskMapper gluttonTaskMapper,
                                             GluttonImportRecordMapper gluttonImportRecordMapper,
                                             GluttonFunctionMapper gluttonFunctionMapper,
                                             CacheClient cacheClient) {
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonImportRecordMapper = gluttonImportRecordMapper;
        this.gluttonFunctionMapper = gluttonFunctionMapper;
        this.cacheClient = cacheClient;
    }

    /**
     * The order matters: batch check against the cache, cache refresh, task insert, duplicate-file
     * check, then record insert. Any exception thrown after the cache write leaves the refreshed
     * entry in place.
     */
    @Override
    public GluttonBatchImportBusiRspBO dealBatchImport(GluttonBatchImportBusiReqBO reqBo) {
        // 响应实体
        GluttonBatchImportBusiRspBO retBo = GluttonRspUtil.getSuccessRspBo(GluttonBatchImportBusiRspBO.class);
        // 先判断缓存中的任务信息是否存在
        Object fileCacheInfo = cacheClient.get(GluttonConstants.FILE_BATCH_INFO + reqBo.getCacheKey());
        // A missing or empty cache entry means no upload batch was prepared for this key, so
        // nothing is written.
        if (ObjectUtil.isEmpty(fileCacheInfo)) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "上传批次信息不存在，请重新上传");
        }
        final GluttonFileCacheDataBO fileCacheData = JSON.parseObject(fileCacheInfo.toString(), GluttonFileCacheDataBO.class);
        // 任务批次号
        Long batchNo = fileCacheData.getBatchNo();
        // 判断缓存的任务信息与当前请求中携带信息是否为最新
        if (!reqBo.getBatchNo().equals(fileCacheData.getBatchNo())) {
            // 缓存的任务信息与当前请求中携带信息不匹配直接返回
            // 返回缓存中的任务批次号
            retBo.setBatchNo(fileCacheData.getBatchNo());
            // 导入表主键
            retBo.setImportId(fileCacheData.getImportId());
            // A request whose batch number differs from the cached one gets the cached batch
            // number and import id back, without touching the database; the request's batch number
            // must be non-null for this comparison.
            return retBo;
        }
        // 缓存的任务批次号为最新
        // 导入表主键id
        Long importId = Sequence.nextId();
        // A new import id is cached before the database checks, so it is stored even when an
        // existing record causes an early return.
        fileCacheData.setImportId(importId);
        // 重新缓存导入表信息
        cacheClient.set(GluttonConstants.FILE_BATCH_INFO + reqBo.getCacheKey(), JSON.toJSONString(fileCacheData));
        // 当前时间
        Date nowTime = gluttonTaskMapper.getDdDate();

        // 先查询任务批次信息是否存在
        GluttonTaskPo taskConditionPo = new GluttonTaskPo();
        taskConditionPo.setTaskId(fileCacheData.getBatchNo());
        // The task row is looked up by the batch number used as its task id.
        taskConditionPo = gluttonTaskMapper.getModelBy(taskConditionPo);
        // Task rows are keyed by batch number, so a repeated call for the same batch inserts no
        // second task, but its file still gets an import record below.
        boolean taskExists = ObjectUtil.isNotEmpty(taskConditionPo);
        // 功能信息
        GluttonFunctionPo functionPo = gluttonFunctionMapper.getFunctionInfoByCode(reqBo.getFunctionCode());
        // The function code must resolve to a function, even when the task already exists. The
        // task name below is the function name with every occurrence of "功能" and "导入" removed, so
        // "商品导入功能" becomes "商品".
        if (ObjectUtil.isEmpty(functionPo)) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR,
                    StrUtil.format("功能【{}】不存在", reqBo.getFunctionCode()));
        }
        // 组装需要存储的任务信息
        GluttonTaskPo taskPo = new GluttonTaskPo();
        // 批次号
        taskPo.setTaskId(fileCacheData.getBatchNo());
        // 任务名
        taskPo.setTaskName(StrUtil.removeAny(functionPo.getFunctionName(), "功能", "导入"));
        // 请求报文
        taskPo.setRequestParam(reqBo.getRequestParam());
        // 请求URL
        taskPo.setRequestUrl(functionPo.getServiceUrl());
        // 服务编码
        taskPo.setAppModule(functionPo.getAppModule());
        // 功能id
        taskPo.setFunctionId(functionPo.getFunctionId());
        // 功能名
        taskPo.setFunctionName(functionPo.getFunctionName());
        // 附件名
        taskPo.setAttachmentName(reqBo.getFileName());
        // 任务创建人
        taskPo.setCreatorName(reqBo.getName());
        // 任务创建时间
        taskPo.setCreateTime(nowTime);
        // 任务编辑人及编辑时间
        taskPo.setUpdateName(taskPo.getCreatorName());
        // Creator and updater share the same name and the same timestamp, taken once from the task
        // mapper so that the task and the record get one value.
        taskPo.setUpdateTime(taskPo.getCreateTime());
        // 任务创建人id
        taskPo.setCreatorId(Long.valueOf(reqBo.getUserId()));
        // 任务创建人名称
        taskPo.setCreatorName(reqBo.getName());
        // An insert that touches no rows is treated as a failure.
        // 已经存在任务批次信息，无需在插入数据库
        if (!taskExists && gluttonTaskMapper.insert(taskPo) < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "任务信息入库失败");
        }
        // From here on the response always carries the cached batch number.
        retBo.setBatchNo(batchNo);

        // 是否存在上传记录（秒传）
        GluttonImportRecordPO recordPo = new GluttonImportRecordPO();
        recordPo.setFileMd5(reqBo.getFileMd5());
        recordPo.setBatchNo(batchNo);
        // A record with the same MD5 in the same batch means this file was already registered, so
        // its existing import id is returned and no second record is inserted.
        recordPo = gluttonImportRecordMapper.getModelBy(recordPo);
        if (ObjectUtil.isNotEmpty(recordPo)) {
            // 文件已存在，无需重传
            retBo.setImportId(recordPo.getImportId());
            // 秒传成功
            retBo.setRespDesc("文件已存在上传记录");
            return retBo;
        }

        // 导入信息入库
        recordPo = new GluttonImportRecordPO();
        // 主键
        recordPo.setImportId(importId);
        // 任务id
        recordPo.setBatchNo(batchNo);
        // 文件md5
        recordPo.setFileMd5(reqBo.getFileMd5());
        // 文件路径
        recordPo.setFilePath(reqBo.getFilePath());
        recordPo.setFileName(reqBo.getFileName());
        // With a file path present the upload is already complete; without one the record waits in
        // the uploading state for updateBatchImport to set the path.
        if (StrUtil.isNotEmpty(reqBo.getFilePath())) {
            recordPo.setState(ImportRecordStatusEnum.UPLOAD_SUCCESS.getState());
        } else {
            recordPo.setState(ImportRecordStatusEnum.UPLOADING.getState());
        }
        // 创建时间
        recordPo.setCreateTime(nowTime);
        if (gluttonImportRecordMapper.insert(recordPo) < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "导入信息入库失败");
        }
        retBo.setImportId(recordPo.getImportId());
        // 如果文件路径不为空直接传文件路径，则不走异步交易 删除缓存
        if (StrUtil.isNotEmpty(reqBo.getFilePath())) {
            // Only a finished upload drops the cache entry; an uploading record keeps it so that
            // updateBatchImport and dealCacheInfo can still find it.
            cacheClient.delete(GluttonConstants.FILE_BATCH_INFO + reqBo.getCacheKey());
        }
        return retBo;
    }

    /**
     * Completes a record created by dealBatchImport without a file path: it finds the record by
     * MD5 and batch number, sets the path and the upload-success state, then deletes the cache
     * entry. On each failure path the cached batch is first marked unfinished.
     */
    @Override
    public GluttonBatchImportBusiRspBO updateBatchImport(GluttonBatchImportBusiReqBO reqBo) {
        // 根据md5和任务批次号查询
        GluttonImportRecordPO recordPo = new GluttonImportRecordPO();
        reqBo.setUserId(reqBo.getUserId());
        recordPo.setFileMd5(reqBo.getFileMd5());
        recordPo.setBatchNo(reqBo.getBatchNo());
        GluttonImportRecordPO conditionPo = recordPo;
        recordPo = gluttonImportRecordMapper.getModelBy(conditionPo);
        // The record may not be visible yet if dealBatchImport is still inserting it, so the
        // lookup is tried once more after one second.
        if (ObjectUtil.isEmpty(recordPo)) {
            // This catch handles both an interrupted sleep and any exception from the second
            // lookup, turning either into the record-not-found error.
            try {
                // 文件未找到有可能是信息还没插入成功延迟一秒再试
                Thread.sleep(1000L);
                recordPo = gluttonImportRecordMapper.getModelBy(conditionPo);
            } catch (Exception e) {
                // 处理缓存中的信息
                dealCacheInfo(reqBo);
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "导入信息不存在");
            }
        }
        if (ObjectUtil.isEmpty(recordPo)) {
            // 处理缓存中的信息
            dealCacheInfo(reqBo);
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "导入信息不存在");
        }
        // 将文件路径更新
        GluttonImportRecordPO updatePo = new GluttonImportRecordPO();
        updatePo.setFilePath(reqBo.getFilePath());
        updatePo.setState(ImportRecordStatusEnum.UPLOAD_SUCCESS.getState());
        updatePo.setImportId(recordPo.getImportId());
        // Only the path, the state and the id are set on the update object; the id selects the
        // row.
        if (gluttonImportRecordMapper.updateById(updatePo) < 1) {
            // 处理缓存中的信息
            dealCacheInfo(reqBo);
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "导入信息更新失败");
        }
        // 成功响应数据
        GluttonBatchImportBusiRspBO retBo = GluttonRspUtil.getSuccessRspBo(GluttonBatchImportBusiRspBO.class);
        // 导入表主键
        retBo.setImportId(recordPo.getImportId());
        // 任务批次号
        retBo.setBatchNo(recordPo.getBatchNo());
        // 删除缓存中的信息
        cacheClient.delete(GluttonConstants.FILE_BATCH_INFO + reqBo.getCacheKey());

        log.info("更新完成:{}", reqBo.getFileMd5());
        return retBo;
    }

    /**
     * Sets the invalidation flag on tasks matching both the function code and the given batch
     * numbers. The response is a success regardless of how many rows were updated.
     */
    @Override
    public GluttonBatchImportBusiRspBO invalidateRecord(GluttonBatchImportBusiReqBO reqBo) {
        // 返回结果
        GluttonBatchImportBusiRspBO retBo = GluttonRspUtil.getSuccessRspBo(GluttonBatchImportBusiRspBO.class);
        // 将传入的批次置为失效
        GluttonTaskPo setTaskPo = new GluttonTaskPo();
        setTaskPo.setQueryInvalidate(GluttonConstants.DicValue.TASK_QUERY_INVALIDATE);

        GluttonTaskPo whereTaskPo = new GluttonTaskPo();
        // 功能编码
        whereTaskPo.setFunctionCode(reqBo.getFunctionCode());
        // 置为失效的任务list
        whereTaskPo.setTaskIdList(reqBo.getBatchNoList());
        gluttonTaskMapper.updateBy(setTaskPo, whereTaskPo);
        return retBo;
    }

    /**
     * Reads the cached batch, sets its finish flag to false and writes it back under the same key;
     * it does nothing when no entry exists.
     */
    private void dealCacheInfo(GluttonBatchImportBusiReqBO reqBo) {
        Object cacheData = cacheClient.get(GluttonConstants.FILE_BATCH_INFO + reqBo.getCacheKey());
        if (ObjectUtil.isNotEmpty(cacheData)) {
            GluttonFileCacheDataBO cacheInfo = JSON.parseObject(cacheData.toString(), GluttonFileCacheDataBO.class);
            // 更新状态为未完成
            cacheInfo.setFinish(false);
            cacheClient.set(GluttonConstants.FILE_BATCH_INFO + reqBo.getCacheKey(), JSON.toJSONString(cacheInfo));
        }
    }
}
