package com.zenronix.glutton.busi;

import com.zenronix.glutton.busi.bo.GluttonUploadZipBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonUploadZipBusiRspBO;

/**
 * 附件文件上传业务层
 *
 */
public interface GluttonZipUploadBusiService {

    /**
     * 附件文件上传
     */
    GluttonUploadZipBusiRspBO uploadZipFile(GluttonUploadZipBusiReqBO reqBO);
}
