package com.jallalor.mds.sdk.xml.model;

import java.util.List;

/**
 * A node of a diagnosis program's vehicle menu: its name, its flag (whether and how it is shown:
 * "0", "2" or none shown at the first floor) and the menus under it.
 */
public class VehicleMenu {
    private String name;
    private String flag;
    private List<VehicleMenu> childs;

    public VehicleMenu(String name, String flag, List<VehicleMenu> childs) {
        this.name = name;
        this.flag = flag;
        this.childs = childs;
    }

    public String getFlag() {
        return flag;
    }

    public List<VehicleMenu> getChilds() {
        return childs;
    }
}
