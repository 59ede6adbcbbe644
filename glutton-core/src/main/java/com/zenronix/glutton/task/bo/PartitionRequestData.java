/*
 * Carries how many items each service request sends for a partition.
 */
package com.zenronix.glutton.task.bo;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class PartitionRequestData {
    /**
     * 接口请求商品条数
     */
    private Integer serviceShardSize;
}
