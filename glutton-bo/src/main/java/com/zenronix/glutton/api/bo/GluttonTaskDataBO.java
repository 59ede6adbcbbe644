/*
 * Serializable record of one task: status with a display string, failure reasons, an attachment,
 * total and success counts, progress text, request details, module, function and audit fields,
 * with Lombok generating accessors, equals and hashCode.
 */
package com.zenronix.glutton.api.bo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class GluttonTaskDataBO implements Serializable {

	private static final long serialVersionUID = 4924621519283837739L;

	private Long taskId;

	private Integer taskStatus;

	private String taskStatusStr;

	private String taskFailReason;

	/**
	 * Kept beside the single taskFailReason string, and nothing here keeps the two in step.
	 */
	private List<String> taskFailReasonList;

	private String attachmentName;

	private String attachmentUrl;

	private Integer dataTotal;

	private Integer successTotal;

	private String taskProgress;

	private String requestUrl;

	private String requestParam;

	private Date completeTime;

	private String appModule;

	private String appModuleStr;

	private Long functionId;

	private String functionName;

	private Date createTime;

	private String creatorId;

	private String creatorName;

	private Date updateTime;

	private String updateName;

	private String templateName;
	
	private String failreasonUrl;
}
