/*
 * Declares one dictionary query that takes a list of codes and returns a GluttonDicListRspBO.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonDicListReqBO;
import com.zenronix.glutton.api.bo.GluttonDicListRspBO;

public interface GluttonDicListQryAbilityService {

    GluttonDicListRspBO qryDicList(GluttonDicListReqBO reqBO);
}
