// Stand-in for the iFlytek speech service's recognizer interface (RecognizerService, named in
// package unnamed by the first commit's RecognizerEngine); no registry serves the SDK.
package unnamed;

import android.content.Intent;
import android.os.RemoteException;

public interface RecognizerService {
    void startListening(Intent params, RecognizerListener listener) throws RemoteException;

    void stopListening(RecognizerListener listener) throws RemoteException;

    void cancelListening(RecognizerListener listener) throws RemoteException;

    boolean isListening() throws RemoteException;
}
