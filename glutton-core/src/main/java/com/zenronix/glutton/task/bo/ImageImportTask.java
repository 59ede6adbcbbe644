/*
 * Holds the picture import partition requests for one task and runs them as a batch. Every request
 * is submitted to the given pool before any result is awaited, so shards run concurrently. The
 * code then waits on each future in submission order, stores the PartitionResults and deletes each
 * result's parent directory. The TaskProgress made in the constructor is the object the caller
 * hands to each request.
 */
package com.zenronix.glutton.task.bo;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.io.FileUtil;

import com.zenronix.glutton.api.bo.GluttonTaskIdentity;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.utils.Profiler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: ImageImportTask
 * @Description: 图片批量导入任务
 */
@Data
public class ImageImportTask {
    private static final Logger log = LoggerFactory.getLogger(ImageImportTask.class);

    /**
     * 导入请求任务
     */
    private GluttonTaskIdentity taskIdentity;
    /**
     * 任务进度对象
     */
    private TaskProgress taskProgress;
    /**
     * 分片请求列表
     */
    private List<PicturePartitionRequest> partitionRequests = new ArrayList<>();
    private List<Future<Object>> futureResults = new ArrayList<>();
    /**
     * 分片结果列表
     */
    private List<PartitionResult> resultList;

    /**
     * Progress starts with total 0, zero success and fail counters and the ING status, keyed by
     * the identity's task id.
     */
    public ImageImportTask(GluttonTaskIdentity taskIdentity) {
        this.taskIdentity = taskIdentity;
        initTaskProgress(taskIdentity.getTaskId());
    }

    private void initTaskProgress(Long taskId) {
        taskProgress = TaskProgress.builder()
                .taskId(taskId)
                .total(0)
                .successTotal(new AtomicInteger(0))
                .failTotal(new AtomicInteger(0))
                .taskStatus(TaskStatusEnum.ING.getCode())
                .build();
    }

    /**
     * Total stays 0 unless this is called.
     */
    public void setProgressTotal(int dataTotal) {
        taskProgress.setTotal(dataTotal);
    }

    public void addPartitionRequest(PicturePartitionRequest partitionRequest) {
        partitionRequests.add(partitionRequest);
    }

    /**
     * 分片执行任务
     *
     * @param partitionRequestPool 导入池
     */
    public void executePartition(ExecutorService partitionRequestPool) {
        // With no requests nothing is submitted, resultList stays null and no files are deleted.
        if (CollectionUtil.isEmpty(partitionRequests)) {
            return;
        }
        log.info("开始执行图片批量解析导入...");
        List<Future<Object>> futureResults = new ArrayList<>(partitionRequests.size());
        for (PicturePartitionRequest partitionRequest : partitionRequests) {
            Future<Object> future = partitionRequestPool.submit(partitionRequest);
            futureResults.add(future);
        }
        setFutureResults(futureResults);

        List<PartitionResult> resultList = new ArrayList<>(partitionRequests.size());
        // 等待推送结束（每个分片最长等待10分钟）
        for (Future<Object> future : futureResults) {
            try {
                resultList.add((PartitionResult) future.get(10, TimeUnit.MINUTES));
            } catch (ExecutionException | InterruptedException e) {
                // The first failed, interrupted or timed-out shard ends the wait, keeping only the
                // message. Results gathered so far are not stored and cleanup is skipped.
                throw new RuntimeException(e.getMessage());
            } catch (TimeoutException e) {
                throw new RuntimeException("推送数据超时");
            }
        }
        setResultList(resultList);
        // Cleanup runs only after every shard has returned a result.
        clearFileAndCacheInfo(resultList);
        log.info("分片推送图片完成，总耗时：{}ms", Profiler.end());
    }

    /**
     * 清理文件目录及缓存信息
     *
     * @param resultList 分片结果集
     */
    private void clearFileAndCacheInfo(List<PartitionResult> resultList) {
        // Each deletion is guarded on its own, so one failed delete is only logged and the
        // remaining directories are still removed.
        resultList.forEach(item -> {
            try {
                FileUtil.del(item.getFileParentPath());
            } catch (Exception e) {
                log.error("文件清理异常：{},{}", item.getFileParentPath(), e.getMessage());
            }
        });
        log.info("文件及缓存信息清理完成!");
    }

}
