/*
 * Holds one task's values as a serializable Lombok data object with no logic of its own; alongside
 * single values it carries a list of ids and paired start/end dates.
 */
package com.zenronix.glutton.dao.po;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every non-static field, so
 * adding a field changes equality and the printed form.
 */
@Data
public class GluttonTaskPo implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 7297475112380395837L;

    private Long taskId;
    private List<Long> taskIdList;
    private String taskName;
    private Integer taskStatus;
    private String taskFailReason;
    private String attachmentName;
    private String attachmentUrl;
    private Integer dataTotal;
    private Integer successTotal;
    private String requestUrl;
    private String requestParam;
    private Date completeTime;
    private Date completeTimeStart;
    private Date completeTimeEnd;
    private String appModule;
    private Long functionId;
    private String functionName;
    private Date createTime;
    private Date createTimeStart;
    private Date createTimeEnd;
    private Long creatorId;
    private String creatorName;
    private Date updateTime;
    private Date updateTimeStart;
    private Date updateTimeEnd;
    private String updateName;
    private String taskFailRerson;
    private Integer queryInvalidate;
    private String businessKey;
    private String failreasonUrl;
    private String orderBy;
    private String functionCode;
    private String templateName;
}
