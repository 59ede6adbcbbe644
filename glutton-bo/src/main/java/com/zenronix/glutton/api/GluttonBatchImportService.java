/*
 * Declares one batch-import call whose request carries a sign, function code, batch number, import
 * id and request parameter string.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonBatchImportReqBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportRspBO;

public interface GluttonBatchImportService {

    GluttonBatchImportRspBO batchImport(GluttonBatchImportReqBO reqBo);
}
