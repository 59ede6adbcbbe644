/*
 * Declares a paged function list query and a single-function detail lookup; the detail call reuses
 * the request and response types of function add, edit and delete, whose response holds one
 * GluttonFunctionDataBO.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonDealFunctionReqBO;
import com.zenronix.glutton.api.bo.GluttonDealFunctionRspBO;
import com.zenronix.glutton.api.bo.GluttonFunctionPageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonFunctionPageQryRspBO;

public interface GluttonFunctionQryAbilityService {

    GluttonFunctionPageQryRspBO qryFunctionPageList(GluttonFunctionPageQryReqBO reqBO);

    GluttonDealFunctionRspBO qryFunctionDetail(GluttonDealFunctionReqBO reqBO);
}
