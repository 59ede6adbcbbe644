/*
 * Task status report: a numeric status with its description, data, success and fail totals and a
 * failure reason. progressRate and completeTime are held as strings rather than numbers or dates,
 * beside a failure-reason file URL.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskRspBo extends GluttonRspBaseBO {

    private static final long serialVersionUID = 8611767728066851172L;

    private Long taskId;
    private String taskName;
    private Integer taskStatus;
    private String taskStatusDesc;
    private Integer dataTotal;
    private Integer successTotal;
    private Integer failTotal;
    private String taskFailReason;
    private String progressRate;
    private String completeTime;
    private String failreasonUrl;
}
