/*
 * Declares a paged task list query and a paged query of per-line failure reasons for one task id;
 * both responses return rows together with pageNo, total and recordsTotal.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonTaskFailReasonPageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonTaskFailReasonPageQryRspBO;
import com.zenronix.glutton.api.bo.GluttonTaskPageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonTaskPageQryRspBO;

public interface GluttonTaskQryAbilityService {

    GluttonTaskPageQryRspBO qryTaskPageList(GluttonTaskPageQryReqBO reqBO);

    GluttonTaskFailReasonPageQryRspBO getFailReasonPageListByTaskId(GluttonTaskFailReasonPageQryReqBO reqBO);
}
