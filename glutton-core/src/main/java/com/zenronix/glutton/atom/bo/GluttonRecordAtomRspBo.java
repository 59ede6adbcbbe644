/*
 * Response holder adding a list of failure reason strings; Lombok's generated equals and hashCode
 * also compare superclass fields.
 */
package com.zenronix.glutton.atom.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonRecordAtomRspBo extends GluttonRspBaseBO {
    private static final long serialVersionUID = -8624150224174627383L;

    /**
     * 失败原因集合
     */
    private List<String> allFailReasonList;
}
