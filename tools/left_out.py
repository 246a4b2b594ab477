#!/usr/bin/env python3
"""Keeps build/left-out.txt: compiles the app module, appends the files with compile errors (each with its first
error) and repeats until the build compiles. Run from the checkout's root after `mvn -B install -DskipTests`:
  cp <the list's two comment lines> build/left-out.txt; python3 tools/left_out.py --closure --tests
--tests: compile the tests too (test-compile).
--closure: with each round, also leave out the files that name a declaration of a left-out file.
--once: one compile only, print the errors grouped by file, change nothing.
--all: with --once, compile every source file, ignoring build/left-out.txt (to see the errors of your files
       while others are still missing).  --mine PREFIX[,PREFIX...]: with --once, print only files under these
       paths (e.g. --mine src/main/java/com/dalritro/pipi/wallpaper/home/,src/main/java/unnamed/Foo.kt).
--strict-stubs: stop at errors in stubs/ instead of leaving those files out. Prints what it left out; the raw
compiler output of each round is in app/target/fixpoint-round-N.log. MAVEN_OPTS is set to -Xmx3g unless already set."""
import os, re, subprocess, sys, collections
root = os.getcwd()
once = '--once' in sys.argv
all_ = '--all' in sys.argv
mine = sys.argv[sys.argv.index('--mine') + 1].split(',') if '--mine' in sys.argv else None
first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]], capture_output=True, text=True).stdout.split('\n'))
LO = os.path.join(root, 'build/left-out.txt')
INC = os.path.join(root, 'app/target/src-included/')
def src_path(p):
    p = p.strip()
    if p.startswith(INC):
        rel = p[len(INC):]
        for r in ('src/main/java/', 'stubs/java/'):
            if os.path.exists(os.path.join(root, r, rel)): return r + rel
        return 'src/main/java/' + rel
    TINC = os.path.join(root, 'app/target/test-src-included/')
    if p.startswith(TINC): return 'src/test/java/' + p[len(TINC):]
    if p.startswith(root + '/'): return p[len(root) + 1:]
    return p
DECL = re.compile(r'^(?:(?:public|internal|private|abstract|open|final|data|sealed|enum|annotation|inline|value|static|@\w+)\s+)*(?:class|interface|object|enum class|typealias|fun(?:\s*<[^>]*>)?\s+(?:[\w.<>?]+\.)?|val\s+(?:[\w.<>?]+\.)?|var\s+(?:[\w.<>?]+\.)?|@interface|enum)\s+`?(\w+)', re.M)
why_closure = {}
def closure(gone):
    # files that name a declaration of a left-out file (import, same package, wildcard import) go too
    def listed():
        s = set()
        if os.path.exists(LO):
            for l in open(LO):
                l = l.split('#')[0].strip()
                if l: s.add(l)
        return s
    out = listed() | set(gone)
    srcs = {}
    for r in ('src/main/java', 'src/test/java', 'stubs/java'):
        for dp, dn, fn in os.walk(os.path.join(root, r)):
            for f in fn:
                if f.endswith(('.kt', '.java')):
                    q = os.path.relpath(os.path.join(dp, f), root)
                    srcs[q] = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
    pkg = {q: (re.search(r'^package\s+([\w.]+)', t, re.M) or [None, ''])[1] for q, t in srcs.items()}
    decls = {q: set(DECL.findall(t)) | {os.path.basename(q).split('.')[0]} for q, t in srcs.items()}
    CLS = re.compile(r'^(?:(?:public|internal|private|abstract|open|final|data|sealed|enum|annotation|inline|value|static|@\w+)\s+)*(?:class|interface|object|enum class|typealias|@interface|enum)\s+`?(\w+)', re.M)
    classes = {q: set(CLS.findall(t)) | {os.path.basename(q).split('.')[0]} for q, t in srcs.items()}
    # code only: no comments, no string literals
    srcs = {q: re.sub(r'"(?:\\.|[^"\\\n])*"', '""', re.sub(r'/\*.*?\*/|//[^\n]*', '', t, flags=re.S)) for q, t in srcs.items()}
    todo = [q for q in out if q in srcs]
    added = set(gone)
    while todo:
        x = todo.pop(); px = pkg[x]
        for q, t in srcs.items():
            if q in out: continue
            for n in decls[x]:
                if len(n) < 3 or not re.search(r'\b' + re.escape(n) + r'\b', t): continue
                if (pkg[q] == px and n in classes[x]) or re.search(r'^import\s+' + re.escape(px) + r'\.(' + re.escape(n) + r'\b|\*)', t, re.M):
                    out.add(q); added.add(q); todo.append(q); why_closure[q] = os.path.basename(x); break
    return added
env = dict(os.environ); env.setdefault('MAVEN_OPTS', '-Xmx3g')
rnd = 0
while True:
    rnd += 1
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'test-compile' if '--tests' in sys.argv else 'compile', '-pl', 'app'] + (['-Dleft.out=/nonexistent'] if all_ else []), cwd=root, capture_output=True, text=True, env=env)
    out = r.stdout + r.stderr
    open(os.path.join(root, 'app/target/fixpoint-round-%d.log' % rnd), 'w').write(out)
    errs = collections.defaultdict(list)
    for m in re.finditer(r'^\[ERROR\] (/\S+\.(?:kt|java)):? ?[\[(](\d+)[,:] ?(\d+)[\])] ?(.*)$', out, re.M):
        errs[src_path(m.group(1))].append('%s:%s %s' % (m.group(2), m.group(3), m.group(4)))
    if r.returncode == 0:
        print('round %d: compiles' % rnd); sys.exit(0)
    if not errs:
        print(out[-4000:]); print('round %d: build failed without file errors' % rnd); sys.exit(1)
    if once:
        shown = 0
        for f, es in sorted(errs.items()):
            if mine and not any(f.startswith(m) for m in mine): continue
            shown += 1
            print(f); [print('   ', e) for e in es[:30]]
        print('%d files with errors, %d shown' % (len(errs), shown)); sys.exit(1)
    new = [f for f in errs if f.startswith('stubs/') and '--strict-stubs' in sys.argv]
    if new:
        for f in new:
            print(f); [print('   ', e) for e in errs[f][:30]]
        print('round %d: errors in stand-ins (stubs/): fix them' % rnd); sys.exit(1)
    gone = set(errs)
    if '--closure' in sys.argv: gone = closure(gone)
    with open(LO, 'a') as fh:
        for f in sorted(gone):
            why = re.sub(r'^\d+:\d+ ', '', errs[f][0]) if f in errs else 'uses a left-out file: ' + why_closure.get(f, '')
            fh.write('%s  # %s\n' % (f, why.replace('#', '')[:110]))
    errs = gone
    print('round %d: left out %d files: %s' % (rnd, len(errs), ' '.join(sorted(os.path.basename(f) for f in errs))[:3000]))
