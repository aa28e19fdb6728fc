"""Filtered copies of AAR res/ folders that Debian's aapt 1 (framework API 29) accepts.

    fw = framework_names(framework_apk, cache_dir)  # {'type/name'} public in the framework
    filter_res(src_res_dir, dst_res_dir, fw)        # dst is cleaned, then written
    EXTRA_VALUES_XML                                # add once to the app's own res/values

What is rewritten (values = res/values*/*.xml, other XML = layout, drawable, color, menu ...):
  - <macro name="x">v</macro> (Material): @macro/x is replaced by v (recursively) everywhere,
    the macro elements are dropped.
  - <id name="x"/> -> <item type="id" name="x"/>.
  - <dimen name="x">30%</dimen> -> <item name="x" type="dimen" format="fraction">30%</item>.
  - <public>, <public-group>, <staging-public-group>, <overlayable> are dropped.
  - folders with an API level qualifier above 29 (-v30, -night-v31 ...) are dropped.
  - declare-styleable: <attr name="android:X" format=..> loses its format (and enum/flag
    values); it is dropped when the framework has no attr/X, except android:lStar, which
    becomes the app attr android_lStar (same R.styleable field name, declared in
    EXTRA_VALUES_XML).
  - android:X attributes (other XML) and <item name="android:X"> (styles) are dropped when the
    framework has no attr/X (android:lStar in color files included).
  - a value that references @android:type/name or ?android:[attr/]name the framework does not
    define (or does not make public: aapt 1 rejects "Resource is not public") drops the
    attribute, the style item or array item, or the resource holding it.
  - other XML: @id/x in attribute values -> @+id/x (aapt 1 wants the id declared before use).
Found while testing (beyond BUILD.md):
  - aapt 1 also rejects references to framework resources that exist but are not public
    ("Resource is not public"): they count as undefined; @*android:... needs only existence.
  - a style whose parent is an android style the framework lacks gets parent="" (no parent).
  - raw/ files are copied byte for byte, XML or not; comments in XML files are not kept.
  - aapt needs -m with -J to write R.java per package (gen/androidx/core/R.java ...).
"""
import os
import re
import shutil
import subprocess
import xml.etree.ElementTree as ET

MAX_API = 29
ANDROID = '{http://schemas.android.com/apk/res/android}'

# android:lStar (API 31) stands in declare-styleables as this app attr: androidx.core reads
# R.styleable.ColorStateListItem_android_lStar.
EXTRA_VALUES_XML = """<?xml version="1.0" encoding="utf-8"?>
<resources>
    <attr name="android_lStar" format="float"/>
</resources>
"""

DROP_TAGS = {'public', 'public-group', 'staging-public-group', 'overlayable', 'macro'}
# @android:color/x, ?android:attr/x, ?android:x, @*android:drawable/x
ANDROID_REF = re.compile(r'^\s*([@?])(\*?)android:(?:([\w-]+)/)?([\w.]+)\s*$')
MACRO_REF = re.compile(r'@macro/([\w.]+)')


def framework_names(framework_apk, cache_dir):
    """Set of 'type/name' public in the framework apk; private ones as '*type/name'."""
    st = os.stat(framework_apk)
    cache = os.path.join(cache_dir, 'framework-names-%d-%d.txt' % (st.st_mtime, st.st_size))
    if os.path.exists(cache):
        with open(cache, encoding='utf-8') as f:
            return set(f.read().split())
    out = subprocess.run(['aapt', 'dump', 'resources', framework_apk], check=True,
                         capture_output=True, text=True).stdout
    names = set()
    for m in re.finditer(r'spec resource 0x\w+ android:([^/\s]+)/(\S+): flags=0x(\w+)', out):
        key = m.group(1) + '/' + m.group(2)
        names.add('*' + key)
        if int(m.group(3), 16) & 0x40000000:
            names.add(key)
    os.makedirs(cache_dir, exist_ok=True)
    with open(cache + '.tmp', 'w', encoding='utf-8') as f:
        f.write('\n'.join(sorted(names)))
    os.replace(cache + '.tmp', cache)
    return names


def _api_too_new(folder):
    return any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) > MAX_API
               for q in folder.split('-')[1:])


def _parse(path):
    ns = {}
    it = ET.iterparse(path, events=('start-ns',))
    for _, (prefix, uri) in it:
        ns[prefix] = uri
    return ET.ElementTree(it.root), ns


def _write(tree, ns, path):
    for prefix, uri in ns.items():
        if prefix and not re.fullmatch(r'ns\d+', prefix):   # ET reserves ns0, ns1 ...
            ET.register_namespace(prefix, uri)
    tree.write(path, encoding='utf-8', xml_declaration=True)


class _Filter:
    def __init__(self, fw, macros):
        self.fw, self.macros = fw, macros

    def expand(self, s, depth=0):
        if s is None or '@macro/' not in s or depth > 20:
            return s
        s = MACRO_REF.sub(lambda m: self.macros.get(m.group(1), m.group(0)), s)
        return self.expand(s, depth + 1)

    def bad_ref(self, value):
        """True when value references an android resource aapt 1 cannot link."""
        m = ANDROID_REF.match(value or '')
        if not m:
            return False
        _, star, typ, name = m.groups()
        return (star + (typ or 'attr') + '/' + name) not in self.fw

    def has_attr(self, name):
        return 'attr/' + name in self.fw

    # ---- values files
    def values(self, root):
        for el in list(root):
            tag = el.tag
            if tag in DROP_TAGS:
                root.remove(el)
                continue
            self.expand_all(el)
            if tag == 'id':
                name = el.get('name')
                el.clear()
                el.tag = 'item'
                el.attrib.update(type='id', name=name)
            elif tag == 'dimen' and (el.text or '').strip().endswith('%'):
                el.tag = 'item'
                el.attrib.update(type='dimen', format='fraction')
            elif tag == 'declare-styleable':
                self.styleable(el)
            elif tag == 'style':     # parent="android:X" or "@android:style/X"
                parent = re.sub(r'^(\*?)android:', r'@\1android:style/', el.get('parent', ''))
                if self.bad_ref(parent):
                    el.set('parent', '')   # explicit "no parent", not the implied dotted one
            if self.bad_ref(el.text):
                root.remove(el)
                continue
            for item in list(el):     # style items, array items, plurals ...
                name = item.get('name', '')
                if self.bad_ref(item.text) or (tag == 'style' and name.startswith('android:')
                                               and not self.has_attr(name[8:])):
                    el.remove(item)

    def styleable(self, el):
        for attr in list(el):
            name = attr.get('name', '')
            if not name.startswith('android:'):
                continue
            if name == 'android:lStar':
                attr.set('name', 'android_lStar')
            elif not self.has_attr(name[8:]):
                el.remove(attr)
                continue
            attr.attrib.pop('format', None)
            del attr[:]

    def expand_all(self, el):
        for e in el.iter():
            e.text, e.tail = self.expand(e.text), self.expand(e.tail)
            for k, v in e.attrib.items():
                e.set(k, self.expand(v))

    # ---- layouts, drawables, colors, menus, xml ...
    def other(self, root):
        self.expand_all(root)
        for e in root.iter():
            for k, v in list(e.attrib.items()):
                if (k.startswith(ANDROID) and not self.has_attr(k[len(ANDROID):])) \
                        or self.bad_ref(v):
                    del e.attrib[k]
                elif v.startswith('@id/'):
                    e.set(k, '@+id/' + v[4:])


def _macros(src):
    """Macro values, the unqualified values folder winning."""
    macros = {}
    for folder in sorted(os.listdir(src), key=lambda d: d != 'values'):
        if folder.split('-')[0] != 'values':
            continue
        for fn in sorted(os.listdir(os.path.join(src, folder))):
            path = os.path.join(src, folder, fn)
            if not fn.endswith('.xml'):
                continue
            with open(path, 'rb') as f:
                if b'<macro' not in f.read():
                    continue
            for el in _parse(path)[0].getroot().iter('macro'):
                macros.setdefault(el.get('name'), el.text or '')
    return macros


def filter_res(src_res_dir, dst_res_dir, fw):
    """Write a copy of src_res_dir that aapt 1 accepts to dst_res_dir (cleaned first)."""
    shutil.rmtree(dst_res_dir, ignore_errors=True)
    os.makedirs(dst_res_dir)
    flt = _Filter(fw, _macros(src_res_dir))
    for folder in sorted(os.listdir(src_res_dir)):
        src = os.path.join(src_res_dir, folder)
        if not os.path.isdir(src) or _api_too_new(folder):
            continue
        dst = os.path.join(dst_res_dir, folder)
        os.makedirs(dst)
        for fn in sorted(os.listdir(src)):
            if not os.path.isfile(os.path.join(src, fn)):
                continue
            if not fn.endswith('.xml') or folder.split('-')[0] == 'raw':   # raw/ stays as is
                shutil.copyfile(os.path.join(src, fn), os.path.join(dst, fn))
                continue
            tree, ns = _parse(os.path.join(src, fn))
            if folder.split('-')[0] == 'values':
                flt.values(tree.getroot())
            else:
                flt.other(tree.getroot())
            _write(tree, ns, os.path.join(dst, fn))
