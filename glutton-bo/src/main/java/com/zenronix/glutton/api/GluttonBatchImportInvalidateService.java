/*
 * Declares one operation that takes a function code with a list of batch numbers and returns a
 * response that adds no fields to the base response.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonBatchImportInvalidateReqBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportInvalidateRspBO;

public interface GluttonBatchImportInvalidateService {

    GluttonBatchImportInvalidateRspBO invalidRecord(GluttonBatchImportInvalidateReqBO reqBo);
}
