/*
 * Serializable Lombok bean whose code, message and data fields match the top-level keys that
 * BusinessServiceStub puts in its JSON answer.
 */
package com.zenronix.glutton.task.bo;

import java.io.Serializable;

import lombok.Data;

/**
 * 业务服务对推送数据的应答
 */
@Data
public class PartitionResultData implements Serializable {

    private static final long serialVersionUID = 7469527199060817791L;

    private String code;
    private String message;
    private String busiCode;
    private String busiMsg;
    private PartitionFailData data;
}
