"""values/*.xml, anim, drawable, mipmap, raw, menu and public.xml."""
import os, re, zlib, struct, hashlib
from pins import PINS

HEAD = ''   # aapt needs no XML declaration
A = 'xmlns:android="http://schemas.android.com/apk/res/android"'

# countries: ISO, name, dial code (the code matches entries on these parts)
COUNTRIES = [('IN', 'India', '+91'), ('US', 'United States', '+1'), ('GB', 'United Kingdom', '+44'),
             ('AE', 'United Arab Emirates', '+971'), ('AU', 'Australia', '+61'), ('BD', 'Bangladesh', '+880'),
             ('CA', 'Canada', '+1'), ('DE', 'Germany', '+49'), ('FR', 'France', '+33'), ('ID', 'Indonesia', '+62'),
             ('IT', 'Italy', '+39'), ('KW', 'Kuwait', '+965'), ('LK', 'Sri Lanka', '+94'), ('MY', 'Malaysia', '+60'),
             ('NP', 'Nepal', '+977'), ('NZ', 'New Zealand', '+64'), ('OM', 'Oman', '+968'), ('PH', 'Philippines', '+63'),
             ('PK', 'Pakistan', '+92'), ('QA', 'Qatar', '+974'), ('SA', 'Saudi Arabia', '+966'), ('SG', 'Singapore', '+65'),
             ('ZA', 'South Africa', '+27')]
ABUSE = ['Inappropriate photos', 'Fake profile', 'Offensive messages', 'Spam', 'Other']
DEACTIVATE = ['I met someone', 'Taking a break', 'Not useful', 'Privacy concerns', 'Other']


def arrays(name):
    if name in ('iso_codes', 'countries', 'CountryCodes'):
        return ['%s_%s - %s' % c for c in COUNTRIES]
    if name in ('country', 'country_list', 'country_codes', 'country_list_codes'):
        return ['%s - %s' % (c[1], c[2]) for c in COUNTRIES]
    if name == 'countries_array':
        return [c[1] for c in COUNTRIES] + ['Other']
    if name == 'age_array':
        return [str(i) for i in range(18, 71)]
    if name == 'search_heights_array':
        return ['%d\' %d"' % (i // 12, i % 12) for i in range(48, 85)]
    if 'abuse' in name or 'report' in name:
        return ABUSE
    if 'deactivate' in name or 'reason' in name:
        return DEACTIVATE
    return [name.replace('_', ' ')]


COLORS = {'white': '#FFFFFF', 'color_Black': '#000000', 'black': '#000000', 'transparent': '#00000000',
          'textColor': '#212121', 'textFieldColor': '#424242', 'gender_txt2': '#616161', 'gender_txt3': '#757575',
          'interest_selector1_txt': '#FFFFFF', 'interest_selector2_txt': '#424242', 'radio_text': '#424242',
          'md_material_grey_500': '#9E9E9E', 'tab_textcolor': '#212121', 'tab_bg': '#FFFFFF', 'list_color': '#F5F5F5',
          'lite_blue_background': '#E3F2FD', 'chip_text_selected': '#FFFFFF', 'chip_text': '#424242',
          'colorPrimary': '#3949AB', 'colorPrimaryDark': '#283593', 'colorAccent': '#FF7043'}
DIMENS = {'qmath_profileheight_minus_margin1': '420dp', 'profile_destext': '14sp', 'drawable_padding': '8dp',
          'qmatch_pretxt': '14sp', 'def_shadow_radius': '4dp', 'def_corner_radius': '8dp', 'chip_text_size': '14sp'}
STRINGS = {'ok': 'OK', 'app_name': 'TalvoMex', 'credit_card_error_valid_number': 'Please enter a valid card number',
           'credit_card_card_payment_btn': 'Pay now', 'payment_arrow_btn': 'Continue',
           'upg_pay_terms': 'By paying you agree to the terms of the plan.', 'otp_error_valid_otp': 'Please enter a valid OTP',
           'chat_opt_unmatch': 'Unmatch'}

# styles: name -> (parent, items)
POPUP = [('android:windowEnterAnimation', '@anim/open_popup'), ('android:windowExitAnimation', '@anim/close_popup')]
STYLES = {
    'AppTheme': ('Theme.AppCompat.Light.NoActionBar', []),
    'AppThemeActionBar': ('Theme.AppCompat.Light.DarkActionBar', []),
    'AppThemeDialog': ('Theme.AppCompat.Light.Dialog', [('windowNoTitle', 'true')]),
    'AppThemeTranslucent': ('Theme.AppCompat.Light.NoActionBar', [('android:windowIsTranslucent', 'true'),
                            ('android:windowBackground', '@android:color/transparent')]),
    'Theme': ('Theme.AppCompat.Light.NoActionBar', []),
    'EditTheme': ('Theme.AppCompat.Light.NoActionBar', []),
    'AppThemeNoActionBarLanding': ('Theme.AppCompat.Light.NoActionBar', []),
    'AppThemeNoActionBarLandingDark': ('Theme.AppCompat.NoActionBar', []),
    'AlertDialogTheme': ('Theme.AppCompat.Light.Dialog.Alert', []),
    'mydialogstyle': ('Theme.AppCompat.Light.Dialog', [('windowNoTitle', 'true')]),
    'PopupAnimation': ('', POPUP),
    'PopupAnimationNull': ('', [('android:windowEnterAnimation', '@null'), ('android:windowExitAnimation', '@null')]),
    'swipeview_pop_animation': ('', POPUP),
    'pop_animation': ('', POPUP),
    'TooltipAnimation': ('', [('android:windowEnterAnimation', '@anim/fade_in_nav'), ('android:windowExitAnimation', '@anim/fade_out_nav')]),
    'Animation': ('', POPUP),
}


def anim_xml(name):
    n = name.lower()
    d = 'android:duration="250"'
    if 'rotat' in n or n == 'circular_scale' and False:
        body = '<rotate %s %s android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%%" android:pivotY="50%%" android:repeatCount="-1"/>' % (A, d)
        return HEAD + body + '\n'
    if 'shake' in n or n == 'left_right':
        return HEAD + '<translate %s %s android:fromXDelta="-8" android:toXDelta="8" android:repeatCount="3" android:repeatMode="reverse"/>\n' % (A, d)
    if n == 'stay':
        return HEAD + '<translate %s %s android:fromXDelta="0" android:toXDelta="0"/>\n' % (A, d)
    if 'scale' in n or n in ('open_popup', 'open_popup2', 'upgrade_enter', 'notif_popup_enter'):
        return HEAD + '<scale %s %s android:fromXScale="0.8" android:toXScale="1" android:fromYScale="0.8" android:toYScale="1" android:pivotX="50%%" android:pivotY="50%%"/>\n' % (A, d)
    m = re.search(r'(left|right|top|bottom|down|up)', n)
    out = re.search(r'out|exit|close|push|reverse_right', n) and not re.search(r'pull|_in|enter|open', n)
    if m:
        side = m.group(1)
        ax = 'X' if side in ('left', 'right') else 'Y'
        sign = '-' if side in ('left', 'top', 'up') else ''
        if 'slide_down' == n:
            sign, out = '-', False
        a, b = ('0', sign + '100%p') if out else (sign + '100%p', '0')
        return HEAD + '<translate %s %s android:from%sDelta="%s" android:to%sDelta="%s"/>\n' % (A, d, ax, a, ax, b)
    a, b = ('1', '0') if out else ('0', '1')
    return HEAD + '<alpha %s %s android:fromAlpha="%s" android:toAlpha="%s"/>\n' % (A, d, a, b)


def hcolor(name, palette):
    h = int(hashlib.md5(name.encode()).hexdigest(), 16)
    return palette[h % len(palette)]


LIGHT = ['#E3F2FD', '#E8F5E9', '#FFF3E0', '#F3E5F5', '#E0F7FA', '#FFFDE7', '#FCE4EC', '#ECEFF1']
MID = ['#64B5F6', '#81C784', '#FFB74D', '#BA68C8', '#4DD0E1', '#F06292', '#A1887F', '#90A4AE']
DARK = ['#3949AB', '#00897B', '#E64A19', '#8E24AA', '#1E88E5', '#C2185B']


def drawable_color(n):
    l = n.lower()
    if 'disable' in l:
        return '#BDBDBD'
    field = re.search(r'field|input|text_box|border|et_|edit|box', l)
    if re.search(r'error|red', l):
        return '#FFCDD2' if field else '#E53935'
    if 'green' in l:
        return '#C8E6C9' if field else '#43A047'
    if 'orange' in l:
        return '#FB8C00'
    if re.search(r'focus|selected|_on\b|active|checked|button|btn', l):
        return '#BBDEFB' if field else hcolor(n, DARK)
    if re.search(r'bg|background|border|box|field|item|line|dotted|strip|card', l):
        return hcolor(n, LIGHT)
    return hcolor(n, MID)


def shape(color, size=True):
    s = '<size android:width="24dp" android:height="24dp"/>' if size else ''
    return '<shape %s><solid android:color="%s"/>%s</shape>' % (A, color, s)


def drawable_xml(n):
    c = drawable_color(n)
    if 'selector' in n:
        on = hcolor(n, DARK)
        return HEAD + ('<selector %s>\n<item android:state_pressed="true"><shape><solid android:color="%s"/><size android:width="24dp" android:height="24dp"/></shape></item>\n'
                       '<item android:state_selected="true"><shape><solid android:color="%s"/><size android:width="24dp" android:height="24dp"/></shape></item>\n'
                       '<item><shape><solid android:color="%s"/><size android:width="24dp" android:height="24dp"/></shape></item>\n</selector>\n') % (A, on, on, hcolor(n, LIGHT))
    return HEAD + shape(c) + '\n'


def png(color, w=8, h=8):
    r, g, b = int(color[1:3], 16), int(color[3:5], 16), int(color[5:7], 16)
    raw = b''.join(b'\0' + bytes([r, g, b]) * w for _ in range(h))

    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')


BITMAP_NAMES = re.compile(r'thumbnail|placeholder|defult|default|profile_pic|photo')

LOTTIE = ('{"v":"5.5.2","fr":30,"ip":0,"op":30,"w":100,"h":100,"nm":"%s","ddd":0,"assets":[],"layers":[{"ddd":0,"ind":1,'
          '"ty":1,"nm":"solid","sr":1,"ks":{"o":{"a":0,"k":100},"r":{"a":0,"k":0},"p":{"a":0,"k":[50,50,0]},"a":{"a":0,"k":[50,50,0]},'
          '"s":{"a":0,"k":[100,100,100]}},"ao":0,"sw":100,"sh":100,"sc":"%s","ip":0,"op":30,"st":0,"bm":0}]}\n')


def w(path, text, mode='w'):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, mode) as f:
        f.write(text)


def write_values(res, refs, placed, an):
    v = res + '/values/'
    # ids not held by a layout
    ids = sorted((set(refs['id']) - placed) | {n for t, n in PINS if t == 'id'})
    w(v + 'ids.xml', HEAD + '<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in ids) + '</resources>\n')
    cols = sorted(set(refs['color']) | {'colorPrimary', 'colorPrimaryDark', 'colorAccent'})
    w(v + 'colors.xml', HEAD + '<resources>\n' + ''.join('<color name="%s">%s</color>\n' % (c, COLORS.get(c, '#616161')) for c in cols) + '</resources>\n')
    w(v + 'dimens.xml', HEAD + '<resources>\n' + ''.join('<dimen name="%s">%s</dimen>\n' % (d, DIMENS.get(d, '8dp')) for d in sorted(refs['dimen'])) + '</resources>\n')
    strs = sorted(set(refs['string']) | {'app_name'})
    w(v + 'strings.xml', HEAD + '<resources>\n' + ''.join('<string name="%s">%s</string>\n' % (s, STRINGS.get(s, s.replace('_', ' ').capitalize())) for s in strs) + '</resources>\n')
    out = []
    for a in sorted(refs['array']):
        out.append('<string-array name="%s">\n%s</string-array>\n' % (a, ''.join('<item>%s</item>\n' % x.replace("'", "\\'").replace('"', '\\"') for x in arrays(a))))
    w(v + 'arrays.xml', HEAD + '<resources>\n' + ''.join(out) + '</resources>\n')
    st = []
    names = sorted(set(refs['style']) | {k for k in STYLES if k.startswith('AppTheme')})
    for s in names:
        xml_name = s.replace('_', '.') if s.startswith('Theme_') else s
        parent, items = STYLES.get(s, ('', []))
        if not parent and not items and s.startswith('Theme_'):
            parent = 'android:' + xml_name
        if s.startswith('Theme_Holo'):
            parent = 'android:' + xml_name
        st.append('<style name="%s"%s>%s</style>\n' % (xml_name, ' parent="%s"' % parent if parent else '',
                  ''.join('<item name="%s">%s</item>' % it for it in items)))
    w(v + 'styles.xml', HEAD + '<resources>\n' + ''.join(st) + '</resources>\n')
    for a in sorted(refs['anim']):
        w('%s/anim/%s.xml' % (res, a), anim_xml(a))
    for d in sorted(refs['drawable']):
        if BITMAP_NAMES.search(d):
            w('%s/drawable/%s.png' % (res, d), png(drawable_color(d)), 'wb')
        else:
            w('%s/drawable/%s.xml' % (res, d), drawable_xml(d))
    for m in sorted(refs['mipmap']):
        w('%s/mipmap/%s.png' % (res, m), png(hcolor(m, MID)), 'wb')
    for r in sorted(refs['raw']):
        w('%s/raw/%s.json' % (res, r), LOTTIE % (r, hcolor(r, MID)))
    for m in sorted(refs['menu']):
        items = sorted(an.menu_items.get(m, ()))
        w('%s/menu/%s.xml' % (res, m), HEAD + '<menu %s>\n%s</menu>\n' % (A, ''.join(
            '<item android:id="@+id/%s" android:title="%s"/>\n' % (i, i.replace('_', ' ').capitalize()) for i in items)))
    pub = ['<public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, num) for (t, n), num in sorted(PINS.items(), key=lambda x: x[1])]
    w(v + 'public.xml', HEAD + '<resources>\n' + ''.join(pub) + '</resources>\n')


def write_xml(res):
    w(res + '/xml/file_paths.xml', HEAD + '<paths>\n<files-path name="files" path="."/>\n<cache-path name="cache" path="."/>\n'
      '<external-path name="external" path="."/>\n<external-files-path name="external_files" path="."/>\n</paths>\n')
