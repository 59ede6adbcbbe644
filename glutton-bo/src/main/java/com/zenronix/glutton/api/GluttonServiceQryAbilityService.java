/*
 * Declares a paged service list query and a single-service detail lookup; the detail call reuses
 * the request and response types of service add, edit and delete, whose response holds one
 * GluttonServiceDataBO.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonDealServiceReqBO;
import com.zenronix.glutton.api.bo.GluttonDealServiceRspBO;
import com.zenronix.glutton.api.bo.GluttonServicePageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonServicePageQryRspBO;

public interface GluttonServiceQryAbilityService {

    GluttonServicePageQryRspBO qryServicePageList(GluttonServicePageQryReqBO reqBO);

    GluttonDealServiceRspBO qryServiceDetail(GluttonDealServiceReqBO reqBO);
}
