package unnamed;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Plain holder that exposes name, type and count as a CommonTabLayout tab entry. The fields stay
 * public and mutable.
 */
public class TypedLabel implements CustomTabEntity {
    public String name;
    public int type;
    public int count;

    public TypedLabel(String name, int type, int count){
        this.name = name;
        this.type = type;
        this.count = count;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getCount() {
        return count;
    }
}
