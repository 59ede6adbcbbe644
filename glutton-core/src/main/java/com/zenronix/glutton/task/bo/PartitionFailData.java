/*
 * Collects per-line outcomes of a partition: each failed line number with its reason and each
 * succeeded line number with its message, in two lists that start empty rather than null.
 */
package com.zenronix.glutton.task.bo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PartitionFailData {
    /****失败原因List****/
    private List<FailReason> failReasonList = new ArrayList<>();
    /*****成功原因List******/
    private List<SuccessReason> successReasonList = new ArrayList<>();

    @Data
    public static class FailReason {
        private Integer lineNum;
        private String failReason;
    }

    @Data
    public static class SuccessReason {
        private Integer lineNum;
        private String successReason;
    }

}
