/*
 * Search-history entry with a value and its description; entries are equal when their value
 * strings match.
 */
package cn.garretix.sightplus.domain.search;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class HistoryBean extends BaseModel {
    public int id;
    public String value;
    public String value_des;

    public HistoryBean(String value, String value_des) {
        this.value = value;
        this.value_des = value_des;
    }
    public HistoryBean() {
    }

    @Override
    public boolean equals(Object obj) {
        return ((HistoryBean)obj).value.equals(value);
    }

    @Override
    public int hashCode() {
        // Constant hash stays consistent with equals, which compares only value.
        return 1;
    }
}
