package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.R;

/**
 * The start screen over the home screen ("main_splash" in fragSplashContainer) while the AR
 * player loads; HomeActivity.finishSplash removes it.
 */
public class SplashFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the view to its container itself.
        // Attaching it here as well would give it two parents.
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }
}
