/*
 * Keeps a reference to the application object, assigned once in the constructor and final
 * afterwards.
 */
package app.callbacks2;

import com.talvomex.TalvoMexApplication;

public final class ApplicationHolder {
    public final TalvoMexApplication application;

    public ApplicationHolder(TalvoMexApplication application) {
        this.application = application;
    }
}
