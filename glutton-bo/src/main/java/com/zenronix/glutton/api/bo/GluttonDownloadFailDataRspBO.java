/*
 * Response returning a file of failed data as its name plus its content held in one string,
 * alongside the base response fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 下载失败数据响应对象Rsp
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDownloadFailDataRspBO extends GluttonRspBaseBO{

    private static final long serialVersionUID = -5298682659614227967L;
    /**
     * 文件内容
     */
    private String fileContext;

    /**
     * 文件名称
     */
    private String fileName;

}
