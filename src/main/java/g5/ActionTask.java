package g5;

import bf.Provider;
import cb.DataProvider;

/**
 * Binding of AppComponent shared by several collaborators, made from the data provider and one
 * more binding.
 */
public final class ActionTask {
    public final int kind;
    public final DataProvider dataProvider;
    public final Provider provider;

    public ActionTask(int kind, DataProvider dataProvider, Provider provider) {
        this.kind = kind;
        this.dataProvider = dataProvider;
        this.provider = provider;
    }
}
