/*
 * Request shared by every task operation: taskId and functionCode identify the task and function.
 * The input arrives either as an in-memory stream with its attachment name or as a file URL,
 * together with a sign, a raw request parameter string and an execution way.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import java.io.InputStream;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务触发、中断、进度、重试请求；文件流不参与序列化
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskReqBo extends GluttonReqBaseBO {

    private static final long serialVersionUID = -239729512499008753L;

    private Long taskId;
    private String functionCode;
    private String attachmentName;
    private transient InputStream fileIs;
    private String fileUrl;
    private String requestParam;
    private String sign;
    private Integer executionWay;
}
