/*
 * Sums up one partition's outcome: done and failed counts, a failure message, per-line failure
 * details and a parent file path.
 */
package com.zenronix.glutton.task.bo;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class PartitionResult {
    private int doneNum;
    private int failNum;
    private String failReason;
    private List<PartitionFailData> failReasonList;
    private String fileParentPath;
}
