package com.zenronix.glutton.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 表头字段映射关系配置
 * 示例：列号	        导入字段名	导入字段编码	    导出标识
 *      A	        项目编号	    projectNo	    0
 *
 */
@Data
public class GluttonFieldMappingEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after fields are edited.
     * Changing this value makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 7062381105172467562L;
    /**
     * 列字母：如A,B,C,D,E
     */
    private String columnNo;

    /**
     * 导入字段名：对应数据源的字段编码，用于查询获取到的数据处理，如果获取的字段来源于代码，此项为代码标识
     */
    private String columnName;

    /**
     * 导入字段编码：对应具体数据对象字段code/路径，如果多级嵌套，使用通配符*，比如 data.caList[0].busiInstList[0].ciList[1]==>data.*.*.ciList.*
     * 本处不允许对业务字典标识定义，比如 xx_code，或者code*/
    private String fieldCode;

    /**
     * 导入导出标识：0：导入不导出，2：导出不导入
     */
    private Integer sign;
}
