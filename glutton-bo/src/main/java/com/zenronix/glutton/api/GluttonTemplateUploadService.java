/*
 * Declares template upload, template download and failed-data download over one request type,
 * which carries a multipart file, an app module, a template id and a task id, and over one
 * response type holding a path and file content.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonUploadTemplateReqBO;
import com.zenronix.glutton.api.bo.GluttonUploadTemplateRspBO;

public interface GluttonTemplateUploadService {

    GluttonUploadTemplateRspBO uploadTemplate(GluttonUploadTemplateReqBO reqBO);

    GluttonUploadTemplateRspBO downloadTemplate(GluttonUploadTemplateReqBO reqBO);

    GluttonUploadTemplateRspBO downloadFailData(GluttonUploadTemplateReqBO reqBO);
}
