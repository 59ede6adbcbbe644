/*
 * Request body for acting on one or more tasks. It carries task identity, status and failure
 * reason, attachment name and URL, total and successful counts, the optional request URL and
 * parameters, completion time, and creation and update audit data. Lombok generates the accessors,
 * and equals and hashCode also include the base request fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * 处理任务请求对象BO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealTaskReqBO extends GluttonReqBaseBO {
    /**
     * Fixed serial version, so serialized copies stay readable after recompiling as long as the
     * fields remain compatible.
     */
    private static final long serialVersionUID = -7825779019843976653L;
    /**
     * 任务ID
     */
    private Long taskId;

    /**
     * Unlike taskId, this carries several task IDs; nothing here checks which of the two a caller
     * fills.
     */
    private List<Long> taskIdList;

    /**
     * 任务状态
     */
    private Integer taskStatus;

    /**
     * 任务失败原因
     */
    private String taskFailReason;

    /**
     * 任务附件名称
     */
    private String attachmentName;

    /**
     * 任务附件URL
     */
    private String attachmentUrl;

    /**
     * 数据总量
     */
    private Integer dataTotal;

    /**
     * 处理成功数量
     */
    private Integer successTotal;

    /**
     * 请求url【可空】
     */
    private String requestUrl;

    /**
     * 请求参数【可空】
     */
    private String requestParam;

    /**
     * 处理完成时间
     */
    private Date completeTime;

    /**
     * 应用module
     */
    private String appModule;

    /**
     * 功能ID
     */
    private Long functionId;

    /**
     * 功能名称
     */
    private String functionName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人名称
     */
    private String creatorName;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 修改人名称
     */
    private String updateName;
}
