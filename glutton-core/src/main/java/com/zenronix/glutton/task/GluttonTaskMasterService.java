/*
 * Runs a spreadsheet import task from start to finish and tracks the tasks still running.
 * doImportTask registers the task in a static pool, loads the file bytes, parses the template
 * mapping, and has parseExcel feed each configured sheet through an EasyExcel listener that is
 * handed the record mappers. It then splits the row count into pages and hands them to the task's
 * partition executor. Afterwards updateTaskInfo takes the task out of the pool and persists its
 * final state, and either a fail-reason workbook is uploaded or the response gathers the fail
 * reasons. The pool is the shared state: whichever of updateTaskInfo or tryInterruptTask removes a
 * task first writes its result, while queryTaskProgress and interruptTask only look it up.
 */
package com.zenronix.glutton.task;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ohaotian.plugin.db.Page;
import com.ohaotian.plugin.file.FileClient;
import com.zenronix.glutton.busi.GluttonTaskInfoBusiService;
import com.zenronix.glutton.busi.bo.GluttonTaskInfoBusiReqBo;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonExceptionConstant;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.dao.GluttonSubDataRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonMainDataRecordPo;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.entity.GluttonMappingEntity;
import com.zenronix.glutton.entity.GluttonPictureEntity;
import com.zenronix.glutton.entity.GluttonSheetMappingEntity;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.task.bo.GluttonTaskMasterRspBO;
import com.zenronix.glutton.task.bo.ImportTask;
import com.zenronix.glutton.task.bo.PartitionRequest;
import com.zenronix.glutton.task.bo.TaskProgress;
import com.zenronix.glutton.utils.EasyExcelListener;
import com.zenronix.glutton.utils.ExcelPoiHandle;
import com.zenronix.glutton.utils.GluttonFileHandler;
import com.zenronix.glutton.utils.GluttonRspUtil;
import com.zenronix.glutton.utils.Profiler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring bean whose collaborators arrive through the constructor; the running-task pool is static,
 * so every instance in the JVM sees the same tasks.
 */
@Service("gluttonTaskMasterService")
public class GluttonTaskMasterService {

    private static final Logger log = LoggerFactory.getLogger(GluttonTaskMasterService.class);
    /**
     * 运行中任务池
     */
    private final static ConcurrentHashMap<Long, ImportTask> RUNNING_TASK_POOL = new ConcurrentHashMap<>(16);
    /**
     * Default number of main or sub rows per shard page; a template's customShardSize replaces it
     * for that import.
     */
    @Value("${glutton.partition.shard.size:1000}")
    private Integer shardSize;

    /**
     * Passed unchanged into every PartitionRequest; the shard code decides how it is used.
     */
    @Value("${glutton.service.partiton.shard.size:50}")
    private Integer serviceShardSize;

    @Value("${spring.servlet.multipart.location:/app/glutton}")
    private String serviceLocation;
    private final GluttonMainDataRecordMapper gluttonMainDataRecordMapper;
    private final GluttonSubDataRecordMapper gluttonSubDataRecordMapper;
    private final FileClient fileClient;
    /**
     * Executor that importTask.executePartition runs the shard requests on.
     */
    private final ExecutorService partitionRequestPool;
    private final GluttonTaskInfoBusiService gluttonTaskInfoBusiService;
    private final GluttonTaskMapper gluttonTaskMapper;
    private final ExcelPoiHandle excelPoiHandle;

    private final GluttonFileHandler gluttonFileHandler;

    public GluttonTaskMasterService(
        GluttonMainDataRecordMapper gluttonMainDataRecordMapper,
        GluttonSubDataRecordMapper gluttonSubDataRecordMapper,
        FileClient fileClient, ExecutorService partitionRequestPool, ExcelPoiHandle excelPoiHandle,
        GluttonTaskInfoBusiService gluttonTaskInfoBusiService, GluttonTaskMapper gluttonTaskMapper,
        GluttonFileHandler gluttonFileHandler) {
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
     * @param taskIdentityJson 任务核心对象的json字符串
     * @Description: 进行文件处理，分片，发起并责任
     * @return: GluttonTaskMasterRspBO
     */
    public GluttonTaskMasterRspBO doImportTask(String taskIdentityJson) {
        // Paired with Profiler.end in the log line after updateTaskInfo, so the logged time covers
        // download, parsing and all shard execution.
        Profiler.begin();
        // 1.构建导入任务
        ImportTask importTask = new ImportTask(taskIdentityJson);
        // Registered before the file is fetched, so queryTaskProgress and interruptTask can find
        // the task from here on; the failure branches below call tryInterruptTask and the normal
        // path calls updateTaskInfo, and both remove it again.
        RUNNING_TASK_POOL.put(importTask.getTaskIdentity().getTaskId(), importTask);
        // 2. 从附件中心获取文件流
        InputStream fileIs = null;
        // The file is downloaded only when the caller did not already pass a stream in the task
        // identity.
        if (ObjectUtil.isEmpty(importTask.getTaskIdentity().getFileIs())) {
            log.info("获取文件地址：{}", importTask.getTaskIdentity().getAttachmentUrl());
            String url = importTask.getTaskIdentity().getAttachmentUrl();
            try {
                fileIs = fileClient.downLoadToInputStream(url);
            } catch (Exception e) {
                // A first download failure is retried once with the URL decoded as UTF-8, for
                // attachment URLs that arrive percent-encoded.
                try {
                    fileIs = fileClient.downLoadToInputStream(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                } catch (Exception ex) {
                    log.error("获取文件失败");
                    e.printStackTrace();
                }
            }
            // Both attempts failing leaves fileIs null; the task is failed with no callback flag
            // and the caller gets an exception.
            if (null == fileIs) {
                log.error("获取文件失败");
                tryInterruptTask(importTask, null, "获取文件失败");
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "获取文件失败");
            }
        } else {
            fileIs = importTask.getTaskIdentity().getFileIs();
        }
        /** 复制一个新的文件流，用来处理导入失败时，生成含失败原因的文件 */
        InputStream failFileIs = null;
        // The source stream can be read only once, so the whole file is buffered into memory and
        // wrapped in two independent streams: one is consumed by EasyExcel during parsing, the
        // other is kept for building the fail-reason workbook afterwards.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop stops exactly there; zero-length reads
            // just write nothing.
            while (-1 < (len = fileIs.read(buffer))) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            fileIs = new ByteArrayInputStream(baos.toByteArray());
            failFileIs = new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            tryInterruptTask(importTask, null, "读取文件失败：" + e.getMessage());
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "读取文件失败：" + e.getMessage());
        }

        // 3. 解析出模板映射配置，
        GluttonMappingEntity mappingEntity;
        try {
            // The mapping JSON carries the sheet configs, picture flag, shard settings, size limit
            // and callback flag used in every later step.
            mappingEntity = JSON.parseObject(importTask.getTaskIdentity().getMapping(),
                GluttonMappingEntity.class);
            log.info("解析出的映射配置信息：{}", JSON.toJSONString(mappingEntity));
        } catch (Exception e) {
            log.error("解析出错：" + e);
            tryInterruptTask(importTask, null, e.toString());
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, e.toString());
        }
        // 4. 解析文件,存储至数据库中
        try {
            // Parsing writes the rows through the listener and fills the task progress counters
            // that the checks below read.
            this.parseExcel(importTask, mappingEntity, fileIs);
        } catch (Exception e) {
            log.error("解析文件出错：" + e);
            tryInterruptTask(importTask, mappingEntity.getNeedCallback(), e.getMessage());
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, e.getMessage());
        }
        // No main rows after parsing fails the task with a hint to check the configured sheet
        // names.
        if (GluttonConstants.DATA_TOTAL_ZERO == importTask.getTaskProgress().getMainDataTotal()) {
            log.info("主表数据总数为0");
            tryInterruptTask(importTask, mappingEntity.getNeedCallback(), "未获取到数据，请检查sheet页名称是否配置正确。");
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "未获取到数据，请检查sheet页名称是否配置正确。");
        }

        // importMaxSize is a string and only checked when present; for example a limit of "500"
        // with 600 parsed main rows rejects the import.
        if (!StringUtils.isEmpty(mappingEntity.getImportMaxSize())
            && importTask.getTaskProgress().getMainDataTotal() > Integer.parseInt(mappingEntity.getImportMaxSize())) {
            log.info("数据超出模板配置的最大限制:" + mappingEntity.getImportMaxSize() + "条");
            Long temTaskId = importTask.getTaskIdentity().getTaskId();
            if (temTaskId != null) {
                List<Long> taskIdList = Collections.singletonList(temTaskId);
                // Rows already stored for this task are deleted from both the main and sub tables
                // before the task is failed, so a rejected import leaves no staged records.
                gluttonMainDataRecordMapper.deleteByTaskIds(taskIdList);
                gluttonSubDataRecordMapper.deleteByTaskIds(taskIdList);
            }
            tryInterruptTask(importTask, mappingEntity.getNeedCallback(),
                "数据超出模板配置的最大限制:" + mappingEntity.getImportMaxSize() + "条");
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR,
                "数据超出模板配置的最大限制:" + mappingEntity.getImportMaxSize() + "条");
        }

        // getTotal is the count parsing recorded; it is kept only when sharding by sub rows,
        // otherwise the main-row count replaces it and is written back so progress reports against
        // the same figure the shards use.
        int dataTotal = importTask.getTaskProgress().getTotal();
        Boolean shardingBySubData = false;
        //如果是复合数据且配置了按子表分片，则按子表进行数据查询，否则按主表
        if (importTask.getTaskIdentity().isComplexFlag() && GluttonConstants.DATA_TOTAL_ZERO < dataTotal && GluttonConstants.SHARDING_BY_SUB_DATA.equals(mappingEntity.getShardBySub())) {
            shardingBySubData = true;
        } else {
            dataTotal = importTask.getTaskProgress().getMainDataTotal();
            importTask.getTaskProgress().setTotal(dataTotal);
        }
        // 5.1 模板配置了分片大小，则使用模板配置的值
        int tempShardSize = shardSize;
        // A template value wins over the configured default and must parse as an integer.
        if (StrUtil.isNotEmpty(mappingEntity.getCustomShardSize())) {
            tempShardSize = Integer.parseInt(mappingEntity.getCustomShardSize());
        }
        // 5.2 根据分片大小，计算分片次数
        int cycle = dataTotal % tempShardSize == 0 ? dataTotal / tempShardSize
            : dataTotal / tempShardSize + 1;
        // cycle is the ceiling of total over shard size: 2500 rows at 1000 give 3 pages (1000,
        // 1000, 500), 3000 rows give exactly 3. Page numbers start at 1.
        for (int currentShardNo = 1; currentShardNo <= cycle; currentShardNo++) {
            Page page = new Page();
            page.setPageSize(tempShardSize);
            page.setPageNo(currentShardNo);
            // Every request gets the task's own progress object and the mappers, so shards report
            // counts into the progress that queryTaskProgress reads.
            PartitionRequest partitionRequest = PartitionRequest.builder()
                .taskId(importTask.getTaskIdentity().getTaskId())
                .page(page)
                .serviceUrl(importTask.getTaskIdentity().getServiceUrl())
                .taskProgress(importTask.getTaskProgress())
                .gluttonMainDataRecordMapper(gluttonMainDataRecordMapper)
                .gluttonSubDataRecordMapper(gluttonSubDataRecordMapper)
                .serviceShardSize(serviceShardSize)
                //按子表规则查找数据时，返回字段
                .dataFieldCode(mappingEntity.getDataFieldCode())
                .complexDataFlag(importTask.getTaskIdentity().isComplexFlag())
                .shardingBySubData(shardingBySubData)
                //调用业务中心时，原样返回
                .requestParamStr(importTask.getTaskIdentity().getRequestParam())
                .build();
            // Requests are only collected here; nothing runs until executePartition.
            importTask.addPartitionRequest(partitionRequest);
        }

        try {
            // Throwable is caught so any failure inside the shard run still goes through
            // tryInterruptTask and takes the task out of the pool before the exception is
            // rethrown.
            importTask.executePartition(partitionRequestPool);
        } catch (Throwable e) {
            log.error("分片执行异常：{}", e);
            tryInterruptTask(importTask, mappingEntity.getNeedCallback(), e.getMessage());
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, e.getMessage());
        }

        //6.1 分片任务完成后，根据数据表中的最终结果，更新任务信息
        Integer taskStatus = this.updateTaskInfo(importTask.getTaskIdentity().getTaskId());
        //6.2 根据任务最终状态，生成失败记录excel
        log.info("任务处理完成， 总耗时：{}", Profiler.end());
        // When executionWay does not match the success constant, fail details go to an uploaded
        // workbook; when it matches, buildRspInfo puts them in the response instead. The workbook
        // is built whatever the final task status is, so it may contain only the header.
        if (!GluttonConstants.DicValue.TASK_STATUS_SUCCESS.equals(importTask.getTaskIdentity().getExecutionWay())) {
            log.info("将导入失败原因记录到excel表格中");
            this.buildFailReasonExcel(importTask, failFileIs);
        }
        // taskStatus comes from updateTaskInfo, which has already removed the task from the pool
        // and persisted it.
        return buildRspInfo(importTask, taskStatus);
    }

    /***
     * @Description: 将导入失败的原因记录到excel表格中
     * @param importTask
     * @param fileIs
     */
    private void buildFailReasonExcel(ImportTask importTask, InputStream fileIs) {
        Long taskId = importTask.getTaskIdentity().getTaskId();
        String fileNameSuffix = "";
        // The format is chosen from the attachment URL's ending; the xlsx check runs first, and a
        // URL matching neither suffix leaves the suffix empty so no workbook is built.
        if (importTask.getTaskIdentity().getAttachmentUrl().endsWith(GluttonConstants.BasicCode.FILE_SUFFIX_POINT_XLSX)) {
            fileNameSuffix = GluttonConstants.BasicCode.FILE_SUFFIX_XLSX;
        }
        if (importTask.getTaskIdentity().getAttachmentUrl().endsWith(GluttonConstants.BasicCode.FILE_SUFFIX_POINT_XLS)) {
            fileNameSuffix = GluttonConstants.BasicCode.FILE_SUFFIX_XLS;
        }

        GluttonMainDataRecordPo gluttonMainDataRecordPo = new GluttonMainDataRecordPo();
        gluttonMainDataRecordPo.setTaskId(taskId);
        // Failed rows are fetched ordered by line number, so the output sheet lists them in source
        // order.
        gluttonMainDataRecordPo.setOrderBy("LINENUM");
        List<GluttonMainDataRecordPo> gluttonMainDataRecordPoList = gluttonMainDataRecordMapper.getListFailReason(gluttonMainDataRecordPo);

        // Both branches do the same work with the POI model matching the file format.
        if (GluttonConstants.BasicCode.FILE_SUFFIX_XLSX.equals(fileNameSuffix)) {
            dealExcelForXLSX(importTask, fileIs, gluttonMainDataRecordPoList);
        } else if (GluttonConstants.BasicCode.FILE_SUFFIX_XLS.equals(fileNameSuffix)) {
            dealExcelForXLS(importTask, fileIs, gluttonMainDataRecordPoList);
        } else {
            log.error("文件类型非Excel类型");
        }

    }

    /***
     * @Description: 处理后缀名为xlsx的文件
     * @param importTask
     * @param fileIs
     * @param gluttonMainDataRecordPoList
     */
    public void dealExcelForXLSX(ImportTask importTask, InputStream fileIs, List<GluttonMainDataRecordPo> gluttonMainDataRecordPoList) {
        // Builds the fail-reason sheet for an xlsx source: the header row plus every failed row,
        // each with two extra columns for the reason and the line number, under a merged title
        // row, then uploads it and stores its path on the task.
        log.info("处理xlsx类型文件");
        Long taskId = importTask.getTaskIdentity().getTaskId();

        // 1. 解析出模板映射配置
        GluttonMappingEntity mappingEntity;
        try {
            // The mapping is parsed again from the task JSON because only the header line number
            // of the first sheet config is needed here.
            mappingEntity = JSON.parseObject(importTask.getTaskIdentity().getMapping(),
                GluttonMappingEntity.class);
            log.info("解析出的映射配置信息：{}", JSON.toJSONString(mappingEntity));
        } catch (Exception e) {
            log.error("解析出错：" + e);
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, e.toString());
        }

        // headerLineNo is 1-based, hence the minus one for POI's 0-based getRow.
        int headerLineNo = mappingEntity.getSheetConfigInfo().get(0).getHeaderLineNo();

        try {
            //新建一个工作簿，用来存储失败原因
            XSSFWorkbook failReasonWorkbook = new XSSFWorkbook();
            XSSFSheet failReasonSheet = failReasonWorkbook.createSheet("失败原因记录页面");
            List<XSSFRow> failReasonRowList = new ArrayList<>();
            // Only the first sheet of the source workbook is used, whatever sheet names the
            // mapping configures.
            XSSFWorkbook workbook = new XSSFWorkbook(fileIs);
            XSSFSheet sheet = workbook.getSheetAt(0);
            XSSFRow headerRow = sheet.getRow(headerLineNo - 1);
            // getLastCellNum is one past the last cell index, so it is the first free column: with
            // header cells A to E it is 5, the reason goes to column F and the line number to G.
            int cellNum = headerRow.getLastCellNum();
            headerRow.createCell(cellNum).setCellValue("失败原因");
            headerRow.createCell(cellNum + 1).setCellValue("行号");
            // The header row goes first in the list, so it lands on row 1 of the output, just
            // under the title.
            failReasonRowList.add(headerRow);
            // 2.第一次循环,加入失败标识和原因
            log.info("第一次循环主数据");
            for (GluttonMainDataRecordPo mainDataPo : gluttonMainDataRecordPoList) {
                int lineNum = mainDataPo.getLinenum();
                // linenum is the 1-based source row number stored for the record, so the same
                // minus one applies.
                XSSFRow failReasonRow = sheet.getRow(lineNum - 1);
                // A trailing comma is trimmed from the stored reason before it is written.
                if (mainDataPo.getFailReason().endsWith(",")) {
                    mainDataPo.setFailReason(mainDataPo.getFailReason().substring(0, mainDataPo.getFailReason().length() - 1));
                }
                // The extra cells are written into the source workbook's rows, which are then
                // copied over to the output sheet in the second loop.
                failReasonRow.createCell(cellNum).setCellValue(mainDataPo.getFailReason());
                failReasonRow.createCell(cellNum + 1).setCellValue(lineNum);
                failReasonRowList.add(failReasonRow);
            }
            CellStyle cellStyle = failReasonWorkbook.createCellStyle();
            cellStyle.setAlignment(HorizontalAlignment.CENTER);
            cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            // The title spans column 0 through cellNum + 1, which covers every original column
            // plus the two added ones; from the example above that is columns A to G.
            failReasonSheet.addMergedRegion(new CellRangeAddress(0, 0, 0, cellNum + 1));
            XSSFRow headRow = failReasonSheet.createRow(0);
            Cell headCell = headRow.createCell(0);
            headCell.setCellStyle(cellStyle);
            headCell.setCellValue(importTask.getTaskIdentity().getFunctionName() + "导入失败信息");
            // 3.第二次循环,更新sheet
            log.info("第二次循环表格行数据");
            // Output row 0 holds the title, so list item i goes to row i + 1.
            for (int i = 0; i < failReasonRowList.size(); i++) {
                XSSFRow toRow = failReasonSheet.createRow(i + 1);
                XSSFRow fromRow = failReasonRowList.get(i);
                excelPoiHandle.copyRowWithLineNum(failReasonWorkbook, fromRow, toRow, true);
            }
            log.info("第二次循环表格行数据完成");
            // 4.写出工作簿并上传
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            OutputStream outputStream = new BufferedOutputStream(byteArrayOutputStream);
            // The workbook is written to memory and uploaded from a byte stream, so no temporary
            // file is involved.
            failReasonWorkbook.write(outputStream);
            outputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            // The uploaded name is the function name plus the xlsx suffix; the returned path is
            // what gets stored as the task's fail-reason URL.
            String failFilePath = gluttonFileHandler.uploadFile(
                byteArrayInputStream, importTask.getTaskIdentity().getAppModule(),
                importTask.getTaskIdentity().getFunctionName() + GluttonConstants.BasicCode.FILE_SUFFIX_POINT_XLSX);
            log.info("失败原因文件上传路径：" + failFilePath);
            GluttonTaskPo gluttonTaskPo = new GluttonTaskPo();
            gluttonTaskPo.setTaskId(taskId);
            gluttonTaskPo.setFailreasonUrl(failFilePath);
            gluttonTaskMapper.updateById(gluttonTaskPo);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "生成失败原因文件异常：" + e);
        }
    }

    /***
     * @Description: 处理后缀名为xls的文件
     * @param importTask
     * @param fileIs
     * @param gluttonMainDataRecordPoList
     */
    public void dealExcelForXLS(ImportTask importTask, InputStream fileIs, List<GluttonMainDataRecordPo> gluttonMainDataRecordPoList) {

        // Same steps as dealExcelForXLSX with the HSSF model for xls files; here the mapping is
        // parsed after the source workbook has been loaded.
        Long taskId = importTask.getTaskIdentity().getTaskId();
        try {
            HSSFWorkbook failReasonWorkbook = new HSSFWorkbook();
            HSSFSheet failReasonSheet = failReasonWorkbook.createSheet("失败原因记录页面");
            List<HSSFRow> failReasonRowList = new ArrayList<>();
            HSSFWorkbook workbook = new HSSFWorkbook(fileIs);
            HSSFSheet sheet = workbook.getSheetAt(0);

            // 1. 解析出模板映射配置
            GluttonMappingEntity mappingEntity;
            try {
                mappingEntity = JSON.parseObject(importTask.getTaskIdentity().getMapping(),
                    GluttonMappingEntity.class);
                log.info("解析出的映射配置信息：{}", JSON.toJSONString(mappingEntity));
            } catch (Exception e) {
                log.error("解析出错：" + e);
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, e.toString());
            }
            // 1-based header line of the first sheet config, converted for getRow below.
            int headerLineNo = mappingEntity.getSheetConfigInfo().get(0).getHeaderLineNo();
            HSSFRow headerRow = sheet.getRow(headerLineNo - 1);
            // First free column index; the reason and line number go into it and the next one.
            int cellNum = headerRow.getLastCellNum();
            headerRow.createCell(cellNum).setCellValue("失败原因");
            headerRow.createCell(cellNum + 1).setCellValue("行号");
            failReasonRowList.add(headerRow);
            // 2.第一次循环,加入失败标识和原因
            for (GluttonMainDataRecordPo mainDataPo : gluttonMainDataRecordPoList) {
                int lineNum = mainDataPo.getLinenum();
                // linenum is the 1-based source row, so the row index is one less.
                HSSFRow failReasonRow = sheet.getRow(lineNum - 1);
                if (mainDataPo.getFailReason().endsWith(",")) {
                    mainDataPo.setFailReason(mainDataPo.getFailReason().substring(0, mainDataPo.getFailReason().length() - 1));
                }
                failReasonRow.createCell(cellNum).setCellValue(mainDataPo.getFailReason());
                failReasonRow.createCell(cellNum + 1).setCellValue(lineNum);
                failReasonRowList.add(failReasonRow);
            }
            CellStyle cellStyle = failReasonWorkbook.createCellStyle();
            cellStyle.setAlignment(HorizontalAlignment.CENTER);
            cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            // Title merged across the original columns plus the two added ones.
            failReasonSheet.addMergedRegion(new CellRangeAddress(0, 0, 0, cellNum + 1));
            HSSFRow headRow = failReasonSheet.createRow(0);
            Cell headCell = headRow.createCell(0);
            headCell.setCellStyle(cellStyle);
            headCell.setCellValue(importTask.getTaskIdentity().getFunctionName() + "导入失败信息");
            // 3.第二次循环,更新sheet
            for (int i = 0; i < failReasonRowList.size(); i++) {
                // Row 0 is the title, so copied rows start at row 1.
                HSSFRow toRow = failReasonSheet.createRow(i + 1);
                HSSFRow fromRow = failReasonRowList.get(i);
                excelPoiHandle.copyRowWithLineNum(failReasonWorkbook, fromRow, toRow, true);
            }
            // 4.写出工作簿并上传
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            OutputStream outputStream = new BufferedOutputStream(byteArrayOutputStream);
            failReasonWorkbook.write(outputStream);
            outputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            // Uploaded under the function name with the xls suffix.
            String failFilePath = gluttonFileHandler.uploadFile(
                byteArrayInputStream, importTask.getTaskIdentity().getAppModule(),
                importTask.getTaskIdentity().getFunctionName() + GluttonConstants.BasicCode.FILE_SUFFIX_POINT_XLS);
            log.info("失败原因文件上传路径：" + failFilePath);

            GluttonTaskPo gluttonTaskPo = new GluttonTaskPo();
            gluttonTaskPo.setTaskId(taskId);
            gluttonTaskPo.setFailreasonUrl(failFilePath);
            // Only the task id and fail-reason URL are set, so only that column is meant to change
            // on the task record.
            gluttonTaskMapper.updateById(gluttonTaskPo);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "生成失败原因文件异常：" + e);
        }
    }

    /**
     * 删除本地临时文件
     *
     * @param tempFilePath
     */
    private void deleteTempFile(String tempFilePath) {
        // forceDelete throws when the file cannot be deleted, including when it does not exist;
        // the error is only logged, so callers continue either way.
        try {
            FileUtils.forceDelete(new File(tempFilePath));
            log.info("## 本地临时失败原因文件已删除。 tempFilePath：{}", tempFilePath);
        } catch (IOException e) {
            log.error("## 删除本地临时xml文件异常。ex: {}", e);
        }
    }

    /**
     * @Description: 封装excel解析入口
     * @return: void
     */
    private void parseExcel(ImportTask importTask, GluttonMappingEntity mappingEntity, InputStream fileIs) {
        // One EasyExcel reader is built over the buffered stream and all configured sheets are
        // read in a single pass.
        long begin = System.currentTimeMillis();
        ExcelReader excelReader = EasyExcel.read(fileIs).build();
        List<ReadSheet> readSheetList = new ArrayList<>();
        for (GluttonSheetMappingEntity sheetMappingItem : mappingEntity.getSheetConfigInfo()) {
            // 解析出当前sheet页任务的图片信息
            Map<Integer, List<GluttonPictureEntity>> pictureEntityMap = null;
            // Pictures are parsed only when the template's containPictures flag matches the
            // constant.
            if (GluttonConstants.CONTAINS_PICTURE.equals(mappingEntity.getContainPictures())) {
                try {
                    // Pictures are read from the attachment URL and sheet name, not from the
                    // buffered bytes.
                    List<GluttonPictureEntity> pictureEntities = excelPoiHandle.parseExcelPicture(importTask.getTaskIdentity().getAttachmentUrl(),
                        importTask.getTaskIdentity().getAppModule(), sheetMappingItem.getSheetName());
                    if (CollectionUtil.isNotEmpty(pictureEntities)) {
                        // Grouping by row number lets the listener look up the pictures of each
                        // row as it reads it.
                        pictureEntityMap = pictureEntities.stream().collect(Collectors.groupingBy(GluttonPictureEntity::getRowNum));
                    }
                } catch (Exception e) {
                    // A picture failure is logged and leaves the map null, so the sheet is still
                    // imported without pictures.
                    log.error("解析表格图片异常：{}", e.getMessage());
                    e.printStackTrace();
                }
            }

            // Each sheet gets its own listener carrying that sheet's config, the task, both
            // mappers and the complex and shard-by-sub settings.
            EasyExcelListener easyExcelListener = EasyExcelListener.builder()
                .sheetMappingEntity(sheetMappingItem).importTask(importTask)
                .gluttonMainDataRecordMapper(gluttonMainDataRecordMapper)
                .gluttonSubDataRecordMapper(gluttonSubDataRecordMapper)
                .parentFieldCode(sheetMappingItem.getParentFieldCode())
                .complexDataFlag(importTask.getTaskIdentity().isComplexFlag())
                .pictureEntityMap(pictureEntityMap)
                .shardBySub(mappingEntity.getShardBySub())
                .build();

            // headRowNumber equal to headerLineNo makes EasyExcel treat rows 1 to headerLineNo as
            // header; with headerLineNo 2, data starts on row 3.
            ReadSheet readSheet = EasyExcel.readSheet(sheetMappingItem.getSheetName())
                .headRowNumber(sheetMappingItem.getHeaderLineNo())
                .registerReadListener(easyExcelListener)
                .build();
            readSheetList.add(readSheet);
        }

        try {
            excelReader.read(readSheetList);
        } finally {
            // 这里千万别忘记关闭，读的时候会创建临时文件，到时磁盘会崩的
            excelReader.finish();
        }
        long end = System.currentTimeMillis();
        log.info("解析文件耗时：{}毫秒。", end - begin);
    }

    private GluttonTaskMasterRspBO buildRspInfo(ImportTask importTask, Integer taskStatus) {
        // The response starts as success and is turned into an error only in the branch below.
        GluttonTaskMasterRspBO rspBo = GluttonRspUtil.getSuccessRspBo(GluttonTaskMasterRspBO.class);
        // Reasons are gathered only when executionWay matches the success constant and the final
        // status is not SUCCESS; otherwise they went into the workbook.
        if (GluttonConstants.DicValue.TASK_STATUS_SUCCESS.equals(importTask.getTaskIdentity().getExecutionWay())
            && TaskStatusEnum.SUCCESS.getCode() != taskStatus) {
            rspBo.setRespCode(GluttonRspConstants.RESP_CODE_ERROR);
            List<String> fileReaList = new ArrayList<>();
            // 2. 查询任务表是否有失败原因
            GluttonTaskPo gluttonTaskReqPo = new GluttonTaskPo();
            gluttonTaskReqPo.setTaskId(importTask.getTaskIdentity().getTaskId());
            // A task-level reason, such as one set by tryInterruptTask, is listed first.
            GluttonTaskPo gluttonTaskRspPo = gluttonTaskMapper.getModelBy(gluttonTaskReqPo);
            if (!StringUtils.isEmpty(gluttonTaskRspPo.getTaskFailReason())) {
                fileReaList.add(gluttonTaskRspPo.getTaskFailReason());
            }

            // 3. 查询主表是否有失败记录
            GluttonMainDataRecordPo gluttonMainDataRecordReqPo = new GluttonMainDataRecordPo();
            gluttonMainDataRecordReqPo.setTaskId(importTask.getTaskIdentity().getTaskId());
            // All main records of the task are read; only those carrying a non-empty reason are
            // added.
            List<GluttonMainDataRecordPo> gluttonMainDataRecordPoList =
                gluttonMainDataRecordMapper.getList(gluttonMainDataRecordReqPo);
            if (!CollectionUtils.isEmpty(gluttonMainDataRecordPoList)) {
                for (GluttonMainDataRecordPo gluttonMainDataRecordPo : gluttonMainDataRecordPoList) {
                    if (!StringUtils.isEmpty(gluttonMainDataRecordPo.getFailReason())) {
                        fileReaList.add(gluttonMainDataRecordPo.getFailReason());
                    }
                }
            }
            // Reasons are returned as a JSON array string such as ["reason A","reason B"]; with
            // none, the generic error description is used.
            if (!CollectionUtils.isEmpty(fileReaList)) {
                rspBo.setRespDesc(JSON.toJSONString(fileReaList));
            } else {
                rspBo.setRespDesc(GluttonRspConstants.RESP_DESC_ERROR);
            }
        }
        return rspBo;
    }

    /**
     * 更新任务状态
     *
     * @param taskId 任务Id
     * @return {@link Integer}
     */
    public Integer updateTaskInfo(Long taskId) {
        // Removing the task is what lets this call write the result; if tryInterruptTask removed
        // it first, the task is no longer found and this throws.
        ImportTask remove = RUNNING_TASK_POOL.remove(taskId);
        if (remove == null || remove.getTaskProgress() == null) {
            log.error("任务状态更新失败");
            throw new GluttonBusinessException(GluttonExceptionConstant.TASK_PROCESSING_EXCEPTION, "任务状态更新失败");
        }
        TaskProgress taskProgress = remove.getTaskProgress();
        taskProgress.setCompleteTime(new Date());
        // 任务状态
        taskProgress.setTaskStatus(taskProgress.getTaskStatusAfterPartition());
        GluttonTaskInfoBusiReqBo taskInfoBusiReqBo = new GluttonTaskInfoBusiReqBo();
        taskInfoBusiReqBo.setTaskProgress(taskProgress);
        taskInfoBusiReqBo.setFunctionCode(remove.getTaskIdentity().getFunctionCode());
        taskInfoBusiReqBo.setUserId(remove.getTaskIdentity().getUserId());
        // 更新任务
        gluttonTaskInfoBusiService.updateTaskProgress(taskInfoBusiReqBo);
        return taskProgress.getTaskStatus();
    }

    public void interruptTask(Long taskId, String message) {
        log.info("主动中断任务【{}】", taskId);
        // A task still in the pool is failed through tryInterruptTask, which cancels its shards
        // and records the message.
        ImportTask importTask = RUNNING_TASK_POOL.get(taskId);
        if (ObjectUtil.isNotEmpty(importTask)) {
            // "0" keeps the business-center callback off for manual interrupts.
            tryInterruptTask(importTask, "0", message);
        } else {
            //任务已经结束
            GluttonTaskPo gluttonTaskPo = new GluttonTaskPo();
            gluttonTaskPo.setTaskId(taskId);
            gluttonTaskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_FAIL);
            gluttonTaskPo.setUpdateTime(gluttonTaskMapper.getDdDate());
            gluttonTaskPo.setTaskFailReason("主动中断任务");
            gluttonTaskMapper.updateById(gluttonTaskPo);
        }

    }

    /**
     * 尝试中断任务
     */
    public void tryInterruptTask(ImportTask importTask, String needCallBack, String message) {
        // Runs for both manual interrupts and the failure branches of doImportTask.
        Long taskId = importTask.getTaskProgress().getTaskId();
        // Only the pass that takes the task out of the pool writes it. A later pass, such as the
        // import thread's after its shard futures were cancelled, does nothing.
        ImportTask remove = RUNNING_TASK_POOL.remove(taskId);
        if (ObjectUtil.isEmpty(remove)) {
            return;
        }
        log.info("== 尝试中断任务【{}】", taskId);

        // cancel(true) also interrupts shard threads that are already running, not just queued
        // ones.
        List<Future<Object>> futureResults = importTask.getFutureResults();
        for (Future<Object> future : futureResults) {
            future.cancel(true);
        }
        log.error("== 任务【{}】导入失败，原因：{}", taskId, message);
        TaskProgress taskProgress = remove.getTaskProgress();
        log.info("成功：{}", taskProgress.getSuccessTotal().get());
        log.info("失败：{}", taskProgress.getFailTotal().get());
        // The status comes from the progress as it stands after cancellation, so shards that had
        // finished still count.
        taskProgress.setTaskStatus(taskProgress.getTaskStatusAfterPartition());
        // 更新成功数量
        taskProgress.setSuccessTotal(taskProgress.getSuccessTotal());
        // The message becomes the task-level fail reason that buildRspInfo reports first.
        taskProgress.setFailReason(message);
        GluttonTaskInfoBusiReqBo taskInfoBusiReqBo = new GluttonTaskInfoBusiReqBo();
        taskInfoBusiReqBo.setTaskProgress(taskProgress);
        taskInfoBusiReqBo.setFunctionCode(importTask.getTaskIdentity().getFunctionCode());
        taskInfoBusiReqBo.setUserId(importTask.getTaskIdentity().getUserId());
        // 更新任务
        gluttonTaskInfoBusiService.updateTaskProgress(taskInfoBusiReqBo);
        //通知业务中心
        if ("1".equals(needCallBack)) {
            try {
                callBack(importTask, message);
            } catch (Exception e) {
                log.error("任务中断，通知业务中心发生异常：{}", e.getMessage());
            }
        }
    }

    private void callBack(ImportTask importTask, String message) {
        // Without the caller's request parameters there is nothing to send back, so no call is
        // made.
        if (StrUtil.isBlank(importTask.getTaskIdentity().getRequestParam())) {
            return;
        }
        // The caller's original request JSON is echoed back with a status of "1" and the failure
        // message added.
        JSONObject requestParamJson = JSON.parseObject(importTask.getTaskIdentity().getRequestParam());
        requestParamJson.put(GluttonConstants.STATUS, "1");
        requestParamJson.put(GluttonConstants.MESSAGE, message);
        // The notification is a POST to the task's serviceUrl, the same URL the shards were given.
        String result = HttpUtil.post(importTask.getTaskIdentity().getServiceUrl(), requestParamJson.toJSONString());
        log.info("通知业务中心执行结果返回参数：{}", result);
    }

    /**
     * 查询任务进度
     *
     * @param taskId 任务Id
     * @return {@link TaskProgress}
     */
    public TaskProgress queryTaskProgress(Long taskId) {
        // Only tasks still in the pool report live progress.
        ImportTask importTask = RUNNING_TASK_POOL.get(taskId);
        if (importTask == null || importTask.getTaskProgress() == null) {
            // A finished or unknown task yields an empty progress object instead of null.
            return new TaskProgress();
        }
        TaskProgress taskProgress = importTask.getTaskProgress();
        // The returned object carries only the id, success and fail counts, status and total of
        // the running task.
        return TaskProgress.builder().taskId(taskProgress.getTaskId()).successTotal(taskProgress.getSuccessTotal()).taskStatus(taskProgress.getTaskStatus()).failTotal(taskProgress.getFailTotal()).total(taskProgress.getTotal()).build();
    }
}
