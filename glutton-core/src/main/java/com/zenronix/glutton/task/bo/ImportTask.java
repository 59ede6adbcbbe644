/*
 * Holds one import task's identity, progress counters and partition requests, and runs those
 * requests on an executor the caller supplies. The constructor parses the identity from JSON and
 * starts progress at zero with the in-progress status. Callers add partition requests and set
 * totals before calling executePartition, which submits every request, then blocks on each future
 * in submission order and stores the results in that same order.
 */
package com.zenronix.glutton.task.bo;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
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

@Data
public class ImportTask {

    private final static Logger log = LoggerFactory.getLogger(ImportTask.class);


    /**
     * 任务上下文
     */
    private GluttonTaskIdentity taskIdentity;

    /**
     * 任务进度
     */
    private TaskProgress taskProgress;


    /**
     * 分片请求
     */
    private List<PartitionRequest> partitionRequests = new ArrayList<>();

    /**
     * 分片异步执行结果
     */
    private List<Future<Object>> futureResults = new ArrayList<>();

    /**
     * 分片执行结果
     */
    private List<Object> resultList;

    /**
     * The JSON must parse to a non-null identity, because its task id is read right away.
     */
    public ImportTask(String taskIdentityJson) {
        this.taskIdentity = JSON.parseObject(taskIdentityJson, GluttonTaskIdentity.class);
        initTaskProgress(this.taskIdentity.getTaskId());
    }

    private void initTaskProgress(Long taskId) {
        // Success and fail counts are atomic counters, whereas total is a plain int that
        // setProgressTotal replaces.
        taskProgress = TaskProgress.builder()
                .taskId(taskId)
                .total(0)
                .successTotal(new AtomicInteger(0))
                .failTotal(new AtomicInteger(0))
                .taskStatus(TaskStatusEnum.ING.getCode())
                .build();
    }

    public void setProgressTotal(int dataTotal) {
        this.taskProgress.setTotal(dataTotal);
    }

    public void setMainDataTotal(int mainDataTotal) {
        this.taskProgress.setMainDataTotal(mainDataTotal);
    }

    public void addPartitionRequest(PartitionRequest partitionRequest) {
        this.partitionRequests.add(partitionRequest);
    }


    public void executePartition(ExecutorService partitionRequestPool) {
        // With no requests nothing is submitted, and resultList keeps its previous value, which is
        // null on a fresh task.
        if (CollectionUtil.isEmpty(partitionRequests)) {
            return;
        }
        log.info("开始执行推送任务");
        List<Future<Object>> futureResults = new ArrayList<>(this.partitionRequests.size());
        for (PartitionRequest partitionRequest : this.partitionRequests) {
            Future<Object> future = partitionRequestPool.submit(partitionRequest);
            futureResults.add(future);
        }
        // The futures are stored before any waiting starts, so getFutureResults exposes work that
        // is still running.
        this.setFutureResults(futureResults);
        List<Object> resultList = new ArrayList<>(this.partitionRequests.size());
        for (Future<Object> future : futureResults) {
            try {
                // Each get waits up to ten minutes from when it starts, so three partitions can
                // take thirty minutes in all. A failure or timeout ends the loop, leaving later
                // futures running and resultList unset.
                resultList.add(future.get(10, TimeUnit.MINUTES));
            } catch (ExecutionException | InterruptedException e) {
                throw new RuntimeException(e.getMessage(), e);
            } catch (TimeoutException e) {
                throw new RuntimeException("推送数据超时");
            }
        }
        this.setResultList(resultList);
        log.info("分片推送数据完成，任务ID: {}，总耗时：{}ms"
                , taskIdentity.getTaskId(), Profiler.end());
    }

}
