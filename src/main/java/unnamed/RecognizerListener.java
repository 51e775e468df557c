/*
 * Binder callback interface for recognition progress: volume levels and raw volume data, begin and
 * end of speech, results, and generic events. The nested stub runs on the receiving side. For each
 * transaction code it checks the interface token, unmarshals the arguments and invokes the
 * matching method, which concrete subclasses implement.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.speech.RecognizerResult;

public interface RecognizerListener extends IInterface {
	void onVolumeChanged(int v) throws RemoteException;

	void onBeginOfSpeech() throws RemoteException;

	void onEndOfSpeech() throws RemoteException;

	void onResult(RecognizerResult recognizerresult, boolean islast)
			throws RemoteException;

	void onVolumeData(int v, byte[] data) throws RemoteException;

	void onEvent(int eventType, int arg0, int arg1, Bundle bundle)
			throws RemoteException;

	public abstract class RecognizerListenerStub extends Binder implements
			RecognizerListener {
		public RecognizerListenerStub() {
			// Registering this object under the descriptor lets a same-process queryLocalInterface
			// call return it directly instead of a proxy.
			attachInterface(this, "com.iflytek.speech.RecognizerListener");
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int ignore)
				throws RemoteException {
			RecognizerResult recognizerresult = null;
			Bundle bundle = null;

			switch (code) {
			default:
				return super.onTransact(code, data, reply, ignore);

			// Answers a descriptor query by writing the interface name, with no token check.
			case 1598968902:
				reply.writeString("com.iflytek.speech.RecognizerListener");
				return true;

			case 1: // '\001'
				// A mismatched token makes enforceInterface throw before any argument is read.
				data.enforceInterface("com.iflytek.speech.RecognizerListener");
				int v = data.readInt();
				byte[] data1 = data.createByteArray();
				onVolumeData(v, data1);
				return true;

			case 3: // '\003'
				data.enforceInterface("com.iflytek.speech.RecognizerListener");
				onBeginOfSpeech();
				return true;

			case 4: // '\004'
				data.enforceInterface("com.iflytek.speech.RecognizerListener");
				// An int flag comes before the nullable result: 0 means null and nothing follows,
				// and nonzero means a parcelled result follows.
				if (data.readInt() != 0) {
					recognizerresult = RecognizerResult.CREATOR
							.createFromParcel(data);
				} 
				// The last-result flag is read after the optional result, so a parcel holding 0
				// then 1 calls onResult(null, true).
				onResult(recognizerresult, data.readInt() != 0);
				return true;

			case 2: // '\002'
				data.enforceInterface("com.iflytek.speech.RecognizerListener");
				onEndOfSpeech();
				return true;

			case 5: // '\005'
				data.enforceInterface("com.iflytek.speech.RecognizerListener");
				onVolumeChanged(data.readInt());
				return true;

			case 6: // '\006'
				data.enforceInterface("com.iflytek.speech.RecognizerListener");
				int a = data.readInt();
				int b = data.readInt();
				int c = data.readInt();
				if (data.readInt() != 0) {
					bundle = Bundle.CREATOR.createFromParcel(data);
				}
				onEvent(a, b, c, bundle);
				return true;
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
