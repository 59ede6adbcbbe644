/*
 * Declares two file operations over one request and response pair, whose response reports a
 * status, a reason, a missing-chunk list, an import id and a batch number.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonFileServiceReqBO;
import com.zenronix.glutton.api.bo.GluttonFileServiceRspBO;

public interface GluttonFileService {

    GluttonFileServiceRspBO breakpointResume(GluttonFileServiceReqBO reqBo);

    GluttonFileServiceRspBO checkFileByMd5(GluttonFileServiceReqBO reqBo);
}
