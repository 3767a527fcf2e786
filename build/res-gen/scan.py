"""Scans the app's Java/Kotlin for R names, layouts and the views each layout needs."""
import os, re, collections

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))   # the clone this file is in
SRC = [ROOT + '/pending', ROOT + '/src/main/java']
STUBS = ROOT + '/stubs'

STR_OR_COMMENT = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'', re.S)


def strip_comments(t):
    return STR_OR_COMMENT.sub(lambda m: ' ' if m.group(0)[0] == '/' else m.group(0), t)


def read_sources(dirs):
    out = {}
    for d in dirs:
        for root, _, files in os.walk(d):
            for f in files:
                if f.endswith(('.java', '.kt')):
                    p = os.path.join(root, f)
                    out[p] = open(p, encoding='utf-8', errors='replace').read()
    return out


def normalize(t, pins_by_num):
    """R.ViewIds/R.ids/ViewIds -> R.id; full com.talvomex.R -> R; pinned numbers -> R.type.name."""
    t = re.sub(r'\bcom\.talvomex\.R\.', 'R.', t)
    t = re.sub(r'(?<![\w.])R\.(?:ViewIds|ids)\.', 'R.id.', t)
    t = re.sub(r'(?<![\w.])ViewIds\.', 'R.id.', t)
    if pins_by_num:
        def rep(m):
            v = pins_by_num.get(int(m.group(0)))
            return 'R.%s.%s' % v if v else m.group(0)
        t = re.sub(r'(?<![\w"/])21[34]\d{7}\b', rep, t)
    return t


APP_R = re.compile(r'(?<![\w.])R\.([a-z]+)\.(\w+)')
EXTRA_R = re.compile(r'\b(?:com\.appsflyer|com\.facebook|com\.razorpay)\.R\.([a-z]+)\.(\w+)')


class FileInfo:
    pass


def match_paren(t, i):
    """t[i] == '(' -> index of matching ')'"""
    depth = 0
    for j in range(i, len(t)):
        c = t[j]
        if c == '(':
            depth += 1
        elif c == ')':
            depth -= 1
            if depth == 0:
                return j
    return len(t) - 1


def back_expr(t, i):
    """t[i] is the '.' before a call; returns start index of the receiver expression."""
    j = i - 1
    while j >= 0 and t[j].isspace():
        j -= 1
    start = i
    while j >= 0:
        c = t[j]
        if c == ')':
            depth = 0
            k = j
            while k >= 0:
                if t[k] == ')':
                    depth += 1
                elif t[k] == '(':
                    depth -= 1
                    if depth == 0:
                        break
                k -= 1
            j = k - 1
            while j >= 0 and t[j].isspace():
                j -= 1
            # method name or nothing (parenthesised expression)
            k2 = j
            while k2 >= 0 and (t[k2].isalnum() or t[k2] == '_'):
                k2 -= 1
            if k2 == j:  # parenthesised expression: stop here
                return k + 0
            start = k2 + 1
            j = k2
        elif c.isalnum() or c == '_':
            k2 = j
            while k2 >= 0 and (t[k2].isalnum() or t[k2] == '_'):
                k2 -= 1
            start = k2 + 1
            j = k2
        else:
            return start
        while j >= 0 and t[j].isspace():
            j -= 1
        if j >= 0 and t[j] == '.':
            j -= 1
            while j >= 0 and t[j].isspace():
                j -= 1
            continue
        if j >= 0 and t[j] == '?' and j > 0 and t[j - 1] != '?':  # kotlin ?.
            j -= 1
            continue
        return start
    return start


def stmt_start(t, i):
    k = max(t.rfind(';', 0, i), t.rfind('{', 0, i), t.rfind('}', 0, i), t.rfind('\n\n', 0, i))
    # kotlin: statements end at newline; use the line start if no ';' nearby
    nl = t.rfind('\n', 0, i)
    if nl > k and t[nl + 1:i].strip() and re.match(r'\s*(val|var|return|\w+(\.\w+)*\s*=[^=])', t[nl + 1:i]):
        k = nl
    return k + 1


TYPE_DECL = re.compile(r'(?<![\w.])([A-Z][\w]*(?:\.[A-Z]\w*)*)(?:<[^;(){}=]*?>)?(?:\[\])?\s+(\w+)\s*(?=[;=,):])')
KT_DECL = re.compile(r'\b(\w+)\s*:\s*([A-Z][\w.]*)')
JAVA_KW = {'return', 'new', 'else', 'case', 'throw', 'instanceof', 'import', 'package', 'extends', 'implements'}


def parse_file(path, raw, pins_by_num):
    fi = FileInfo()
    fi.path = path
    fi.kt = path.endswith('.kt')
    t = normalize(strip_comments(raw), pins_by_num)
    fi.text = t
    fi.name = os.path.basename(path).rsplit('.', 1)[0]
    m = re.search(r'^\s*package\s+([\w.]+)', t, re.M)
    fi.pkg = m.group(1) if m else ''
    fi.imports = {}
    for m in re.finditer(r'^\s*import\s+([\w.]+)(?:\s+as\s+(\w+))?\s*;?', t, re.M):
        full = m.group(1)
        fi.imports[m.group(2) or full.rsplit('.', 1)[-1]] = full
    fi.classes = re.findall(r'\b(?:class|interface|object)\s+(\w+)', t)
    fi.extends = {}
    for m in re.finditer(r'\bclass\s+(\w+)(?:<[^{]*?>)?\s+extends\s+([\w.]+)', t):
        fi.extends[m.group(1)] = m.group(2)
    for m in re.finditer(r'\bclass\s+(\w+)[^{:]*?(?:\([^)]*\))?\s*:\s*([\w.]+)\s*\(', t):
        fi.extends.setdefault(m.group(1), m.group(2))
    fi.vartypes = collections.defaultdict(set)
    fi.declpos = collections.defaultdict(list)
    for m in TYPE_DECL.finditer(t):
        if m.group(2) not in JAVA_KW:
            fi.declpos[m.group(2)].append((m.start(), m.group(1).split('.')[-1]))
            fi.vartypes[m.group(2)].add(m.group(1).split('.')[-1])
    if fi.kt:
        for m in KT_DECL.finditer(t):
            fi.vartypes[m.group(1)].add(m.group(2).split('.')[-1])
    fi.rrefs = collections.defaultdict(set)
    for m in APP_R.finditer(t):
        fi.rrefs[m.group(1)].add(m.group(2))
    for m in EXTRA_R.finditer(raw):
        fi.rrefs[m.group(1)].add(m.group(2))
    return fi


def split_args(s):
    out, depth, cur = [], 0, ''
    for c in s:
        if c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
        if c == ',' and depth == 0:
            out.append(cur)
            cur = ''
        else:
            cur += c
    if cur.strip():
        out.append(cur)
    return out


def match_brace(t, i):
    depth = 0
    for j in range(i, len(t)):
        if t[j] == '{':
            depth += 1
        elif t[j] == '}':
            depth -= 1
            if depth == 0:
                return j
    return len(t)


def lhs_name(t, i):
    """Name assigned by the statement containing position i (the call), or 'return', or None."""
    s = stmt_start(t, i)
    pre = t[s:i]
    m = re.match(r'\s*return\b', pre)
    if m:
        return 'return', None
    m = re.match(r'\s*(?:final\s+)?(?:(?:val|var|lateinit var)\s+)?(?:([\w.<>\[\]]+)\s+)?([\w.]+)\s*(?::\s*([\w.?<>]+)\s*)?=(?!=)', pre)
    if m:
        return m.group(2), (m.group(3) or m.group(1))
    return None, None


CTX_FUNCS = {'getView()', 'requireView()', 'getRootView()', 'getWindow()', 'getDecorView()'}
HOST_FUNCS = {'getActivity()', 'requireActivity()', 'getContext()', 'requireContext()', 'getOwnerActivity()'}


class Analysis:
    def __init__(self, sources, pins_by_num=None):
        self.files = [parse_file(p, s, pins_by_num or {}) for p, s in sorted(sources.items())]
        self.byclass = collections.defaultdict(list)
        self.extends = {}
        self.ext2 = {}
        for fi in self.files:
            for c in set(fi.classes) | {fi.name}:
                self.byclass[c].append(fi)
            for c, sup in fi.extends.items():
                self.extends.setdefault(c, sup.split('.')[-1])
                self.ext2[(fi.path, c)] = sup.split('.')[-1]
        self.content = collections.defaultdict(set)      # class -> layouts
        self.varanchor = collections.defaultdict(set)    # (path, var) -> layouts
        self.viewvar = collections.defaultdict(list)     # (path, var) -> [(fi, recv, id)]
        self.layoutvar = {}
        self.alias = collections.defaultdict(set)        # (path, var) -> expressions assigned to it
        self.rootcast = collections.defaultdict(collections.Counter)  # layout -> root types
        self.textroot = set()                            # layouts an ArrayAdapter uses
        self.adapter_text = collections.defaultdict(set)  # layout -> text view ids
        self.finds = []
        self.findpos = []
        self.lp_parent = collections.defaultdict(set)    # (path, expr/id) -> LayoutParams owner
        self.menu_items = collections.defaultdict(set)
        self.drawer_vars = set()
        for fi in self.files:
            self._anchors(fi)
        for fi in self.files:
            self._finds(fi)
        self._ctor_params()
        self._memo = {}

    def _ctor_params(self):
        """field <- constructor parameter index, and the argument texts of each `new C(...)`."""
        self.fieldparam = {}   # (path, field) -> (class, index)
        self.newargs = collections.defaultdict(list)  # class -> [(fi, [args])]
        self.methodparam = collections.defaultdict(list)  # (path, param) -> [(method, index)]
        self.callargs = collections.defaultdict(list)     # method -> [(fi, [args])]
        for fi in self.files:
            t = fi.text
            for c in set(fi.classes) | {fi.name}:
                for m in re.finditer(r'\b(?:public\s+|private\s+|protected\s+)?' + c + r'\s*\(', t):
                    if re.search(r'(new|class|fun|return|\.)\s*$', t[max(0, m.start() - 12):m.start()]):
                        continue
                    p = m.end() - 1
                    e = match_paren(t, p)
                    if not re.match(r'\s*(throws[^{]*)?\{', t[e + 1:]):
                        continue
                    params = [x.strip().split()[-1] for x in split_args(t[p + 1:e]) if x.strip()]
                    body_end = match_brace(t, t.index('{', e))
                    body = t[e:body_end]
                    for fm in re.finditer(r'(?:this\.)?(\w+)\s*=\s*(\w+)\s*;', body):
                        if fm.group(2) in params:
                            self.fieldparam[(fi.path, fm.group(1))] = (c, params.index(fm.group(2)))
            for m in re.finditer(r'(?:public|private|protected|static|final|\s)\s*[\w<>\[\].]+\s+(\w+)\s*\(([^()]*)\)\s*(?:throws[^{]*)?\{', t):
                if m.group(1) in JAVA_KW or m.group(1) in ('if', 'for', 'while', 'switch', 'catch', 'synchronized'):
                    continue
                params = [x.strip().split()[-1] for x in split_args(m.group(2)) if x.strip()]
                for i, pn in enumerate(params):
                    self.methodparam[(fi.path, pn)].append((m.group(1), i))
            for m in re.finditer(r'\bnew\s+(\w+)\s*\(', t):
                p = m.end() - 1
                e = match_paren(t, p)
                self.newargs[m.group(1)].append((fi, [re.sub(r'\s+', '', x) for x in split_args(t[p + 1:e])]))

    # ---- anchors ----
    def _layout_arg(self, fi, args):
        m = re.search(r'R\.layout\.(\w+)', args)
        if m:
            return m.group(1)
        for v in re.findall(r'\b[a-z]\w*\b', args):
            if (fi.path, v) in self.layoutvar:
                return self.layoutvar[(fi.path, v)]
        return None

    def _anchors(self, fi):
        t = fi.text
        for m in re.finditer(r'(?<![.\w])(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?((?:\w+\.)*[a-z_]\w*(?:\.this\.\w+)?)\s*;', t):
            if not m.group(2).startswith('R.') and m.group(2) not in ('null', 'true', 'false'):
                self.alias[(fi.path, m.group(1))].add(m.group(2))
        for m in re.finditer(r'\b(\w+)\s*=\s*R\.layout\.(\w+)', t):
            self.layoutvar[(fi.path, m.group(1))] = m.group(2)
        for m in re.finditer(r'\b(inflate|setContentView|customView|setCustomView|setLayout|a)\s*\(', t):
            op = m.group(1)
            p = m.end() - 1
            e = match_paren(t, p)
            args = t[p + 1:e]
            lay = self._layout_arg(fi, args if op == 'inflate' else args.split(',')[0])
            if not lay:
                if op == 'setContentView':
                    v = args.strip()
                    rs = t[back_expr(t, m.start() - 1):m.start()].rstrip('.').strip() if t[:m.start()].rstrip().endswith('.') else ''
                    if re.fullmatch(r'\w+', v) and rs in ('', 'this', 'super'):
                        for L in self.varanchor.get((fi.path, v), ()):
                            self.content[(fi.path, fi.name)].add(L)
                continue
            if op == 'a' and 'R.layout.' not in args.split(',')[0]:
                continue
            # receiver
            before = t[:m.start()].rstrip()
            recv = ''
            if before.endswith('.'):
                rs = back_expr(t, len(before) - 1)
                recv = re.sub(r'\s+', '', t[rs:len(before) - 1])
            st = stmt_start(t, m.start())
            stmt = t[st:e]
            if 'ArrayAdapter' in stmt or op == 'setDropDownViewResource':
                pass
            if op == 'setContentView':
                r = recv[5:] if recv.startswith('this.') else recv
                tm = re.fullmatch(r'(\w+)\.(this|super)', r)
                if tm:
                    self.content[(self.fo(fi, tm.group(1)).path, tm.group(1))].add(lay)
                elif r in ('', 'this', 'super'):
                    self.content[(fi.path, fi.name)].add(lay)
                else:
                    typ = self._type_of(fi, r)
                    if typ and self.byclass.get(typ):
                        self.content[(self.fo(fi, typ).path, typ)].add(lay)
                    else:
                        self.varanchor[(fi.path, r.split('.')[-1])].add(lay)
                continue
            if op != 'inflate':
                continue
            name, _ = lhs_name(t, m.start())
            if not name:
                im = re.search(r'([\w.]+)\s*=(?!=)\s*(?:\(\s*\w+\s*\)\s*)?[\w.()\s]*$', t[st:m.start()])
                if im:
                    name = im.group(1)
            cm = re.search(r'\(\s*([A-Z]\w*)\s*\)\s*\(?\s*[\w.()]*$', t[st:m.start()])
            if cm:
                self.rootcast[lay][cm.group(1)] += 1
            km = re.match(r'\s*as\s+([A-Z]\w*)', t[e + 1:])
            if km:
                self.rootcast[lay][km.group(1)] += 1
            if name == 'return':
                self.content[(fi.path, fi.name)].add(lay)
            elif name:
                self.varanchor[self._qual_key(fi, name, m.start())].add(lay)
                if name.split('.')[-1] in ('rootView', 'mRootView'):
                    self.content[(fi.path, fi.name)].add(lay)
            else:
                # attached inline: e.g. setContentView(inflater.inflate(..)) or addView(inflate(..))
                pre = t[st:m.start()]
                if re.search(r'(?<![\w.])(?:this\.)?setContentView\(\s*[\w.()]*$', pre):
                    self.content[(fi.path, fi.name)].add(lay)
        # ArrayAdapter layouts: root is the TextView
        for m in re.finditer(r'ArrayAdapter[^;]*?R\.layout\.(\w+)((?:\s*,\s*R\.id\.(\w+))?)', t):
            seg = t[m.start():m.end()]
            if '.inflate(' in seg:
                continue
            if m.group(3):
                self.adapter_text[m.group(1)].add(m.group(3))
            else:
                self.textroot.add(m.group(1))
        for m in re.finditer(r'setDropDownViewResource\(\s*R\.layout\.(\w+)', t):
            self.textroot.add(m.group(1))
        for m in re.finditer(r'\bsuper\(\s*\w+\s*,\s*R\.layout\.(\w+)', t):
            if any('Adapter' in s for s in fi.extends.values()):
                self.textroot.add(m.group(1))

    def _qual_key(self, fi, name, pos=None):
        parts = [x for x in name.split('.') if x != 'this']
        if len(parts) >= 2:
            cands = [t for t in sorted(fi.vartypes.get(parts[-2], ())) if self.byclass.get(t)]
            h = self.typ_at(fi, parts[-2], pos) if len(parts) == 2 else None
            if h:
                cands = [h]
            have = [t for t in cands if parts[-1] in self.fo(fi, t).vartypes]
            typ = (have or cands or [None])[0]
            if typ and typ not in fi.classes:
                return (self.fo(fi, typ).path, parts[-1])
        return (fi.path, parts[-1] if parts else name)

    def _type_of(self, fi, name):
        for tname in fi.vartypes.get(name.split('.')[-1], ()):
            if self.byclass.get(tname):
                return tname
        return None

    # ---- findViewById ----
    def _finds(self, fi):
        t = fi.text
        idarrays = {}
        for m in re.finditer(r'\b(\w+)\s*(?:\[\])?\s*=\s*(?:new\s+int\s*\[\s*\]\s*)?\{\s*(R\.id\.\w+(?:\s*,\s*R\.id\.\w+)*)\s*,?\s*\}', t):
            idarrays[m.group(1)] = re.findall(r'R\.id\.(\w+)', m.group(2))
        for m in re.finditer(r'\b(\w+)\s*=\s*intArrayOf\(\s*(R\.id\.\w+(?:\s*,\s*R\.id\.\w+)*)', t):
            idarrays[m.group(1)] = re.findall(r'R\.id\.(\w+)', m.group(2))
        for m in re.finditer(r'\bfindViewById\s*(?:<\s*([\w.]+)\s*>)?\s*\(', t):
            p = m.end() - 1
            e = match_paren(t, p)
            arg = t[p + 1:e].strip()
            im = re.fullmatch(r'R\.id\.(\w+)', arg)
            am = re.fullmatch(r'(\w+)\s*\[.*\]', arg)
            if am and am.group(1) in idarrays:
                vids = idarrays[am.group(1)]
            elif im:
                vids = [im.group(1)]
            else:
                continue
            vid = vids[0]
            before = t[:m.start()].rstrip()
            recv = ''
            start = m.start()
            if before.endswith('.'):
                start = back_expr(t, len(before) - 1)
                recv = re.sub(r'\s+', '', t[start:len(before) - 1]).replace('?', '')
            cast = None
            g = m.group(1)
            if g and g.split('.')[-1] != 'View':
                cast = g
            cm = re.search(r'\(\s*((?:[a-z]\w*\.)*[A-Z][\w.]*)\s*\)\s*\(?\s*$', t[max(0, start - 80):start])   # (Type) or (pkg.Type)
            if cm and not cast and cm.group(1).split('.')[-1] != 'View':
                cast = cm.group(1)
            km = re.match(r'\)*\s*as\??\s+([A-Z][\w.]*)', t[e + 1:e + 80])
            if km and not cast:
                cast = km.group(1)
            name, decl = lhs_name(t, start)
            if name and name != 'return' and not cast:
                if decl and decl[0].isupper() and decl not in ('View', 'val', 'var'):
                    cast = decl
                else:
                    qp, qn = self._qual_key(fi, name, start)
                    qfi = next((f for f in self.files if f.path == qp), fi) if qp != fi.path else fi
                    for ty in qfi.vartypes.get(qn, ()):
                        if ty != 'View':
                            cast = ty
                            break
            if name and name != 'return':
                # only when the whole right side is this call
                rhs = t[stmt_start(t, start):e + 1]
                if re.search(r'=\s*(?:\(\s*[\w.]+\s*\)\s*)?\(?\s*' + re.escape(t[start:m.start()]) + r'\s*findViewById', rhs) or re.search(r'=\s*(?:\(\s*[\w.]+\s*\)\s*)?findViewById', rhs):
                    self.viewvar[self._qual_key(fi, name, start)].append((fi, recv, vid, start))
            if re.match(r'\s*\.\s*findViewById\b', t[e + 1:e + 40]):
                cast = None   # (T) a.findViewById(x).findViewById(y): T is y's type
            if cast:
                cast = cast.split('<')[0]
                if cast.split('.')[-1] in ('LayoutParams',):
                    cast = None
            for vid in vids:
                self.finds.append((fi, recv, vid, cast))
                self.findpos.append(start)
        # views handed to DrawerLayout.openDrawer/closeDrawer are its drawers
        for m in re.finditer(r'\.(?:openDrawer|closeDrawer|isDrawerOpen)\(\s*([\w.]+)\s*\)', t):
            self.drawer_vars.add(self._qual_key(fi, re.sub(r'^this\.', '', m.group(1))))
        # LayoutParams casts
        for m in re.finditer(r'\(\s*(\w+)\.LayoutParams\s*\)\s*\(?\s*', t):
            rest = t[m.end():m.end() + 200]
            gm = re.match(r'([^;]*?)\.getLayoutParams\(\)', rest)
            if not gm:
                continue
            expr = gm.group(1)
            im = re.search(r'findViewById\(\s*R\.id\.(\w+)\s*\)\s*\)?$', expr)
            if im:
                self.lp_parent[('id', im.group(1))].add(m.group(1))
            else:
                self.lp_parent[('var', fi.path, re.sub(r'\s|\(|\)', '', expr).replace('this.', '').split('.')[-1])].add(m.group(1))
        for m in re.finditer(r'R\.menu\.(\w+)', t):
            k = t.find('onMenuItemClick', m.end(), m.end() + 2000)
            if k < 0:
                k = t.find('onOptionsItemSelected')
            if k < 0:
                continue
            b = t.find('{', k)
            body = t[b:match_brace(t, b)]
            for im in re.finditer(r'getItemId\(\)\s*==\s*R\.id\.(\w+)|case\s+R\.id\.(\w+)', body):
                self.menu_items[m.group(1)].add(im.group(1) or im.group(2))

    # ---- receiver resolution: list of (layout, parent id or None) ----
    def fo(self, fi_ref, short):
        """the file declaring class `short` as named from file fi_ref"""
        cands = self.byclass.get(short) or []
        if not cands or short in fi_ref.classes:
            return fi_ref
        imp = fi_ref.imports.get(short)
        for c in cands:
            if imp and imp == (c.pkg + '.' + short):
                return c
        for c in cands:
            if c.pkg == fi_ref.pkg:
                return c
        return cands[0]

    def class_ctx(self, fi, cls=None, seen=None):
        cls = cls or fi.name
        seen = set()
        while cls and (fi.path, cls) not in seen:
            seen.add((fi.path, cls))
            if self.content.get((fi.path, cls)):
                return [(L, None) for L in sorted(self.content[(fi.path, cls)])]
            sup = self.ext2.get((fi.path, cls))
            if not sup or not self.byclass.get(sup):
                return []
            fi, cls = self.fo(fi, sup), sup
        return []

    def typ_at(self, fi, name, pos):
        if pos is None:
            return None
        best = None
        for p, t in fi.declpos.get(name, ()):
            if p < pos and self.byclass.get(t):
                best = t
        return best

    def resolve(self, fi, recv, depth=0, pos=None):
        first = re.sub(r'^this\.', '', recv).split('.')[0]
        hint = self.typ_at(fi, first, pos)
        key = (fi.path, recv, hint)
        if key in self._memo:
            return self._memo[key]
        self._memo[key] = []
        r = sorted(set(self._resolve(fi, recv, depth, hint)), key=str)
        self._memo[key] = r
        return r

    def _split(self, recv):
        parts, depth, cur = [], 0, ''
        for c in recv:
            if c == '(':
                depth += 1
            elif c == ')':
                depth -= 1
            if c == '.' and depth == 0:
                parts.append(cur)
                cur = ''
            else:
                cur += c
        parts.append(cur)
        return [p for p in parts if p]

    def _calls(self):
        if getattr(self, '_calls_done', False):
            return
        self._calls_done = True
        names = {m for lst in self.methodparam.values() for m, _ in lst}
        for fi in self.files:
            t = fi.text
            for m in re.finditer(r'(?<![\w])(\w+)\s*\(', t):
                if m.group(1) not in names:
                    continue
                if re.search(r'[\w>\]]\s+$', t[max(0, m.start() - 3):m.start()]) and not re.search(r'(return|new|=|\()\s*$', t[max(0, m.start() - 8):m.start()]):
                    if not t[:m.start()].rstrip().endswith('.'):
                        continue  # a declaration
                p = m.end() - 1
                e = match_paren(t, p)
                q = ''
                if t[:m.start()].rstrip().endswith('.'):
                    q = re.sub(r'\s+', '', t[back_expr(t, t[:m.start()].rstrip().__len__() - 1):m.start()]).rstrip('.')
                self.callargs[m.group(1)].append((fi, q, [re.sub(r'\s+', '', x) for x in split_args(t[p + 1:e])], m.start()))

    def _arg_ctx(self, fi2, arg, depth, pos=None):
        if arg == 'this':
            return self.class_ctx(fi2)
        if re.fullmatch(r'[\w.]+(\(\))?', arg) and not arg[0].isdigit():
            return self.resolve(fi2, arg, depth + 1, pos)
        im = re.fullmatch(r'(?:\(\w+\))?([\w.]*?)\.?findViewById\(R\.id\.(\w+)\)', arg)
        if im:
            return [(L, im.group(2)) for L, _ in self.resolve(fi2, im.group(1), depth + 1, pos)]
        im = re.search(r'(?:[\w.]+\s*=\s*)?[\w.()]*inflate\(R\.layout\.(\w+)', arg)
        if im:
            return [(im.group(1), None)]
        return []

    VIEWY = re.compile(r'(View|Layout|Group|Button|Text|Image|Bar|Pager|Spinner|Picker|Scroll|Box|Switch|Strip|Wheel|Gallery|Slider)$')

    def _is_viewy(self, t):
        seen = set()
        while t and t not in seen:
            seen.add(t)
            if self.VIEWY.search(t):
                return True
            t = self.extends.get(t)
        return False

    def _is_obj(self, fi, name):
        return any(not self._is_viewy(t) for t in fi.vartypes.get(name, ()) if self.byclass.get(t))

    def _var_ctx(self, fi, name, depth):
        if self._is_obj(fi, name):
            return self._var_ctx1(fi, name, depth)
        r = self._var_ctx2(fi, name, depth)
        if r is None and (fi.path, name) in self.methodparam and depth < 6:
            self._calls()
            out = []
            for mname, i in self.methodparam[(fi.path, name)]:
                for fi2, q, args, cpos in self.callargs.get(mname, ()):
                    if i >= len(args):
                        continue
                    qs = q.split('.')[-1] if q else ''
                    if fi2 is fi and q in ('', 'this', 'super'):
                        pass
                    elif not (qs and fi.name in fi2.vartypes.get(qs, ()) or re.fullmatch(r'\(?\(?%s\)\w+\)?' % fi.name, q) or q == fi.name + '.this'):
                        continue
                    out += self._arg_ctx(fi2, args[i], depth, cpos)
            return sorted(set(out), key=str) or None
        return r

    def _var_ctx2(self, fi, name, depth):
        r = self._var_ctx1(fi, name, depth)
        if r is None and (fi.path, name) in self.alias and depth < 6 and all(
                self._is_viewy(t) for t in fi.vartypes.get(name, ())):
            out = []
            for e in sorted(self.alias[(fi.path, name)]):
                if e != name and not e.startswith(name + '.'):
                    out += self.resolve(fi, e, depth + 1)
            r = out or None
        if r is None and (fi.path, name) in self.fieldparam and depth < 6 and not self._is_obj(fi, name):
            c, i = self.fieldparam[(fi.path, name)]
            out = []
            for fi2, args in self.newargs.get(c, ()):
                if i < len(args) and re.fullmatch(r'[\w.]+(\(\))?', args[i]) and not args[i][0].isdigit():
                    out += self.resolve(fi2, args[i], depth + 1)
                elif i < len(args):
                    im = re.fullmatch(r'(?:\(\w+\))?([\w.]*?)\.?findViewById\(R\.id\.(\w+)\)', args[i])
                    if im:
                        out += [(L, im.group(2)) for L, _ in self.resolve(fi2, im.group(1), depth + 1)]
            return out or None
        return r

    def _var_ctx1(self, fi, name, depth):
        if (fi.path, name) in self.varanchor:
            return [(L, None) for L in sorted(self.varanchor[(fi.path, name)])]
        if (fi.path, name) in self.viewvar and depth < 8:
            out = []
            for fi2, recv2, vid, p2 in self.viewvar[(fi.path, name)]:
                for L, _ in self.resolve(fi2, recv2, depth + 1, p2):
                    out.append((L, vid))
            return out
        return None

    def _resolve(self, fi, recv, depth, hint=None):
        parts = self._split(recv)
        while parts and parts[0] in ('this', 'super'):
            parts = parts[1:]
        cur_fi, cls = fi, fi.name
        state = 'obj'
        ctx = None
        if len(parts) >= 2 and parts[1] == 'this':
            cls = parts[0]
            cur_fi = self.fo(fi, cls)
            parts = parts[2:]
        for i, p in enumerate(parts):
            if p in HOST_FUNCS:
                return []
            if p.endswith(')'):
                if p in CTX_FUNCS or p.startswith('getWindow') or p.startswith('getDecorView'):
                    continue
                if p.startswith('getRootView') or p.startswith('getParent'):
                    continue
                cm = re.match(r'\(\(([A-Z]\w*)\)\w+\)$', p)
                if cm and self.byclass.get(cm.group(1)):
                    cls = cm.group(1)
                    cur_fi = self.fo(cur_fi, cls)
                    state = 'obj'
                    continue
                if p.startswith('(('):
                    return []
                continue
            c = self._var_ctx(cur_fi, p, depth)
            if c is not None:
                if i == len(parts) - 1:
                    return c
                ctx = c
                state = 'ctx'
                continue
            typ = None
            cands = [t for t in sorted(cur_fi.vartypes.get(p, ())) if self.byclass.get(t)]
            nxt = parts[i + 1] if i + 1 < len(parts) else None
            have = [t for t in cands if nxt and nxt in self.fo(cur_fi, t).vartypes]
            if i == 0 and hint and not recv.startswith('this.'):
                have = [hint]
            if have or cands:
                typ = (have or cands)[0]
            if typ:
                cls = typ
                cur_fi = self.fo(cur_fi, typ)
                state = 'obj'
                continue
            if state == 'ctx':
                return ctx
            return []
        if state == 'ctx':
            return ctx
        return self.class_ctx(cur_fi, cls)
