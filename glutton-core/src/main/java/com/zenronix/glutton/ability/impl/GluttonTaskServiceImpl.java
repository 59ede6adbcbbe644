/*
 * Runs batch-import tasks: it starts an import from an uploaded stream or from a file URL, re-runs
 * a failed task, interrupts a task, reports progress and returns the failure-report address. The
 * trigger paths turn the function record into a GluttonTaskIdentity through getFunctionInfo, store
 * the file through GluttonFileHandler, and hand the identity to GluttonTaskCombService. The URL
 * paths first download the file into a stream, put it on the request, and then reuse trigger or
 * reTrigger. The exception is triggerByFileUrl with sign GLUTTON_SIGN_TWO, which writes the zip
 * into a fresh folder and passes it to GluttonZipUploadService. Injected properties set the zip
 * base folder, the optional lock check and the host allow-list for HTTP downloads.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.cache.CacheClient;
import com.ohaotian.plugin.file.FileClient;
import com.zenronix.glutton.api.GluttonTaskService;
import com.zenronix.glutton.api.GluttonZipUploadService;
import com.zenronix.glutton.api.bo.GluttonTaskIdentity;
import com.zenronix.glutton.api.bo.GluttonTaskReqBo;
import com.zenronix.glutton.api.bo.GluttonTaskRspBo;
import com.zenronix.glutton.api.bo.GluttonUploadZipReqBO;
import com.zenronix.glutton.api.bo.GluttonUploadZipRspBO;
import com.zenronix.glutton.busi.GluttonTaskBusiService;
import com.zenronix.glutton.busi.bo.GluttonTaskBusiReqBo;
import com.zenronix.glutton.comb.GluttonTaskCombService;
import com.zenronix.glutton.comb.bo.GluttonTaskCombReqBo;
import com.zenronix.glutton.comb.bo.GluttonTaskCombRspBo;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonExceptionConstant;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonFunctionMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.task.GluttonTaskMasterService;
import com.zenronix.glutton.utils.FileUtil;
import com.zenronix.glutton.utils.GluttonFileHandler;
import com.zenronix.glutton.utils.GluttonRspUtil;
import com.zenronix.glutton.utils.SSLClient;
import com.zenronix.glutton.utils.Sequence;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 执行批量导入任务
 */
@Slf4j
@Service("gluttonTaskTriggerService")
public class GluttonTaskServiceImpl implements GluttonTaskService {

    /**
     * Base folder for zip imports. PICZIP_PATH is appended to it, then a unique subfolder per
     * request; the default is "/".
     */
    @Value("${picture.zip.location:/}")
    private String picZipPath;

    /**
     * When true, trigger requires a userId and rejects the call while a cache entry for that user
     * and function code exists. This class only reads that entry and never writes it.
     */
    @Value("${glutton.task.execute.lock:false}")
    private Boolean executeLock;

    /**
     * 允许下载导入文件的主机（文件服务器），逗号分隔
     */
    @Value("${glutton.file.url.hosts:}")
    private String[] fileUrlHosts;

    private final GluttonFunctionMapper gluttonFunctionMapper;
    private final GluttonTaskCombService gluttonTaskCombService;
    private final GluttonFileHandler gluttonFileHandler;
    private final GluttonTaskMasterService gluttonTaskMasterService;
    private final GluttonTaskMapper gluttonTaskMapper;
    private final GluttonZipUploadService gluttonZipUploadService;
    private final GluttonTaskBusiService gluttonTaskBusiService;
    /**
     * fileClient fetches non-HTTP file URLs; cacheClient is used only to read the execute-lock
     * entry.
     */
    private final FileClient fileClient;
    private final CacheClient cacheClient;

    public GluttonTaskServiceImpl(GluttonFunctionMapper gluttonFunctionMapper, GluttonTaskCombService gluttonTaskCombService, GluttonTaskMasterService gluttonTaskMasterService, GluttonFileHandler gluttonFileHandler, GluttonTaskMapper gluttonTaskMapper, GluttonZipUploadService gluttonZipUploadService, GluttonTaskBusiService gluttonTaskBusiService, FileClient fileClient, CacheClient cacheClient) {
        this.gluttonFunctionMapper = gluttonFunctionMapper;
        this.gluttonTaskCombService = gluttonTaskCombService;
        this.gluttonTaskMasterService = gluttonTaskMasterService;
        this.gluttonFileHandler = gluttonFileHandler;
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonZipUploadService = gluttonZipUploadService;
        this.gluttonTaskBusiService = gluttonTaskBusiService;
        this.fileClient = fileClient;
        this.cacheClient = cacheClient;
    }

    /**
     * 导入任务触发
     *
     * @param reqBo 任务触发入参
     * @return 任务触发出参
     */
    @Override
    public GluttonTaskRspBo trigger(GluttonTaskReqBo reqBo) {
        // The response starts as a failure so the early return for an unknown function code
        // carries fail status. On the normal path, fields with matching names are later
        // overwritten from the comb result.
        GluttonTaskRspBo retBo = GluttonRspUtil.getFailRspBo(GluttonTaskRspBo.class);
        log.info("GluttonTaskServiceImpl -> trigger 入参：{}", JSON.toJSONString(reqBo));
        // The function code is needed both for the lock key and for the function lookup, so it is
        // checked first.
        if (StrUtil.isEmpty(reqBo.getFunctionCode())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "功能编码不可为空");
        }

        if (executeLock) {
            if (StrUtil.isEmpty(reqBo.getUserId())) {
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "用户ID不可为空");
            }

            // The key is EXECUTE_LOCK_FLAG_FORMAT filled with userId first, then functionCode. Any
            // non-empty cached value blocks the call.
            Object lockFlag = cacheClient.get(StrUtil.format(GluttonConstants.EXECUTE_LOCK_FLAG_FORMAT, reqBo.getUserId(), reqBo.getFunctionCode()));
            if (ObjectUtil.isNotEmpty(lockFlag)) {
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "导入任务在执行中，请稍后再试！");
            }
        }
        String filePath;
        // A missing function yields a fail response here. reTrigger throws in the same case
        // instead.
        GluttonTaskIdentity taskIdentity = getFunctionInfo(reqBo.getFunctionCode());
        if (ObjectUtil.isEmpty(taskIdentity)) {
            log.info("功能编码[{}]不存在", reqBo.getFunctionCode());
            retBo.setRespDesc("功能编码不存在");
            return retBo;
        }
        taskIdentity.setUserId(reqBo.getUserId());
        // 2、文件转存至服务器
        filePath = gluttonFileHandler.uploadFile(reqBo.getFileIs(), taskIdentity.getAppModule(), reqBo.getAttachmentName());
        taskIdentity.setAttachmentUrl(filePath);
        taskIdentity.setFileIs(reqBo.getFileIs());
        taskIdentity.setAttachmentName(reqBo.getAttachmentName());

        // Only a non-empty requestParam replaces the value the identity already holds from
        // getFunctionInfo.
        if (StrUtil.isNotEmpty(reqBo.getRequestParam())) {
            taskIdentity.setRequestParam(reqBo.getRequestParam());
        }
        // 3、数据结果录入
        GluttonTaskCombReqBo busiReqBo = new GluttonTaskCombReqBo();
        // Request fields with matching names are copied first, and then the identity is attached
        // to the comb request.
        BeanUtils.copyProperties(reqBo, busiReqBo);
        busiReqBo.setTaskIdentity(taskIdentity);
        log.info("gluttonTaskCombService.dealTrigger 入参：{}", JSON.toJSONString(busiReqBo));
        GluttonTaskCombRspBo busiRetBo = gluttonTaskCombService.dealTrigger(busiReqBo);
        BeanUtils.copyProperties(busiRetBo, retBo);
        // trigger never sets a taskId on the identity itself, so the value returned is whatever
        // the identity holds after dealTrigger returns.
        retBo.setTaskId(taskIdentity.getTaskId());
        return retBo;
    }

    /**
     * 中断任务
     *
     * @param reqBo 任务中断入参
     * @return
     */
    @Override
    public GluttonTaskRspBo interrupt(GluttonTaskReqBo reqBo) {
        // 1、参数校验
        if (null == reqBo.getTaskId()) {
            throw new GluttonBusinessException(GluttonExceptionConstant.REQUIRED_PARAM_EMPTY_EXCEPTION, "任务ID不能为空");
        }
        // Only taskId is validated. The reason text records the requesting userId.
        gluttonTaskMasterService.interruptTask(reqBo.getTaskId(), StrUtil.builder("用户【", reqBo.getUserId(), "】手动中断。").toString());
        return GluttonRspUtil.getSuccessRspBo(GluttonTaskRspBo.class);
    }

    /**
     * 任务进度查询
     *
     * @param reqBo 任务进度查询入参
     * @return
     */
    @Override
    public GluttonTaskRspBo queryTaskProgress(GluttonTaskReqBo reqBo) {
        // No validation happens here. The request is copied by property name into the comb
        // request, and the comb result is copied back onto a success response.
        GluttonTaskRspBo retBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskRspBo.class);
        GluttonTaskCombReqBo busiReqBo = new GluttonTaskCombReqBo();
        BeanUtils.copyProperties(reqBo, busiReqBo);
        BeanUtils.copyProperties(gluttonTaskCombService.queryTaskProgress(busiReqBo), retBo);
        return retBo;
    }

    /**
     * 重新执行批量导入任务
     *
     * @param reqBo 任务触发入参
     * @return
     */
    @Override
    public GluttonTaskRspBo reTrigger(GluttonTaskReqBo reqBo) {
        // 1、参数校验
        if (null == reqBo.getTaskId()) {
            throw new GluttonBusinessException(GluttonExceptionConstant.REQUIRED_PARAM_EMPTY_EXCEPTION, "任务ID不能为空");
        }
        // The probe carries taskId, FAIL status and the caller as creatorId; the mapper receives
        // these as lookup criteria.
        GluttonTaskPo taskPo = new GluttonTaskPo();
        taskPo.setTaskId(reqBo.getTaskId());
        taskPo.setTaskStatus(TaskStatusEnum.FAIL.getCode());
        // Long.valueOf throws NumberFormatException for a null or non-numeric userId before any
        // lookup runs.
        taskPo.setCreatorId(Long.valueOf(reqBo.getUserId()));
        taskPo = gluttonTaskMapper.getTaskInfo(taskPo);
        if (ObjectUtil.isEmpty(taskPo)) {
            throw new GluttonBusinessException(GluttonExceptionConstant.RETRY_TASK_SERVICE_EXCEPTION, "任务不存在");
        }
        // The function code comes from the stored task, not from the request.
        GluttonTaskIdentity taskIdentity = getFunctionInfo(taskPo.getFunctionCode());
        if (null == taskIdentity) {
            throw new GluttonBusinessException(GluttonExceptionConstant.RETRY_TASK_SERVICE_EXCEPTION, "该任务对应的功能已不存在，无法重新执行导入操作。");
        }

        // The stored attachmentUrl and requestParam are the defaults. A non-empty requestParam in
        // the request overrides the stored one. A new file is uploaded only when both
        // attachmentName and a stream are present.
        taskIdentity.setAttachmentUrl(taskPo.getAttachmentUrl());
        taskIdentity.setRequestParam(taskPo.getRequestParam());
        // The existing taskId is passed on so dealReTrigger works on the same task.
        taskIdentity.setTaskId(reqBo.getTaskId());
        if (StrUtil.isNotEmpty(reqBo.getRequestParam())) {
            taskIdentity.setRequestParam(reqBo.getRequestParam());
        }

        if (StrUtil.isNotEmpty(reqBo.getAttachmentName()) && ObjectUtil.isNotEmpty(reqBo.getFileIs())) {
            String filePath = gluttonFileHandler.uploadFile(reqBo.getFileIs(), taskIdentity.getAppModule(), reqBo.getAttachmentName());
            taskIdentity.setAttachmentUrl(filePath);
        }

        GluttonTaskRspBo retBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskRspBo.class);
        GluttonTaskCombReqBo busiReqBo = new GluttonTaskCombReqBo();
        BeanUtils.copyProperties(reqBo, busiReqBo);
        busiReqBo.setTaskIdentity(taskIdentity);
        GluttonTaskCombRspBo busiRetBo = gluttonTaskCombService.dealReTrigger(busiReqBo);
        BeanUtils.copyProperties(busiRetBo, retBo);
        return retBo;
    }

    /**
     * 导入任务触发
     *
     * @param reqBo 任务触发入参
     * @return 任务触发出参
     */
    @Override
    public GluttonTaskRspBo triggerByFileUrl(GluttonTaskReqBo reqBo) {
        GluttonTaskRspBo rspBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskRspBo.class);
        //1. 入参校验
        validateTriggerByFileUrl(reqBo);
        //2. 参数转换 FileUrl -> FileIs
        InputStream inputStream = null;
        // url转换流
        if (StrUtil.startWithIgnoreCase(reqBo.getFileUrl(), GluttonConstants.BasicCode.HTTP)) {
            log.debug("本次获取导入文件，直接下载");
            checkFileUrlHost(reqBo.getFileUrl());
            inputStream = SSLClient.httpDownload(reqBo.getFileUrl());
        } else {
            log.debug("本次获取导入文件，使用客户端。");
            String url = reqBo.getFileUrl();
            try {
                // If the client throws, the URL is decoded once and retried. For example,
                // "a%20b.xlsx" becomes "a b.xlsx".
                inputStream = fileClient.downLoadToInputStream(url);
            } catch (Exception e) {
                // UrlDecode 后再获取
                log.error("使用客户端获取导入文件失败，尝试UrlDecode后再试");
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                    inputStream = fileClient.downLoadToInputStream(url);
                } catch (Exception e1) {
                    log.error("UrlDecode失败，本次获取导入文件失败");
                    e.printStackTrace();
                }
            }
        }
        // Every route that leaves the stream null ends here, including both client attempts
        // failing.
        if (null == inputStream) {
            log.error("获取导入文件失败");
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_ABNORMAL_FORMAT, "获取导入文件失败");
        }
        // The stream is put on the request so trigger, and the zip request copy below, both
        // receive it.
        reqBo.setFileIs(inputStream);

        //3. 任务判断
        if (!StrUtil.isEmpty(reqBo.getSign()) && GluttonConstants.BasicCode.GLUTTON_SIGN_TWO.equals(reqBo.getSign())) {
            GluttonUploadZipReqBO uploadZipReqBO = new GluttonUploadZipReqBO();
            BeanUtils.copyProperties(reqBo, uploadZipReqBO);
            String path = picZipPath + GluttonConstants.PathCode.PICZIP_PATH;
            // 文件夹名：当前毫秒时间戳加唯一序号
            String uploadFolder = path + System.currentTimeMillis() + Sequence.nextId();
            FileUtil.createFolder(uploadFolder);
            File templateFile = new File(uploadFolder, reqBo.getAttachmentName());
            // attachmentName comes from the caller. A name such as "../x.zip" resolves outside the
            // folder and is rejected before anything is written.
            if (!isInsideFolder(new File(uploadFolder), templateFile)) {
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "入参对象属性[attachmentName:文件名称]不合法");
            }
            try {
                FileUtil.copyInputStreamToFile(inputStream, templateFile);
            } catch (Exception e) {
                log.info("转换文件异常：{}", e.toString());
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "转换文件异常：" + e.getMessage());
            }
            uploadZipReqBO.setFile(templateFile);
            uploadZipReqBO.setUnZipDir(uploadFolder);

            // This placeholder success response is replaced by the service result when the call
            // returns.
            GluttonUploadZipRspBO uploadZipRspBO = GluttonRspUtil.getSuccessRspBo(GluttonUploadZipRspBO.class);
            try {
                uploadZipRspBO = gluttonZipUploadService.uploadZipFile(uploadZipReqBO);
            } catch (Exception e) {
                log.info("调用图片导入异常：{}", e.toString());
                // Business exceptions propagate unchanged; any other exception is wrapped with
                // RESP_CODE_ERROR.
                throw e instanceof GluttonBusinessException ? (GluttonBusinessException) e : new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "调用图片导入异常：" + e);
            }
            BeanUtils.copyProperties(uploadZipRspBO, rspBo);
            return rspBo;
        } else {
            return trigger(reqBo);
        }
    }

    @Override
    public GluttonTaskRspBo reTriggerByFileUrl(GluttonTaskReqBo reqBo) {
        // This success response is returned untouched whenever sign is non-empty, including the
        // image sign, which has no retry, and any other sign value.
        GluttonTaskRspBo rspBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskRspBo.class);
        if (StringUtils.isEmpty(reqBo.getSign())) {
            // With no fileUrl, reTrigger re-runs the task with the stored attachment.
            if (StringUtils.isEmpty(reqBo.getFileUrl())) {
                //使用原来的文件
                return reTrigger(reqBo);
            }
            //2. 参数转换 FileUrl -> FileIs
            // 将文件url转换为流，继续使用原有重新执行逻辑
            if (StringUtils.isEmpty(reqBo.getAttachmentName())) {
                // The name is required because reTrigger uploads a new file only when both the
                // name and a stream are set.
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[attachmentName:文件名称]不能为空");
            }
            InputStream inputStream;
            // url转换流
            if (StrUtil.startWith(reqBo.getFileUrl(), GluttonConstants.BasicCode.HTTP)) {
                checkFileUrlHost(reqBo.getFileUrl());
                inputStream = SSLClient.httpDownload(reqBo.getFileUrl());
            } else {
                inputStream = fileClient.downLoadToInputStream(reqBo.getFileUrl());
            }
            reqBo.setFileIs(inputStream);
            return reTrigger(reqBo);
        } else if (GluttonConstants.BasicCode.GLUTTON_SIGN_TWO.equals(reqBo.getSign())) {
            // 图片不支持重试
            log.info("图片导入没重试");
        }
        return rspBo;
    }


    /**
     * 获取失败文件地址
     *
     * @param reqBo 任务查询入参
     * @return 任务查询响应
     */
    @Override
    public GluttonTaskRspBo getFailReasonUrl(GluttonTaskReqBo reqBo) {
        // Only taskId is forwarded to the busi service; its result is copied by property name onto
        // a success response.
        GluttonTaskRspBo rspBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskRspBo.class);
        GluttonTaskBusiReqBo busiReqBo = new GluttonTaskBusiReqBo();
        busiReqBo.setTaskId(reqBo.getTaskId());
        BeanUtils.copyProperties(gluttonTaskBusiService.dealFailReasonUrl(busiReqBo), rspBo);
        return rspBo;
    }

    /**
     * 获取功能信息
     *
     * @param functionCode 功能编码
     * @return 功能信息
     */
    private GluttonTaskIdentity getFunctionInfo(String functionCode) {
        // Returns null when no function row exists. Callers use that null to report a missing
        // function.
        GluttonFunctionPo functionPo = gluttonFunctionMapper.getFunctionInfoByCode(functionCode);
        if (ObjectUtil.isEmpty(functionPo)) {
            return null;
        }
        GluttonTaskIdentity dataBo = new GluttonTaskIdentity();
        BeanUtils.copyProperties(functionPo, dataBo);
        // equals is called on the constant, so a null templateType gives complexFlag false rather
        // than an exception.
        if (GluttonConstants.DicValue.TEMPLATE_TYPE_COMPLEX.equals(functionPo.getTemplateType())) {
            dataBo.setComplexFlag(true);
        } else {
            dataBo.setComplexFlag(false);
        }
        return dataBo;
    }

    /**
     * 判断文件是否位于指定文件夹内
     *
     * @param folder 文件夹
     * @param file   文件
     * @return 是否位于文件夹内
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // Canonical paths resolve ".." segments and symlinks before the comparison.
            Path folderPath = folder.getCanonicalFile().toPath();
            Path filePath = file.getCanonicalFile().toPath();
            // Path.startsWith compares whole name elements, so "/a/bc" is not inside "/a/b". A
            // file equal to the folder itself is rejected.
            return filePath.startsWith(folderPath) && !filePath.equals(folderPath);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside, so the caller rejects it.
            return false;
        }
    }

    /**
     * 仅允许从配置的文件服务器主机下载导入文件
     *
     * @param fileUrl 文件地址
     */
    private void checkFileUrlHost(String fileUrl) {
        try {
            // Only the host part of the URL is compared, by exact string match against the
            // configured list; scheme and port are ignored.
            if (ArrayUtil.contains(fileUrlHosts, new URL(fileUrl).getHost())) {
                return;
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only logged here, then reaches the throw below like an unlisted
            // host.
            log.error("文件地址不合法：{}", fileUrl);
        }
        throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_ABNORMAL_FORMAT, "文件地址的主机不在允许下载的文件服务器内");
    }

    /**
     * fileUrl导入任务入参校验
     *
     * @param reqBo 任务触发入参
     */
    private void validateTriggerByFileUrl(GluttonTaskReqBo reqBo) {
        // The fileUrl and attachmentName checks run before any download or file write.
        if (StringUtils.isEmpty(reqBo.getFileUrl())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[fileUrl:文件路径]不能为空");
        }
        if (StringUtils.isEmpty(reqBo.getAttachmentName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[attachmentName:文件名称]不能为空");
        }
        if (StringUtils.isEmpty(reqBo.getSign())) {
            // The suffix checks use case-sensitive endsWith, so "DATA.XLSX" fails unless the
            // constants match that case. A sign that is neither empty nor GLUTTON_SIGN_TWO gets no
            // suffix check.
            if (!reqBo.getAttachmentName().endsWith(GluttonConstants.BasicCode.FILE_SUFFIX_POINT_XLSX)
                    && !reqBo.getAttachmentName().endsWith(GluttonConstants.BasicCode.FILE_SUFFIX_POINT_XLS)
            ) {
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "文件模板非xlsx或xls文件");
            }
        } else if (GluttonConstants.BasicCode.GLUTTON_SIGN_TWO.equals(reqBo.getSign())) {
            // 图片导入
            if (!reqBo.getAttachmentName().endsWith(GluttonConstants.BasicCode.ZIP)
            ) {
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "图片导入仅支持.zip格式文件");
            }
        }
        // A missing executionWay defaults to TASK_STATUS_UNDERWAY before the request reaches
        // trigger.
        if (StringUtils.isEmpty(reqBo.getExecutionWay())) {
            reqBo.setExecutionWay(GluttonConstants.DicValue.TASK_STATUS_UNDERWAY);
        }
    }

}
