/*
 * Bundles the per-run inputs of one task, from the function's code, service URL and mapping to the
 * attachment, request parameters, execution way and triggering user. A copy that has been through
 * Java serialization comes back with fileIs null.
 */
package com.zenronix.glutton.api.bo;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * 任务上下文：功能、服务、模板与触发人；文件流不参与序列化
 */
@Data
public class GluttonTaskIdentity implements Serializable {

    private static final long serialVersionUID = 773659823974740751L;

    private Long taskId;
    private Long functionId;
    private String functionName;
    private String functionCode;
    private String appModule;
    private String serviceUrl;
    private String mapping;
    private boolean complexFlag;
    private String attachmentUrl;
    private String attachmentName;
    private transient InputStream fileIs;
    private String requestParam;
    private Integer executionWay;
    private String userId;
    private String userName;
    private Map<Long, String> filePathMap;
    /**
     * Boxed, but initialised to false, so a new identity reads false rather than null until a
     * caller sets it.
     */
    private Boolean retry = false;
}
