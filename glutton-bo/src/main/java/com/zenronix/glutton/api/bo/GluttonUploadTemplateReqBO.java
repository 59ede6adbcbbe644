/*
 * Request shared by template upload and failed-data download: the Spring MultipartFile and target
 * app module, with templateId and taskId letting the same type point at a template or at a task's
 * failed data.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.web.multipart.MultipartFile;

/**
 * 模板上传、失败数据下载请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonUploadTemplateReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = 5258587159461798027L;

    private MultipartFile file;
    private String appModule;
    private Long templateId;
    private Long taskId;
}
