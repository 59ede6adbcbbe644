/*
 * A serializable code and name pair for one app module, with accessors, equals, hashCode and
 * toString generated by Lombok @Data.
 */
package com.zenronix.glutton.api.bo;

import java.io.Serializable;

import lombok.Data;

/**
 * 应用模块
 */
@Data
public class GluttonAppModuleDataBO implements Serializable {

    private static final long serialVersionUID = -8085063174142371181L;

    private String moduleCode;
    private String moduleName;
}
