/*
 * Carries a scheduled-task submission request: the task type identity, task id, attachment name,
 * raw parameter string, execution way and a business key, on top of the base request fields.
 * Lombok generates the accessors, and equals/hashCode also cover superclass fields.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.GluttonTaskIdentity;
import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 定时任务提交请求参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskBusiReqBo extends GluttonReqBaseBO {
    private static final long serialVersionUID = 2672334666127035667L;
    /**
     * 附件名称
     */
    private String attachmentName;
    /**
     * 定时任务类型
     */
    private GluttonTaskIdentity taskIdentity;
    /**
     * 任务Id
     */
    private Long taskId;
    /**
     * 提交参数
     */
    private String requestParam;

    /**
     * 执行方式
     */
    private Integer executionWay;



    private String businessKey;


}
