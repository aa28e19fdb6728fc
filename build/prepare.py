#!/usr/bin/env python3
"""Prepares a build: run by Maven at generate-sources (see pom.xml), from the project's root.

1. Sources: copies the files of src/main/java that build/sources/*.txt select into target/selected-src.
   A line is a path under src/main/java: a folder (ends with /) takes all below it, a file or a glob
   (* inside a name, ** across folders) takes what it matches; a line starting with - takes it out again.
2. Resources: each R package keeps its own resources in src/main/res/<package>/ (res folders as usual).
   They are merged with a prefix per package (ru.belnolor.maas's layout a becomes maas__a; ids and attrs
   stay global), references inside them rewritten, and compiled by aapt together with the AARs'
   resources (filtered for aapt 1 by build/aar_res.py) into target/resources.ap_.
3. R: a class per project R package, mapping its own names to the merged ids, and one per AAR with the
   names of its R.txt (Debian's aapt writes all packages' R.java into one file, so none is taken). A package whose R.java stands in src/main/java keeps that file's fields
   and values (its ids are pinned through a generated public.xml) and gains what its resources add.
4. target/test-config/com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import aar_res

ROOT = os.getcwd()
JAVA = 'src/main/java'
RES = 'src/main/res'
MANIFEST = 'src/main/AndroidManifest.xml'
T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
VALUE_TYPES = {'string', 'color', 'dimen', 'integer', 'bool', 'array', 'string-array', 'integer-array',
               'plurals', 'style', 'attr', 'declare-styleable', 'fraction', 'item', 'id', 'drawable', 'public'}
GLOBAL = {'id', 'attr', 'styleable'}
REF = re.compile(r'([@?])(\+?)(?:([\w.]+):)?([\w-]+)/([\w.]+)')


def rel(p):
    return os.path.relpath(p, ROOT)


# ---------------------------------------------------------------- sources

def patterns():
    out = []
    folder = 'build/sources'
    for name in sorted(os.listdir(folder)):
        if not name.endswith('.txt'):
            continue
        for line in open(os.path.join(folder, name), encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if not line:
                continue
            neg = line.startswith('-')
            line = line[1:].strip() if neg else line
            if line.endswith('/'):
                line += '**'
            rx = re.escape(line).replace(r'\*\*', '\0').replace(r'\*', '[^/]*').replace('\0', '.*')
            out.append((neg, re.compile(rx + '$')))
    return out


def select_sources(skip):
    pats = patterns()
    chosen = set()
    for d, _, files in os.walk(JAVA):
        for f in files:
            p = os.path.relpath(os.path.join(d, f), JAVA).replace(os.sep, '/')
            keep = False
            for neg, rx in pats:
                if rx.match(p):
                    keep = not neg
            if keep and p not in skip:
                chosen.add(p)
    dest = os.path.join(T, 'selected-src')
    for d, _, files in os.walk(dest):
        for f in files:
            p = os.path.relpath(os.path.join(d, f), dest).replace(os.sep, '/')
            if p not in chosen:
                os.remove(os.path.join(d, f))
    for p in chosen:
        src, dst = os.path.join(JAVA, p), os.path.join(dest, p)
        if not os.path.exists(dst) or os.path.getmtime(dst) != os.path.getmtime(src):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
    print(f'prepare: {len(chosen)} source files selected')


# ---------------------------------------------------------------- project resources

def prefix_of(package):
    short = package[len('ru.belnolor.'):] if package.startswith('ru.belnolor.') else package
    return short.replace('.', '_') + '__'


def merged(package, name):
    """A package's resource name in the merged set: prefixed, and capitals (R8 names such as
    layout.S or drawable.D0) written as '_' + small letter, since aapt takes only [a-z0-9_.] in
    file names."""
    return prefix_of(package) + re.sub('[A-Z]', lambda m: '_' + m.group(0).lower(), name)


def value_type(el):
    tag = el.tag
    if tag == 'item':
        return el.get('type')
    if tag in ('string-array', 'integer-array'):
        return 'array'
    if tag == 'declare-styleable':
        return 'styleable'
    return tag


def scan_package(pkg_dir):
    """(type, name) pairs a package's res folder defines, with the file of each."""
    defined = {}
    for sub in sorted(os.listdir(pkg_dir)):
        path = os.path.join(pkg_dir, sub)
        if not os.path.isdir(path):
            continue
        rtype = sub.split('-')[0]
        for f in sorted(os.listdir(path)):
            fp = os.path.join(path, f)
            if rtype == 'values':
                for el in ET.parse(fp).getroot():
                    t, n = value_type(el), el.get('name')
                    if t and n:
                        defined[(t, n)] = fp
                        if t == 'styleable':
                            for a in el.findall('attr'):
                                if ':' not in a.get('name', '') and a.get('format'):
                                    defined[('attr', a.get('name'))] = fp
            else:
                defined[(rtype, f.split('.')[0])] = fp
                if f.endswith('.xml'):
                    for m in re.finditer(r'@\+id/([\w.]+)', open(fp, encoding='utf-8').read()):
                        defined[('id', m.group(1))] = fp
    return defined


class Merger:
    def __init__(self, packages):
        self.packages = packages            # package -> {(type, name): file}
        self.owners = {}
        for pkg, names in packages.items():
            for key in names:
                self.owners.setdefault(key, []).append(pkg)
        self.warnings = set()

    def merged_name(self, pkg, rtype, name):
        """The merged name of a reference from package pkg (None: from the package itself)."""
        rtype = {'string-array': 'array', 'integer-array': 'array'}.get(rtype, rtype)
        if rtype in GLOBAL:
            return name
        if pkg is not None and (rtype, name) in self.packages.get(pkg, {}):
            return merged(pkg, name)
        owners = self.owners.get((rtype, name))
        if owners:
            if len(owners) > 1:
                self.warnings.add(f'{rtype}/{name} is defined by {", ".join(owners)}: {owners[0]} taken')
            return merged(owners[0], name)
        return name

    def rewrite(self, pkg, text):
        def sub(m):
            at, plus, ns, rtype, name = m.groups()
            if ns or at == '?' and rtype != 'attr':
                return m.group(0)
            return f'{at}{plus}{rtype}/{self.merged_name(pkg, rtype, name)}'
        return REF.sub(sub, text)

    def style_parent(self, pkg, value):
        if value.startswith('@') or not value:
            return self.rewrite(pkg, value)
        return self.merged_name(pkg, 'style', value)

    def merge_values(self, pkg, src, dst):
        tree = ET.parse(src)
        for el in tree.getroot():
            t, n = value_type(el), el.get('name')
            if t and n and t not in GLOBAL:
                el.set('name', merged(pkg, n))
                if el.tag == 'style':
                    parent = el.get('parent')
                    if parent is None and '.' in n:
                        parent = n.rsplit('.', 1)[0]
                    if parent is not None:
                        el.set('parent', self.style_parent(pkg, parent))
            for sub in el.iter():
                if sub.text:
                    sub.text = self.rewrite(pkg, sub.text)
        text = ET.tostring(tree.getroot(), encoding='unicode')
        with open(dst, 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + text)

    def merge(self, out):
        shutil.rmtree(out, ignore_errors=True)
        ET.register_namespace('android', 'http://schemas.android.com/apk/res/android')
        ET.register_namespace('app', 'http://schemas.android.com/apk/res-auto')
        ET.register_namespace('tools', 'http://schemas.android.com/tools')
        for pkg in sorted(self.packages):
            base = os.path.join(RES, pkg)
            for sub in sorted(os.listdir(base)):
                if not os.path.isdir(os.path.join(base, sub)):
                    continue
                os.makedirs(os.path.join(out, sub), exist_ok=True)
                for f in sorted(os.listdir(os.path.join(base, sub))):
                    src = os.path.join(base, sub, f)
                    if sub.split('-')[0] == 'values':
                        self.merge_values(pkg, src, os.path.join(out, sub, prefix_of(pkg) + f))
                    elif f.endswith('.xml'):
                        with open(src, encoding='utf-8') as fh:
                            text = self.rewrite(pkg, fh.read())
                        with open(os.path.join(out, sub, merged(pkg, f)), 'w', encoding='utf-8') as fh:
                            fh.write(text)
                    else:
                        shutil.copy2(src, os.path.join(out, sub, merged(pkg, f)))


# ---------------------------------------------------------------- fixed R.java files

CLASS = re.compile(r'public static final class (\w+) \{')
FIELD = re.compile(r'public static (?:final )?int(\[\])? (\w+)(?: = (.*?))?;', re.S)
ASSIGN = re.compile(r'^\s*(\w+) = (.*?);', re.S | re.M)


def read_fixed_r(path):
    """{type: {field: (kind, value text)}} of an R.java that stands in the tree."""
    text = open(path, encoding='utf-8').read()
    out = {}
    for m in CLASS.finditer(text):
        depth, i = 1, m.end()
        while depth:
            depth += {'{': 1, '}': -1}.get(text[i], 0)
            i += 1
        body = text[m.end():i - 1]
        fields = {}
        for f in FIELD.finditer(body):
            fields[f.group(2)] = ('int[]' if f.group(1) else 'int', f.group(3))
        static = re.search(r'static \{(.*?)\}', body, re.S)
        if static:
            for a in ASSIGN.finditer(static.group(1)):
                if a.group(1) in fields:
                    fields[a.group(1)] = (fields[a.group(1)][0], a.group(2))
        out[m.group(1)] = fields
    return out


def fixed_r_files():
    found = {}
    for d, _, files in os.walk(JAVA):
        if 'R.java' in files:
            pkg = os.path.relpath(d, JAVA).replace(os.sep, '.')
            found[pkg] = os.path.join(d, 'R.java')
    return found


def public_xml(packages, fixed):
    lines = []
    for pkg, path in fixed.items():
        if pkg not in packages:
            continue
        for rtype, fields in read_fixed_r(path).items():
            for name, (kind, value) in fields.items():
                if kind == 'int' and value and (rtype, name) in packages[pkg] and rtype != 'styleable':
                    merged_ = name if rtype in GLOBAL else merged(pkg, name)
                    lines.append(f'  <public type="{rtype}" name="{merged_}" id="0x{int(value, 0):08x}"/>')
    return '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(sorted(lines)) + '\n</resources>\n'


# ---------------------------------------------------------------- aapt and R

def read_symbols(path):
    """R.txt lines: 'int type name value' / 'int[] styleable name { ... }'."""
    syms = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            syms[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return syms


def write_r(pkg, own, syms, fixed_fields, out_dir):
    classes = {}
    for rtype, fields in (fixed_fields or {}).items():
        for name, (kind, value) in fields.items():
            classes.setdefault(rtype, {})[name] = (kind, value)
    for (rtype, name) in own:
        name = name.replace('.', '_')
        merged_ = name if rtype in GLOBAL else merged(pkg, name)
        if rtype == 'styleable':
            for (t, n), (kind, value) in syms.items():
                if t == 'styleable' and (n == merged_ or n.startswith(merged_ + '_')):
                    classes.setdefault('styleable', {}).setdefault(n, (kind, value))
            continue
        if (rtype, merged_) in syms:
            classes.setdefault(rtype, {}).setdefault(name, syms[(rtype, merged_)])
    body = []
    for rtype in sorted(classes):
        body.append(f'  public static final class {rtype} {{')
        for name in sorted(classes[rtype]):
            kind, value = classes[rtype][name]
            # An int is final, as aapt writes it for an app: Java needs constants in annotation
            # values and switch cases (R.layout.x in @EFragment, case R.id.x).
            final = 'final ' if kind == 'int' and value else ''
            body.append(f'    public static {final}{kind} {name} = {value};' if value else f'    public static {kind} {name};')
        body.append('  }')
    d = os.path.join(out_dir, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write(f'package {pkg};\n\n/** Generated by build/prepare.py. */\npublic final class R {{\n' + '\n'.join(body) + '\n}\n')


def write_aar_r(pkg, names, syms, out_dir):
    """An AAR's R: the names of its own R.txt with the merged ids (0 where aapt 1 lost the resource)."""
    classes = {}
    for (rtype, name), (kind, _) in names.items():
        value = syms.get((rtype, name), (kind, '{ }' if kind == 'int[]' else '0'))[1]
        classes.setdefault(rtype, []).append(f'    public static {kind} {name} = {value};')
    d = os.path.join(out_dir, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write(f'package {pkg};\n\npublic final class R {{\n')
        for rtype in sorted(classes):
            f.write(f'  public static final class {rtype} {{\n' + '\n'.join(sorted(classes[rtype])) + '\n  }\n')
        f.write('}\n')


def manifest_package(path):
    return ET.parse(path).getroot().get('package')


def main():
    os.makedirs(T, exist_ok=True)
    packages = {}
    if os.path.isdir(RES):
        for pkg in sorted(os.listdir(RES)):
            if os.path.isdir(os.path.join(RES, pkg)):
                packages[pkg] = scan_package(os.path.join(RES, pkg))
    fixed = fixed_r_files()
    skip = {os.path.relpath(fixed[p], JAVA).replace(os.sep, '/') for p in packages if p in fixed}
    select_sources(skip)
    for out in ('classes', 'test-classes'):   # kotlinc rebuilds all: leave no class of a file taken out
        shutil.rmtree(os.path.join(T, out), ignore_errors=True)

    merger = Merger(packages)
    app_res = os.path.join(T, 'res-merged')
    merger.merge(app_res)
    os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
    with open(os.path.join(app_res, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write(public_xml(packages, fixed))
    with open(os.path.join(app_res, 'values', 'aar_extra.xml'), 'w', encoding='utf-8') as f:
        f.write(aar_res.EXTRA_VALUES_XML)
    with open(MANIFEST, encoding='utf-8') as f:
        manifest = merger.rewrite(None, f.read())
    with open(os.path.join(T, 'AndroidManifest.xml'), 'w', encoding='utf-8') as f:
        f.write(manifest)
    for w in sorted(merger.warnings):
        print('prepare: warning:', w)

    fw = aar_res.framework_names(FRAMEWORK, T)
    aar_dirs, aar_symbols = [], {}
    list_file = os.path.join(T, 'aars', 'list.txt')
    for d in (open(list_file).read().split() if os.path.exists(list_file) else []):
        if not os.path.isdir(os.path.join(d, 'res')) and not os.path.exists(os.path.join(d, 'R.txt')):
            continue
        pkg = manifest_package(os.path.join(d, 'AndroidManifest.xml'))
        if os.path.exists(os.path.join(d, 'R.txt')):
            aar_symbols.setdefault(pkg, {}).update(read_symbols(os.path.join(d, 'R.txt')))
        filtered = os.path.join(d, 'res-aapt1')
        stamp = os.path.join(d, '.filtered')
        version = str(os.path.getmtime(aar_res.__file__))
        if os.path.isdir(os.path.join(d, 'res')):
            if not os.path.exists(stamp) or open(stamp).read() != version:
                aar_res.filter_res(os.path.join(d, 'res'), filtered, fw)
                with open(stamp, 'w') as f:
                    f.write(version)
            aar_dirs.append(filtered)

    gen = os.path.join(T, 'aapt-gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    own_pkg = manifest_package(os.path.join(T, 'AndroidManifest.xml'))
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(T, 'AndroidManifest.xml'), '-I', FRAMEWORK, '-S', app_res]
    for d in aar_dirs:
        cmd += ['-S', d]
    cmd += ['-J', gen, '--output-text-symbols', gen, '-F', os.path.join(T, 'resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr)
        sys.exit('prepare: aapt failed')

    r_out = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(r_out, ignore_errors=True)
    syms = read_symbols(os.path.join(gen, 'R.txt'))
    for pkg, names in aar_symbols.items():
        write_aar_r(pkg, names, syms, r_out)
    for pkg, own in packages.items():
        write_r(pkg, own, syms, read_fixed_r(fixed[pkg]) if pkg in fixed else None, r_out)

    cfg = os.path.join(T, 'test-config', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.abspath(os.path.join(T, "AndroidManifest.xml"))}\n'
                f'android_resource_apk={os.path.abspath(os.path.join(T, "resources.ap_"))}\n'
                f'android_custom_package={own_pkg}\n')
    print(f'prepare: {len(packages)} R packages, {len(aar_dirs)} AAR resource sets')


if __name__ == '__main__':
    main()
