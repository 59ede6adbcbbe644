/*
 * Declares add, edit and delete operations for services; all three take one request type carrying
 * the service's URL, types, description and app module, and all three return one response type
 * wrapping a GluttonServiceDataBO.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonDealServiceReqBO;
import com.zenronix.glutton.api.bo.GluttonDealServiceRspBO;

public interface GluttonDealServiceAbilityService {

    GluttonDealServiceRspBO addGluttonService(GluttonDealServiceReqBO reqBO);

    GluttonDealServiceRspBO editGluttonService(GluttonDealServiceReqBO reqBO);

    GluttonDealServiceRspBO deleteGluttonService(GluttonDealServiceReqBO reqBO);
}
