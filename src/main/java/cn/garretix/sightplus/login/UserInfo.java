/*
 * Holds only a nested two-value gender enumeration, MALE or FEMALE.
 */
package cn.garretix.sightplus.login;

public class UserInfo {

    public enum Gender {
        MALE,
        FEMALE
    }

}
