/*
 * Display row for one function that combines the function's own id, code, name and app module with
 * the linked service's id and name and the linked template's id, name and path, plus creator and
 * updater names and times. appModuleStr is kept beside the raw appModule code, so both the code
 * and a second string form of the module can be returned.
 */
package com.zenronix.glutton.api.bo;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 功能
 */
@Data
public class GluttonFunctionDataBO implements Serializable {

    private static final long serialVersionUID = 7849620658241465407L;

    private Long functionId;
    private String functionName;
    private String functionCode;
    private String appModule;
    private String appModuleStr;
    private Long serviceId;
    private String serviceName;
    private Long templateId;
    private String templateName;
    private String templatePath;
    private Date createTime;
    private String creatorName;
    private Date updateTime;
    private String updateName;
}
