/*
 * Response reporting a task's status, counts, failure reason, completion time and progress rate.
 * Lombok generates accessors and equality that include the base fields. setTaskProgress fills the
 * progress fields according to taskStatus, so the status must be set before it is called.
 */
package com.zenronix.glutton.comb.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.enums.TaskStatusEnum;
import com.zenronix.glutton.task.bo.TaskProgress;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskCombRspBo extends GluttonRspBaseBO {
    private static final long serialVersionUID = -8744672097356978939L;
    /**
     * 任务id
     */
    private Long taskId;


    /**
     * 任务名称
     */
    private String taskName;


    /**
     * 任务状态
     */
    private Integer taskStatus;


    /**
     * 任务状态描述
     */
    private String taskStatusDesc;


    /**
     * 任务总数
     */
    private Integer dataTotal;


    /**
     * 成功任务数
     */
    private Integer successTotal;


    /**
     * 失败数
     */
    private Integer failTotal;


    /**
     * 任务失败原因
     */
    private String taskFailReason;


    /**
     * 任务进度
     */
    private String progressRate;


    /**
     * 完成时间
     */
    private String completeTime;

    /**
     * The branch is chosen from the current taskStatus via TaskStatusEnum.codeOf. For a running
     * task with a report, the total comes from the report, the success and fail counts are each
     * read once through get(), and the rate comes from calculateTaskProgress. A null report leaves
     * these fields as they were.
     */
    public void setTaskProgress(TaskProgress reportProgress) {
        switch (TaskStatusEnum.codeOf(taskStatus)) {
            case ING:
                if (reportProgress != null) {
                    this.setDataTotal(reportProgress.getTotal());
                    this.setSuccessTotal(reportProgress.getSuccessTotal().get());
                    this.setFailTotal(reportProgress.getFailTotal().get());
                    this.setProgressRate(reportProgress.calculateTaskProgress());
                }
                break;
            case SUCCESS:
            case PARTIAL_SUCCESS:
            case FAIL:
                // All finished states share one fixed full-progress constant, and their counts are
                // left as set elsewhere.
                this.setProgressRate(GluttonConstants.BasicCode.TASK_PROGRESS_FULL);
                break;
            default:
                break;
        }
        // The description is derived from taskStatus after the switch, so it is set for every
        // status, including those the switch ignores.
        taskStatusDesc = TaskStatusEnum.codeOf(this.taskStatus).getDesc();
    }
}
