/*
 * Response wrapping a list of module entries, with no error fields of its own.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class BBSModuleResponse {
    public List<BBSModuleInfo> list;
}
