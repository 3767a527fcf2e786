#!/usr/bin/env python3
"""Puts android:lStar (0x01010647, Android 12+) back into the ColorStateListItem styleable of every R.java
aapt wrote under DIR, with the field ColorStateListItem_android_lStar that androidx.core's colour-state-list
inflater reads. Debian's aapt links against Android 10 and cannot name the attribute; Robolectric's
framework has it. Usage: lstar-r-patch.py DIR   (e.g. ${buildDir}/generated-sources/r, after aapt)"""
import re, glob, sys

LSTAR = 0x01010647
n = 0
for p in glob.glob(sys.argv[1] + '/**/R.java', recursive=True):
    s = open(p).read()
    m = re.search(r'(public static (?:final )?int\[\] ColorStateListItem = \{\s*)([^}]*)\}', s)
    if not m or '0x%08x' % LSTAR in m.group(2):
        continue
    vals = [v.strip() for v in m.group(2).split(',') if v.strip()]
    at = sum(1 for v in vals if int(v, 16) < LSTAR)
    vals.insert(at, '0x%08x' % LSTAR)
    s = s[:m.start(2)] + ', '.join(vals) + '\n        ' + s[m.end(2):]
    s = re.sub(r'(public static (?:final )?int ColorStateListItem_\w+ = )(\d+);',
               lambda mm: mm.group(1) + str(int(mm.group(2)) + (1 if int(mm.group(2)) >= at else 0)) + ';', s)
    fin = 'final ' if 'public static final int ColorStateListItem_' in s else ''
    s = s.replace('public static %sint ColorStateListItem_android_alpha' % fin,
                  'public static %sint ColorStateListItem_android_lStar = %d;\n        public static %sint ColorStateListItem_android_alpha' % (fin, at, fin), 1)
    open(p, 'w').write(s)
    n += 1
print('lstar-r-patch: %d R classes' % n)
