/*
 * Carries a task-information request: a TaskProgress snapshot and a function code on top of the
 * base request fields, with Lombok accessors and superclass-aware equality.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;
import com.zenronix.glutton.task.bo.TaskProgress;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskInfoBusiReqBo extends GluttonReqBaseBO {
    private static final long serialVersionUID = -245898285845611666L;

    private TaskProgress taskProgress;

    private String functionCode;
}
