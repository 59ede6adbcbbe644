/*
 * Holds one task's progress and outcome: a status code, failure reason, overall and main-data
 * totals, completion time, and atomic success and fail counters. Lombok supplies accessors and a
 * builder whose defaults start at success with zero counts. Progress is computed from both
 * counters against total, and a post-partition status from how they compare with total.
 */
package com.zenronix.glutton.task.bo;

import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.utils.CalculationUtils;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import static com.zenronix.glutton.enums.TaskStatusEnum.FAIL;
import static com.zenronix.glutton.enums.TaskStatusEnum.PARTIAL_SUCCESS;
import static com.zenronix.glutton.enums.TaskStatusEnum.SUCCESS;

/**
 * 任务进度和结果
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class TaskProgress {

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 任务状态{@link TaskStatusEnum}
     */
    @Builder.Default
    private Integer taskStatus = TaskStatusEnum.SUCCESS.getCode();

    /**
     * 任务失败原因
     */
    private String failReason;

    /**
     * 总数
     */
    @Builder.Default
    private int total = 0;

    /**
     * 主数据总数
     */
    @Builder.Default
    private int mainDataTotal = 0;

    /**
     * 成功总数
     */
    @Builder.Default
    private AtomicInteger successTotal = new AtomicInteger(0);

    /**
     * 失败总数
     */
    @Builder.Default
    private AtomicInteger failTotal = new AtomicInteger(0);

    /**
     * 完成时间
     */
    private Date completeTime;


    /**
     * 计算任务进度
     *
     * @return 进度（0~100）
     */
    public String calculateTaskProgress() {
        // Each counter is read separately, so the pair is not one atomic snapshot if another
        // thread updates them between reads.
        return CalculationUtils.calculatePercentageBy100(successTotal.get(), failTotal.get(), total);
    }

    /**
     * 获取分区后的任务状态
     *
     * @return {@link TaskStatusEnum}
     */
    public Integer getTaskStatusAfterPartition() {
        // 分区后任务异常时
        if (GluttonConstants.DATA_TOTAL_ZERO >= total) {
            // A total at or below the constant fails before the counters are checked. Otherwise,
            // e.g. total 10 with 4 successes gives partial success, while 0 successes and 4
            // failures falls through to fail.
            return FAIL.getCode();
        } else if (successTotal.get() == total) {
            // 全部完成 - 成功
            return SUCCESS.getCode();
        } else if (failTotal.get() == total) {
            // 全部完成 - 失败
            return FAIL.getCode();
        } else if (successTotal.get() > 0 && successTotal.get() < total) {
            // 部分完成，直接返回部分完成
            return PARTIAL_SUCCESS.getCode();
        } else {
            // 无法判断，直接返回失败
            return FAIL.getCode();
        }
    }

}
