/*
 * Runs a batch picture import for one task identity, where each entry of its file path map is one
 * task id paired with a zip file path. On retry it first re-downloads the attachment into the path
 * stored on the import record and replaces the map, so this step must come before the map is read.
 * All affected import records are marked importing. Then one partition request is built per map
 * entry, all sharing one TaskProgress, and the requests are run on the injected pool. If the run
 * fails, records and tasks are marked failed and a business exception is thrown.
 */
package com.zenronix.glutton.task;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.text.StrFormatter;
import cn.hutool.core.util.StrUtil;

import com.zenronix.glutton.api.bo.GluttonTaskIdentity;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonImportRecordMapper;
import com.zenronix.glutton.dao.GluttonTaskMapper;
import com.zenronix.glutton.dao.po.GluttonImportRecordPO;
import com.zenronix.glutton.dao.po.GluttonTaskPo;
import com.zenronix.glutton.enums.ImportRecordStatusEnum;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.task.bo.ImageImportTask;
import com.zenronix.glutton.task.bo.PicturePartitionRequest;
import com.zenronix.glutton.utils.GluttonFileHandler;
import com.zenronix.glutton.utils.Profiler;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("gluttonPictureTaskMasterService")
public class GluttonPictureTaskMasterService {
    private static final Logger log = LoggerFactory.getLogger(GluttonPictureTaskMasterService.class);

    /**
     * Defaults to 1000 when the property is absent, and is passed unchanged into every partition
     * request.
     */
    @Value("${glutton.partition.shard.size:1000}")
    private Integer shardSize;

    // 分片执行线程池
    private final ExecutorService partitionRequestPool;

    private final GluttonFileHandler fileHandler;
    private final GluttonTaskMapper gluttonTaskMapper;
    private final GluttonFileHandler gluttonFileHandler;
    private final GluttonImportRecordMapper gluttonImportRecordMapper;

    /**
     * Both GluttonFileHandler parameters are kept in separate fields, and both are passed into
     * each partition request through their own builder fields.
     */
    public GluttonPictureTaskMasterService(ExecutorService partitionRequestPool,
                                           GluttonFileHandler fileHandler,
                                           GluttonTaskMapper gluttonTaskMapper,
                                           GluttonFileHandler gluttonFileHandler,
                                           GluttonImportRecordMapper gluttonImportRecordMapper) {
        this.partitionRequestPool = partitionRequestPool;
        this.fileHandler = fileHandler;
        this.gluttonTaskMapper = gluttonTaskMapper;
        this.gluttonFileHandler = gluttonFileHandler;
        this.gluttonImportRecordMapper = gluttonImportRecordMapper;
    }

    public void importPicture(GluttonTaskIdentity taskInfo) {
        Profiler.begin();
        // On retry the map is rebuilt with a single entry keyed by the task id, so the loop below
        // sees only that one downloaded file.
        if (taskInfo.getRetry()) {
            downloadZipFile(taskInfo);
        }

        ImageImportTask imageTask = new ImageImportTask(taskInfo);

        // The id list is taken once and reused for the initial importing update and for the
        // failure update, so both touch the same records.
        List<Long> taskIds = new ArrayList<>(taskInfo.getFilePathMap().keySet());
        // A null reason takes the importing branch of updateTaskInfo, so only import records
        // change here and the task table is untouched.
        updateTaskInfo(taskIds, null, taskInfo.getUserName());
        //  分片处理数据
        for (Map.Entry<Long, String> item : taskInfo.getFilePathMap().entrySet()) {
            // Every request gets the same TaskProgress instance from imageTask, so success and
            // failure counts from all shards build up in one object.
            PicturePartitionRequest partitionRequest = PicturePartitionRequest.builder()
                    .taskId(item.getKey())
                    .zipFilePath(item.getValue())
                    .requestParamStr(taskInfo.getRequestParam())
                    .shardSize(shardSize)
                    .serviceUrl(taskInfo.getServiceUrl())
                    .taskProgress(imageTask.getTaskProgress())
                    .functionCode(taskInfo.getFunctionCode())
                    .fileHandler(fileHandler)
                    .gluttonImportRecordMapper(gluttonImportRecordMapper)
                    .gluttonTaskMapper(gluttonTaskMapper)
                    .gluttonFileHandler(gluttonFileHandler)
                    .retryFlag(taskInfo.getRetry())
                    .build();
            imageTask.addPartitionRequest(partitionRequest);
        }

        // Catching Throwable also covers Errors and the RuntimeExceptions from waiting on shards;
        // both tables are marked failed before the exception is rethrown with the original
        // message.
        try {
            imageTask.executePartition(partitionRequestPool);
        } catch (Throwable e) {
            log.error("分片执行异常：{}", e);
            updateTaskInfo(taskIds, StrFormatter.format("导入失败：系统异常"), taskInfo.getUserName());
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, e.getMessage());
        }

        log.info("任务处理完成， 总耗时：{}", Profiler.end());
    }


    /**
     * Fails before any download if the attachment URL is empty, marking the task failed. Otherwise
     * it streams the attachment into the local file named on the import record whose batch number
     * equals the task id, overwriting that file.
     */
    private void downloadZipFile(GluttonTaskIdentity taskInfo) {
        String path = taskInfo.getAttachmentUrl();
        if (StrUtil.isEmpty(path)) {
            log.error("导入任务[taskId={}]附件路径为空！", taskInfo.getTaskId());
            updateTaskInfo(Collections.singletonList(taskInfo.getTaskId()), StrFormatter.format("重新导入失败，附件路径为空!"), taskInfo.getUserName());
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "重新导入失败，附件路径为空!");
        }
        GluttonImportRecordPO recordPo = new GluttonImportRecordPO();
        recordPo.setBatchNo(taskInfo.getTaskId());
        // The lookup result replaces the query object; the stored filePath is reused as the
        // download target.
        recordPo = gluttonImportRecordMapper.getModelBy(recordPo);
        File localFile = new File(recordPo.getFilePath());
        // Both streams are closed by try-with-resources. filePathMap is replaced only after
        // the copy finishes, so a failed download never points the task at a partial file.
        try (OutputStream fileOs = FileUtil.getOutputStream(localFile);
             InputStream fileIs = gluttonFileHandler.downloadToIs(taskInfo.getAttachmentUrl())) {
            IoUtil.copy(fileIs, fileOs);
            Map<Long, String> filePathMap = new HashMap<>(1);
            filePathMap.put(taskInfo.getTaskId(), localFile.getAbsolutePath());
            taskInfo.setFilePathMap(filePathMap);
        } catch (Exception e) {
            log.error("重新导入失败，获取压缩文件异常：{}！", e.getMessage());
            updateTaskInfo(Collections.singletonList(taskInfo.getTaskId()), StrFormatter.format("重新导入失败，获取压缩包文件失败!"), taskInfo.getUserName());
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "重新导入失败，获取压缩包文件失败!");
        }
    }

    /**
     * An empty or null reason sets the records for these ids to IMPORTING and leaves tasks alone.
     * Any other reason sets the records to IMPORT_FAIL with that reason and also sets the tasks to
     * the fail status with the given user name. For example, ids [7, 8] with a null reason update
     * only the import records whose batch number is 7 or 8.
     */
    private void updateTaskInfo(List<Long> taskIds, String failReason, String userName) {
        // 更新导入记录状态
        GluttonImportRecordPO recordWhere = new GluttonImportRecordPO();
        recordWhere.setBatchNoList(taskIds);
        GluttonImportRecordPO recordSet = new GluttonImportRecordPO();
        if (StrUtil.isEmpty(failReason)) {
            recordSet.setState(ImportRecordStatusEnum.IMPORTING.getState());
        } else {
            recordSet.setState(ImportRecordStatusEnum.IMPORT_FAIL.getState());
            recordSet.setFailReason(failReason);
            // 更新任务表
            GluttonTaskPo taskWherePo = new GluttonTaskPo();
            taskWherePo.setTaskIdList(taskIds);
            GluttonTaskPo taskPo = new GluttonTaskPo();
            taskPo.setTaskStatus(GluttonConstants.DicValue.TASK_STATUS_FAIL);
            taskPo.setUpdateName(userName);
            gluttonTaskMapper.updateBy(taskPo, taskWherePo);
        }
        // Runs on both branches; on failure it runs after the task table update.
        gluttonImportRecordMapper.updateBy(recordSet, recordWhere);
    }
}
