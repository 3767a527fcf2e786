#!/usr/bin/env python3
"""Copies the res of the AARs named on the command line into BUILD/aar-res so that Debian's aapt
(Android 10's framework-res) links them: drops the -v31+ folders, android:lStar, aapt2-only <macro>
and whatever then refers to a dropped name. Prints the -S arguments for aapt, one per line.
Usage: aar-res.py BUILD MANIFEST APP_RES AAR_NAME..."""
import os, re, shutil, subprocess, sys

build, manifest, app_res, names = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
out = os.path.join(build, 'aar-res')
dirs = []
for n in names:
    src, dst = os.path.join(build, 'aar', n, 'res'), os.path.join(out, n, 'res')
    if not os.path.isdir(src):
        continue
    dirs.append(dst)
    if os.path.isdir(dst):
        continue
    shutil.copytree(src, dst, ignore=lambda d, fs: [f for f in fs if re.search(r'-v3[1-9]\b', f)])
    for root, _, files in os.walk(dst):
        for f in files:
            p = os.path.join(root, f)
            if not f.endswith('.xml'):
                continue
            text = open(p, encoding='utf-8').read()
            new = re.sub(r'.*android:lStar.*\n', '', text)
            new = re.sub(r'[ \t]*<macro [^>]*>.*?</macro>\s*\n', '', new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            if '/values' not in root and re.search(r'@macro/|layout_constraint|constraint_referenced_ids|app:flow_', new):
                os.remove(p)
                continue
            new = re.sub(r'.*@macro/.*\n', '', new)
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)

stamp = os.path.join(out, '.linked')
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest, '-S', app_res]
for d in dirs:
    cmd += ['-S', d]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-F', os.path.join(build, 'aar-res-check.ap_')]
for _ in range(0 if os.path.exists(stamp) else 60):
    r = subprocess.run(cmd, capture_output=True, text=True)
    errs = [l for l in r.stderr.splitlines() if ': error:' in l and l.startswith(out)]
    if not errs:
        break
    for l in errs:
        path = l.split(':')[0]
        ref = re.search(r"at '([^']+)' with value '([^']+)'", l)
        if '/values' not in path:
            if os.path.exists(path):
                os.remove(path)
        elif ref:
            text = open(path, encoding='utf-8').read()
            at, val = ref.groups()
            pat = '>%s<' % re.escape(val) if val.startswith('@') else '"%s"[^>]*>%s<' % (re.escape(at), re.escape(val))
            open(path, 'w', encoding='utf-8').write(re.sub(r'.*%s.*\n' % pat, '', text))
        else:
            sys.exit('aar-res: cannot mend: ' + l)
open(stamp, 'w').close()
for d in dirs:
    print(d)
