/*
 * Declares one paged query of import details, whose request filters by task id, function code and
 * status on top of the inherited page number and page size.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonImportDetailPageQryReqBo;
import com.zenronix.glutton.api.bo.GluttonImportDetailPageQryRspBo;

public interface GluttonImportDetailPageQryService {

    GluttonImportDetailPageQryRspBo getImportDetailPage(GluttonImportDetailPageQryReqBo reqBo);
}
