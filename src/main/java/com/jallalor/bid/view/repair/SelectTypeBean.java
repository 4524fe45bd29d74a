package com.jallalor.bid.view.repair;

import android.content.Context;

import java.io.Serializable;

/**
 * The kind of service a bidding asks the shops for (a repair, …), by its name.
 */
public class SelectTypeBean implements Serializable {
    private String typeName;

    public void setTypeName(String typeName, Context context) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
