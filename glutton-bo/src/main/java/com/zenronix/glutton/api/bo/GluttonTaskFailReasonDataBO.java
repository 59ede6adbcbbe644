/*
 * One failure reason tied to a task id and an Integer line number.
 */
package com.zenronix.glutton.api.bo;

import java.io.Serializable;

import lombok.Data;

/**
 * 任务失败原因
 */
@Data
public class GluttonTaskFailReasonDataBO implements Serializable {

    private static final long serialVersionUID = 6417064252220328725L;

    private Long taskId;
    private Integer linenum;
    private String failReason;
}
