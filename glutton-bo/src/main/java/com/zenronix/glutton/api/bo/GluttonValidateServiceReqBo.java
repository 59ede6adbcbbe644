/*
 * Request carrying one string to validate; Lombok-generated equality also compares the fields
 * inherited from the base request.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonValidateServiceReqBo extends GluttonReqBaseBO {

    private static final long serialVersionUID = 8811217443296305188L;

    private String validateStr;
}
