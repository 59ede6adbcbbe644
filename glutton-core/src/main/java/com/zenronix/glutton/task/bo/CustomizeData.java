/*
 * Name and value of one custom property, both held as strings.
 */
package com.zenronix.glutton.task.bo;

import lombok.Data;

@Data
public class CustomizeData {
    private String propName;
    private String propValue;
}
