/*
 * Declares one dictionary lookup that takes a request object and returns its response.
 */
package com.zenronix.glutton.atom;

import com.zenronix.glutton.atom.bo.GluttonDicAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonDicAtomRspBO;

public interface GluttonDicAtomService {
    GluttonDicAtomRspBO getDic( GluttonDicAtomReqBO gluttonDicAtomReqBO);
}
