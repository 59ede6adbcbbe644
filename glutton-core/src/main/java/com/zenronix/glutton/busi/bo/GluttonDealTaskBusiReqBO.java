/*
 * Request for task table operations, pairing a single task id with an id list for bulk actions,
 * plus status, failure details, attachment, counts, request data, owning function and audit
 * fields.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * 排程任务表请求结构体
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealTaskBusiReqBO extends GluttonReqBaseBO {


    private static final long serialVersionUID = -4255740160583874611L;

    private Long taskId;

    private List<Long> taskIdList;

    private Integer taskStatus;

    private String taskFailReason;

    private String attachmentName;

    private String attachmentUrl;

    /**
     * Both totals are boxed Integers, so either may be null when unset.
     */
    private Integer dataTotal;

    private Integer successTotal;

    private String requestUrl;

    private String requestParam;

    private Date completeTime;

    private String appModule;

    private Long functionId;

    private String functionName;

    private Date createTime;

    private String creatorName;

    private Date updateTime;

    private String updateName;

}
