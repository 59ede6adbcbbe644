/*
 * Serializable Lombok bean holding every field of GluttonDealServiceBusiReqBO under the same name
 * and type, plus createTime and updateTime and two more Date fields, createTimeStart and
 * createTimeEnd.
 */
package com.zenronix.glutton.dao.po;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 服务
 */
@Data
public class GluttonServicePo implements Serializable {

    private static final long serialVersionUID = -4555665175500502592L;

    private Long serviceId;
    private String serviceName;
    private Integer serviceType;
    private String serviceDesc;
    private String serviceUrl;
    private String requestParam;
    private Integer requestType;
    private String appModule;
    private Date createTime;
    private Date createTimeStart;
    private Date createTimeEnd;
    private String creatorName;
    private Date updateTime;
    private String updateName;
}
