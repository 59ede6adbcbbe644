/*
 * One page of service rows; pageNo, total and recordsTotal are primitive ints, so a count that is
 * never set reads as 0 rather than null.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 服务分页查询响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonServicePageQryRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 716365694542581018L;

    private List<GluttonServiceDataBO> rows;
    private int pageNo;
    private int total;
    private int recordsTotal;
}
