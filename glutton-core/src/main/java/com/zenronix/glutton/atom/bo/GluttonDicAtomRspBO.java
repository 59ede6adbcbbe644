/*
 * Response holder adding a nested map of String maps per key and a flat String map; Lombok
 * equality includes superclass fields.
 */
package com.zenronix.glutton.atom.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Map;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDicAtomRspBO extends GluttonRspBaseBO {
    private static final long serialVersionUID = -7819824940430642925L;
    private Map<String,Map<String, String>> codeDicMap;
    private Map<String,String> dicMap;

}
