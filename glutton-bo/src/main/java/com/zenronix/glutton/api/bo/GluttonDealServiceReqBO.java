/*
 * One request shape shared by service add, edit, delete and detail. It carries the service id,
 * name, description, URL, a raw request parameter string and app module, with serviceType and
 * requestType held as Integer codes.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 服务新增、修改、删除、详情请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealServiceReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = 2331530440863984527L;

    private Long serviceId;
    private String serviceName;
    private Integer serviceType;
    private String serviceDesc;
    private String serviceUrl;
    private String requestParam;
    private Integer requestType;
    private String appModule;
}
