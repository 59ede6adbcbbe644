/*
 * Request for a task operation that names the task by id or by identity and carries the original
 * attachment name, request parameters, execution way and business key. Lombok equality also
 * compares the inherited base fields.
 */
package com.zenronix.glutton.comb.bo;

import com.zenronix.glutton.api.bo.GluttonTaskIdentity;
import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskCombReqBo extends GluttonReqBaseBO {
    private static final long serialVersionUID = 2672334666127035667L;


    /**
     * 原始文件名称
     */
    private String attachmentName;


    /**
     * 任务唯一标识
     */
    private GluttonTaskIdentity taskIdentity;


    /**
     * 任务id
     */
    private Long taskId;


    /**
     * 请求入参
     */
    private String  requestParam;


    /**
     * 执行方式
     */
    private Integer executionWay;


    /**
     * 业务标识
     */
    private String businessKey;
}
