/*
 * Holds filter values for a paged service query, adding id, name, module and a creation-time range
 * to the inherited request fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqPageBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonServicePageQryReqBO extends GluttonReqPageBaseBO {

    private static final long serialVersionUID = 6699871003755440101L;

    private Long serviceId;

    private String serviceName;

    private String appModule;

    private Date createTimeStart;

    private Date createTimeEnd;
}
