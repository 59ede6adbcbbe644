/*
 * Serializable Lombok bean holding one string field, requestParam, with accessors, equals and
 * hashCode generated by @Data.
 */
package com.zenronix.glutton.atom.bo;

import java.io.Serializable;

import lombok.Data;

/**
 * 请求参数校验请求
 */
@Data
public class GluttonReqParamAtomReqBO implements Serializable {

    private static final long serialVersionUID = 3504398717238823935L;

    private String requestParam;
}
