#!/usr/bin/env python3
"""Resolve a flat, pinned dependency list for the Maven build, the way Gradle would.

Maven Central serves AndroidX / Compose / Koin / Google libraries as .aar with
Gradle-written POMs that Maven itself resolves badly.  This script walks the graph
itself (Gradle module metadata first, POM otherwise), picks the highest requested
version of every module and writes one <dependency> per module, each with a
wildcard exclusion, between the markers in pom.xml:

    <!-- BEGIN RESOLVED DEPENDENCIES -->
    <!-- END RESOLVED DEPENDENCIES -->

Usage:  python3 build/resolve_deps.py [--check] [--deps DIR] [--pom FILE] [--jobs N]

  --deps DIR  folder with *.txt root lists (default: build/deps next to this script)
              each line: group:artifact:version [test|provided] [!]   (! = don't follow)
              exclude.txt: `group` (also drops its sub-groups) or `group:artifact`
                           (fnmatch wildcards allowed, e.g. org.robolectric:android-all*)
              pins.txt:    group:artifact:version  (forces that version)
  --pom FILE  pom.xml to rewrite (default: pom.xml in the project root);
              printed to stdout instead when it lacks the markers
  --check     only print the block and the summary, write nothing
  --why G:A   print who requests G:A (and which versions) in the final graph

Like Gradle: highest version wins (ranges read as their lower bound), dependency constraints
only raise modules already in the graph, KMP roots are followed via "available-at" to their
-android/-jvm module (and such a module is linked back to its root, so the family stays aligned).
Unlike Gradle: Central's AndroidX mirror lacks some versions; a missing one is bumped to the
next version Central has (printed as a warning).  Exit code 1 on errors (file missing etc.).
Python 3 standard library only.  Downloads go to ~/.cache/resolve_deps (~/.m2 is read too).
"""
import argparse, fnmatch, glob, json, os, posixpath, re, sys, threading, time
import urllib.error, urllib.request, xml.etree.ElementTree as ET
from collections import Counter, defaultdict
from concurrent.futures import ThreadPoolExecutor

CENTRAL = 'https://repo.maven.apache.org/maven2/'
CACHE = os.path.expanduser('~/.cache/resolve_deps')
M2 = os.path.expanduser('~/.m2/repository')
BEGIN, END = '<!-- BEGIN RESOLVED DEPENDENCIES -->', '<!-- END RESOLVED DEPENDENCIES -->'
WARN, ERRORS = set(), set()

# ---------------------------------------------------------------- repository access
def _http(path, method='GET'):
    err = None
    for attempt in range(4):
        try:
            req = urllib.request.Request(CENTRAL + path, method=method, headers={'User-Agent': 'resolve_deps.py'})
            with urllib.request.urlopen(req, timeout=60) as r:
                return r.read() if method == 'GET' else b''
        except urllib.error.HTTPError as e:
            if e.code == 404:
                return None
            err = e
        except OSError as e:
            err = e
        time.sleep(1 + 2 * attempt)
    raise RuntimeError(f'{method} {CENTRAL}{path}: {err}')

_mem = {}
def fetch(path, disk=True):
    """Bytes of a metadata file (POM / .module), or None when Central has none; disk-cached."""
    if path in _mem:
        return _mem[path]
    c, m2 = os.path.join(CACHE, path), os.path.join(M2, path)
    if not disk:
        data = _http(path)
    elif os.path.exists(c):
        data = open(c, 'rb').read()
    elif os.path.exists(c + '.404'):
        data = None
    elif os.path.exists(m2):
        data = open(m2, 'rb').read()
    else:
        data = _http(path)
        os.makedirs(os.path.dirname(c), exist_ok=True)
        tmp = f'{c}.{os.getpid()}.{threading.get_ident()}.tmp'
        with open(tmp, 'wb') as f:
            f.write(data or b'')
        os.replace(tmp, c if data is not None else c + '.404')
    _mem[path] = data
    return data

def exists(path):
    """HEAD check of an artifact file on Central (positive answers cached)."""
    ok = os.path.join(CACHE, path + '.ok')
    if os.path.exists(ok) or os.path.exists(os.path.join(M2, path)):
        return True
    if _http(path, 'HEAD') is None:
        return False
    os.makedirs(os.path.dirname(ok), exist_ok=True)
    open(ok, 'w').close()
    return True

def base(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"

# ---------------------------------------------------------------- versions
_SPECIAL = {'dev': 0, 'rc': 2, 'snapshot': 3, 'final': 4, 'ga': 5, 'release': 6, 'sp': 7}
def vkey(v):
    """Gradle ordering: 1.0-alpha < 1.0-rc < 1.0 < 1.0.1; numbers compare numerically."""
    parts = [(3, int(p), '') if p.isdigit() else (1, _SPECIAL.get(p.lower(), 1), p.lower())
             for p in re.findall(r'\d+|[A-Za-z]+', v)]
    return tuple(parts) + ((2, 0, ''),)

def plain(v):
    """'[1.7.6]' / '[1.0,2.0)' / '[1.0,)' -> lower bound; a plain version is a minimum."""
    v = (v or '').strip()
    if v[:1] in '[(' and v:
        lo, _, hi = v[1:-1].partition(',')
        v = lo.strip() or hi.strip()
    return v or None

# ---------------------------------------------------------------- POM model
def _t(el, tag):
    return (el.findtext(tag) or '').strip()

def _xml(data):
    root = ET.fromstring(data)
    for el in root.iter():
        if isinstance(el.tag, str) and '}' in el.tag:
            el.tag = el.tag.split('}', 1)[1]
    return root

def _dep(e):
    return dict(g=_t(e, 'groupId'), a=_t(e, 'artifactId'), v=_t(e, 'version'), type=_t(e, 'type') or 'jar',
                cls=_t(e, 'classifier'), scope=_t(e, 'scope'), opt=_t(e, 'optional'),
                excl=[(_t(x, 'groupId') or '*', _t(x, 'artifactId') or '*') for x in e.findall('exclusions/exclusion')])

_raw = {}
def raw_pom(g, a, v):
    """POM with its parent chain merged, not yet interpolated (Maven inherits, then interpolates)."""
    if (g, a, v) in _raw:
        return _raw[g, a, v]
    data = fetch(base(g, a, v) + '.pom')
    if data is None:
        raise LookupError(f'no POM for {g}:{a}:{v}')
    x, par = _xml(data), None
    P = {'props': {}, 'dm': [], 'deps': []}
    if (p := x.find('parent')) is not None:
        par = (_t(p, 'groupId'), _t(p, 'artifactId'), _t(p, 'version'))
        P = raw_pom(*par)
    gid, ver = _t(x, 'groupId') or (par and par[0]), _t(x, 'version') or (par and par[2])
    props = dict(P['props'])
    for k, val in (('groupId', gid), ('version', ver), ('artifactId', a)):
        props[k] = props['project.' + k] = props['pom.' + k] = val
    if par:
        props['project.parent.groupId'] = props['parent.groupId'] = par[0]
        props['project.parent.version'] = props['parent.version'] = par[2]
    props.update({e.tag: (e.text or '').strip() for e in x.findall('properties/*') if isinstance(e.tag, str)})
    own = [_dep(e) for e in x.findall('dependencies/dependency')]
    keys = {(d['g'], d['a'], d['type'], d['cls']) for d in own}
    rel = x.find('distributionManagement/relocation')
    r = _raw[g, a, v] = dict(
        props=props, packaging=_t(x, 'packaging') or 'jar',
        dm=[_dep(e) for e in x.findall('dependencyManagement/dependencies/dependency')] + P['dm'],
        deps=[d for d in P['deps'] if (d['g'], d['a'], d['type'], d['cls']) not in keys] + own,
        reloc=None if rel is None else (_t(rel, 'groupId'), _t(rel, 'artifactId'), _t(rel, 'version')))
    return r

def _interp(s, props):
    for _ in range(10):
        n = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m[1], m[0]), s)
        if n == s:
            break
        s = n
    return s

_eff = {}
def pom(g, a, v):
    """Effective POM: interpolated, dependencyManagement (incl. imported BOMs) applied."""
    if (g, a, v) in _eff:
        return _eff[g, a, v]
    R = raw_pom(g, a, v)
    I = lambda s: _interp(s, R['props'])
    fix = lambda d: {k: ([(I(x), I(y)) for x, y in val] if k == 'excl' else I(val)) for k, val in d.items()}
    dm, imports = {}, []
    for d in map(fix, R['dm']):
        if d['scope'] == 'import':
            imports.append(d)
        else:
            dm.setdefault((d['g'], d['a'], d['type'], d['cls']), d)
    for d in imports:
        try:
            for k, e in pom(d['g'], d['a'], plain(d['v']))['dm'].items():
                dm.setdefault(k, e)
        except Exception as e:
            WARN.add(f'BOM {d["g"]}:{d["a"]}:{d["v"]} imported by {g}:{a}:{v} unreadable: {e}')
    deps = []
    for d in map(fix, R['deps']):
        m = dm.get((d['g'], d['a'], d['type'], d['cls']), {})
        deps.append(dict(d, v=d['v'] or m.get('v', ''), scope=d['scope'] or m.get('scope') or 'compile',
                         excl=d['excl'] + m.get('excl', [])))
    rel = R['reloc'] and tuple(I(x) for x in R['reloc'])
    e = _eff[g, a, v] = dict(dm=dm, deps=deps, packaging=I(R['packaging']), reloc=rel)
    return e

# ---------------------------------------------------------------- Gradle module metadata
USAGES = {'java-runtime': 1, 'java-api': 0, 'kotlin-runtime': 1, 'kotlin-api': 0}

def _score(var, platform):
    at = var.get('attributes', {})
    cat = at.get('org.gradle.category', 'library')
    if (cat in ('platform', 'enforced-platform')) != platform or (not platform and cat != 'library'):
        return None
    pt = at.get('org.jetbrains.kotlin.platform.type')
    if at.get('org.gradle.usage') not in USAGES or pt not in (None, 'jvm', 'androidJvm') or 'org.gradle.docstype' in at:
        return None
    return (at.get('com.android.build.api.attributes.BuildTypeAttr') != 'debug',
            {'androidJvm': 2, 'jvm': 1}.get(pt, 0), {'android': 2, None: 1}.get(at.get('org.gradle.jvm.environment'), 0),
            USAGES[at['org.gradle.usage']])

def _ver(d):
    vv = d.get('version') or {}
    return plain(vv.get('strictly') or vv.get('requires') or vv.get('prefers'))

def from_module(g, a, v, data, platform):
    m = json.loads(data)
    if not str(m.get('formatVersion', '')).startswith('1.'):
        return None
    scored = [(s, var) for var in m.get('variants', []) if (s := _score(var, platform)) is not None]
    if not scored:
        return None
    var = max(scored, key=lambda sv: sv[0])[1]
    if 'available-at' in var:          # KMP root shell: the code lives in -android / -jvm
        t = var['available-at']
        return dict(deps=[(t['group'], t['module'], plain(t['version']), frozenset(), False)], cons=[], file=None)
    deps, notes = [], []
    for d in var.get('dependencies', []):
        if d.get('requestedCapabilities'):
            notes.append(f'{g}:{a}:{v}: skipped capability dependency on {d["group"]}:{d["module"]}')
            continue
        plat = (d.get('attributes') or {}).get('org.gradle.category') in ('platform', 'enforced-platform')
        excl = frozenset((e.get('group', '*'), e.get('module', '*')) for e in d.get('excludes', []))
        deps.append((d['group'], d['module'], _ver(d), excl, plat))
    cons = [(c['group'], c['module'], _ver(c)) for c in var.get('dependencyConstraints', []) if _ver(c)]
    owner = m.get('component', {})   # -android/-jvm module: link back to its KMP root, so that
    if owner.get('module') and (owner['group'], owner['module']) != (g, a):   # constraints on the root align it
        deps.append((owner['group'], owner['module'], plain(owner.get('version')) or v, frozenset(), False))
    file = None
    for f in var.get('files', []):
        url = posixpath.normpath(posixpath.join(posixpath.dirname(base(g, a, v)), f['url']))
        parts, ext = url.split('/'), url.rsplit('.', 1)[-1]
        if ext in ('aar', 'jar'):
            fg, fa, fv = '.'.join(parts[:-3]), parts[-3], parts[-2]
            file = (fg, fa, fv, ext) if parts[-1] == f'{fa}-{fv}.{ext}' else (g, a, v, ext)
            break
    return dict(deps=deps, cons=cons, file=file, notes=notes)

# ---------------------------------------------------------------- one node
_nodes = {}
def load(g, a, v, platform=False):
    """-> {deps: [(g, a, v|None, excludes, platform)], cons: [(g, a, v)], file: (g, a, v, ext)|None}"""
    key = (g, a, v, platform)
    if key not in _nodes:
        try:
            _nodes[key] = _load(g, a, v, platform)
        except LookupError as e:          # Central's AndroidX mirror lacks some versions
            nv = next_version(g, a, v)
            _nodes[key] = dict(deps=[(g, a, nv, frozenset(), platform)] if nv else [], cons=[], file=None,
                               error=f'{e}' + (f'; bumped to {nv}' if nv else '; no higher version on Central'))
        except Exception as e:
            _nodes[key] = dict(deps=[], cons=[], file=None, error=f'{type(e).__name__}: {e}')
    return _nodes[key]

def next_version(g, a, v):
    """Lowest version above v listed in maven-metadata.xml (a stable one if v is stable)."""
    data = fetch(f"{g.replace('.', '/')}/{a}/maven-metadata.xml", disk=False)
    if not data:
        return None
    unstable = lambda x: re.search(r'(?i)alpha|beta|rc|dev|snapshot|eap|-m\d', x)
    vs = [x.text.strip() for x in _xml(data).iter('version') if x.text and vkey(x.text.strip()) > vkey(v)]
    vs = [x for x in vs if unstable(v) or not unstable(x)]
    return min(vs, key=vkey) if vs else None

def _load(g, a, v, platform):
    data = fetch(base(g, a, v) + '.module')
    if data is not None:
        n = from_module(g, a, v, data, platform)
        if n is not None:
            return n
    P = pom(g, a, v)
    if P['reloc']:
        rg, ra, rv = P['reloc']
        return dict(deps=[(rg or g, ra or a, rv or v, frozenset(), platform)], cons=[], file=None)
    if platform:
        return dict(deps=[], cons=[(d['g'], d['a'], plain(d['v'])) for d in P['dm'].values() if plain(d['v'])], file=None)
    deps, notes = [], []
    for d in P['deps']:
        if d['scope'] not in ('compile', 'runtime') or d['opt'] == 'true':
            continue
        if d['cls'] or d['type'] not in ('jar', 'aar', 'bundle', 'pom'):
            notes.append(f'{g}:{a}:{v}: skipped {d["g"]}:{d["a"]} (type {d["type"]}, classifier {d["cls"] or "-"})')
            continue
        deps.append((d['g'], d['a'], plain(d['v']), frozenset(d['excl']), False))
    pk = P['packaging']
    return dict(deps=deps, cons=[], file=None if pk == 'pom' else (g, a, v, 'aar' if pk == 'aar' else 'jar'), notes=notes)

# ---------------------------------------------------------------- graph
class Resolver:
    def __init__(self, roots, excludes, pins, jobs):
        self.roots, self.excludes, self.pins = roots, excludes, pins
        self.pool = ThreadPoolExecutor(jobs)
        self.sel = {}

    def dropped(self, g, a):
        for p in self.excludes:
            if ':' in p:
                if fnmatch.fnmatchcase(f'{g}:{a}', p):
                    return True
            elif g == p or g.startswith(p + '.') or fnmatch.fnmatchcase(g, p):
                return True
        return False

    def traverse(self, roots, reqs=None, cons=None, why=None):
        """Breadth-first walk with the current selection; returns the set of (g, a) reached."""
        seen, reached = defaultdict(list), set()
        frontier = [(g, a, v, frozenset(), follow, False) for g, a, v, scope, follow in roots]
        while frontier:
            todo = []
            for g, a, v, excl, follow, plat in frontier:
                ga = (g, a)
                if reqs is not None:
                    reqs[ga].append(v)
                v = self.sel.setdefault(ga, self.pins.get(ga) or v)
                if any(s <= excl for s in seen[ga, plat]):
                    continue
                seen[ga, plat].append(excl)
                if not plat:
                    reached.add(ga)
                if follow and v:
                    todo.append((g, a, v, excl, plat))
            keys = list({(g, a, v, p) for g, a, v, _, p in todo})
            nodes = dict(zip(keys, self.pool.map(lambda k: load(*k), keys)))
            frontier = []
            for g, a, v, excl, plat in todo:
                n = nodes[g, a, v, plat]
                if cons is not None:
                    for cg, ca, cv in n['cons']:
                        cons[cg, ca].append(cv)
                for dg, da, dv, dexcl, dplat in n['deps']:
                    if self.dropped(dg, da) or any(fnmatch.fnmatchcase(dg, eg) and fnmatch.fnmatchcase(da, ea)
                                                   for eg, ea in excl):
                        continue
                    frontier.append((dg, da, dv, excl | dexcl, True, dplat))
                    if why is not None:
                        why[dg, da].add(f'{g}:{a}:{v} -> {dv}')
        return reached

    def resolve(self):
        for passes in range(1, 100):
            before, reqs, cons, self.why = dict(self.sel), defaultdict(list), defaultdict(list), defaultdict(set)
            self.traverse(self.roots, reqs, cons, self.why)
            for ga, vs in reqs.items():
                cands = [x for x in vs + cons.get(ga, []) + [self.sel.get(ga)] if x]
                if ga in self.pins or cands:
                    self.sel[ga] = self.pins.get(ga) or max(cands, key=vkey)
            if self.sel == before:
                break
        scopes = {}
        for scope in ('test', 'provided', 'compile'):     # later ones win
            for ga in self.traverse([r for r in self.roots if r[3] == scope]):
                scopes[ga] = scope
        return scopes, passes

# ---------------------------------------------------------------- I/O
def read_list(path):
    if not os.path.exists(path):
        return []
    return [ln.split('#', 1)[0].split() for ln in open(path) if ln.split('#', 1)[0].strip()]

def read_roots(deps_dir):
    roots = []
    for f in sorted(glob.glob(os.path.join(deps_dir, '*.txt'))):
        if os.path.basename(f) in ('exclude.txt', 'pins.txt'):
            continue
        for toks in read_list(f):
            g, a, v = toks[0].split(':')[:3]
            scope = next((t for t in toks[1:] if t in ('test', 'provided', 'compile')), 'compile')
            roots.append((g, a, plain(v), scope, '!' not in toks[1:]))
    return roots

def render(rows, indent):
    out = []
    for g, a, v, ext, scope in rows:
        out.append(f'{indent}<dependency>')
        out += [f'{indent}  <groupId>{g}</groupId>', f'{indent}  <artifactId>{a}</artifactId>',
                f'{indent}  <version>{v}</version>']
        if ext == 'aar':
            out.append(f'{indent}  <type>aar</type>')
        if scope != 'compile':
            out.append(f'{indent}  <scope>{scope}</scope>')
        out.append(f'{indent}  <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>')
        out.append(f'{indent}</dependency>')
    return out

def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--deps', default=os.path.join(here, 'deps'))
    ap.add_argument('--pom', default=os.path.join(os.path.dirname(here), 'pom.xml'))
    ap.add_argument('--check', action='store_true', help='only print, write nothing')
    ap.add_argument('--jobs', type=int, default=16)
    ap.add_argument('--why', metavar='GROUP:ARTIFACT', action='append', default=[], help='show who requests it')
    args = ap.parse_args()

    roots = read_roots(args.deps)
    if not roots:
        sys.exit(f'no roots found in {args.deps}/*.txt')
    excludes = [t[0] for t in read_list(os.path.join(args.deps, 'exclude.txt'))]
    pins = {tuple(t[0].split(':')[:2]): t[0].split(':')[2] for t in read_list(os.path.join(args.deps, 'pins.txt'))}
    r = Resolver(roots, excludes, pins, args.jobs)
    scopes, passes = r.resolve()

    for (g, a, v, plat), n in list(_nodes.items()):      # report only about what was finally chosen
        final = r.sel.get((g, a))
        if (g, a) in scopes and v == final:
            WARN.update(n.get('notes', []))
            if n.get('error'):
                ERRORS.add(f'{g}:{a}:{v}: ' + n['error'])
        elif (g, a) in scopes and n.get('error') and n['deps'] and n['deps'][0][2] == final:
            WARN.add(f'{g}:{a}:{v}: ' + n['error'])

    for w in args.why:
        ga = tuple(w.split(':')[:2])
        print(f'{w}: selected {r.sel.get(ga)}, requested by:', *sorted(r.why.get(ga, ['(root only)'])),
              sep='\n    ', file=sys.stderr)

    def artifact(ga):
        n = load(*ga, r.sel[ga])
        if not n['file']:
            return None
        g, a, v, ext = n['file']
        if exists(base(g, a, v) + '.' + ext):
            return g, a, v, ext, scopes[ga]
        other = 'jar' if ext == 'aar' else 'aar'
        if exists(base(g, a, v) + '.' + other):
            WARN.add(f'{g}:{a}:{v}: no .{ext} on Central, using .{other}')
            return g, a, v, other, scopes[ga]
        ERRORS.add(f'{g}:{a}:{v}: missing on Central (.{ext})')
        return g, a, v, ext, scopes[ga]
    rows = sorted(filter(None, r.pool.map(artifact, sorted(scopes))), key=lambda x: (x[0], x[1]))
    for (g, a), n in Counter(x[:2] for x in rows).items():
        if n > 1:
            ERRORS.add(f'{g}:{a} emitted twice (a variant names a file of another module)')
    for g, a in scopes:
        if not r.sel.get((g, a)):
            ERRORS.add(f'{g}:{a}: no version requested anywhere (versionless dependency, no platform)')

    text = open(args.pom).read() if os.path.exists(args.pom) else ''
    lines = text.split('\n')
    idx = [i for i, ln in enumerate(lines) if ln.strip() in (BEGIN, END)]
    marked = len(idx) == 2 and lines[idx[0]].strip() == BEGIN
    indent = re.match(r'\s*', lines[idx[0]]).group() if marked else '    '
    block = render(rows, indent)
    if marked and not args.check:
        new = '\n'.join(lines[:idx[0] + 1] + block + lines[idx[1]:])
        if new != text:
            with open(args.pom, 'w') as f:
                f.write(new)
        where = f'wrote {args.pom}' + ('' if new != text else ' (unchanged)')
    else:
        print('\n'.join(block))
        where = 'printed (--check)' if args.check else f'printed ({args.pom} has no markers)'

    count = Counter((row[4], row[3]) for row in rows)
    print(f'resolve_deps: {len(roots)} roots, {len(rows)} artifacts in {passes} passes; '
          + ', '.join(f'{s}/{t}: {n}' for (s, t), n in sorted(count.items())) + f'; {where}', file=sys.stderr)
    for w in sorted(WARN):
        print('  warning: ' + w, file=sys.stderr)
    for w in sorted(ERRORS):
        print('  ERROR: ' + w, file=sys.stderr)
    return 1 if ERRORS else 0

if __name__ == '__main__':
    sys.exit(main())
