package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class PasswordContract {
    /** Result of one request; onFailure gets null when the request did not reach the server. */
    public interface PasswordListener {
        void onSuccess(BaseModel model);

        void onFailure(BaseModel model);
    }
}
