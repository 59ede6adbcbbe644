/*
 * Creates, retries and reports on import tasks whose rows are kept through GluttonTaskMapper.
 * dealTrigger only inserts a new task row under a generated id and returns that id, while
 * queryTaskProgress merges the stored row with live progress from GluttonTaskMasterService.
 * dealReTrigger resets the row, deletes the task's earlier import records and then calls
 * commitTask, which reloads the row and hands the import to importTaskPool. dealFailReasonUrl
 * downloads the original attachment, copies its header row and each failed line with its reason
 * into a new workbook, uploads it and stores the upload path on the task.
 */
package com.zenronix.glutton.busi.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.file.FileClient;
import com.zenronix.glutton.api.bo.GluttonTaskIdentity;
import com.zenronix.glutton.atom.GluttonRecordAtomService;
import com.zenronix.glutton.atom.bo.GluttonRecordAtomReqBo;
import com.zenronix.glutton.atom.bo.GluttonRecordAtomRspBo;
import com.zenronix.glutton.busi.GluttonTaskBusiService;
import com.zenronix.glutton.busi.bo.GluttonTaskBusiReqBo;
import com.zenronix.glutton.busi.bo.GluttonTaskBusiRspBo;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonExceptionConstant;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonMainDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.task.GluttonPictureTaskMasterService;
import com.zenronix.glutton.task.GluttonTaskMasterService;
import com.zenronix.glutton.task.bo.TaskProgress;
import com.zenronix.glutton.utils.ExcelPoiHandle;
import com.zenronix.glutton.utils.GluttonFileHandler;
import com.zenronix.glutton.utils.GluttonRspUtil;
import com.zenronix.glutton.utils.Sequence;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * @desc   任务业务实现
 *
 */
@Service("gluttonTaskBusiService")
public class GluttonTaskBusiServiceImpl implements GluttonTaskBusiService {
    private static final Logger log = LoggerFactory.getLogger(GluttonTaskBusiServiceImpl.class);

    /**
     * Retried imports run here, off the caller's thread; commitTask discards the futures, so the
     * caller returns before the import ends and never sees its exceptions.
     */
    private final ExecutorService importTaskPool;

    private final GluttonTaskMapper gluttonTaskMapper;

    private final GluttonTaskMasterService gluttonTaskMasterService;

    private final GluttonRecordAtomService gluttonRecordAtomService;

    private final FileClient fileClient;

    private final GluttonMainDataRecordMapper gluttonMainDataRecordMapper;

    private final ExcelPoiHandle excelPoiHandle;

    private final GluttonFileHandler gluttonFileHandler;

    private final GluttonPictureTaskMasterService gluttonPictureTaskMasterService;

    public GluttonTaskBusiServiceImpl(ExecutorService importTaskPool,
                                      GluttonTaskMapper gluttonTaskMapper,
                                      GluttonTaskMasterService gluttonTaskMasterService,
                                      GluttonRecordAtomService gluttonRecordAtomService,
                                      FileClient fileClient,
                                      GluttonMainDataRecordMapper gluttonMainDataRecordMapper,
                                      ExcelPoiHandle excelPoiHandle,
                                      GluttonFileHandler gluttonFileHandler,
                                      GluttonPictureTaskMasterService gluttonPictureTaskMasterService) {

        this.importTaskPool = importTaskPool;
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonTaskMasterService = gluttonTaskMasterService;
        this.gluttonRecordAtomService = gluttonRecordAtomService;
        this.fileClient = fileClient;
        this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
        this.excelPoiHandle = excelPoiHandle;
        this.gluttonFileHandler = gluttonFileHandler;
        this.gluttonPictureTaskMasterService = gluttonPictureTaskMasterService;
    }

    /**
     * 导入任务触发
     *
     * @param reqBo
     * @return
     */
    @Override
    public GluttonTaskBusiRspBo dealTrigger(GluttonTaskBusiReqBo reqBo) {
        // 基础出参bean
        GluttonTaskBusiRspBo rspBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskBusiRspBo.class);
        // 创建任务记录
        Long taskId = createTaskRecord(reqBo);
        // No import is started here; in this class only dealReTrigger reaches commitTask.
        rspBo.setTaskId(taskId);
        // 成功返回
        return rspBo;
    }

    /**
     * 导入任务进度查询
     *
     * @param reqBo
     * @return
     */
    @Override
    public GluttonTaskBusiRspBo queryTaskProgress(GluttonTaskBusiReqBo reqBo) {

        GluttonTaskBusiRspBo retBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskBusiRspBo.class);
        GluttonTaskPo taskPo = new GluttonTaskPo();
        taskPo.setTaskId(reqBo.getTaskId());
        taskPo = gluttonTaskMapper.getModelBy(taskPo);
        // Stored row fields are copied first, then the live progress object is attached, so the
        // response carries both the persisted status and in-flight counts.
        BeanUtils.copyProperties(taskPo, retBo);
        TaskProgress taskProgress = gluttonTaskMasterService.queryTaskProgress(reqBo.getTaskId());
        retBo.setTaskProgress(taskProgress);

        return retBo;
    }

    /**
     * 任务重试触发
     *
     * @param reqBo
     * @return
     */
    @Override
    public GluttonTaskBusiRspBo dealReTrigger(GluttonTaskBusiReqBo reqBo) {

        GluttonTaskPo taskPo = new GluttonTaskPo();
        // Request fields are copied before the explicit resets below, so the resets win over any
        // same-named request values.
        BeanUtils.copyProperties(reqBo, taskPo);
        taskPo.setTaskId(reqBo.getTaskIdentity().getTaskId());
        taskPo.setTaskStatus(TaskStatusEnum.ING.getCode());
        // Counters go back to zero and completeTime is cleared so the rerun reports its totals
        // from scratch.
        taskPo.setSuccessTotal(0);
        taskPo.setDataTotal(0);
        taskPo.setCompleteTime(null);
        taskPo.setUpdateName(reqBo.getUserId());
        taskPo.setUpdateTime(gluttonTaskMapper.getDdDate());
        // The attachment URL is taken from the task identity only when a new attachment name
        // arrives with the request.
        if (StringUtils.isNotEmpty(reqBo.getAttachmentName())) {
            taskPo.setAttachmentUrl(reqBo.getTaskIdentity().getAttachmentUrl());
        }
        int result = gluttonTaskMapper.updateById(taskPo);
        // A count below 1 means no row matched the task id; throwing here stops before any records
        // are deleted or the import is resubmitted.
        if (result < 1) {
            throw new GluttonBusinessException(GluttonExceptionConstant.RETRY_TASK_BUSI_EXCEPTION, "更新任务信息异常");
        }

        GluttonRecordAtomReqBo recordAtomReqBo = new GluttonRecordAtomReqBo();
        recordAtomReqBo.setTaskId(reqBo.getTaskIdentity().getTaskId());
        // Earlier line records for this task are removed so the rerun's results are not mixed with
        // the previous run's; a non-success code aborts before submission.
        GluttonRecordAtomRspBo recordAtomRspBo = gluttonRecordAtomService.deleteAllRecord(recordAtomReqBo);
        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(recordAtomRspBo.getRespCode())) {
            throw new GluttonBusinessException(GluttonExceptionConstant.RETRY_TASK_BUSI_EXCEPTION, "处理导入数据记录异常");
        }
        // 提交任务
        commitTask(reqBo.getTaskIdentity());
        log.info("== 任务重试提交成功。");
        // 成功返回
        return GluttonRspUtil.getSuccessRspBo(GluttonTaskBusiRspBo.class);
    }

    /**
     * 生成并上传失败原因文件
     * @param reqBo
     * @return
     */
    @Override
    public GluttonTaskBusiRspBo dealFailReasonUrl(GluttonTaskBusiReqBo reqBo) {
        GluttonTaskBusiRspBo busiRspBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskBusiRspBo.class);
        GluttonTaskPo gluttonTaskReqPo = new GluttonTaskPo();
        gluttonTaskReqPo.setTaskId(reqBo.getTaskId());
        GluttonTaskPo gluttonTaskRspPo = gluttonTaskMapper.getModelBy(gluttonTaskReqPo);
        // The download source is the attachment URL stored on the task row; a null stream is
        // treated as a failure.
        InputStream fileIs = fileClient.downLoadToInputStream(gluttonTaskRspPo.getAttachmentUrl());
        if (null == fileIs){
            log.error("导出失败文件时，获取文件失败");
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "导出失败文件时，获取文件失败");
        }
        busiRspBo.setFailreasonUrl(buildFailReasonExcel(gluttonTaskRspPo,fileIs));
        return busiRspBo;
    }

    private String buildFailReasonExcel(GluttonTaskPo taskPo, InputStream fileIs) {
        Long taskId = taskPo.getTaskId();
        GluttonMainDataRecordPo gluttonMainDataRecordPo = new GluttonMainDataRecordPo();
        gluttonMainDataRecordPo.setTaskId(taskId);
        // Sorting by LINENUM keeps failed rows in the same order as in the uploaded sheet.
        gluttonMainDataRecordPo.setOrderBy("LINENUM");
        List<GluttonMainDataRecordPo> gluttonMainDataRecordPoList = gluttonMainDataRecordMapper.getListFailReason(gluttonMainDataRecordPo);
        try {
            XSSFWorkbook workbook2 = new XSSFWorkbook();
            XSSFSheet normalSheet2 = workbook2.createSheet("失败原因记录页面");


            List<XSSFRow> rowFailReasonList = new ArrayList<>();

            XSSFWorkbook workbook = new XSSFWorkbook(fileIs);
            XSSFSheet normalSheet = workbook.getSheetAt(0);
            // Only index 1, the second sheet row, is used as the header; the first sheet row is
            // not copied.
            XSSFRow row = normalSheet.getRow(1);
            // getLastCellNum is one past the last cell index, so a header with cells A to E gives
            // 5 and the reason lands in column F.
            int cellNum = row.getLastCellNum();
            // Every row gets its reason at this same index, keeping reasons under the header even
            // when a data row is shorter or longer; the source workbook is only changed in memory.
            row.createCell(cellNum).setCellValue("失败原因");
            rowFailReasonList.add(row);

            for(GluttonMainDataRecordPo mainDataPo : gluttonMainDataRecordPoList){
                int lineNum = mainDataPo.getLinenum();
                // Line numbers are treated as 1-based sheet rows: linenum 7 reads row index 6; a
                // number with no matching row yields a null row and the exception handler below.
                XSSFRow row1 = normalSheet.getRow(lineNum-1);
                row1.createCell(cellNum).setCellValue(mainDataPo.getFailReason());
                rowFailReasonList.add(row1);
            }

            for (int i=0;i<rowFailReasonList.size();i++) {
                // Target rows are packed from index 0 with no gaps, unlike their scattered
                // positions in the source sheet.
                XSSFRow row3 = normalSheet2.createRow(i);
                XSSFRow row2 = rowFailReasonList.get(i);
                excelPoiHandle.copyRow(workbook2, row2, row3, true);
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream out = new BufferedOutputStream(bos);
            workbook2.write(out);
            // The flush pushes the buffered tail into bos; without it toByteArray could return a
            // truncated workbook.
            out.flush();

            byte[] buf = bos.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(buf);
            // The file is stored under the task's app module and named after its function name
            // with the xlsx suffix.
            String failFilePath = gluttonFileHandler.uploadFile(bis, taskPo.getAppModule(), taskPo.getFunctionName() + GluttonConstants.BasicCode.FILE_SUFFIX_POINT_XLSX);
            log.info("失败原因文件上传路径："+failFilePath);
            GluttonTaskPo failReasonUrlPo = new GluttonTaskPo();
            failReasonUrlPo.setTaskId(taskId);
            failReasonUrlPo.setFailreasonUrl(failFilePath);
            // The task row is pointed at the newest failure file; the update count is not checked.
            gluttonTaskMapper.updateById(failReasonUrlPo);
            return failFilePath;
        } catch (Exception e){
                e.printStackTrace();
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "生成失败原因文件异常：" + e);
        }
    }

    /**
     * 重试提交任务
     *
     * @param taskIdentity
     */
    private void commitTask(GluttonTaskIdentity taskIdentity) {
        GluttonTaskPo taskPo = new GluttonTaskPo();
        taskPo.setTaskId(taskIdentity.getTaskId());
        // The row is reloaded because the attachment name stored on the task, not the request,
        // picks the importer.
        taskPo = gluttonTaskMapper.getModelBy(taskPo);
        // The suffix check is case-sensitive: "pics.ZIP" goes to the general importer; only the
        // picture path gets the retry flag, while the general path receives the identity as a JSON
        // string.
        if(taskPo.getAttachmentName().endsWith("zip")){
            taskIdentity.setRetry(true);
            CompletableFuture.runAsync(()-> gluttonPictureTaskMasterService.importPicture(taskIdentity), importTaskPool);
        }else{
            CompletableFuture.runAsync(() -> gluttonTaskMasterService.doImportTask(JSON.toJSONString(taskIdentity)), importTaskPool);
        }

    }

    private Long createTaskRecord(GluttonTaskBusiReqBo reqBo) {
        // The id comes from Sequence before insert, so the caller gets it without a database round
        // trip for generated keys.
        Long taskId = Sequence.nextId();
        GluttonTaskPo taskPo = new GluttonTaskPo();
        BeanUtils.copyProperties(reqBo.getTaskIdentity(), taskPo);
        taskPo.setTaskId(taskId);
        // All occurrences of "功能" and "导入" are stripped from the function name, e.g. "商品导入功能"
        // becomes "商品".
        taskPo.setTaskName(StrUtil.removeAny(reqBo.getTaskIdentity().getFunctionName(), new CharSequence[]{"功能", "导入"}));
        taskPo.setAttachmentName(reqBo.getAttachmentName());
        taskPo.setCreatorName(reqBo.getName());
        taskPo.setRequestParam(reqBo.getRequestParam());
        taskPo.setCreateTime(gluttonTaskMapper.getDdDate());
        // Update name and time mirror the creation values so a new row looks unmodified.
        taskPo.setUpdateName(taskPo.getCreatorName());
        taskPo.setUpdateTime(taskPo.getCreateTime());
        taskPo.setRequestUrl(reqBo.getTaskIdentity().getServiceUrl());
        if (StrUtil.isNotEmpty(reqBo.getUserId())) {
            // The creator id is parsed only when userId is non-empty; a non-numeric userId throws
            // NumberFormatException before the insert.
            taskPo.setCreatorId(Long.valueOf(reqBo.getUserId()));
        }
        taskPo.setBusinessKey(reqBo.getBusinessKey());
        // 新增任务
        int result = gluttonTaskMapper.insert(taskPo);
        // A count below 1 means the row was not stored, so no task id is returned to the caller.
        if (result < 1) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "任务信息入库失败");
        }

        return taskId;
    }

}
