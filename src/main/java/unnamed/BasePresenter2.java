/*
 * An empty abstract base that binds a Thrift TBase type to ClipListener.
 */
package unnamed;

import org.apache.thrift.TBase;

public abstract class BasePresenter2<T extends TBase> implements ClipListener<T> {
}
