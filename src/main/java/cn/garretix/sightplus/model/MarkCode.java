package cn.garretix.sightplus.model;

/**
 * A code the user entered in the scan screen, kept in the "mark.code" preferences as JSON;
 * istop pins it to the top of the history list.
 */
public class MarkCode {
    private String code;
    private String desc;
    private boolean istop;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Getter named istop() after the field, not isIstop(). True means pinned to the top.
     */
    public boolean istop() {
        return istop;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }
}
