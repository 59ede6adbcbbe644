/*
 * Declares one zip upload call that may throw IOException and returns a response with no fields of
 * its own.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonUploadZipReqBO;
import com.zenronix.glutton.api.bo.GluttonUploadZipRspBO;
import java.io.IOException;

public interface GluttonZipUploadService {

    GluttonUploadZipRspBO uploadZipFile(GluttonUploadZipReqBO reqBO) throws IOException;
}
