/*
 * Describes a service for display: id, name, description, URL, request-parameter JSON and method,
 * application module, and who created and updated it, and when. The service type, request method
 * and application module each have a paired Str field for their display name.
 */
package com.zenronix.glutton.api.bo;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class GluttonServiceDataBO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 4427318856481454218L;

    /**
     * 服务ID
     */
    private Long serviceId;

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 服务类型
     */
    private Integer serviceType;

    /**
     * 服务类型名称
     */
    private String serviceTypeStr;

    /**
     * 服务描述
     */
    private String serviceDesc;

    /**
     * 服务地址
     */
    private String serviceUrl;

    /**
     * 请求参数json
     */
    private String requestParam;

    /**
     * 请求方式
     */
    private Integer requestType;

    /**
     * 请求方式名称
     */
    private String requestTypeStr;

    /**
     * 应用模块
     */
    private String appModule;

    /**
     * 应用模块名称
     */
    private String appModuleStr;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人
     */
    private String creatorName;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 修改人
     */
    private String updateName;
}
