/*
 * Carries the import task, the pool that runs its partitions, the field mapping, and the data rows
 * parsed from the main and sub tables, on top of the base response fields. Lombok generates the
 * accessors, and equality includes the superclass fields.
 */
package com.zenronix.glutton.task.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import com.zenronix.glutton.dao.po.GluttonDataRecordPo;
import com.zenronix.glutton.entity.GluttonMappingEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskMasterRspBO extends GluttonRspBaseBO {
    private static final long serialVersionUID = 3468901270498912726L;

    private ImportTask importTask;
    private ExecutorService partitionRequestPool;
    private GluttonMappingEntity mappingEntity;

    /**
     * 主表解析出的数据
     */
    private List<GluttonDataRecordPo> mainDataPoList;


    /**
     * 从表解析出的数据
     */
    private List<GluttonDataRecordPo> subDataPoList;


}
