/*
 * One request shape shared by function add, edit, delete and detail: functionId identifies the
 * function, while the other fields tie its code and name to an app module, a service id and a
 * template id.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能新增、修改、删除、详情请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealFunctionReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = 238357331825350822L;

    private Long functionId;
    private String functionName;
    private String functionCode;
    private String appModule;
    private Long serviceId;
    private Long templateId;
}
