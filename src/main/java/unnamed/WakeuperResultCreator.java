/*
 * Parcelable creator that rebuilds WakeuperResult objects through their Parcel constructor and
 * allocates typed arrays. The untyped Creator methods forward to typed helpers, so callers can use
 * either.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.cloud.WakeuperResult;

public final class WakeuperResultCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel paramParcel) {
		return createResult(paramParcel);
	}

	public WakeuperResult createResult(Parcel in) {
		return new WakeuperResult(in);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return createArray(paramInt);
	}

	public WakeuperResult[] createArray(int paramInt) {
		return new WakeuperResult[paramInt];
	}
}
