/*
 * Declares add, edit and delete operations for templates; all three take one request type carrying
 * the template's name, type, stored path, mapping text and app module, and all three return the
 * same GluttonDealTemplateRspBO.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonDealTemplateReqBO;
import com.zenronix.glutton.api.bo.GluttonDealTemplateRspBO;

public interface GluttonDealTemplateAbilityService {

    GluttonDealTemplateRspBO addGluttonTemplate(GluttonDealTemplateReqBO reqBO);

    GluttonDealTemplateRspBO editGluttonTemplate(GluttonDealTemplateReqBO reqBO);

    GluttonDealTemplateRspBO deleteGluttonTemplate(GluttonDealTemplateReqBO reqBO);
}
