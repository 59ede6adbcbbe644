/*
 * Holds one import/export mapping configuration: the source data field code, string flags for
 * pictures and callbacks, the shard size and shard-by-sub key, the maximum import row count, and a
 * list of per-sheet configurations that carry column-to-field mappings. Lombok @Data generates the
 * getters, setters, equals, hashCode and toString, so the class has no logic of its own. Numeric
 * settings such as customShardSize and importMaxSize are kept as strings, so whoever reads them
 * must parse them.
 */
package com.zenronix.glutton.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 数据字段映射实体：映射获取到的数据中与表头字段对应的字段编码地址，如果嵌套对象，则使用*做为层级的映射
 * 例：下面为查询获取到的数据实际结构，每个请求均返回带一个data属性
 *      {
 *          projectNo:""
 *          data:{
 *              projectId:xxx,
 *              state:xxx,
 *              caList:[{
 *                  caId:xxx,
 *                  busiInstList:[{
 *                      busiType
 *                      ciList:[{
 *                          ciId:
 *                          attrList[]:[{
 *                                  attrId
 *                                  actrVal
 *                            },{
 *                                  attrId
 *                                  actrVal
 *                            }]
 *                       },{
 *                          ciId:
 *                       }]
 *                  },{
 *                      busiType
 *                      ciList:[{
 *                      },{
 *                      }]
 *                  }]
 *              }]
 *          }
 *     }
 * 字段编码：projectNo、data.prpject_id、data.ca_list[0].ca_id、data.ca_list[1].ca_id、data.ca_list[0].busiInstList[1].busiType、data.ca_list[0].busiInstList[0].ci_list[0].ci_id、data.ca_list[0].busiInstList[0].ci_list[1].ci_id、data.ca_list[0].busiInstList[0].ci_list[1].attr_list[0].attr_id、
 * 字段编码：*、*.projectId、*.*[0].caId、*.*[1].caId、*.*[0].busiInstList[1].busiType、*.*[0].busiInstList[0].ciList[0].ciId、*.*[0].busiInstList[0].ciList[1].ciId、*.*[0].busiInstList[0].ciList[1].attrList[0].attrId、
 * 从其他请求获取的结果，如何映射字段编码，增加请求字段标识[A,B,C]
 * 字段编码：*、*.A-[0].state、*.B-[0].caList[*].caId、*.*[0].busiInstList[0].*[1].*[0].attrList[0].attrVal、
 * <p>
 * projectNo：源字段
 */
@Data
public class GluttonMappingEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances that were already serialized readable after fields
     * change. Only needCallback starts with a value, "0". containPictures and the other fields
     * start as null, so readers must treat null as the default themselves.
     */
    private static final long serialVersionUID = -5782025587557829126L;
    /**
     * 本次导入对应的数据源字段编码，本处不能对业务字典翻译类型，例如ca_code这种以及类似xx*类似
     */
    private String dataFieldCode;
    /**
     * 判断原始请求返回的数据是否包含图片数据地址：1：包含，0：不包含，默认不包含
     */
    private String containPictures;

    /**
     * 是否需要回调：1：需要，0：不需要，默认不需要
     */
    private String needCallback = "0";

    /**
     * 用户自定义分片数量:每次处理多少行的数据进文件
     */
    private String customShardSize;
    /**
     * 分片循环调用接口标识字段：例如一个明细数据在明细详情表有多个分类显示，则以明细ID进行分片处理并查询明细详情
     */
    private String shardBySub;

    /**
     * 导入时表格的个数和内容
     */
    private List<GluttonSheetMappingEntity> sheetConfigInfo;
    /**
     * 导入excel表格的最大行数
     */
    private String importMaxSize;
}
