/*
 * Extends GluttonReqBaseBO with a service's id, name, Integer type, description, URL,
 * request-parameter text, Integer request type, module, and creator and updater names; every field
 * reappears under the same name and type in GluttonServicePo.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 服务新增、修改、删除请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealServiceBusiReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = 6795746877064448146L;

    private Long serviceId;
    private String serviceName;
    private Integer serviceType;
    private String serviceDesc;
    private String serviceUrl;
    private String requestParam;
    private Integer requestType;
    private String appModule;
    private String creatorName;
    private String updateName;
}
