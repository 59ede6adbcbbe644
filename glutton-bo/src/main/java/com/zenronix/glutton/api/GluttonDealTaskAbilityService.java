/*
 * Declares a single task-deletion call whose response adds no fields to the base response.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonDealTaskReqBO;
import com.zenronix.glutton.api.bo.GluttonDealTaskRspBO;

public interface GluttonDealTaskAbilityService {

    GluttonDealTaskRspBO deleteTaskInfo(GluttonDealTaskReqBO reqBO);
}
