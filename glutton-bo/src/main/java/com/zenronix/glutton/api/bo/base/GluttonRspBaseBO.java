/*
 * Serializable base response carrying a response code and description, with Lombok-generated
 * accessors, equals and hashCode.
 */
package com.zenronix.glutton.api.bo.base;

import lombok.Data;

import java.io.Serializable;

/**
 * 响应参数
 */
@Data
public class GluttonRspBaseBO implements Serializable {


    private String respCode;

    private String respDesc;
}
