#!/usr/bin/env python3
"""Writes /work/main/src/main/res from what the code under pending/ and src/main/java uses.
Rerun: python3 /work/main/build/res-gen/gen.py   (then the Maven build runs aapt on the result)."""
import os, re, sys, glob, collections, zlib, struct, hashlib
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import scan
from pins import PINS, TYPE_IDS
import values
from values import write_values, write_xml

RES = os.environ.get('RES_OUT', scan.ROOT + '/src/main/res')
A = 'xmlns:android="http://schemas.android.com/apk/res/android"'

FW = {'View': None, 'ViewGroup': 'View', 'TextView': 'View', 'Button': 'TextView', 'EditText': 'TextView',
      'CompoundButton': 'Button', 'CheckBox': 'CompoundButton', 'RadioButton': 'CompoundButton',
      'Switch': 'CompoundButton', 'ToggleButton': 'CompoundButton', 'CheckedTextView': 'TextView',
      'AutoCompleteTextView': 'EditText', 'MultiAutoCompleteTextView': 'AutoCompleteTextView',
      'ImageView': 'View', 'ImageButton': 'ImageView', 'ProgressBar': 'View', 'AbsSeekBar': 'ProgressBar',
      'SeekBar': 'AbsSeekBar', 'RatingBar': 'AbsSeekBar', 'LinearLayout': 'ViewGroup',
      'RelativeLayout': 'ViewGroup', 'FrameLayout': 'ViewGroup', 'ScrollView': 'FrameLayout',
      'HorizontalScrollView': 'FrameLayout', 'RadioGroup': 'LinearLayout', 'TableLayout': 'LinearLayout',
      'TableRow': 'LinearLayout', 'GridLayout': 'ViewGroup', 'AdapterView': 'ViewGroup',
      'AbsListView': 'AdapterView', 'ListView': 'AbsListView', 'GridView': 'AbsListView',
      'ExpandableListView': 'ListView', 'AbsSpinner': 'AdapterView', 'Spinner': 'AbsSpinner',
      'Gallery': 'AbsSpinner', 'AbsoluteLayout': 'ViewGroup', 'WebView': 'AbsoluteLayout',
      'SurfaceView': 'View', 'VideoView': 'SurfaceView', 'TextureView': 'View', 'NumberPicker': 'LinearLayout',
      'DatePicker': 'FrameLayout', 'TimePicker': 'FrameLayout', 'CalendarView': 'FrameLayout',
      'ViewAnimator': 'FrameLayout', 'ViewFlipper': 'ViewAnimator', 'ViewSwitcher': 'ViewAnimator',
      'TextSwitcher': 'ViewSwitcher', 'ImageSwitcher': 'ViewSwitcher', 'Chronometer': 'TextView',
      'Space': 'View', 'ViewStub': 'View', 'SearchView': 'LinearLayout', 'TextClock': 'TextView'}
FW_PKG = {'View': 'android.view', 'ViewGroup': 'android.view', 'SurfaceView': 'android.view',
          'TextureView': 'android.view', 'ViewStub': 'android.view', 'WebView': 'android.webkit'}
LIB = {'AppCompatTextView': ('androidx.appcompat.widget', 'TextView'),
       'AppCompatImageView': ('androidx.appcompat.widget', 'ImageView'),
       'AppCompatEditText': ('androidx.appcompat.widget', 'EditText'),
       'AppCompatCheckBox': ('androidx.appcompat.widget', 'CheckBox'),
       'AppCompatButton': ('androidx.appcompat.widget', 'Button'),
       'AppCompatImageButton': ('androidx.appcompat.widget', 'ImageButton'),
       'AppCompatSpinner': ('androidx.appcompat.widget', 'Spinner'),
       'AppCompatRadioButton': ('androidx.appcompat.widget', 'RadioButton'),
       'AppCompatAutoCompleteTextView': ('androidx.appcompat.widget', 'AutoCompleteTextView'),
       'SwitchCompat': ('androidx.appcompat.widget', 'CompoundButton'),
       'TextInputLayout': ('com.google.android.material.textfield', 'LinearLayout'),
       'TextInputEditText': ('com.google.android.material.textfield', 'AppCompatEditText'),
       'TabLayout': ('com.google.android.material.tabs', 'HorizontalScrollView'),
       'ViewPager': ('androidx.viewpager.widget', 'ViewGroup'),
       'ViewPager2': ('androidx.viewpager2.widget', 'ViewGroup'),
       'RecyclerView': ('androidx.recyclerview.widget', 'ViewGroup'),
       'CardView': ('androidx.cardview.widget', 'FrameLayout'),
       'CoordinatorLayout': ('androidx.coordinatorlayout.widget', 'ViewGroup'),
       'DrawerLayout': ('androidx.drawerlayout.widget', 'ViewGroup'),
       'NestedScrollView': ('androidx.core.widget', 'FrameLayout'),
       'FlexboxLayout': ('com.google.android.flexbox', 'ViewGroup'),
       'LottieAnimationView': ('com.airbnb.lottie', 'AppCompatImageView'),
       'CircularImageView': ('com.mikhaellopez.circularimageview', 'ImageView'),
       'SimpleDraweeView': ('com.facebook.drawee.view', 'ImageView'),
       'BottomNavigationView': ('com.google.android.material.bottomnavigation', 'FrameLayout'),
       'MaterialCardView': ('com.google.android.material.card', 'CardView'),
       'Chip': ('com.google.android.material.chip', 'AppCompatCheckBox'),
       'ChipGroup': ('com.google.android.material.chip', 'ViewGroup'),
       'FloatingActionButton': ('com.google.android.material.floatingactionbutton', 'ImageButton'),
       'MaterialButton': ('com.google.android.material.button', 'AppCompatButton'),
       'AppBarLayout': ('com.google.android.material.appbar', 'LinearLayout'),
       'BarcodeView': ('com.journeyapps.barcodescanner', 'ViewGroup')}
NOCHILD = {'AdapterView', 'RecyclerView', 'ViewPager', 'ViewPager2', 'TabLayout', 'WebView', 'NumberPicker',
           'DatePicker', 'TimePicker', 'CalendarView', 'SearchView', 'BarcodeView', 'ViewAnimator', 'VideoView'}
ABSTRACT = {'ViewGroup': 'LinearLayout', 'CompoundButton': 'CheckBox', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'AbsSpinner': 'Spinner', 'AbsSeekBar': 'SeekBar', 'AbsoluteLayout': 'FrameLayout'}
SCROLL = {'ScrollView', 'HorizontalScrollView', 'NestedScrollView'}
VIEWISH = re.compile(r'(View|Layout|Button|Text|Bar|Pager|Spinner|Indicator|Slider|Wheel|Gallery|Picker|Group|Strip|'
                     r'Switch|Box|Image|Loader|Seek|Scroll|Card|Chip)$')


class Types:
    def __init__(self, an):
        self.an = an
        self.cache = {}

    def fqn(self, short, fi):
        """(fqn, super short) for a view type, None if not a view."""
        short = short.split('.')[-1] if short.count('.') == 1 and short[0].isupper() else short
        if '.' in short:
            s = short.rsplit('.', 1)[1]
            imp = short
        else:
            s = short
            imp = fi.imports.get(s) if fi else None
        if imp and imp.startswith(('android.widget.', 'android.view.', 'android.webkit.')) and s in FW:
            return s
        if not imp and s in FW:
            return s
        src = self.an.byclass.get(s)
        if src and (not imp or any(f.pkg + '.' + s == imp or imp.endswith('.' + s) for f in src)):
            f = src[0]
            if imp:
                f = next((x for x in src if x.pkg + '.' + s == imp), f)
            return f.pkg + '.' + s if f.pkg else s
        if s in LIB:
            if imp and imp.startswith('android.support.'):
                return imp
            return LIB[s][0] + '.' + s
        if imp and VIEWISH.search(s):
            return imp
        return None

    def chain(self, t):
        """list of short names from t up to View; [] when t is no view"""
        if t in self.cache:
            return self.cache[t]
        self.cache[t] = []
        out = []
        s = t.rsplit('.', 1)[-1]
        cur, fi = s, None
        seen = set()
        while cur and cur not in seen:
            seen.add(cur)
            out.append(cur)
            if cur in FW:
                p = FW[cur]
                while p:
                    out.append(p)
                    p = FW[p]
                break
            if cur in LIB and not self.an.byclass.get(cur):
                cur = LIB[cur][1]
                continue
            src = self.an.byclass.get(cur)
            if src:
                fi = src[0]
                sup = self.an.extends.get(cur)
                cur = sup.split('.')[-1] if sup else None
                continue
            if VIEWISH.search(cur):
                out.append('View')
            break
        if 'View' not in out:
            out = []
        self.cache[t] = out
        return out

    def fills(self, t):
        """a View measured by View's own onMeasure: wrap_content takes all the room the parent has"""
        c = self.chain(t)
        return c == ['View'] or (c[1:] == ['View'] and c[0] not in FW and
                                 not any('onMeasure' in f.text for f in self.an.byclass.get(c[0], ())))

    def is_group(self, t):
        c = self.chain(t)
        return 'ViewGroup' in c and not (set(c) & NOCHILD)


def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace('"', '&quot;')


DRAWERS = set()


class Node:
    def __init__(self, vid, typ):
        self.vid, self.typ, self.kids = vid, typ, []


def build_layouts(an, types, layout_names, pin_ids_layout):
    drawers = {vid for key in an.drawer_vars for _, _, vid, _ in an.viewvar.get(key, ())}
    global DRAWERS
    DRAWERS = drawers
    place = collections.defaultdict(lambda: collections.defaultdict(set))   # L -> id -> parents
    votes = collections.defaultdict(collections.Counter)                    # (L,id) -> types
    gvotes = collections.defaultdict(collections.Counter)
    groups = collections.defaultdict(list)   # unresolved receivers: (file, recv) -> finds
    for (fi, recv, vid, cast), pos in zip(an.finds, an.findpos):
        ctx = an.resolve(fi, recv, 0, pos)
        if not ctx and recv in ('', 'this'):
            ctx = an.class_ctx(fi)
        if not ctx:
            groups[(fi.path, recv)].append((fi, vid, cast))
        t = types.fqn(cast, fi) if cast else None
        if t and not types.chain(t):
            t = None
        if t:
            gvotes[vid][t] += 1
        for L, parent in ctx:
            place[L][vid].add(parent)
            if t:
                votes[(L, vid)][t] += 1
    # a receiver the scan cannot follow (a parameter, a view passed in): the layouts that hold
    # most of the other ids it looks up hold the rest too
    for key, fs in groups.items():
        ids = {vid for _, vid, _ in fs}
        if len(ids) < 2:
            continue
        best = []
        for L, have in place.items():
            n = len(ids & set(have))
            if n * 2 >= len(ids) and n >= 2:
                best.append((n, L))
        if not best:
            continue
        top = max(best)[0]
        for n, L in best:
            if n != top:
                continue
            for fi, vid, cast in fs:
                if vid not in place[L]:
                    place[L][vid].add(None)
                t = types.fqn(cast, fi) if cast else None
                if t and types.chain(t):
                    votes[(L, vid)][t] += 1
    for L, ids in pin_ids_layout.items():
        for vid, cast in ids:
            place[L][vid].add(None)
            if cast:
                votes[(L, vid)][cast] += 1
    for L, ids in an.adapter_text.items():
        for vid in ids:
            place[L][vid].add(None)
            votes[(L, vid)]['TextView'] += 1

    def pick(counter):
        if not counter:
            return None
        cands = [t for t, _ in counter.most_common()]
        best = cands[0]
        for t in cands:
            ch = types.chain(t)
            if all(types.chain(o)[0] in ch for o in cands if types.chain(o)):
                return t
        return best

    placed_ids = set()
    out = {}
    for L in sorted(layout_names):
        ids = place.get(L, {})
        typ = {v: pick(votes.get((L, v))) or pick(gvotes.get(v)) or 'View' for v in ids}
        parent = {}
        for v, ps in ids.items():
            ps = sorted(p for p in ps if p and p in ids and p != v)
            parent[v] = ps[0] if ps else None
        # break cycles and containers that cannot hold children
        for v in list(parent):
            seen = {v}
            p = parent[v]
            while p:
                if p in seen:
                    parent[v] = None
                    break
                seen.add(p)
                p = parent.get(p)
        changed = True
        while changed:
            changed = False
            for v, p in parent.items():
                if p and not types.is_group(typ[p]):
                    if typ[p] == 'View' or not votes.get((L, p)):   # a type only other layouts give it
                        typ[p] = 'LinearLayout'
                    else:
                        parent[v] = parent.get(p)
                    changed = True
        dl = [v for v in ids if 'DrawerLayout' in types.chain(typ[v])]
        if dl:
            for v in ids:
                if v in drawers and v != dl[0]:
                    parent[v] = dl[0]
                    if typ[v] == 'View':
                        typ[v] = 'LinearLayout'
        nodes = {v: Node(v, typ[v]) for v in ids}
        rootc = an.rootcast.get(L)
        rt = None
        if rootc:
            for t, _ in rootc.most_common():
                if t.split('.')[-1] == 'View' and (ids or len(rootc) > 1):
                    continue   # (View) says nothing of the kind of a root that holds views
                f = types.fqn(t, None) or t
                if types.chain(f):
                    rt = f
                    break
        if L in an.textroot:
            rt = 'TextView'
        root = Node(None, rt or 'LinearLayout')
        if re.match(r'simple_list_item_\d+$', L) and not rt and len(ids) == 1 and typ[min(ids)] == 'TextView':
            root = Node(min(ids), 'TextView')   # as Android's own simple_list_item_N: the row is its TextView
            ids = {}
        if 'ViewGroup' not in types.chain(root.typ) or (set(types.chain(root.typ)) & NOCHILD):
            root.kids = []
        else:
            for v in sorted(ids):
                (nodes[parent[v]].kids if parent[v] else root.kids).append(nodes[v])
            placed_ids |= set(ids)
        out[L] = root
    return out, placed_ids


def lp_wraps(an):
    need = {}
    for key, owners in an.lp_parent.items():
        o = sorted(owners)[0]
        if o not in ('RelativeLayout', 'LinearLayout', 'FrameLayout'):
            continue
        if key[0] == 'id':
            need[key[1]] = o
        else:
            found = an.viewvar.get((key[1], key[2]))
            if not found:   # a field of another class (x.chatList): the one file that finds a view into that name
                other = [k for k in an.viewvar if k[1] == key[2]]
                found = an.viewvar[other[0]] if len(other) == 1 else ()
            for fi, recv, vid, _ in found:
                need[vid] = o
    return need


# layout_width/height (and a LinearLayout's vertical orientation) come from one of these styles (values/styles.xml)
LP_STYLES = {'w': ('match_parent', 'wrap_content', False), 'm': ('match_parent', 'match_parent', False),
             'wv': ('match_parent', 'wrap_content', True), 'mv': ('match_parent', 'match_parent', True),
             'p': ('match_parent', '24dp', False)}   # a plain View: wrap_content would take all the height left


def render(root, types, wraps, full=True):
    lines = []

    def tag(n):
        t = ABSTRACT.get(n.typ, n.typ)
        return t.rsplit('.', 1)[1] if t.startswith(('android.widget.', 'android.view.', 'android.webkit.')) else t

    def emit(n, depth, is_root=False, parent_typ=None):
        t = tag(n)
        attrs = []
        if is_root:
            attrs.append(A)
        big = (is_root and full) or 'DrawerLayout' in types.chain(n.typ)
        ch = types.chain(n.typ)
        vert = bool(ch and ch[0] in ('LinearLayout', 'RadioGroup') or t == 'LinearLayout')
        plain = types.fills(n.typ) and not n.kids and not is_root
        attrs.append('style="@style/%s%s"' % ('p' if plain else 'm' if big else 'w', 'v' if vert else ''))
        if n.vid:
            attrs.append('android:id="@+id/%s"' % n.vid)
        if n.vid in DRAWERS and parent_typ and 'DrawerLayout' in parent_typ:
            attrs.append('android:layout_gravity="start"')
        kids = list(n.kids)
        if 'TextInputLayout' in ch and not any('EditText' in types.chain(k.typ) for k in kids):
            kids.insert(0, Node(None, 'com.google.android.material.textfield.TextInputEditText'))
        for sw, kid in (('TextSwitcher', 'TextView'), ('ImageSwitcher', 'ImageView')):
            if sw in ch and not kids:
                kids = [Node(None, kid), Node(None, kid)]
        if 'DatePicker' in ch:
            attrs.append('android:datePickerMode="spinner" android:calendarViewShown="false"')  # calendars do not lay out under Robolectric
        ind = ' ' * depth
        if n.vid in wraps and parent_typ != wraps[n.vid] and not is_root:
            lines.append('%s<%s style="@style/w">' % (ind, wraps[n.vid]))
            emit_inner(n, t, attrs, kids, depth + 1, ch)
            lines.append('%s</%s>' % (ind, wraps[n.vid]))
        else:
            emit_inner(n, t, attrs, kids, depth, ch)

    def emit_inner(n, t, attrs, kids, depth, ch):
        ind = ' ' * depth
        if not kids:
            lines.append('%s<%s %s/>' % (ind, t, ' '.join(attrs)))
            return
        lines.append('%s<%s %s>' % (ind, t, ' '.join(attrs)))
        if set(ch) & SCROLL:
            lines.append('%s <LinearLayout style="@style/wv">' % ind)
            for k in kids:
                emit(k, depth + 2, parent_typ='LinearLayout')
            lines.append('%s </LinearLayout>' % ind)
        else:
            for k in kids:
                emit(k, depth + 1, parent_typ=ch[0] if ch else t)
        lines.append('%s</%s>' % (ind, t))

    emit(root, 0, True)
    return '\n'.join(lines) + '\n'


# Files this generator wrote, with their SHA-1: a file in src/main/res that is not on this list, or whose content
# changed since, was made or edited by someone else and is never removed or overwritten.
MADE = os.environ.get('MADE_FILE', os.path.join(os.path.dirname(os.path.abspath(__file__)), 'made.txt'))
ID_USE = re.compile(r'@\+id/(\w+)')
RES_USE = re.compile(r'@(?!android:)(?:[\w.]+:)?(anim|array|color|dimen|drawable|layout|menu|mipmap|raw|string|style|xml)/([\w.]+)')
VAL_ITEM = re.compile(r'<(\w[\w-]*)(?: type="(\w+)")? name="([^"]+)"[^>]*?(?:/>|>.*?</\1>)\n', re.S)
VAL_TYPE = {'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'declare-styleable': 'styleable'}


def sha(b):
    return hashlib.sha1(b).hexdigest()


def read_made():
    made = {}
    if os.path.exists(MADE):
        for line in open(MADE):
            h, rel = line.rstrip('\n').split(' ', 1)
            made[rel] = h
    return made


def res_key(rel):
    """res/<dir>/<name>.<ext> -> (dir, name): two files with one key are one resource."""
    d, f = rel.split('/', 1)
    return d, f.split('.', 1)[0]


def scan_hand(made):
    """Files under RES not made by this generator: their paths, the resources they declare, the ids they hold,
    and the resources they use."""
    hand, declared, ids, uses = set(), set(), set(), collections.defaultdict(set)
    for root, _, files in os.walk(RES):
        for f in files:
            p = os.path.join(root, f)
            rel = os.path.relpath(p, RES)
            b = open(p, 'rb').read()
            if made.get(rel) == sha(b):
                continue
            hand.add(rel)
            d = rel.split('/', 1)[0]
            t = b.decode('utf-8', 'replace') if f.endswith('.xml') else ''
            if d.split('-')[0] == 'values':
                for m in VAL_ITEM.finditer(t):
                    typ = m.group(2) if m.group(1) == 'item' and m.group(2) else VAL_TYPE.get(m.group(1), m.group(1))
                    declared.add((d, typ, m.group(3)))
            else:
                declared.add((d, d.split('-')[0], res_key(rel)[1]))
            ids |= set(ID_USE.findall(t))
            for typ, name in RES_USE.findall(t):
                uses[typ].add(name.replace('.', '_') if typ == 'style' and not name.startswith('Theme') else name)
    return hand, declared, ids, uses


def drop_declared(rel, text, declared):
    """values file text less the items a hand-written file of the same folder declares."""
    d = rel.split('/', 1)[0]

    def keep(m):
        typ = m.group(2) if m.group(1) == 'item' and m.group(2) else VAL_TYPE.get(m.group(1), m.group(1))
        return '' if (d, typ, m.group(3)) in declared and m.group(1) != 'public' else m.group(0)
    return VAL_ITEM.sub(keep, text)


def main():
    sources = scan.read_sources(scan.SRC)
    stubs = scan.read_sources([scan.STUBS])
    pins_by_num = {num: (typ, name) for (typ, name), num in PINS.items()}
    an = scan.Analysis(dict(sources, **stubs), pins_by_num)
    refs = collections.defaultdict(set)
    for fi in an.files:
        if fi.path.startswith(scan.STUBS):
            continue
        for t, names in fi.rrefs.items():
            refs[t] |= names
    refs['id'] |= refs.pop('ViewIds', set()) | refs.pop('ids', set())
    for (typ, name) in PINS:
        refs[typ].add(name)
    made = read_made()
    os.makedirs(RES, exist_ok=True)
    hand, declared, hand_ids, uses = scan_hand(made)
    for t, names in uses.items():   # what hand-written files use must exist too
        refs[t] |= names
    refs['style'] |= set(LP_STYLES)
    types = Types(an)
    from pins import PIN_LAYOUT_IDS
    out = {}   # rel path -> bytes

    def collect(path, text, mode='w'):
        out[os.path.relpath(path, RES)] = text if isinstance(text, bytes) else text.encode()
    values.w = collect
    hand_layouts = {k[2] for k in declared if k[0] == 'layout'}
    names = refs['layout'] - hand_layouts
    layouts, _ = build_layouts(an, types, names, PIN_LAYOUT_IDS)
    wraps = lp_wraps(an)
    screens = set().union(*an.content.values())
    total = 0
    placed = set(hand_ids)
    for L, root in layouts.items():
        x = render(root, types, wraps, L in screens)
        total += len(x)
        placed |= set(ID_USE.findall(x))
        collect('%s/layout/%s.xml' % (RES, L), x)
    write_values(RES, refs, placed, an)
    write_xml(RES)
    # ids a hand-written file holds are not declared again, but pinned ones (aapt reads public.xml before layouts)
    ids_rel = 'values/ids.xml'
    pinned = {n for t, n in PINS if t == 'id'}
    out[ids_rel] = re.sub(rb'<item type="id" name="(\w+)"/>\n',
                          lambda m: b'' if m.group(1).decode() in hand_ids - pinned else m.group(0), out[ids_rel])
    # the four layout-params styles
    st = 'values/styles.xml'
    extra = ''.join('<style name="%s"><item name="android:layout_width">%s</item><item name="android:layout_height">%s</item>%s</style>\n'
                    % (n, wd, ht, '<item name="android:orientation">vertical</item>' if v else '') for n, (wd, ht, v) in sorted(LP_STYLES.items()))
    out[st] = re.sub(rb'<style name="(?:w|m|wv|mv|p)"></style>\n', b'', out[st]).replace(b'</resources>', extra.encode() + b'</resources>')
    # write: a hand-made resource wins over a generated one of the same folder and name
    hand_keys = {res_key(r) for r in hand}
    new_made = {}
    skipped = []
    for rel, b in sorted(out.items()):
        d = rel.split('/', 1)[0]
        if d.split('-')[0] == 'values':
            if rel in hand:
                skipped.append(rel)
                continue
            b = drop_declared(rel, b.decode(), declared).encode()
        elif res_key(rel) in hand_keys:
            skipped.append(rel)
            continue
        p = os.path.join(RES, rel)
        if not os.path.exists(p) or open(p, 'rb').read() != b:
            os.makedirs(os.path.dirname(p), exist_ok=True)
            open(p, 'wb').write(b)
        new_made[rel] = sha(b)
    removed = 0
    for rel, h in made.items():
        p = os.path.join(RES, rel)
        if rel not in new_made and rel not in hand and os.path.exists(p):
            os.remove(p)
            removed += 1
    for root, dirs, files in os.walk(RES, topdown=False):
        if root != RES and not os.listdir(root):
            os.rmdir(root)
    with open(MADE + '.tmp', 'w') as f:
        f.write(''.join('%s %s\n' % (h, r) for r, h in sorted(new_made.items())))
    os.replace(MADE + '.tmp', MADE)
    print('layouts', len(layouts), 'bytes', total, 'ids placed', len(placed), 'ids', len(refs['id']), 'removed', removed)
    print('kept (not made here):', len(hand), '; generated ones not written because of them:', ' '.join(skipped) or '-')
    check_tags(an)


def check_tags(an):
    """Warns of a custom view tag in any layout whose class is in no source file, stub or library jar."""
    cp = set()
    for d in glob.glob('/tmp/build-*/classes'):
        if os.path.isdir(d + '/androidx'):
            cp.add(d)
            break
    bad = collections.Counter()
    for p in glob.glob(RES + '/layout*/*.xml'):
        for t in re.findall(r'<([a-z]\w*(?:\.\w+)+)', open(p).read()):
            s = t.rsplit('.', 1)[1]
            if any(f.pkg == t.rsplit('.', 1)[0] for f in an.byclass.get(s, ())):
                continue
            if any(os.path.exists('%s/%s.class' % (c, t.replace('.', '/'))) for c in cp):
                continue
            bad[(t, os.path.basename(p))] += 1
    for (t, f), n in sorted(bad.items()):
        print('WARNING: <%s> in %s: no such class%s' % (t, f, '' if cp else ' (no build dir with library classes to look in)'))


if __name__ == '__main__':
    main()
