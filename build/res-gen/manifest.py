#!/usr/bin/env python3
"""Writes /work/main/src/main/AndroidManifest.xml: every Activity, Service, BroadcastReceiver and provider
the code names, and the permissions it asks for. Rerun: python3 /work/main/build/res-gen/manifest.py"""
import os, re, sys, collections
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import scan

OUT = scan.ROOT + '/src/main/AndroidManifest.xml'
MADE_MANIFEST = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'made-manifest.xml')
LAUNCHER = 'com.talvomex.login.SplashScreenActivity'
APP = 'com.talvomex.TalvoMexApplication'
LIB_ACTIVITY = re.compile(r'^(Activity|AppCompatActivity|FragmentActivity|ComponentActivity|ListActivity|'
                          r'PreferenceActivity|TabActivity|DraggerActivity|SwipeBackActivity|\w*Activity)$')
FILTERS = {
    'com.google.firebase.messaging.FirebaseMessagingService': ['com.google.firebase.MESSAGING_EVENT'],
}
RECEIVER_FILTERS = {'CampaignBroadCastReceiver': ['com.android.vending.INSTALL_REFERRER']}
# links DeeplinkActivity.onCreate handles: the site's /_sms/ and /login/?data links and its quackid/type/mid links,
# and the intent://app.example links of a forwarded profile
LINK_FILTERS = {'com.talvomex.login.DeeplinkActivity': [('https', 'www.app.example'), ('intent', 'app.example')]}


def main():
    an = scan.Analysis(dict(scan.read_sources(scan.SRC), **scan.read_sources([scan.STUBS])))
    src = [f for f in an.files if not f.path.startswith(scan.STUBS)]

    def base_kind(cls, fi=None):
        seen = set()
        c = cls
        while c and c not in seen:
            seen.add(c)
            sup = fi.extends.get(c) if fi and c == cls else an.extends.get(c)   # the class's own file first: short names repeat
            if not sup:
                return None
            s = sup.split('.')[-1]
            if s in ('BroadcastReceiver', 'WakefulBroadcastReceiver'):
                return 'receiver'
            if s in ('Service', 'IntentService', 'JobIntentService', 'FirebaseMessagingService', 'JobService'):
                return 'service'
            if LIB_ACTIVITY.match(s) and not (an.byclass.get(s) and an.extends.get(s)):
                return 'activity'
            c = s
        return None

    comps = {}  # fqn -> (kind, file)
    for fi in src:
        c = fi.name
        if c not in fi.classes:
            continue
        if re.search(r'\babstract\s+class\s+%s\b' % c, fi.text) or re.search(r'\binterface\s+%s\b' % c, fi.text):
            continue
        k = base_kind(c, fi)
        if not k:
            continue
        fqn = (fi.pkg + '.' if fi.pkg else '') + c
        if k != 'activity':
            ctors = re.findall(r'\b%s\s*\(([^)]*)\)\s*(?:throws[^{]*)?\{' % c, fi.text)
            if ctors and all(x.strip() for x in ctors):
                continue  # only made with arguments: registered in code, not in the manifest
        comps[fqn] = (k, fi)
    # classes an Intent names that no file holds yet (written by other helpers)
    gaps = {}
    for line in open('/work/shared/gaps.tsv') if os.path.exists('/work/shared/gaps.tsv') else []:  # gone once every gap was filled
        p = line.rstrip('\n').split('\t')
        if len(p) > 3 and not line.startswith('#'):
            gaps[p[1]] = p[3].split()
    for fi in src:
        for m in re.finditer(r'(?:Intent|setClass|ComponentName|startService|setComponent)\s*\([^;]*?\b([A-Z]\w*)(?:\.class|::class\.java)', fi.text):
            c = m.group(1)
            if an.byclass.get(c) or not re.search(r'(Activity|Popup|Service)$', c):
                continue
            pk = fi.imports.get(c, '').rsplit('.', 1)[0] or (gaps.get(c) or [fi.pkg])[0]
            comps.setdefault(pk + '.' + c, ('service' if c.endswith('Service') else 'activity', None))
    bases = {v.split('.')[-1] for v in an.extends.values()}
    for c, pks in gaps.items():
        if re.search(r'(Activity|Popup)$', c) and c not in bases and not an.byclass.get(c) and pks:
            comps.setdefault(pks[0] + '.' + c, ('activity', None))
    perms = set()
    for fi in src:
        perms |= set(re.findall(r'(?:"android\.permission\.|Manifest\.permission\.)([A-Z_]+)', fi.text))
    perms |= {'INTERNET', 'ACCESS_NETWORK_STATE', 'POST_NOTIFICATIONS'}
    authorities = set()
    for fi in src:
        authorities |= set(re.findall(r'getUriForFile\([^,]+,\s*"([^"]+)"', fi.text))

    L = ['<?xml version="1.0" encoding="utf-8"?>',
         '<manifest xmlns:android="http://schemas.android.com/apk/res/android"',
         '    package="com.talvomex" android:versionCode="1910" android:versionName="1.0">',
         '    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="34" />']
    L += ['    <uses-permission android:name="android.permission.%s" />' % p for p in sorted(perms)]
    L += ['    <application',
          '        android:name="%s"' % APP,
          '        android:label="@string/app_name"',
          '        android:theme="@style/AppTheme">',
          '        <activity android:name="%s" android:exported="true">' % LAUNCHER,
          '            <intent-filter>',
          '                <action android:name="android.intent.action.MAIN" />',
          '                <category android:name="android.intent.category.LAUNCHER" />',
          '            </intent-filter>',
          '        </activity>']
    for fqn in sorted(comps):
        kind, fi = comps[fqn]
        if fqn == LAUNCHER:
            continue
        short = fqn.rsplit('.', 1)[1]
        if kind == 'activity':
            theme = ' android:theme="@style/AppThemeTranslucent"' if re.search(r'Popup', short) else ''
            if fqn in LINK_FILTERS:
                L.append('        <activity android:name="%s"%s android:exported="true">' % (fqn, theme))
                for scheme, host in LINK_FILTERS[fqn]:
                    L += ['            <intent-filter>',
                          '                <action android:name="android.intent.action.VIEW" />',
                          '                <category android:name="android.intent.category.DEFAULT" />',
                          '                <category android:name="android.intent.category.BROWSABLE" />',
                          '                <data android:scheme="%s" android:host="%s" />' % (scheme, host),
                          '            </intent-filter>']
                L.append('        </activity>')
                continue
            L.append('        <activity android:name="%s"%s />' % (fqn, theme))
        else:
            acts = RECEIVER_FILTERS.get(short, [])
            if kind == 'service' and fi is not None:
                for sup, a in FILTERS.items():
                    if sup.rsplit('.', 1)[1] in (an.extends.get(short) or ''):
                        acts = a
            exported = 'true' if acts else 'false'
            if acts:
                L.append('        <%s android:name="%s" android:exported="%s">' % (kind, fqn, exported))
                L.append('            <intent-filter>' + ''.join('<action android:name="%s" />' % a for a in acts) + '</intent-filter>')
                L.append('        </%s>' % kind)
            else:
                L.append('        <%s android:name="%s" android:exported="false" />' % (kind, fqn))
    for a in sorted(authorities):
        L += ['        <provider android:name="androidx.core.content.FileProvider" android:authorities="%s"' % a,
              '            android:exported="false" android:grantUriPermissions="true">',
              '            <meta-data android:name="android.support.FILE_PROVIDER_PATHS" android:resource="@xml/file_paths" />',
              '        </provider>']
    # what the AARs' own manifests add when manifests are merged: WorkManager and the default FirebaseApp set up at
    # start (the latter from res/values/google_services.xml)
    L += ['        <provider android:name="com.google.firebase.provider.FirebaseInitProvider"'
          ' android:authorities="com.talvomex.firebaseinitprovider" android:exported="false" android:initOrder="100" />']
    L += ['        <provider android:name="com.facebook.internal.FacebookInitProvider"'
          ' android:authorities="com.talvomex.FacebookInitProvider" android:exported="false" />',
          '        <meta-data android:name="com.facebook.sdk.ApplicationId" android:value="@string/facebook_app_id" />',
          '        <meta-data android:name="com.facebook.sdk.ClientToken" android:value="@string/facebook_client_token" />',
          '        <activity android:name="com.facebook.FacebookActivity"'
          ' android:configChanges="keyboard|keyboardHidden|screenLayout|screenSize|orientation"'
          ' android:theme="@style/com_facebook_activity_theme" />',
          '        <activity android:name="com.facebook.CustomTabMainActivity" />',
          '        <activity android:name="com.facebook.CustomTabActivity" android:exported="true">',
          '            <intent-filter><action android:name="android.intent.action.VIEW" />'
          '<category android:name="android.intent.category.DEFAULT" /><category android:name="android.intent.category.BROWSABLE" />'
          '<data android:host="cct.com.talvomex" android:scheme="fbconnect" /></intent-filter>',
          '        </activity>']
    # Play services' version and the local measurement service that Analytics binds when Play services is missing
    L += ['        <meta-data android:name="com.google.android.gms.version" android:value="@integer/google_play_services_version" />',
          '        <receiver android:name="com.google.android.gms.measurement.AppMeasurementReceiver" android:exported="false" />',
          '        <service android:name="com.google.android.gms.measurement.AppMeasurementService" android:exported="false" />',
          '        <service android:name="com.google.android.gms.measurement.AppMeasurementJobService" android:exported="false"'
          ' android:permission="android.permission.BIND_JOB_SERVICE" />']
    L += ['        <service android:name="com.google.firebase.components.ComponentDiscoveryService" android:exported="false">']
    for r in ['FirebaseCommonKtxRegistrar', 'ktx.FirebaseCommonLegacyRegistrar', 'analytics.connector.internal.AnalyticsConnectorRegistrar',
              'datatransport.TransportRegistrar', 'installations.FirebaseInstallationsRegistrar',
              'installations.FirebaseInstallationsKtxRegistrar', 'messaging.FirebaseMessagingRegistrar',
              'messaging.FirebaseMessagingKtxRegistrar']:
        L.append('            <meta-data android:name="com.google.firebase.components:com.google.firebase.%s"'
                 ' android:value="com.google.firebase.components.ComponentRegistrar" />' % r)
    L += ['        </service>']
    L += ['        <provider android:name="androidx.startup.InitializationProvider"'
          ' android:authorities="com.talvomex.androidx-startup" android:exported="false">',
          '            <meta-data android:name="androidx.work.WorkManagerInitializer" android:value="androidx.startup" />',
          '        </provider>']
    L += ['    </application>', '</manifest>', '']
    text = '\n'.join(L)
    # a manifest edited by hand since the last run is not overwritten (MADE_MANIFEST holds the last one written)
    if os.path.exists(OUT) and os.path.exists(MADE_MANIFEST) and open(OUT).read() != open(MADE_MANIFEST).read() \
            and '--force' not in sys.argv:
        sys.exit('%s was edited since the last run: diff it with %s, carry the edit into manifest.py, '
                 'then rerun with --force' % (OUT, MADE_MANIFEST))
    open(OUT, 'w').write(text)
    open(MADE_MANIFEST, 'w').write(text)
    cnt = collections.Counter(k for k, _ in comps.values())
    print(dict(cnt), 'permissions', len(perms), 'providers', len(authorities))


if __name__ == '__main__':
    main()
