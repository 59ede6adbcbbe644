/*
 * Pairs a SKU image name with its address as a serializable value created through a builder.
 */
package com.zenronix.glutton.task.bo;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class PicturePushData implements Serializable {
    private static final long serialVersionUID = 2103315421254161456L;
    private String skuImageName;
    private String skuImageAddress;
}
