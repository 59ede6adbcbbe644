/*
 * Declares add, edit and delete operations for functions; all three take the same request type,
 * which ties a function code and name to an app module, a service id and a template id, and all
 * three return the same response type.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonDealFunctionReqBO;
import com.zenronix.glutton.api.bo.GluttonDealFunctionRspBO;

public interface GluttonDealFunctionAbilityService {

    GluttonDealFunctionRspBO addFunctionInfo(GluttonDealFunctionReqBO reqBO);

    GluttonDealFunctionRspBO editFunctionInfo(GluttonDealFunctionReqBO reqBO);

    GluttonDealFunctionRspBO deleteFunctionInfo(GluttonDealFunctionReqBO reqBO);
}
