/*
 * Declares one lookup that takes a function code and returns a list of import records together
 * with a single batch number.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonBatchImportQryReqBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportQryRspBO;

public interface GluttonBatchImportQryService {

    GluttonBatchImportQryRspBO getBatchImportInfo(GluttonBatchImportQryReqBO reqBo);
}
