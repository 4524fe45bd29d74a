package com.jallalor.cbb.utils;

import com.jallalor.mds.sdk.bid.cbbbean.CbbGradeBean;

import java.util.ArrayList;
import java.util.List;

public class FileSizeUtil {
    /** The bytes to download for a grade: its diagnosis programs and path libraries together. */
    public static long getFileSize(CbbGradeBean bean) {
        long size = 0;
        for (CbbGradeBean.Resource resource : packages(bean)) {
            size += resource.getFileSize();
        }
        return size;
    }

    /** The grade's packages that it gives: Function and OBDII programs, then their path libraries. */
    public static List<CbbGradeBean.Resource> packages(CbbGradeBean bean) {
        List<CbbGradeBean.Resource> list = new ArrayList<>();
        for (CbbGradeBean.Resources group : new CbbGradeBean.Resources[]{bean.getDiagnosisResources(), bean.getPathLibraryVersions()}) {
            if (group != null) {
                for (CbbGradeBean.Resource resource : new CbbGradeBean.Resource[]{group.getFunction(), group.getOBDII()}) {
                    if (resource != null) {
                        list.add(resource);
                    }
                }
            }
        }
        return list;
    }
}
