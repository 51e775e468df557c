package unnamed;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

/**
 * Called on start and finish of a clip for its group; either may throw TException.
 */
public interface ClipListener<T extends TBase> {
    void onStart(TProtocol clip, T group) throws TException;
    void onFinish(TProtocol clip, T group) throws TException;
}
