package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * The client server's reply to a login: its result code ("0000" when it succeeded), the session's
 * guid and cipher code, the user, the VCIs bound to the user and the vehicles each may diagnose.
 */
public class LoginBean {
    private String resultcode;
    private String guid;
    private String ciphercode;
    private String username;
    private String password;
    private int vcicount;
    private List<VciDevice> vcilist;
    private List<VciVehicleAuthorBean> data;

    public String getResultcode() {
        return resultcode;
    }

    public String getGuid() {
        return guid;
    }

    public String getCiphercode() {
        return ciphercode;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getVcicount() {
        return vcicount;
    }

    public List<VciDevice> getVcilist() {
        return vcilist;
    }

    public List<VciVehicleAuthorBean> getData() {
        return data;
    }
}
