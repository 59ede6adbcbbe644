/*
 * Carries a zip-upload request: a function code, a file download URL, an attachment name, a custom
 * parameter string and a two-level string map of electronic image download addresses. These sit on
 * top of the base request fields, with Lombok accessors and superclass-aware equality.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Map;

/**
 * @Description: 上传zip请求参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonUploadZipBusiReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = 4404192168323474237L;

    /**
     * 功能编码
     */
    private String functionCode;

    /**
     * 需要处理的电子图像下载地址
     */
    private Map<String,Map<String,String>> picUpUrlMap;

    /**
     * 附件名称
     */
    private String attachmentName;

    /**
     * 文件下载地址
     */
    private String fileUrl;

    /**
     * 自定义参数
     */
    private String requestParam;
}
