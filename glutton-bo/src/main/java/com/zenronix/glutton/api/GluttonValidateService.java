/*
 * Declares one validation call whose response adds no fields to the base response.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonValidateServiceReqBo;
import com.zenronix.glutton.api.bo.GluttonValidateServiceRspBo;

public interface GluttonValidateService {

    GluttonValidateServiceRspBo validate(GluttonValidateServiceReqBo reqBo);
}
