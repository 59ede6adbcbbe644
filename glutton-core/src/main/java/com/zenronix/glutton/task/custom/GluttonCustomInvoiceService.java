/*
 * Imports an uploaded invoice spreadsheet for one task: it turns the file into invoice rows, sends
 * them to a remote HTTP service and records the outcome on the task. doImportTask takes the file
 * stream from the task identity or downloads the attachment URL. It then parses the stream with
 * InvoiceExcelUtilsNew, merges the rows into the task's passthrough JSON and posts that JSON to
 * the task's service URL. Every return in doImportTask is preceded by a call to updateTaskInfo,
 * which builds a fresh progress record and hands it to GluttonTaskInfoBusiService.
 */
package com.zenronix.glutton.task.custom;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.ohaotian.plugin.file.FileClient;
import com.zenronix.glutton.busi.GluttonTaskInfoBusiService;
import com.zenronix.glutton.busi.bo.GluttonTaskInfoBusiReqBo;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonSubDataRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.task.bo.GluttonTaskMasterRspBO;
import com.zenronix.glutton.task.bo.ImportTask;
import com.zenronix.glutton.task.bo.PartitionResultData;
import com.zenronix.glutton.task.bo.TaskProgress;
import com.zenronix.glutton.task.custom.bo.DycProFscInvoiceDTO;
import com.zenronix.glutton.utils.ExcelPoiHandle;
import com.zenronix.glutton.utils.GluttonFileHandler;
import com.zenronix.glutton.utils.GluttonRspUtil;
import com.zenronix.glutton.utils.Profiler;
import com.zenronix.glutton.utils.custom.InvoiceExcelUtilsNew;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class GluttonCustomInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(GluttonCustomInvoiceService.class);

    /**
     * Falls back to 1000 when the property is not set.
     */
    @Value("${glutton.partition.shard.size:1000}")
    private Integer shardSize;

    /**
     * Falls back to 50 when the property is not set; the key is spelled partiton, so configuration
     * must use that exact spelling.
     */
    @Value("${glutton.service.partiton.shard.size:50}")
    private Integer serviceShardSize;

    /**
     * Reads the servlet multipart location property and falls back to /app/glutton when it is
     * absent.
     */
    @Value("${spring.servlet.multipart.location:/app/glutton}")
    private String serviceLocation;

    private final GluttonMainDataRecordMapper gluttonMainDataRecordMapper;
    private final GluttonSubDataRecordMapper gluttonSubDataRecordMapper;
    private final FileClient fileClient;
    private final ExecutorService partitionRequestPool;
    private final GluttonTaskInfoBusiService gluttonTaskInfoBusiService;
    private final GluttonTaskMapper gluttonTaskMapper;
    private final ExcelPoiHandle excelPoiHandle;
    private final GluttonFileHandler gluttonFileHandler;


    /**
     * All collaborators arrive through this single constructor, and none is checked for null here.
     */
    public GluttonCustomInvoiceService(GluttonMainDataRecordMapper gluttonMainDataRecordMapper,
                                 GluttonSubDataRecordMapper gluttonSubDataRecordMapper,
                                 FileClient fileClient,
                                 ExecutorService partitionRequestPool, ExcelPoiHandle excelPoiHandle, GluttonTaskInfoBusiService gluttonTaskInfoBusiService, GluttonTaskMapper gluttonTaskMapper, GluttonFileHandler gluttonFileHandler) {
        this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
        this.gluttonSubDataRecordMapper = gluttonSubDataRecordMapper;
        this.fileClient = fileClient;
        this.partitionRequestPool = partitionRequestPool;
        this.gluttonTaskInfoBusiService = gluttonTaskInfoBusiService;
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.excelPoiHandle = excelPoiHandle;
        this.gluttonFileHandler = gluttonFileHandler;
    }

    /**
     * Runs one import end to end: obtain the file, parse it into invoice rows, post them with the
     * passthrough parameters to the task's service URL, then record the outcome on the task. Every
     * failure path records FAIL before it returns code "1". Only a reply whose code is "0" counts
     * as success.
     */
    public GluttonTaskMasterRspBO doImportTask(String taskIdentityJson) {
        // Starts the timer that Profiler.end() reads near the end of the method; only the success
        // path reaches that call and logs the elapsed time.
        Profiler.begin();
        // Every later step reads the task id, URLs, names, user, function code and passthrough
        // string from this object.
        ImportTask importTask = new ImportTask(taskIdentityJson);
        InputStream fileIs = null;
        // A stream already carried in the task identity is used as is. Only when it is empty is
        // the file fetched from the attachment URL.
        if (ObjectUtil.isEmpty(importTask.getTaskIdentity().getFileIs())) {
            log.info("获取文件地址：{}", importTask.getTaskIdentity().getAttachmentUrl());
            String url = importTask.getTaskIdentity().getAttachmentUrl();
            try {
                // The URL is first tried as stored; a failure here moves on to a decoded retry
                // instead of failing the task at once.
                fileIs = fileClient.downLoadToInputStream(url);
            } catch (Exception e) {
                // url解码后重新获取
                try {
                    // Only reached when the raw URL fails. If this attempt also fails, the error
                    // is logged and fileIs stays null.
                    fileIs = fileClient.downLoadToInputStream(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                } catch (Exception e2) {
                    log.error("获取文件失败", e2);
                }
            }
            // fileIs is null here only when both download attempts failed; the task is marked FAIL
            // with a total of 0 because no rows were read.
            if (null == fileIs) {
                log.error("获取文件失败");
                this.updateTaskInfo(importTask, TaskStatusEnum.FAIL, 0, "获取文件失败");
                return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, "获取导入文件失败，请联系后台管理员", GluttonTaskMasterRspBO.class);
            }
        } else {
            // A supplied stream skips both download attempts and the null check above.
            fileIs = importTask.getTaskIdentity().getFileIs();
        }
        List<DycProFscInvoiceDTO> fscInvoiceInfoBOList;
        // Any exception from parsing, including an unreadable file, ends the task as FAIL with
        // total 0 and the exception message appended to the stored reason.
        try {
            // 定制化进行解析
            fscInvoiceInfoBOList = InvoiceExcelUtilsNew.dealExcel(fileIs, importTask.getTaskIdentity().getAttachmentName());
        } catch (Exception e) {
            log.error("定制化服务解析Excel出错：", e);
            // 更新任务进度
            this.updateTaskInfo(importTask, TaskStatusEnum.FAIL, 0, "定制化服务解析Excel出错：" + e.getMessage());
            return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, StrUtil.format("解析导入文件报错，请联系后台管理员: {}", e.getMessage()), GluttonTaskMasterRspBO.class);
        }
        String requestParamStr = importTask.getTaskIdentity().getRequestParam();
        log.info("透传参数：{}", requestParamStr);
        // An empty passthrough string gives an empty object, so the row list is always sent. A
        // passthrough key named "fscInvoiceInfoBOList" is overwritten by the parsed rows.
        JSONObject requestParam = StringUtils.isEmpty(requestParamStr) ? new JSONObject() : JSONObject.parseObject(requestParamStr);
        requestParam.put("fscInvoiceInfoBOList", fscInvoiceInfoBOList);
        // Logs the full request body, including every parsed row.
        log.info("调用接口：{}，入参：{}", importTask.getTaskIdentity().getServiceUrl(), requestParam.toJSONString());
        // 使用HttpUtil进行调用
        String result;
        try {
            // The JSON text is sent as the POST body; a connection or I/O error lands in the catch
            // below, where the total is still the parsed row count, e.g. 120 parsed rows gives
            // total 120.
            result = HttpUtil.post(importTask.getTaskIdentity().getServiceUrl(), requestParam.toJSONString());
        } catch (Exception e) {
            log.error("调用接口异常：", e);
            // 更新任务进度
            this.updateTaskInfo(importTask, TaskStatusEnum.FAIL, fscInvoiceInfoBOList.size(), "调用接口异常：" + e.getMessage());
            return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, "推送数据失败，请联系后台管理员", GluttonTaskMasterRspBO.class);
        }

        log.info("调用接口:{}，返回内容：{}", importTask.getTaskIdentity().getServiceUrl(), result);
        PartitionResultData resultData;
        try {
            // When the reply parses to null, requireNonNull turns that into an exception, so it
            // takes the same FAIL path as malformed JSON.
            resultData = Objects.requireNonNull(JSONObject.parseObject(result, PartitionResultData.class), "接口返回内容为空");
        } catch (Exception e) {
            log.error("解析接口返回结果出错：", e);
            // 更新任务进度
            this.updateTaskInfo(importTask, TaskStatusEnum.FAIL, fscInvoiceInfoBOList.size(), "解析接口返回结果出错：" + e.getMessage());
            return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, "解析接口返回结果失败，请联系后台管理员", GluttonTaskMasterRspBO.class);
        }
        // The match against "0" ignores case, and a null code counts as failure.
        if (!GluttonRspConstants.SUCCESS_CODE.equalsIgnoreCase(resultData.getCode())) {
            // 更新任务进度
            this.updateTaskInfo(importTask, TaskStatusEnum.FAIL, fscInvoiceInfoBOList.size(), "调用接口成功，返回结果失败：" + resultData.getMessage());
            return GluttonRspUtil.getRspBo(GluttonRspConstants.FAIL_CODE, "调用接口成功，接口返回结果为失败，请联系后台管理员：" + resultData.getMessage(), GluttonTaskMasterRspBO.class);
        }
        // This is the only call that sets successTotal; it equals the parsed row count, not a
        // count taken from the reply.
        this.updateTaskInfo(importTask, TaskStatusEnum.SUCCESS, fscInvoiceInfoBOList.size(), null);
        log.info("任务处理完成， 总耗时：{}", Profiler.end());
        return GluttonRspUtil.getSuccessRspBo(GluttonTaskMasterRspBO.class);
    }

    /**
     * 更新任务进度表
     */
    public void updateTaskInfo(ImportTask importTask, TaskStatusEnum taskStatusEnum, int dataTotal, String message) {
        // Builds a new TaskProgress instead of changing the one held by importTask; only the task
        // id is copied across, so every field not set below stays unset in the request.
        Long taskId = importTask.getTaskProgress().getTaskId();
        TaskProgress taskProgress = new TaskProgress();
        // 更新任务进度
        taskProgress.setTaskId(taskId);
        // Total is whatever the caller passes: 0 for download or parse failures, the parsed row
        // count after parsing succeeded.
        taskProgress.setTotal(dataTotal);
        // The completion time is stamped for both outcomes.
        taskProgress.setCompleteTime(new Date());
        // Any status other than FAIL takes the success branch, where message is ignored; a SUCCESS
        // call with 120 stores total 120 and successTotal 120, while a FAIL call with 120 stores
        // total 120, the reason and no successTotal.
        if (TaskStatusEnum.FAIL.equals(taskStatusEnum)) {
            taskProgress.setFailReason(message);
            taskProgress.setTaskStatus(TaskStatusEnum.FAIL.getCode());
        } else {
            // setSuccessTotal takes an AtomicInteger, so the count is wrapped; its value is just
            // dataTotal.
            taskProgress.setSuccessTotal(new AtomicInteger(dataTotal));
            taskProgress.setTaskStatus(TaskStatusEnum.SUCCESS.getCode());
        }
        GluttonTaskInfoBusiReqBo taskInfoBusiReqBo = new GluttonTaskInfoBusiReqBo();
        taskInfoBusiReqBo.setTaskProgress(taskProgress);
        // Function code and user id come from the task identity and travel with the progress in
        // one request.
        taskInfoBusiReqBo.setFunctionCode(importTask.getTaskIdentity().getFunctionCode());
        taskInfoBusiReqBo.setUserId(importTask.getTaskIdentity().getUserId());
        // Exceptions from this call are not caught here, so on any path they propagate out of
        // doImportTask instead of its prepared response.
        gluttonTaskInfoBusiService.updateTaskProgress(taskInfoBusiReqBo);
    }
}
