// Stand-in for pyxis.uzuki.live.pyxinjector.base.InjectSupportFragment (written from the app's
// calls): a support Fragment that injects views, listeners and @Argument fields once its view is
// created, under the view it reports through getCreatedView().
package pyxis.uzuki.live.pyxinjector.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import pyxis.uzuki.live.pyxinjector.PyxInjector;

public abstract class InjectSupportFragment extends Fragment {

    public abstract View getCreatedView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PyxInjector.getInstance().execute(getContext(), this, getCreatedView());
    }
}
