/*
 * Declares no fields beyond GluttonRspBaseBO; Lombok's equals and hashCode, with callSuper = true,
 * rest on the superclass's.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 图片压缩包上传响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonUploadZipBusiRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 7209138077287133038L;

}
