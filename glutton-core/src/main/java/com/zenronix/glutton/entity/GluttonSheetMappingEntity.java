package com.zenronix.glutton.entity;

import java.util.List;

import lombok.Data;

/**
 * 每个sheet的映射配置关系：
 */
@Data
public class GluttonSheetMappingEntity {
    /**
     * 正式数据起始行号，一般为标准模板的第二行
     */
    private int headerLineNo;
    /**
     * 表格名称，同时也是自定义响应字段标识
     */
    private String sheetName;
    /**
     * 主键字段名称
     */
    private String primaryFieldCode;
    /**
     * 字段映射关系，静态数据来源一般都是request的固定参数，动态数据来源于查询出来的数据
     */
    private List<GluttonFieldMappingEntity> fieldMappings;

    /**
     * 本sheet关联的上一个sheet表列号，例：1_A 表示关联第一个sheet的A列，如果关联两个或者连续关联，则最多显示两个sheet的配置，例如关联下一个sheet的数据源字段编码为：current_order_id，则下一个sheet的数据源请求配置为：current_order_id=#1=#'A'
     */
    private String relParentSheetField;

    /**
     * 本sheet关联的上一个主表列号，受版本sheetName唯一限制，查询的时候只需要再快照映射表取一条有效数据即可
     */
    private String parentFieldCode;
}
