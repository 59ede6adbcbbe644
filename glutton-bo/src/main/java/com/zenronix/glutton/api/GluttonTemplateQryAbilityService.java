/*
 * Declares a paged template list query and a single-template detail lookup; the detail call reuses
 * the request and response types of template add, edit and delete.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonDealTemplateReqBO;
import com.zenronix.glutton.api.bo.GluttonDealTemplateRspBO;
import com.zenronix.glutton.api.bo.GluttonTemplatePageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonTemplatePageQryRspBO;

public interface GluttonTemplateQryAbilityService {

    GluttonTemplatePageQryRspBO qryTemplatePageList(GluttonTemplatePageQryReqBO reqBO);

    GluttonDealTemplateRspBO qryTemplateDetail(GluttonDealTemplateReqBO reqBO);
}
