/*
 * Carries a scheduled task's status and progress back to the caller. Plain fields are filled
 * through Lombok-generated setters. setTaskProgress then derives the counts, the progress rate and
 * the status description from taskStatus, so taskStatus has to be set before that call.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.task.bo.TaskProgress;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 定时任务提交返回
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskBusiRspBo extends GluttonRspBaseBO {
    private static final long serialVersionUID = -8744672097356978939L;

    /**
     * 任务ID
     */
    private Long taskId;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 任务当前状态
     */
    private Integer taskStatus;

    /**
     * 任务当前状态描述
     */
    private String taskStatusDesc;

    /**
     * 总条数
     */
    private Integer dataTotal;

    /**
     * 成功总条数
     */
    private Integer successTotal;

    /**
     * 失败总条数
     */
    private Integer failTotal;

    /**
     * 失败原因
     */
    private String taskFailReason;

    /**
     * 进度率
     */
    private String progressRate;

    /**
     * 完成时间
     */
    private String completeTime;

    /**
     * 失败原因文件地址
     */
    private String failreasonUrl;

    /**
     * Unlike a generated setter, this keeps no TaskProgress reference; it copies values out of it
     * according to the current status.
     */
    public void setTaskProgress(TaskProgress taskProgress) {
        switch (TaskStatusEnum.codeOf(taskStatus)) {
            case ING:
                // For a running task with no progress object, the counts and rate stay as they
                // were.
                if (taskProgress != null) {
                    setDataTotal(taskProgress.getTotal());
                    // The success and fail totals are read with get() at this moment, so they are
                    // a snapshot of a task that is still running.
                    setSuccessTotal(taskProgress.getSuccessTotal().get());
                    setFailTotal(taskProgress.getFailTotal().get());
                    setProgressRate(taskProgress.calculateTaskProgress());
                }
                break;
            // Any finished outcome reports the full-progress constant instead of a computed rate,
            // and leaves the counts untouched.
            case SUCCESS:
            case PARTIAL_SUCCESS:
            case FAIL:
                setProgressRate(GluttonConstants.BasicCode.TASK_PROGRESS_FULL);
                break;
            default:
                break;
        }
        // The description is set for every status, including those that fall to the default
        // branch.
        this.taskStatusDesc = TaskStatusEnum.codeOf(taskStatus).getDesc();
    }
}
