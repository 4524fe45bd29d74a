/*
 * Pairs a group name with a list of AnCheResult items; getResultItems lazily creates an empty
 * ArrayList, so callers get a list to add to even after setResultItems(null).
 */
package com.jallalor.mds.sdk.obdproject.anche;

import java.util.ArrayList;
import java.util.List;

public class AnCheGroupResult {
    private String groupName;
    private List<AnCheResult> resultItems;

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<AnCheResult> getResultItems() {
        if (this.resultItems == null) {
            this.resultItems = new ArrayList();
        }
        return this.resultItems;
    }

    public void setResultItems(List<AnCheResult> resultItems) {
        this.resultItems = resultItems;
    }
}
