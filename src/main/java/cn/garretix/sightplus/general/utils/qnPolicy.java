/*
 * Holds two private string fields, deadline and scope, with no methods.
 */
package cn.garretix.sightplus.general.utils;

public class qnPolicy {
    private String deadline;
    private String scope;
}
