// Stand-in for pyxis.uzuki.live.pyxinjector.base.InjectActivity (written from the app's calls): an
// AppCompatActivity that fills its @Extra fields in onCreate and injects views and listeners each
// time its content view is set.
package pyxis.uzuki.live.pyxinjector.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pyxis.uzuki.live.pyxinjector.PyxInjector;

public class InjectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getInjector().execute(this, this, null);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        getInjector().execute(this, this, findViewById(android.R.id.content));
    }

    public PyxInjector getInjector() {
        return PyxInjector.getInstance();
    }
}
