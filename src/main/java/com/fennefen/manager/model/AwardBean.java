/*
 * Holds one read-only string, set only by reflective filling.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class AwardBean implements Serializable {
    private String presentContent;

    public String getPresentContent() {
        return presentContent;
    }
}
