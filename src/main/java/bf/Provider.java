package bf;

import app.injection.AppProvider;

/**
 * A binding of AppComponent: get() gives the object it stands for.
 */
public interface Provider extends AppProvider {
}
