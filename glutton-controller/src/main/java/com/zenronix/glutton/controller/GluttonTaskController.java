/*
 * Exposes the import-task HTTP endpoints under /glutton/task and forwards each request to one of
 * three injected services. The two upload endpoints, trigger and changeFileAndRetry, open the
 * multipart stream and reject names not ending in the EasyExcel xlsx or xls value. They then give
 * the task a time-stamped attachment name and hand the open stream to GluttonTaskService inside
 * the request object. The other endpoints take a JSON body and return the service result
 * unchanged: task control and progress go through GluttonTaskService, paging queries through
 * GluttonTaskQryAbilityService, and deletion through GluttonDealTaskAbilityService. Upload errors
 * come back as a response object carrying RESP_CODE_ERROR, not as thrown exceptions.
 */
package com.zenronix.glutton.controller;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.support.ExcelTypeEnum;
import com.zenronix.glutton.annotation.JsonBusiResponseBody;
import com.zenronix.glutton.api.GluttonDealTaskAbilityService;
import com.zenronix.glutton.api.GluttonTaskQryAbilityService;
import com.zenronix.glutton.api.GluttonTaskService;
import com.zenronix.glutton.api.bo.GluttonDealTaskReqBO;
import com.zenronix.glutton.api.bo.GluttonDealTaskRspBO;
import com.zenronix.glutton.api.bo.GluttonTaskFailReasonPageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonTaskFailReasonPageQryRspBO;
import com.zenronix.glutton.api.bo.GluttonTaskPageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonTaskPageQryRspBO;
import com.zenronix.glutton.api.bo.GluttonTaskReqBo;
import com.zenronix.glutton.api.bo.GluttonTaskRspBo;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;

import java.io.IOException;
import java.io.InputStream;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description: 任务控制层
 **/
@RestController
@RequestMapping("/glutton/task")
public class GluttonTaskController {

    private static final Logger log = LoggerFactory.getLogger(GluttonTaskController.class);

    private final GluttonTaskService gluttonTaskService;

    private final GluttonTaskQryAbilityService gluttonTaskQryAbilityService;

    private final GluttonDealTaskAbilityService gluttonDealTaskAbilityService;


    public GluttonTaskController(GluttonTaskService gluttonTaskService,
                                 GluttonTaskQryAbilityService gluttonTaskQryAbilityService,
                                 GluttonDealTaskAbilityService gluttonDealTaskAbilityService) {
        this.gluttonTaskService = gluttonTaskService;
        this.gluttonTaskQryAbilityService = gluttonTaskQryAbilityService;
        this.gluttonDealTaskAbilityService = gluttonDealTaskAbilityService;
    }

    /**
     * 任务触发
     *
     * @param reqBo 触发参数
     */
    @PostMapping("trigger")
    @ResponseBody
    @JsonBusiResponseBody
    private GluttonTaskRspBo trigger(@RequestParam("file") MultipartFile multipartFile, GluttonTaskReqBo reqBo) {
        // reqBo has no @RequestBody, so Spring binds it from the form fields of the multipart
        // request and the file and task parameters arrive together. Error paths return this fresh
        // object with only respCode and respDesc set; on success the service's own result is
        // returned instead.
        GluttonTaskRspBo retBo = new GluttonTaskRspBo();
        InputStream inputStream;
        try {
            // The stream is opened before the extension check, which is why the rejection branch
            // below has to close it.
            inputStream = multipartFile.getInputStream();
        } catch (IOException e) {
            log.error("读取文件异常：{}", e);
            retBo.setRespCode(GluttonRspConstants.RESP_CODE_ERROR);
            retBo.setRespDesc("读取文件失败");
            return retBo;
        }
        // Only the client-supplied file name is checked, not the file contents, so any bytes sent
        // under a name ending in the xlsx value pass.
        if (!isExcelFile(multipartFile.getOriginalFilename())) {
            log.info("上传文件非Excel文件");
            IoUtil.close(inputStream);
            retBo.setRespCode(GluttonRspConstants.RESP_CODE_ERROR);
            retBo.setRespDesc("上传的文件不是Excel文件");
            return retBo;
        }

        // The stream is not closed here; it travels to the service inside reqBo together with the
        // renamed attachment name.
        reqBo.setAttachmentName(buildAttachmentName(multipartFile.getOriginalFilename()));
        reqBo.setFileIs(inputStream);
        return gluttonTaskService.trigger(reqBo);
    }

    /**
     * 任务中断
     */
    @PostMapping("interrupt")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonTaskRspBo interrupt(@RequestBody GluttonTaskReqBo reqBo) {
        // Takes a JSON body and returns the service response as is; the query, delete and /api
        // endpoints below follow the same pattern.
        return gluttonTaskService.interrupt(reqBo);
    }

    /**
     * 任务处理进度查询
     */
    @PostMapping("queryTaskProgress")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonTaskRspBo queryTaskProgress(@RequestBody GluttonTaskReqBo reqBo) {
        return gluttonTaskService.queryTaskProgress(reqBo);
    }

    /**
     * 任务重新触发
     */
    @PostMapping("/reTrigger")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonTaskRspBo reTrigger(@RequestBody GluttonTaskReqBo reqBo) {
        // Retries without a new file; changeFileAndRetry reaches the same service method but first
        // attaches a replacement file stream to reqBo.
        return gluttonTaskService.reTrigger(reqBo);
    }

    /**
     * 重新上传导入文件并重新触发任务
     *
     * @param multipartFile 文件
     * @param reqBo         入参
     */
    @PostMapping("changeFileAndRetry")
    @ResponseBody
    @JsonBusiResponseBody
    private GluttonTaskRspBo changeFileAndRetry(@RequestParam("file") MultipartFile multipartFile, GluttonTaskReqBo reqBo) {
        // Repeats trigger's read, check, rename and attach steps and differs only in calling
        // reTrigger, so any change to upload validation has to be made in both methods.
        GluttonTaskRspBo retBo = new GluttonTaskRspBo();
        InputStream inputStream;
        try {
            inputStream = multipartFile.getInputStream();
        } catch (IOException e) {
            log.error("读取文件异常：{}", e);
            retBo.setRespCode(GluttonRspConstants.RESP_CODE_ERROR);
            retBo.setRespDesc("读取文件失败");
            return retBo;
        }
        if (!isExcelFile(multipartFile.getOriginalFilename())) {
            log.info("上传文件非Excel文件");
            IoUtil.close(inputStream);
            retBo.setRespCode(GluttonRspConstants.RESP_CODE_ERROR);
            retBo.setRespDesc("上传的文件不是Excel文件");
            return retBo;
        }

        reqBo.setAttachmentName(buildAttachmentName(multipartFile.getOriginalFilename()));
        reqBo.setFileIs(inputStream);
        return gluttonTaskService.reTrigger(reqBo);
    }

    /**
     * 任务管理 分页列表查询
     */
    @PostMapping("/qryTaskPageList")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonTaskPageQryRspBO qryTaskPageList(@RequestBody GluttonTaskPageQryReqBO reqBO) {
        return gluttonTaskQryAbilityService.qryTaskPageList(reqBO);
    }

    /**
     * 任务失败原因 任务key查询
     */
    @PostMapping("/qryTaskFailReasonPageListByTaskId")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonTaskFailReasonPageQryRspBO qryTaskFailReasonPageListByTaskId(@RequestBody GluttonTaskFailReasonPageQryReqBO reqBO) {
        // Failure reasons are paged per task through the query service, while getFailReason below
        // asks GluttonTaskService for a failure-reason address instead.
        return gluttonTaskQryAbilityService.getFailReasonPageListByTaskId(reqBO);
    }

    /**
     * 任务删除
     */
    @PostMapping("/deleteTask")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealTaskRspBO deleteTask(@RequestBody GluttonDealTaskReqBO reqBO) {
        return gluttonDealTaskAbilityService.deleteTaskInfo(reqBO);
    }

    /**
     * 批量导入 触发接口
     *
     * @param reqBo 触发参数
     */
    @PostMapping("/api/trigger")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonTaskRspBo triggerByFileUrl(@RequestBody GluttonTaskReqBo reqBo) {
        // The /api variants receive everything in the JSON body rather than as an uploaded stream,
        // so this controller does no extension check or renaming for them.
        return gluttonTaskService.triggerByFileUrl(reqBo);
    }

    /**
     * 按文件地址重新触发任务
     */
    @PostMapping("/api/reTrigger")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonTaskRspBo reTriggerByFileUrl(@RequestBody GluttonTaskReqBo reqBo) {
        return gluttonTaskService.reTriggerByFileUrl(reqBo);
    }

    /**
     * 获取任务失败原因地址
     */
    @PostMapping("/api/getFailReason")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonTaskRspBo getFailReason(@RequestBody GluttonTaskReqBo reqBo) {
        return gluttonTaskService.getFailReasonUrl(reqBo);
    }

    /**
     * 判断文件类型
     */
    private boolean isExcelFile(String fileName) {
        // String.endsWith is case-sensitive, so the name's extension must match the enum value's
        // case exactly; the name is dereferenced directly and must not be null.
        if (fileName.endsWith(ExcelTypeEnum.XLSX.getValue()) || fileName.endsWith(ExcelTypeEnum.XLS.getValue())) {
            return true;
        }
        log.warn("## 文件模板非xml文件 ...");
        return false;
    }

    private String buildAttachmentName(String fileName) {
        // The name must contain FILE_POINT, because lastIndexOf returning -1 would make
        // substring(0, -1) throw StringIndexOutOfBoundsException. Both cuts use the last
        // occurrence, so earlier occurrences stay in the prefix and the suffix starts at
        // FILE_POINT.
        String fileNamePrefix = fileName.substring(0, fileName.lastIndexOf(GluttonConstants.BasicCode.FILE_POINT));
        String fileNameSuffix = fileName.substring(fileName.lastIndexOf(GluttonConstants.BasicCode.FILE_POINT));
        // The stamp uses the current Joda-Time instant in the default zone at second precision, so
        // two uploads of the same name within one second get the same attachment name.
        String dateTimeStr = new DateTime().toString("yyyyMMddHHmmss");
        // The stamp is inserted just before the final FILE_POINT: prefix report, a 14-digit stamp
        // and suffix .xlsx join into report, then the digits, then .xlsx.
        return StrUtil.strBuilder(fileNamePrefix, dateTimeStr, fileNameSuffix).toString();
    }
}
