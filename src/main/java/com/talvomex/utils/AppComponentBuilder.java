/*
 * Assembles an AppComponent from an Android Context and reports how the app was installed.
 * buildComponent creates a new object graph on each call: a ValueProvider built from the context
 * feeds most later objects, several results are wrapped through ProviderWrapper.wrap, and one
 * wrapped ActionTask is shared by every consumer below. getInstallSource reads the app's own
 * package info and returns one of three fixed strings.
 */
package com.talvomex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core.CompletePaymentInsetsListener;

import a4.PushMessageHandler;
import bf.Provider;
import cb.DataProvider;
import app.injection.ValueProvider;
import f4.DialogClickListener;
import g5.AppComponent;
import g5.ContextModule;
import i5.ProviderWrapper;
import n9.ModuleProvider;
import g5.ActionTask;
import r3.ApiRequest;
import g5.LocationHelper;
import g5.VisitStore;
import v3.LoginStatusCallback;

public final class AppComponentBuilder
{
    /**
     * Must be non-null before buildComponent runs. The no-argument constructor leaves it null, so
     * a caller that uses that constructor has to assign this field first.
     */
    public Context context;

    public AppComponentBuilder(Context context)
    {
        this.context = context;
    }

    public AppComponent buildComponent()
    {
        if (context == null)
        {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }

        AppComponent appComponent = new AppComponent();

        Provider contextModuleWrapper = ProviderWrapper.wrap(ContextModule.INSTANCE);
        appComponent.contextModule = contextModuleWrapper;

        // The ValueProvider is stored on the component before anything else is built because the
        // constructors that follow read appComponent.valueProvider back from the field. Moving
        // this assignment later would hand them null.
        ValueProvider v = new ValueProvider(context, 1);
        appComponent.valueProvider = v;

        DialogClickListener errorHandler = new DialogClickListener(appComponent.valueProvider, 21);
        ApiRequest r = new ApiRequest(appComponent.valueProvider, errorHandler, 8, false);
        appComponent.apiRequest = ProviderWrapper.wrap(r);

        DataProvider di = new DataProvider(appComponent.valueProvider, 1);
        appComponent.dataProvider = di;

        LoginStatusCallback c = new LoginStatusCallback(
                appComponent.valueProvider,
                26);
        Provider cb = ProviderWrapper.wrap(c);

        // The same wrapped ActionTask is passed into VisitStore, PushMessageHandler,
        // ModuleProvider and LocationHelper, sometimes in several arguments, so all of them share
        // one instance.
        ActionTask actionTask = new ActionTask(15, appComponent.dataProvider, cb);
        Provider at = ProviderWrapper.wrap(actionTask);
        appComponent.actionTask = at;

        CompletePaymentInsetsListener tableHandler = new CompletePaymentInsetsListener(17);

        // v1 is never put on the component. It only feeds the three objects below, which in turn
        // feed the VisitStore that is exposed.
        VisitStore v1 = new VisitStore(appComponent.valueProvider, at, tableHandler, 26, false);

        PushMessageHandler contact = new PushMessageHandler(appComponent.contextModule,
                appComponent.apiRequest, v1, at, at, 9);

        ModuleProvider es = new ModuleProvider(appComponent.valueProvider, appComponent.apiRequest,
                at, v1, appComponent.contextModule
                , at, at, 5);
        LocationHelper fc = new LocationHelper(appComponent.contextModule, at, v1, at);

        VisitStore v2 = new VisitStore(contact, es, fc, 21, false);
        appComponent.visitStore = ProviderWrapper.wrap(v2);

        return appComponent;
    }

    public String getInstallSource()
    {
        PackageInfo myApp = null;

        try
        {
            myApp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ignored)
        {
        }

        // A decimal version code that begins with 19 decides the answer before any permission
        // check. For example, 190 returns "playstore", while 219 moves on.
        if (Integer.toString(myApp.versionCode).startsWith("19"))
        {
            return "playstore";
        }

        // Any exception from this second lookup is swallowed, and the method then falls through to
        // "third".
        try
        {
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName()
                    , PackageManager.GET_PERMISSIONS).requestedPermissions;

            if (requestedPermissions != null)
            {
                for (String permission : requestedPermissions)
                {
                    if (permission.equals("android.permission.REQUEST_INSTALL_PACKAGES"))
                    {
                        return "apk";
                    }
                }
            }
        }
        catch (Exception ignored)
        {
        }

        return "third";
    }

    /**
     * Leaves context null, so buildComponent throws IllegalStateException until the field is set.
     */
    public AppComponentBuilder()
    {
    }
}
