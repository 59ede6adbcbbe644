/*
 * Declares a single check operation that maps a request-parameter request object to its response.
 */
package com.zenronix.glutton.atom;

import com.zenronix.glutton.atom.bo.GluttonReqParamAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonReqParamAtomRspBO;

public interface GluttonReqParamAtomService {
    GluttonReqParamAtomRspBO getCheck(GluttonReqParamAtomReqBO reqBO);
}
