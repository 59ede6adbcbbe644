/*
 * Serializable Lombok data holder carrying one pCode and a list of pCode values for the dictionary
 * lookup.
 */
package com.zenronix.glutton.atom.bo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class GluttonDicAtomReqBO implements Serializable {
    private static final long serialVersionUID = -9125522237540772668L;
    private String pCode;
    private List<String> pCodeList;

}
