/*
 * Receives import-task requests, registers the task through the business service, and then runs
 * the import inline, through one of two custom importers chosen by function code, or on the import
 * thread pool. dealTrigger copies the request into a business request and takes back the new task
 * id. It writes that id and the execution way into the request's task identity and serializes the
 * identity as JSON for whichever importer runs. When the execute-lock property is on, a per-user,
 * per-function flag is written to the cache after the task is registered. Progress queries and
 * re-triggers pass straight through to the business service, and the response is built by property
 * copying.
 */
package com.zenronix.glutton.comb.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.cache.CacheClient;
import com.zenronix.glutton.api.bo.GluttonTaskIdentity;
import com.zenronix.glutton.busi.GluttonTaskBusiService;
import com.zenronix.glutton.busi.bo.GluttonTaskBusiReqBo;
import com.zenronix.glutton.busi.bo.GluttonTaskBusiRspBo;
import com.zenronix.glutton.comb.GluttonTaskCombService;
import com.zenronix.glutton.comb.bo.GluttonTaskCombReqBo;
import com.zenronix.glutton.comb.bo.GluttonTaskCombRspBo;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.task.GluttonTaskMasterService;
import com.zenronix.glutton.task.bo.GluttonTaskMasterRspBO;
import com.zenronix.glutton.task.custom.GluttonCustomBillCheckService;
import com.zenronix.glutton.task.custom.GluttonCustomInvoiceService;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("gluttonTaskCombService")
public class GluttonTaskCombServiceImpl implements GluttonTaskCombService {
    private static final Logger log = LoggerFactory.getLogger(GluttonTaskCombServiceImpl.class);

    /**
     * Read from glutton.task.execute.lock and false when the property is absent; it alone decides
     * whether dealTrigger writes the cache flag.
     */
    @Value("${glutton.task.execute.lock:false}")
    private Boolean executeLock;
    private final GluttonTaskBusiService gluttonTaskBusiService;
    private final GluttonTaskMasterService gluttonTaskMasterService;
    private ExecutorService importTaskPool;
    private final CacheClient cacheClient;
    private final GluttonCustomInvoiceService gluttonCustomInvoiceService;
    private final GluttonCustomBillCheckService gluttonCustomBillCheckService;


    public GluttonTaskCombServiceImpl(GluttonTaskBusiService gluttonTaskBusiService, GluttonTaskMasterService gluttonTaskMasterService,
                                      GluttonCustomInvoiceService gluttonCustomInvoiceService,
                                      ExecutorService importTaskPool, CacheClient cacheClient,
                                      GluttonCustomBillCheckService gluttonCustomBillCheckService) {
        this.gluttonTaskBusiService = gluttonTaskBusiService;
        this.importTaskPool = importTaskPool;
        this.gluttonTaskMasterService = gluttonTaskMasterService;
        this.gluttonCustomInvoiceService = gluttonCustomInvoiceService;
        this.cacheClient = cacheClient;
        this.gluttonCustomBillCheckService = gluttonCustomBillCheckService;
    }


    @Override
    public GluttonTaskCombRspBo dealTrigger(GluttonTaskCombReqBo reqBo) {
        // Starts from a success response; the copies below overwrite matching properties, nulls
        // included, so an importer's result replaces these defaults.
        GluttonTaskCombRspBo rspBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskCombRspBo.class);
        GluttonTaskBusiReqBo busiReqBo = new GluttonTaskBusiReqBo();
        BeanUtils.copyProperties(reqBo, busiReqBo);
        // The business service must run first: it returns the task id that is written into the
        // identity below before any importer sees it.
        GluttonTaskBusiRspBo busiRspBo = gluttonTaskBusiService.dealTrigger(busiReqBo);
        // The key is formatted from the user id and function code, so one flag covers one user's
        // imports of one function; true is stored with 600 passed as the expiry argument.
        if (executeLock) {
            // 写缓存
            cacheClient.set(StrUtil.format(GluttonConstants.EXECUTE_LOCK_FLAG_FORMAT, reqBo.getUserId(), reqBo.getTaskIdentity().getFunctionCode())
                    , true, 600);
        }
        Long taskId = busiRspBo.getTaskId();
        // Mutates the caller's identity in place; every importer below gets JSON built from it, so
        // both fields must be set before serialization.
        reqBo.getTaskIdentity().setTaskId(taskId);
        reqBo.getTaskIdentity().setExecutionWay(reqBo.getExecutionWay());
        // Codes are matched ignoring case, so fsc_bill_check also reaches the bill-check importer;
        // these two codes always run synchronously and skip the execution-way check.
        if ("FSC_CUSTOM_INVOICE".equalsIgnoreCase(reqBo.getTaskIdentity().getFunctionCode())) {
            // 发票指令化处理逻辑
            GluttonTaskMasterRspBO taskMasterRspBO = gluttonCustomInvoiceService.doImportTask(JSON.toJSONString(reqBo.getTaskIdentity()));
            BeanUtils.copyProperties(taskMasterRspBO, rspBo);
            return rspBo;
        } else if ("FSC_BILL_CHECK".equalsIgnoreCase(reqBo.getTaskIdentity().getFunctionCode())) {
            // 对账单指令化处理逻辑
            GluttonTaskMasterRspBO taskMasterRspBO = gluttonCustomBillCheckService.doImportTask(JSON.toJSONString(reqBo.getTaskIdentity()));
            BeanUtils.copyProperties(taskMasterRspBO, rspBo);
            return rspBo;
        }
        // Any other execution way, including null, takes the asynchronous branch and returns the
        // success defaults with no import result.
        if (GluttonConstants.DicValue.TASK_STATUS_SUCCESS.equals(reqBo.getExecutionWay())) {
            log.info("同步执行");
            GluttonTaskMasterRspBO taskMasterRspBO = gluttonTaskMasterService.doImportTask(JSON.toJSONString(reqBo.getTaskIdentity()));
            BeanUtils.copyProperties(taskMasterRspBO, rspBo);

        } else {
            log.info("异步提交");
            //异步执行
            commitTask(reqBo.getTaskIdentity());
        }
        return rspBo;
    }

    /**
     * The caller is not told of import failures; they are logged here. The JSON is built on the
     * pool thread, so the identity must not change after submission.
     */
    private void commitTask(GluttonTaskIdentity taskIdentity) {
        // runAsync returns at once; whenComplete sees a non-null throwable only when doImportTask
        // throws, and a returned result is discarded.
        CompletableFuture.runAsync(() -> gluttonTaskMasterService.doImportTask(JSON.toJSONString(taskIdentity)), importTaskPool)
                .whenComplete((result, e) -> {
                    if (e != null) {
                        log.error("导入任务【{}】执行异常", taskIdentity.getTaskId(), e);
                    }
                });
    }

    @Override
    public GluttonTaskCombRspBo queryTaskProgress(GluttonTaskCombReqBo reqBo) {
        // Progress data comes entirely from the business service; its matching properties, nulls
        // included, replace the success defaults.
        GluttonTaskCombRspBo retBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskCombRspBo.class);
        GluttonTaskBusiReqBo busiReqBo = new GluttonTaskBusiReqBo();
        BeanUtils.copyProperties(reqBo, busiReqBo);
        GluttonTaskBusiRspBo busiRspBo = gluttonTaskBusiService.queryTaskProgress(busiReqBo);
        BeanUtils.copyProperties(busiRspBo, retBo);
        return retBo;
    }

    @Override
    public GluttonTaskCombRspBo dealReTrigger(GluttonTaskCombReqBo reqBo) {
        // Same copy-in, copy-out pattern as queryTaskProgress, delegating to the business
        // service's re-trigger.
        GluttonTaskCombRspBo retBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskCombRspBo.class);
        GluttonTaskBusiReqBo busiReqBo = new GluttonTaskBusiReqBo();
        BeanUtils.copyProperties(reqBo, busiReqBo);
        GluttonTaskBusiRspBo busiRspBo = gluttonTaskBusiService.dealReTrigger(busiReqBo);
        BeanUtils.copyProperties(busiRspBo, retBo);
        return retBo;
    }
}
